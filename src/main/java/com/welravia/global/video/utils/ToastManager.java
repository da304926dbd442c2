package com.welravia.global.video.utils;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.global.video.base.MyApplication;

/**
 * Toast管理类
 */

public class ToastManager {
    /**
     * Starts at -1 so the first show always creates a Toast.
     */
    private static int    toastGravity = -1;
    /**
     * The icon the reused Toast carries, 0 for none.
     */
    private static int    toastIcon = 0;
    private static Toast mToast;

    /**
     * 显示toast
     */
    public static void show(String text) {
        show(text, Gravity.BOTTOM);
    }

    /**
     * 显示toast
     */
    public static void show(String text, int gravity) {
        show(text, gravity, 0);
    }

    public static void show(String text, int gravity, int icon) {
        show(text, gravity, icon, 0);
    }

    public static void show(String text, int gravity, int icon, int location) {
        // Posting to the main thread lets callers use this from any thread. The static fields are
        // only touched inside this runnable.
        MyApplication.getMainHandler().post(() -> {
            Toast toast;
            // One Toast is reused and rebuilt only when the gravity changes or an icon is shown or
            // was, so a new message replaces the text of the one being shown.
            if (null == mToast || gravity != toastGravity || icon != 0 || toastIcon != 0) {
                toastGravity = gravity;
                toastIcon = icon;
                mToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
            }
            toast = mToast;
            // Gravity.BOTTOM keeps the default position.
            if (gravity != Gravity.BOTTOM) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.setText(text);

            // 首先判断有没有设置图标，如果有再添加
            // ImageView,如果没有就直接显示toast
            if (icon != 0) {
                LinearLayout mToastView = (LinearLayout) toast.getView();
                ImageView img = new ImageView(MyApplication.getContext());
                img.setImageResource(icon);
                // location is the child index, so 0 puts the icon before the text.
                mToastView.addView(img, location);
            }
            toast.show();
        });
    }
}
