package com.welravia.global.video.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * App-wide screen adaptation: {@link Density} applied to the app now and to every activity as it
 * is created. A screen can step out of it (cancelAdaptScreen) and put it back (setAppOrientation).
 */
public class Density2 {

    private static Application app;
    private static int designWidthDp;

    public static void setDensity(Application application, int widthDp) {
        app = application;
        designWidthDp = widthDp;
        Density.setDensity(application, null, widthDp);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Density.setDensity(app, activity, designWidthDp);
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

    /** Gives the app and this activity the system density again. */
    public static void cancelAdaptScreen(Activity activity) {
        Density.restore(activity.getApplication(), activity);
    }

    /** Applies the app's design width again (after cancelAdaptScreen). */
    public static void setAppOrientation(Activity activity) {
        if (app != null) {
            Density.setDensity(app, activity, designWidthDp);
        }
    }
}
