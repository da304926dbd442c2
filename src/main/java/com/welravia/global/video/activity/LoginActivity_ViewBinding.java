/*
 * Connects LoginActivity to its layout in one pass. Each view is found by id and stored in the
 * matching activity field. The clickable views are also kept in private view fields and given one
 * shared listener that forwards to onClick. unbind may run at most once; it nulls the activity's
 * fields first and then detaches every listener through the kept views.
 */
package com.welravia.global.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.VerifyCode;

/**
 * Binds LoginActivity's 29 view fields. The twelve clickable views (image_logo has no field) all
 * call onClick, which tells them apart by id; the layout therefore sets no android:onClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;
  /**
   * Each is the same object as the matching activity field but outlives it, because unbind nulls
   * the activity fields before it uses these to remove the listeners.
   */
  private View viewBtCheckCode;
  private View viewImageCode;
  private View viewTvForgetPwd;
  private View viewBtLogin;
  private View viewTvCurrentProvince;
  private View viewTvPrivacy;
  private View viewTvUser;
  private View viewLlAccountLogin;
  private View viewLlPhoneLogin;
  private View viewCbShowPwd;
  private View viewIvOther;
  /**
   * image_logo is held only here, since the activity has no field for it.
   */
  private View viewImageLogo;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all twelve clickable views.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    // Inputs are cast to EditText; a different widget type under the same id makes the cast check
    // throw at bind time.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The id image_checkCode fills the field btCheckCode, so the view with that id must be a
    // Button.
    view = Utils.findRequiredView(source, R.id.image_checkCode, "field 'btCheckCode' and method 'onClick'");
    target.btCheckCode = Utils.castView(view, R.id.image_checkCode, "field 'btCheckCode'", Button.class);
    viewBtCheckCode = view;
    view.setOnClickListener(click);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // VerifyCode is bound for the activity's use but gets no listener here.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", VerifyCode.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_code, "field 'imageCode' and method 'onClick'");
    target.imageCode = Utils.castView(view, R.id.image_code, "field 'imageCode'", ImageView.class);
    viewImageCode = view;
    view.setOnClickListener(click);
    target.checkboxPassword = Utils.findRequiredViewAsType(source, R.id.checkbox_password, "field 'checkboxPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(click);
    target.checkboxAutoLogin = Utils.findRequiredViewAsType(source, R.id.checkbox_auto_login, "field 'checkboxAutoLogin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
    view.setOnClickListener(click);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_current_province, "field 'tvCurrentProvince' and method 'onClick'");
    target.tvCurrentProvince = Utils.castView(view, R.id.tv_current_province, "field 'tvCurrentProvince'", TextView.class);
    viewTvCurrentProvince = view;
    view.setOnClickListener(click);
    target.cbselect = Utils.findRequiredViewAsType(source, R.id.cbselect, "field 'cbselect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    viewTvPrivacy = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onClick'");
    target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", TextView.class);
    viewTvUser = view;
    view.setOnClickListener(click);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.llPhoneAll = Utils.findRequiredViewAsType(source, R.id.ll_phone_all, "field 'llPhoneAll'", LinearLayout.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_account_login, "field 'llAccountLogin' and method 'onClick'");
    target.llAccountLogin = Utils.castView(view, R.id.ll_account_login, "field 'llAccountLogin'", LinearLayout.class);
    viewLlAccountLogin = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ll_phone_login, "field 'llPhoneLogin' and method 'onClick'");
    target.llPhoneLogin = Utils.castView(view, R.id.ll_phone_login, "field 'llPhoneLogin'", LinearLayout.class);
    viewLlPhoneLogin = view;
    view.setOnClickListener(click);
    // These two are bound as plain View with no cast, so any view type with these ids is accepted.
    target.viewAccountLoginSelected = Utils.findRequiredView(source, R.id.view_account_login_selected, "field 'viewAccountLoginSelected'");
    target.viewPhoneLoginSelected = Utils.findRequiredView(source, R.id.view_phone_login_selected, "field 'viewPhoneLoginSelected'");
    target.tvAccountLogin = Utils.findRequiredViewAsType(source, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    // Because this is a CheckBox, its check state has already toggled by the time onClick runs.
    view = Utils.findRequiredView(source, R.id.cb_show_pw, "field 'cbShowPwd' and method 'onClick'");
    target.cbShowPwd = Utils.castView(view, R.id.cb_show_pw, "field 'cbShowPwd'", CheckBox.class);
    viewCbShowPwd = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'onClick'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    viewIvOther = view;
    view.setOnClickListener(click);
    target.llPvAll = Utils.findRequiredViewAsType(source, R.id.ll_pv_all, "field 'llPvAll'", LinearLayout.class);
    // Only a listener is attached here, and the lookup message names the method alone because
    // there is no field to fill.
    view = Utils.findRequiredView(source, R.id.image_logo, "method 'onClick'");
    viewImageLogo = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here because the first one nulled target.
    this.target = null;

    // Clearing the fields lets the activity drop its view references; the kept view fields below
    // still hold the views until their listeners are removed.
    target.etPhone = null;
    target.btCheckCode = null;
    target.etCheckCode = null;
    target.etAccount = null;
    target.etPassword = null;
    target.verifyCode = null;
    target.etCode = null;
    target.imageCode = null;
    target.checkboxPassword = null;
    target.tvForgetPwd = null;
    target.checkboxAutoLogin = null;
    target.btLogin = null;
    target.tvVersion = null;
    target.tvCurrentProvince = null;
    target.cbselect = null;
    target.tvPrivacy = null;
    target.tvUser = null;
    target.llAll = null;
    target.llPhoneAll = null;
    target.llTab = null;
    target.llAccountLogin = null;
    target.llPhoneLogin = null;
    target.viewAccountLoginSelected = null;
    target.viewPhoneLoginSelected = null;
    target.tvAccountLogin = null;
    target.tvPhoneLogin = null;
    target.cbShowPwd = null;
    target.ivOther = null;
    target.llPvAll = null;

    // Each kept view loses its listener and is then forgotten, so no view keeps the activity
    // reachable through onClick.
    viewBtCheckCode.setOnClickListener(null);
    viewBtCheckCode = null;
    viewImageCode.setOnClickListener(null);
    viewImageCode = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvCurrentProvince.setOnClickListener(null);
    viewTvCurrentProvince = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvUser.setOnClickListener(null);
    viewTvUser = null;
    viewLlAccountLogin.setOnClickListener(null);
    viewLlAccountLogin = null;
    viewLlPhoneLogin.setOnClickListener(null);
    viewLlPhoneLogin = null;
    viewCbShowPwd.setOnClickListener(null);
    viewCbShowPwd = null;
    viewIvOther.setOnClickListener(null);
    viewIvOther = null;
    viewImageLogo.setOnClickListener(null);
    viewImageLogo = null;
  }
}
