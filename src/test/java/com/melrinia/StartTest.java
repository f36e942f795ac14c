package com.melrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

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
import com.melrinia.stubs.portal.StandInServer;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;
import retrofit2.Response;

/** J1-J6: the app's start, through App, the splash, the guide and the home screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, with the clock, until done holds (answers of the stand-in arrive on other threads). */
    static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Signs in at the stand-in and stores the login the way LoginActivity does. */
    static String signIn(String phone) throws Exception {
        FinalHttp.with(ApiService.class).getCode("https://wifi.12306.cn/wifiapps/appFrontEnd/v2/user/verifySms", phone)
                .toBlocking().single();
        String code = server.lastSmsCode(phone);
        ResultObject<com.melrinia.bean.wrap.LoginWrap, Object> login = FinalHttp.with(ApiService.class)
                .login("https://wifi.12306.cn/wifiapps/authApi/login", phone, code, "123456", "3", "S", true, "R-W", "", "", "", "test")
                .toBlocking().single();
        assertEquals(ResultCode.SUCCESS, login.getCode());
        FinalKit.putString("key_token", login.getData().getToken());
        FinalKit.putFloat("key_expire", login.getData().getExpireAt());
        App.get().setUser(login.getData().getUser());
        return login.getData().getToken();
    }

    @Test
    public void j1_startSetsTheBaseUrlAndTheStoredTokenAsHeader() throws Exception {
        signIn("13900000001");
        App.get().onCreate(); // the next start reads the stored login
        ResultObject<User, Object> user = FinalHttp.with(ApiService.class).getUser().toBlocking().single();
        assertEquals(ResultCode.SUCCESS, user.getCode());
        assertEquals("13900000001", user.getData().getPhone());
    }

    @Test
    public void j2_expiredTokenIsNullAndA401ClearsTheLogin() throws Exception {
        signIn("13900000002");
        assertNotNull(App.get().getToken());
        FinalKit.putFloat("key_expire", System.currentTimeMillis() - 86_400_000f);
        assertNull(App.get().getToken());

        assertNotNull(App.get().getUser_2());
        ResultObject unauthorized = App.get().getDefaultResponse(
                new HttpException(Response.error(401, ResponseBody.create(null, ""))));
        assertEquals(ResultCode.UNAUTHORIZED, unauthorized.getCode());
        assertNull(App.get().getUser_2());
        assertEquals("", FinalKit.fetchString("key_token", ""));
        // an unreachable host is a failure too, not a crash
        assertEquals(ResultCode.FAIL, App.get().getDefaultResponse(new IOException("unreachable")).getCode());
    }

    @Test
    public void j3_splashOpensTheGuideOnFirstLaunchAndHomeAfter() throws Exception {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeGuideActivity.class.getName(), nextStarted(first).getComponent().getClassName());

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
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FinalKit.fetchBoolean("key_firstlaunch", false));
    }

    @Test
    public void j5_homeShowsThreeTabsAndSwitches() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        assertTrue(current(home) instanceof ShouYeFragment);
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        idleUntil(() -> current(home) instanceof MainFragment, 5000);
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        idleUntil(() -> current(home) instanceof LoginFragment, 5000);
    }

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
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            novel |= "小说".contentEquals(pager.getAdapter().getPageTitle(i));
        }
        assertTrue(novel);
    }

    @Test
    public void j6_myNovelOrdersOpenInTheOrderScreen() throws Exception {
        signIn("13900000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mynovel).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NovelOrderFragment);
    }
}
