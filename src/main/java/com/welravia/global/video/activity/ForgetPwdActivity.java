/*
 * Resets a forgotten password by phone. The user enters a number and asks for an SMS code. A
 * successful code request disables the code button for a 60-second countdown. commit then checks
 * the phone, the code and a new password entered twice. It sends the AES-encrypted password, the
 * code and the number as a JSON body through the presenter. The presenter callbacks close the
 * loading popup and show the outcome, and onDestroy cancels the countdown and any pending HTTP
 * call.
 */
package com.welravia.global.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.PasswordUtil;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.welravia.z.cityselect.util.GsonUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

@CreatePresenter(UpdateUserInfoPresenter.class)
public class ForgetPwdActivity extends AbstractMvpAppCompatActivity<UpdateUserInfoView,
        UpdateUserInfoPresenter> implements UpdateUserInfoView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.codeBtn)
    TextView codeBtn;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_show_pw)
    CheckBox cbShowPw;
    @BindView(R.id.bt_commit)
    Button btCommit;
    /**
     * A new timer is made for each successful code request. It is cancelled in onDestroy so onTick
     * cannot touch the button after the activity is gone.
     */
    private CountDownTimer timer;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.cb_show_pw2)
    CheckBox cbShowPw2;
    //    静态跳转方法
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    /**
     * Holds the data string from the last successful code reply, which is shown as a toast.
     */
    private String mGetCode;

    private LoadingPopupView mLoadingPopup;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        // Makes the status bar fully transparent with dark icons, matching the white title bar set
        // below.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarAlpha(0).init();
        titleBar.setBackground(getResources().getColor(R.color.white)).setCenterText("忘记密码").
                setOnLeftClickListener(() -> {
                    finish();
                });

    }

    //手机号码
    private String phone;
    //验证码
    private String phoneCode;

    /**
     * The two checkboxes switch their password fields between plain and masked text.
     * HideReturnsTransformationMethod shows the characters, and PasswordTransformationMethod hides
     * them.
     */
    @SingleClick
    @OnClick({R.id.codeBtn, R.id.bt_commit, R.id.cb_show_pw, R.id.cb_show_pw2})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bt_commit) {
            commit();
        } else if (i == R.id.codeBtn) {

            //获取验证码
            phone = phoneEt.getText().toString().trim();
            // The code request sends only phoneNumber, and only after Utils.isPhoneNumber accepts
            // the trimmed input.
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showShort("请先输入手机号");
                return;
            } else if (!Utils.isPhoneNumber(phone)) {
                ToastUtils.showShort("请输入正确手机号");
                return;
            } else {
                Map<String,String> params = new HashMap<>();
                params.put("phoneNumber",phone);
                getMvpPresenter().getMobileCode3_5_1(params);
            }
        } else if (i == R.id.cb_show_pw) {
            if (cbShowPw.isChecked()) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }else if (i == R.id.cb_show_pw2){
            if (cbShowPw2.isChecked()){
                etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    //提交
    private void commit() {
        Map<String, String> params = new HashMap<>();

        phone = phoneEt.getText().toString().trim();
        phoneCode = codeEt.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String password2 = etPassword2.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请先输入手机号");
            return;
        } else if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入正确手机号");
            return;
        } else if (StringUtils.isEmpty(phoneCode)){
            ToastUtils.showShort("请先输入验证码");
            return;
        }else if (TextUtils.isEmpty(password)) {
            ToastManager.show("请输入新密码");
            return;
        }else if (password.length() < 10) {
            ToastManager.show("新密码至少10位及以上");
            return;
        }else if (password.length() > 16) {
            ToastManager.show("新密码至多16位");
            return;
        }else if (TextUtils.isEmpty(password2)) {
            ToastManager.show("请再次输入新密码");
            return;
        } else if (!TextUtils.equals(password, password2)) {
            ToastManager.show("两次输入的密码不一致");
            return;
        }

        // null means the password is accepted; anything else is the message to show.
        String passwordError = PasswordUtil.checkStrongPassword(password, Utils.getUserName());
        if (passwordError != null){
            ToastManager.show(passwordError);
            return;
        }
        // Request body keys: newPassword holds the AES output, while verificationCode and
        // phoneNumber are sent as typed.
        Map<String, String> params2 = new HashMap<>();
        try {
            params2.put("newPassword",AESUtilForLogin.encryptAes(password,"YOUR_AES_KEY_16B"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params2.put("verificationCode",phoneCode);
        params2.put("phoneNumber",phone);

        // The map goes through HttpClientUtils.uploadJson before the presenter call; the reply is
        // handled in updatePasswordSuccess3_5_1 or updatePasswordFailed3_5_1.
        getMvpPresenter().forgetPassword3_5_1(HttpClientUtils.uploadJson(params2));
    }

    /**
     * The loading popup works the same way as on the first-login screen: any dismissal calls
     * interruptHttp, and back-key handling is left to XPopup.
     */
    @Override
    public void startRequest() {
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        getMvpPresenter().interruptHttp();
                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }
                })
                .asLoading("正在提交...")
                .show();
    }

    @Override
    public void updateFailed(String message) {

    }

    @Override
    public void updateSuccess(BaseBean bean) {


    }

    @Override
    public void getPictureCodeSuccess(MobileCodeBean3 bean) {

    }

    @Override
    public void getPictureCodeFailure(String message) {

    }

    @Override
    public void getMobileCodeSuccess(MobileCodeBean bean) {

    }

    @Override
    public void getMobileCodeFailure(String message) {

    }

    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 bean) {

        // Code 0 means the code was sent. The button is disabled and darkened until the countdown
        // ends, and any other code shows the server msg after a failure prefix.
        if (bean.getCode() == 0) {
            mGetCode = bean.getData();
            ToastManager.show(mGetCode);
            codeBtn.setEnabled(false);
            codeBtn.setBackgroundResource(R.drawable.shape_bg_half_circle_dark);

            // This runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds left
            // by integer division, so a first tick at about 59999 ms reads 59.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    codeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
                }

                @Override
                public void onFinish() {
                    //倒计时结束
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
    public void getMobileCodeFailure3_5_1(String message) {
        ToastManager.show(message);
    }

    @Override
    public void bindPhoneSuccess3_5_1(Response<BaseBean> response) {

    }

    @Override
    public void bindPhoneFailed3_5_1(String message) {
    }

    /**
     * Same handling as on the first-login screen: a non-2xx error body is parsed for a message,
     * and otherwise a success toast is shown and the screen closes.
     */
    @Override
    public void updatePasswordSuccess3_5_1(Response<BaseBean> response) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (response.errorBody() != null){
            BaseBean baseBean = null;
            try {
                baseBean = GsonUtil.getBean(response.errorBody().string(),BaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ToastManager.show(getFailedMessage(baseBean));
        }else {
            ToastManager.show("修改成功");
            finish();
        }
    }

    /**
     * Uses the top-level message if there is one. Otherwise it joins the detail messages with
     * commas, such as "a,b" for details "a" and "b". A null bean or an empty result gives an empty
     * string.
     */
    private String getFailedMessage(BaseBean baseBean){
        if (baseBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(baseBean.getMessage())){
            return baseBean.getMessage();
        }else if (baseBean.getDetails() != null && baseBean.getDetails().size() > 0){
            StringBuffer stringBuffer = new StringBuffer();
            for (BaseBean.DetailsBean detailsBean:baseBean.getDetails()){
                if (stringBuffer.length() > 0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(detailsBean.getMessage());
            }
            return stringBuffer.toString();
        }else {
            return "";
        }
    }

    @Override
    public void updatePasswordFailed3_5_1(String message) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(message);
    }

    /**
     * Cancelling the timer stops further ticks from writing to codeBtn, and interruptHttp drops
     * any request still in flight.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        getMvpPresenter().interruptHttp();
    }
}
