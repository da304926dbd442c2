/*
 * Fetches record lists through either the plain endpoint or the 3_5_1 cloud endpoint, each parsed
 * into its own bean type. Results come back on the main thread, and the last request's Disposable
 * is kept so interruptHttp can cancel it.
 */
package com.welravia.global.video.mvp.mode;

import com.welravia.global.video.bean.RecordList;
import com.welravia.global.video.bean.RecordList2;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RecordListMode {
    private Disposable disposable;
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * queryParams is passed through as is. This is the only call here that yields RecordList.
     */
    public void getReordList(Map<String, String> headers, Map<String, String> queryParams,Consumer<RecordList> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getRecordList(headers,queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
    /**
     * Despite the shared name stem, this calls getCloudRecordList3_5_1 and yields RecordList2.
     * Both variants store into disposable, so the later call is the one interruptHttp can cancel.
     */
    public void getReordList3_5_1(Map<String, String> headers, Map<String, String> queryParams, Consumer<RecordList2> onNext, Consumer<Throwable> onError){
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .getCloudRecordList3_5_1(headers,queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
