/*
 * Runs once for a ForgetPwdActivity. Each view is looked up by id, cast to its field's type and
 * stored. The four clickable views are also kept in private fields and given one shared listener.
 * unbind reverses both steps by nulling the fields and then removing the listeners, and it throws
 * if called twice.
 */
package com.welravia.global.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

/**
 * Binds ForgetPwdActivity's @BindView fields and sends the four @OnClick views to onClick.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * These four references exist only so unbind can detach the listeners after the activity's own
   * fields have been nulled.
   */
  private View viewCodeBtn;

  private View viewCbShowPw;

  private View viewBtCommit;

  private View viewCbShowPw2;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Binds against the window's decor view, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // One DebouncingOnClickListener serves all four views and passes each click to the activity's
    // onClick, which must tell them apart by view id. ButterKnife's debouncing drops clicks that
    // arrive before the main thread has re-enabled it after the previous one.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    // A view with both a field and a click handler is looked up untyped first, so the same object
    // can be kept for the listener and then cast for the field.
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    viewCodeBtn = view;
    view.setOnClickListener(click);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_show_pw, "field 'cbShowPw' and method 'onClick'");
    // Because this is a CheckBox, its check state has already toggled by the time onClick runs.
    target.cbShowPw = Utils.castView(view, R.id.cb_show_pw, "field 'cbShowPw'", CheckBox.class);
    viewCbShowPw = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    view.setOnClickListener(click);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_show_pw2, "field 'cbShowPw2' and method 'onClick'");
    target.cbShowPw2 = Utils.castView(view, R.id.cb_show_pw2, "field 'cbShowPw2'", CheckBox.class);
    viewCbShowPw2 = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // This guard makes a second unbind throw instead of running against a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.phoneEt = null;
    target.codeEt = null;
    target.codeBtn = null;
    target.etPassword = null;
    target.cbShowPw = null;
    target.btCommit = null;
    target.etPassword2 = null;
    target.cbShowPw2 = null;

    // Removing the listeners drops the views' references to the activity's onClick.
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewCbShowPw.setOnClickListener(null);
    viewCbShowPw = null;
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
    viewCbShowPw2.setOnClickListener(null);
    viewCbShowPw2 = null;
  }
}
