/*
 * Connects LocalRecordListView to LocalRecordListMode: each method starts one request with the
 * caller's header and request maps and hands the result or error to the view's matching callback.
 * The device info, record list and video info requests share one list loading signal, while
 * playback has its own play loading signal. Play and tear-down use Utils.is3_5_1 to choose between
 * the 3_5_1 and older request forms. Callbacks check the view again, so responses that arrive
 * after it is gone are dropped.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.mvp.mode.LocalRecordListMode;
import com.welravia.global.video.mvp.resultView.LocalRecordListView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;

import java.util.Map;

public class LocalRecordListPresenter extends BasePresenter<LocalRecordListView> {
    /**
     * A single mode instance serves every request, so interruptHttp reaches the same one.
     */
    private final LocalRecordListMode mode;

    public LocalRecordListPresenter() {
        this.mode = new LocalRecordListMode();
    }

    public void getDeviceInfo(Map<String, String> headerMap, String id) {
        // Only this method checks connectivity. When offline it toasts and returns without any
        // view callback, so the view is never put into its loading state.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }
        mode.getDeviceInfo(headerMap, id,
                deviceBean -> {
                    if (getMvpView() != null) {
                        getMvpView().getDeviceInfoSuccess(deviceBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().getDeviceInfoFail(throwable.getMessage());
                    }
                });
    }

    public void getLocalRecordList(Map<String, String> headerMap, Map<String, String> requestMap) {
        // Sends the same getRecordListLoading signal as getDeviceInfo and getLocalVideoInfo, so
        // the view sees one loading signal for three different requests.
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }
        mode.getLocalRecordList(headerMap, requestMap,
                recordList -> {
                    if (getMvpView() != null) {
                        getMvpView().getLocalRecordListSuccess(recordList);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        // throwable.getMessage() can be null, and the view then receives null.
                        getMvpView().getLocalRecordListFail(throwable.getMessage());
                    }
                });
    }

    public void getLocalVideoInfo(Map<String, String> headerMap, Map<String, String> requestMap) {
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }
        mode.getLocalVideoInfo(headerMap, requestMap,
                localVideoInfo -> {
                    if (getMvpView() != null) {
                        getMvpView().getLocalVideoInfoSuccess(localVideoInfo);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().getLocalVideoInfoFail(throwable.getMessage());
                    }
                });
    }

    public void getLocalRecordPlay(Map<String, String> headerMap, Map<String, String> requestMap) {
        // playLoading is sent before the version branch, so it fires for both request forms.
        if (getMvpView() != null) {
            getMvpView().playLoading();
        }
        // The 3_5_1 form reports failure through getMessage(throwable), and the older form through
        // the raw throwable.getMessage().
        if (Utils.is3_5_1) {
            mode.getLocalRecordPlay3_5_1(headerMap, requestMap,
                    localRecordPlay -> {
                        if (getMvpView() != null) {
                            getMvpView().getLocalRecordPlaySuccess3_5_1(localRecordPlay);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().getLocalRecordPlayFail3_5_1(getMessage(throwable));
                        }
                    });
        } else {
            mode.getLocalRecordPlay(headerMap, requestMap,
                    localRecordPlay -> {
                        if (getMvpView() != null) {
                            getMvpView().getLocalRecordPlaySuccess(localRecordPlay);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().getLocalRecordPlayFail(throwable.getMessage());
                        }
                    });
        }
    }

    public void getTearDownPlay(Map<String, String> headerMap, Map<String, String> requestMap) {
        // No loading callback is sent for tear-down. In the 3_5_1 form the response is ignored and
        // getTearDownSuccess3_5_1 takes no argument, while the older form passes tearDownInfo on.
        if (Utils.is3_5_1) {
            mode.getTearDown3_5_1(headerMap, requestMap,
                    response -> {
                        if (getMvpView() != null) {
                            getMvpView().getTearDownSuccess3_5_1();
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().getTearDownFail3_5_1(throwable.getMessage());
                        }
                    });
        } else {
            mode.getTearDown(headerMap, requestMap,
                    tearDownInfo -> {
                        if (getMvpView() != null) {
                            getMvpView().getTearDownSuccess(tearDownInfo);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().getTearDownFail(throwable.getMessage());
                        }
                    });
        }
    }

    public void interruptHttp() {
        // Delegates to the mode created in the constructor.
        mode.interruptHttp();
    }


}
