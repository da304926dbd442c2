// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.entity.UpdateError;

import java.io.File;

/** Shared state of the update flow and the apk install. */
public class _XUpdate {
    private static boolean showingPrompter;

    /** Set by the prompt dialog while it is up, so a second check does not prompt again. */
    public static void setIsShowUpdatePrompter(boolean showing) {
        showingPrompter = showing;
    }

    public static boolean isShowUpdatePrompter() {
        return showingPrompter;
    }

    /**
     * Hands the downloaded apk to the system installer. The file must be whole (the size the download
     * reported, when known). The FileProvider authority is "<package>.xupdate.fileprovider".
     */
    public static void startInstallApk(Context context, File apkFile, DownloadEntity downloadEntity) {
        long size = downloadEntity != null ? downloadEntity.getSize() : 0;
        if (apkFile == null || !apkFile.isFile() || (size > 0 && apkFile.length() != size)) {
            XUpdate.onUpdateError(new UpdateError(UpdateError.INSTALL_FAILED, "apk missing or incomplete: " + apkFile, null));
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".xupdate.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            XUpdate.onUpdateError(new UpdateError(UpdateError.INSTALL_FAILED, "cannot start the installer", e));
        }
    }
}
