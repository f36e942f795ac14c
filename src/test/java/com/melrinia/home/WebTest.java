/*
 * Checks what CordovaWebViewActivity does with content opened from the services tab, how its
 * JavaScript bridge routes plugin calls and answers them, and the travel tile's page. Web screens
 * are built straight from the intents the home screen would start. Plugin calls enter through the
 * interface registered as "cordovaBridge", and answers are read back as the last JavaScript
 * evaluated on the WebView, matched by the callback id passed to exec. ChannelTest's static
 * helpers are reused to reach the services tab and to find texts.
 */
package com.melrinia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MyMonthlyActivity;
import com.melrinia.activity.change.TravalChannelActivity;
import com.melrinia.event.EventPopToMonthCardPlugin;
import com.melrinia.util.ConsUtil;
import com.melrinia.util.FinalKit;
import com.my.pay.event.EventPayPlugin;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27-J29: content opened in the web container, the page's plugins, and the travel page, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WebTest extends AppTest {

    private static WebView web(CordovaWebViewActivity page) {
        // Fails with ClassCastException if the first child of web_container is not a WebView.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static CordovaWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup().get();
    }

    /** Taps a row of the services tab's index page; returns the screen it starts. */
    private static Intent tap(Main2Activity home, ViewPager pager, String title) throws Exception {
        idleUntil(() -> ChannelTest.find(pager, title) != null, 10000);
        // Climbs from the title to the nearest ancestor with a click listener, like tapRow in
        // ChannelTest, but returns the intent instead of building the screen.
        View row = ChannelTest.find(pager, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void j27_contentOpensAsHtmlAWebPageOrALocalH5Page() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = ChannelTest.servicesTab(home);

        Intent html = tap(home, pager, "春运首日客流平稳");
        assertEquals(CordovaWebViewActivity.class.getName(), html.getComponent().getClassName());
        // Content given as HTML travels in the LoadData extra, and its title becomes the top bar's
        // first text.
        assertTrue(html.getStringExtra("LoadData").contains("春运首日，全国铁路客流平稳。"));
        CordovaWebViewActivity page = open(html);
        assertEquals("春运首日客流平稳", ChannelTest.texts(page.findViewById(R.id.top_bar)).get(0));

        Intent link = tap(home, pager, "列车时刻调整通知");
        assertEquals("https://wifi.12306.cn/res/ad_lvxingxiuxian/lvxingxiuxian.html", link.getStringExtra("url"));
        // A full URL is passed through unchanged and loaded as is.
        assertEquals(link.getStringExtra("url"), shadowOf(web(open(link))).getLastLoadedUrl());

        Intent app = tap(home, pager, "出行助手");
        assertEquals("apply/index.html?id=1304&type=content&from=0&cid=13&flow=-1", app.getStringExtra("url"));
        assertEquals("file://" + ConsUtil.dir_data_h5_inspector + app.getStringExtra("url"),
                shadowOf(web(open(app))).getLastLoadedUrl());
    }

    @Test
    public void j28_pluginsAnswerThePageThroughTheBridge() throws Exception {
        CordovaWebViewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity.class)
                .putExtra("url", "hotel/index.html?id=7&type=channel&from=0&cid=0"));
        WebView web = web(page);
        // exec takes the plugin, the action, a callback id that the answer echoes, and the
        // arguments as a JSON array.
        CordovaActivity.Bridge bridge = (CordovaActivity.Bridge) shadowOf(web).getJavascriptInterface("cordovaBridge");

        bridge.exec("HotelPlugin", "showHideNavigationBar", "Hotel1", "[\"hide\"]");
        // The bar is hidden asynchronously, hence the wait.
        idleUntil(() -> page.findViewById(R.id.top_bar).getVisibility() == View.GONE, 5000);

        // the month card needs a login: the plugin's message, then the login screen answers the page
        bridge.exec("PopToMonthCardPlugin", "popMonthCard", "Card1", "[]");
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("PopToMonthCardPlugin", login.getStringExtra("from"));
        // Posting EventPopToMonthCardPlugin makes the plugin answer the pending Card1 call.
        EventBus.getDefault().post(new EventPopToMonthCardPlugin());
        // String.valueOf turns a missing script into "null", so contains never throws before the
        // first evaluation.
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"Card1\""), 5000);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("isSuccess"));

        // pay: the pay dialog, and the result goes to this payment only
        signIn("13900001102");
        bridge.exec("MyPayPlugin", "pay", "Pay1", "[{\"productCodes\":\"MC30\",\"price\":\"15\",\"type\":\"month\"}]");
        // getLatestDialog is null until a dialog has been created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        EventBus.getDefault().post(new EventPayPlugin("1"));
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"Pay1\""), 5000);
        String paid = shadowOf(web).getLastEvaluatedJavascript();
        EventBus.getDefault().post(new EventPayPlugin("-1"));
        // After the looper is drained, an unchanged last script shows that the second result
        // produced no callback at all.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(paid, shadowOf(web).getLastEvaluatedJavascript());

        // the game plugin checks its parameters
        bridge.exec("DBTGamePlugin", "openWebPage", "Game1", "[{}]");
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"Game1\""), 5000);
        // An empty parameter object is refused with "params error" on Game1.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("params error"));

        // location: no GPS fix within 10 s, so the best last known location
        Location known = new Location(LocationManager.NETWORK_PROVIDER);
        known.setLatitude(39.9);
        known.setLongitude(116.4);
        known.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(known);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge.exec("CDVLocation", "getLocation", "Loc1", "[]");
        idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"Loc1\""), 20000);
        // The script is the assertion message, so a failure shows what the page received.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("latitude=39.9"));

        // signed in, with a month card bought since the page opened: the card screen
        FinalKit.putBoolean("key_hasnovelcard", true);
        // The card screen is started synchronously, so its intent is read with no wait.
        bridge.exec("PopToMonthCardPlugin", "popMonthCard", "Card2", "[]");
        assertEquals(MyMonthlyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    static WebView findWebView(View root) {
        // Returns the first WebView in depth-first order, or null if there is none.
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void j29_travelTileOpensTheTravelChannelsPage() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Waits until the cached menu includes the travel channel before the tile is tapped.
        idleUntil(() -> FinalKit.fetchString("key_cache_menu", "").contains("旅游"), 10000);
        View tile = home.findViewById(R.id.relativelayout_traval);
        Intent[] travel = new Intent[1];
        // As in HomeTest, taps until the intent carries a non-empty mNewId.
        idleUntil(() -> {
            tile.performClick();
            travel[0] = shadowOf(home).getNextStartedActivity();
            return !"".equals(travel[0].getStringExtra("mNewId"));
        }, 10000);
        Activity page = Robolectric.buildActivity(TravalChannelActivity.class, travel[0]).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("https://exservice.12306.cn/travel-info-web/api/list", shadowOf(web).getLastLoadedUrl());
        // After a successful first load the failure banner stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_loading_fail).getVisibility());

        // without a network: the failure banner, and its message on a retry
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The connectivity check now fails, so the retry shows the failure banner and its message.
        page.findViewById(R.id.tv_refresh).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_loading_fail).getVisibility());
        assertEquals("真的没有网络呢，检查一下再点击", ((TextView) page.findViewById(R.id.tv_detial)).getText().toString());
    }
}
