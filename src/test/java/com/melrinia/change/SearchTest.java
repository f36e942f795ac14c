/*
 * Runs the seat-exchange search screen, ChangeActivity, under Robolectric in two scenarios, using
 * helpers inherited from ChangeFlow. The first makes two publish calls for train data and signs in
 * with a third number. It then checks that an empty train field is refused with a toast, that a
 * lowercase train number finds both published seats, and that narrowing to another carriage shows
 * the empty view. The second sends the scan result back from the capture screen, then feeds a date
 * through onDateSet and checks the zero-padded label.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.MyCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J54: the offer search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ChangeFlow {

    @Test
    public void j54_searchListsTheTrainsOffersOfOtherUsers() throws Exception {
        // Both publish calls pass the same "05", and their fourth arguments "12A" and "03F" are
        // the two seats the search below must list.
        publish("13900001611", "11010519491231002X", "05", "12A", "O#05车03F,O#06车01C", "10");
        publish("13900001612", "440304198506123455", "05", "03F", "O#05车12A", "");
        // A third number signs in, so the search is made by a user other than the two publish
        // calls used.
        login("13900001613");
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        assertEquals(TODAY, text(search, R.id.tv_date));

        // Searching with the train field empty must be refused with a toast.
        tap(search.findViewById(R.id.tv_next));
        assertEquals("请先输入搜索车次!", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_train_no)).setText("g101");
        // The lowercase entry still matches, and the first row below shows it uppercased as
        // "G101".
        tap(search.findViewById(R.id.tv_next));
        RecyclerView list = search.findViewById(R.id.recycler);
        // idleUntil keeps polling until both rows are in, with 10000 as its limit.
        idleUntil(() -> rows(list).size() == 2, 10000);
        List<String> seats = new ArrayList<>();
        for (View row : rows(list)) seats.add(text(row, R.id.tv_old_detail));
        assertEquals("G101", text(rows(list).get(0), R.id.tv_train_no));
        // Row order is not fixed, so the seats are joined into one string and checked for both
        // values; that string doubles as the failure message.
        assertTrue(seats.toString(), seats.toString().contains("12A") && seats.toString().contains("03F"));

        // another carriage has none
        tap(search.findViewById(R.id.tv_open));
        ((EditText) search.findViewById(R.id.et_carriage_no)).setText("06");
        // Opening the filter and searching carriage "06" finds no offer, so tv_empty becomes
        // visible.
        tap(search.findViewById(R.id.tv_next));
        idleUntil(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void j54_aScanWithoutResultSaysSoAndAPickedDateIsZeroPadded() throws Exception {
        login("13900001614");
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        tap(search.findViewById(R.id.tv_scan));
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, scan).setup().get();
        // The capture result is handed back by hand with receiveResult; with no code decoded, the
        // search reports a parse failure by toast.
        shadowOf(search).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // The month is zero-based, as a DatePickerDialog reports it, so month 4 shows as 05 and
        // day 3 is padded to 03.
        search.onDateSet(null, 2026, 4, 3);
        assertEquals("2026-05-03", text(search, R.id.tv_date));
    }
}
