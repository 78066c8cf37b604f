// Stand-in for com.baidu.autoupdatesdk.BDAutoUpdateSDK of the Baidu auto-update SDK (not served by any
// registry). No update server is reachable here, so every check finds no newer version; answers come on
// the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdate";

    /** Checks and, were there an update, would download and install it without asking. */
    public static void silenceUpdateAction(Context context) {
        Log.i(TAG, context.getPackageName() + ": no newer version");
    }

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    /** Checks with the SDK's own dialogs; with no newer version none is shown. */
    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }

    /** Hands a downloaded package to the system installer. */
    public static void cpUpdateInstall(Context context, String installPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(installPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
