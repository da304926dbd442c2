/*
 * Sends logout requests on the io scheduler and reports the outcome on the main thread. It keeps
 * the latest subscription so interruptHttp can dispose it.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LogoutMode {
    private Disposable disposable;

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Both logout variants write the same field, so a second call replaces the first call's handle
     * and only the newer one can be cancelled.
     */
    public void logout(Map<String, String> headers, Consumer<BaseBean> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .logout(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * This adds a params map next to the headers. The result type is still BaseBean, so the same
     * consumer works for both variants.
     */
    public void logoutVtwo(Map<String, String> headers, Map<String, String> params, Consumer<BaseBean> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .logoutVtwo(headers,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
