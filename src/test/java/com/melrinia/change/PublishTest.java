/*
 * Publishes an offer through ReleaseChangeActivity's two fragments and checks what the server
 * stored. Fragment one takes the train, ID number, seat type, stations and own seat, and
 * ReleaseChangeFragmentTwo replaces it only once they pass. Fragment two takes goal seats and a
 * tip, and tv_sure in its confirm dialog sends the post and opens MyChangeActivity. Each refused
 * step is checked by its toast before the missing input is supplied.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.activity.change.ReleaseChangeActivity;
import com.melrinia.bean.change.MineReleaseDetail;
import com.melrinia.fragment.change.ReleaseChangeFragmentTwo;
import com.melrinia.util.FinalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J56: publishing an offer in two steps. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ChangeFlow {

    @Test
    public void j56_publishFromTheFormThenMinesFirstTabShowsIt() throws Exception {
        login("13900001641");
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        tap(search.findViewById(R.id.tv_release));
        Intent release = nextStarted(search);
        ReleaseChangeActivity host = Robolectric.buildActivity(ReleaseChangeActivity.class, release).setup().get();
        Fragment one = host.getSupportFragmentManager().findFragmentById(R.id.container);
        View v = one.getView();

        ((EditText) v.findViewById(R.id.et_train_no)).setText("G101");
        // The seat type starts at 商务座 before any choice.
        assertEquals("商务座", text(v, R.id.ed_seat_type));
        tap(v.findViewById(R.id.tv_next));
        // ID length is checked before the other fields.
        assertEquals("身份证号码长度应该为18位", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.et_idcard_no)).setText("11010519491231002X");
        tap(v.findViewById(R.id.tv_next));
        assertEquals("请把信息补充完整!", ShadowToast.getTextOfLatestToast());
        tap(v.findViewById(R.id.ed_seat_type));
        // Item index 2 is 二等座, which fragment two shows again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        station(host, v, R.id.tv_start, "北京南", "VNP");
        station(host, v, R.id.tv_end, "上海虹桥", "AOH");
        // a seated class: the seat wheel opens without a berth
        tap(v.findViewById(R.id.ll_seat_detail));
        // Indexes 4, 11 and 0 give 05车厢12排A座, and the server later stores 12A as the seat number.
        pick(4, 11, 0);
        assertEquals("05车厢12排A座", text(v, R.id.tv_seat_detail));
        tap(v.findViewById(R.id.tv_next));
        // The swap to fragment two finishes later, so it is waited for.
        idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReleaseChangeFragmentTwo, 10000);

        View two = host.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("二等座", text(two, R.id.tv_seat_type));
        tap(two.findViewById(R.id.tv_next));
        assertEquals("请填写至少一个目标座位!", ShadowToast.getTextOfLatestToast());
        tap(two.findViewById(R.id.ll_mult_choose));
        // Each pick adds one goal seat: 4, 2, 4 gives 05车03F and 5, 0, 2 gives 06车01C. They are
        // stored together as O#05车03F,O#06车01C.
        pick(4, 2, 4);
        tap(two.findViewById(R.id.ll_mult_choose));
        pick(5, 0, 2);
        ((EditText) two.findViewById(R.id.et_fee)).setText("120");
        tap(two.findViewById(R.id.tv_next));
        // A tip above 100 is refused on the phone.
        assertEquals("金额不得超过100元!", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.et_fee)).setText("20");
        tap(two.findViewById(R.id.tv_next));
        // The confirm dialog appears after a wait, so the test waits until it is showing and has
        // tv_sure.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null, 10000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Intent mine = nextStarted(host);
        assertEquals(MyChangeActivity.class.getName(), mine.getComponent().getClassName());

        // Queried as the same signed-in user, the list holds exactly this post with its goals,
        // seat and tip.
        MineReleaseDetail posts = FinalHttp.with(ApiService.class).queryByUser("0", "20", false).toBlocking().single();
        assertEquals(1, posts.getData().getContent().size());
        assertEquals("O#05车03F,O#06车01C", posts.getData().getContent().get(0).getPublishInfo().getGoalSeat());
        assertEquals("12A", posts.getData().getContent().get(0).getPublishInfo().getSeatInfoDTO().getSeatNo());
        assertEquals("20", posts.getData().getContent().get(0).getPublishInfo().getTip());
    }
}
