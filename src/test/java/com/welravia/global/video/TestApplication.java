package com.welravia.global.video;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.utils.ToastManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xuexiang.xupdate._XUpdate;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's Application as every test starts it (robolectric.properties): process-wide library state
 * starts as in a new process, so no test sees another's: the utility library's application and cache of
 * preference stores are bound to this test's new application; the event bus holds no observer of an earlier
 * test's screens; ButterKnife's click debouncing (re-enabled
 * by a main-looper task that a finished test may have left unrun) is on; no update prompt counts as shown
 * (a finished test may have left its dialog open); the app's reused toast is made anew for this application.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        Utils.init(this);
        try {
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field bus = LiveEventBus.class.getDeclaredField("BUS");
            bus.setAccessible(true);
            ((Map<?, ?>) bus.get(null)).clear();
            Field toast = ToastManager.class.getDeclaredField("mToast");
            toast.setAccessible(true);
            toast.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        _XUpdate.setIsShowUpdatePrompter(false);
        super.onCreate();
    }
}
