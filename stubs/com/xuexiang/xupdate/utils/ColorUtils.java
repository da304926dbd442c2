// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

public class ColorUtils {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /** True when white text reads better on this colour (perceived brightness under half). */
    public static boolean isColorDark(int color) {
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness < 128;
    }
}
