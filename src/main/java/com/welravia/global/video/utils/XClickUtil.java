package com.welravia.global.video.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Guard against double taps: a second tap on the same view within the interval is reported so the
 * caller can drop it. (The same rule that {@link com.welravia.global.video.annotation.SingleClick}
 * marks on methods; no aspect applies that annotation in this build, callers ask here.)
 */
public class XClickUtil {

    private static long lastClickTime;
    private static Integer lastClickViewId;

    public static boolean isFastDoubleClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        int viewId = view.getId();
        if (lastClickViewId != null && viewId == lastClickViewId && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        lastClickViewId = viewId;
        return false;
    }
}
