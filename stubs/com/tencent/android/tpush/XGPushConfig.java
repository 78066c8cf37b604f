// Stand-in for com.tencent.android.tpush.XGPushConfig of the XG push SDK (not served by any registry).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** With debug on, XGPushManager logs each operation. */
    public static void enableDebug(Context context, boolean debug) {
        XGPushManager.prefs(context).edit().putBoolean("debug", debug).apply();
    }
}
