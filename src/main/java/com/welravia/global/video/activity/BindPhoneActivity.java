/*
 * Lets a user bind a phone number to the account named by the "username" extra. Tapping codeBtn
 * checks the number and asks the presenter for an SMS code, and tapping bt_commit checks phone,
 * code and password and then sends a bind request. The Utils.is3_5_1 flag picks between two
 * parameter layouts for both requests. A successful code request starts a 60-second countdown on
 * codeBtn, held in timer and cancelled in onDestroy. mLoadingPopup is shared by startRequest, the
 * result callbacks and the "cancelRequest" bus listener, each of which dismisses it.
 */
package com.welravia.global.video.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.mvp.presenter.UpdateUserInfoPresenter;
import com.welravia.global.video.mvp.resultView.UpdateUserInfoView;
import com.welravia.global.video.utils.AESUtilForLogin;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.welravia.z.cityselect.util.GsonUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Tells the MVP base activity which presenter class to create for getMvpPresenter().
 */
@CreatePresenter(UpdateUserInfoPresenter.class)
public class BindPhoneActivity extends AbstractMvpAppCompatActivity<UpdateUserInfoView, UpdateUserInfoPresenter> implements UpdateUserInfoView {

    /**
     * Only the most recent countdown is kept here, and onDestroy cancels it so its ticks stop
     * touching codeBtn once the screen is gone.
     */
    private CountDownTimer timer;
    /**
     * These views are filled by BindPhoneActivity_ViewBinding when ButterKnife.bind runs; they are
     * package-private so that class can assign them.
     */
    TitleBar titleBar;
    Button btCommit;

    EditText accountEt;
    EditText phoneEt;
    EditText codeEt;
    TextView codeBtn;
    EditText pwdEt;

    /**
     * phone and phoneCode are read again from the inputs on each tap, so values from earlier taps
     * are replaced before any request is built.
     */
    private String userName;
    private String password;
    private String phone;
    private String phoneCode;

    /**
     * A new popup is made by each startRequest call and dismissed by whichever callback ends the
     * request; it is null before the first request.
     */
    private LoadingPopupView mLoadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must come after setContentView so the views exist, and before titleBar and
        // accountEt are used on the next lines.
        ButterKnife.bind(this);

        titleBar.setCenterText("绑定手机号").setOnLeftClickListener(this::finish);

        // commit sends this intent value as username, not the text of accountEt, so editing that
        // field does not change what is sent.
        userName = this.getIntent().getStringExtra("username");
        accountEt.setText(userName);
        // The activity is passed as lifecycle owner, which ties the subscription to this screen; a
        // "cancelRequest" post closes the loader and shows the posted text.
        LiveEventBus.get("cancelRequest", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                Log.e(BindPhoneActivity.this.TAG, msg);
                if (null != mLoadingPopup) {
                    mLoadingPopup.dismiss();
                }
                ToastManager.show(msg);
            }
        });
    }

    /**
     * The binding's listeners for both bt_commit and codeBtn call this method, and the id switch
     * tells the two apart.
     */
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                commit();
                break;
            case R.id.codeBtn:
                // The empty check runs before the format check, so a blank field gets the
                // enter-the-number-first prompt rather than the invalid-number one.
                phone = phoneEt.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请先输入手机号");
                    return;
                }
                if (!Utils.isPhoneNumber(phone)) {
                    ToastUtils.showShort("请输入正确手机号");
                    return;
                }
                // The is3_5_1 path sends phoneNumber with type "1"; the other path passes the
                // phone as its own argument with type "bind".
                if (Utils.is3_5_1) {
                    Map<String, String> params3_5_1 = new HashMap<>();
                    params3_5_1.put("phoneNumber", phone);
                    params3_5_1.put("type", "1");
                    getMvpPresenter().getMobileCode3_5_1(params3_5_1);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "bind");
                    getMvpPresenter().getMobileCode(phone, params);
                }
                break;
        }
    }

    /**
     * Checks run in this order: phone empty, phone format, code, password. The first one that
     * fails shows a toast and returns before any request is sent.
     */
    private void commit() {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        phone = phoneEt.getText().toString().trim();
        phoneCode = codeEt.getText().toString().trim();
        password = pwdEt.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入正确手机号");
            return;
        }
        if (StringUtils.isEmpty(phoneCode)) {
            ToastUtils.showShort("请先输入验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入账号的密码");
            return;
        }
        if (Utils.is3_5_1) {
            try {
                // If encryption throws, the exception is only printed, no password entry is added,
                // and the request is still sent without it.
                params.put("password", AESUtilForLogin.encryptAes(password, "YOUR_AES_KEY_16B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("phoneNumber", phone);
            params.put("verificationCode", phoneCode);
        } else {
            // This path sends the trimmed password as typed, under the keys phone, code and
            // password.
            params.put("phone", phone);
            params.put("code", phoneCode);
            params.put("password", password);
        }
        // Utils.getHeaderMap() supplies the headers; the answer comes back through one of the
        // result callbacks below.
        getMvpPresenter().getBindMobile(Utils.getHeaderMap(), params);
    }

    ///////////////////////消息接口
    @Override
    public void startRequest() {
        // Dismissing this popup, whether from a result callback or by the user, runs onDismiss,
        // which asks the presenter to interrupt the HTTP call.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        //弹窗消失时，提供回调。用户中断耗时操作
                        getMvpPresenter().interruptHttp();
                    }

                    // Returning false does not consume the back press, so the popup keeps its
                    // default back handling.
                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }

                })
                .asLoading("正在提交...")
                .show();
    }

    /**
     * Code "0" with an empty message is the only case that shows the success text and closes the
     * screen. Code "0" with a message shows that message and stays open.
     */
    @Override
    public void updateSuccess(BaseBean baseBean) {
        if (null != mLoadingPopup) {
            mLoadingPopup.dismiss();
        }
        if (null == baseBean) {
            return;
        }
        String code = baseBean.getCode();
        // The code is parsed before the "0" test; for any other code this int goes to
        // ErrorCodeUtil together with the message and the saved "version" preference.
        int resultCode = Integer.valueOf(code);
        if (TextUtils.equals("0", code)) {
            if (TextUtils.isEmpty(baseBean.getMsg())) {
                ToastManager.show("绑定成功,请重新登录");
                finish();
            } else {
                ToastManager.show(baseBean.getMsg());
            }
        } else {
            ToastManager.show(ErrorCodeUtil.ErrorCode(resultCode, baseBean.getMsg(), SPUtils.getInstance().getString("version")));
        }

    }

    @Override
    public void updateFailed(String errorMessage) {
        if (null != mLoadingPopup) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(errorMessage);
    }

    /**
     * Code 0 means the SMS was sent: the server message, or a default success text, is shown and
     * codeBtn is locked. Any other code shows the server message or a default failure text and
     * leaves the button usable.
     */
    @Override
    public void getMobileCodeSuccess(MobileCodeBean bean) {
        Log.e(TAG, "getMobileCodeSuccess: " + bean.getMsg());
        if (bean.getCode() == 0) {
            if (null != bean.getMsg()) {
                ToastManager.show(bean.getMsg());
            } else {
                ToastManager.show("短信发送成功");
            }
            codeBtn.setClickable(false);
            // The span is 60000 ms with ticks every 1000 ms, and each tick shows whole seconds by
            // integer division, so 45300 ms left shows 45. onFinish unlocks the button and
            // restores its label.
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    codeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
                }

                @Override
                public void onFinish() {
                    codeBtn.setClickable(true);
                    codeBtn.setText("获取验证码");
                }
            }.start();

        } else {
            if (null != bean.getMsg()) {
                ToastManager.show(bean.getMsg());
            } else {
                ToastManager.show("短信发送失败");
            }

        }
    }

    @Override
    public void getMobileCodeFailure(String errorReasonCode) {
        // The reason code passed in is ignored; a fixed retry text is shown instead.
        ToastManager.show("短信验证码获取失败，请重试。");
    }

    /**
     * This callback and the three below are required by UpdateUserInfoView, but this screen does
     * not act on them.
     */
    @Override
    public void updatePasswordSuccess3_5_1(Response<BaseBean> response) {
        // nothing to do
    }

    @Override
    public void updatePasswordFailed3_5_1(String errorMessage) {
        // nothing to do
    }

    @Override
    public void getPictureCodeSuccess(MobileCodeBean3 bean) {
        // nothing to do
    }

    @Override
    public void getPictureCodeFailure(String errorReasonCode) {
        // nothing to do
    }

    /**
     * Same 60-second countdown as getMobileCodeSuccess, but here the button is disabled with
     * setEnabled and shows the dark background until onFinish. The returned data is stored in
     * phoneCode and shown as a toast, and commit later overwrites phoneCode with the text of
     * codeEt.
     */
    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 bean) {
        if (bean.getCode() == 0) {
            phoneCode = bean.getData();
            ToastManager.show(phoneCode);
            codeBtn.setEnabled(false);
            codeBtn.setBackgroundResource(R.drawable.shape_bg_half_circle_dark);
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    codeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
                }

                @Override
                public void onFinish() {
                    codeBtn.setEnabled(true);
                    codeBtn.setBackgroundResource(R.drawable.shape_bg_half_circle);
                    codeBtn.setText("获取验证码");
                }
            }.start();
        } else {
            ToastManager.show("验证码发送失败 " + bean.getMsg());
        }
    }

    @Override
    public void getMobileCodeFailure3_5_1(String errorReasonCode) {
        // Unlike getMobileCodeFailure, the text passed in is shown as it is.
        ToastManager.show(errorReasonCode);
    }

    /**
     * Success is judged from the HTTP response itself: a non-null errorBody means the bind was
     * rejected, and that body's JSON is parsed into a BaseBean to get the message. With no error
     * body, the success text is shown and the screen finishes.
     */
    @Override
    public void bindPhoneSuccess3_5_1(Response<BaseBean> response) {
        if (null != mLoadingPopup) {
            mLoadingPopup.dismiss();
        }
        if (null != response.errorBody()) {
            BaseBean baseBean = null;
            try {
                baseBean = GsonUtil.getBean(response.errorBody().string(), BaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ToastManager.show(getFailedMessage(baseBean));
        } else {
            ToastManager.show("绑定成功,请重新登录");
            finish();
        }
    }

    /**
     * Uses the top-level message first; failing that, joins each detail message with commas, so
     * details "x" and "y" give "x,y". An empty string comes back when the bean has neither.
     */
    private String getFailedMessage(BaseBean failBean) {
        // the error body may be unreadable or unparsable
        if (failBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(failBean.getMessage())) {
            return failBean.getMessage();
        } else if (failBean.getDetails() != null && failBean.getDetails().size() > 0) {
            StringBuffer sb = new StringBuffer();
            List<BaseBean.DetailsBean> details = failBean.getDetails();
            for (BaseBean.DetailsBean bean : details) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.getMessage());
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public void bindPhoneFailed3_5_1(String errorMessage) {
        if (null != mLoadingPopup) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        // Asks the presenter to stop any request still running, so its result does not reach a
        // destroyed screen.
        getMvpPresenter().interruptHttp();
    }
}
