/*
 * Drives the accept side of a seat change through the app's screens. One phone number posts a G101
 * offer through the API, and a second signs in, finds the offer in ChangeActivity, answers it in
 * ChangeSureActivity, and reaches ToMatchActivity and then MyChangeActivity's answers tab.
 * ChangeFlow's login resets the token header, so every call after it acts as that user. Further
 * tests check a typed seat against the chosen seat type, a scanned own ticket that overrides the
 * typed seat, and an owner refusing one answer after accepting another.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.ChangeSureActivity;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.activity.change.ToMatchActivity;
import com.melrinia.bean.change.MineAcceptDetail;
import com.melrinia.util.FinalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J55: accepting an offer with one's own ticket. */
@RunWith(RobolectricTestRunner.class)
public class AcceptTest extends ChangeFlow {

    @Test
    public void j55_acceptingAnOfferWithTheWheelSeatOpensTheMatchScreen() throws Exception {
        // The owner sits at 06车01C and wants 05车12A, with a tip of 5. That 06车01C shows up again
        // later as the answered offer's old seat.
        publish("13900001621", "310101199003071230", "06", "01C", "O#05车12A", "5");
        login("13900001622");
        // The search must be fresh: typing carriage "6" still finds the offer posted at "06".
        ChangeActivity search = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_train_no)).setText("G101");
        tap(search.findViewById(R.id.tv_open));
        ((EditText) search.findViewById(R.id.et_carriage_no)).setText("6");
        tap(search.findViewById(R.id.tv_next));
        RecyclerView list = search.findViewById(R.id.recycler);
        // The wait asks for exactly one row, so the server must hold no other open G101 offer in
        // that carriage.
        idleUntil(() -> rows(list).size() == 1, 10000);
        tap(rows(list).get(0).findViewById(R.id.btn_accept));
        // nextStarted reads the intent the search screen started. Robolectric does not launch it,
        // so ChangeSureActivity is built from it by hand.
        Intent offer = nextStarted(search);
        assertEquals(ChangeSureActivity.class.getName(), offer.getComponent().getClassName());

        ChangeSureActivity sure = Robolectric.buildActivity(ChangeSureActivity.class, offer).setup().get();
        assertEquals("G101", text(sure, R.id.tv_train_no));
        // a wrong ID number: CommonFuns' own message
        ((EditText) sure.findViewById(R.id.et_idcard_no)).setText("110105194912310021");
        // The toast is read right after the tap with no wait, so this check runs on the phone
        // without a request.
        tap(sure.findViewById(R.id.tv_next));
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        // own ticket: G101 05车12A 二等座
        ((EditText) sure.findViewById(R.id.et_idcard_no)).setText("11010519491231002X");
        tap(sure.findViewById(R.id.tv_seat_type));
        // Item index 2 of the seat-type dialog shows as 二等座.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("二等座", text(sure, R.id.tv_seat_type));
        tap(sure.findViewById(R.id.ll_seat_detail));
        // Wheel indexes 4, 11 and 0 read as carriage 05, row 12 and seat A, which gives 05车厢12排A座.
        pick(4, 11, 0);
        assertEquals("05车厢12排A座", text(sure, R.id.tv_seat_detail));
        tap(sure.findViewById(R.id.tv_next));
        Intent matched = nextStarted(sure);
        assertEquals(ToMatchActivity.class.getName(), matched.getComponent().getClassName());
        assertEquals("接受换座成功", ShadowToast.getTextOfLatestToast());

        // to mine: my answer, waiting for the owner
        ToMatchActivity match = Robolectric.buildActivity(ToMatchActivity.class, matched).setup().get();
        tap(match.findViewById(R.id.tv_to_mine));
        MyChangeActivity mine = Robolectric.buildActivity(MyChangeActivity.class, nextStarted(match)).setup().get();
        // The intent from ToMatchActivity opens MyChangeActivity on tab 1, the answers tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView answered = (RecyclerView) page(mine, 1).findViewById(R.id.recycler);
        idleUntil(() -> rows(answered).size() == 1, 10000);
        assertEquals("待匹配", text(rows(answered).get(0), R.id.tv_status));
        // The answer row's old seat is the offer's 06车01C, not the answerer's 05车12A.
        assertTrue(text(rows(answered).get(0), R.id.tv_old_detail).startsWith("06车01C"));
    }

    @Test
    public void j55_typedSeatAndSeatTypeCodeAreChecked() throws Exception {
        // The owner sits at 05/12A and wants 05车03F, and this answerer types exactly that seat.
        publish("13900001631", "11010519491231002X", "05", "12A", "O#05车03F", "");
        login("13900001632");
        Intent offer = firstOffer("G101", "05");
        ChangeSureActivity sure = Robolectric.buildActivity(ChangeSureActivity.class, offer).setup().get();
        // no wheel pick: the typed carriage and seat, and the seat type as its code after init
        ((EditText) sure.findViewById(R.id.et_idcard_no)).setText("440304198506123455");
        ((EditText) sure.findViewById(R.id.et_carriage_no)).setText("05");
        ((EditText) sure.findViewById(R.id.et_seat_no)).setText("03F");
        // No seat type was picked, so the default type is sent and the server refuses it. The wait
        // covers that round trip.
        tap(sure.findViewById(R.id.tv_next));
        // the first seat type (商务座) is not the ticket's
        idleUntil(() -> "车票信息一致性错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        tap(sure.findViewById(R.id.tv_seat_type));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(sure.findViewById(R.id.tv_next));
        // After index 2 (二等座) is picked, the same typed seat passes and the match screen opens.
        assertEquals(ToMatchActivity.class.getName(), nextStarted(sure).getComponent().getClassName());
    }
    @Test
    public void scannedOwnTicketIsTheSeatSentWithTheAnswer() throws Exception {
        // The offer is at 07/09D, and the scanned ticket below places the answerer at 05车12A.
        publish("13900001651", "310101199003071230", "07", "09D", "O#05车12A", "");
        login("13900001652");
        ChangeSureActivity sure = Robolectric.buildActivity(ChangeSureActivity.class, firstOffer("G101", "07")).setup().get();
        // a code the server cannot read: the typed ticket is checked instead
        ((EditText) sure.findViewById(R.id.et_idcard_no)).setText("11010519491231002X");
        // An unreadable code draws a server toast and leaves the seat fields empty.
        scan(sure, "NOT-A-TICKET");
        idleUntil(() -> "车票二维码无法识别".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Only the ID number is filled, so submitting now fails the ticket consistency check.
        tap(sure.findViewById(R.id.tv_next));
        idleUntil(() -> "车票信息一致性错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // own ticket scanned: its carriage and seat go with the answer, not the offer's
        scan(sure, "TKT-G101-0512A");
        // A readable code fills the seat detail from the ticket.
        idleUntil(() -> "05车12A".equals(text(sure, R.id.tv_seat_detail)), 10000);
        tap(sure.findViewById(R.id.tv_next));
        assertEquals(ToMatchActivity.class.getName(), nextStarted(sure).getComponent().getClassName());
        // queryDiscuss lists the signed-in answerer's answers. The first answer's parent seat info
        // holds what was sent: 05 12A from the scan, not the offer's 07 09D.
        MineAcceptDetail.DataBean.ContentBean.ListBean answer = FinalHttp.with(ApiService.class)
                .queryDiscuss(true, "0", "20", false).toBlocking().single().getData().getContent().get(0).getList().get(0);
        assertEquals("05 12A", answer.getParent().getSeatInfo().getCarriageNo() + " " + answer.getParent().getSeatInfo().getSeatNo());
    }

    @Test
    public void j57_afterAcceptingOneAnswerTheOwnerRefusesAnother() throws Exception {
        // Owner 1681 holds 09/09A. Row 0 is the 05车03F answer and row 1 the 06车01C one, in the
        // order twoAnswers posted them.
        RecyclerView answers = twoAnswers("13900001681", "13900001682", "13900001683", "09", "09A", "");
        tap(rows(answers).get(1).findViewById(R.id.tv_accept));
        idleUntil(() -> "接受成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // the first answer is still waiting: its button refuses it, it does not cancel the accepted one's change
        tap(rows(answers).get(0).findViewById(R.id.tv_refuse));
        // Waiting for the toast to change away from the accept message lets the refuse request
        // finish before its own message is read.
        idleUntil(() -> !"接受成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("拒绝成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("已拒绝", text(rows(answers).get(0), R.id.tv_status));
    }

    /**
     * Taps the scan button, then hands the started scanner's intent a result code of -1
     * (RESULT_OK) with result_type 1 and the code as result_string, the extras a scan result
     * carries here.
     */
    static void scan(ChangeSureActivity sure, String code) throws Exception {
        tap(sure.findViewById(R.id.tv_scan));
        shadowOf(sure).receiveResult(nextStarted(sure), -1,
                new Intent().putExtra("result_type", 1).putExtra("result_string", code));
    }
}
