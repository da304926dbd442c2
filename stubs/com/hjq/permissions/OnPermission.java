// Stand-in for the XXPermissions library (not served by the registry): written from this app's calls only.
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request. */
public interface OnPermission {
    /** granted: the permissions held; all: true when every requested one is held. */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the permissions refused; quick: true when one was refused for good (no dialog shown). */
    void noPermission(List<String> denied, boolean quick);
}
