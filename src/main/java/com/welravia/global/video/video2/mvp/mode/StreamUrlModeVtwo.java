/*
 * Wraps the HTTP calls behind live video and talk: device IPC info, terminal info, the stream URL,
 * starting and stopping talk, and the broadcast apply, confirm and break calls. Each request runs
 * on the IO scheduler and reports to the caller's consumers on the Android main thread. Most
 * methods keep their Disposable in a field so interruptHttp can cancel them, but stopTalkRequest
 * keeps none, and broadcastConfirm3_5_1 shares a field with startTalkRequest. The stop call
 * chooses between two endpoints by comparing a version string read from shared preferences.
 */
package com.welravia.global.video.video2.mvp.mode;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.StartTalkBody;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.bean.StreamUrlVtwoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * ストリームURL MVP Mode
 */

public class StreamUrlModeVtwo {
  private Disposable disposable;
  private Disposable disposableGetInfo;
  private Disposable disposableStartTalk;
  /**
   * disposableApplyTalk tracks broadcastApply3_5_1 and disposableStopTalk tracks
   * broadcastBreak3_5_1; stopTalkRequest uses neither.
   */
  private Disposable disposableApplyTalk, disposableStopTalk;
  private Disposable disposableGetTerminalInfo;


  public void getDeviceIpcInfoRequest(Map<String, String> headers, String nodeCode, Consumer<DeviceIpcInfo> consumer, Consumer<Throwable> consumerError) {
    disposableGetInfo = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getDeviceIpcInfo(headers, nodeCode)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void getTerminalInfo(Map<String, String> headers, String userId, Consumer<TerminalInfo> consumer, Consumer<Throwable> consumerError) {
    disposableGetTerminalInfo = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getTerminal(headers, userId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }


  /**
   * Only the latest stream URL request is held in disposable; a second call before the first
   * finishes leaves the first one beyond the reach of interruptHttp.
   */
  public void getStreamUrlRequest(Map<String, String> headers, Map<String, String> queryMap, Consumer<StreamUrlVtwoBean> consumer, Consumer<Throwable> consumerError) {
    disposable = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .getStreamUrlVtwo(headers, queryMap)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * Writes disposableStartTalk, which broadcastConfirm3_5_1 also writes, so after both run only
   * the later one can be interrupted.
   */
  public void startTalkRequest(Map<String, String> headers, StartTalkBody body, Consumer<BaseBean> consumer, Consumer<Throwable> consumerError) {
    disposableStartTalk = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .startTerminal(headers, body)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * The subscription is not stored, so interruptHttp has no handle on it and its consumers still
   * run when the response arrives.
   */
  public void stopTalkRequest(Map<String, String> headers, StartTalkBody body, Consumer<BaseBean> consumer, Consumer<Throwable> consumerError) {
    String deviceVer = SPUtils.getInstance().getString("version");
    int compare = Utils.versionCompare(deviceVer, "3.0.18");
    // Only a result of exactly 1 selects stopTerminal2; any other result, such as 0 or -1, falls
    // through to stopTerminal, and both paths use the same headers, body and consumers.
    if (compare == 1) {
      //3.0.18版本以上采用新接口方式

      HttpClientUtils
        .getHttpUrl(Constants.getHost())
        .stopTerminal2(headers, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, consumerError);
    } else {
      //原始版本按原接口方式
      HttpClientUtils
        .getHttpUrl(Constants.getHost())
        .stopTerminal(headers, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, consumerError);
    }
  }

  /**
   * Takes a prebuilt okhttp RequestBody, unlike the apply and break calls, which send a string
   * map; the response type is the inner DataBean of BroadcastBaseBean.
   */
  public void broadcastConfirm3_5_1(Map<String, String> headers, RequestBody body, Consumer<BroadcastBaseBean.DataBean> consumer, Consumer<Throwable> consumerError) {
    disposableStartTalk = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .broadcastConfirm3_5_1(headers, body)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  /**
   * Sends body as a string map, reports a BroadcastApplyBean.DataBean and is tracked in
   * disposableApplyTalk.
   */
  public void broadcastApply3_5_1(Map<String, String> headers, Map<String, String> body, Consumer<BroadcastApplyBean.DataBean> consumer, Consumer<Throwable> consumerError) {
    disposableApplyTalk = HttpClientUtils
      .getHttpUrl(Constants.getHost())
      .broadcastApply3_5_1(headers, body)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(consumer, consumerError);
  }

  public void broadcastBreak3_5_1(Map<String, String> headers, Map<String, String> body, Consumer<BroadcastBaseBean.DataBean> consumer, Consumer<Throwable> consumerError){
    disposableStopTalk = HttpClientUtils
            .getHttpUrl(Constants.getHost())
            .broadcastBreak3_5_1(headers, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, consumerError);
  }

  /**
   * Disposes every stored subscription that is still active; null or finished ones are skipped, so
   * calling it early or twice does nothing extra.
   */
  public void interruptHttp() {
    if (disposableGetInfo != null && !disposableGetInfo.isDisposed()) {
      disposableGetInfo.dispose();
    }
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    if (disposableStartTalk != null && !disposableStartTalk.isDisposed()) {
      disposableStartTalk.dispose();
    }
    if (disposableApplyTalk != null && !disposableApplyTalk.isDisposed()) {
      disposableApplyTalk.dispose();
    }
    if (disposableStopTalk != null && !disposableStopTalk.isDisposed()) {
      disposableStopTalk.dispose();
    }

    if (disposableGetTerminalInfo != null && !disposableGetTerminalInfo.isDisposed()) {
      disposableGetTerminalInfo.dispose();
    }
  }
}
