/*
 * Fills CloudRecordVideoActivity's player, list, refresh, tip and time-ruler fields from its
 * layout, and clears them again on unbind. None of these views gets a click listener here, so
 * unbind only sets fields to null and keeps no extra view references. The one-argument constructor
 * binds against the activity's own decor view.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;
import com.welravia.global.video.view.timeruler.RulerView;
import com.welravia.player.SpeedControlVideoView;

public class CloudRecordVideoActivity_ViewBinding implements Unbinder {
  private CloudRecordVideoActivity target;

  @UiThread
  public CloudRecordVideoActivity_ViewBinding(CloudRecordVideoActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudRecordVideoActivity_ViewBinding(CloudRecordVideoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once with the field name in the message,
    // before the activity uses the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.gsyVideoPlayer, "field 'gsyVideoPlayer'", SpeedControlVideoView.class);
    target.rvRecordList = Utils.findRequiredViewAsType(source, R.id.rv_record_list, "field 'rvRecordList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tipView, "field 'tipView'", TipView.class);
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.timeRuleView, "field 'mRulerView'", RulerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordVideoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.gsyVideoPlayer = null;
    target.rvRecordList = null;
    target.swipeRefreshLayout = null;
    target.tipView = null;
    target.mRulerView = null;
  }
}
