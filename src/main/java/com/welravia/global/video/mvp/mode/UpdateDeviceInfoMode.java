/*
 * Sends device edit requests: a rename that uses a RequestBody, an info update from a
 * DeviceListBean.DataBean, and an Nvr info update. The info update picks one of two endpoints from
 * the version string stored under "version" in SPUtils. The device calls share one Disposable and
 * the Nvr call has its own, so interruptHttp can cancel the latest request of each.
 */
package com.welravia.global.video.mvp.mode;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.UpdateDevNameBean;
import com.welravia.global.video.bean.UpdateDeviceInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class UpdateDeviceInfoMode {
    /**
     * disposable is written by both rqUpdateDevName and request, so whichever starts later
     * replaces the other's handle.
     */
    private Disposable disposable,disposableNvr;

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableNvr != null && !disposableNvr.isDisposed()) {
            disposableNvr.dispose();
        }
    }

    public void rqUpdateDevName(Map<String, String> headers, RequestBody body, Consumer<UpdateDevNameBean> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .updateDeviceName(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public void request(Map<String, String> headers, DeviceListBean.DataBean body, Consumer<UpdateDeviceInfoBean> onNext, Consumer<Throwable> onError){
        // The stored version is read on every call. Only a result of exactly 1 sends the DataBean
        // to updateDeviceInfo2.
        if(Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.0.18")==1){ //比较版本   1：大于3.0.18
            disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                    .updateDeviceInfo2(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError);

        }else {
            // Every other comparison result sends the same body to the older updateDeviceInfo
            // endpoint. Both branches store their handle in disposable, so either one can be
            // cancelled.
            disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                    .updateDeviceInfo(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError);
        }
    }
    /**
     * body has the same DataBean type as in request, but it goes to updateNvrDeviceInfo and the
     * reply is parsed only as BaseBean.
     */
    public void updateNvrInfoRequest(Map<String, String> headers, DeviceListBean.DataBean body, Consumer<BaseBean> onNext, Consumer<Throwable> onError){
        disposableNvr =  HttpClientUtils.getHttpUrl(Constants.getHost())
                .updateNvrDeviceInfo(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
