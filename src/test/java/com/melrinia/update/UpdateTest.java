/*
 * Tests the version check that MainActivity runs at start-up, and the tab shell in Main3Activity,
 * all under Robolectric. Before each activity is built, the test rewrites the versionName that the
 * package manager reports for the app. It then reads the latest alert dialog, clicks its positive
 * button and drains the started activities until the apk install intent appears. ShadowAlertDialog
 * keeps the latest dialog across phases, so the test resets it before each new version. The tab
 * test reads the tab specs that the TabHost shadow records and checks which tab is current after
 * clicks.
 */
package com.melrinia.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main3Activity;
import com.melrinia.activity.MainActivity;
import com.melrinia.activity.WifiActivity;
import com.melrinia.util.FinalKit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: the legacy home's version check and update download, and the old tab shell. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTest {

    /** The system installer of the device: it takes apk files. */
    @Before
    public void installer() throws Exception {
        // Registers an installer activity on the simulated device so that the app's intent to view
        // an apk has an activity that matches it.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity treats an implicit intent as carrying CATEGORY_DEFAULT, so the filter must
        // declare that category to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    /**
     * Writes straight into the package info that Robolectric keeps for this app, so the app's next
     * version lookup reads this name; call it before the activity is built.
     */
    private static void installedVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    /**
     * Drains every activity started so far on each check and keeps the last ACTION_VIEW intent,
     * discarding the rest; the one-element array lets the lambda store a result. Returns null if
     * no view intent appears within the 10 s limit.
     */
    private static Intent installerStarted(MainActivity main) throws InterruptedException {
        Intent[] view = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) view[0] = i;
            }
            return view[0] != null;
        }, 10000);
        return view[0];
    }

    private static void assertInstallsTheDownload(MainActivity main, Intent install) throws Exception {
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.melrinia.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // getExternalFilesDir(null) is the app's own external files directory; the download has to
        // land there under the name update.apk.
        File apk = new File(main.getExternalFilesDir(null), "update.apk");
        // The saved file must match, byte for byte, the 1.1 apk in the portal data directory, so a
        // partial or altered download fails the test.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/data/files/update/zhongtiexing-1.1.apk")),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void j6_anOlderVersionIsOfferedTheUpdate_belowTheMinimumItIsForced_theSameVersionSeesNothing() throws Exception {
        // Version 1.0 gets the dialog whose update can be declined, 0.8 gets the forced one, and
        // 1.1 gets no dialog.
        installedVersion("1.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本,是否立即更新?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted, including the toast that is
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("后台自动下载中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertInstallsTheDownload(main, installerStarted(main));

        // Clears the dialog the shadow remembers, so the wait below sees only the new activity's
        // dialog.
        ShadowAlertDialog.reset();
        installedVersion("0.8");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本,此版本需立即更新，请点击确定进行更新。谢谢！", shadowOf(forced).getMessage().toString());
        // The forced prompt cannot be dismissed with back; the progress dialog after it cannot
        // either.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(progress).isCancelable());
        assertInstallsTheDownload(old, installerStarted(old));
        // The progress dialog must be closed once the installer has been started.
        assertFalse(progress.isShowing());

        ShadowAlertDialog.reset();
        installedVersion("1.1");
        // Seeds the menu cache with an empty list, so the wait below can tell when the fresh menu
        // answer has been stored.
        FinalKit.putString("key_cache_menu", "[]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // the channel menu and the version check are asked together; wait for the answers
        idleUntil(() -> FinalKit.fetchString("key_cache_menu", "[]").contains("小说"), 10000);
        // After the menu answer, this waits another 1.5 s so that a version answer arriving late
        // would still have time to show a dialog; the assertNull then shows that none came.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until, 5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void j6_oldTabShellHoldsItsThreeTabsAndSwitches() throws Exception {
        Main3Activity shell = Robolectric.buildActivity(Main3Activity.class).setup().get();
        // under Robolectric the TabHost records its tabs and does not start their activities
        TabHost tabs = shell.getTabHost();
        assertEquals(WifiActivity.class.getName(), content(tabs, Main3Activity.TAB_WIFI));
        assertEquals(MainActivity.class.getName(), content(tabs, Main3Activity.TAB_MAIN));
        assertEquals(LoginActivity.class.getName(), content(tabs, Main3Activity.TAB_LOGIN));
        // The Wi-Fi tab is current at start, and its label is red.
        assertEquals(Main3Activity.TAB_WIFI, tabs.getCurrentTabTag());
        TextView wifi = shell.findViewById(R.id.tv1_main3), login = shell.findViewById(R.id.tv3_main3);
        assertEquals(shell.getResources().getColor(R.color.base_red), wifi.getCurrentTextColor());

        // Each tab container switches tabs on click; the selected label turns red and the others
        // gray.
        shell.findViewById(R.id.tab2_main3).performClick();
        assertEquals(Main3Activity.TAB_MAIN, tabs.getCurrentTabTag());
        shell.findViewById(R.id.tab3_main3).performClick();
        assertEquals(Main3Activity.TAB_LOGIN, tabs.getCurrentTabTag());
        assertEquals(shell.getResources().getColor(R.color.base_red), login.getCurrentTextColor());
        assertEquals(shell.getResources().getColor(R.color.gray), wifi.getCurrentTextColor());
    }

    /**
     * Goes through two shadows: ShadowTabHost finds the TabSpec by tag, then that spec's shadow
     * gives the content intent whose component names the tab's activity.
     */
    private static String content(TabHost tabs, String tag) {
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
    }
}
