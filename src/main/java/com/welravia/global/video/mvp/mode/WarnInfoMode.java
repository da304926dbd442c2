/*
 * Loads, marks as read and deletes warning entries over HTTP, each request subscribed on the io
 * scheduler and reported to the caller's consumers on the Android main thread. Each operation
 * keeps its own Disposable, so a list load, a read-mark and a delete can be in flight together,
 * and interruptHttp cancels all three stored handles.
 */
package com.welravia.global.video.mvp.mode;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.WarnInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WarnInfoMode {

    private Disposable disposable;
    /**
     * Separate from disposable so marking an entry read does not replace the handle of a running
     * list load.
     */
    private Disposable setHasReadDisposable;
    private Disposable deleteDisposable;

    public void getWarnInfoRequest(Map<String, String> headers, Map<String, String> params, Consumer<WarnInfoBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getWarnInfo(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Picks one of three endpoints for the same alarmId. Utils.is3_5_1 is checked first and wins
     * regardless of the stored version; otherwise a versionCompare result of exactly 1 against
     * "3.0.18" chooses updateWarnInfo2, and any other result updateWarnInfo.
     */
    public void setHasReadRequest(Map<String, String> headers, String alarmId, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        if (Utils.is3_5_1) {
            // The 3_5_1 endpoint also receives the literal "put" as a third argument.
            setHasReadDisposable = HttpClientUtils
                    .getHttpUrl(Constants.getHost()).updateWarnInfo3_5_1(headers, alarmId, "put")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseFun, throwableFun);
        } else if (Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.0.18") == 1) {
            setHasReadDisposable = HttpClientUtils
                    .getHttpUrl(Constants.getHost()).updateWarnInfo2(headers, alarmId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseFun, throwableFun);
        } else {
            setHasReadDisposable = HttpClientUtils
                    .getHttpUrl(Constants.getHost()).updateWarnInfo(headers, alarmId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseFun, throwableFun);
        }
    }

    /**
     * Deletion has no version branch; the same endpoint is used whatever is3_5_1 or the stored
     * version hold.
     */
    public void deleteWarnInfoRequest(Map<String, String> headers, String alarmId, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        deleteDisposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).deleteWarnInfo(headers, alarmId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Null or already disposed handles are skipped, so the call works before any request and when
     * repeated.
     */
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        if (setHasReadDisposable != null && !setHasReadDisposable.isDisposed())
            setHasReadDisposable.dispose();
        if (deleteDisposable != null && !deleteDisposable.isDisposed())
            deleteDisposable.dispose();
    }
}
