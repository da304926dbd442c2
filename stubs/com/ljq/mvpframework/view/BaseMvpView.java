// Stand-in for the perfect-mvp framework (not served by the registry): written from this app's calls only.
package com.ljq.mvpframework.view;

/** Marker for the views a presenter reports to. */
public interface BaseMvpView {
}
