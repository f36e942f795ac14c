/*
 * Checks the ads library and related services: the splash record that AdsService or
 * AdsManager.init stores through Database and FilePath, the cold-start and back-from-background
 * splash screens, the home banner pager, the ad browser with its JavaScript bridge and download
 * prompt, the usage-log upload by ActionManager, and a game install through the games SDK and a
 * Cordova bridge. Most tests prefetch first and then build an activity that reads the stored
 * record. Static switches are reset in finally. Device state comes from Robolectric shadows:
 * package manager entries, external storage state, and a DownloadManager.Request shadow that runs
 * the framework's own destination method.
 */
package com.melrinia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.ads.AdsManager;
import com.lanvoro.ads.library.bean.AdsBeanSplash;
import com.lanvoro.ads.library.utils.Database;
import com.lanvoro.ads.library.utils.FilePath;
import com.melrinia.AppTest;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.SplashActivity;
import com.melrinia.activity.WelcomeGuideActivity;
import com.melrinia.service.AdsService;
import com.melrinia.util.FinalKit;

import org.junit.Test;
import android.support.v4.view.ViewPager;
import com.lanvoro.ads.library.act.AdsBanner;
import com.lanvoro.ads.library.act.test.BannerTestActivity;
import com.lanvoro.ads.library.act.webview.Browser12306Activity;
import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.lanvoro.ads.library.act.webview.MyRunJavaScript;
import com.lanvoro.ads.library.act.webview.MyWebView;
import com.melrinia.activity.HotSplashActivity;
import com.melrinia.activity.CordovaWebViewActivity;
import com.tallara.traingames.sdk.DBTGameSDK;
import com.tallara.traingames.sdk.DBTUserInfo;
import com.melrinia.activity.MainActivity;
import com.sylevel.http.action.ActionManager;
import java.io.File;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertNull;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J58-J63: ads, the in-app browser, the games SDK and the usage log, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the ad files are 480 to 1920 px high
public class AdsTest extends AppTest {

    /**
     * Waits until the splash record is stored and its image file exists, since the splash screens
     * show an ad only when both are present, then returns the record; the && means getImageUrl is
     * read only once a record exists.
     */
    private static AdsBeanSplash prefetchedSplash() throws InterruptedException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        idleUntil(() -> Database.getSplashBean(app) != null
                && FilePath.hasImage(app, Database.getSplashBean(app).getImageUrl()), 10000);
        return Database.getSplashBean(app);
    }

    @Test
    public void j58_splashStartsThePrefetchAndTheNextStartShowsTheAd() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With key_firstlaunch unset the splash goes to the welcome guide; it also starts
        // AdsService, which Robolectric only records, so the test runs the service itself.
        assertEquals(WelcomeGuideActivity.class.getName(), nextStarted(first).getComponent().getClassName()); // a first start
        Intent service = shadowOf(first).getNextStartedService();
        assertEquals(AdsService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the captured intent to
        // onStartCommand.
        Robolectric.buildService(AdsService.class, service).create().startCommand(0, 1);
        AdsBeanSplash splash = prefetchedSplash();
        assertEquals("开机图", splash.getTitle());

        // Marking the guide as seen sends the next start to the stored ad instead of the guide.
        FinalKit.putBoolean("key_firstlaunch", true); // the guide was seen
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip button exists only once the ad overlay is inflated, so both its presence and
        // its visibility are checked.
        idleUntil(() -> next.findViewById(R.id.skip) != null && next.findViewById(R.id.skip).getVisibility() == View.VISIBLE, 10000);
        Button skip = next.findViewById(R.id.skip);
        assertTrue(skip.getText().toString().startsWith("跳过"));
        skip.performClick();
        assertEquals(Main2Activity.class.getName(), nextStarted(next).getComponent().getClassName());
    }

    @Test
    public void j58_theTrainPathStoresASplashThatTheNextStartCanShow() throws Exception {
        // The flag sends AdsManager.init down its other fetch path; finally clears it even if the
        // wait times out, and the splash built afterwards reads only what that path stored.
        AdsManager.CRNet_WiFi = true;
        try {
            AdsManager.init(RuntimeEnvironment.getApplication());
            prefetchedSplash();
        } finally {
            AdsManager.CRNet_WiFi = false;
        }
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> next.findViewById(R.id.skip) != null && next.findViewById(R.id.skip).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void j59_comingBackFromTheBackgroundShowsTheSplashDialogUntilSkipped() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AdsManager.init(app);
        AdsBeanSplash splash = prefetchedSplash();
        // saveTime is in seconds and getSkipTimeAgain in minutes: with skipTimeAgain 30 and a
        // current time of 1,000,000 s, saveTime becomes 1,000,000 - 1800 - 1 = 998,199, one second
        // past the re-show interval.
        splash.setSaveTime(System.currentTimeMillis() / 1000 - splash.getSkipTimeAgain() * 60 - 1); // the re-show interval has passed
        // Saved back so the next screen reads the aged time.
        Database.saveSplashBean(app, splash);

        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // TRIM_MEMORY_UI_HIDDEN tells the activity its UI went to the background; the lifecycle
        // steps that follow bring it back, which must start HotSplashActivity.
        main.get().onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        main.pause().stop().restart().start().resume();
        Intent hot = nextStarted(main.get());
        assertEquals(HotSplashActivity.class.getName(), hot.getComponent().getClassName());

        HotSplashActivity screen = Robolectric.buildActivity(HotSplashActivity.class, hot).setup().get();
        // HotSplashActivity shows the ad in a dialog, so the skip button is looked up there rather
        // than in the activity's layout.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View skip = dialog.findViewById(R.id.skip);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE, 10000);
        skip.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j58_j59_aSplashWhoseFileIsNotDownloadedShowsNoEmptyAd() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AdsManager.init(app);
        AdsBeanSplash splash = prefetchedSplash();
        // The record now names an image that was never downloaded, so FilePath has no file for it.
        splash.setImageUrl("https://ad.12306.cn/res/ads/not-yet-downloaded.jpg");
        Database.saveSplashBean(app, splash);

        FinalKit.putBoolean("key_firstlaunch", true);
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts a service after looking up the ad, so a started service marks the
        // point where the overlay decision is made.
        idleUntil(() -> shadowOf(start).peekNextStartedService() != null, 5000); // the ad was looked up
        assertNull(start.findViewById(R.id.skip)); // no overlay
        // With no usable ad, the back-from-background screen finishes itself during setup.
        HotSplashActivity hot = Robolectric.buildActivity(HotSplashActivity.class).setup().get();
        assertTrue(hot.isFinishing());
    }

    @Test
    public void j60_bannerShowsThePrefetchedAdsAndOpensTheClickableOne() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AdsManager.init(app);
        // Waits for the HOME list to hold exactly two ads, the count the pager must then report.
        idleUntil(() -> Database.getBanners(app, AdsManager.HOME) != null && Database.getBanners(app, AdsManager.HOME).getList().size() == 2, 10000);

        // visible() attaches the window so the pager lays out its pages, which page() needs for
        // child positions.
        BannerTestActivity screen = Robolectric.buildActivity(BannerTestActivity.class).setup().visible().get();
        AdsBanner banner = screen.findViewById(R.id.banners);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = findFirst(banner, ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());

        page(pager, 0).performClick(); // "旅行休闲" links to a page
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(AdsManager.ADS_LVYOUXIUXIAN, browser.getStringExtra("linkUrl"));

        page(pager, 1).performClick(); // an ad without a link
        // getNextStartedActivity consumes each intent it returns, so null here means the second
        // click started nothing.
        assertEquals("不可点击", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The page of the pager at position, brought on screen. */
    private static View page(ViewPager pager, int position) {
        // Jumps without animation and idles the main looper so layout runs; a ViewPager's children
        // are in no fixed order, so the shown page is found by position: with 720 px pages, item 1
        // scrolls to 720 and the child whose left is 720 is returned.
        pager.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Depth-first search in which the root itself counts and children are tried in index order, so
     * the first match in that order wins; null if there is none.
     */
    static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The device's DownloadManager.Request: Robolectric's refuses every folder but the standard ones on
     * SDK 29 and later, even for an app that keeps legacy storage; the framework's own method runs instead.
     */
    @org.robolectric.annotation.Implements(android.app.DownloadManager.Request.class)
    public static class DeviceRequest extends org.robolectric.shadows.ShadowDownloadManager.ShadowRequest {
        /**
         * The Request this shadow is attached to, passed to the reflector below.
         */
        @org.robolectric.annotation.RealObject android.app.DownloadManager.Request real;

        @Override
        @org.robolectric.annotation.Implementation
        protected android.app.DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The @Direct reflector calls the framework's own implementation rather than this
            // shadow, so the call does not loop back into itself.
            return org.robolectric.util.reflector.Reflector.reflector(Framework.class, real).setDestinationInExternalPublicDir(dirType, subPath);
        }

        @org.robolectric.util.reflector.ForType(android.app.DownloadManager.Request.class)
        interface Framework {
            @org.robolectric.util.reflector.Direct
            android.app.DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath);
        }
    }

    @Test
    @Config(shadows = DeviceRequest.class)
    public void j61_browserLoadsTheLinkItsBridgeOpensTheTravelPageAndADownloadAsksFirst() throws Exception {
        // as the splash ad opens it: back leads on to the home screen the splash names
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("linkUrl", "https://ad.12306.cn/res/ads/page.html").putExtra("title", "旅行休闲")
                .putExtra("mainclass", MainActivity.class.getName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        assertEquals("旅行休闲", ((android.widget.TextView) browser.findViewById(R.id.title)).getText().toString());
        idleUntil(() -> findFirst(browser.getWindow().getDecorView(), android.webkit.WebView.class) != null, 5000);
        android.webkit.WebView web = findFirst(browser.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals("https://ad.12306.cn/res/ads/page.html", shadowOf(web).getLastLoadedUrl());

        // the page calls RunJavaScript.showTourMainpage()
        Object bridge = shadowOf(web).getJavascriptInterface(MyWebView.JS_INTERFACE);
        ((MyRunJavaScript) bridge).showTourMainpage();
        Intent tour = nextStarted(browser);
        assertEquals(Browser12306Activity.class.getName(), tour.getComponent().getClassName());
        assertEquals(AdsManager.ADS_LVYOUXIUXIAN, tour.getStringExtra("linkUrl"));

        // a link to a file asks before it downloads; 是 hands it to the DownloadManager, into the app's own
        // folder, which the device allows: it keeps legacy storage for the app's target SDK 28
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        // onDownloadStart takes url, user agent, content disposition, MIME type and length; the
        // title asserted below is the URL's last path segment.
        shadowOf(web).getDownloadListener().onDownloadStart("https://ad.12306.cn/res/ads/game.apk", "", "", "application/vnd.android.package-archive", 10);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载当前文件?", shadowOf(ask).getMessage().toString());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work the button click posted to the main looper before the download manager
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager) browser.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://ad.12306.cn/res/ads/game.apk", request.getUri().toString());
        assertEquals("game.apk", request.getTitle().toString());
        // The destination is download/game.apk under the public AdsLibrary folder, which the
        // DeviceRequest shadow lets through.
        assertEquals(new File(android.os.Environment.getExternalStoragePublicDirectory("AdsLibrary"), "download/game.apk"),
                new File(request.getDestination().getPath()));

        browser.onBackPressed();
        // Back starts the class named in the mainclass extra and finishes the browser.
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void j61_theAdPagesMenuTappedBeforeThePageIsReadyOpensNothingAndBackCloses() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Browser12306Activity.class)
                .putExtra("linkUrl", AdsManager.ADS_LVYOUXIUXIAN).putExtra("bottomBar", true);
        Browser12306Activity page = Robolectric.buildActivity(Browser12306Activity.class, open).setup().get();
        // The menu opens nothing while the page is not ready, and back_menu closes the screen.
        page.findViewById(R.id.open_menu).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.back_menu).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void j63_startUploadsTheUsageLogsAndKeepsWhatTheServerRefused() throws Exception {
        // External storage is set to mounted before any event is written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // usage events of an earlier session, as the app writes them
        ActionManager.event(ActionManager.EVENTID_APP_START);
        ActionManager.event(ActionManager.EVENTID_TO_BG);
        File folder = ActionManager.getFile();
        // The two events land in one file; listFiles order is not defined, so the test relies on
        // it being the only entry.
        File written = folder.listFiles()[0];
        assertTrue(new String(java.nio.file.Files.readAllBytes(written.toPath()), "UTF-8").contains(ActionManager.EVENTID_TO_BG));
        File events = new File(folder, "log_android_2026010100_0001.log");
        // Renamed so the test has a fixed name to watch disappear.
        assertTrue(written.renameTo(events));
        File empty = new File(folder, "log_android_2026010101_0001.log"); // one the server refuses
        // An empty file; the test expects the upload to leave it in place.
        assertTrue(empty.createNewFile());

        Robolectric.buildActivity(Main2Activity.class).setup();
        // The accepted file is deleted after upload; waiting for isUpload to clear makes sure the
        // refused file has been tried before checking it is kept.
        idleUntil(() -> !events.exists(), 10000);
        idleUntil(() -> !ActionManager.isUpload, 10000);
        assertTrue(empty.exists());
    }

    @Test
    public void j62_aGamePageInstallsTheGameFromTheAppsAssetsWithTheContextTheLoginGave() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device with a package installer
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "InstallStart");
        // A package installer that resolves content URIs of the APK type, so the SDK's install
        // intent has somewhere to go.
        android.content.IntentFilter archives = new android.content.IntentFilter(Intent.ACTION_VIEW);
        archives.addDataScheme("content");
        archives.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, archives);
        // LoginActivity hands the SDK the application context
        DBTGameSDK.getInstance().initSDK(app.getApplicationContext(), new DBTUserInfo("10001", "token", 0, "旅客", ""));
        // Two game base URLs; the page opened below lies under the second.
        DBTGameSDK.getInstance().setGameUrl("http://portal.trainportal.example/cms/resources/games/", "https://eximages.12306.cn/wificloud/resources/public/12306app/games/");

        Intent page = new Intent(app, CordovaWebViewActivity.class).putExtra("url", "https://eximages.12306.cn/wificloud/resources/public/12306app/games/index.html");
        CordovaWebViewActivity container = Robolectric.buildActivity(CordovaWebViewActivity.class, page).setup().get();
        android.webkit.WebView web = findFirst(container.getWindow().getDecorView(), android.webkit.WebView.class);
        // Cordova's JavaScript bridge, taken from the WebView and called the way the page's exec
        // call would.
        org.apache.cordova.CordovaActivity.Bridge bridge = (org.apache.cordova.CordovaActivity.Bridge) shadowOf(web).getJavascriptInterface("cordovaBridge");
        // exec(service, action, callbackId, JSON args) asks DBTGamePlugin to open the game
        // package, giving a deep link and an empty download URL.
        bridge.exec("DBTGamePlugin", "openApp", "cb1", "[{\"pkg\":\"com.tallara.traingames\",\"dpUrl\":\"tallara://game\",\"url\":\"\"}]");

        Intent[] started = new Intent[1];
        // The install intent is started through the application context the SDK was given, so the
        // application's shadow is polled; the array lets the lambda keep the intent.
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("content", started[0].getData().getScheme());
        // The APK is offered through the app's FileProvider, whose authority is the package name
        // plus .fileprovider.
        assertEquals(app.getPackageName() + ".fileprovider", started[0].getData().getAuthority());
        // The game must have been written to the external downloads folder before being offered to
        // the installer.
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "traingames_tallara.apk");
        assertTrue(apk.length() > 0);
    }
}
