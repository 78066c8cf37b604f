package com.alvizo.jiaoshenmamaster.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    public static Object get(Context context, String fileName, String key, Class<?> type) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (type == Boolean.class) {
            return sp.getBoolean(key, false);
        } else if (type == Integer.class) {
            return sp.getInt(key, 0);
        } else if (type == Long.class) {
            return sp.getLong(key, 0L);
        } else if (type == Float.class) {
            return sp.getFloat(key, 0f);
        }
        return sp.getString(key, null);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    public static void clearSharePre(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
