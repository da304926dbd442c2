/*
 * Connects ChangeDeviceNameActivity to its layout. The constructor finds the title bar, name box
 * and commit button by id, stores them in the activity and forwards debounced commit clicks to
 * onClick. unbind clears those fields and the button's listener, and throws if run twice.
 */
package com.welravia.global.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class ChangeDeviceNameActivity_ViewBinding implements Unbinder {
  private ChangeDeviceNameActivity target;

  private View viewBtCommit;

  /**
   * Uses the activity window's decor view as the root for the lookups.
   */
  public ChangeDeviceNameActivity_ViewBinding(ChangeDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeDeviceNameActivity_ViewBinding(final ChangeDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeDeviceNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etName = null;
    target.btCommit = null;

    // The listener is removed through viewBtCommit because the activity's btCommit field was just
    // cleared.
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
  }
}
