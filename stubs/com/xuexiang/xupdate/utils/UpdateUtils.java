// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;
import java.util.Locale;

public class UpdateUtils {
    private static final String PREFS = "xupdate_prefs";
    private static final String KEY_IGNORE_VERSION = "ignore_version";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The text the prompt shows: the size when known, then the update's description. */
    public static String getDisplayUpdateInfo(Context context, UpdateEntity entity) {
        StringBuilder info = new StringBuilder();
        if (entity.getSize() > 0) {
            info.append(String.format(Locale.CHINA, "新版本大小：%.1fM", entity.getSize() / 1048576f)).append("\n\n");
        }
        if (!TextUtils.isEmpty(entity.getUpdateContent())) {
            info.append(entity.getUpdateContent());
        }
        return info.toString();
    }

    /** Where the apk of this update is downloaded: <cache>/xupdate/<name from the url>. */
    public static File getApkFileByUpdateEntity(UpdateEntity entity) {
        String url = entity.getDownloadUrl() == null ? "" : entity.getDownloadUrl();
        int query = url.indexOf('?');
        String name = (query >= 0 ? url.substring(0, query) : url);
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = "update";
        }
        if (!name.endsWith(".apk")) {
            name += ".apk";
        }
        return new File(new File(XUpdate.getContext().getCacheDir(), "xupdate"), name);
    }

    /** True when this update's apk was downloaded whole (its size is known from the finished download). */
    public static boolean isApkDownloaded(UpdateEntity entity) {
        File apk = getApkFileByUpdateEntity(entity);
        return entity.getSize() > 0 && apk.isFile() && apk.length() == entity.getSize();
    }

    public static int dip2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The user skipped this version: later checks don't prompt for it. */
    public static void saveIgnoreVersion(Context context, String versionName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_IGNORE_VERSION, versionName).apply();
    }

    public static boolean isIgnoreVersion(Context context, String versionName) {
        return versionName != null
                && versionName.equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_IGNORE_VERSION, null));
    }
}
