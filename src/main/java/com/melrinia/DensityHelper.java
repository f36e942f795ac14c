/*
 * activate computes one density from the application's current screen width and writes it into the
 * application's DisplayMetrics. It then registers a callback that writes the same values into each
 * activity created later. The values are computed once, so a later change of width is not picked
 * up. Each call to activate registers another callback, so call it once, before the activities
 * that should use it are created.
 */
package com.melrinia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Scales the screen density so that the design draft's width fills the screen width. The draft
 * is designWidth px wide at xxhdpi (3 px per dp), e.g. 1080 px = 360 dp.
 */
public class DensityHelper {

    private static final float DESIGN_PX_PER_DP = 3f;

    private final Application application;
    private final float designWidth;

    public DensityHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // For example, designWidth 1080 gives 360 dp, so a 720 px wide screen gets density 720 /
        // 360 = 2.0 and a 1440 px one gets 4.0.
        final float density = appMetrics.widthPixels / (designWidth / DESIGN_PX_PER_DP);
        // keeps the user's font size setting
        final float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        // DENSITY_DEFAULT is 160, so density 2.0 gives 320. The cast truncates, so 2.7 gives 432.
        final int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);

        apply(appMetrics, density, scaledDensity, densityDpi);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The same precomputed values are written into each new activity's own metrics
                // object.
                apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
