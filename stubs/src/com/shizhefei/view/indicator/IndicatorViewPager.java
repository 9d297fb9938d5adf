// Stand-in for ViewPagerIndicator (shizhefei, not served here): the fragment pager adapter that ties tabs to pages.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

public class IndicatorViewPager {

    /** The pages (fragments) and the tab view of each. */
    public abstract static class IndicatorFragmentPagerAdapter {

        /**
         * The FragmentManager is ignored here; the library builds its fragment pager from it.
         */
        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
