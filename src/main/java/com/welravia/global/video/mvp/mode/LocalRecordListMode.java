/*
 * Requests device info and local recording data (record lists, video info, playback and teardown)
 * through the HTTP client for Constants.getHost(). Each request is an RxJava subscription run on
 * the io scheduler, with results delivered on the Android main thread. getDeviceInfo keeps its own
 * handle, the six record calls share one, and interruptHttp disposes both.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.DeviceInfo;
import com.welravia.global.video.bean.LocalRecordList;
import com.welravia.global.video.bean.LocalRecordPlay;
import com.welravia.global.video.bean.LocalVideoInfo;
import com.welravia.global.video.bean.TearDownInfo;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;

/** 本地录像Model **/
public class LocalRecordListMode {

    /**
     * Kept apart from disposable, so a record-list or playback call started after getDeviceInfo
     * does not take away the ability to cancel the device request.
     */
    private Disposable disposableDeviceInfo;
    /**
     * Shared by all six record methods. For example, starting getLocalRecordPlay while
     * getLocalRecordList is pending leaves only the playback request cancellable.
     */
    private Disposable disposable;

    public void getDeviceInfo(Map<String, String> headers, String id, Consumer<DeviceInfo> onSuccess, Consumer<Throwable> onError) {
        disposableDeviceInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceInfo(headers, id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Its LocalRecordList result and any error reach the consumers on the main thread because of
     * the observeOn step.
     */
    public void getLocalRecordList(Map<String, String> headers, Map<String, String> params, Consumer<LocalRecordList> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getLocalRecordList(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    public void getLocalVideoInfo(Map<String, String> headers, Map<String, String> params, Consumer<LocalVideoInfo> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getLocalVideoInfo(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public void getLocalRecordPlay(Map<String, String> headers, Map<String, String> params, Consumer<LocalRecordPlay> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getLocalRecordPlay(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }
    /**
     * Hands onSuccess the inner LocalRecordPlay.DataBean instead of the whole LocalRecordPlay.
     */
    public void getLocalRecordPlay3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<LocalRecordPlay.DataBean> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getLocalRecordPlay3_5_1(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Also overwrites disposable, so once it starts, interruptHttp can no longer cancel a playback
     * request that is still pending.
     */
    public void  getTearDown(Map<String, String> headers, Map<String, String> params, Consumer<TearDownInfo> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getTearDown(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * onSuccess receives the Retrofit Response itself with a Void body, so the caller must judge
     * the outcome from that response, for example its status code.
     */
    public void  getTearDown3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<Response<Void>> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getTearDown3_5_1(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }


    /**
     * Each handle is checked on its own. A null disposableDeviceInfo, meaning getDeviceInfo was
     * never called, does not stop the record request from being disposed.
     */
    public void interruptHttp() {
        if (disposableDeviceInfo != null && !disposableDeviceInfo.isDisposed()) {
            disposableDeviceInfo.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
