/*
 * Gives XUpdate HTTP access through OkHttpUtils: asyncGet performs the version check and download
 * fetches the APK file. asyncGet does not send the params map passed in and instead uses fixed
 * appNumber and currentVersion values, handing the raw response text to the callback. download
 * forwards start, progress, success and error to the library's DownloadCallback. On its first
 * progress callback it also stores the total size under "fileSize" in SPUtils, which
 * MyUpdateDialog.isApkDownloadeds later compares with the file on disk.
 */
package com.welravia.global.video.view.XUpdate;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.log.EasyLog;
import com.welravia.global.video.utils.LogManager;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * XUpdate的OkHttp网络访问实现
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    /**
     * Reset at the start of each download and set by its first progress callback, so the total
     * size is saved once per download.
     */
    private boolean isTotal = false;

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        Map<String, String> queryParams = new HashMap<>();
        // These fixed query values replace the params argument, which is not sent.
        queryParams.put("appNumber", "4302");
        queryParams.put("currentVersion", "1.1.6");
        OkHttpUtils.get()
                .url(url)
                .params(queryParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed check is logged with its URL and message, then passed to the
                        // library's callback.
                        EasyLog.e(new StringBuffer().append("接口方法：" + url).append(" ").append("请求结果：" + e.getMessage()));
                        LogManager.e("版本更新错误：" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogManager.e("版本更新：" + response);
                        // The response body goes to the callback unchanged, and the library hands
                        // that text on to its parser.
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
    }

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        isTotal = false;
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // 首次回调时记录文件总大小
                        if (!isTotal) {
                            isTotal = true;
                            // Only the first reported total is stored, and isApkDownloadeds later
                            // checks the downloaded file's length against it.
                            SPUtils.getInstance().put("fileSize", total);
                        }


                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        EasyLog.e(new StringBuffer().append("接口方法：" + url).append("请求结果：" + e.getMessage()));
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // onBefore runs before the request is sent, and it reports onStart so the
                        // dialog can switch to its progress bar.
                        callback.onStart();
                    }
                });
    }

    @Override
    public void cancelDownload(String url) {

    }

}
