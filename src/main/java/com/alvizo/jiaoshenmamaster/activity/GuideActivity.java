/*
 * Runs a swipeable introduction of four full-screen images with a row of position dots and a skip
 * button. initData builds one ImageView per entry in image, hands them to GuideAdapter on the
 * ViewPager and registers this activity as the page listener. initDots then takes the existing
 * children of the guide_ll layout to use as dots. oldIndex is shared between initDots and
 * setCurrentDot and remembers which dot is highlighted. The skip button appears only on the last
 * page and leads to LoginActivity.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.adapter.GuideAdapter;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 Page Function: 引导页
 */

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private List<View> mViewList; //图片集合
    private GuideAdapter adapter; //自定义适配器
    private TextView skipBt;
    private Integer[] image = new Integer[]{R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04}; //引导图片资源

    private int oldIndex;
    private ImageView[] dots;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        skipBt = (TextView) findViewById(R.id.guide_skipBt);
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initData() {
        initviewList();
        initDots();
    }

    private void initviewList() {
        mViewList = new ArrayList<View>();
        for (int i = 0; i < image.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(image[i]);
            mViewList.add(iv);
        }
        adapter = new GuideAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.guide_ll);
        dots = new ImageView[mViewList.size()];
        for (int i = 0; i < mViewList.size(); i++) {
            // Takes the first mViewList.size() children of guide_ll as dots, so that layout must
            // hold at least one ImageView per guide image.
            dots[i] = (ImageView) ll.getChildAt(i);
        }
        oldIndex = 0;
        dots[oldIndex].setImageResource(R.mipmap.guide_dot_white);
    }

    @Override
    public void setListener() {
        skipBt.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_skipBt:
                startActivity(LoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    private void setCurrentDot(int position) {
        // Ignores positions outside 0 to size-1 and a repeat of the current page; for example,
        // moving from page 0 to page 2 whitens dot 2, blackens dot 0 and stores 2.
        if (position < 0 || position > mViewList.size() - 1 || oldIndex == position) {
            return;
        }
        dots[position].setImageResource(R.mipmap.guide_dot_white);
        dots[oldIndex].setImageResource(R.mipmap.guide_dot_black);
        oldIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, position is the page at the left edge, so with pages 0 to 3 the button
        // shows on page 3 and hides again as soon as a swipe back toward page 2 begins.
        if (position == mViewList.size()-1){
            skipBt.setVisibility(View.VISIBLE);
        }else{
            skipBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
