/*
 * Hosts the staff ranking screen: a toolbar titled from the intent's type extra, plus a TabLayout
 * and ViewPager with three ranking tabs. onCreateView reads the optional index and type extras,
 * then findView and setUp build the pager. Each page is a StaffChartListFragment built from the
 * serialized data extra. Back in the toolbar finishes the hosting activity.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.R;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.google.android.material.tabs.TabLayout;

public class StaffChartsFragment extends BaseFragment implements MDToolbar.OnMenuClickListener, LoadingLayoutConfig.IOnLoadingRepeat {

    String[] titles = {"本店排名", "全区排名", "全国排名"};
    ViewPager viewPager;
    /**
     * Tab selected at start; it stays 0 unless the intent carries index, and it should be 0, 1 or
     * 2 to match titles.
     */
    int index = 0;
    TabLayout tabLayout;
    StaffAdapter adaper;
    View view;
    MDToolbar toolbar;
    String type = "";
    OrderData.SubCh999UserListBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_staff_charts, null);

        FullScreenUtils.setFullScreenDefault(getActivity(), view.findViewById(R.id.fake_status_bar), true);

        if (getActivity().getIntent().hasExtra("index")) {
            index = getActivity().getIntent().getExtras().getInt("index");
        }
        if (getActivity().getIntent().hasExtra("type")) {
            type = getActivity().getIntent().getExtras().getString("type");
        }
        findView();
        setUp();

        return view;
    }

    @Override
    public void findView() {
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.view_page);
        toolbar = (MDToolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        toolbar.setMainTitle(type+"排行榜");
        toolbar.setRightVisibility(View.GONE);
        toolbar.setBackTitle("");
        toolbar.setOnMenuClickListener(this);

        // bean must be set before the pager asks for pages, because getItem reads its id and job;
        // a missing data extra leaves it null.
        bean = (OrderData.SubCh999UserListBean) getActivity().getIntent().getSerializableExtra("data");

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        adaper = new StaffAdapter(getChildFragmentManager());
        viewPager.setAdapter(adaper);
        // With three pages, a limit of 3 keeps every tab's fragment alive once created, so
        // switching tabs does not reload its list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(index);
        // Binds tab selection to the pager, taking the tab titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(),"StaffChartsFragment");
    }

    /**
     * Builds a new StaffChartListFragment for each position, and FragmentStatePagerAdapter saves
     * and restores the pages' state.
     */
    private class StaffAdapter extends FragmentStatePagerAdapter {

        public StaffAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new StaffChartListFragment();
            Bundle args = new Bundle();
            args.putInt("ch999id", bean.getCh999_id());
            args.putInt("job", bean.getJob());
            // The ranking scope is passed one-based: positions 0, 1 and 2 become index 1, 2 and 3.
            args.putInt("index", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
