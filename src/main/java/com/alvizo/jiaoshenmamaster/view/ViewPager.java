package com.alvizo.jiaoshenmamaster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分页容器，沿用 support-v4 的 ViewPager
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
