/*
 * Connects FirstChangePasswordActivity's annotated fields to the matching views and sends clicks
 * on the commit button to its onClick, then undoes both in unbind. Views are searched under the
 * given root, which is the window's decor view by default. A required view that is missing or of
 * the wrong type makes the lookup throw.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class FirstChangePasswordActivity_ViewBinding implements Unbinder {
  private FirstChangePasswordActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewBtCommit;

  @UiThread
  public FirstChangePasswordActivity_ViewBinding(FirstChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstChangePasswordActivity_ViewBinding(final FirstChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'etPasswordOld'", EditText.class);
    target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'etPasswordNew'", EditText.class);
    target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it forwards one to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOld = Utils.findRequiredViewAsType(source, R.id.ll_old, "field 'llOld'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etPasswordOld = null;
    target.etPasswordNew = null;
    target.etPasswordSure = null;
    target.btCommit = null;
    target.llOld = null;
    target.llCode = null;

    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
  }
}
