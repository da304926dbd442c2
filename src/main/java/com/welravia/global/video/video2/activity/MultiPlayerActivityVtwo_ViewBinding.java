/*
 * Fills the four FrameLayout fields of MultiPlayerActivityVtwo from its window's decor view or
 * from a given root view; findRequiredViewAsType fails at bind time if an id is missing or is not
 * a FrameLayout.
 */
package com.welravia.global.video.video2.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.global.video.R;

/**
 * Binds the four player containers of activity_multi_player (the back icon there is not used by
 * this activity).
 */
public class MultiPlayerActivityVtwo_ViewBinding implements Unbinder {
  private MultiPlayerActivityVtwo target;

  public MultiPlayerActivityVtwo_ViewBinding(MultiPlayerActivityVtwo target) {
    // The one-argument form searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MultiPlayerActivityVtwo_ViewBinding(MultiPlayerActivityVtwo target, View source) {
    this.target = target;

    target.container1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'container1'", FrameLayout.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'container2'", FrameLayout.class);
    target.container3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'container3'", FrameLayout.class);
    target.container4 = Utils.findRequiredViewAsType(source, R.id.container4, "field 'container4'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MultiPlayerActivityVtwo target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container1 = null;
    target.container2 = null;
    target.container3 = null;
    target.container4 = null;
  }
}
