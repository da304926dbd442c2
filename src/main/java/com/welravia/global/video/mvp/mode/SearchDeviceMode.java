/*
 * Runs a device search with header and parameter maps on the io scheduler and returns the
 * SearchList on the main thread. It keeps one Disposable for interruptHttp.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.SearchList;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SearchDeviceMode {
    private Disposable disposable;

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * A new search overwrites the stored handle, so only the newest pending search can be
     * cancelled.
     */
    public void searchRequest(Map<String, String> headers, Map<String, String> params, Consumer<SearchList> onNext, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .searchDevice(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
