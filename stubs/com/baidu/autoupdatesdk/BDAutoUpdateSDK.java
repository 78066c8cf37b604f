// Stand-in for com.baidu.autoupdatesdk.BDAutoUpdateSDK of the Baidu auto-update SDK (not served by any
// registry). No update server is reachable here: the newest published versionCode is the system property
// jsm.update.version (none set: nothing newer is published), and a check compares it with the installed
// package's versionCode. Answers come on the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdate";

    /** Checks and, were there an update, would download and install it without asking. */
    public static void silenceUpdateAction(Context context) {
        Log.i(TAG, context.getPackageName() + (newerVersion(context) ? ": newer version published, no package to download here" : ": no newer version"));
    }

    /** Answers an AppUpdateInfo when the published version is newer than the installed one, else null. */
    public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(newerVersion(context) ? new AppUpdateInfo() : null, null);
            }
        });
    }

    private static boolean newerVersion(Context context) {
        String published = System.getProperty("jsm.update.version");
        try {
            return published != null && Long.parseLong(published)
                    > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Runs the SDK's own update dialogs; the stand-in shows none and completes the check. */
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
