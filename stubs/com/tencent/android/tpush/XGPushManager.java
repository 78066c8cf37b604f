// Stand-in for com.tencent.android.tpush.XGPushManager of the XG push SDK (not served by any registry):
// no push server here; registration and tags are kept in the context's SharedPreferences "xg_push"
// (token, account, tags), and a registration reports success on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPush";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = register(context, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    /** Registers and binds the device to account, so pushes can be sent to that user. */
    public static void registerPush(Context context, String account) {
        register(context, account);
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
        log(context, "setTag " + tag);
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.remove(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
        log(context, "deleteTag " + tag);
    }

    /** Returns the device token, made once per installation. */
    private static String register(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        SharedPreferences.Editor editor = prefs.edit();
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            editor.putString("token", token);
        }
        if (account != null) {
            editor.putString("account", account);
        }
        editor.apply();
        log(context, "registerPush token " + token + (account != null ? ", account " + account : ""));
        return token;
    }

    private static void log(Context context, String msg) {
        if (prefs(context).getBoolean("debug", false)) {
            Log.d(TAG, msg);
        }
    }
}
