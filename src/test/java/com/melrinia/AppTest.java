package com.melrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.stubs.portal.StandInServer;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's Robolectric tests: one stand-in backend per test class, the permissions a user grants, and the waits. */
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /** The machine's time zone again, after a test that reads the clock in a zone of its own. */
    @After
    public void machineTimeZone() {
        TimeZone.setDefault(ZONE);
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Butter Knife's click listeners take one click per main-loop turn and re-enable themselves by a
     * post; a post left at the end of an earlier test never runs.
     */
    @Before
    public void enableTaps() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A fresh default EventBus: screens of an earlier test in this JVM, never destroyed, would still take its events. */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper, with the clock, until done holds (answers of the stand-in arrive on other threads). */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** A finger drawn dy pixels down (up when negative) from x, y over v, then the header, footer or fling settles. */
    public static void swipe(View v, float x, float y, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The next activity that activity starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Signs in at the stand-in and stores the login the way LoginActivity does; returns the token. */
    public static String signIn(String phone) throws Exception {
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
}
