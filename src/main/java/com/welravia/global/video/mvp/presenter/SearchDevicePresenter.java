/*
 * Runs the search for devices by name through SearchDeviceMode and reports each phase to the view.
 * The view gets searching before the request, then searchSuccess with the SearchList or
 * searchFailed with the text that the inherited getMessage makes from the throwable. The network
 * check comes first, so offline neither the view nor the mode is called.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.SearchList;
import com.welravia.global.video.mvp.mode.SearchDeviceMode;
import com.welravia.global.video.mvp.resultView.SearchDeviceView;
import com.welravia.global.video.utils.ToastManager;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Presenter for the device search. Offline calls stop at a toast, and every callback checks
 * getMvpView() for null first.
 */
public class SearchDevicePresenter extends BasePresenter<SearchDeviceView> {
    private final SearchDeviceMode mode;

    public SearchDevicePresenter() {
        mode = new SearchDeviceMode();
    }

    //按设备名称搜索设备
    public void searchDeviceRequest(Map<String, String> headMap, Map<String, String> queryMap) {
        // When offline the toast is the only feedback; the view never enters its searching state,
        // so nothing has to reset it.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().searching();
        mode.searchRequest(headMap, queryMap, new Consumer<SearchList>() {
            @Override
            public void accept(SearchList searchList) throws Exception {
                if (getMvpView() != null) getMvpView().searchSuccess(searchList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().searchFailed(getMessage(throwable));
            }
        });
    }

    //中断下http通信
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
