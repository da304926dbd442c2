// Stand-in for the XXPermissions library (not served by the registry): written from this app's calls only.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for Android runtime permissions. When all are held the callback runs at once; otherwise a
 * headless fragment added to the activity requests the missing ones and reports the answer.
 */
public final class XXPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mAll = mPermissions;
        fragment.mMissing = missing.toArray(new String[0]);
        fragment.mCallback = callback;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /** Opens this app's page in the system settings, where permissions can be granted by hand. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Requests the permissions once attached, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5150;
        List<String> mAll;
        String[] mMissing;
        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Re-created by the system without its request: nothing to answer.
                remove();
            } else {
                requestPermissions(mMissing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // Refused and no rationale allowed: the user chose "don't ask again".
                    quick |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // Granted: the ones held before plus the ones allowed now.
            List<String> granted = new ArrayList<>(mAll);
            granted.removeAll(denied);
            OnPermission callback = mCallback;
            mCallback = null;
            remove();
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
            } else {
                if (!granted.isEmpty()) {
                    callback.hasPermission(granted, false);
                }
                callback.noPermission(denied, quick);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
