package com.alvizo.jiaoshenmamaster.interfaces;

/**
 * 
 * 对话框按钮点击事件
 * 
 */
public interface OnDialogClickListener {

	/**
	 * 点击确认按钮
	 */
	public void onPositiveButtonClicked();
	
	/**
	 * 点击取消按钮
	 */
	public void onNegativeButtonClicked();
}
