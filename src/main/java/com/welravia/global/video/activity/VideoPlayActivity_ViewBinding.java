/*
 * Looks up the video-play screen's views by resource id, stores them in the activity's fields, and
 * sends clicks on seven of them to the activity's single onClick method. Every lookup is required,
 * so construction fails when a view is absent from the layout or has another type. unbind reverses
 * the work: it nulls the activity's view fields and detaches the seven click listeners, and it may
 * run only once.
 */
package com.welravia.global.video.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private VideoPlayActivity target;

  /**
   * Kept apart from the activity's typed field so unbind can still remove the listener after the
   * activity's references are nulled; the other six ...View fields play the same role for their
   * views.
   */
  private View llDeviceNameView;

  private View llCloudVideoView;

  private View llWarnInfoView;

  private View llSpeechView;

  private View floatActionButtonView;

  private View llLocalVideoView;

  private View llStreamTypeView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable view is found once as a plain View, cast into the typed field, remembered for
   * unbind and then given a listener; views with no click handler go straight through
   * findRequiredViewAsType.
   */
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; only the matching ...View field keeps each one.
    View view;
    // Throws when the id is not in the layout or the view is not a LinearLayout; the quoted text
    // names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.frameVideoLayout = Utils.findRequiredViewAsType(source, R.id.frame_video_layout, "field 'frameVideoLayout'", FrameLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onClick'");
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", LinearLayout.class);
    llDeviceNameView = view;
    // The debouncing listener drops rapid repeat clicks; all seven listeners call the same
    // target.onClick, which has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud_video, "field 'llCloudVideo' and method 'onClick'");
    target.llCloudVideo = Utils.castView(view, R.id.ll_cloud_video, "field 'llCloudVideo'", LinearLayout.class);
    llCloudVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_warn_info, "field 'llWarnInfo' and method 'onClick'");
    target.llWarnInfo = Utils.castView(view, R.id.ll_warn_info, "field 'llWarnInfo'", LinearLayout.class);
    llWarnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_speech, "field 'llSpeech' and method 'onClick'");
    target.llSpeech = Utils.castView(view, R.id.ll_speech, "field 'llSpeech'", LinearLayout.class);
    llSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The spinner and the seek bar are bound without listeners here, so any callbacks they need
    // must be set by the activity itself.
    target.spinnerQualityChange = Utils.findRequiredViewAsType(source, R.id.spinner_quality_change, "field 'spinnerQualityChange'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.floatActionButton, "field 'floatActionButton' and method 'onClick'");
    target.floatActionButton = Utils.castView(view, R.id.floatActionButton, "field 'floatActionButton'", FloatingActionButton.class);
    floatActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.sbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'sbAudio'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ll_local_video, "field 'llLocalVideo' and method 'onClick'");
    target.llLocalVideo = Utils.castView(view, R.id.ll_local_video, "field 'llLocalVideo'", LinearLayout.class);
    llLocalVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_stream_type, "field 'llStreamType' and method 'onClick'");
    target.llStreamType = Utils.castView(view, R.id.ll_stream_type, "field 'llStreamType'", LinearLayout.class);
    llStreamTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the views are cleared; a second call
    // finds null and throws.
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.titleBar = null;
    target.frameVideoLayout = null;
    target.tvStatus = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.llDeviceName = null;
    target.llCloudVideo = null;
    target.llWarnInfo = null;
    target.llSpeech = null;
    target.spinnerQualityChange = null;
    target.floatActionButton = null;
    target.tvTime = null;
    target.sbAudio = null;
    target.llLocalVideo = null;
    target.ivVoice = null;
    target.llStreamType = null;

    // Each anonymous listener holds the activity, so clearing the listeners stops the views from
    // keeping the activity reachable.
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    llCloudVideoView.setOnClickListener(null);
    llCloudVideoView = null;
    llWarnInfoView.setOnClickListener(null);
    llWarnInfoView = null;
    llSpeechView.setOnClickListener(null);
    llSpeechView = null;
    floatActionButtonView.setOnClickListener(null);
    floatActionButtonView = null;
    llLocalVideoView.setOnClickListener(null);
    llLocalVideoView = null;
    llStreamTypeView.setOnClickListener(null);
    llStreamTypeView = null;
  }
}
