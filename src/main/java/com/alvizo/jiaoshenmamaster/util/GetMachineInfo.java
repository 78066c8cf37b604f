/*
 * Returns the device's ANDROID_ID, using Build.MODEL in its place when the setting is null.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class GetMachineInfo {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.MODEL;
    }
}
