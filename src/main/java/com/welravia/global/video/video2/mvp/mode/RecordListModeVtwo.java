/*
 * Fetches a device's storage space and a record list over HTTP off the main thread, and hands the
 * results to the caller's consumers on the main thread. interruptHttp cancels whichever of the two
 * latest calls is still running.
 */
package com.welravia.global.video.video2.mvp.mode;

import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.video2.bean.RecordListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 録画リストMVP Mode
 */

public class RecordListModeVtwo {
  /**
   * One field per request type, each overwritten by the next call of that type.
   */
  private Disposable disposableDeviceSpace;
  private Disposable disposable;

  public void getDeviceSpace(Map<String, String> headers, String nodeCode, Consumer<DeviceSpace> consumer, Consumer<Throwable> consumerError) {
    disposableDeviceSpace = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getDeviceSpace(headers, nodeCode)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * queryMap is forwarded unchanged as the record list query.
   */
  public void getRecordList(Map<String, String> headers, Map<String, String> queryMap, Consumer<RecordListBean> consumer, Consumer<Throwable> consumerError) {
    disposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getRecordListVtwo(headers, queryMap)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * Null and already-disposed subscriptions are skipped, so this may run before any request or
   * more than once.
   */
  public void interruptHttp() {
    if (disposableDeviceSpace != null && !disposableDeviceSpace.isDisposed()) {
      disposableDeviceSpace.dispose();
    }
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
