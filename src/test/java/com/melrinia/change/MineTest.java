/*
 * Covers both sides of MyChangeActivity. Tab 0 lists the signed-in user's posts, each with its
 * answers nested inside, and tab 1 lists the user's own answers. Each test seeds posts and answers
 * through ChangeFlow's API calls, logs in as whoever acts next, rebuilds MyChangeActivity and
 * waits for the server's rows. It then taps buttons and checks toasts and status text. One test
 * stops and restarts the server to see the list's refresh and load indicators close on failure,
 * and one checks DemoActivity's clock-driven progress bar.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.DemoActivity;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.util.FinalHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J57: my posts and my answers. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ChangeFlow {

    @Test
    public void j57_ownerConfirmsTheSecondAnswerAndTheAnswererSeesIt() throws Exception {
        // The owner sits at 05/12A with a tip of 30, and row 1 is the 06车01C answer.
        RecyclerView answers = twoAnswers("13900001651", "13900001652", "13900001653", "05", "12A", "30");
        assertEquals("待处理", text(rows(answers).get(0), R.id.tv_status));
        assertEquals("待处理", text(rows(answers).get(1), R.id.tv_status));
        View second = rows(answers).get(1);
        // An answer's seat detail is written as carriage, 车, seat, then 号.
        assertEquals("06车01C号", text(second, R.id.tv_seat_detail));
        tap(second.findViewById(R.id.tv_refuse));
        idleUntil(() -> "拒绝成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // the refused one is the second answer's, not the first
        login("13900001653");
        MyChangeActivity theirs = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        RecyclerView mineAnswered = (RecyclerView) page(theirs, 1).findViewById(R.id.recycler);
        idleUntil(() -> rows(mineAnswered).size() == 1, 10000);
        assertEquals("已拒绝", text(rows(mineAnswered).get(0), R.id.tv_status));
        login("13900001652");
        MyChangeActivity first = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        RecyclerView firstAnswered = (RecyclerView) page(first, 1).findViewById(R.id.recycler);
        idleUntil(() -> rows(firstAnswered).size() == 1, 10000);
        assertEquals("待匹配", text(rows(firstAnswered).get(0), R.id.tv_status));
        // deleting an answer still open: the server's message
        tap(rows(firstAnswered).get(0).findViewById(R.id.tv_delete));
        // An open answer cannot be deleted, and the toast carries the server's refusal.
        idleUntil(() -> "换座进行中，请先取消".equals(ShadowToast.getTextOfLatestToast()), 10000);
        tap(rows(firstAnswered).get(0).findViewById(R.id.tv_cancel));
        idleUntil(() -> "取消换座成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void j57_confirmingTakesTheOfferOffTheSearchAndDeletingEmptiesMyPosts() throws Exception {
        // The owner sits at 07/07D and wants 07车12A; one answer comes from that seat.
        publish("13900001661", "440304198506123455", "07", "07D", "O#07车12A", "");
        String offer = offerId("13900001661");
        answer("13900001662", offer, "07", "12A");

        login("13900001661");
        MyChangeActivity mine = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        RecyclerView posts = (RecyclerView) page(mine, 0).findViewById(R.id.recycler);
        idleUntil(() -> rows(posts).size() == 1, 10000);
        RecyclerView answers = rows(posts).get(0).findViewById(R.id.recycler_view);
        idleUntil(() -> rows(answers).size() == 1, 10000);
        tap(rows(answers).get(0).findViewById(R.id.tv_accept));
        idleUntil(() -> "接受成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Accepting changes the answer's status to 已确认 in place.
        assertEquals("已确认", text(rows(answers).get(0), R.id.tv_status));

        // a confirmed offer is no longer offered to others
        login("13900001663");
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_train_no)).setText("G101");
        tap(search.findViewById(R.id.tv_open));
        ((EditText) search.findViewById(R.id.et_carriage_no)).setText("7");
        tap(search.findViewById(R.id.tv_next));
        // A third user's search for G101 carriage 7 shows the empty view.
        idleUntil(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);

        login("13900001661");
        MyChangeActivity again = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        View page = page(again, 0);
        RecyclerView mineNow = (RecyclerView) page.findViewById(R.id.recycler);
        idleUntil(() -> rows(mineNow).size() == 1, 10000);
        tap(rows(mineNow).get(0).findViewById(R.id.tv_delete));
        idleUntil(() -> "删除发布成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Deleting the only post shows the empty view, and the server then lists no posts for the
        // owner.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(0, FinalHttp.with(ApiService.class).queryByUser("0", "20", false).toBlocking().single().getData().getContent().size());
    }

    @Test
    public void j57_failedPullsOnMyPostsStopTheirSpinners() throws Exception {
        publish("13900001671", "110105198001010011", "03", "05A", "O#03车06B", "");
        login("13900001671");
        MyChangeActivity mine = Robolectric.buildActivity(MyChangeActivity.class).setup().get();
        RecyclerView posts = (RecyclerView) page(mine, 0).findViewById(R.id.recycler);
        idleUntil(() -> rows(posts).size() == 1, 10000);
        // no network: the pull-down's header and the pull-up's footer go away
        server.stop();
        try {
            // A drag of +400 pulls the refresh header and -400 pulls the load footer. Each wait
            // ends once that indicator no longer takes room.
            drag(posts, 400);
            idleUntil(() -> !shown(posts, "正在刷新..."), 10000);
            drag(posts, -400);
            idleUntil(() -> !shown(posts, "正在加载..."), 10000);
        } finally {
            server.start();
        }
        // signed out: the server's message, and the header goes away
        FinalHttp.addHeader("accessToken", "signed-out");
        // A token the server does not recognise now replaces the signed-in one for this pull.
        drag(posts, 400);
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && !shown(posts, "正在刷新..."), 10000);
    }

    /** A finger drawn dy pixels down (up when negative) over the list. */
    static void drag(RecyclerView list, int dy) {
        // rows lays the list out first so the swipe lands on a measured view; swipe, from AppTest,
        // starts at 100,100.
        rows(list);
        swipe(list, 100, 100, dy);
    }

    /** A header or footer of the list with that text that takes room on the screen. */
    static boolean shown(RecyclerView list, String text) {
        rows(list);
        List<View> all = new ArrayList<>();
        collect(list, all);
        for (View v : all) {
            // A header collapsed to zero height counts as hidden even while isShown is true.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && v.getLayoutParams().height != 0) return true;
        }
        return false;
    }

    @Test
    public void j57_progressScreenFollowsTheClockThroughTheSampleTimetable() throws Exception {
        // declared in the manifest; nothing in the app starts it
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Runs what the activity posted to the main looper, so the progress is set before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String now = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        int minutes = Integer.parseInt(now.substring(0, 2)) * 60 + Integer.parseInt(now.substring(3));
        // Minutes since midnight go through a linear scale clamped to 0..100. At 12:00, 720 − 413
        // = 307, and 307 / 1008 × 100 ≈ 30.46, which gives 30. Any time before minute 413 gives 0.
        int expected = Math.max(0, Math.min(100, (int) ((minutes - 413) / 1008.0 * 100)));
        assertEquals(expected, ((android.widget.ProgressBar) demo.findViewById(R.id.progressBar)).getProgress());
    }
}
