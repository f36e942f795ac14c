/*
 * Tests the home tab's station picker, its weather city picker and the seven-day weather screen.
 * tap clicks a view inside the fragment held in contentContainer and returns the intent that the
 * home then starts. grid reads a hot or recent grid from row 0 of a picker's list, which is the
 * head of that list. click performs an item click on a fresh adapter view, with the position also
 * used as the id. Station and city picks are stored as records and are read again by later pickers
 * in the same test, so the order of steps in j49 and the record seeded in j50 decide what the
 * recent grids show.
 */
package com.melrinia.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.R;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.activity.weathercity.DingWeiCityActivity;
import com.melrinia.activity.weathercity.WeatherSevenActivity;
import com.melrinia.bean.gaode.RecordsDao;
import com.melrinia.view.customview.ContactSortModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J49–J51: the station picker, the weather city picker and the seven-day weather, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest extends AppTest {

    /** The intent that tapping one of the home tab's views starts. */
    static Intent tapOnHome(int viewId) throws Exception {
        // Each call builds a fresh home through setup before tapping.
        return tap(Robolectric.buildActivity(Main2Activity.class).setup().get(), viewId);
    }

    static Intent tap(Main2Activity home, int viewId) throws Exception {
        // The home tab is whatever fragment is in contentContainer.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        tab.getView().findViewById(viewId).performClick();
        // nextStarted returns the intent the home started after the click.
        return nextStarted(home);
    }

    /** The picker's grid (hot or recent) in the head of its list, once the list has loaded. */
    static GridView grid(android.app.Activity picker, int gridId) throws Exception {
        ListView list = picker.findViewById(R.id.lv_contact);
        idleUntil(() -> list.getAdapter() != null, 10000);
        // getView(0) builds a new head view from the adapter. The grid comes from that copy, not
        // from the row on screen.
        return list.getAdapter().getView(0, null, list).findViewById(gridId);
    }

    static void click(AdapterView<?> list, int position) {
        // The position is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void j49_stationPickerSearchesAndReturnsTheStationAndKeepsItAsRecent() throws Exception {
        Intent open = tapOnHome(R.id.wifi_originating_place);
        assertEquals(StationActivity.class.getName(), open.getComponent().getClassName());
        StationActivity picker = Robolectric.buildActivity(StationActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.lv_contact);
        idleUntil(() -> list.getAdapter() != null, 10000);
        // first visit: no recent stations; the hot grid and the A-Z list come from station.json
        GridView hot = grid(picker, R.id.gridview);
        // On the first visit the recent grid is empty.
        assertEquals(0, grid(picker, R.id.station_zuijingshiyong).getAdapter().getCount());
        assertEquals("北京", hot.getAdapter().getItem(0));
        // Minus 1 leaves out the head row, leaving 45 stations.
        assertEquals(45, list.getAdapter().getCount() - 1);
        // the home's location fails here: it stores 定位失败, the first record, as the located station
        idleUntil(() -> !new RecordsDao(picker).getRecordsList().isEmpty(), 30000);

        ((EditText) picker.findViewById(R.id.et_search)).setText("nanj");
        // "nanj" narrows the list to two rows, and position 1 is the one picked.
        assertEquals(2, list.getAdapter().getCount());
        click(list, 1);
        // Result code 2 marks a station pick. The station comes back as a ContactSortModel under
        // contactSortModel.
        assertEquals(2, shadowOf(picker).getResultCode());
        ContactSortModel picked = (ContactSortModel) shadowOf(picker).getResultIntent().getSerializableExtra("contactSortModel");
        assertEquals("NKH", picked.getStationCode());

        // A second picker built on the same intent reads the records that the first pick left.
        StationActivity again = Robolectric.buildActivity(StationActivity.class, open).setup().get();
        // The grid call waits for the list to load before the search text is set.
        grid(again, R.id.station_zuijingshiyong);
        ((EditText) again.findViewById(R.id.et_search)).setText("beij");
        click(again.findViewById(R.id.lv_contact), 0);
        // the located station, then every recent pick, the latest first
        StationActivity third = Robolectric.buildActivity(StationActivity.class, open).setup().get();
        GridView recent = grid(third, R.id.station_zuijingshiyong);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < recent.getAdapter().getCount(); i++) {
            shown.add(((TextView) recent.getAdapter().getView(i, null, recent).findViewById(R.id.text1)).getText().toString());
        }
        // The located record comes first, then the picks with the latest first: 北京 was picked
        // after 南京南.
        assertEquals("[定位失败, 北京, 南京南]", shown.toString());
    }

    @Test
    public void j50_weatherCityPickerListsTheCitiesAndReturnsTheOnePicked() throws Exception {
        Intent open = tapOnHome(R.id.wifi_dingwei);
        DingWeiCityActivity picker = Robolectric.buildActivity(DingWeiCityActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.lv_contact);
        idleUntil(() -> list.getAdapter() != null, 10000);
        // 25 cities plus the head row.
        assertEquals(25, list.getAdapter().getCount() - 1);
        click(list, 0); // the head (hot and recent cities) is no city
        assertTrue(!picker.isFinishing());
        ((EditText) picker.findViewById(R.id.et_search)).setText("shang");
        // "shang" leaves a single row, and position 0 is that city.
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        // The city picker answers with result code 3 and puts the city name under CloseBean.
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals("上海", shadowOf(picker).getResultIntent().getStringExtra("CloseBean"));
    }

    @Test
    public void j50_theLocatedCityThatFailedIsRefused() throws Exception {
        // 定位失败 is seeded as a weather record before the picker is built, so it appears at position
        // 0 of the recent grid.
        new com.melrinia.bean.gaode.WeatherAdressRecordsDao(org.robolectric.RuntimeEnvironment.getApplication()).addRecords("定位失败");
        DingWeiCityActivity picker = Robolectric.buildActivity(DingWeiCityActivity.class).setup().get();
        GridView recent = grid(picker, R.id.station_zuijingshiyong);
        click(recent, 0);
        // Tapping it gives this toast, and the picker stays open.
        assertEquals("城市选择错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void j51_sevenDaysOfTheCityOnTheHomeTab() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // the label as the home tab's location fix writes it (there is no location device here)
        ((TextView) tab.getView().findViewById(R.id.wifi_address)).setText("上海市");
        // The weather tap passes the city taken from the address label.
        Intent open = tap(home, R.id.wifi__tianqitushu);
        assertEquals(WeatherSevenActivity.class.getName(), open.getComponent().getClassName());
        WeatherSevenActivity seven = Robolectric.buildActivity(WeatherSevenActivity.class, open).setup().get();
        GridView days = seven.findViewById(R.id.weather_gridview);
        idleUntil(() -> days.getAdapter() != null, 10000);
        // The label 上海市 shows here as 上海.
        assertEquals("上海", ((TextView) seven.findViewById(R.id.weather_adress)).getText().toString());
        // Both grids have seven entries, one per day.
        assertEquals(7, days.getAdapter().getCount());
        assertEquals(7, ((GridView) seven.findViewById(R.id.weather_gridview_tianqi)).getAdapter().getCount());
    }

    @Test
    public void j51_aCityWithoutWeatherHidesTheChart() throws Exception {
        // The city is given directly as the cityname extra, without going through the home.
        WeatherSevenActivity seven = Robolectric.buildActivity(WeatherSevenActivity.class,
                new Intent().putExtra("cityname", "火星")).setup().get();
        // For a city with no weather, the chart line_char is hidden and the day grid is left
        // empty.
        idleUntil(() -> seven.findViewById(R.id.line_char).getVisibility() == android.view.View.GONE, 10000);
        assertEquals(0, ((GridView) seven.findViewById(R.id.weather_gridview)).getAdapter().getCount());
    }
}
