/*
 * Binds the four video containers and the back button of MultiPlayerActivity by view id, and
 * clears them again in unbind. The one-argument constructor searches the activity's decor view.
 */
package com.welravia.global.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.global.video.R;

public class MultiPlayerActivity_ViewBinding implements Unbinder {
  private MultiPlayerActivity target;

  public MultiPlayerActivity_ViewBinding(MultiPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiPlayerActivity_ViewBinding(MultiPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout, so the
    // layout must define all four containers even when fewer players are shown.
    target.container1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'container1'", FrameLayout.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'container2'", FrameLayout.class);
    target.container3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'container3'", FrameLayout.class);
    target.container4 = Utils.findRequiredViewAsType(source, R.id.container4, "field 'container4'", FrameLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiPlayerActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container1 = null;
    target.container2 = null;
    target.container3 = null;
    target.container4 = null;
    target.backIv = null;
  }
}
