/*
 * Hosts a four-tab order list: a ViewPager holds four OrderManagerFragment pages, each given a
 * status id in its arguments, above four tab labels and a sliding underline image. Tapping a label
 * only moves the pager; the pager's page-selected callback then recolours the labels and shifts
 * the underline, so clicks and swipes update the tabs through the same path. initTabLineWidth must
 * have stored the screen width before a page is selected, because the underline offset is computed
 * from it.
 */
package com.alvizo.jiaoshenmamaster.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.adapter.OrderManagerAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.fragment.OrderManagerFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ImageView back;
	private TextView title;
	private TextView allTv , unPayTv , unServiceTv , finishTv;
	private ImageView imageLine;
	private ViewPager pager;
	/**
	 * Page order here is tab order: indexes 0 to 3 match the label indexes used by setTextColors
	 * and MyOnClick.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private OrderManagerAdapter mAdapter;
	/**
	 * Display width in pixels, zero until initTabLineWidth runs; each tab and the underline take a
	 * quarter of it.
	 */
	private int screenWidth;
	private int currentIndex = 0;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_manage);
		
	}

	@Override
	public void initView() {
		back = (ImageView) findViewById(R.id.scan_back);
		title = (TextView) findViewById(R.id.tv_main_title);
		title.setText("订单管理");
		allTv = (TextView) findViewById(R.id.odermanager_all_tv);
		unPayTv = (TextView) findViewById(R.id.odermanager_unpay_tv);
		unServiceTv = (TextView) findViewById(R.id.odermanager_unservice_tv);
		finishTv = (TextView) findViewById(R.id.odermanager_finish_tv);
		imageLine = (ImageView) findViewById(R.id.odermanager_image_line);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(0);
		initFragment();
		initTabLineWidth();
	}
	
	private void initFragment(){
		fragments.clear();
		for (int i = 0; i < 4; i++) {
			Bundle data = new Bundle();
			// the fourth tab uses order status id 4
			if(i == 3){
				// Reassigning i also ends the loop: the increment then makes it 5, so exactly four
				// fragments are built, with ids "0", "1", "2" and "4".
				i = 4;
			}
			data.putString("id", ""+i);
			OrderManagerFragment fragment = new OrderManagerFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		mAdapter = new OrderManagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setCurrentItem(0);
		// The first tab is coloured directly here because the page-change listener is attached
		// only on the next line.
		setTextColors(0);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManagerActivity.this.finish();
			}
		});
		allTv.setOnClickListener(new MyOnClick(0));
		unPayTv.setOnClickListener(new MyOnClick(1));
		unServiceTv.setOnClickListener(new MyOnClick(2));
		finishTv.setOnClickListener(new MyOnClick(3));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	      currentIndex = position;
	      setTextColors(position);
	      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageLine
	              .getLayoutParams();
	      // Division happens before multiplication: on a 1080-pixel screen, position 2 gives 1080
	      // / 4 * 2 = 540, placing the underline under the third label.
	      lp.leftMargin = screenWidth / 4 * position;
	      imageLine.setLayoutParams(lp);
	}
	
	private void setTextColors(int pos) {
		// Every label is reset before one is highlighted, so a position from 0 to 3 leaves exactly
		// one label highlighted and any other position leaves all four plain.
		reSetTextColors();
		switch (pos) {
		case 0:
			allTv.setTextColor(getResources().getColor(R.color.base_text_yellow_color));
			break;
		case 1:
			unPayTv.setTextColor(getResources().getColor(R.color.base_text_yellow_color));
			break;

		case 2:
			unServiceTv.setTextColor(getResources().getColor(R.color.base_text_yellow_color));
			break;
			
		case 3:
			finishTv.setTextColor(getResources().getColor(R.color.base_text_yellow_color));
			break;

		default:
			break;
		}
	}
	
	private void reSetTextColors(){
		allTv.setTextColor(getResources().getColor(R.color.ordermanager_text_pre));
		unPayTv.setTextColor(getResources().getColor(R.color.ordermanager_text_pre));
		unServiceTv.setTextColor(getResources().getColor(R.color.ordermanager_text_pre));
		finishTv.setTextColor(getResources().getColor(R.color.ordermanager_text_pre));
	}
	
	
	/**
	 * Each instance remembers one tab index; the click only moves the pager, and the recolouring
	 * and underline move follow from onPageSelected.
	 */
	public class MyOnClick implements View.OnClickListener{
		private int pageIndex = 0;
		public MyOnClick(int pageIndex){
			this.pageIndex = pageIndex;
		}
		@Override
		public void onClick(View v) {
			pager.setCurrentItem(pageIndex);
		}
		
	}
	
	  private void initTabLineWidth() {
	      DisplayMetrics dpMetrics = new DisplayMetrics();
	      getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
	      screenWidth = dpMetrics.widthPixels;
	      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageLine.getLayoutParams();
	      // Layout params are in raw pixels, so the underline is 2 pixels tall and a quarter of
	      // the screen wide, for example 270 on a 1080-pixel display.
	      lp.height = 2;
	      lp.width = screenWidth / 4;
	      imageLine.setLayoutParams(lp);
	  }
}
