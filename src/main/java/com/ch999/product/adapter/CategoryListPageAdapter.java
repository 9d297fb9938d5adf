/*
 * The Builder gathers fragments in order, and create hands that list to the adapter, which serves
 * page n as the n-th fragment and reports the list size as the page count.
 */
package com.ch999.product.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The category tab's pages, one fragment per main category, built with a Builder. */
public class CategoryListPageAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;

    private CategoryListPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen reaches RESUMED; neighbouring pages the
        // pager keeps stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below the number of fragments added, or get throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public static class Builder {
        private final FragmentManager fm;
        private final List<Fragment> fragments = new ArrayList<>();

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder addAll(List<Fragment> list) {
            fragments.addAll(list);
            return this;
        }

        public CategoryListPageAdapter create() {
            return new CategoryListPageAdapter(fm, fragments);
        }
    }
}
