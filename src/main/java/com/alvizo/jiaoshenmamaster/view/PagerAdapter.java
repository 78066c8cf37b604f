package com.alvizo.jiaoshenmamaster.view;

/**
 * 分页适配器，沿用 support-v4 的 PagerAdapter
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
