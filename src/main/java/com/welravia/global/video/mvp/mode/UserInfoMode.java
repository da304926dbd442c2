/*
 * Fetches the user profile and logs the user out over HTTP, in an older and a 3_5_1 form of each,
 * with calls run on the io scheduler and results passed to the caller's consumers on the Android
 * main thread.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UserInfoMode {

    /**
     * Shared by all four requests; each call overwrites it, so interruptHttp cancels only the most
     * recent one.
     */
    private Disposable disposable;

    public void getUserInfoRequest(Map<String, String> headers, String username, Consumer<UserInfoBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getUserInfo(headers, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Unlike getUserInfoRequest, the consumer receives UserInfoBean.DataBean directly rather than
     * the outer UserInfoBean.
     */
    public void getUserInfoRequest3_5_1(Map<String, String> headers, String username, Consumer<UserInfoBean.DataBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).getUserInfo3_5_1(headers, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    public void logout(Map<String, String> headers, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).logout(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Uses the same BaseBean consumer type as logout, so callers can switch between the two
     * without changing handlers.
     */
    public void logout3_5_1(Map<String, String> headers, Consumer<BaseBean> responseFun, Consumer<Throwable> throwableFun) {
        disposable = HttpClientUtils
                .getHttpUrl(Constants.getHost()).logout3_5_1(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseFun, throwableFun);
    }

    /**
     * Skips a null or already disposed handle, so it can run before any request or more than once.
     */
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

}
