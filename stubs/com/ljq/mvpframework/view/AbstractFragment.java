// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ljq.mvpframework.factory.PresenterFactory;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/**
 * Fragment base: creates the presenter named by @CreatePresenter, inflates getLayoutID() and calls
 * setupView once the view exists (getView() works there). The fragment is the presenter's view
 * while its view exists.
 */
public abstract class AbstractFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends Fragment {
    private P mPresenter;

    protected abstract int getLayoutID();

    protected abstract void setupView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpPresenter().onCreatePersenter(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpPresenter().onAttachMvpView((V) this);
        setupView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        getMvpPresenter().onDetachMvpView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpPresenter().onDestroyPersenter();
    }

    public P getMvpPresenter() {
        if (mPresenter == null) {
            mPresenter = PresenterFactory.create(getClass());
        }
        return mPresenter;
    }
}
