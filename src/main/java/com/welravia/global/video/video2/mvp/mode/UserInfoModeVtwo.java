/*
 * Sends the logout and user-info HTTP requests on the IO scheduler and delivers the results to the
 * caller's consumers on the Android main thread, with interruptHttp cancelling the one tracked
 * call.
 */
package com.welravia.global.video.video2.mvp.mode;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * ユーザ関連MVP Mode
 */

public class UserInfoModeVtwo {
  /**
   * Shared by both requests: starting one replaces the reference to the other, so interruptHttp
   * can only cancel whichever started last.
   */
  private Disposable disposable;

  public void logoutVtwo(Map<String, String> headers, Map<String, String> queryMap, Consumer<BaseBean> consumer, Consumer<Throwable> consumerError) {
    disposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .logoutVtwo(headers, queryMap)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void getUserInfoRequest(Map<String, String> headers, String userId, Consumer<UserInfoBean> consumer, Consumer<Throwable> consumerError) {
    disposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getUserInfo(headers, userId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * Skips a null or already-disposed subscription, so it may be called before any request.
   */
  public void interruptHttp() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
