// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.service;

import java.io.File;

/** Download progress for the prompter; onCompleted returns true to have the apk installed now. */
public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
