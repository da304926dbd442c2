package com.welravia.global.video.utils;

import com.welravia.z.cityselect.util.GsonUtil;

/**
 * JSON to bean, for the update parser.
 */
public class JsonHelper {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.getBean(json, clazz);
    }
}
