package com.welravia.global.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the app's local pages (privacy policy, user agreement). {@link #init(Activity)} sets
 * it up for the given screen: back steps through the page history first, then closes the screen.
 */
public class MyWebView extends WebView {
    private Activity activity;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        this.activity = activity;
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null) {
            if (canGoBack()) {
                goBack();
            } else {
                activity.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
