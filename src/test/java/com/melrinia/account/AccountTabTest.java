/*
 * Checks the home shell's account tab for a card holder, for a user without a card and for a
 * logged-out visitor: the header texts, which menu entry starts which screen, and how the
 * key_hasnovelcard preference, refreshed from the backend, decides whether the open-card entry
 * shows and which card screen opens.
 */
package com.melrinia.account;

import static com.melrinia.account.LoginTest.accountTab;
import static com.melrinia.account.LoginTest.tap;
import static com.melrinia.novel.NovelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.AboutActivity;
import com.melrinia.activity.FeedbackActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MyMonthlyActivity;
import com.melrinia.activity.MyMonthlyNocardActivity;
import com.melrinia.activity.OrderActivity;
import com.melrinia.activity.ProfileActivity;
import com.melrinia.activity.SettingActivity;
import com.melrinia.util.FinalKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9: the account tab: header, menu, month-card status. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest extends AppTest {

    /**
     * Taps a menu entry in the tab and returns the class name of the screen the home started next.
     */
    private static String opens(Main2Activity home, View tab, int id) throws InterruptedException {
        tap(tab.findViewById(id));
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void j9_cardHolderSeesTheHeaderTheMenuAndTheCardScreen() throws Exception {
        login("13900000091"); // holds a month card at the stand-in
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View tab = accountTab(home).getView();
        // Name and phone are derived from the number: 13900000091 keeps its first three and last
        // four digits as 139****0091, and the name ends in the same four digits.
        assertEquals("旅客0091", ((TextView) tab.findViewById(R.id.name)).getText().toString());
        assertEquals("139****0091", ((TextView) tab.findViewById(R.id.phone)).getText().toString());
        // With false as default, the wait ends only once this user's card status has been stored
        // as true; only then is the open-card entry checked as hidden.
        idleUntil(() -> FinalKit.fetchBoolean("key_hasnovelcard", false), 10000);
        assertEquals(View.GONE, tab.findViewById(R.id.mymonthly_open).getVisibility());

        assertEquals(ProfileActivity.class.getName(), opens(home, tab, R.id.profile));
        assertEquals(SettingActivity.class.getName(), opens(home, tab, R.id.setting));
        assertEquals(FeedbackActivity.class.getName(), opens(home, tab, R.id.feedback));
        assertEquals(AboutActivity.class.getName(), opens(home, tab, R.id.about_app));
        assertEquals(OrderActivity.class.getName(), opens(home, tab, R.id.orderAction));

        tap(tab.findViewById(R.id.mymonthly_block));
        Intent card = nextStarted(home);
        assertEquals(MyMonthlyActivity.class.getName(), card.getComponent().getClassName());
        // The label starts empty and is waited on until the card's remaining time fills it.
        TextView left = Robolectric.buildActivity(MyMonthlyActivity.class, card).setup().get().findViewById(R.id.tv_leftTimeStatus);
        idleUntil(() -> left.getText().length() > 0, 10000);
        assertEquals("44天", left.getText().toString()); // 45 days left when the stand-in started
    }

    @Test
    public void j9_withoutACardTheTabOffersOneAndLoggedOutItAsksForLogin() throws Exception {
        Main2Activity out = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View outTab = accountTab(out).getView();
        assertEquals(View.VISIBLE, outTab.findViewById(R.id.goto_login).getVisibility());
        // Logged out, the profile entry starts the login screen instead and shows a please-log-in
        // toast.
        assertEquals(LoginActivity.class.getName(), opens(out, outTab, R.id.profile));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login("13900000092");
        FinalKit.putBoolean("key_hasnovelcard", true); // left from an earlier user
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View tab = accountTab(home).getView();
        // Default true here, the reverse of the first test, so a missing key cannot end the wait;
        // it ends only when the refresh for this card-less user overwrites the stale true with
        // false.
        idleUntil(() -> !FinalKit.fetchBoolean("key_hasnovelcard", true), 10000);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mymonthly_open).getVisibility());
        assertEquals(MyMonthlyNocardActivity.class.getName(), opens(home, tab, R.id.mymonthly_block));
    }
}
