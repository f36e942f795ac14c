/*
 * Robolectric tests of the novel order screens: a book's chapter orders, cancelling them, paying
 * one through the WeChat hand-off and its cancelled reply, and the home shell's novel channel.
 * order places an unpaid chapter order straight through the request class and waits for a success
 * status. bookOrders then walks account tab → novel orders → the single book and returns that
 * book's order page once the expected number of rows is listed. Orders are placed after login and
 * before bookOrders, since the order page reads them when it is built.
 */
package com.melrinia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.OrderActivity;
import com.melrinia.activity.XiaoshuoOrderInfoActivity;
import com.melrinia.fragment.NovelChannelFragment;
import com.melrinia.util.FinalKit;
import com.melrinia.wxapi.WXPayEntryActivity;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.OrderSubmit;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.sourceforge.gallarel.PayWXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovelOrderTest extends AppTest {

    /** An unpaid order for chapter codes, submitted as PayDialog submits it. */
    static void order(String codes, String price) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the waiting lambda below
        // reads; both need an effectively final variable.
        boolean[] done = new boolean[1];
        // Arguments follow PayDialog's call: an empty first string, comma-separated chapter codes,
        // the price, the fixed "2" and the current token, so login must run first.
        new OrderSubmit<Object>(RuntimeEnvironment.getApplication(), "", codes, price, "2", App.get().getToken())
                .start(Object.class, new AppCallback<Object>() {
                    public void callback(Object o) { }
                    // Only the raw reply string is checked; a reply without "status":0 leaves done
                    // false, so the wait below does not end early.
                    public void callbackString(String s) { done[0] = s.contains("\"status\":0"); }
                    public void onError(Exception e) { }
                    public void onErrorcode(Exception e, int code, String msg) { }
                });
        idleUntil(() -> done[0], 10000);
    }

    /** Account tab → 我的小说 → the novel orders → tap the book: its orders. */
    static XiaoshuoOrderInfoActivity bookOrders(int count) throws Exception {
        Main2Activity home = MonthCardTest.accountTab();
        home.findViewById(com.melrinia.R.id.mynovel).performClick();
        Intent orders = nextStarted(home);
        // The same OrderActivity is reached here; the test requires the intent to carry
        // novel=true.
        assertTrue(orders.getBooleanExtra("novel", false));
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        ListView books = list.findViewById(com.melrinia.R.id.listview);
        // Exactly one book is expected, since every order in these tests is for book 4201.
        idleUntil(() -> books.getAdapter().getCount() == 1 && books.getChildCount() == 1, 10000);
        assertEquals("列车夜话", ((TextView) books.getChildAt(0).findViewById(com.melrinia.R.id.title)).getText().toString());
        shadowOf(books).performItemClick(0);
        Intent info = nextStarted(list);
        // nodeId 4201 is the book whose orders the info page loads.
        assertEquals("4201", info.getStringExtra("nodeId"));
        XiaoshuoOrderInfoActivity page = Robolectric.buildActivity(XiaoshuoOrderInfoActivity.class, info).setup().get();
        ListView rows = page.findViewById(com.melrinia.R.id.listview);
        // count is the number of orders the caller placed; rows are then read by position, so at
        // least one child view must exist.
        idleUntil(() -> rows.getAdapter().getCount() == count && rows.getChildCount() > 0, 10000);
        return page;
    }

    @Test
    public void j36_novelOrdersListTheBookAndItsOrdersWhichCanBeCancelled() throws Exception {
        NovelTest.login("13900001241");
        // Two orders: one chapter for "20", then two chapters for "60".
        order("C1003", "20");
        order("C1006,C1007", "60");
        XiaoshuoOrderInfoActivity page = bookOrders(2);
        ListView rows = page.findViewById(com.melrinia.R.id.listview);
        View newest = rows.getChildAt(0);
        // The newest order is listed first; its label counts its two chapter codes.
        assertEquals("列车夜话 2章", ((TextView) newest.findViewById(com.melrinia.R.id.bookName)).getText().toString());
        // The price submitted as "60" shows as ¥0.60, so the row shows the submitted price divided
        // by 100.
        assertEquals("¥0.60", ((TextView) newest.findViewById(com.melrinia.R.id.order_price)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(com.melrinia.R.id.action_cancel).getVisibility());

        // No dialog is confirmed here: the click alone must hide the cancel button.
        newest.findViewById(com.melrinia.R.id.action_cancel).performClick();
        idleUntil(() -> rows.getChildAt(0).findViewById(com.melrinia.R.id.action_cancel).getVisibility() == View.GONE, 10000);
        // the backend keeps it cancelled: the next visit shows the same
        XiaoshuoOrderInfoActivity again = bookOrders(2);
        View first = ((ListView) again.findViewById(com.melrinia.R.id.listview)).getChildAt(0);
        // A cancelled order offers no pay button.
        assertEquals(View.GONE, first.findViewById(com.melrinia.R.id.action_pay).getVisibility());
    }

    @Test
    public void j36_goReadingFromTheEmptyNovelOrdersShowsTheNovelChannelInTheHomeShell() throws Exception {
        NovelTest.login("13900001243");
        Main2Activity home = MonthCardTest.accountTab();
        // The home screen caches its channel menu; reaching the novel channel needs an entry with
        // 小说, so the wait comes before the click.
        idleUntil(() -> FinalKit.fetchString("key_cache_menu", "[]").contains("小说"), 10000);
        home.findViewById(com.melrinia.R.id.mynovel).performClick();
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, nextStarted(home)).setup().get();
        View go = list.findViewById(com.melrinia.R.id.to_xiaoshuo);
        // A fresh account has no novel orders, so the page shows its go-reading view once the
        // empty list is known.
        idleUntil(go::isShown, 10000);
        go.performClick();
        Intent shell = nextStarted(list);
        assertEquals(Main2Activity.class.getName(), shell.getComponent().getClassName());
        // the shell that is open comes to the front
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, list.getPackageManager().getActivityInfo(shell.getComponent(), 0).launchMode);
        // The checks read the home instance built above: the go-reading click must have switched
        // that open shell to the services tab and the novel channel page.
        BottomNavigationView navigation = home.findViewById(com.melrinia.R.id.navigation);
        assertEquals(com.melrinia.R.id.navigation_services, navigation.getSelectedItemId());
        ViewPager channels = home.findViewById(com.melrinia.R.id.view_pager);
        // getItem is read at the pager's current position, tying that position to a
        // NovelChannelFragment.
        assertTrue(((FragmentPagerAdapter) channels.getAdapter()).getItem(channels.getCurrentItem()) instanceof NovelChannelFragment);
    }

    @Test
    public void j26_theNovelChannelPageComingBackShowsTheTabsItHolds() throws Exception {
        // This test runs without login.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idleUntil(() -> FinalKit.fetchString("key_cache_menu", "[]").contains("小说"), 10000);
        // gotoNovel moves the pager to the novel channel; the position is read back rather than
        // assumed.
        home.gotoNovel();
        ViewPager channels = home.findViewById(com.melrinia.R.id.view_pager);
        int novel = channels.getCurrentItem();
        NovelChannelFragment page = (NovelChannelFragment) ((FragmentPagerAdapter) channels.getAdapter()).getItem(novel);
        // The fragment's view exists only after the pager attaches it.
        idleUntil(() -> page.getView() != null, 5000);
        // three channels on the pager drops the novel page's view; back again builds it anew
        channels.setCurrentItem(novel + 3, false);
        // Idling the main looper lets the pager finish the page change and its fragment
        // transactions before the next move.
        shadowOf(Looper.getMainLooper()).idle();
        channels.setCurrentItem(novel, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tabs = page.getView().findViewById(com.melrinia.R.id.view_pager);
        // The rebuilt page must have its current tab's fragment added again.
        assertTrue(((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).isAdded());
    }

    @Test
    public void j37_payAnOrderWithWeChatAndItsCancelledAnswer() throws Exception {
        NovelTest.login("13900001242");
        order("C1004", "20");
        // One order, so the pay button is read from the first row.
        XiaoshuoOrderInfoActivity page = bookOrders(1);
        ListView rows = page.findViewById(com.melrinia.R.id.listview);
        rows.getChildAt(0).findViewById(com.melrinia.R.id.action_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing WeChat in the pay dialog starts the hand-off screen.
        dialog.findViewById(net.sourceforge.gallarel.R.id.weixin).performClick();
        Intent wx = nextStarted(page);
        assertEquals(PayWXActivity.class.getName(), wx.getComponent().getClassName());
        // The hand-off carries the partner id and a 32-character sign from the payment reply.
        assertEquals("1900000109", wx.getStringExtra("partnerId"));
        assertEquals(32, wx.getStringExtra("sign").length());

        // WeChat answers the app's WXPayEntryActivity: the user cancelled
        PayResp resp = new PayResp();
        // The response is filled in as WeChat would fill it; the prepay id ties the reply to the
        // order just handed off.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = wx.getStringExtra("prepayId");
        android.os.Bundle bundle = new android.os.Bundle();
        // toBundle writes the response into the extras form that WXPayEntryActivity reads.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts the target activity with the bundle; under Robolectric the start is only
        // recorded, so the intent is taken from the application's started list.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        callback.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // the reply's sender mark
        // Building the entry activity from that intent runs its handling of the response.
        Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
        // Idle so the toast and list refresh queued on the main looper run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the order payable.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(com.melrinia.R.id.action_pay).getVisibility());
    }
}
