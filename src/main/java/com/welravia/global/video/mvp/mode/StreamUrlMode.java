/*
 * Groups the calls for device and terminal lookup, stream URLs, start and stop talk, broadcast
 * apply, confirm and break, and device space. Each request method sends to Constants.getHost on
 * the io scheduler and calls back on the main thread. Its Disposable goes into one of six fields
 * that interruptHttp disposes. stopTalkRequest alone picks its endpoint from a version string
 * saved in SPUtils, and it keeps no Disposable.
 */
package com.welravia.global.video.mvp.mode;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.bean.DeviceSpaceBean;
import com.welravia.global.video.bean.StartTalkBody;
import com.welravia.global.video.bean.StreamUrlBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class StreamUrlMode {
    /**
     * Several handles are shared. disposable serves both stream URL calls and both device space
     * calls. disposableStartTalk serves startTalkRequest and broadcastConfirm3_5_1, and
     * disposableGetTerminalInfo serves both getTerminalInfo overloads. A later call in a group
     * overwrites the earlier handle.
     */
    private Disposable disposable, disposableStartTalk, disposableGetTerminalInfo, disposableGetInfo, disposableApplyTalk , disposableStopTalk;

    /**
     * Each check is independent, so the order of disposal does not matter. The null checks cover
     * fields whose request was never started.
     */
    public void interruptHttp() {

        if (disposableGetInfo != null && !disposableGetInfo.isDisposed()) {
            disposableGetInfo.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableStartTalk != null && !disposableStartTalk.isDisposed()) {
            disposableStartTalk.dispose();
        }
        if (disposableGetTerminalInfo != null && !disposableGetTerminalInfo.isDisposed()) {
            disposableGetTerminalInfo.dispose();
        }
        if (disposableApplyTalk != null && !disposableApplyTalk.isDisposed()) {
            disposableApplyTalk.dispose();
        }
        if (disposableStopTalk != null && !disposableStopTalk.isDisposed()) {
            disposableStopTalk.dispose();
        }
    }

    /**
     * deviceId is passed to getDeviceIpcInfo alongside the header map.
     */
    public void getDeviceIpcInfoRequest(Map<String, String> headers, String deviceId, Consumer<DeviceIpcInfo> onNext, Consumer<Throwable> onError) {
        // This handle is the only value ever stored in disposableGetInfo, since no other method
        // writes that field.
        disposableGetInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceIpcInfo(headers, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * This overload sends only headers and userId. The one below adds a params map.
     */
    public void getTerminalInfo(Map<String, String> headers, String userId, Consumer<TerminalInfo> onNext, Consumer<Throwable> onError) {
        disposableGetTerminalInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getTerminal(headers, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    public void getTerminalInfo(Map<String, String> headers,Map<String, String> params, String userId, Consumer<TerminalInfo> onNext, Consumer<Throwable> onError) {
        // The argument order passed to getTerminal differs from this method's own: userId comes
        // before params.
        disposableGetTerminalInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getTerminal(headers, userId,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Parameters are sent as a map, and the consumer gets the full StreamUrlBean.
     */
    public void getStreamUrlRequest(Map<String, String> headers, Map<String, String> params, Consumer<StreamUrlBean> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getStreamUrl(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * This takes a prepared RequestBody, so the caller decides its content and media type. The
     * consumer gets StreamUrlBean.DataBean, not the whole bean.
     */
    public void getStreamUrlRequestNew(Map<String, String> headers, RequestBody body, Consumer<StreamUrlBean.DataBean> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getStreamUrl3_5_1(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * This shares disposableStartTalk with broadcastConfirm3_5_1, so the later of the two replaces
     * the other's handle.
     */
    public void startTalkRequest(Map<String, String> headers, StartTalkBody body, Consumer<BaseBean> onNext, Consumer<Throwable> onError) {
        disposableStartTalk = HttpClientUtils.getHttpUrl(Constants.getHost())
                .startTerminal(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * Neither branch keeps the returned Disposable, so interruptHttp cannot cancel a stop request,
     * and onNext or onError still run when it completes.
     */
    public void stopTalkRequest(Map<String, String> headers, StartTalkBody body, Consumer<BaseBean> onNext, Consumer<Throwable> onError) {
        // The saved "version" string is read again on every call. Only a return of exactly 1
        // selects stopTerminal2.
        if(Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.0.18")==1){ //比较版本   1：大于3.0.18
            HttpClientUtils.getHttpUrl(Constants.getHost())
                    .stopTerminal2(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError);
        }else{
            // Any other return from versionCompare lands here, sending the same headers and body
            // to the older stopTerminal endpoint.
            HttpClientUtils.getHttpUrl(Constants.getHost())
                    .stopTerminal(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError);
        }

    }

    /**
     * This writes disposableStartTalk, replacing a stored startTalkRequest handle if one is
     * pending.
     */
    public void broadcastConfirm3_5_1(Map<String, String> headers, RequestBody body, Consumer<BroadcastBaseBean.DataBean> onNext, Consumer<Throwable> onError){
        disposableStartTalk =  HttpClientUtils.getHttpUrl(Constants.getHost()) .broadcastConfirm3_5_1(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * Apply sends a params map, whereas confirm sends a RequestBody. The result is
     * BroadcastApplyBean.DataBean.
     */
    public void broadcastApply3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastApplyBean.DataBean> onNext, Consumer<Throwable> onError){
        disposableApplyTalk =  HttpClientUtils.getHttpUrl(Constants.getHost()) .broadcastApply3_5_1(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * This is the only method that writes disposableStopTalk.
     */
    public void broadcastBreak3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastBaseBean.DataBean> onNext, Consumer<Throwable> onError){
        disposableStopTalk =  HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastBreak3_5_1(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * deviceId is passed with the headers. The handle shares the disposable field with the stream
     * URL calls, so starting one replaces the other.
     */
    public void getDeviceSpace(Map<String, String> headers, String deviceId, Consumer<DeviceSpace> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceSpace(headers, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * The 3_5_1 form delivers a List of DeviceSpaceBean. An empty list reaches onNext unchanged,
     * because nothing here checks its size.
     */
    public void getDeviceSpace3_5_1(Map<String, String> headers, String deviceId, Consumer<List<DeviceSpaceBean>> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceSpace3_5_1(headers, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
