/*
 * Covers the indoor station map reached from the home tab's iv_gps view. The first map shows the
 * activity's data_error toast. Clicking the last child of its first fragment's view opens the
 * station picker. Picking the fifth of the picker's eight stations starts the map again, and this
 * time no toast appears and the fragment's first child shows the station name.
 */
package com.melrinia.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.GPSDx.MainActivityGps;
import com.melrinia.activity.GPSDx.StratCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J52: the indoor station map (the map SDK's stand-in has data for the stations of its picker only) and its station picker. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest extends AppTest {

    @Test
    public void j52_mapSaysItHasNoDataAndItsStationPickerOpensTheMapOfTheStation() throws Exception {
        Intent open = TrainTest.tapOnHome(R.id.iv_gps);
        assertEquals(MainActivityGps.class.getName(), open.getComponent().getClassName());
        MainActivityGps map = Robolectric.buildActivity(MainActivityGps.class, open).setup().get();
        // The expected toast is the activity's own data_error constant.
        assertEquals(MainActivityGps.data_error, ShadowToast.getTextOfLatestToast());

        // the SDK's "change station" button on its map page
        Fragment page = map.getSupportFragmentManager().getFragments().get(0);
        ViewGroup view = (ViewGroup) page.getView();
        // The map page's last child view is taken as its change-station button.
        view.getChildAt(view.getChildCount() - 1).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        // The picker is opened with an empty coach extra.
        assertEquals("", pick.getStringExtra("coach"));
        StratCityActivity stations = Robolectric.buildActivity(StratCityActivity.class, pick).setup().get();
        GridView grid = stations.findViewById(R.id.start_name);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("上海虹桥站", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.state_item_name)).getText().toString());
        // performItemClick uses position 4 for both the position and the id.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent station = shadowOf(stations).getNextStartedActivity();
        // The pick passes the station's id to the next map screen as strBDID.
        assertEquals("B000A11DAQ", station.getStringExtra("strBDID"));
        // The toast count is recorded before the new map opens, so that equal counts afterwards
        // prove the map showed no data_error toast.
        int toasts = ShadowToast.shownToastCount();
        MainActivityGps shanghai = Robolectric.buildActivity(MainActivityGps.class, station).setup().get();
        assertEquals(toasts, ShadowToast.shownToastCount());
        ViewGroup shown = (ViewGroup) shanghai.getSupportFragmentManager().getFragments().get(0).getView();
        // The map page's first child shows the station's name.
        assertEquals("上海虹桥站", ((TextView) shown.getChildAt(0)).getText().toString());
    }
}
