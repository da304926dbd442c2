/*
 * Fills the alarm list screen's four view fields by resource id and clears them again on unbind.
 * Every lookup is required, so a missing view or a wrong type fails in the constructor, and unbind
 * may run only once.
 */
package com.welravia.global.video.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;

public class WarnInfoActivity_ViewBinding implements Unbinder {
  private WarnInfoActivity target;

  public WarnInfoActivity_ViewBinding(WarnInfoActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public WarnInfoActivity_ViewBinding(WarnInfoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvWarnInfo = Utils.findRequiredViewAsType(source, R.id.rv_warn_info, "field 'rvWarnInfo'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tipView, "field 'tipView'", TipView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    WarnInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvWarnInfo = null;
    target.swipeRefreshLayout = null;
    target.tipView = null;
  }
}
