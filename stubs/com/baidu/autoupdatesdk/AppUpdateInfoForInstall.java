// Stand-in for com.baidu.autoupdatesdk.AppUpdateInfoForInstall of the Baidu auto-update SDK (not served by
// any registry): a newer version already downloaded. The stand-in never has one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    /** Path of the downloaded package. */
    public String getInstallPath() {
        return installPath;
    }
}
