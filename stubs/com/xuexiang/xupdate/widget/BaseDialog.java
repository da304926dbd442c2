// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** A title-less dialog showing layoutResId; the views are ready (initViews, initListeners) once it is made. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected String getString(int resId) {
        return getContext().getString(resId);
    }
}
