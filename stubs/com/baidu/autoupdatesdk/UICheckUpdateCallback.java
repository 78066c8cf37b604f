// Stand-in for com.baidu.autoupdatesdk.UICheckUpdateCallback of the Baidu auto-update SDK (not served by any registry).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
