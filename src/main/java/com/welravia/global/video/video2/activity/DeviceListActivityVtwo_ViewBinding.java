/*
 * Looks up six views of the device list screen by id under a root view and stores them in the
 * activity's fields. Three of them, the personal icon, the search row and the multi icon, get
 * debounced click listeners that all forward to the activity's single onClick. unbind reverses
 * both steps and may run only once per binding.
 */
package com.welravia.global.video.video2.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;

public class DeviceListActivityVtwo_ViewBinding implements Unbinder {
  private DeviceListActivityVtwo target;

  /**
   * Kept apart from the target's field so unbind can still reach the view and detach its listener
   * after the target fields are nulled.
   */
  private View viewIvPersonal;

  private View viewLayoutSearch;

  private View viewIvMulti;

  /**
   * Searches from the window's decor view, so the whole activity layout is covered; setContentView
   * must already have run or the lookups fail.
   */
  public DeviceListActivityVtwo_ViewBinding(DeviceListActivityVtwo target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivityVtwo_ViewBinding(final DeviceListActivityVtwo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted description only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_personal, "field 'ivPersonal' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a layout change of type fails here
    // rather than later.
    target.ivPersonal = Utils.castView(view, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    viewIvPersonal = view;
    // The debounced listener keeps rapid repeat taps from each reaching onClick; the activity
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClick'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi, "field 'ivMulti' and method 'onClick'");
    target.ivMulti = Utils.castView(view, R.id.iv_multi, "field 'ivMulti'", ImageView.class);
    viewIvMulti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are only cast and stored, with no click listener, so unbind has no
    // listener to clear for them.
    target.rvHorizontalNodeList = Utils.findRequiredViewAsType(source, R.id.rv_node_list, "field 'rvHorizontalNodeList'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceListActivityVtwo target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonal = null;
    target.layoutSearch = null;
    target.ivMulti = null;
    target.rvHorizontalNodeList = null;
    target.rvList = null;
    target.swipeRefreshLayout = null;

    // Detaching listeners drops the anonymous classes' reference to the activity, so the views no
    // longer keep it alive.
    viewIvPersonal.setOnClickListener(null);
    viewIvPersonal = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
    viewIvMulti.setOnClickListener(null);
    viewIvMulti = null;
  }
}
