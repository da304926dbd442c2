// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;
import java.util.TreeMap;

/** The global update settings, made once in Application.onCreate. */
public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    Application context;
    boolean debug;
    boolean wifiOnly;
    boolean isGet;
    boolean autoMode;
    final Map<String, Object> params = new TreeMap<>();
    IUpdateHttpService httpService;
    private OnUpdateFailureListener failureListener;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    /** Logs every failure. */
    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Checks only while on Wi-Fi. */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** GET (else POST) for the check. */
    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    /** Auto mode downloads and installs an update without asking. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /** A parameter sent with every check. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    /** Accepted, but an app without system rights cannot install silently: the apk always goes to the system installer. */
    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        context = application;
    }

    static void onUpdateError(UpdateError error) {
        if (INSTANCE.debug) {
            Log.e("XUpdate", error.toString(), error.getCause());
        }
        if (INSTANCE.failureListener != null) {
            INSTANCE.failureListener.onFailure(error);
        }
    }
}
