// Stand-in for com.baidu.autoupdatesdk.AppUpdateInfo of the Baidu auto-update SDK (not served by any
// registry): the notice of a newer version; the app reads no field.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
