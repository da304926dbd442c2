/*
 * Binds SearchActivity's back icon, search box, clear icon and result list by id. The two icons
 * are also kept here and wired through one debouncing listener to onClick. unbind nulls the four
 * fields and then detaches both listeners.
 */
package com.welravia.global.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;

/**
 * Binds SearchActivity's @BindView fields; the back and clear icons go to onClick.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can remove the listeners after the activity fields are cleared.
   */
  private View viewImageBack;

  private View viewIvClear;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Both icons share this listener, so onClick must tell image_back from iv_clear by view id.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    viewImageBack = view;
    view.setOnClickListener(click);
    // etSearch gets no listener here; any text handling is the activity's own.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(click);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.etSearch = null;
    target.ivClear = null;
    target.rvSearch = null;

    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
  }
}
