// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/** The network side, given by the app in XUpdate.get().setIUpdateHttpService(..). */
public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    /** Downloads url into the file path/fileName. */
    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
