// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The live activities, oldest first; AbstractMvpAppCompatActivity adds and removes itself. */
public class ActivityCollector {
    public static List<Activity> activitys = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    /** Finishes every tracked activity and forgets them. */
    public static void finishAll() {
        List<Activity> all = new ArrayList<>(activitys);
        activitys.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
