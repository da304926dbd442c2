// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;

/**
 * One update check: asks updateUrl through the app's IUpdateHttpService, parses the answer and, when
 * there is an update, shows the prompter (or, in auto mode, downloads and installs). It is also the
 * prompter's proxy for the download.
 */
public class UpdateManager implements IUpdateProxy {
    private final Context context;
    private final String updateUrl;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnFileDownloadListener downloadListener;
    private String downloadingUrl;
    private boolean cancelled;

    private UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        parser = builder.parser;
        prompter = builder.prompter;
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }

    private void update() {
        XUpdate x = XUpdate.get();
        if (_XUpdate.isShowUpdatePrompter()) {
            return; // a prompt is already up
        }
        if (x.httpService == null || parser == null || updateUrl == null) {
            fail(UpdateError.CHECK_NET_REQUEST, "XUpdate is not set up (http service, parser or url missing)", null);
            return;
        }
        if (x.wifiOnly && !onWifi()) {
            fail(UpdateError.CHECK_NO_WIFI, "not on Wi-Fi", null);
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onMain(() -> onChecked(result));
            }

            @Override
            public void onError(Throwable throwable) {
                fail(UpdateError.CHECK_NET_REQUEST, "update check failed", throwable);
            }
        };
        if (x.isGet) {
            x.httpService.asyncGet(updateUrl, x.params, callback);
        } else {
            x.httpService.asyncPost(updateUrl, x.params, callback);
        }
    }

    private void onChecked(String json) {
        if (_XUpdate.isShowUpdatePrompter()) {
            return; // an earlier check, answered first, is already prompting
        }
        UpdateEntity entity;
        try {
            entity = parser.parseJson(json);
        } catch (Exception e) {
            fail(UpdateError.CHECK_PARSE, "cannot parse: " + json, e);
            return;
        }
        if (entity == null || !entity.isHasUpdate()
                || (entity.isIgnorable() && UpdateUtils.isIgnoreVersion(context, entity.getVersionName()))) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, "no new version", null);
        } else if (XUpdate.get().autoMode || prompter == null) {
            startDownload(entity, null);
        } else {
            prompter.showPrompt(entity, this, new PromptEntity());
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void backgroundDownload() {
        // In this stub, backgrounding only drops the prompt's listener: the download keeps
        // running, but no progress is shown anywhere until the install or the error. The XUpdate
        // library instead carries on the download in its download service and shows the progress
        // in a notification.
        downloadListener = null;
    }

    @Override
    public void cancelDownload() {
        cancelled = true;
        downloadListener = null;
        if (downloadingUrl != null) {
            XUpdate.get().httpService.cancelDownload(downloadingUrl);
        }
    }

    /** Downloads the apk into the cache folder (UpdateUtils.getApkFileByUpdateEntity) and installs it when done. */
    @Override
    public void startDownload(UpdateEntity entity, OnFileDownloadListener listener) {
        downloadListener = listener;
        cancelled = false;
        downloadingUrl = entity.getDownloadUrl();
        File apk = UpdateUtils.getApkFileByUpdateEntity(entity);
        apk.getParentFile().mkdirs();
        XUpdate.get().httpService.download(downloadingUrl, apk.getParent(), apk.getName(), new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                onMain(() -> {
                    if (downloadListener != null) {
                        downloadListener.onStart();
                    }
                });
            }

            @Override
            public void onProgress(float progress, long total) {
                onMain(() -> {
                    if (downloadListener != null) {
                        downloadListener.onProgress(progress, total);
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                onMain(() -> {
                    if (cancelled) {
                        return;
                    }
                    entity.getDownLoadEntity().setSize(file.length());
                    if (downloadListener == null || downloadListener.onCompleted(file)) {
                        _XUpdate.startInstallApk(context, file, entity.getDownLoadEntity());
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onMain(() -> {
                    if (cancelled) {
                        return;
                    }
                    if (downloadListener != null) {
                        downloadListener.onError(throwable);
                    }
                    XUpdate.onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, "download failed: " + entity.getDownloadUrl(), throwable));
                });
            }
        });
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void fail(int code, String message, Throwable cause) {
        onMain(() -> XUpdate.onUpdateError(new UpdateError(code, message, cause)));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
