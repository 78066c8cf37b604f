/*
 * Presents a share menu as a PopupWindow. It inflates share_item and gives one click listener to
 * five share rows and the cancel button, so the caller must tell them apart by view id. The window
 * is full width, sized to its content, focusable and white-backed. A touch on the root view that
 * ends above pop_layout dismisses it.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvizo.jiaoshenmamaster.R;

public class SharePopupWindow extends PopupWindow {
	RelativeLayout rl_chat;
	RelativeLayout rl_sina;
	RelativeLayout rl_friend;
	RelativeLayout rl_qq;
	RelativeLayout rl_qzone;

	Button btn_cancel;

	View view;

	/**
	 * Dismissing on cancel or after a share choice is left to onClick; the popup itself dismisses
	 * only on touches released above pop_layout.
	 */
	public SharePopupWindow(final Activity context, android.view.View.OnClickListener onClick) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.share_item, null);
		rl_chat = (RelativeLayout) view.findViewById(R.id.share_weichat);
		rl_sina = (RelativeLayout) view.findViewById(R.id.share_sina);
		rl_friend = (RelativeLayout) view.findViewById(R.id.share_friend);
		rl_qq = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
		rl_qzone = (RelativeLayout) view.findViewById(R.id.rl_share_qzone);
		btn_cancel = (Button) view.findViewById(R.id.share_cancle);

        btn_cancel.setOnClickListener(onClick);
		rl_chat.setOnClickListener(onClick);
		rl_sina.setOnClickListener(onClick);
		rl_friend.setOnClickListener(onClick);
		rl_qq.setOnClickListener(onClick);
		rl_qzone.setOnClickListener(onClick);

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个白色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top is read at touch time from the laid-out view; y is relative to the root
				// view, so a release above that top lies outside the menu.
				int layoutTop = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < layoutTop) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including touches inside
				// pop_layout that no child handled.
				return true;
			}
		});

	}

}
