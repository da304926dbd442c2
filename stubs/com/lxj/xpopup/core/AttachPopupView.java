// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/** A popup as wide as the Builder's atView, right below it (or above it for PopupPosition.Top). */
public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        View atView = popupInfo.atView;
        int width = atView != null && atView.getWidth() > 0 ? atView.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    /** Moves the popup next to atView, in the coordinates of the full-window container. */
    private void place() {
        View atView = popupInfo.atView;
        if (atView == null || !(getParent() instanceof View)) {
            return;
        }
        int[] at = new int[2];
        int[] container = new int[2];
        atView.getLocationOnScreen(at);
        ((View) getParent()).getLocationOnScreen(container);
        setTranslationX(at[0] - container[0]);
        float y = at[1] - container[1];
        setTranslationY(popupInfo.popupPosition == PopupPosition.Top ? y - getHeight() : y + atView.getHeight());
    }
}
