/*
 * Drives the app's start-up paths in Robolectric: re-reading a stored login when App starts again,
 * token expiry and a token ended by a server-side logout, the splash choosing between the guide
 * and home by the first-launch flag, the guide unpacking web pages and setting that flag, the
 * three-tab home, and the older channel-tab home with and without train Wi-Fi. Each test builds
 * real activities and checks the intents they start and the preferences kept under FinalKit keys.
 * Tests that turn on the static WifiService.wifiState flag reset it in a finally block, since it
 * would otherwise send every later test down the train path.
 */
package com.melrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MainActivity;
import com.melrinia.activity.OrderActivity;
import com.melrinia.activity.SplashActivity;
import com.melrinia.activity.WelcomeGuideActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.User;
import com.melrinia.fragment.HomePage.ShouYeFragment;
import com.melrinia.fragment.LoginFragment;
import com.melrinia.fragment.MainFragment;
import com.melrinia.fragment.NovelOrderFragment;
import com.melrinia.service.WifiService;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1-J6: the app's start, through App, the splash, the guide and the home screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void j1_startSetsTheBaseUrlAndTheStoredTokenAsHeader() throws Exception {
        // Signing in first gives the store a login, so the second onCreate has a token to read;
        // getUser then returns this phone's user, which ties the request header to that login.
        signIn("13900000001");
        App.get().onCreate(); // the next start reads the stored login
        ResultObject<User, Object> user = FinalHttp.with(ApiService.class).getUser().toBlocking().single();
        assertEquals(ResultCode.SUCCESS, user.getCode());
        assertEquals("13900000001", user.getData().getPhone());
    }

    @Test
    public void j2_expiredTokenIsNullAndATokenEndedElsewhereOpensTheLogin() throws Exception {
        signIn("13900000002");
        assertNotNull(App.get().getToken());
        // Moves the stored expiry one day (86,400,000 ms) into the past; the expiry is kept as a
        // float, and a whole day is far larger than a float's rounding of current epoch
        // milliseconds, so the value stays before now and getToken returns null.
        FinalKit.putFloat("key_expire", System.currentTimeMillis() - 86_400_000f);
        assertNull(App.get().getToken());

        // on the train, a logout on another device ends the token: the legacy home's channel call gets 401
        String token = signIn("13900000002");
        // signIn returns the fresh token; putting it on FinalHttp's header makes the logout call
        // end exactly that token on the server.
        FinalHttp.addHeader("accessToken", token);
        FinalHttp.with(ApiService.class).logout(token).toBlocking().single();
        WifiService.wifiState.CRNeT_WiFi = true;
        // The try/finally clears the static train flag even when the assertion fails, so it cannot
        // leak into later tests.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // On the 401 the legacy home starts the login screen; the lines after this block check
            // that it also dropped the cached user and the stored token.
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        } finally {
            WifiService.wifiState.CRNeT_WiFi = false;
        }
        assertNull(App.get().getUser_2());
        assertEquals("", FinalKit.fetchString("key_token", ""));
        // an unreachable host is a failure too, not a crash
        assertEquals(ResultCode.FAIL, App.get().getDefaultResponse(new IOException("unreachable")).getCode());
    }

    @Test
    public void j3_splashOpensTheGuideOnFirstLaunchAndHomeAfter() throws Exception {
        // A fresh run has no key_firstlaunch, so the splash treats it as a first launch and starts
        // the guide.
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeGuideActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // Setting the flag by hand marks the guide as done; the second splash then goes straight
        // to the home shell.
        FinalKit.putBoolean("key_firstlaunch", true);
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Main2Activity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void j4_guideEntersHome() throws Exception {
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        // the guide unpacks the H5 pages that the web screens open
        idleUntil(() -> new java.io.File(com.melrinia.util.ConsUtil.dir_data_h5_inspector, "film/index.html").exists()
                && new java.io.File(com.melrinia.util.ConsUtil.dir_data_h5_inspector, "cordova.js").exists(), 10000);
        // Waiting for both files first means the unpacking has finished before the guide is left;
        // the click must then start the home shell and store key_firstlaunch as true, the flag the
        // splash reads in j3.
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FinalKit.fetchBoolean("key_firstlaunch", false));
    }

    @Test
    public void j5_homeShowsThreeTabsAndSwitches() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Tab order comes from the menu: index 0 shows ShouYeFragment, 1 MainFragment and 2
        // LoginFragment, the same index 2 the account-tab helper in LoginTest selects.
        assertEquals(3, navigation.getMenu().size());
        assertTrue(current(home) instanceof ShouYeFragment);
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        idleUntil(() -> current(home) instanceof MainFragment, 5000);
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        idleUntil(() -> current(home) instanceof LoginFragment, 5000);
    }

    /**
     * The fragment the home shell currently shows in its content container.
     */
    private static Fragment current(Main2Activity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    @Test
    public void j6_legacyHomeLoadsTheChannelTabsFromTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // the bundled menu has three channels; the backend's has the novel channel too
        idleUntil(() -> FinalKit.fetchString("key_cache_menu", "[]").contains("小说"), 10000);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3, 10000);
        boolean novel = false;
        // getPageTitle returns a CharSequence, hence contentEquals; the flag ORs over every tab,
        // so the novel channel may sit at any position.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            novel |= "小说".contentEquals(pager.getAdapter().getPageTitle(i));
        }
        assertTrue(novel);

        // on the train, the train's film and app channels join the tabs, with their names
        WifiService.wifiState.CRNeT_WiFi = true;
        try {
            // A second MainActivity loads the channel list again with the train flag on; by then
            // the cache already holds the backend menu fetched by the first one.
            MainActivity onTrain = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager tabs = onTrain.findViewById(R.id.view_pager);
            // the backend's four channels (shown first, from the cache) and the train's film channel
            idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 5, 10000);
            // Of the five tabs, position 2 holds the train's film channel, placed among the
            // backend's four.
            assertEquals("影院", tabs.getAdapter().getPageTitle(2));
        } finally {
            WifiService.wifiState.CRNeT_WiFi = false;
        }
    }

    @Test
    public void j6_myNovelOrdersOpenInTheOrderScreen() throws Exception {
        signIn("13900000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent that mynovel starts carries what OrderActivity needs to choose its list;
        // building the order screen from that same intent shows NovelOrderFragment in its
        // container.
        main.findViewById(R.id.mynovel).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NovelOrderFragment);
    }
}
