// Stand-in for com.tencent.android.tpush.XGIOperateCallback of the XG push SDK (not served by any registry).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /** data: the device token; flag: 0. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
