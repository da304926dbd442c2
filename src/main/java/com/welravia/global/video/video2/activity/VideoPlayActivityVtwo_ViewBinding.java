/*
 * Binds the views of a VideoPlayActivityVtwo layout to the activity's fields and sends clicks on
 * six views to the activity's single onClick method. The constructor looks up each required view
 * by id under a root view and stores it on the target. For the clickable views it also keeps a
 * private reference and installs a debounced listener. unbind reverses this: it nulls every target
 * field and removes each listener through the kept references, and it can run only once per
 * binding object.
 */
package com.welravia.global.video.video2.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class VideoPlayActivityVtwo_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared and makes a second
   * unbind throw.
   */
  private VideoPlayActivityVtwo target;

  /**
   * This and the other view fields below keep the clickable views, so unbind can detach their
   * listeners even after the activity's own fields are nulled.
   */
  private View viewLlDeviceName;

  private View viewLlCloudVideo;

  private View viewLlWarnInfo;

  private View viewLlSpeech;

  private View viewFloatActionButton;

  private View viewLlStreamType;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view or the required lookups fail.
   */
  public VideoPlayActivityVtwo_ViewBinding(VideoPlayActivityVtwo target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up; each required lookup throws if its id is
   * absent, and the quoted description names the field or method in that error.
   */
  public VideoPlayActivityVtwo_ViewBinding(final VideoPlayActivityVtwo target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.frameVideoLayout = Utils.findRequiredViewAsType(source, R.id.frame_video_layout, "field 'frameVideoLayout'", FrameLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // Clickable views are found as plain View first, so the same instance can be cast into the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onClick'");
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
    viewLlDeviceName = view;
    // Debounced listener: rapid repeat taps are collapsed before reaching target.onClick, which
    // receives the tapped view and has to tell the six sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud_video, "field 'llCloudVideo' and method 'onClick'");
    target.llCloudVideo = Utils.castView(view, R.id.ll_cloud_video, "field 'llCloudVideo'", LinearLayout.class);
    viewLlCloudVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_warn_info, "field 'llWarnInfo' and method 'onClick'");
    target.llWarnInfo = Utils.castView(view, R.id.ll_warn_info, "field 'llWarnInfo'", LinearLayout.class);
    viewLlWarnInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_speech, "field 'llSpeech' and method 'onClick'");
    target.llSpeech = Utils.castView(view, R.id.ll_speech, "field 'llSpeech'", LinearLayout.class);
    viewLlSpeech = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The spinner gets only a field; no listener is bound for it here.
    target.spinnerQualityChange = Utils.findRequiredViewAsType(source, R.id.spinner_quality_change, "field 'spinnerQualityChange'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.floatActionButton, "field 'floatActionButton' and method 'onClick'");
    target.floatActionButton = Utils.castView(view, R.id.floatActionButton, "field 'floatActionButton'", FloatingActionButton.class);
    viewFloatActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_stream_type has no field on the activity, so the listener is bound and viewLlStreamType
    // holds the only reference.
    view = Utils.findRequiredView(source, R.id.ll_stream_type, "method 'onClick'");
    viewLlStreamType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayActivityVtwo target = this.target;
    // The first call clears target, so any later call finds null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.titleBar = null;
    target.frameVideoLayout = null;
    target.tvStatus = null;
    target.tvDeviceName = null;
    target.llDeviceName = null;
    target.llCloudVideo = null;
    target.llWarnInfo = null;
    target.llSpeech = null;
    target.spinnerQualityChange = null;
    target.floatActionButton = null;

    // Listeners are removed through the kept views because the anonymous listeners capture target
    // and would otherwise keep the activity reachable from those views.
    viewLlDeviceName.setOnClickListener(null);
    viewLlDeviceName = null;
    viewLlCloudVideo.setOnClickListener(null);
    viewLlCloudVideo = null;
    viewLlWarnInfo.setOnClickListener(null);
    viewLlWarnInfo = null;
    viewLlSpeech.setOnClickListener(null);
    viewLlSpeech = null;
    viewFloatActionButton.setOnClickListener(null);
    viewFloatActionButton = null;
    viewLlStreamType.setOnClickListener(null);
    viewLlStreamType = null;
  }
}
