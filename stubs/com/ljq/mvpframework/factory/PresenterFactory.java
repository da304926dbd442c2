// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.factory;

import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/** Creates the presenter named by the @CreatePresenter annotation of an activity or fragment class. */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <P extends BaseMvpPresenter<?>> P create(Class<?> owner) {
        CreatePresenter annotation = owner.getAnnotation(CreatePresenter.class);
        if (annotation == null || annotation.value().length == 0) {
            throw new IllegalStateException(owner.getName() + " has no @CreatePresenter");
        }
        try {
            return (P) annotation.value()[0].newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create the presenter of " + owner.getName(), e);
        }
    }
}
