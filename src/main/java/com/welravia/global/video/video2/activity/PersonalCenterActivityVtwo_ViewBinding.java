/*
 * Finds eight views of the personal center screen under a root view and stores them in the
 * activity's fields. Three of them, the change-password row, the check-version row and the quit
 * button, get debounced click listeners that forward to the activity's onClick. unbind nulls every
 * field and detaches those listeners, and throws if it is called a second time.
 */
package com.welravia.global.video.video2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class PersonalCenterActivityVtwo_ViewBinding implements Unbinder {
  private PersonalCenterActivityVtwo target;

  private View viewLlChangePassWord;

  private View viewLlCheckVersion;

  private View viewBtQuite;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public PersonalCenterActivityVtwo_ViewBinding(PersonalCenterActivityVtwo target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterActivityVtwo_ViewBinding(final PersonalCenterActivityVtwo target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description text is used only in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    // The view is kept both as the typed field and in viewLlChangePassWord, so its listener can
    // still be removed after the field is cleared.
    view = Utils.findRequiredView(source, R.id.ll_changePassWord, "field 'llChangePassWord' and method 'onClick'");
    target.llChangePassWord = Utils.castView(view, R.id.ll_changePassWord, "field 'llChangePassWord'", LinearLayout.class);
    viewLlChangePassWord = view;
    // Debouncing stops a burst of taps from each reaching onClick, which could otherwise open
    // several logout dialogs or update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onClick'");
    target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
    viewLlCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version text view is only stored and has no listener to remove later.
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_quite, "field 'btQuite' and method 'onClick'");
    target.btQuite = Utils.castView(view, R.id.bt_quite, "field 'btQuite'", Button.class);
    viewBtQuite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivityVtwo target = this.target;
    // Nulling target on the first call makes any later unbind throw instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvUserPhone = null;
    target.llChangePassWord = null;
    target.llCheckVersion = null;
    target.tvCurrentVersion = null;
    target.btQuite = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer keep it in memory.
    viewLlChangePassWord.setOnClickListener(null);
    viewLlChangePassWord = null;
    viewLlCheckVersion.setOnClickListener(null);
    viewLlCheckVersion = null;
    viewBtQuite.setOnClickListener(null);
    viewBtQuite = null;
  }
}
