/*
 * Backs a ViewPager with one TopicActFragment per ActData, passing the category as a Serializable
 * argument and naming the tab after it. FragmentStatePagerAdapter calls getItem whenever a page
 * must be built again, so a fresh fragment is made each time and its state comes back from the
 * saved instance.
 */
package com.ch999.topic.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ch999.topic.Model.ActData;
import com.ch999.topic.View.fragment.TopicActFragment;

import java.util.List;

/**
 * One page per activity category, titled with its name: the category's activity grid
 * (TopicActFragment, argument "data").
 */
public class TopicTabAdapter extends FragmentStatePagerAdapter {
    private final List<ActData> mActList;

    public TopicTabAdapter(FragmentManager fm, List<ActData> actList) {
        super(fm);
        mActList = actList;
    }

    @Override
    public Fragment getItem(int position) {
        TopicActFragment fragment = new TopicActFragment();
        Bundle args = new Bundle();
        // ActData implements Serializable, which putSerializable needs; the fragment reads it back
        // under the same "data" key.
        args.putSerializable("data", mActList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mActList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mActList.get(position).getName();
    }
}
