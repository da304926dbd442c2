/*
 * Wraps two cloud recording HTTP calls as RxJava subscriptions. Each method gets the client for
 * Constants.getHost() and calls one endpoint. It runs the call on the io scheduler, passes the
 * result or error to the caller's consumers on the Android main thread, and keeps the subscription
 * so interruptHttp can cancel it.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.CloudFileBean;
import com.welravia.global.video.bean.CloudStreamBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/** 云录像Model **/
public class CasCadeMode {

    /**
     * Both request methods write this field, so it holds only the subscription started last.
     */
    private Disposable disposable;

    public void getCloudFile(Map<String, String> headers, Map<String, String> params, Consumer<CloudFileBean> onSuccess, Consumer<Throwable> onError) {
        // observeOn comes after subscribeOn, so onSuccess and onError run on the main thread and
        // may touch views; without it they would run on an io thread.
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getCloudFile(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    public void getCloudStream(Map<String, String> headers, Map<String, String> params,  Consumer<CloudStreamBean> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getCloudStream(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Disposing means the pending onSuccess or onError is no longer called. A null handle means
     * neither request has been started yet.
     */
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
