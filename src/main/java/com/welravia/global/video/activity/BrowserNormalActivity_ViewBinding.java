/*
 * Finds BrowserNormalActivity's title bar and web view by id and stores them in the activity's
 * fields; unbind clears them again and may run only once.
 */
package com.welravia.global.video.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.MyWebView;
import com.welravia.global.video.view.TitleBar;

public class BrowserNormalActivity_ViewBinding implements Unbinder {
  private BrowserNormalActivity target;

  public BrowserNormalActivity_ViewBinding(BrowserNormalActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BrowserNormalActivity_ViewBinding(BrowserNormalActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the quoted text only names
    // the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", MyWebView.class);
  }

  @Override
  public void unbind() {
    BrowserNormalActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mWebView = null;
  }
}
