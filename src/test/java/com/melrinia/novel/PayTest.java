/*
 * Drives the chapter pay flow under Robolectric. openPay goes from the chapter list to the pay
 * screen and waits for its options, then the test picks the option for the next two chapters and
 * checks its price. It chooses Alipay in the dialog and reads the order that the pay activity
 * receives. It then opens the legacy home with its drawer open and runs the pay activity on that
 * order. It expects the pay screen to start the error screen and the drawer to be closed. slide
 * steps the main looper so the drawer's motion settles before its state is read.
 */
package com.melrinia.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MainActivity;
import com.my.pay.BeanPay;
import com.my.pay.zfb.PayZFBActivity;
import com.zennora.reader.R;
import com.zennora.reader.act.NovelPayActivity;
import com.zennora.reader.act.NovelPayErrerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

    /** From the chapter list, tap the VIP chapter at pos: the chapter pay screen with its options. */
    static NovelPayActivity openPay(int pos) throws Exception {
        // setup runs create through resume on the intent that tapping the VIP chapter starts.
        NovelPayActivity pay = Robolectric.buildActivity(NovelPayActivity.class, NovelTest.tapChapter(pos)).setup().get();
        ListView options = pay.findViewById(R.id.listview);
        // The options load asynchronously, so this waits, within idleUntil's limit of 10000, until
        // the adapter has at least one row.
        idleUntil(() -> options.getAdapter().getCount() > 0, 10000);
        return pay;
    }

    /** The screen's frames for a second, as they slide the drawer (Robolectric draws none). */
    private static void slide(DrawerLayout drawer) {
        // Ten steps of 100 ms give one second of main-looper time. computeScroll after each step
        // lets the drawer carry its settle on, since nothing draws frames here.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    @Test
    public void j33_buyChaptersSubmitsTheOrderAndShowsTheUnpaidPath() throws Exception {
        NovelTest.login("13900001221");
        Robolectric.buildActivity(Main2Activity.class).setup();
        NovelPayActivity pay = openPay(2);
        ListView options = pay.findViewById(R.id.listview);
        // The three options are checked through fresh adapter views. Row 1 is the next two
        // chapters at ¥0.4.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("本章", ((TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.name)).getText().toString());
        assertEquals("后续2章", ((TextView) options.getAdapter().getView(1, null, options).findViewById(R.id.name)).getText().toString());
        assertEquals("¥0.4", ((TextView) options.getAdapter().getView(1, null, options).findViewById(R.id.price)).getText().toString());

        // Idling lays out the ListView, so getChildAt(1) exists as the on-screen row that the
        // click must reach.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        options.getChildAt(1).findViewById(R.id.item).performClick();
        pay.findViewById(R.id.novel_pay_buy).performClick();
        // Tapping buy opens the dialog of payment ways.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(net.sourceforge.gallarel.R.id.zhifubao).performClick();
        Intent alipay = nextStarted(pay);
        assertEquals(PayZFBActivity.class.getName(), alipay.getComponent().getClassName());
        BeanPay bean = (BeanPay) alipay.getSerializableExtra("bean");
        assertEquals("alipay.trade.app.pay", bean.getData().getData().getMethod());
        // The order's total_amount is the ¥0.4 of option 1, written with two decimals.
        assertEquals("0.40", bean.getData().getData().getBiz_content().get("total_amount"));

        // the legacy home, its drawer opened from the top bar, closes it on the pay result
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(com.melrinia.R.id.drawer_layout);
        // The top bar's back button opens the drawer on this screen.
        main.findViewById(com.melrinia.R.id.bar_back).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // the Alipay SDK answers unpaid: the chapter pay screen shows the error screen
        Robolectric.buildActivity(PayZFBActivity.class, alipay).setup();
        Intent[] next = new Intent[1];
        // The one-cell array lets the lambda hand out the intent it found while polling the pay
        // screen's started activities, for up to 30000.
        idleUntil(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null, 30000);
        assertEquals(NovelPayErrerActivity.class.getName(), next[0].getComponent().getClassName());
        // The drawer is stepped again so its closing motion ends before isDrawerOpen is read.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // its 重新支付 closes it, back to the pay screen beneath
        NovelPayErrerActivity error = Robolectric.buildActivity(NovelPayErrerActivity.class, next[0]).setup().get();
        // Tapping pay on the error screen finishes it.
        error.findViewById(R.id.pay).performClick();
        assertTrue(error.isFinishing());
    }
}
