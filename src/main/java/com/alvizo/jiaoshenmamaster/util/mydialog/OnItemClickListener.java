package com.alvizo.jiaoshenmamaster.util.mydialog;

/**
 * AlertView 的按钮点击：position 为 -1 表示取消，其余为按钮序号（先 destructive 后 others）
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
