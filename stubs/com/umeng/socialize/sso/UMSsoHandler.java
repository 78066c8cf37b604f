// Stand-in for com.umeng.socialize.sso.UMSsoHandler of the Umeng share SDK (not served by any registry):
// single sign-on with one platform, whose activity result comes back under the handler's request code.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSsoHandler {
    /** Request codes are this plus the platform's ordinal. */
    private static final int REQUEST_CODE_BASE = 5650;

    private final SHARE_MEDIA platform;

    public UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + platform.ordinal();
    }

    /** Takes the sign-on result: RESULT_OK means the user authorized the app on the platform. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode()) {
            Log.i("UMSso", platform + (resultCode == Activity.RESULT_OK ? " authorized" : " not authorized"));
        }
    }
}
