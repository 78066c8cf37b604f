/*
 * Feeds a ViewPager from a caller-supplied list of fragments, one per page.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单管理的分页：每页一个 Fragment
 */
public class OrderManagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public OrderManagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so the attached instance is reused on revisits.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
