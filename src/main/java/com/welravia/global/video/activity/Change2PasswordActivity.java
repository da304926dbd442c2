/*
 * Screen that forces a change of a weak password. onCreate binds the views and asks the presenter
 * for a picture captcha, whose answer and id reach mCode and mRandomStr through
 * getPictureCodeSuccess. Pressing commit runs local checks, encrypts both passwords with
 * AESUtilForLogin and hands passwordBean to updateLowPassword. startRequest shows a loading popup,
 * and dismissing that popup interrupts the HTTP call. The result arrives in updateSuccess or
 * updatePasswordSuccess3_5_1: on success the new password is posted on the cancelRequest bus with
 * an FFCS prefix and the screen closes, and on failure a toast shows the server message.
 */
package com.welravia.global.video.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.bean.UpdatePasswordBean;
import com.welravia.global.video.mvp.presenter.UpdateUserInfoPresenter;
import com.welravia.global.video.mvp.resultView.UpdateUserInfoView;
import com.welravia.global.video.utils.AESUtilForLogin;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.PasswordUtil;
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
import java.util.List;

import retrofit2.Response;

@CreatePresenter(UpdateUserInfoPresenter.class)
public class Change2PasswordActivity extends AbstractMvpAppCompatActivity<UpdateUserInfoView,
        UpdateUserInfoPresenter> implements UpdateUserInfoView {
    /**
     * View fields are filled by Change2PasswordActivity_ViewBinding when onCreate calls
     * ButterKnife.bind, and its unbind sets them back to null.
     */
    TitleBar titleBar;
    EditText etPasswordOld;
    EditText etPasswordNew;
    EditText etPasswordSure;
    Button btCommit;
    LinearLayout llOld;
    EditText editCode;
    ImageView ivCode;
    LinearLayout llCode;
    /**
     * One bean is reused for every commit, so fields set on an earlier attempt stay in it for
     * later ones.
     */
    private UpdatePasswordBean passwordBean = new UpdatePasswordBean();
    private LoadingPopupView mLoadingPopup;
    /**
     * Captcha answer and id from the last getPictureCodeSuccess. Both stay null until an image
     * arrives, so commit rejects any typed code before then.
     */
    private String mCode;
    private String mRandomStr;
    private String newPassword;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        titleBar.setCenterText("弱密码修改").setOnLeftClickListener(this::finish);

        // Any post on the cancelRequest key dismisses the loading popup, including the one this
        // screen sends on success. The popup's onDismiss callback then interrupts the HTTP
        // request.
        LiveEventBus.get("cancelRequest", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // the event may carry a password, so its content is not logged
                Log.e(TAG, "cancelRequest");
                if (mLoadingPopup != null) {
                    mLoadingPopup.dismiss();
                }
            }
        });

        getPictureCode();
    }

    private void getPictureCode() {
        getMvpPresenter().getPictureCode3_5_1();
    }

    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            commit();
        }else if (v.getId() == R.id.iv_code){
            getPictureCode();
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast, so only one problem
     * is reported per press. For example, an empty old password is reported even when the new one
     * is also empty.
     */
    private void commit() {
        Intent intent = getIntent();
        passwordBean.setUsername(intent.getStringExtra("username"));
        String code=editCode.getText().toString();
        newPassword = etPasswordNew.getText().toString().trim();
        String password2 = etPasswordSure.getText().toString().trim();
        String oldPassword = etPasswordOld.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastManager.show("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastManager.show("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastManager.show("验证码不能为空");
            return;
        }
        // Length is counted after trimming, and 10 to 16 characters pass. A 9-character password
        // stops here, and a 17-character one stops at the next check.
        if (newPassword.length()<10){
            ToastManager.show("新密码至少10位及以上");
            return;
        }
        if (newPassword.length()>16){
            ToastManager.show("新密码至多16位");
            return;
        }

        if (oldPassword.equals(newPassword)){
            ToastManager.show("新密码不能和旧密码一致");
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            ToastManager.show("请再次输入新密码");
            return;
        }
        if (!TextUtils.equals(newPassword, password2)) {
            ToastManager.show("两次输入的密码不一致");
            return;
        }
        // The typed captcha must equal mCode from the last loaded image exactly, case included,
        // before anything is sent.
        if(!TextUtils.equals(code,mCode)){
            ToastManager.show("验证码错误");
            return;
        }

        // PasswordUtil returns null for an acceptable password and an error text otherwise, which
        // is shown as is. The username from the intent is passed along for that check.
        String passwordError = PasswordUtil.checkStrongPassword(newPassword,passwordBean.getUsername());
        if (passwordError != null){
            ToastManager.show(passwordError);
            return;
        }

        try {
            // When Utils.compare3_5_1 is 0 or 1, the bean gets the encrypted old and new passwords
            // plus the captcha code and its id. Otherwise only the two encrypted passwords go in,
            // into the password and newpassword1 fields.
            if (Utils.compare3_5_1==0||Utils.compare3_5_1==1){
                passwordBean.setOldPassword(AESUtilForLogin.encryptAes(oldPassword,"AES_KEY_16_BYTES"));
                passwordBean.setNewPassword(AESUtilForLogin.encryptAes(newPassword,"AES_KEY_16_BYTES"));
                passwordBean.setCode(code);
                passwordBean.setRandomStr(mRandomStr);
            }else {
                //密码加密
                passwordBean.setPassword(AESUtilForLogin.encryptAes(oldPassword, "AES_KEY_16_BYTES"));
                passwordBean.setNewpassword1(AESUtilForLogin.encryptAes(newPassword, "AES_KEY_16_BYTES"));
            }
        } catch (Exception e) {
            // An encryption failure only prints the trace; the request below is still sent with
            // whatever fields were already set.
            e.printStackTrace();
        }
        getMvpPresenter().updateLowPassword(Utils.getHeaderMap(), passwordBean);
    }

    @Override
    public void startRequest() {
        // Builds and shows the loading popup and keeps it in mLoadingPopup, so the result
        // callbacks and the cancelRequest observer can dismiss it.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the ones in the result callbacks, so
                // interruptHttp is called after each finished request as well as when the user
                // closes the popup.
                getMvpPresenter().interruptHttp();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asLoading("正在提交...").show();
    }

    @Override
    public void updateSuccess(BaseBean baseBean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (baseBean == null) {
            return;
        }
        String code = baseBean.getCode();
        int errorCode = Integer.valueOf(code);

        // Success needs code "0" and an empty msg. With code "0" and a message, the message is
        // shown and the screen stays open.
        if (TextUtils.equals("0", code)) {
            if (TextUtils.isEmpty(baseBean.getMsg())) {
                // Observers of cancelRequest receive the FFCS prefix followed by the new password;
                // this screen's own observer only dismisses the popup.
                LiveEventBus.get("cancelRequest").post("FFCS" + newPassword);
                ToastManager.show("修改成功，请重新登录");
                finish();
            } else {
                ToastManager.show(baseBean.getMsg());
            }
        } else {
            // Other codes are turned into a message by ErrorCodeUtil, using the numeric code, the
            // server msg and the version string stored in SPUtils.
            ToastManager.show(ErrorCodeUtil.ErrorCode(errorCode, baseBean.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void updateFailed(String errorMsg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(errorMsg);
    }

    /**
     * This screen does not use the mobile-code or phone-binding callbacks of UpdateUserInfoView,
     * so they are left empty.
     */
    @Override
    public void getMobileCodeSuccess(MobileCodeBean mobileCodeBean) {

    }

    @Override
    public void getMobileCodeFailure(String s) {

    }

    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 mobileCodeBean2) {
    }

    @Override
    public void getMobileCodeFailure3_5_1(String s) {

    }

    @Override
    public void bindPhoneSuccess3_5_1(Response<BaseBean> baseBeanResponse) {

    }

    @Override
    public void bindPhoneFailed3_5_1(String s) {

    }

    @Override
    public void updatePasswordSuccess3_5_1(Response<BaseBean> baseBeanResponse) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }

        // A non-null error body marks a failed response; its JSON is parsed into a BaseBean and
        // summarised by getFailedMessage. If reading the body throws, the bean stays null and the
        // toast text is empty.
        if (baseBeanResponse.errorBody()!=null){
            BaseBean baseBean = null;
            try {
                baseBean = GsonUtil.getBean(baseBeanResponse.errorBody().string(), BaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ToastManager.show(getFailedMessage(baseBean));
        }else {
            LiveEventBus.get("cancelRequest").post("FFCS" + newPassword);
            ToastManager.show("修改成功，请重新登录");
            finish();
        }
    }

    /**
     * Prefers the top-level message; otherwise joins the messages of all details with commas, so
     * details "a" and "b" give "a,b". A null body, or one with neither, yields an empty string.
     */
    private String getFailedMessage(BaseBean body){
        if (body == null){
            return "";
        }
        if (!TextUtils.isEmpty(body.getMessage())){
            return body.getMessage();
        }else {
            if (body.getDetails() != null && body.getDetails().size()>0){
                StringBuffer stringBuffer = new StringBuffer();
                List<BaseBean.DetailsBean> details = body.getDetails();
                for (BaseBean.DetailsBean d : details){
                    if (stringBuffer.length()>0){
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(d.getMessage());
                }
                return stringBuffer.toString();
            }
        }
        return "";
    }

    @Override
    public void updatePasswordFailed3_5_1(String s) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().interruptHttp();
    }

    @Override
    public void getPictureCodeSuccess(MobileCodeBean3 mobileCodeBean) {
        // Missing data leaves the previous captcha in place. Otherwise the answer and id are
        // stored, and the base64 image is decoded to a bitmap and shown.
        if (mobileCodeBean.getData()!=null){
            mCode=mobileCodeBean.getData().getCode();
            mRandomStr=mobileCodeBean.getData().getId();
            Bitmap bitmap = Utils.base64ToBitmap(mobileCodeBean.getData().getBase64Img());
            Glide.with(this).load(bitmap).into(ivCode);
        }
    }

    /**
     * A failed captcha load shows nothing; tapping the image asks again.
     */
    @Override
    public void getPictureCodeFailure(String s) {

    }
}
