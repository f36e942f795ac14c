/*
 * Shared steps for the seat-change tests, built on AppTest. Setup goes straight through ApiService
 * via FinalHttp: publish posts an offer, answer replies to one, and each asserts success.
 * firstOffer, station, tap and pick drive the screens, while rows, page and text read them back.
 * The one piece of shared state is the accessToken header. login sets it, and every later
 * FinalHttp call runs as that user, so a test logs in as the actor before each step taken for
 * someone else.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrinia.ApiService;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.ChangeSureActivity;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.fragment.change.ReleaseChangeFragmentTwo;
import com.melrinia.util.FinalHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The seat-change tests' steps: sign-in with the token header, posts and answers through the app's calls, pickers, lists. */
abstract class ChangeFlow extends AppTest {

    /**
     * Formatted once when the class loads. Every post and answer uses today's 08:00 departure and
     * 13:28 arrival, so each test's posts fall on the day it runs.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());

    /**
     * signIn, from AppTest, yields the token for that phone number. Adding it as the header makes
     * it the identity of the calls that follow, and it is also returned for direct use.
     */
    static String login(String phone) throws Exception {
        String token = signIn(phone);
        FinalHttp.addHeader("accessToken", token);
        return token;
    }

    /** A post through the call ReleaseChangeFragmentTwo makes, for the G101 ticket of that ID. */
    static void publish(String phone, String idNo, String carriage, String seat, String goal, String tip) throws Exception {
        login(phone);
        // The train, stations, codes and times are fixed and match what answer sends and what
        // firstOffer searches, so an offer and its answers describe the same trip.
        // toBlocking().single() waits for the one response.
        ResultObject r = FinalHttp.with(ApiService.class).publishChange("", TODAY + " 08:00", TODAY + " 13:28", "G101",
                carriage, seat, "北京南", "上海虹桥", "VNP", "AOH", "O", idNo, "1", goal, tip, "").toBlocking().single();
        // Requiring SUCCESS stops a refused post here instead of later in the UI.
        assertEquals(ResultCode.SUCCESS, r.getCode());
    }

    static String offerId(String phone) throws Exception {
        login(phone);
        // Takes the first post on page 0 (20 per page) of the signed-in owner's list. Tests call
        // this right after that owner's single publish, so the first post is that one.
        return FinalHttp.with(ApiService.class).queryByUser("0", "20", false).toBlocking().single()
                .getData().getContent().get(0).getPublishInfo().getPublishId();
    }

    /** An answer through the call ChangeSureActivity makes. */
    static void answer(String phone, String publishId, String carriage, String seat) throws Exception {
        login(phone);
        // The trip fields are the same as in publish; carriage and seat are the answerer's own
        // seat.
        ResultObject r = FinalHttp.with(ApiService.class).acceptChange(publishId, "", TODAY + " 08:00", TODAY + " 13:28",
                "G101", carriage, seat, "北京南", "上海虹桥", "VNP", "AOH", "O", "", "1", "").toBlocking().single();
        assertEquals(ResultCode.SUCCESS, r.getCode());
    }

    static Intent firstOffer(String train, String carriage) throws Exception {
        // Whoever is signed in searches by train and carriage and taps accept on the first listed
        // row. The returned intent is what ChangeSureActivity must be built from.
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_train_no)).setText(train);
        tap(search.findViewById(R.id.tv_open));
        ((EditText) search.findViewById(R.id.et_carriage_no)).setText(carriage);
        tap(search.findViewById(R.id.tv_next));
        RecyclerView list = search.findViewById(R.id.recycler);
        idleUntil(() -> rows(list).size() > 0, 10000);
        tap(rows(list).get(0).findViewById(R.id.btn_accept));
        return nextStarted(search);
    }

    /** The station StationActivity hands back (result 2, "contactSortModel"). */
    static void station(FragmentActivity host, View form, int field, String name, String code) throws Exception {
        tap(form.findViewById(field));
        // The tap must have started StationActivity for a result; the test answers in its place
        // rather than running it.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(StationActivity.class.getName(), asked.getComponent().getClassName());
        ContactSortModel station = new ContactSortModel();
        station.setStationName(name);
        station.setStationCode(code);
        // Result code 2 with a ContactSortModel under "contactSortModel" is read as a chosen
        // station, and the field then shows its name.
        shadowOf(host).receiveResult(asked, 2, new Intent().putExtra("contactSortModel", station));
        assertEquals(name, text(form, field));
    }

    /** A tap; Butter Knife's listeners take one click per main-loop turn, a turn a test does not run between taps. */
    static void tap(View v) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is static, so setting it through a null receiver re-arms every listener. Without
        // this, a second tap in the same test would be dropped.
        enabled.setBoolean(null, true);
        v.performClick();
    }

    /** Turns the open picker's wheels to these indexes and taps 确定. */
    static void pick(int... values) throws Exception {
        // The latest dialog is taken to be the open picker, so pick must follow the tap that
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), all);
        int i = 0;
        View sure = null;
        // Views come in collect's depth-first order, so the values go to the NumberPickers in
        // layout order. Pickers past the last value keep theirs, and extra values go unused. If
        // several views read 确定, the last one is tapped.
        for (View v : all) {
            if (v instanceof NumberPicker && i < values.length) ((NumberPicker) v).setValue(values[i++]);
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) sure = v;
        }
        assertNotNull(sure);
        tap(sure);
    }

    /**
     * A pre-order walk, so each parent is listed before its children.
     */
    static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** The bound rows of a list (the rows with a status or a train number), laid out whole. */
    /** The owner's post, answered by first at 05车03F and by second at 06车01C; the owner's answer rows once both show. */
    static RecyclerView twoAnswers(String owner, String first, String second, String carriage, String seat, String tip) throws Exception {
        // The owner posts from the given carriage and seat and names both answer seats as goals.
        // The answers then come from 05车03F and 06车01C, in that order.
        publish(owner, "11010519491231002X", carriage, seat, "O#05车03F,O#06车01C", tip);
        String offer = offerId(owner);
        answer(first, offer, "05", "03F");
        answer(second, offer, "06", "01C");
        // Sign back in as the owner, since the last login was the second answerer.
        login(owner);
        MyChangeActivity mine = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        RecyclerView posts = (RecyclerView) page(mine, 0).findViewById(R.id.recycler);
        idleUntil(() -> rows(posts).size() == 1, 10000);
        // Each post row holds its own recycler_view of answers, and two rows there means both
        // answers have arrived.
        RecyclerView answers = rows(posts).get(0).findViewById(R.id.recycler_view);
        idleUntil(() -> rows(answers).size() == 2, 10000);
        return answers;
    }

    static List<View> rows(RecyclerView list) {
        // Width is fixed at 720 and height is left unspecified, so the list lays out all its items
        // rather than a screenful. The children do not exist until this layout pass runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // Only children holding tv_status or tv_train_no count, which skips header and footer
            // views such as the refresh indicators.
            if (c.findViewById(R.id.tv_status) != null || c.findViewById(R.id.tv_train_no) != null) rows.add(c);
        }
        return rows;
    }

    static View page(MyChangeActivity mine, int index) throws InterruptedException {
        android.support.v4.view.ViewPager pager = mine.findViewById(R.id.view_pager);
        // Switching tabs does not give a view at once; the wait, with a limit of 5000, lasts until
        // the tab's fragment has created its view.
        pager.setCurrentItem(index);
        idleUntil(() -> ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null, 5000);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static String text(Activity a, int id) {
        // This throws if the id is missing or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
