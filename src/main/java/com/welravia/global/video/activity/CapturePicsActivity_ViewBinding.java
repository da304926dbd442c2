/*
 * Looks up the title bar, list and delete button by ID and assigns them to the activity's fields.
 * Clicks on the delete button are routed to the activity's onClick through a debouncing listener.
 * unbind clears those fields and detaches the listener, and a second unbind throws.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class CapturePicsActivity_ViewBinding implements Unbinder {
  private CapturePicsActivity target;

  private View viewBtDel;

  @UiThread
  public CapturePicsActivity_ViewBinding(CapturePicsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapturePicsActivity_ViewBinding(final CapturePicsActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvCapture = Utils.findRequiredViewAsType(source, R.id.rv_capture, "field 'rvCapture'", RecyclerView.class);
    // One lookup serves both the field cast and the click listener, and the view is kept so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.bt_del, "field 'btDel' and method 'onClick'");
    target.btDel = Utils.castView(view, R.id.bt_del, "field 'btDel'", Button.class);
    viewBtDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CapturePicsActivity target = this.target;
    // The target is cleared below, so this check makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvCapture = null;
    target.btDel = null;

    viewBtDel.setOnClickListener(null);
    viewBtDel = null;
  }
}
