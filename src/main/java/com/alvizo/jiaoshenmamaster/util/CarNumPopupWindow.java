/*
 * Full-width popup showing a CarNumView with cancel and confirm buttons. Confirm copies
 * CarNumView.getData() into the TextView passed to the constructor and then closes the popup.
 * Construction only sets the popup up; it does not display it.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.view.CarNumView;

/**
 * 
 * 车牌填充控件
 * 
 */
public class CarNumPopupWindow extends PopupWindow{

		/**
		 * Root of the inflated carnum_item layout; it also carries the touch listener that closes
		 * the popup on outside taps.
		 */
		View view;
		private CarNumView carNumView;
		private TextView carnum_cancle;
		private TextView carnum_ok;

		@SuppressLint("NewApi")
		public CarNumPopupWindow(final Activity context,final TextView tv) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.carnum_item, null);
			carNumView = (CarNumView) view.findViewById(R.id.carnum_item_view);
			carnum_cancle = (TextView) view.findViewById(R.id.carnum_cancle);
			carnum_ok = (TextView) view.findViewById(R.id.carnum_ok);
			carnum_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			carnum_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The text is written before dismiss, so tv already holds the new value when
					// the popup closes.
					tv.setText(carNumView.getData());
					dismiss();
				}
			});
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
					// Looked up on every event, so it follows the current layout; getTop is
					// measured from pop_car_layout's parent, while y is measured from the root
					// view.
					int layoutTop = view.findViewById(R.id.pop_car_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Only a finger lifted above the panel's top edge closes the popup; for
						// example, with layoutTop 120, a release at y 80 dismisses and a release
						// at y 200 does not.
						if (y < layoutTop) {
							dismiss();
						}
					}
					// Returning true consumes every touch that reaches the root view, including
					// touches that do not dismiss.
					return true;
				}
			});
		}
}
