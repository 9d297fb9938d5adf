/*
 * Serves the banner's fragments by position from a list that setFragments replaces.
 */
package com.ch999.user.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ch999.user.View.UserTopAdvItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user-center header banner. Pages are not kept by position, so setting the adapter
 * again after setFragments shows the new pages.
 */
public class UserTopAdvAdapter extends FragmentStatePagerAdapter {

    private List<UserTopAdvItemFragment> fragments = new ArrayList<>();

    public UserTopAdvAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself, not a copy, and notifies the pager of nothing; getCount and
     * getItem read the list on their next call.
     */
    public void setFragments(List<UserTopAdvItemFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance, so a position past the end of the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
