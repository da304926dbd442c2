package com.welravia.z.cityselect.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects and maps kept in SharedPreferences as JSON. An object is stored with its class name, so
 * getObject gives back an instance of the class that was saved.
 */
public class SPUtil {

    private static final String FILE = "sp_util";

    public static void setObject(Context context, String key, Object object) {
        String value = object == null ? null : object.getClass().getName() + "\n" + GsonUtil.getString(object);
        prefs(context).edit().putString(key, value).apply();
    }

    /** null when nothing (or an unreadable value) is stored under key. */
    public static Object getObject(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null || value.indexOf('\n') < 0) {
            return null;
        }
        int split = value.indexOf('\n');
        try {
            return GsonUtil.getBean(value.substring(split + 1), Class.forName(value.substring(0, split)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static <V> void setHashMapData(Context context, String key, Map<String, V> map) {
        prefs(context).edit().putString(key, GsonUtil.getString(map)).apply();
    }

    /** null when nothing is stored under key. */
    public static <V> Map<String, V> getHashMapData(Context context, String key, Class<V> valueClass) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        return GsonUtil.getGson().fromJson(json, TypeToken.getParameterized(HashMap.class, String.class, valueClass).getType());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
