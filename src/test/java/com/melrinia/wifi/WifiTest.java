/*
 * Tests the watcher service that detects the train's Wi-Fi, the screens built on it, the
 * extra-allowance flow with its badge, and the music control, all under Robolectric. The helpers
 * put the simulated device into a state before a screen is built: joined to a given SSID, signed
 * in, or holding a list of scan results. The home screens start WifiService, and runWatcher then
 * runs that recorded start by hand. The watcher keeps its state in static fields of WifiService,
 * which the tests read and set directly and which leaveTrain resets after each test. Subscribers
 * on the EventBus capture the train number at the moment each event is posted.
 */
package com.melrinia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvoro.ads.library.utils.Database;
import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.AddExtraFlowActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MainActivity;
import com.melrinia.activity.WifiActivity;
import com.melrinia.activity.WifiHelpActivity;
import com.melrinia.event.EventWifiChange;
import com.melrinia.fragment.WifiFragment;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.MusicUtils;
import com.melrinia.util.NetworkUtil;
import com.melrinia.view.FloatMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** J15-J19: the train Wi-Fi watcher, the Wi-Fi screens, the extra allowance and its badge, the music. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest extends AppTest {

    /** The device joined to the train's Wi-Fi, as the system reports it. */
    static void joinWifi(String ssid) {
        // Sets a connected Wi-Fi network both as the active network and as the per-type entry,
        // because code may ask either way.
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // getSSID reports a name in double quotes, so the name is stored quoted, as the app will
        // see it.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Signed in as LoginActivity leaves it: the login stored and the token sent with each call. */
    static void signedIn(String phone) throws Exception {
        // The token returned by signIn goes into every later FinalHttp call as the accessToken
        // header.
        FinalHttp.addHeader("accessToken", signIn(phone));
    }

    @After
    public void leaveTrain() {
        // These static fields hold the watcher's train state; resetting them keeps one test's
        // train from leaking into the next.
        WifiService.wifiState.CRNeT_WiFi = false;
        WifiService.mTrainNo = "";
    }

    /** The home screen's onResume starts the watcher; runs it as the system would. */
    private static Main2Activity homeWithWatcher() {
        // setup() runs onResume, which records the start of WifiService; runWatcher then runs it.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        runWatcher(home);
        return home;
    }

    /**
     * Records the train number at each WifiState post; the last post wins.
     */
    public static class TrainNoSeen {
        String trainNo;

        @Subscribe
        public void on(WifiState state) {
            trainNo = WifiService.mTrainNo;
        }
    }

    /** The train number known when the watcher first reports a network state. */
    public static class FirstChange {
        String trainNo;

        @Subscribe
        public void on(EventWifiChange change) {
            // Keeps only the value seen at the first EventWifiChange and ignores later ones.
            if (trainNo == null) trainNo = WifiService.mTrainNo;
        }
    }

    @Test
    public void j15_onTheTrainWifiTheWatcherOpensTheWifiAndTheBadgeShowsWhatIsLeft() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        signedIn("13900000008");
        TrainNoSeen seen = new TrainNoSeen();
        EventBus.getDefault().register(seen);
        try {
            Main2Activity home = homeWithWatcher();
            TextView badge = home.findViewById(R.id.size);
            // The badge shows what is left of this account's allowance once the watcher's answer
            // arrives.
            idleUntil(() -> "400M".contentEquals(badge.getText()), 10000);
            assertTrue(badge.isShown());
            // the train state is posted with its train number
            assertEquals("G1", seen.trainNo);
            assertEquals(102400, WifiService.wifiState.usedBytes);

            // a network change reaches the watcher, which answers it at once from the state it holds,
            // before its train query (which names the train again) answers
            WifiService.mTrainNo = "";
            FirstChange change = new FirstChange();
            EventBus.getDefault().register(change);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idleUntil(() -> "G1".equals(WifiService.mTrainNo), 10000);
            // An empty string, not G1, proves that the first change event was posted before the
            // train query answered.
            assertEquals("", change.trainNo);
        } finally {
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void j15_usedUpAllowanceOpensTheExtraAllowanceScreenAndOtherWifiIsNotTheTrain() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        signedIn("13900000009");
        Main2Activity home = homeWithWatcher();
        // For this account the watcher itself opens the extra-allowance screen.
        Intent add = nextStarted(home);
        assertEquals(AddExtraFlowActivity.class.getName(), add.getComponent().getClassName());

        joinWifi("Station-Free");
        // A fresh start command makes the watcher look at the network again; on another SSID it
        // clears CRNeT_WiFi.
        Robolectric.buildService(WifiService.class).create().startCommand(0, 1);
        idleUntil(() -> !WifiService.wifiState.CRNeT_WiFi, 5000);
        // the badge hides off the train
        assertEquals(View.GONE, ((View) home.findViewById(R.id.menu).getParent()).getVisibility());
    }

    @Test
    public void j16_wifiScreenFromTheOldHomeShowsTheTrainWifiItsAllowanceAndHelp() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        signedIn("13900000008");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bar_actions)).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the recorded intent, so it gets the same extras the app sent.
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class, open).setup().get();
        // Before the watcher runs, the state text reflects only the scan; once the watcher
        // reports, it changes to the connected text.
        scan(WifiService.WIFI_NAME, "Station-Free", "Cafe");
        assertEquals("检测到铁路Wi-Fi", text(screen, R.id.wifi_state));
        runWatcher(screen);
        TextView left = screen.findViewById(R.id.wifi_residual_flow);
        idleUntil(() -> "400MB".contentEquals(left.getText()), 10000);
        // Same account as j15, where usedBytes is 102400; 102400 / 1024 = 100 matches the 100MB
        // shown.
        assertEquals("100MB", text(screen, R.id.wifi_usage_flow));
        assertEquals("已成功连接", text(screen, R.id.wifi_state));
        assertEquals(WifiService.WIFI_NAME, text(screen, R.id.wifi_name));

        screen.findViewById(R.id.wifi_help).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WifiHelpActivity.class.getName(), help.getComponent().getClassName());
        WifiHelpActivity page = Robolectric.buildActivity(WifiHelpActivity.class, help).setup().get();
        assertTrue(text(page, R.id.help_text).contains(WifiService.WIFI_NAME));
    }

    @Test
    public void j16_onOtherWifiTheScreenFindsNoTrainWifi() throws Exception {
        joinWifi("Station-Free");
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        runWatcher(screen);
        // Here the scan comes after the watcher; with no train SSID the screen shows the not-found
        // text and 0MB left.
        scan("Station-Free", "Cafe");
        assertEquals("未检测到铁路Wi-Fi", text(screen, R.id.wifi_state));
        assertEquals("0MB", text(screen, R.id.wifi_residual_flow));
    }

    @Test
    public void j18_extraAllowanceIsAddedFromTheBadgeUntilTheLimit() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        signedIn("13900000010");
        Main2Activity home = homeWithWatcher();
        // The first screen comes from the watcher, and the later ones from taps on the badge.
        Intent add = nextStarted(home); // the used-up allowance opens the screen
        // the train's ads arrive 2 s after the train is seen
        idleUntil(() -> Database.getBanners(home, "0038").getList().size() > 0, 10000);
        // Each round builds the screen from the latest intent and waits up to 15 s for it to
        // finish by itself; round i leaves count i and a badge of i*100 M, so round 2 shows 200M.
        for (int i = 1; i <= 3; i++) {
            AddExtraFlowActivity screen = Robolectric.buildActivity(AddExtraFlowActivity.class, add).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ads_banner).getVisibility());
            idleUntil(screen::isFinishing, 15000);
            assertEquals(i, FloatMenu.count);
            assertEquals(3, FloatMenu.maxCount);
            assertEquals(i * 100 + "M", text(home, R.id.size));
            // Only the first two rounds tap again; the third reaches maxCount 3 and ends with the
            // limit toast instead.
            if (i < 3) {
                assertEquals("流量添加成功", ShadowToast.getTextOfLatestToast());
                // The badge is driven through touch events, so it is tapped rather than clicked.
                tap(home.findViewById(R.id.menu));
                add = shadowOf(home).getNextStartedActivity();
                assertEquals(AddExtraFlowActivity.class.getName(), add.getComponent().getClassName());
            }
        }
        assertEquals("添加流量次数已经达到上限", ShadowToast.getTextOfLatestToast());
        tap(home.findViewById(R.id.menu));
        assertEquals("已添加3次流量，不能再次添加", ShadowToast.getTextOfLatestToast());
        // Once the limit is reached, a tap starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void j18_signedOutTheBadgeAndTheScreenOpenTheLogin() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        // Sets the on-train flag without running the watcher, so the badge behaves as on the train
        // while nobody is signed in.
        WifiService.wifiState.CRNeT_WiFi = true;
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        tap(home.findViewById(R.id.menu));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        AddExtraFlowActivity screen = Robolectric.buildActivity(AddExtraFlowActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j17_searchListConnectsWithAPasswordAndAsksForTheUserNameOfEap() throws Exception {
        joinWifi("Station-Free");
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        // From scan's rules, index 1 is open, Corp-EAP at index 3 is EAP, and the rest use a
        // pre-shared key; the joined SSID appears as the connected name.
        scan(WifiService.WIFI_NAME, "Station-Free", "Cafe", "Corp-EAP");
        assertEquals("Station-Free", text(screen, R.id.connect_wifi_name));
        ListView list = screen.findViewById(R.id.lv_wifis);
        assertEquals(4, list.getAdapter().getCount());

        // Confirming the EAP dialog with an empty user name is refused with a toast.
        list.performItemClick(null, 3, 3); // EAP: user name and password
        AlertDialog eap = ShadowAlertDialog.getLatestAlertDialog();
        eap.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未输入用户名", ShadowToast.getTextOfLatestToast());

        // Position 2 is Cafe; its dialog's view is a single EditText for the password.
        list.performItemClick(null, 2, 2);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("cafe1234");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // WifiConfiguration keeps a passphrase inside double quotes.
        assertEquals("\"cafe1234\"", configured("Cafe").preSharedKey);
    }

    @Test
    public void j17_withWifiOffTheWifiListTurnsItOnAndTheDialogConnects() throws Exception {
        joinWifi("Station-Free");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // With Wi-Fi off, the screen shows the prompt to turn it on, hides the search fragment and
        // labels the button to connect.
        wifi.setWifiEnabled(false);
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wi-Fi未开启，是否立即开启?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        WifiFragment wifiList = (WifiFragment) screen.getSupportFragmentManager().findFragmentByTag("wifi");
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.search_wifi_fragment).isHidden());
        Button onOff = screen.findViewById(R.id.network_bt);
        assertEquals("连接Wi-Fi", onOff.getText().toString());

        onOff.performClick();
        assertTrue(wifi.isWifiEnabled());
        scan(WifiService.WIFI_NAME, "Station-Free", "Cafe");
        ListView list = wifiList.getView().findViewById(R.id.wifi_list);
        assertEquals(3, list.getAdapter().getCount());
        // The Wi-Fi list fragment uses its own dialog layout rather than an AlertDialog.
        list.performItemClick(null, 2, 2); // Cafe: the password dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.wifi_dialog_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.wifi_dialog_password)).setText("cafe1234");
        dialog.findViewById(R.id.wifi_dialog_submit).performClick();
        assertEquals("\"cafe1234\"", configured("Cafe").preSharedKey);
    }

    @Test
    public void j17_aWifiListWhoseViewIsRebuiltStillScans() throws Exception {
        joinWifi("Station-Free");
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        android.support.v4.app.FragmentManager fm = screen.getSupportFragmentManager();
        WifiFragment wifiList = new WifiFragment();
        fm.beginTransaction().add(android.R.id.content, wifiList).commitNow();
        // Detaching and then attaching again destroys the fragment's view and builds a new one;
        // scan results must still reach the new list.
        fm.beginTransaction().detach(wifiList).commitNow();
        fm.beginTransaction().attach(wifiList).commitNow();
        scan(WifiService.WIFI_NAME, "Station-Free", "Cafe");
        ListView list = wifiList.getView().findViewById(R.id.wifi_list);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void j15_wifiSwitchedOnButNotJoinedIsNoNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is switched on but disconnected, and there is no mobile network at all; the app
        // must report this as STATUS_NIC.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(NetworkUtil.STATUS_NIC, NetworkUtil.getAppNetStatus(app));
    }

    @Test
    public void j19_musicPausesInTheBackgroundAndByItsButtonAndStopsAfterThreeMinutes() throws Exception {
        String url = "http://portal.12306wifi.cn/res/music/welcome.mp3";
        // Registers a 240 000 ms (4 min) track with no preparation delay, so ShadowMediaPlayer can
        // play the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(240_000, 0));
        joinWifi("Station-Free");
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setWifiEnabled(false);
        ActivityController<WifiActivity> screen = Robolectric.buildActivity(WifiActivity.class).setup();
        MusicUtils music = App.get().music;
        music.play(url); // nothing in the tree calls play: started as its caller would
        assertFalse(music.isFinish());

        // The 2 s idles give the screen's posted pause and resume time to run.
        screen.pause().stop(); // the app goes to the background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(music.pause);
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(music.pause);

        ImageView button = screen.get().findViewById(R.id.stop_music);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(music.pause);
        assertEquals(R.drawable.no_music, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The second click resumes playback at once, with no idle.
        button.performClick();
        assertFalse(music.pause);

        // From play, 2+2+2+180 = 186 s pass, less than the 240 s track, so being finished comes
        // from the app's three-minute stop and not from the track ending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(music.isFinish());
    }

    /**
     * Matches against the quoted SSID stored in each configuration; throws if none is found, so
     * the test fails with the missing name.
     */
    private static WifiConfiguration configured(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)) return c;
        }
        throw new AssertionError("not configured: " + ssid);
    }

    /** The device's scan finds these networks (the screens listen from 200 ms on). */
    static void scan(String... ssids) throws InterruptedException {
        // Idles 300 ms first so that the screens, which listen from 200 ms, have registered for
        // scan results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Application app = RuntimeEnvironment.getApplication();
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            // The BSSID ends in the index, which is one digit for up to ten networks. Index 1 is
            // always open, a name ending in EAP gets EAP, and any other gets a pre-shared key. The
            // level falls by 10 per index (-50, -60, ...), and 2412 MHz is the 2.4 GHz channel 1.
            results.add(ShadowScanResult.newInstance(ssids[i], "00:11:22:33:44:0" + i,
                    i == 1 ? "[ESS]" : ssids[i].endsWith("EAP") ? "[WPA2-EAP-CCMP][ESS]" : "[WPA2-PSK-CCMP][ESS]", -50 - 10 * i, 2412));
        }
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setScanResults(results);
        // The broadcast, and the idle after it, deliver the new results to every receiver
        // registered for them.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Skips any other services the screen has started until it reaches the start of WifiService,
     * then runs that intent with flags 0 and start id 1; the screen must have started the service.
     */
    private static void runWatcher(android.app.Activity screen) {
        Intent service;
        do {
            service = shadowOf(screen).getNextStartedService();
        } while (!WifiService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(WifiService.class, service).create().startCommand(0, 1);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A short touch, as a finger taps. */
    private static void tap(View v) {
        // The down and up events share one timestamp, so the touch lasts zero time, as a tap does.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
