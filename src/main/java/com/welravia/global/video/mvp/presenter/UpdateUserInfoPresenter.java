/*
 * Drives account changes by passing view input to UpdateUserInfoMode and relaying results to
 * UpdateUserInfoView. The changes are user-info and password updates, first-time and forgotten
 * passwords, phone binding, and mobile and picture codes. Every method first checks connectivity
 * and returns after a toast if offline. Several methods choose between two mode calls with
 * Utils.is3_5_1 or Utils.compare3_5_1: the 3_5_1 path hands the view the whole retrofit Response,
 * and the other path hands it a parsed BaseBean. Depending on the method, errors reach the view
 * either as throwable.getMessage() or through the inherited getMessage helper.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.bean.UpdatePasswordBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.mode.UpdateUserInfoMode;
import com.welravia.global.video.mvp.resultView.UpdateUserInfoView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;

import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

public class UpdateUserInfoPresenter extends BasePresenter<UpdateUserInfoView> {
    /**
     * One mode per presenter; interruptHttp cancels through it.
     */
    private final UpdateUserInfoMode mode;

    public UpdateUserInfoPresenter() {
        mode = new UpdateUserInfoMode();
    }

    //更新用户信息
    public void updateUserInfoRequest(Map<String, String> headerMap, UserInfoBean.DataBean dataBean) {
        // When offline, a toast is shown and nothing else happens, not even startRequest.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // startRequest is sent before branching, so the view gets it on either path.
        if (getMvpView() != null) getMvpView().startRequest();
        // The flag is read at call time, so changing it between calls switches both the mode call
        // and the view callbacks that are used.
        if (Utils.is3_5_1) {
            // This path passes the whole retrofit Response, status and headers included, to
            // updatePasswordSuccess3_5_1 rather than just a body.
            mode.updatePassword3_5_1(headerMap, dataBean, new Consumer<Response<BaseBean>>() {
                @Override
                public void accept(Response<BaseBean> response) throws Exception {
                    if (getMvpView() != null) getMvpView().updatePasswordSuccess3_5_1(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The message is passed on as returned, and Throwable.getMessage() can be
                    // null.
                    if (getMvpView() != null)
                        getMvpView().updatePasswordFailed3_5_1(throwable.getMessage());
                }
            });
        } else {
            // On the older path the parsed BaseBean goes to updateSuccess and the raw error
            // message goes to updateFailed.
            mode.request(headerMap, dataBean, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    if (getMvpView() != null) getMvpView().updateSuccess(baseBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
                }
            });
        }
    }

    //更新用户信息
    public void updateUserInfoRequestOld(Map<String, String> headerMap, UserInfoBean.DataBean dataBean) {
        // Runs the same steps as updateUserInfoRequest, with the same flag check and the same view
        // callbacks.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().startRequest();
        if (Utils.is3_5_1) {
            mode.updatePassword3_5_1(headerMap, dataBean, new Consumer<Response<BaseBean>>() {
                @Override
                public void accept(Response<BaseBean> response) throws Exception {
                    if (getMvpView() != null) getMvpView().updatePasswordSuccess3_5_1(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null)
                        getMvpView().updatePasswordFailed3_5_1(throwable.getMessage());
                }
            });
        } else {
            mode.request(headerMap, dataBean, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    if (getMvpView() != null) getMvpView().updateSuccess(baseBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
                }
            });
        }
    }

    //3.5.1网络请求，设置登录密码
    public void updateFirstPassword3_5_1(Map<String, String> headerMap, UserInfoBean.DataBean dataBean) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().startRequest();
        // There is no flag check here: this request always uses the 3_5_1 mode call and the
        // Response-based callbacks.
        mode.updateFirstPassword3_5_1(headerMap, dataBean, new Consumer<Response<BaseBean>>() {
            @Override
            public void accept(Response<BaseBean> response) throws Exception {
                if (getMvpView() != null) getMvpView().updatePasswordSuccess3_5_1(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null)
                    getMvpView().updatePasswordFailed3_5_1(getMessage(throwable));
            }
        });
    }

    //更新用户登录密码
    public void updateLowPassword(Map<String, String> headerMap, UpdatePasswordBean updatePasswordBean) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().startRequest();
        // This branches on compare3_5_1 instead of is3_5_1. The values 0 and 1 take the
        // Response-based call, and any other value, for example -1 or 2, falls through to the
        // older updateLowPassword.
        if (Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1) {
            mode.updateLowPassword3_5_1(headerMap, updatePasswordBean, new Consumer<Response<BaseBean>>() {
                @Override
                public void accept(Response<BaseBean> response) throws Exception {
                    if (getMvpView() != null) getMvpView().updatePasswordSuccess3_5_1(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Unlike updateFirstPassword3_5_1, this 3_5_1 branch passes
                    // throwable.getMessage() directly, which can be null.
                    if (getMvpView() != null) getMvpView().updatePasswordFailed3_5_1(throwable.getMessage());
                }
            });
        } else {
            // Success and failure share updateSuccess and updateFailed with the user-info update,
            // so the view gets the same callbacks for both.
            mode.updateLowPassword(headerMap, updatePasswordBean, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    if (getMvpView() != null) getMvpView().updateSuccess(baseBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
                }
            });
        }
    }

    //获取绑定手机验证码 3.5.1
    public void getMobileCode3_5_1(Map<String, String> params) {
        // Only the connectivity check runs here; params go to the mode unchanged.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // No startRequest is sent before fetching a code, unlike the update methods.
        mode.getMobileCode3_5_1(params, new Consumer<MobileCodeBean2>() {
            @Override
            public void accept(MobileCodeBean2 mobileCodeBean) throws Exception {
                if (getMvpView() != null) getMvpView().getMobileCodeSuccess3_5_1(mobileCodeBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().getMobileCodeFailure3_5_1(getMessage(throwable));
            }
        });
    }

    //获取绑定手机验证码 小于3.5.1
    public void getMobileCode(String phone,Map<String, String> params) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // phone is passed to the mode as given. Failures report throwable.getMessage() directly.
        mode.getMobileCode(phone,params, new Consumer<MobileCodeBean>() {
            @Override
            public void accept(MobileCodeBean mobileCodeBean) throws Exception {
                // Success reaches getMobileCodeSuccess with a MobileCodeBean, while the 3_5_1
                // variant uses a MobileCodeBean2 and separate callbacks, so the view has two pairs
                // of handlers for the same action.
                if (getMvpView() != null) getMvpView().getMobileCodeSuccess(mobileCodeBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null)
                    getMvpView().getMobileCodeFailure(throwable.getMessage());
            }
        });
    }

    //获取图片验证码 3.5.1
    public void getPictureCode3_5_1() {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // Takes no input and sends no startRequest; the resulting MobileCodeBean3 goes to
        // getPictureCodeSuccess.
        mode.getPictureCode3_5_1(new Consumer<MobileCodeBean3>() {
            @Override
            public void accept(MobileCodeBean3 mobileCodeBean3) throws Exception {
                if (getMvpView() != null) getMvpView().getPictureCodeSuccess(mobileCodeBean3);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().getPictureCodeFailure(getMessage(throwable));
            }
        });
    }

    //获取绑定号码的API
    public void getBindMobile(Map<String, String> headerMap,Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().startRequest();
        if (Utils.is3_5_1) {
            // The 3_5_1 binding path has its own bindPhone callbacks and formats errors with
            // getMessage.
            mode.getBindMobile3_5_1(headerMap,body, new Consumer<Response<BaseBean>>() {
                @Override
                public void accept(Response<BaseBean> response) throws Exception {
                    // Receives the whole Response, so the view can read the HTTP status as well as
                    // any body.
                    if (getMvpView() != null) getMvpView().bindPhoneSuccess3_5_1(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null)
                        getMvpView().bindPhoneFailed3_5_1(getMessage(throwable));
                }
            });
        } else {
            // The older binding path reports through updateSuccess and updateFailed, the same
            // callbacks used by the user-info and password updates.
            mode.getBindMobile(headerMap,body, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    if (getMvpView() != null) getMvpView().updateSuccess(baseBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().updateFailed(throwable.getMessage());
                }
            });
        }
    }

    //3.5.1忘记密码
    public void forgetPassword3_5_1(RequestBody requestBody) {
        // Takes no header map, only the prepared body, and always uses the 3_5_1 call.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // startRequest is sent before the request, so the view is told a request is under way
        // before either password callback can arrive.
        if (getMvpView() != null) getMvpView().startRequest();
        mode.forgetPassword3_5_1(requestBody, new Consumer<Response<BaseBean>>() {
            @Override
            public void accept(Response<BaseBean> response) throws Exception {
                // A forgotten-password reset reports through the same updatePasswordSuccess3_5_1
                // and updatePasswordFailed3_5_1 callbacks as setting and changing a password.
                if (getMvpView() != null) getMvpView().updatePasswordSuccess3_5_1(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getMvpView() != null) getMvpView().updatePasswordFailed3_5_1(getMessage(throwable));
            }
        });
    }

    //中断下http通信
    public void interruptHttp() {
        // Cancellation is left wholly to the mode; this presenter holds no subscription of its
        // own.
        mode.interruptHttp();
    }
}
