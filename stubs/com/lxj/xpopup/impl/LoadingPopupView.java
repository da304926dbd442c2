// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A spinning ProgressBar with an optional text under it, on a dark rounded box. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(dp(20), dp(20), dp(20), dp(20));
        box.setBackground(roundRect(0xCC333333, dp(8)));
        box.addView(new ProgressBar(getContext()));
        if (!TextUtils.isEmpty(title)) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, dp(10), 0, 0);
            box.addView(text);
        }
        addView(box);
    }
}
