// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.presenter;

import android.os.Bundle;

import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Presenter base: holds the view only while it is attached, so results that arrive later see null.
 * The lifecycle hooks are called by AbstractMvpAppCompatActivity / AbstractFragment.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {
    private V mMvpView;

    public BaseMvpPresenter() {
    }

    /** Called once after the presenter is created; savedState is what onSaveInstanceState stored. */
    public void onCreatePersenter(Bundle savedState) {
    }

    public void onAttachMvpView(V mvpView) {
        mMvpView = mvpView;
    }

    public void onDetachMvpView() {
        mMvpView = null;
    }

    /** Called when the owner is destroyed; the presenter object itself stays usable. */
    public void onDestroyPersenter() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public V getMvpView() {
        return mMvpView;
    }
}
