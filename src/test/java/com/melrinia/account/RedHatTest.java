/*
 * Drives the SMS login hosted by SmallRedHatActivity and the pay web page that replaces it, under
 * Robolectric, against the server object that AppTest provides. The first test submits a code that
 * cannot match the one the server issued, checks the refusal toast, then asks for a new code and
 * submits that one. A successful login starts Main2Activity and swaps in SmallHatPayFragment. The
 * pay URL is fetched over OkHttp so its HTML can be checked for the phone number and searched for
 * pay-app links, which are handed to the WebView's client. The last test sets a shared static
 * Wi-Fi flag and resets it in finally.
 */
package com.melrinia.account;

import static com.melrinia.account.LoginTest.latestPopupContent;
import static com.melrinia.account.LoginTest.tap;
import static com.melrinia.novel.NovelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.SmallHatPayActivity;
import com.melrinia.activity.SmallRedHatActivity;
import com.melrinia.fragment.LoginSmallRedHatFragment;
import com.melrinia.fragment.SmallHatPayFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J14: the red-hat service's own SMS login, then its transfer pay page; signed in, the home tab's tile opens the page. */
@RunWith(RobolectricTestRunner.class)
public class RedHatTest extends AppTest {

    /**
     * Builds the home screen, taps its iv_small_hat view and returns the intent that tap started,
     * so the caller can check which activity it names.
     */
    private static Intent fromTile() throws InterruptedException {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        tap(home.findViewById(R.id.iv_small_hat));
        return nextStarted(home);
    }

    /**
     * The fragment in the host's R.id.fragment container; the tests poll it to see the login
     * fragment give way to the pay fragment.
     */
    private static Fragment shown(SmallRedHatActivity hat) {
        return hat.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static String page(String url) throws Exception {
        // A plain GET outside the WebView, so the test can read the HTML the server returns for
        // that URL; a failed call throws out of the test.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The page's link to a pay app, as the WebView hands it to the page's client when tapped. */
    private static String link(String page, String scheme) {
        // at is the index of the h in href=, so at + 6 skips the six characters href=" and lands
        // on the link's first character; the caller must pass a page that has such a link.
        int at = page.indexOf("href=\"" + scheme);
        return page.substring(at + 6, page.indexOf('"', at + 6));
    }

    @Test
    public void j14_theRedHatLoginThenItsPayPage() throws Exception {
        // nothing in the app starts the login's host: started by intent, as the manifest declares it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallRedHatActivity.class);
        // Robolectric's setup() runs the activity through create, start, resume and visible.
        SmallRedHatActivity hat = Robolectric.buildActivity(SmallRedHatActivity.class, intent).setup().get();
        // The login fragment may not be in place right after setup, so the test waits for it
        // before touching its views.
        idleUntil(() -> shown(hat) instanceof LoginSmallRedHatFragment, 5000);

        ((EditText) hat.findViewById(R.id.phone)).setText("13900000041");
        tap(hat.findViewById(R.id.get_code));
        // Requesting a code makes the server record one for this number; the test waits for that
        // record instead of assuming the request finished.
        idleUntil(() -> server.lastSmsCode("13900000041") != null, 10000);
        ((EditText) hat.findViewById(R.id.code)).setText("111111".equals(server.lastSmsCode("13900000041")) ? "222222" : "111111");
        // The code just typed is whichever of 111111 and 222222 the server did not issue, so the
        // submit below must be refused. Ticking the agreement opens a popup whose ok button
        // confirms it.
        tap(hat.findViewById(R.id.agreement));
        tap(latestPopupContent().findViewById(R.id.ok));
        tap(hat.findViewById(R.id.submit));
        idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The first code is kept so the wait below can tell when the server has issued a different
        // one; it is non-null because of the earlier wait.
        String first = server.lastSmsCode("13900000041");
        // The agreement is not tapped again; the test relies on the earlier tick still holding on
        // the same fragment.
        tap(hat.findViewById(R.id.get_code));
        idleUntil(() -> !first.equals(server.lastSmsCode("13900000041")), 10000);
        ((EditText) hat.findViewById(R.id.code)).setText(server.lastSmsCode("13900000041"));
        tap(hat.findViewById(R.id.submit));
        assertEquals(Main2Activity.class.getName(), nextStarted(hat).getComponent().getClassName());
        idleUntil(() -> shown(hat) instanceof SmallHatPayFragment, 5000);

        WebView web = hat.findViewById(R.id.wv_main);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL is START_URL with the session token that App holds after login appended.
        assertEquals(SmallHatPayFragment.START_URL + App.get().getToken(), url);
        String pay = page(url);
        // The page must name the logged-in number; the HTML itself is the failure message.
        assertTrue(pay, pay.contains("13900000041"));
        // no pay app on the device: the page says so and moves on to its check route
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(pay, "alipays://")));
        assertEquals("尚未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(SmallHatPayFragment.CHECK_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j14_loggedInTheTileOpensThePayPageWhichHandsOffToThePayApp() throws Exception {
        // The token check below depends on login leaving a token in App before the home screen is
        // built.
        login("13900000042");
        Intent intent = fromTile();
        assertEquals(SmallHatPayActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the pay activity is
        // built from the captured intent.
        SmallHatPayActivity pay = Robolectric.buildActivity(SmallHatPayActivity.class, intent).setup().get();
        WebView web = pay.findViewById(R.id.wv_main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(SmallHatPayActivity.START_URL + App.get().getToken(), url);
        String html = page(url);
        assertTrue(html, html.contains("13900000042"));

        // a WeChat app is installed: the pay link goes to it (it answers unpaid); the page shows the check route
        android.content.ComponentName weixin = new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.WXPay");
        // A VIEW filter with CATEGORY_DEFAULT is needed for an implicit startActivity to resolve
        // to the registered component.
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weixin, filter);
        String link = link(html, "weixin://");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The intent that was handed off carries the exact link as its data URI.
        Intent toApp = shadowOf(pay).getNextStartedActivity();
        assertEquals(Uri.parse(link), toApp.getData());
        assertEquals(SmallHatPayActivity.CHECK_URL, shadowOf(web).getLastLoadedUrl());
        // Back from the check page loads ORDER_URL in the same WebView rather than leaving the
        // activity.
        pay.onBackPressed();
        assertEquals(SmallHatPayActivity.ORDER_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j14_onTheTrainWifiTheRedHatLoginIsNotAskedToQuit() throws Exception {
        // CRNeT_WiFi is static, so finally resets it even when a wait or assertion fails, keeping
        // other tests unaffected.
        com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = true;
        try {
            SmallRedHatActivity hat = Robolectric.buildActivity(SmallRedHatActivity.class).setup().get();
            idleUntil(() -> shown(hat) instanceof LoginSmallRedHatFragment, 5000);
            ((EditText) hat.findViewById(R.id.phone)).setText("13900000043");
            tap(hat.findViewById(R.id.get_code));
            idleUntil(() -> server.lastSmsCode("13900000043") != null, 10000);
            ((EditText) hat.findViewById(R.id.code)).setText(server.lastSmsCode("13900000043"));
            tap(hat.findViewById(R.id.agreement));
            tap(latestPopupContent().findViewById(R.id.ok));
            tap(hat.findViewById(R.id.submit));
            idleUntil(() -> shown(hat) instanceof SmallHatPayFragment, 10000);
            // getLatestDialog returns null when no dialog was shown, which also passes.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.melrinia.util.MyDialog);
        } finally {
            com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = false;
        }
    }
}
