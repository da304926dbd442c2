/*
 * Shows the current account's name and email, taken from an intent extra, plus a fixed version
 * label. It reacts to three taps: the password row only shows a toast, the version row runs an
 * update check, and the quit button asks for confirmation before the presenter sends a logout
 * request. Whether logout succeeds or fails, every tracked activity is finished and the login
 * screen is opened. Only on success is the stored "header" value overwritten.
 */
package com.welravia.global.video.video2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.global.video.video2.mvp.presenter.UserInfoPresenterVtwo;
import com.welravia.global.video.video2.mvp.resultView.UserInfoViewVtwo;
import com.welravia.global.video.view.TitleBar;
import com.welravia.global.video.view.XUpdate.CustomUpdateParser;
import com.welravia.global.video.view.XUpdate.MyUpdatePrompter;
import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.xuexiang.xupdate.XUpdate;

/**
 * 个人中心
 */
@CreatePresenter(UserInfoPresenterVtwo.class)
public class PersonalCenterActivityVtwo extends AbstractMvpAppCompatActivity<UserInfoViewVtwo, UserInfoPresenterVtwo> implements UserInfoViewVtwo {


    TitleBar titleBar;
    TextView tvName;
    TextView tvEmail;
    TextView tvUserPhone;
    LinearLayout llChangePassWord;
    LinearLayout llCheckVersion;
    TextView tvCurrentVersion;
    Button btQuite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);

        // If the "yonghmsg" extra is missing, a toast is shown and onCreate returns before the
        // texts and title bar are set, so the back action on the title bar is never attached.
        UserInfoVtwoBean.AccountBean user = (UserInfoVtwoBean.AccountBean) getIntent().getSerializableExtra("yonghmsg");
        if (user == null) {
            ToastManager.show("个人信息获取失败");
            return;
        }
        String name = user.getAccountName();//名称
        // The phone field always shows an empty string; no phone value is read from the account.
        String phoneNumber = "";
        String email = user.getEmail();//邮箱

        tvName.setText(name);
        tvEmail.setText(email);
        tvUserPhone.setText(phoneNumber);

        titleBar.setCenterText("个人中心")
                .setOnLeftClickListener(this::finish);
        // The version label is built from a fixed string, not read from the installed package.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("v").append("1.1.6");
        tvCurrentVersion.setText(stringBuffer.toString());

    }

    /**
     * Called by the binding's click listeners; the three rows are told apart by view id, and other
     * ids are ignored.
     */
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.ll_changePassWord) {
            ToastUtils.showShort("目前暂无法修改密码");
        } else if (view.getId() == R.id.bt_quite) { //退出
            showLogoutDialog();
        } else if (view.getId() == R.id.ll_check_version) { //版本
            checkUpdate();
        }
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // Fetches update information from Constants.getUpdateVersionUrl() and hands it to the
        // custom parser and prompter, which decide what the user sees.
        XUpdate.newBuild(this)
                .updateUrl(Constants.getUpdateVersionUrl())
                .updateParser(new CustomUpdateParser(true))
                .updatePrompter(new MyUpdatePrompter())
                .update();
    }

    /**
     * 退出登录
     */
    protected void showLogoutDialog() {
        // loginOut runs only when the user confirms; cancelling just closes the dialog.
        new XPopup.Builder(this)
                .asConfirm("正在退出登录", "是否立即退出登录？", () -> loginOut())
                .show();
    }

    private void loginOut() {
        getMvpPresenter().logoutRequest();
    }

    @Override
    public void loading() {

    }

    @Override
    public void requestSuccess(UserInfoBean dataBean) {

    }

    @Override
    public void requestFailed(String msg) {

    }

    @Override
    public void logoutSuccess() {
        // The stored header is overwritten before the screens close, so the next login starts
        // without the old value.
        SPUtils.getInstance().put("header", "");
        // Every tracked activity is finished first, then the login screen is started from this
        // context.
        ActivityCollector.finishAll();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void logoutFailed(String msg) {
        // The failure path also returns to login but leaves the stored header unchanged.
        ActivityCollector.finishAll();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending logout or user request once the screen is destroyed.
        getMvpPresenter().interruptHttp();
    }


}
