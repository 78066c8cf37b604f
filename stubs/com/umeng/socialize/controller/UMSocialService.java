// Stand-in for com.umeng.socialize.controller.UMSocialService of the Umeng share SDK (not served by any
// registry). No platform can be reached here: a share is taken as sent, and told in a Toast naming the platform.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void postShare(Context context, SHARE_MEDIA platform) {
        Log.i("UMSocial", "share to " + platform + ": " + shareContent);
        Toast.makeText(context, "已分享到" + platform, Toast.LENGTH_SHORT).show();
    }
}
