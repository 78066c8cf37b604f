/*
 * Declares only the constructor that layout inflation calls, so it behaves as a plain ViewPager.
 */
package com.alvizo.jiaoshenmamaster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页订单列表的分页容器
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
