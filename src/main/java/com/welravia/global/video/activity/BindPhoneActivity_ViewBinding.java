/*
 * Connects BindPhoneActivity's views and clicks. The constructor looks up each view by id in the
 * given root, stores it in the activity's package-private fields, and sends clicks on bt_commit
 * and codeBtn to the activity's onClick. unbind undoes all of this. ButterKnife.bind in the
 * activity creates this class, so binding has to happen after setContentView.
 */
package com.welravia.global.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View btCommitView;

  private View codeBtnView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's layout can be
   * found.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing or the view has the wrong type, with the
   * field name in the message, so a layout change fails during binding instead of leaving a null
   * field.
   */
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    // The clickable views are kept here so unbind can detach their listeners after the target's
    // fields are cleared.
    btCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onClick'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", TextView.class);
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
  }

  /**
   * Can run only once, because a second call finds target null and throws. Clearing the fields and
   * listeners drops this object's hold on the activity's views.
   */
  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btCommit = null;
    target.accountEt = null;
    target.phoneEt = null;
    target.codeEt = null;
    target.codeBtn = null;
    target.pwdEt = null;

    btCommitView.setOnClickListener(null);
    btCommitView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
  }
}
