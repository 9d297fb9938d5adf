/*
 * Feeds a ViewPager a fixed list of fragments, and gives page i the tab title titleList[i]. Both
 * the list and the array are used exactly as passed in, so the caller's order decides which title
 * goes with which page.
 */
package com.ch999.topic.Adapter;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TableViewPageAdapter extends FragmentPagerAdapter {

    private Resources mResources;
    private List<Fragment> mFragments;
    private String[] titleList;
    private  int mChildCount=0;

    public TableViewPageAdapter(FragmentManager fm, Resources resources, List<Fragment> fragments, String[] titleList) {
        super(fm);
        this.mResources = resources;
        this.mFragments = fragments;
        this.titleList= titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the list is null or empty. A position outside the list throws.
        return mFragments != null && mFragments.size() > 0 ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null && mFragments.size() > 0 ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as the fragments, so the array needs at least as
        // many entries as there are fragments.
        return titleList!=null&&titleList.length>0?titleList[position]:null;
    }
}
