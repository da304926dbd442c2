// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.enums;

/** Side of the atView an attached popup shows on. */
public enum PopupPosition {
    Top, Bottom
}
