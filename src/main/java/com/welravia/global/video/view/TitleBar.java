package com.welravia.global.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.global.video.R;

/**
 * Title bar: a back image on the left, a centred title and, on the right, an optional second text
 * ("select all") followed by a text or an image. Text is white on colorPrimary; on a light
 * background set with {@link #setBackground(int)} it turns dark. Setters return the bar so calls chain.
 */
public class TitleBar extends FrameLayout {
    private final ImageView ivLeft;
    private final TextView tvCenter;
    private final LinearLayout llRight;
    private final TextView tvRightOne;
    private final TextView tvRight;
    private final ImageView ivRight;
    private OnLeftClickListener leftListener;
    private OnRightClickListener rightListener;
    private OnRightAllClickListener rightAllListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bar = dp(48);
        setMinimumHeight(bar);
        ivLeft = new ImageView(context);
        ivLeft.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.view_back));
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivLeft, new LayoutParams(bar, bar, Gravity.START | Gravity.CENTER_VERTICAL));

        tvCenter = text(18);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = dp(96);
        addView(tvCenter, lp);

        llRight = new LinearLayout(context);
        llRight.setGravity(Gravity.CENTER_VERTICAL);
        llRight.setVisibility(GONE);
        tvRightOne = text(15);
        tvRightOne.setVisibility(GONE);
        tvRight = text(15);
        ivRight = new ImageView(context);
        ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivRight.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivRight.setVisibility(GONE);
        llRight.addView(tvRightOne, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bar));
        llRight.addView(tvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bar));
        llRight.addView(ivRight, new LinearLayout.LayoutParams(bar, bar));
        addView(llRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        ivLeft.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onClickLeft();
        });
        OnClickListener right = v -> {
            if (rightListener != null) rightListener.onClickRight();
        };
        tvRight.setOnClickListener(right);
        ivRight.setOnClickListener(right);
        tvRightOne.setOnClickListener(v -> {
            if (rightAllListener != null) rightAllListener.onClickRightAll();
        });
        setBackground(getResources().getColor(R.color.colorPrimary));
    }

    private TextView text(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** Sets the background colour; text and back image become dark on a light colour, else white. */
    public TitleBar setBackground(int color) {
        setBackgroundColor(color);
        int fg = ColorUtils.calculateLuminance(color) > 0.6 ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE;
        tvCenter.setTextColor(fg);
        tvRight.setTextColor(fg);
        tvRightOne.setTextColor(fg);
        ivLeft.setColorFilter(fg, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public TitleBar setCenterText(String text) {
        tvCenter.setText(text);
        return this;
    }

    /** Shows or hides the right part (its text or image). */
    public TitleBar setRightVisible(boolean visible) {
        llRight.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** Shows an image on the right instead of the right text. */
    public TitleBar setRightImage(int resId) {
        ivRight.setImageDrawable(AppCompatResources.getDrawable(getContext(), resId));
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        return this;
    }

    /** Shows a text on the right instead of the right image. */
    public TitleBar setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
        return this;
    }

    /** The second right text, left of the right text; a tap on it goes to OnRightAllClickListener. */
    public TitleBar setRightOneText(String text) {
        tvRightOne.setText(text);
        return this;
    }

    public TitleBar setRightTextOVisible(boolean visible) {
        tvRightOne.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setOnLeftClickListener(OnLeftClickListener listener) {
        leftListener = listener;
        return this;
    }

    public TitleBar setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
        return this;
    }

    public TitleBar setOnRightAllClickListener(OnRightAllClickListener listener) {
        rightAllListener = listener;
        return this;
    }

    public interface OnLeftClickListener {
        void onClickLeft();
    }

    public interface OnRightClickListener {
        void onClickRight();
    }

    public interface OnRightAllClickListener {
        void onClickRightAll();
    }
}
