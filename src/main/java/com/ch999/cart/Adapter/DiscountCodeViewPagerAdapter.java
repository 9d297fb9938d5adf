/*
 * Backs a ViewPager with a fixed list of discount-code fragments. The page count, each page and
 * each tab title come straight from that list.
 */
package com.ch999.cart.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ch999.cart.View.DiscountCodeFragment;

import java.util.List;

/**
 * 优惠码ViewPageAdapter
 */

public class DiscountCodeViewPagerAdapter extends FragmentPagerAdapter {

    List<DiscountCodeFragment> mFragmetnList;

    public DiscountCodeViewPagerAdapter(FragmentManager fm, List<DiscountCodeFragment> objects) {
        super(fm);
        mFragmetnList = objects;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance each time, so position must be within the list's
        // bounds.
        return mFragmetnList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmetnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is whatever getTittle of that fragment returns.
        return mFragmetnList.get(position).getTittle();
    }
}
