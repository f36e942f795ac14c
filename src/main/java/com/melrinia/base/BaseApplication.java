package com.melrinia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the application instance, the activity in front and whether any activity of the app is
 * started (visible).
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private WeakReference<Activity> currentActivity;
    private int startedActivities = 0;

    public static BaseApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * The most recently created or resumed activity that is not destroyed yet, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * True while no activity of the app is started, i.e. the user is on the home screen or in
     * another app.
     */
    public boolean isHome() {
        return startedActivities <= 0;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }
    }
}
