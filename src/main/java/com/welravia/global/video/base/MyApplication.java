/*
 * Application subclass that, in onCreate, publishes itself and a Handler through static getters,
 * then sets up the event bus, the popup primary color, screen density and the update checker.
 * Crash capture and logging are set up by the static init(), which onCreate does not call, so
 * another caller must invoke it. The other static fields hold click and stream start/end
 * timestamps that callers set and read through plain accessors; nothing here computes with them.
 * getCurrentOpenApi always returns Formal because the private field has no writer in this class.
 */
package com.welravia.global.video.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.welravia.global.video.R;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.crash.CaocConfig;
import com.welravia.global.video.log.EasyLogConfig;
import com.welravia.global.video.log.EasyLogConsolePrinter;
import com.welravia.global.video.log.EasyLogFilePrinter;
import com.welravia.global.video.log.EasyLogManager;
import com.welravia.global.video.utils.Density2;
import com.welravia.global.video.view.XUpdate.OKHttpUpdateHttpService;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class MyApplication extends MultiDexApplication {
    /**
     * Holds the Application instance; it is null until onCreate runs, so getContext returns null
     * to any code reached earlier.
     */
    private static Context context;
    private static Handler mainThreadHandler;


    private static long startTimeclick;// 开始
    private static long endTimeclick;// 结束
    private static long startTimeStream;// 开始
    private static long endTimeStream;// 结束
    private static OpenApi currentOpenApi = OpenApi.Formal;
    public static long getStartTimeclick() {
        return startTimeclick;
    }

    public static void setStartTimeclick(long startTimeclick) {
        MyApplication.startTimeclick = startTimeclick;
    }
    public static long getEndTimeclick() {
        return endTimeclick;
    }

    public static void setEndTimeclick(long endTimeclick) {
        MyApplication.endTimeclick = endTimeclick;
    }
    public static long getStartTimeStream() {
        return startTimeStream;
    }

    public static void setStartTimeStream(long startTimeStream) {
        MyApplication.startTimeStream = startTimeStream;
    }
    public static long getEndTimeStream() {
        return endTimeStream;
    }

    public static void setEndTimeStream(long endTimeStream) {
        MyApplication.endTimeStream = endTimeStream;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        // The no-argument Handler binds to the current thread's Looper, and onCreate runs on the
        // main thread, so work posted through getMainHandler runs there.
        mainThreadHandler = new Handler();
        initLiveEventBus();
        XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        Density2.setDensity(this, 360);
        initXUpdate();
    }

    //捕获全局异常
    public static void init() {
        initCrash();
        setConfig();

    }

    private static void initCrash() {
        // All crash options are applied together by apply(). Restarting goes to LoginActivity, and
        // 2000 is the minimum gap between crashes in milliseconds, as the builder method names it.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.ic_launcher)
                .restartActivity(LoginActivity.class)
                .apply();
    }

    private static void setConfig() {
        // Every entry is tagged "SmartVideo", objects are turned into JSON by Gson, logging is
        // always enabled and the stack-trace depth is 0.
        EasyLogConfig easyLogConfig = new EasyLogConfig() {
            @Override
            public String getGlobalTag() {
                return "SmartVideo";
            }

            @Override
            public JsonParser injectJsonParser() {
                return new JsonParser() {
                    @Override
                    public String toJson(Object src) {
                        return new Gson().toJson(src);
                    }
                };
            }

            @Override
            public boolean enable() {
                return true;
            }

            @Override
            public int stackTraceDepth() {
                return 0;
            }
        };

        // 7 * 24 * 60 * 60 evaluates to 604800, the number of seconds in seven days. The directory
        // is a fixed absolute path and is not derived from the context.
        filePrinter = EasyLogFilePrinter.getInstance("/sdcard/smartVido", 7 * 24 * 60 * 60, false);

        // The manager is initialised with the console printer first, and the file printer is then
        // added to that same instance.
        EasyLogManager.init(easyLogConfig, new EasyLogConsolePrinter());
        EasyLogManager.getInstance().addPrinter(filePrinter);

    }

    /**
     * Although it is declared after setConfig, it is set to null when the class loads, before any
     * static method runs, so this initializer never overwrites the value assigned in setConfig.
     */
    private static EasyLogFilePrinter filePrinter = null;

    private void initLiveEventBus() {
        LiveEventBus
                .config()
                .enableLogger(true)
                .autoClear(true);
    }

    /**
     * Every check uses GET, sends versionCode and the package name as appKey, runs on any network,
     * and is not automatic. HTTP goes through OKHttpUpdateHttpService.
     */
    private void initXUpdate() {
        // 初始化更新
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)
                .isGet(true)  //使用get请求检查版本
                .isAutoMode(false)   //非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(this))  //设置公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                    }
                })
                .supportSilentInstall(true)//支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService()) //实现网络请求功能
                .init(this);

    }


    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainThreadHandler;
    }

    public static OpenApi getCurrentOpenApi() {
        return currentOpenApi;
    }

    public enum OpenApi{
        Formal,
        Test,
        Intranet
    }
}
