/*
 * Binds DeviceListActivity's header buttons, lists and refresh layout to its layout views, and
 * sends taps on five of them to one onClick method. Each clickable view is looked up as a plain
 * View, cast into its field, saved in a private field of this class and given a debouncing
 * listener. The two lists and the refresh layout are only assigned. unbind clears every field,
 * then uses the saved views to remove the five listeners.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * The five saved views exist only so unbind can detach their listeners after the activity's own
   * fields are cleared.
   */
  private View ivPersonalView;

  private View layoutSearchView;

  private View ivMultiView;

  private View ivBroadcastView;

  private View listTypeIvView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in layout-id order, with click handlers set up as each clickable view is
   * found; a missing required id throws before any later view is bound.
   */
  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_personal, "field 'ivPersonal' and method 'onClick'");
    target.ivPersonal = Utils.castView(view, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    ivPersonalView = view;
    // All five listeners call the same target.onClick with the tapped view, so the activity must
    // tell them apart by view id; debouncing merges rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClick'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi, "field 'ivMulti' and method 'onClick'");
    target.ivMulti = Utils.castView(view, R.id.iv_multi, "field 'ivMulti'", ImageView.class);
    ivMultiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The horizontal node list, the main list and the refresh layout are assigned without
    // listeners; the activity sets up their behaviour itself.
    target.rvHorizontalNodeList = Utils.findRequiredViewAsType(source, R.id.rv_node_list, "field 'rvHorizontalNodeList'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_broadcast, "field 'ivBroadcast' and method 'onClick'");
    target.ivBroadcast = Utils.castView(view, R.id.iv_broadcast, "field 'ivBroadcast'", ImageView.class);
    ivBroadcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last clickable view; its listener forwards to the same onClick as the others.
    view = Utils.findRequiredView(source, R.id.listTypeIv, "field 'listTypeIv' and method 'onClick'");
    target.listTypeIv = Utils.castView(view, R.id.listTypeIv, "field 'listTypeIv'", ImageView.class);
    listTypeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListActivity target = this.target;
    // The null check makes unbind a one-time call: the first call clears target, and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonal = null;
    target.layoutSearch = null;
    target.ivMulti = null;
    target.rvHorizontalNodeList = null;
    target.rvList = null;
    target.swipeRefreshLayout = null;
    target.ivBroadcast = null;
    target.listTypeIv = null;

    // Each saved view loses its listener before its reference is dropped, so no listener object
    // still points at the activity afterwards.
    ivPersonalView.setOnClickListener(null);
    ivPersonalView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    ivMultiView.setOnClickListener(null);
    ivMultiView = null;
    ivBroadcastView.setOnClickListener(null);
    ivBroadcastView = null;
    listTypeIvView.setOnClickListener(null);
    listTypeIvView = null;
  }
}
