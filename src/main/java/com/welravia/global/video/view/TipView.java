package com.welravia.global.video.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Empty/error state shown over a list: "no data" (optionally with the server's message) or "no
 * connection". Hidden until one of the show methods is called; callers set the click (retry) action.
 */
public class TipView extends TextView {
    private static final String NO_DATA = "暂无数据";
    private static final String NO_CONNECT = "网络连接失败";

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setVisibility(GONE);
    }

    public void showNoData() {
        show(NO_DATA);
    }

    /** Shows the given message, or the plain "no data" text when it is empty. */
    public void showNoData(String msg) {
        show(TextUtils.isEmpty(msg) ? NO_DATA : msg);
    }

    public void showNoConnect() {
        show(NO_CONNECT);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }
}
