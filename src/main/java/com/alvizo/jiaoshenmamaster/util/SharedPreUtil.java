/*
 * Stores Boolean and String values in a named private preferences file. A read of any type other
 * than Boolean returns a String, defaulting to null, and a Boolean read defaults to false. Writes
 * are committed synchronously.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    public static Object get(Context context, String fileName, String key, Class<?> type) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (type == Boolean.class) {
            return sp.getBoolean(key, false);
        }
        return sp.getString(key, null);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to String, so an Integer here throws
            // ClassCastException, while null writes a null string.
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static void clearSharePre(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
