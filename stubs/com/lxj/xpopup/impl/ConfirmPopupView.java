// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Title, content and a cancel / confirm button pair; either button closes the popup and calls its listener. */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                            OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
        this.confirmText = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    /**
     * Returns no layout because this stub builds the title, content and buttons in code in
     * onCreate, whereas XPopup inflates its own confirm layout resource.
     */
    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(dp(270));
        box.setPadding(dp(20), dp(16), dp(20), dp(8));
        box.setBackground(roundRect(Color.WHITE, dp(10)));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 18, Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            box.addView(titleView);
        }
        TextView contentView = text(content, 15, 0xFF555555);
        contentView.setPadding(0, dp(12), 0, dp(12));
        box.addView(contentView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        if (!hideCancel) {
            buttons.addView(button(cancelText, 0xFF666666, v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }));
        }
        buttons.addView(button(confirmText, XPopup.getPrimaryColor(), v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }));
        box.addView(buttons);
        addView(box);
    }

    private TextView text(CharSequence s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    private TextView button(CharSequence s, int color, View.OnClickListener click) {
        TextView b = text(s, 16, color);
        b.setPadding(dp(16), dp(10), dp(8), dp(10));
        b.setOnClickListener(click);
        return b;
    }
}
