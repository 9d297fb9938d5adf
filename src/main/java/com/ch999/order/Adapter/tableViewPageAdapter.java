/*
 * Pages a fixed list of fragments with titles from a parallel list, using the base pager's
 * standard fragment handling. Position i takes fragment i and title i. The title list therefore
 * needs at least as many entries as the fragment list, and both lists are kept by reference, not
 * copied.
 */
package com.ch999.order.Adapter;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class tableViewPageAdapter extends FragmentPagerAdapter {


        private List<Fragment> mFragments = null;
        private int mChildCount = 0;
        private final Resources mResources;
        private List<String> titleList;

    public tableViewPageAdapter(FragmentManager fm, Resources resources, List<Fragment> mFragments, List<String> titles) {
        super(fm);
        mResources = resources;
        this.mFragments = mFragments;
        titleList = titles;

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title at the same index as the fragment, with no fallback for a missing entry.
        return titleList.get(position);
    }
}
