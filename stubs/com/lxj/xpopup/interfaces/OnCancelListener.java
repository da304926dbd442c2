// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
