/*
 * Connects ChangePasswordActivity's view fields to the views in its layout, and routes
 * commit-button taps to the activity's onClick. The constructor looks up each required id and
 * stores the view in the matching field. unbind reverses this: it clears the fields and removes
 * the click listener, and it may run only once.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btCommitView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'etPasswordOld'", EditText.class);
    target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'etPasswordNew'", EditText.class);
    target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", EditText.class);
    // The button is looked up as a plain View and cast separately, because the same view also gets
    // the listener and is kept in btCommitView.
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    btCommitView = view;
    // DebouncingOnClickListener lets rapid repeated taps through as a single call, so commit() is
    // not started twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each findRequired call throws an exception naming the field if the id is missing from the
    // layout, so a layout without one of these views fails at bind time.
    target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
    target.mLlCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etPasswordOld = null;
    target.etPasswordNew = null;
    target.etPasswordSure = null;
    target.btCommit = null;
    target.mIvCode = null;
    target.mLlCode = null;

    // Removing the listener drops its reference to the activity before the saved view reference is
    // cleared.
    btCommitView.setOnClickListener(null);
    btCommitView = null;
  }
}
