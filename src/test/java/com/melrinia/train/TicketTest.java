package com.melrinia.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.activity.change.TrainTicketInQuiriesActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J48: the ticket query of the home tab's search form (Beijing to Shanghai, today), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest extends AppTest {

    static TrainTicketInQuiriesActivity query() throws Exception {
        return query(Robolectric.buildActivity(Main2Activity.class).setup().get());
    }

    /** The ticket screen that the home tab's search button opens, with its answer shown. */
    static TrainTicketInQuiriesActivity query(Main2Activity home) throws Exception {
        Intent open = TrainTest.tap(home, R.id.wifi_query);
        assertEquals(TrainTicketInQuiriesActivity.class.getName(), open.getComponent().getClassName());
        TrainTicketInQuiriesActivity screen = Robolectric.buildActivity(TrainTicketInQuiriesActivity.class, open).setup().get();
        RecyclerView rows = screen.findViewById(R.id.train_XRecyclerView);
        idleUntil(() -> rows.getAdapter() != null, 15000);
        codes(rows, R.id.item_checi); // laid out, with the header picks
        RecyclerView head = screen.findViewById(R.id.tick_item_hean_item);
        idleUntil(() -> head.getAdapter() != null, 5000);
        return screen;
    }

    /** The rows of a list that show the train code (view codeId), laid out as they show. */
    static List<View> rows(RecyclerView list, int codeId, String code) {
        codes(list, codeId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(codeId);
            if (text != null && code.contentEquals(text.getText())) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The seats and fares shown in the row of the train code in list. */
    static List<String> seats(RecyclerView list, int codeId, int gridId, String code) {
        GridView grid = rows(list, codeId, code).get(0).findViewById(gridId);
        List<String> seats = new ArrayList<>();
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            seats.add(((TextView) grid.getAdapter().getView(k, null, grid).findViewById(R.id.text)).getText().toString());
        }
        return seats;
    }

    /** The train codes (view codeId) of a list's rows, laid out as they show. */
    static List<String> codes(RecyclerView list, int codeId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tick_item_hean_item) != null) continue; // header picks
            TextView code = row.findViewById(codeId);
            if (code != null) codes.add(code.getText().toString());
        }
        return codes;
    }

    @Test
    public void j48_ticketsBetweenTheStationsWithTheFastestAndCheapestFirst() throws Exception {
        TrainTicketInQuiriesActivity screen = query();
        assertEquals("北京—上海", ((TextView) screen.findViewById(R.id.textviewheader)).getText().toString());
        assertEquals("共查询到5趟列车", ShadowToast.getTextOfLatestToast());
        // header: the shortest trip (G1, Fuxing) and the lowest fare (T109, hard seat)
        assertEquals("[G1, T109]", codes(screen.findViewById(R.id.tick_item_hean_item), R.id.item_hean_checi).toString());
        RecyclerView rows = screen.findViewById(R.id.train_XRecyclerView);
        assertEquals("[G101, D311, K101]", codes(rows, R.id.item_checi).toString());
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.trainticlet_RecyclerView)).getAdapter().getItemCount());
    }

    /** The day marks of the rows of the train code in list, "" where a row shows none. */
    static List<String> dayMarks(RecyclerView list, int codeId, String code) {
        List<String> marks = new ArrayList<>();
        for (View row : rows(list, codeId, code)) {
            TextView mark = row.findViewById(R.id.item_1);
            marks.add(mark.getVisibility() == View.VISIBLE ? mark.getText().toString() : "");
        }
        return marks;
    }

    /** Picks the first station that search finds, in the picker that tapping viewId on the home tab opens. */
    static void pick(Main2Activity home, int viewId, String search) throws Exception {
        Intent pick = TrainTest.tap(home, viewId);
        StationActivity picker = Robolectric.buildActivity(StationActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv_contact);
        idleUntil(() -> list.getAdapter() != null, 10000);
        ((EditText) picker.findViewById(R.id.et_search)).setText(search);
        TrainTest.click(list, 0);
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void j48_theDayMarkCountsTheMinutesOfTheTrip() throws Exception {
        // G101 leaves at 06:36 and takes 5:44: it arrives at 12:20 the same day
        TrainTicketInQuiriesActivity screen = query();
        RecyclerView rows = screen.findViewById(R.id.train_XRecyclerView);
        assertEquals(Arrays.asList(""), dayMarks(rows, R.id.item_checi, "G101"));
        // sorted by price, G101 takes a row that showed a crossing train: the marks go with the trains
        screen.findViewById(R.id.train_price).performClick();
        assertEquals(Arrays.asList(""), dayMarks(rows, R.id.item_checi, "G101"));
        assertEquals(Arrays.asList("+1"), dayMarks(rows, R.id.item_checi, "K101"));
        // T109 leaves 天津 at 20:56 and takes 3:32: it arrives at 00:28 the next day (the fastest and the cheapest)
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        pick(home, R.id.wifi_originating_place, "天津");
        pick(home, R.id.wifi_destination, "济南");
        screen = query(home);
        assertEquals(Arrays.asList("+1", "+1"), dayMarks(screen.findViewById(R.id.tick_item_hean_item), R.id.item_hean_checi, "T109"));
    }

    @Test
    public void j48_aRowShowsItsStopsAndHandsOffTo12306() throws Exception {
        View g101 = null;
        // here and in the app's own zone, where 08:00 is the epoch's time of the day
        for (String id : new String[] {"UTC", "Asia/Shanghai"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            g101 = rows(query().findViewById(R.id.train_XRecyclerView), R.id.item_checi, "G101").get(0);
            g101.findViewById(R.id.item_tujingzhan).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pinnedListView) != null, 10000);
            ListView stops = ShadowDialog.getLatestDialog().findViewById(R.id.pinnedListView);
            assertEquals(5 + 1, stops.getAdapter().getCount() - stops.getFooterViewsCount()); // one day: one section head and five stops
            LocalDate today = LocalDate.now(ZoneId.of(id));
            View head = stops.getAdapter().getView(0, null, stops);
            assertEquals(today + "  周" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1), ((TextView) head.findViewById(R.id.textItem)).getText().toString());
            View first = stops.getAdapter().getView(1, null, stops); // this train's own first stop, after the day's head
            assertEquals("北京南", ((TextView) first.findViewById(R.id.Dialog_list_zhanming)).getText().toString());
            assertEquals("06:36", ((TextView) first.findViewById(R.id.Dialog_list_fashi)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            Thread.sleep(1000); // UtilsClick takes a tap within a second of the last, on the wall clock, as a double tap
        }

        g101.findViewById(R.id.item_LinearLayout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.submit).performClick();
        // the 12306 app is not installed: the code's own fallback
        assertEquals("请先下载12306App，然后进行购票。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seatsShowTheirOwnLeftTicketsAndEveryFare() throws Exception {
        TrainTicketInQuiriesActivity screen = query();
        // hard seat is record field 29 (hard sleeper is 28); a fare with a 0 in it shows too
        List<String> t109 = seats(screen.findViewById(R.id.tick_item_hean_item), R.id.item_hean_checi, R.id.Train_GridView, "T109");
        assertTrue(t109.toString(), t109.contains("硬座：177.0元(有)"));
        List<String> k101 = seats(screen.findViewById(R.id.train_XRecyclerView), R.id.item_checi, R.id.traintick_item_gridView, "K101");
        assertTrue(k101.toString(), k101.contains("硬座：180.5元(20张)"));
    }

    @Test
    public void fuxingFilterPicksTheFastestAndNoCheaperOne() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView().findViewById(R.id.wifi_vehicle).performClick();
        TrainTicketInQuiriesActivity screen = query(home);
        assertEquals("共查询到2趟列车", ShadowToast.getTextOfLatestToast()); // the Fuxing trains
        // G1 is both fastest and cheapest: it shows once
        assertEquals("[G1]", codes(screen.findViewById(R.id.tick_item_hean_item), R.id.item_hean_checi).toString());
        assertEquals("[G101]", codes(screen.findViewById(R.id.train_XRecyclerView), R.id.item_checi).toString());
    }

    @Test
    public void aRouteWithoutTrainsSaysSo() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        pick(home, R.id.wifi_destination, "拉萨");
        Intent open = TrainTest.tap(home, R.id.wifi_query);
        TrainTicketInQuiriesActivity screen = Robolectric.buildActivity(TrainTicketInQuiriesActivity.class, open).setup().get();
        assertEquals("北京—拉萨", ((TextView) screen.findViewById(R.id.textviewheader)).getText().toString());
        idleUntil(() -> screen.findViewById(R.id.train_liechexiangxi).getVisibility() == View.VISIBLE, 15000);
    }
}
