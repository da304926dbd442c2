/*
 * Connects PersonalCenterActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each of fifteen views by id and assigns it to the activity's
 * package-private field. For ten clickable views, it also installs a debouncing listener that
 * forwards to the activity's single onClick. unbind reverses this by nulling the fields and
 * removing those listeners. The layout must be set before construction, because the lookups run
 * against the window's decor view and fail on a missing id.
 */
package com.welravia.global.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.global.video.R;
import com.welravia.global.video.view.TitleBar;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses it to detect a second unbind call.
     */
    private PersonalCenterActivity target;

    /**
     * Each clickable view is kept here so unbind can still remove its listener after the
     * activity's fields have been nulled.
     */
    private View llChangePassWordView;
    private View llCheckVersionView;
    private View llYsxyView;
    private View llYhxyView;
    private View llTvSuggestView;
    private View llCapturePicsView;
    private View btQuiteView;
    private View swAudioView;
    private View swDevNumView;
    private View swTreeView;

    @UiThread
    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
        // Uses the decor view as the root, so the ids are searched across the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has a different type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        // Clickable views are looked up first and then cast, so an error message can name both the
        // field and the onClick method that depends on the view.
        view = Utils.findRequiredView(source, R.id.ll_changePassWord, "field 'llChangePassWord' and method 'onClick'");
        target.llChangePassWord = Utils.castView(view, R.id.ll_changePassWord, "field 'llChangePassWord'", LinearLayout.class);
        llChangePassWordView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
        // handled the current one. The flag is shared by all such listeners, so two quick taps on
        // different rows fire only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, and the activity's onClick chooses its action by p0's
                // id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onClick'");
        target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
        llCheckVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ysxy, "field 'llYsxy' and method 'onClick'");
        target.llYsxy = Utils.castView(view, R.id.ll_ysxy, "field 'llYsxy'", LinearLayout.class);
        llYsxyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yhxy, "field 'llYhxy' and method 'onClick'");
        target.llYhxy = Utils.castView(view, R.id.ll_yhxy, "field 'llYhxy'", LinearLayout.class);
        llYhxyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tv_suggest, "field 'llTvSuggest' and method 'onClick'");
        target.llTvSuggest = Utils.castView(view, R.id.ll_tv_suggest, "field 'llTvSuggest'", LinearLayout.class);
        llTvSuggestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_capturePics, "field 'llCapturePics' and method 'onClick'");
        target.llCapturePics = Utils.castView(view, R.id.ll_capturePics, "field 'llCapturePics'", LinearLayout.class);
        llCapturePicsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The version label has no listener; it is only looked up and type-checked.
        target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_quite, "field 'btQuite' and method 'onClick'");
        target.btQuite = Utils.castView(view, R.id.bt_quite, "field 'btQuite'", Button.class);
        btQuiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each switch gets a click listener rather than a checked-change listener. Its state has
        // already toggled by the time onClick reads it.
        view = Utils.findRequiredView(source, R.id.sw_audio, "field 'swAudio' and method 'onClick'");
        target.swAudio = Utils.castView(view, R.id.sw_audio, "field 'swAudio'", Switch.class);
        swAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_devNum, "field 'swDevNum' and method 'onClick'");
        target.swDevNum = Utils.castView(view, R.id.sw_devNum, "field 'swDevNum'", Switch.class);
        swDevNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_tree, "field 'swTree' and method 'onClick'");
        target.swTree = Utils.castView(view, R.id.sw_tree, "field 'swTree'", Switch.class);
        swTreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalCenterActivity target = this.target;
        // A second unbind fails here, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all fifteen fields on the activity, so any use after unbind fails with a
        // NullPointerException instead of touching stale views.
        target.titleBar = null;
        target.tvName = null;
        target.tvEmail = null;
        target.tvUserPhone = null;
        target.llChangePassWord = null;
        target.llCheckVersion = null;
        target.llYsxy = null;
        target.llYhxy = null;
        target.llTvSuggest = null;
        target.llCapturePics = null;
        target.tvCurrentVersion = null;
        target.btQuite = null;
        target.swAudio = null;
        target.swDevNum = null;
        target.swTree = null;

        // Removing each listener drops the anonymous listener's reference to the activity along
        // with the view reference.
        llChangePassWordView.setOnClickListener(null);
        llChangePassWordView = null;
        llCheckVersionView.setOnClickListener(null);
        llCheckVersionView = null;
        llYsxyView.setOnClickListener(null);
        llYsxyView = null;
        llYhxyView.setOnClickListener(null);
        llYhxyView = null;
        llTvSuggestView.setOnClickListener(null);
        llTvSuggestView = null;
        llCapturePicsView.setOnClickListener(null);
        llCapturePicsView = null;
        btQuiteView.setOnClickListener(null);
        btQuiteView = null;
        swAudioView.setOnClickListener(null);
        swAudioView = null;
        swDevNumView.setOnClickListener(null);
        swDevNumView = null;
        swTreeView.setOnClickListener(null);
        swTreeView = null;
    }
}
