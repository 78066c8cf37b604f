/*
 * Pages through a fixed list of prepared views, one per page, without inflating anything itself.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每页一张图
 */
public class GuideAdapter extends PagerAdapter {

    private List<View> mViewList;

    public GuideAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The caller's view is added directly, so each view can sit in the pager only once. The
        // view itself is the page key, hence the identity check in isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
