// Stand-in for the ImmersionBar library (not served by the registry): written from this app's calls only.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar for one activity: the content is laid out under a status bar tinted black
 * with the given alpha, with dark or light icons. With keyboardEnable the content is padded by the
 * soft keyboard's height so inputs at the bottom stay visible; the listener hears show/hide.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private boolean mDarkFont;
    private float mAlpha;
    private boolean mKeyboardEnable;
    private OnKeyboardListener mKeyboardListener;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    /** 0 = fully transparent status bar, 1 = opaque black. */
    public ImmersionBar statusBarAlpha(float alpha) {
        mAlpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(Math.round(mAlpha * 255), 0, 0, 0));
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        if (mKeyboardEnable || mKeyboardListener != null) {
            if (mKeyboardEnable) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            decor.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardWatcher(decor, window.findViewById(android.R.id.content)));
        }
    }

    /** Compares the visible frame with the window height after every layout. */
    private final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View mDecor;
        private final View mContent;
        private final Rect mFrame = new Rect();
        private int mBaseline; // the gap with no keyboard (e.g. a navigation bar)
        private int mHeight;

        KeyboardWatcher(View decor, View content) {
            mDecor = decor;
            mContent = content;
        }

        @Override
        public void onGlobalLayout() {
            mDecor.getWindowVisibleDisplayFrame(mFrame);
            int gap = mDecor.getHeight() - mFrame.bottom;
            boolean popup = gap > mDecor.getHeight() / 4;
            if (!popup) {
                mBaseline = Math.max(gap, 0);
            }
            int height = popup ? gap - mBaseline : 0;
            if (height == mHeight) {
                return;
            }
            mHeight = height;
            if (mKeyboardEnable && mContent != null) {
                mContent.setPadding(mContent.getPaddingLeft(), mContent.getPaddingTop(),
                        mContent.getPaddingRight(), height);
            }
            if (mKeyboardListener != null) {
                mKeyboardListener.onKeyboardChange(popup, height);
            }
        }
    }

    public interface OnKeyboardListener {
        void onKeyboardChange(boolean isPopup, int keyboardHeight);
    }
}
