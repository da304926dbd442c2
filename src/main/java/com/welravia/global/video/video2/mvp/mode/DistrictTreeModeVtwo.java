/*
 * Issues district, device-list, NVR-device-list and logout HTTP requests, each running on the IO
 * scheduler with results delivered to the caller's consumers on the Android main thread. Every
 * method stores the returned Disposable in a field. interruptHttp disposes any of these that are
 * still active, which stops later callbacks from reaching the caller once it has been called.
 */
package com.welravia.global.video.video2.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.NvrDeviceListBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.video2.bean.DistrictTreeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DistrictTreeModeVtwo {
  /**
   * Each field holds only the latest subscription of its kind; calling the same request again
   * replaces the reference, so an earlier call that is still running can no longer be disposed
   * here.
   */
  private Disposable disposable;
  private Disposable deviceDisposable;
  private Disposable nvrDeviceDisposable;
  /**
   * Shared by logout and logout3_5_1, so whichever of the two ran last is the one interruptHttp
   * can cancel.
   */
  private Disposable logoutDisposable;

  /**
   * headers and queryMap go straight to the district endpoint; consumerError receives network or
   * parsing failures, which keeps RxJava from sending them to its global error handler.
   */
  public void request(Map<String, String> headers, Map<String, String> queryMap, Consumer<DistrictTreeBean> consumer, Consumer<Throwable> consumerError) {
    disposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getDistrictVtwo(headers, queryMap)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void getDeviceRequest(Map<String, String> headers, String disId, Consumer<DeviceListBean> consumer, Consumer<Throwable> consumerError) {
    deviceDisposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getDeviceList(headers, disId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void getNvrDeviceRequest(Map<String, String> headers, String disId, Consumer<NvrDeviceListBean> consumer, Consumer<Throwable> consumerError) {
    nvrDeviceDisposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getNvrDeviceList(headers, disId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void logout(Map<String, String> headers, Consumer<BaseBean> consumer, Consumer<Throwable> consumerError) {
    logoutDisposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .logout(headers)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void logout3_5_1(Map<String, String> headers, Consumer<BaseBean> consumer, Consumer<Throwable> consumerError) {
    logoutDisposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .logout3_5_1(headers)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * Can be called before any request or more than once, because null and already-disposed fields
   * are skipped.
   */
  public void interruptHttp() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }

    if (deviceDisposable != null && !deviceDisposable.isDisposed()) {
      deviceDisposable.dispose();
    }
    if (nvrDeviceDisposable != null && !nvrDeviceDisposable.isDisposed()) {
      nvrDeviceDisposable.dispose();
    }
    if (logoutDisposable != null && !logoutDisposable.isDisposed()) {
      logoutDisposable.dispose();
    }
  }
}
