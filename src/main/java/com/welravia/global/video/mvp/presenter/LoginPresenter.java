/*
 * Turns login-screen actions into LoginMode requests and routes each reply to a LoginView
 * callback. Most public methods first check NetworkUtils.isConnected(); when offline they show a
 * toast and return. Otherwise they may fire a loading callback, then hand the mode a success
 * lambda and a failure lambda. Each lambda reads getMvpView() again when the reply arrives and
 * skips the view if it is null by then. Methods on 3_5_1 paths pass failures through
 * getMessage(throwable), and the others through throwable.getMessage().
 */
package com.welravia.global.video.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.mvp.mode.LoginMode;
import com.welravia.global.video.mvp.resultView.LoginView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Created once in the constructor and never replaced, so every request method and
     * interruptHttp go through this same instance.
     */
    private final LoginMode mode;

    public LoginPresenter() {
        mode = new LoginMode();
    }

    /**
     * Offline, this only shows a toast and returns, and no view callback fires. With Utils.is3_5_1
     * set, the number goes in a parameter map under "phoneNumber" and results reach the 3_5_1 view
     * callbacks.
     */
    public void getMobileCode(String phoneNumber) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (Utils.is3_5_1) {
            Map<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            mode.getMobileCode3_5_1(params, (baseBean) -> {
                if (getMvpView() != null) {
                    getMvpView().getMobileCodeSuccess3_5_1(baseBean);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getMobileCodeFailure3_5_1(getMessage(throwable));
                }
            });
        } else {
            // The non-3_5_1 branch passes phoneNumber as a plain string to a different mode
            // method. Its failure text comes from throwable.getMessage(), which is null for an
            // exception built without a message.
            mode.getMobileCode(phoneNumber, (mobileCodeBean) -> {
                if (getMvpView() != null) {
                    getMvpView().getMobileCodeSuccess(mobileCodeBean);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getMobileCodeFailure(throwable.getMessage());
                }
            });
        }
    }

    /**
     * The same parameter map is passed to either endpoint. Both branches report to the same success
     * and failure callbacks.
     */
    public void postMobileSms(Map<String, String> params) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (Utils.is3_5_1) {
            mode.postMobileSms3_5_1(params, (baseBean) -> {
                if (getMvpView() != null) {
                    getMvpView().postMobileSmsSuccess(baseBean);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    // Only the source of the failure text differs between the branches:
                    // getMessage(throwable) here, throwable.getMessage() below.
                    getMvpView().postMobileSmsFailure(getMessage(throwable));
                }
            });
        } else {
            mode.postMobileSms(params, (baseBean) -> {
                if (getMvpView() != null) {
                    getMvpView().postMobileSmsSuccess(baseBean);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().postMobileSmsFailure(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Network check, then the request, with no loading callback before it, unlike the login and
     * user-info methods.
     */
    public void getServerAddress(String serverCode) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        mode.getServerAddressRequest(serverCode, (serverAddressBean) -> {
            if (getMvpView() != null) {
                getMvpView().getServerAddressSuccess(serverAddressBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getServerAddressFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Takes no input, since the mode builds the request itself. Offline it behaves as the other
     * methods do: toast, return, no callback.
     */
    public void getPlatformAddress() {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }

        mode.getPlatformAddressRequest((platformBean) -> {
            if (getMvpView() != null) {
                getMvpView().getPlatformAddressSuccess(platformBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getPlatformAddressFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Unlike most requests here, this one has no network check and no loading callback, so it
     * reaches the mode even when offline.
     */
    public void getCode(String randomStr) {
        mode.getCodeRequest(randomStr, (responseBody) -> {
            // The bytes are decoded before the view check, so the decode runs even if the view is
            // gone. BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
            // image, and getCodeSuccess then receives null.
            Bitmap bitmap = getBitmapFromByte(responseBody.bytes());
            if (getMvpView() != null) {
                getMvpView().getCodeSuccess(bitmap);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getCodeFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Also returns null for a null array, so callers get null in both the missing and the
     * undecodable case.
     */
    public Bitmap getBitmapFromByte(byte[] bytes) {
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public void loginRequest(Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // Loading fires only after the network check passes, so offline the view sees neither
        // loading nor a result.
        if (getMvpView() != null) {
            getMvpView().getTokenLoading();
        }
        mode.getTokenRequest(body, (tokenBean) -> {
            if (getMvpView() != null) {
                getMvpView().getTokenSuccess(tokenBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getTokenFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Same flow and same token callbacks as loginRequest. Only the mode call differs, and it also
     * takes a header map.
     */
    public void loginNewRequest(Map<String, String> headMap, Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getTokenLoading();
        }
        mode.getNewTokenRequest(headMap, body, (tokenBean) -> {
            if (getMvpView() != null) {
                getMvpView().getTokenSuccess(tokenBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getTokenFailure(throwable.getMessage());
            }
        });
    }

    public void getUserInfoV2(Map<String, String> headMap, Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // Uses its own Vtwo loading, success and failure callbacks, kept apart from those of
            // getUserInfo.
            getMvpView().getUserInfoVtwoLoading();
        }
        mode.getUserInfoVtoRequest(headMap, body, (userInfoVtwoBean) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoVtwoSuccess(userInfoVtwoBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoVtwoFailed(throwable.getMessage());
            }
        });
    }

    public void getUserInfo(Map<String, String> headMap, String userCode) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getUserInfoLoading();
        }
        mode.getUserInfoRequest(headMap, userCode, (userInfoBean) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoSuccess(userInfoBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoFailed(throwable.getMessage());
            }
        });
    }

    /**
     * Fires the same getUserInfoLoading as getUserInfo, but results go to the 3_5_1 callbacks and
     * failure text comes from getMessage(throwable). Utils.is3_5_1 is not read here, so the caller
     * decides which variant to call.
     */
    public void getUserInfo3_5_1(Map<String, String> headMap, String account) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getUserInfoLoading();
        }
        mode.getUserInfoRequest3_5_1(headMap, account, (userInfoBean) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoSuccess3_5_1(userInfoBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getUserInfoFailed3_5_1(getMessage(throwable));
            }
        });
    }

    /**
     * Shares getUserInfoLoading with the user-info methods, so the loading callback alone does not
     * tell the view which request started.
     */
    public void getMyversion(Map<String, String> headMap) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getUserInfoLoading();
        }
        mode.getMyversion(headMap, (myVersionBean) -> {
            if (getMvpView() != null) {
                getMvpView().getMyversionSuccess(myVersionBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getMyversionFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Only delegates to the shared mode and fires no view callback itself.
     */
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
