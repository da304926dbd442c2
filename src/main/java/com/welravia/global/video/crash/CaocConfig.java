/*
 * Installs a process-wide uncaught-exception handler that is configured through a Builder. The
 * Builder setters write straight into one CaocConfig instance. apply() passes the application
 * context to install(), which keeps the handler set before and puts its own lambda in place. The
 * lambda reads the config fields when a crash happens, so setters called on the same Builder after
 * apply() still take effect. On a crash it records the time in SharedPreferences and passes
 * repeated or disabled crashes to the earlier handler. Otherwise it may start CrashErrorActivity,
 * and it then kills the process.
 */
package com.welravia.global.video.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.welravia.global.video.base.MyApplication;
import com.ljq.mvpframework.ActivityCollector;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash screen: apply() installs a default uncaught-exception handler that opens
 * {@link CrashErrorActivity} and ends the process.
 */
public class CaocConfig {

    /** backgroundMode: a crash while no screen of the app is visible ends the process quietly. */
    public static final int BACKGROUND_MODE_SILENT = 0;
    /** backgroundMode: the crash screen is shown even when the app is in the background. */
    public static final int BACKGROUND_MODE_SHOW = 1;

    /**
     * Preference file and key holding the time of the last crash, in ms from
     * System.currentTimeMillis().
     */
    private static final String PREFS = "crash";
    private static final String LAST_CRASH = "last_crash";

    private int backgroundMode = BACKGROUND_MODE_SILENT;
    private boolean enabled = true;
    private boolean showErrorDetails = true;
    private boolean showRestartButton = true;
    private boolean trackActivities;
    private int minTimeBetweenCrashesMs = 3000;
    /**
     * 0 means no image, because CrashErrorActivity adds an ImageView only for a non-zero id.
     */
    private int errorDrawable;
    /**
     * While this is null, no restart button is offered, even when showRestartButton is true.
     */
    private Class<? extends Activity> restartActivity;

    public static class Builder {
        private final CaocConfig config = new CaocConfig();

        public static Builder create() {
            return new Builder();
        }

        /**
         * Any value other than BACKGROUND_MODE_SILENT behaves like BACKGROUND_MODE_SHOW.
         */
        public Builder backgroundMode(int backgroundMode) {
            config.backgroundMode = backgroundMode;
            return this;
        }

        /** false leaves crashes to the handler that was there before. */
        public Builder enabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /** Shows the stack trace on the crash screen. */
        public Builder showErrorDetails(boolean showErrorDetails) {
            config.showErrorDetails = showErrorDetails;
            return this;
        }

        /** Shows a button that opens restartActivity. */
        public Builder showRestartButton(boolean showRestartButton) {
            config.showRestartButton = showRestartButton;
            return this;
        }

        /** Adds the screens that were open to the details. */
        public Builder trackActivities(boolean trackActivities) {
            config.trackActivities = trackActivities;
            return this;
        }

        /** A crash sooner than this after the previous one goes to the previous handler (no loop of crash screens). */
        public Builder minTimeBetweenCrashesMs(int minTimeBetweenCrashesMs) {
            config.minTimeBetweenCrashesMs = minTimeBetweenCrashesMs;
            return this;
        }

        public Builder errorDrawable(@DrawableRes int errorDrawable) {
            config.errorDrawable = errorDrawable;
            return this;
        }

        public Builder restartActivity(Class<? extends Activity> restartActivity) {
            config.restartActivity = restartActivity;
            return this;
        }

        /**
         * Calling apply() again installs a second handler whose previous handler is the first one.
         * Crashes in the repeat window then pass down that chain.
         */
        public void apply() {
            config.install(MyApplication.getContext());
        }
    }

    private void install(Context context) {
        // Captured once, at install time. The handler falls back to it, so it must be read before
        // setDefaultUncaughtExceptionHandler replaces it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            // With no stored time the default of 0 makes the difference huge, so the first crash
            // is never a repeat. For example, with 3000: a last crash at 10,000 and now 12,000
            // gives 2,000 < 3,000, which is a repeat.
            boolean again = now - prefs.getLong(LAST_CRASH, 0) < minTimeBetweenCrashesMs;
            // commit() writes synchronously, and the process is killed a few lines on, before an
            // asynchronous write could finish. The time is stored even for crashes that are passed
            // on, so each repeat restarts the window.
            prefs.edit().putLong(LAST_CRASH, now).commit();
            if (!enabled || again) {
                // With no earlier handler, a disabled or repeated crash is only recorded, and the
                // lambda returns without killing the process.
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
                return;
            }
            Log.e("CaocConfig", "uncaught exception, showing the crash screen", error);
            // In silent mode the screen is shown only while the app is visible; otherwise the
            // process ends without it.
            if (backgroundMode != BACKGROUND_MODE_SILENT || inForeground()) {
                // NEW_TASK is needed to start an activity from a non-Activity context like this
                // one. CLEAR_TASK drops the task's existing screens so the crash screen stands
                // alone.
                Intent intent = new Intent(context, CrashErrorActivity.class)
                        .putExtra(CrashErrorActivity.EXTRA_DRAWABLE, errorDrawable)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (showErrorDetails) {
                    intent.putExtra(CrashErrorActivity.EXTRA_DETAILS, details(error));
                }
                if (showRestartButton && restartActivity != null) {
                    // The class is passed by name, so the extra is a plain String.
                    // CrashErrorActivity shows its button only when this extra is present.
                    intent.putExtra(CrashErrorActivity.EXTRA_RESTART, restartActivity.getName());
                }
                context.startActivity(intent);
            }
            // Reached for every crash that is not passed to the earlier handler, whether or not
            // the screen was started, so the crashed process does not keep running.
            Process.killProcess(Process.myPid());
        });
    }

    /**
     * Builds the details text: the stack trace first. When trackActivities is on and
     * ActivityCollector.activitys is non-null, one line follows for each class name it holds.
     */
    private String details(Throwable error) {
        StringWriter text = new StringWriter();
        error.printStackTrace(new PrintWriter(text));
        if (trackActivities && ActivityCollector.activitys != null) {
            text.append("\nOpen screens:");
            for (Activity activity : ActivityCollector.activitys) {
                text.append("\n").append(activity.getClass().getName());
            }
        }
        return text.toString();
    }

    /**
     * getMyMemoryState fills in the importance of this process. Lower values mean more visible, so
     * foreground and visible both count, and anything ranked lower does not.
     */
    private static boolean inForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
