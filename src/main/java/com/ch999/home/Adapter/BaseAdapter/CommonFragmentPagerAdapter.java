/*
 * Serves a list of fragments and their titles to a ViewPager through FragmentStatePagerAdapter.
 * Titles come from either a String array or a List, set by the constructor or by refresh. Because
 * getItemPosition reports every page as gone, notifyDataSetChanged in refresh makes the pager
 * rebuild each page. instantiateItem then pushes the current fragment's "id" argument into the
 * page it returns.
 */
package com.ch999.home.Adapter.BaseAdapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ch999.home.View.HomeSubFragment;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitleArray;
    private List<String> mTitleList;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] title) {
        super(fm);
        mFragments = fragments;
        mTitleArray = title;
    }

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        mFragments = fragments;
        mTitleList = title;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The list wins whenever it is non-null, even after an array-based refresh. The position
        // must be valid for whichever title source is used.
        return mTitleList != null ? mTitleList.get(position) : mTitleArray[position];
    }

    public void refresh(List<Fragment> fragments, String[] title) {
        mFragments = fragments;
        mTitleArray = title;
        notifyDataSetChanged();
    }

    public void refresh(List<Fragment> fragments, List<String> title) {
        mFragments = fragments;
        mTitleList = title;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return a restored fragment rather than mFragments.get(position), so
        // the id is read again from the list entry. Every fragment must be a HomeSubFragment whose
        // arguments hold "id".
        HomeSubFragment fragment = (HomeSubFragment) super.instantiateItem(container, position);
        fragment.updateData(mFragments.get(position).getArguments().getString("id"));
        return fragment;
    }
}
