// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK (not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The platform's name as shown to the user. */
    @Override
    public String toString() {
        return label;
    }
}
