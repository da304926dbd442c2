// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.PresenterFactory;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/**
 * Activity base: creates the presenter named by @CreatePresenter, attaches this activity as its view
 * from onCreate until onDestroy, and tracks itself in ActivityCollector. Subclasses set their own
 * content view. The presenter object outlives onDestroy, so calls after super.onDestroy() reach it.
 */
public abstract class AbstractMvpAppCompatActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AppCompatActivity {
    private static final String PRESENTER_STATE = "presenter_state";

    protected String TAG = getClass().getSimpleName();
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        getMvpPresenter().onCreatePersenter(
                savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE));
        attachView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        attachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = new Bundle();
        getMvpPresenter().onSaveInstanceState(state);
        outState.putBundle(PRESENTER_STATE, state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().onDetachMvpView();
        getMvpPresenter().onDestroyPersenter();
        ActivityCollector.removeActivity(this);
    }

    public P getMvpPresenter() {
        if (mPresenter == null) {
            mPresenter = PresenterFactory.create(getClass());
        }
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        if (getMvpPresenter().getMvpView() != this) {
            getMvpPresenter().onAttachMvpView((V) this);
        }
    }
}
