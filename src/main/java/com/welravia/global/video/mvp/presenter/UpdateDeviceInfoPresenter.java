/*
 * Sends device rename and device-info update requests to UpdateDeviceInfoMode and passes the
 * results back to UpdateDeviceInfoView. Each request method checks connectivity, signals loading
 * on the view, then hands the mode two RxJava consumers: one for the result bean and one for the
 * error. Apart from the mode, the presenter holds no request state. interruptHttp forwards
 * cancellation to the same mode instance that started the requests.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.UpdateDevNameBean;
import com.welravia.global.video.bean.UpdateDeviceInfoBean;
import com.welravia.global.video.mvp.mode.UpdateDeviceInfoMode;
import com.welravia.global.video.mvp.resultView.UpdateDeviceInfoView;
import com.welravia.global.video.utils.ToastManager;

import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.RequestBody;

public class UpdateDeviceInfoPresenter extends BasePresenter<UpdateDeviceInfoView> {
    /**
     * Created once per presenter, so interruptHttp reaches the same mode that started the
     * requests.
     */
    private final UpdateDeviceInfoMode mode;

    public UpdateDeviceInfoPresenter() {
        mode = new UpdateDeviceInfoMode();
    }

    //请求修改设备名称
    public void updateDeviceNameRequest(Map<String, String> headerMap, RequestBody requestBody) {
        // With no connection the method shows a toast and returns before loading(), so the view
        // gets neither a loading signal nor any callback.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().loading();
        mode.rqUpdateDevName(headerMap, requestBody, new Consumer<UpdateDevNameBean>() {
            @Override
            public void accept(UpdateDevNameBean updateDevNameBean) throws Exception {
                // The view is looked up again inside the callback because the result arrives after
                // this method has returned.
                if (getMvpView() != null) getMvpView().updateSuccess(updateDevNameBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
            }
        });
    }

    //请求修改设备信息
    public void updateDeviceInfoRequest(Map<String, String> headerMap, DeviceListBean.DataBean dataBean) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().loading();
        mode.request(headerMap, dataBean, new Consumer<UpdateDeviceInfoBean>() {
            @Override
            public void accept(UpdateDeviceInfoBean updateDeviceInfoBean) throws Exception {
                // Both this request and the rename request report success through updateSuccess,
                // each passing its own bean type.
                if (getMvpView() != null) getMvpView().updateSuccess(updateDeviceInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
            }
        });
    }

    //请求修改Nvr设备信息，成功时不通知界面
    public void updateNvrDeviceInfoRequest(Map<String, String> headerMap, DeviceListBean.DataBean dataBean) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().loading();
        // The success consumer is empty, so after loading() the view hears back from this
        // presenter only on failure.
        mode.updateNvrInfoRequest(headerMap, dataBean, new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
            }
        });
    }

    //中断下http通信
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
