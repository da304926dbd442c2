package com.welravia.global.video.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

/**
 * The navigation bar (on-screen Back/Home buttons) during full-screen play.
 */
public class NavBarUtils {

    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** True when the bar takes part of the display, i.e. the whole display is larger than the app's area. */
    public static boolean hasNavBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /** Hides the bar; a swipe from the edge shows it for a moment. */
    public static void hideBottomUIMenu(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_FLAGS);
    }

    public static void showBottomUIMenu(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_FLAGS);
    }
}
