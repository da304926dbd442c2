package com.welravia.global.video;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.welravia.global.video.base.MyApplication;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's Application as every test starts it (robolectric.properties): the utility library's
 * process-wide state, its application and its cache of preference stores, is bound to this test's new
 * application first, as in a new process, so no test sees another's stored values.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        Utils.init(this);
        try {
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
