package com.alvizo.jiaoshenmamaster.util.mydialog;

/**
 * AlertView 的按钮点击：position 为 -1 表示取消，0 表示确定
 */
public interface OnItemClickListener {
    /**
     * Called before the dialog closes itself after the click.
     */
    void onItemClick(Object o, int position);
}
