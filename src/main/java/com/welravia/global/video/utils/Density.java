package com.welravia.global.video.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: changes the density of the app's and an activity's DisplayMetrics so that the
 * screen width is exactly the design width in dp. The user's font scale is kept.
 */
public class Density {

    /** activity may be null to adapt the app's resources only. */
    public static void setDensity(Application application, Activity activity, int designWidthDp) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        DisplayMetrics screen = activity != null ? activity.getResources().getDisplayMetrics() : appMetrics;
        float density = (float) screen.widthPixels / designWidthDp;
        apply(appMetrics, density);
        if (activity != null) {
            apply(activity.getResources().getDisplayMetrics(), density);
        }
    }

    /** Puts back the system's own density. */
    static void restore(Application application, Activity activity) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        apply(application.getResources().getDisplayMetrics(), density);
        apply(activity.getResources().getDisplayMetrics(), density);
    }

    private static void apply(DisplayMetrics metrics, float density) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * system.scaledDensity / system.density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
