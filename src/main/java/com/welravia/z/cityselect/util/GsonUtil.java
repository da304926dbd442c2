package com.welravia.z.cityselect.util;

import com.google.gson.Gson;

/**
 * JSON to bean and back with one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** null for null or empty JSON; malformed JSON throws JsonSyntaxException. */
    public static <T> T getBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String getString(Object object) {
        return GSON.toJson(object);
    }
}
