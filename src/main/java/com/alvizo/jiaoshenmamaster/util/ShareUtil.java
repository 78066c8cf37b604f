/*
 * Shares app content through the social SDK's controller. The constructor stores the activity and
 * the controller. configPlatforms then registers an SSO handler for each of the five listed
 * platforms and sets the app name as share content. share posts that content to one platform, so
 * configPlatforms should run first.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.app.Activity;

import com.alvizo.jiaoshenmamaster.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 友盟分享：设置各分享平台与分享内容，分享到指定平台
 */
public class ShareUtil {

    /**
     * Static, so every ShareUtil uses the controller passed to the most recently constructed one.
     */
    public static UMSocialService mController;
    private Activity activity;

    public ShareUtil(Activity activity, UMSocialService controller) {
        this.activity = activity;
        mController = controller;
    }

    public void configPlatforms() {
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};
        for (SHARE_MEDIA platform : platforms) {
            mController.getConfig().setSsoHandler(new UMSsoHandler(platform));
        }
        mController.setShareContent(activity.getString(R.string.app_name));
    }

    public void share(SHARE_MEDIA platform) {
        mController.postShare(activity, platform);
    }
}
