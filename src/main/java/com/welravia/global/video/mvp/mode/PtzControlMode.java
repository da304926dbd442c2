/*
 * Issues the ptzControl requests in an older form and a Vtwo form, off the main thread, and
 * delivers replies on it. One shared Disposable lets interruptHttp cancel whichever request was
 * started last.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.video2.bean.BaseVtwoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PtzControlMode {
    private Disposable disposable;
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    /**
     * headers and params are forwarded unchanged, and the reply is parsed as BaseBean.
     */
    public void ptzControlRequest(Map<String, String> headers,Map<String, String> params, Consumer<BaseBean> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .ptzControl(headers,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * This takes the same inputs as ptzControlRequest but calls a different endpoint and parses
     * the reply as BaseVtwoBean. A caller switching variants must also change its onNext type.
     */
    public void ptzControlVtwoRequest(Map<String, String> headers,Map<String, String> params, Consumer<BaseVtwoBean> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .ptzVtwoControl(headers,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
