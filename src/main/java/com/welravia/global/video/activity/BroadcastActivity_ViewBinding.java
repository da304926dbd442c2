/*
 * Connects BroadcastActivity's title bar, image, text and list views by id from the given root,
 * and sends clicks on tv_start to its onViewClicked method. unbind clears those fields and removes
 * the listener.
 */
package com.welravia.global.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class BroadcastActivity_ViewBinding implements Unbinder {
  private BroadcastActivity target;

  private View tvStartView;

  /**
   * Looks up views from the activity's decor view, so the whole content layout is searched.
   */
  public BroadcastActivity_ViewBinding(BroadcastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing view or a wrong type throws during binding, with the field name in the message. Only
   * tvStart gets a listener, and it is debounced so a quick repeat tap is dropped.
   */
  public BroadcastActivity_ViewBinding(final BroadcastActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivBcast = Utils.findRequiredViewAsType(source, R.id.iv_bcast, "field 'ivBcast'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rvBlist = Utils.findRequiredViewAsType(source, R.id.rv_blist, "field 'rvBlist'", RecyclerView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tvFail'", TextView.class);
    target.tvBusy = Utils.findRequiredViewAsType(source, R.id.tv_busy, "field 'tvBusy'", TextView.class);
  }

  /**
   * A second call throws because target has already been nulled. The stored tvStartView lets the
   * listener be removed even though the field on the activity is cleared.
   */
  @Override
  public void unbind() {
    BroadcastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivBcast = null;
    target.tvStart = null;
    target.tvNum = null;
    target.rvBlist = null;
    target.tvFail = null;
    target.tvBusy = null;

    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
