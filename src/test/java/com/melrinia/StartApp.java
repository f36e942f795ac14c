/*
 * Drives the app one screen at a time, starting from the manifest's launcher entry, and saves a
 * picture of each screen. start owns StandInServer and the loop over screens. run advances the
 * main looper for one activity, answers its permission prompts and returns the next intent it
 * starts. tapThrough is used only on the welcome guide, which starts nothing on its own. draw
 * renders the decor view to a PNG file. The server is stopped in finally even when a screen
 * throws.
 */
package com.melrinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melrinia.stubs.portal.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README): Robolectric as the Android host. Starts the backend stand-in, launches
 * the manifest's launcher activity through the real App, grants what it asks for as a user would,
 * runs the main looper, follows each activity it starts and draws every screen to
 * target/start/N-Name.png. Not part of the test suite: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The loop stops after five screens, or earlier when run returns null because nothing
            // was started during its wait.
            for (int screen = 1; launch != null && screen <= 5; screen++) {
                // run only returns intents that name a component, so the class can be loaded by
                // name and built directly.
                Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the activity through its lifecycle to resumed before run starts
                // idling the looper.
                Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
                launch = run(activity);
                // The guide waits for the user, so only there does a null result lead to paging
                // and tapping. A second run then waits for whatever that tap starts. If no button
                // is found, launch stays null and this screen is the last.
                if (launch == null && activity instanceof com.melrinia.activity.WelcomeGuideActivity
                        && tapThrough(activity.getWindow().getDecorView())) {
                    launch = run(activity);
                }
                // The screen is drawn after run, so the picture shows it once the next start was
                // seen or the wait ran out.
                File png = draw(activity, screen);
                System.out.println("screen " + screen + ": " + type.getSimpleName() + " -> " + png);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the looper for up to 10 s of app time, answering permission requests; returns the next activity started. */
    private static Intent run(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // This remembers the request already answered, so the same request object is not answered
        // again on later turns.
        ShadowActivity.PermissionsRequest answered = null;
        // 100 turns of 100 ms of app time each give a wait of up to 10 s.
        for (int i = 0; i < 100; i++) {
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                // The permissions are granted in the shadow application so that later checks pass.
                // The result is then delivered to the activity, as the system would deliver it
                // after a user accepts.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets answers from other threads reach the main looper.
            Thread.sleep(10);
            // Only an intent that names a component counts, because start loads its class by name.
            // It is then taken off the queue with getNextStartedActivity.
            Intent next = shadow.peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return shadow.getNextStartedActivity();
            }
        }
        return null;
    }

    /** What a user does on the guide, which waits for them: page to the end, tap its button. */
    private static boolean tapThrough(View view) {
        // The search is depth-first. A pager with an adapter jumps to its last page without
        // animation, and idle lets that page attach before its children are searched below.
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only a button that is shown gets clicked. The first one clicked ends the search with
        // performClick's result.
        if (view instanceof android.widget.Button && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapThrough(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static File draw(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is at least 1x1 because createBitmap rejects a zero size, as for a view that is
        // not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, for example
        // target/start/1-WelcomeGuideActivity.png.
        File out = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
