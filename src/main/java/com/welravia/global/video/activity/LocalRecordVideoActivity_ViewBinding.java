/*
 * Looks up LocalRecordVideoActivity's title bar, record list, player, tip view and refresh layout
 * by id and assigns them; unbind nulls the same fields and throws on a second call.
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
import com.welravia.player.LocalRecordVideoView;

/**
 * Binds LocalRecordVideoActivity's five @BindView fields. No listeners are set.
 */
public class LocalRecordVideoActivity_ViewBinding implements Unbinder {
  private LocalRecordVideoActivity target;

  public LocalRecordVideoActivity_ViewBinding(LocalRecordVideoActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LocalRecordVideoActivity_ViewBinding(LocalRecordVideoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvRecordList = Utils.findRequiredViewAsType(source, R.id.rv_record_list, "field 'rvRecordList'", RecyclerView.class);
    // The field is typed LocalRecordVideoView, so the view with id gsyVideoPlayer must be that
    // class or a subclass, or the cast check throws.
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.gsyVideoPlayer, "field 'gsyVideoPlayer'", LocalRecordVideoView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TipView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocalRecordVideoActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvRecordList = null;
    target.gsyVideoPlayer = null;
    target.tipView = null;
    target.swipeRefreshLayout = null;
  }
}
