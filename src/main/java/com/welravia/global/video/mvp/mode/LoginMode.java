/*
 * Wraps the login-related HTTP calls so a caller can start them and later cancel them. Each
 * request method builds a service for a host taken from Constants and calls one endpoint. It runs
 * that call on the RxJava io scheduler and hands the result or error to the caller's consumers on
 * the Android main thread. The returned Disposable is kept in one of four fields, and
 * interruptHttp disposes whatever those fields hold, which stops later callbacks from reaching the
 * consumers.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.GetTokenBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileLoginBean;
import com.welravia.global.video.bean.MyVersionBean;
import com.welravia.global.video.bean.ServerAddressBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.z.cityselect.bean.PlatformBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class LoginMode {
    /**
     * The handles are grouped by purpose, not one per call. disposableGetAddress is written by six
     * methods (server address, platform, both mobile-code calls and both SMS calls). disposable is
     * written by the two token calls and getMyversion, disposableGetInfo by the three user-info
     * calls, and disposableGetCode only by getCodeRequest. A new call overwrites its field, so
     * only the latest request in each group can be cancelled through it.
     */
    private Disposable disposableGetAddress, disposableGetCode , disposable , disposableGetInfo;

    /**
     * The null checks let this run before any request has started. The isDisposed checks skip
     * handles already disposed, so a second call does nothing.
     */
    public void interruptHttp() {
        if (disposableGetAddress != null && !disposableGetAddress.isDisposed()) {
            disposableGetAddress.dispose();
        }
        if (disposableGetCode != null && !disposableGetCode.isDisposed()) {
            disposableGetCode.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableGetInfo != null && !disposableGetInfo.isDisposed()) {
            disposableGetInfo.dispose();
        }
    }

    /**
     * Unlike most calls here, this one goes to the center host, not the regular host. The server
     * address reaches onNext on the main thread, so the consumer may update views directly.
     */
    public void getServerAddressRequest(String serverCode, Consumer<ServerAddressBean> onNext, Consumer<Throwable> onError) {
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getCenterHost())
                .getServerAddress(serverCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * This also uses the center host and shares disposableGetAddress with getServerAddressRequest,
     * so starting one replaces the handle of the other.
     */
    public void getPlatformAddressRequest(Consumer<PlatformBean> onNext, Consumer<Throwable> onError) {
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getCenterHost())
                .getPlatformAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }


    /**
     * The reply arrives as a raw ResponseBody, not a parsed bean, so onNext has to read the body
     * itself. randomStr is forwarded unchanged.
     */
    public void getCodeRequest(String randomStr, Consumer<ResponseBody> onNext, Consumer<Throwable> onError) {
        disposableGetCode = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getCode(randomStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * The result type MobileCodeBean differs from the MobileCodeBean2 of the 3_5_1 variant, so
     * switching variants also means changing the onNext consumer.
     */
    public void getMobileCode(String phone,Consumer<MobileCodeBean> onNext, Consumer<Throwable> onError) {
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getMobileCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * The 3_5_1 variants take their arguments as a parameter map instead of a path value.
     */
    public void getMobileCode3_5_1(Map<String, String> params, Consumer<MobileCodeBean2> onNext, Consumer<Throwable> onError) {
        // This writes the same disposableGetAddress field as the older call and the SMS calls.
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getMobileCode3_5_1(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * params goes to the endpoint unchanged. Both SMS variants yield MobileLoginBean, so one
     * onNext consumer can serve either.
     */
    public void postMobileSms(Map<String, String> params, Consumer<MobileLoginBean> onNext , Consumer<Throwable> onError){
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getHost())
                .postMobileSms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    public void postMobileSms3_5_1(Map<String, String> params, Consumer<MobileLoginBean> onNext , Consumer<Throwable> onError){
        disposableGetAddress = HttpClientUtils.getHttpUrl(Constants.getHost())
                .postMobileSms3_5_1(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }


    /**
     * The token calls share the disposable field with getMyversion. If a version check starts
     * while a token request is pending, only the version check stays cancellable through
     * interruptHttp.
     */
    public void getTokenRequest(Map<String, String> params, Consumer<GetTokenBean> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * Headers and body travel as two separate maps here, while getTokenRequest sends one params
     * map.
     */
    public void getNewTokenRequest(Map<String, String> headers,Map<String, String> body, Consumer<GetTokenBean> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getNewToken(headers,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Only headers are sent; there is no body or query map.
     */
    public void getMyversion(Map<String, String> headers, Consumer<MyVersionBean> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getMyversion(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * username is passed alongside the header map to getUserInfo.
     */
    public void getUserInfoRequest(Map<String, String> headers, String username, Consumer<UserInfoBean> onNext, Consumer<Throwable> onError) {
        disposableGetInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getUserInfo(headers, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public void getUserInfoVtoRequest(Map<String, String> headers, Map<String, String> params, Consumer<UserInfoVtwoBean> onNext, Consumer<Throwable> onError){
        disposableGetInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getUserInfoVto(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * The consumer receives the inner UserInfoBean.DataBean type, not the UserInfoBean that
     * getUserInfoRequest yields.
     */
    public void getUserInfoRequest3_5_1(Map<String, String> headers, String username, Consumer<UserInfoBean.DataBean> onNext, Consumer<Throwable> onError) {
        disposableGetInfo = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getUserInfo3_5_1(headers, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
