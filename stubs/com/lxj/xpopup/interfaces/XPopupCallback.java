// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.interfaces;

/** Called at the popup's moments; onBackPressed returns true when it handled the back key itself. */
public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
