/*
 * Robolectric tests that drive the month-card flows from the home screen's account tab through the
 * offer, payment and order screens, with the backend answered by the shared test server.
 * accountTab and myMonthCard give a home screen and the intent its month-card entry starts.
 * buyCard walks one purchase from the no-card page to the WeChat hand-off and returns its order
 * id. Tests rebuild the home screen after a purchase changes, because only a fresh account tab
 * re-queries the card status.
 */
package com.melrinia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MyMonthlyActivity;
import com.melrinia.activity.MyMonthlyDetailActivity;
import com.melrinia.activity.MyMonthlyNocardActivity;
import com.melrinia.util.FinalKit;
import com.melrinia.view.TopBar;
import com.zennora.reader.R;
import com.zennora.reader.act.NovelMouthCardPayActivity;
import com.zennora.reader.act.NovelMouthVipMessageActivity;

import net.sourceforge.gallarel.PayWXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonthCardTest extends AppTest {

    /** The home screen on its account tab, the month-card status queried. */
    static Main2Activity accountTab() throws Exception {
        // setup() runs create, start and resume, so the navigation view exists before it is read.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(com.melrinia.R.id.navigation);
        // Selects the third menu item by position, not by id; reordering the bottom menu would
        // land on another tab.
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        // The month-card block appears only once the account tab's content is built, and
        // myMonthCard clicks it, so this wait (bound 5000 ms) must come first.
        idleUntil(() -> home.findViewById(com.melrinia.R.id.mymonthly_block) != null, 5000);
        return home;
    }

    /** The account tab's 我的包月 opens the screen the stored card flag names. */
    static Intent myMonthCard(Main2Activity home) throws Exception {
        home.findViewById(com.melrinia.R.id.mymonthly_block).performClick();
        // The started screen is not run here; callers only inspect the intent or pass it to
        // buildActivity.
        return nextStarted(home);
    }

    /** Month-card offers, offer i bought with WeChat: returns the order id the pay hand-off carries. */
    static String buyCard(Intent nocard, int i) throws Exception {
        // Each call builds a new no-card page from the given intent, so one intent can serve
        // several purchases, as in j35.
        MyMonthlyNocardActivity page = Robolectric.buildActivity(MyMonthlyNocardActivity.class, nocard).setup().get();
        page.findViewById(com.melrinia.R.id.btn_open).performClick();
        NovelMouthCardPayActivity pay = Robolectric.buildActivity(NovelMouthCardPayActivity.class, nextStarted(page)).setup().get();
        GridView grid = pay.findViewById(R.id.gridview);
        // Waits for both three offers in the adapter and three laid-out child views; getChildAt(i)
        // below needs the views, so i must be 0, 1 or 2.
        idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 10000);
        // The click goes to the item view inside the grid cell, not to the cell itself.
        grid.getChildAt(i).findViewById(R.id.item).performClick();
        pay.findViewById(R.id.novel_card_buy).performClick();
        // The buy button shows the payment-choice dialog, taken here as the most recent dialog
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(net.sourceforge.gallarel.R.id.weixin).performClick();
        Intent wx = nextStarted(pay);
        assertEquals(PayWXActivity.class.getName(), wx.getComponent().getClassName());
        // The order id is the prepay id with its first two characters dropped; a prepay id shorter
        // than two characters would throw here.
        return wx.getStringExtra("prepayId").substring(2);
    }

    @Test
    public void j34_buyAMonthCardHandsOffToWeChat() throws Exception {
        // A distinct phone number per test gives each test its own account.
        NovelTest.login("13900001231");
        Main2Activity home = accountTab();
        Intent nocard = myMonthCard(home);
        // A fresh account has no card, so the entry must start the no-card page.
        assertEquals(MyMonthlyNocardActivity.class.getName(), nocard.getComponent().getClassName());

        MyMonthlyNocardActivity page = Robolectric.buildActivity(MyMonthlyNocardActivity.class, nocard).setup().get();
        page.findViewById(com.melrinia.R.id.btn_open).performClick();
        NovelMouthCardPayActivity pay = Robolectric.buildActivity(NovelMouthCardPayActivity.class, nextStarted(page)).setup().get();
        GridView grid = pay.findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 10000);
        // Offer index 1 is the three-month offer, the same one buyCard(nocard, 1) buys below.
        View threeMonths = grid.getChildAt(1);
        assertEquals("小说月卡3个月", ((TextView) threeMonths.findViewById(R.id.mouth)).getText().toString());
        assertEquals("¥40.0", ((TextView) threeMonths.findViewById(R.id.price2)).getText().toString());

        pay.findViewById(R.id.novel_card_vip_message).performClick();
        assertEquals(NovelMouthVipMessageActivity.class.getName(), nextStarted(pay).getComponent().getClassName());

        // buyCard builds its own no-card and pay screens; the pay screen above only serves as the
        // context for the intent below.
        String orderId = buyCard(nocard, 1);
        // WeChat is not installed: the hand-off says so, and the card stays unpaid
        Robolectric.buildActivity(PayWXActivity.class, new Intent(pay, PayWXActivity.class)).setup();
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        // A new account tab re-queries the status; the unpaid order must still lead to the no-card
        // page.
        assertEquals(MyMonthlyNocardActivity.class.getName(), myMonthCard(accountTab()).getComponent().getClassName());
        assertTrue(orderId.length() > 0);
    }

    @Test
    public void j35_myMonthCardShowsDaysLeftAndItsOrdersCanBeCancelled() throws Exception {
        NovelTest.login("13900001232");
        Intent nocard = myMonthCard(accountTab());
        // setPaid marks the three-month order paid on the test server, found by the id buyCard
        // returns.
        server.setPaid(buyCard(nocard, 1)); // 3 months, paid
        // The one-month order stays unpaid so the order list later holds one row of each kind.
        buyCard(nocard, 0);                 // 1 month, left unpaid

        Main2Activity home = accountTab();
        // The account tab stores the card status after a reply; clicking before key_hasnovelcard
        // turns true would still start the no-card page.
        idleUntil(() -> FinalKit.fetchBoolean("key_hasnovelcard", false), 10000);
        Intent card = myMonthCard(home);
        assertEquals(MyMonthlyActivity.class.getName(), card.getComponent().getClassName());
        MyMonthlyActivity my = Robolectric.buildActivity(MyMonthlyActivity.class, card).setup().get();
        TextView left = my.findViewById(com.melrinia.R.id.tv_leftTimeStatus);
        // The days-left text is filled in after a network reply, so the assertion waits for
        // non-empty text first.
        idleUntil(() -> left.getText().length() > 0, 10000);
        assertEquals("89天", left.getText().toString());
        // Only the yyyy-MM-dd HH:mm:ss shape is checked, since the end time depends on when the
        // test runs.
        assertTrue(((TextView) my.findViewById(com.melrinia.R.id.tv_endTimeStatus)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The top bar's first action view opens the card's order list.
        TopBar bar = my.findViewById(com.melrinia.R.id.top_bar);
        ((android.view.ViewGroup) bar.findViewById(com.melrinia.R.id.bar_actions)).getChildAt(0).performClick();
        MyMonthlyDetailActivity orders = Robolectric.buildActivity(MyMonthlyDetailActivity.class, nextStarted(my)).setup().get();
        RecyclerView list = orders.findViewById(com.melrinia.R.id.recycler_view);
        // Both orders must be laid out as child views before rows are read by position.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, 10000);
        // The unpaid one-month order, placed last, is listed first; the paid order is second.
        View unpaid = list.getChildAt(0);
        View paid = list.getChildAt(1);
        assertEquals(View.VISIBLE, paid.findViewById(com.melrinia.R.id.endTime_block).getVisibility());
        // The paid row shows only the date part of its end time.
        assertTrue(((TextView) paid.findViewById(com.melrinia.R.id.tv_iendTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.GONE, unpaid.findViewById(com.melrinia.R.id.endTime_block).getVisibility());

        // Cancel asks first; the order is cancelled only when the dialog's positive button is
        // pressed.
        unpaid.findViewById(com.melrinia.R.id.btn_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first row's button block hides once the cancel reply refreshes the list;
        // getChildAt(0) is read again in each check because the row view may be rebound.
        idleUntil(() -> list.getChildAt(0).findViewById(com.melrinia.R.id.lLayout_btn).getVisibility() == View.GONE, 10000);
    }
}
