// Stand-in for com.baidu.autoupdatesdk.CPCheckUpdateCallback of the Baidu auto-update SDK (not served by any registry).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** Both null when there is no newer version. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
