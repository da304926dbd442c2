/*
 * Issues district, device, broadcast and logout HTTP calls as RxJava subscriptions. Every method
 * follows the same path: get the client from HttpClientUtils for Constants.getHost(), call one
 * endpoint, run it on the io scheduler, then switch to the Android main thread before the caller's
 * onSuccess or onError runs. Each subscription is stored in one of five Disposable fields, grouped
 * by request kind, and interruptHttp disposes whatever those fields currently hold. Methods that
 * share a field replace each other's handle, so the order of calls decides which request stays
 * cancellable.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.DistrictTree;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.NvrDeviceListBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class DistrictTreeMode {

    /**
     * Holds the last subscription from request, logout or logout3_5_1.
     */
    private Disposable disposable;
    /**
     * Written by eight methods: getDeviceRequest, getTerminalInfo and the six broadcast apply,
     * confirm and break calls. Only the latest of them can be cancelled through this handle.
     */
    private Disposable deviceDisposable;
    /**
     * Written only by getNvrDeviceRequest, so no other method replaces this handle.
     */
    private Disposable nvrDeviceDisposable;
    /**
     * Written only by districtRequest.
     */
    private Disposable districtDisposable;
    /**
     * Shared by the nine lookups from districtinfoPage through getSysDvrNvrIpcInfo, so starting
     * any one of them replaces the handle of the one before.
     */
    private Disposable districtInfoDisposable;

    /**
     * Takes a path id plus an integer-valued parameter map, unlike the string maps used by the
     * tree and broadcast calls. The parsed DistrictinfoBean reaches onSuccess on the main thread.
     */
    public void districtinfoPage(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<DistrictinfoBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDistrictinfo(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Emits NvrInfoBean, the same type as getDistrictDvrAndNvr, but through the client's
     * getDistrictdeviceNvr call. It also writes districtInfoDisposable.
     */
    public void districtdeviceNvrPage(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<NvrInfoBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDistrictdeviceNvr(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * One of four lookups that emit IpcInfoMoreBean. The others are districtIpcInfo,
     * getSysDistrictIpcInfo and getSysDvrNvrIpcInfo. Each calls a different client method, but all
     * land in districtInfoDisposable.
     */
    public void dvrNvrIpcInfo(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<IpcInfoMoreBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDvrNvrIpcInfo(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Has the same shape as dvrNvrIpcInfo. If both are started one after the other, only the
     * second stays cancellable through interruptHttp.
     */
    public void districtIpcInfo(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<IpcInfoMoreBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDistrictIpcInfo(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Takes string-valued params and no id, and emits the generic BaseBean rather than a dedicated
     * result type.
     */
    public void getRootSysDistrictCode(Map<String, String> headers,  Map<String, String> params, Consumer<BaseBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getRootSysDistrictCode(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Uses string-valued params with no path id. The SysDistrictInfoBean result goes to onSuccess
     * on the main thread.
     */
    public void getListAndCountByParentCode(Map<String, String> headers, Map<String, String> params, Consumer<SysDistrictInfoBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getListAndCountByParentCode(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Shares the NvrInfoBean result type with districtdeviceNvrPage, but calls
     * getDistrictDvrAndNvr on the client.
     */
    public void getDistrictDvrAndNvr(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<NvrInfoBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDistrictDvrAndNvr(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Same id and integer-map input as districtIpcInfo, routed to the client's
     * getSysDistrictIpcInfo.
     */
    public void getSysDistrictIpcInfo(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<IpcInfoMoreBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getSysDistrictIpcInfo(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Last of the nine districtInfoDisposable writers; it reaches onSuccess with an
     * IpcInfoMoreBean.
     */
    public void getSysDvrNvrIpcInfo(Map<String, String> headers, String id,Map<String, Integer> params, Consumer<IpcInfoMoreBean> onSuccess, Consumer<Throwable> onError) {
        districtInfoDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getSysDvrNvrIpcInfo(headers, id, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * The only method that writes districtDisposable, so interruptHttp can cancel it apart from
     * the district info lookups, even while both are in flight.
     */
    public void districtRequest(Map<String, String> headers, Map<String, String> params, Consumer<GetDistricDeviceTreeBean> onSuccess, Consumer<Throwable> onError) {
        districtDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceIpcTree(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Needs only headers. It shares disposable with logout and logout3_5_1, so a logout started
     * while this request is pending takes over the handle.
     */
    public void request(Map<String, String> headers,
                        Consumer<DistrictTree> onSuccess,
                        Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDistrict(headers)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Example: calling this and then broadcastApply before the device list returns leaves
     * deviceDisposable pointing at the broadcast subscription. interruptHttp then cancels the
     * broadcast, while this request's onSuccess or onError can still fire.
     */
    public void getDeviceRequest(Map<String, String> headers, String id, Consumer<DeviceListBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceList(headers, id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Since only this method writes nvrDeviceDisposable, other calls in this class cannot take
     * away the ability to cancel it.
     */
    public void getNvrDeviceRequest(Map<String, String> headers, String id, Consumer<NvrDeviceListBean> onSuccess, Consumer<Throwable> onError) {
        nvrDeviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getNvrDeviceList(headers, id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }


    /**
     * Writes deviceDisposable, so it competes for that handle with the device list and broadcast
     * calls.
     */
    public void getTerminalInfo(Map<String, String> headers, String id, Consumer<TerminalInfo> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getTerminal(headers, id)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Emits the whole BroadcastApplyBean, whereas broadcastApply3_5_1 hands onSuccess only the
     * nested DataBean.
     */
    public void broadcastApply(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastApplyBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastApply(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Takes the same string-map input as broadcastApply, but the consumer is typed to
     * BroadcastApplyBean.DataBean, so the client call must already emit that inner type.
     */
    public void broadcastApply3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastApplyBean.DataBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastApply3_5_1(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * A confirm started before the apply result arrives replaces the apply's handle in
     * deviceDisposable.
     */
    public void broadcastConfirm(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastBaseBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastConfirm(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Unlike every other call here, the request body is a prebuilt okhttp RequestBody instead of a
     * string map, so the caller sets its content and media type.
     */
    public void broadcastConfirm3_5_1(Map<String, String> headers, RequestBody params, Consumer<BroadcastBaseBean.DataBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastConfirm3_5_1(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Emits the whole BroadcastBaseBean; broadcastBreak3_5_1 emits only its DataBean.
     */
    public void broadcastBreak(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastBaseBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastBreak(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Shares deviceDisposable with the other seven device and broadcast calls.
     */
    public void broadcastBreak3_5_1(Map<String, String> headers, Map<String, String> params, Consumer<BroadcastBaseBean.DataBean> onSuccess, Consumer<Throwable> onError) {
        deviceDisposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .broadcastBreak3_5_1(headers, params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Stores into disposable, replacing any handle left by request, so interruptHttp then cancels
     * the logout instead of a pending tree request.
     */
    public void logout(Map<String, String> headers, Consumer<BaseBean> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .logout(headers)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * Same as logout apart from the client method it calls.
     */
    public void logout3_5_1(Map<String, String> headers, Consumer<BaseBean> onSuccess, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .logout3_5_1(headers)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,onError);
    }

    /**
     * This cancels only the latest request held in each of the five handles checked here. A null
     * handle means that kind of request was never started. The isDisposed check skips handles
     * whose request already finished or was cancelled.
     */
    public void interruptHttp() {
        // The five checks are independent, so their order does not matter, and a null handle does
        // not stop the others from being disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (deviceDisposable != null && !deviceDisposable.isDisposed()) {
            deviceDisposable.dispose();
        }
        if (nvrDeviceDisposable != null && !nvrDeviceDisposable.isDisposed()) {
            nvrDeviceDisposable.dispose();
        }
        if (districtDisposable != null && !districtDisposable.isDisposed()) {
            districtDisposable.dispose();
        }
        if (districtInfoDisposable != null && !districtInfoDisposable.isDisposed()) {
            districtInfoDisposable.dispose();
        }
    }
}
