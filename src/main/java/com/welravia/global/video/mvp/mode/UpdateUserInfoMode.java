/*
 * Starts RxJava-backed HTTP calls for profile, password, phone-binding and verification-code
 * operations, each sent through the service from HttpClientUtils.getHttpUrl(Constants.getHost()).
 * Every method subscribes on the io scheduler and delivers the result or error to the caller's
 * consumers on the Android main thread, then stores the Disposable in a field. The two
 * low-password methods share updatedisposable and all others share disposable, so a new call
 * replaces the handle kept for the previous one. interruptHttp cancels whatever each field holds
 * at that moment.
 */
package com.welravia.global.video.mvp.mode;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.bean.UpdatePasswordBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

public class UpdateUserInfoMode {

    /**
     * Holds the subscription of the latest call other than the two low-password updates; each of
     * those methods overwrites it.
     */
    private Disposable disposable;
    /**
     * Separate handle for updateLowPassword and updateLowPassword3_5_1, so a profile or code
     * request does not replace the password request's handle.
     */
    private Disposable updatedisposable;


    public void request(Map<String, String> headers, UserInfoBean.DataBean body, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        // Only a versionCompare result of exactly 1 against "3.0.18" selects updateUserInfo2; 0,
        // -1 or any other value falls through to updateUserInfo. The version string is read from
        // SPUtils storage on every call.
        if (Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.0.18") == 1) {
            disposable = HttpClientUtils
                    .getHttpUrl(Constants.getHost()).updateUserInfo2(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseFun, throwableFun);
        } else {
            disposable = HttpClientUtils
                    .getHttpUrl(Constants.getHost()).updateUserInfo(headers, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseFun, throwableFun);
        }
    }

    /**
     * The Response wrapper lets the consumer read the HTTP status itself; with Retrofit, non-2xx
     * replies reach responseFun rather than throwableFun, which then gets network or parsing
     * failures.
     */
    public void updatePassword3_5_1(Map<String, String> headers, UserInfoBean.DataBean body, Consumer<Response<BaseBean>> responseFun, Consumer<Throwable> throwableFun) {
        // The user id is turned into a String by appending an empty string and sent alongside the
        // body.
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).updateUserInfo3_5_1(headers, Utils.getUserId() + "",body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    public void updateLowPassword(Map<String, String> headers, UpdatePasswordBean body, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        updatedisposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).updateLowPassword(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Same request body type as updateLowPassword but a different endpoint and a Response-wrapped
     * result; it shares updatedisposable, so starting one replaces the other's handle.
     */
    public void updateLowPassword3_5_1(Map<String, String> headers, UpdatePasswordBean body, Consumer<Response<BaseBean>> responseFun, Consumer<Throwable> throwableFun) {
        updatedisposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).updateLowPassword3_5_1(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    public void getMobileCode(String mobile, Map<String, String> params, Consumer<MobileCodeBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getMobileCode(mobile, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Takes no input: a new value from Utils.getRandomStr() is passed on each call.
     */
    public void getPictureCode3_5_1(Consumer<MobileCodeBean3> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getVerificationCode3_5_1(Utils.getRandomStr())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    public void getBindMobile(Map<String, String> headers, Map<String, String> body, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getBindMobile(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Unlike getBindMobile, the body map is passed through HttpClientUtils.uploadJson before
     * sending instead of going to the service as a map.
     */
    public void getBindMobile3_5_1(Map<String, String> headers, Map<String, String> body, Consumer<Response<BaseBean>> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).phoneBinding3_5_1(headers, HttpClientUtils.uploadJson(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    public void updateFirstPassword3_5_1(Map<String, String> headers, UserInfoBean.DataBean body, Consumer<Response<BaseBean>> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).updatePasswordNoOldPassword3_5_1(headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * The caller builds the complete RequestBody; no headers are added here.
     */
    public void forgetPassword3_5_1(RequestBody requestBody, Consumer<Response<BaseBean>> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).forgetPassword3_5_1(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }


    public void getMobileCode3_5_1(Map<String, String> params, Consumer<MobileCodeBean2> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getMobileCode3_5_1(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Can be called at any time, even before any request or twice, because null or already
     * disposed handles are skipped. Only the handles currently stored are cancelled, and after
     * disposal their consumers receive nothing further.
     */
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        if (updatedisposable != null && !updatedisposable.isDisposed())
            updatedisposable.dispose();
    }

}
