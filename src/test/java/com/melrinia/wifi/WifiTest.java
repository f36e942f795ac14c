package com.melrinia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.AddExtraFlowActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.FinalHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** J15-J19: the train Wi-Fi watcher, the Wi-Fi screens, the extra allowance and its badge, the music. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest extends AppTest {

    /** The device joined to the train's Wi-Fi, as the system reports it. */
    static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Signed in as LoginActivity leaves it: the login stored and the token sent with each call. */
    static void signedIn(String phone) throws Exception {
        FinalHttp.addHeader("accessToken", signIn(phone));
    }

    @After
    public void leaveTrain() {
        WifiService.wifiState.CRNeT_WiFi = false;
        WifiService.mTrainNo = "";
    }

    /** The home screen's onResume starts the watcher; runs it as the system would. */
    private static Main2Activity homeWithWatcher() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Intent service;
        do {
            service = shadowOf(home).getNextStartedService(); // the location service starts too
        } while (!WifiService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(WifiService.class, service).create().startCommand(0, 1);
        return home;
    }

    public static class TrainNoSeen {
        String trainNo;

        @Subscribe
        public void on(WifiState state) {
            trainNo = WifiService.mTrainNo;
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
            idleUntil(() -> "400M".contentEquals(badge.getText()), 10000);
            assertTrue(badge.isShown());
            // the train state is posted with its train number
            assertEquals("G1", seen.trainNo);
            assertEquals(102400, WifiService.wifiState.usedBytes);
        } finally {
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void j15_usedUpAllowanceOpensTheExtraAllowanceScreenAndOtherWifiIsNotTheTrain() throws Exception {
        joinWifi(WifiService.WIFI_NAME);
        signedIn("13900000009");
        Main2Activity home = homeWithWatcher();
        Intent add = nextStarted(home);
        assertEquals(AddExtraFlowActivity.class.getName(), add.getComponent().getClassName());

        joinWifi("Station-Free");
        Robolectric.buildService(WifiService.class).create().startCommand(0, 1);
        idleUntil(() -> !WifiService.wifiState.CRNeT_WiFi, 5000);
        // the badge hides off the train
        assertEquals(View.GONE, ((View) home.findViewById(R.id.menu).getParent()).getVisibility());
    }
}
