package com.alvizo.jiaoshenmamaster.util.mydialog;

/**
 * AlertView 关闭时回调，参数为该 AlertView
 */
public interface OnDismissListener {
    /**
     * Called for every close: button, back key or dismiss().
     */
    void onDismiss(Object o);
}
