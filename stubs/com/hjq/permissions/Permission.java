// Stand-in for the XXPermissions library (not served by the registry): written from this app's calls only.
package com.hjq.permissions;

import android.Manifest;

/** The permission names the app asks for. */
public final class Permission {
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
