// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup: this view, inflated from getImplLayoutId() (or built in onCreate), shown in a full-window
 * transparent Dialog over an optional shadow. Touches outside it and the back key dismiss it as the
 * PopupInfo says.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into the popup; 0 when onCreate builds the views. */
    protected abstract int getImplLayoutId();

    /** Called once after inflation. */
    protected void onCreate() {
    }

    /** Where the popup sits in the full-window container: centred, filling it where its layout's root says match_parent. */
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        ViewGroup.LayoutParams root = getChildCount() > 0 ? getChildAt(0).getLayoutParams() : null;
        int width = root != null && root.width == ViewGroup.LayoutParams.MATCH_PARENT ? root.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = root != null && root.height == ViewGroup.LayoutParams.MATCH_PARENT ? root.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    public BasePopupView show() {
        final XPopupCallback callback = popupInfo.callback;
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
            dialog = new Dialog(dialogContext(getContext()), android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if ((callback == null || !callback.onBackPressed()) && popupInfo.dismissOnBackPressed) {
                        BasePopupView.this.dismiss();
                    }
                }
            };
            FrameLayout container = new FrameLayout(getContext());
            container.setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
            container.setOnClickListener(v -> {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            });
            setClickable(true); // touches on the popup itself don't reach the container
            container.addView(this, getPopupLayoutParams());
            dialog.setContentView(container);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onDismiss();
                }
            });
        }
        if (!dialog.isShowing()) {
            if (callback != null) {
                callback.beforeShow();
            }
            dialog.show();
            if (callback != null) {
                callback.onShow();
            }
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void delayDismiss(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, delay);
    }

    /** A Dialog needs an Activity's window: use the Activity behind a wrapped context when there is one. */
    private static Context dialogContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }

    protected int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    protected static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
