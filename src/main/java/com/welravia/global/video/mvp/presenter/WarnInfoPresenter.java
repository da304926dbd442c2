/*
 * Fetches the warning list, marks a warning as read and deletes a warning by passing these
 * requests to WarnInfoMode and relaying results to WarnInfoView. Each request checks connectivity
 * first, gives the view a request-specific start signal, then registers success and error
 * consumers with the mode. interruptHttp forwards cancellation to the shared mode.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.WarnInfoBean;
import com.welravia.global.video.mvp.mode.WarnInfoMode;
import com.welravia.global.video.mvp.resultView.WarnInfoView;
import com.welravia.global.video.utils.ToastManager;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class WarnInfoPresenter extends BasePresenter<WarnInfoView> {
    private final WarnInfoMode mode;

    public WarnInfoPresenter() {
        mode = new WarnInfoMode();
    }

    //获取告警信息列表的网络请求
    public void getWarnInfoRequest(Map<String, String> headMap, Map<String, String> queryMap) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().loading();
        // headMap and queryMap go to the mode unchanged, and the whole WarnInfoBean is passed to
        // loadWarnListSuccess.
        mode.getWarnInfoRequest(headMap, queryMap, new Consumer<WarnInfoBean>() {
            @Override
            public void accept(WarnInfoBean warnInfoBean) throws Exception {
                if (getMvpView() != null) getMvpView().loadWarnListSuccess(warnInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().loadWarnListFailed(throwable.getMessage());
            }
        });
    }

    //修改告警信息已读状态的网络请求
    public void setHasReadRequest(Map<String, String> headMap, String id) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // setHasRead is the start signal here instead of loading, and it fires before the server
        // has confirmed anything.
        if (getMvpView() != null) getMvpView().setHasRead();
        mode.setHasReadRequest(headMap, id, new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                if (getMvpView() != null) getMvpView().setHasReadSuccess(baseBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Read-state errors use the inherited getMessage helper, whereas list and delete
                // errors pass throwable.getMessage() as is.
                if (getMvpView() != null) getMvpView().setHasReadFailed(getMessage(throwable));
            }
        });
    }

    //删除一条告警信息的网络请求
    public void deleteWarnInfoRequest(Map<String, String> headMap, String id) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // deleting is the start signal for removal, and the id is passed to the mode as given.
        if (getMvpView() != null) getMvpView().deleting();
        mode.deleteWarnInfoRequest(headMap, id, new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                if (getMvpView() != null) getMvpView().deleteSuccess(baseBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().deleteFailed(throwable.getMessage());
            }
        });
    }

    //中断下http通信
    public void interruptHttp() {
        // Only the mode is interrupted; this presenter holds no subscription of its own.
        mode.interruptHttp();
    }
}
