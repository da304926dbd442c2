// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.factory;

import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the presenter class an activity/fragment creates; value()[0] is made with its no-arg constructor. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends BaseMvpPresenter>[] value();
}
