/*
 * Shows a scrollable tab bar of news categories over a ViewPager of NewsFragment pages. onCreate
 * may parse a "newId" extra into a category id and an article id, binds the views, then asks
 * NewsPresenter for the tab list. The presenter answers through onSucc, which stores the data,
 * builds the pager adapter, gives each tab a styled TextView and selects the tab whose id matches
 * the parsed category. The adapter reads tabs from the data field, so that field must be set
 * before the adapter is created.
 */
package com.ch999.news.View;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.news.Contract.INewsView;
import com.ch999.news.Model.HNewsData;
import com.ch999.news.Presenter.NewsPresenter;
import com.ch999.news.R;
import com.ch999.statistics.Statistics;
import com.google.android.material.tabs.TabLayout;

public class NewsActivity extends JiujiBaseActivity implements INewsView, View.OnClickListener,MDToolbar.OnMenuClickListener{
    Context context;
    MDToolbar mdToolbar;
    private NewsPresenter presenter;
    private TabLayout tabFindFragmentTitle;
    private ViewPager vpFindFragmentPager;
    private NewsPageAdapter adapter;
    private HNewsData data;
    private RelativeLayout loading;
    /**
     * Both stay 0 when no "newId" extra arrives, so only a tab whose id is 0 would be preselected.
     */
    int new_id = 0;
    int new_cid = 0;
    String newId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("newId")) {
            newId = bundle.getString("newId");
            // The extra must contain '#' followed by two integers joined by '-'; for example
            // "x#3-15" gives category 3 and article 15. Any other shape throws here.
            String split = newId.split("#")[1];
            String[] split1 = split.split("-");
            new_cid = Integer.parseInt(split1[0]);
            new_id = Integer.parseInt(split1[1]);
        }
        findViewById();
        setUp();
    }


    @Override
    public void findViewById() {
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        tabFindFragmentTitle = (TabLayout) findViewById(R.id.tab_FindFragment_title);
        vpFindFragmentPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        loading = (RelativeLayout) findViewById(R.id.loading);
    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle(getString(R.string.comp_jiuji_short_name) + "头条");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        presenter = new NewsPresenter(context, this);
        // The result arrives asynchronously in onSucc or onSuccMore.
        presenter.getNewsList(0, 0);
    }

    @Override
    public void onSucc(HNewsData data) {
        this.data = data;
        // Clears tabs left over from an earlier response before the pager is rebuilt.
        tabFindFragmentTitle.removeAllTabs();

        adapter = new NewsPageAdapter(getSupportFragmentManager());
        vpFindFragmentPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        vpFindFragmentPager.setOffscreenPageLimit(4);
        tabFindFragmentTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Creates one tab per adapter page using getPageTitle, so getTabAt(i) below is non-null
        // for every index in the tab list.
        tabFindFragmentTitle.setupWithViewPager(vpFindFragmentPager);
        for (int i = 0; i < data.getTabs().size(); i++) {
            TabLayout.Tab tab = tabFindFragmentTitle.getTabAt(i);
            TextView textView = new TextView(this);
            // The tab that setupWithViewPager selected gets the selected style at once.
            textView.setTextSize(UITools.getXmlDef(this, tab.isSelected() ? com.ch999.baseres.R.dimen.es_font16 : com.ch999.baseres.R.dimen.es_font14));
            textView.setTextColor(tab.isSelected() ? 0xFF000000 : 0xFF888888);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setText(data.getTabs().get(i).getName());
            tab.setCustomView(textView);
        }
        // Restyles tabs as the selection changes: 16-size black text when selected, 14-size grey
        // text when not.
        tabFindFragmentTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextSize(UITools.getXmlDef(context, com.ch999.baseres.R.dimen.es_font16));
                    textView.setTextColor(0xFF000000);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextSize(UITools.getXmlDef(context, com.ch999.baseres.R.dimen.es_font14));
                    textView.setTextColor(0xFF888888);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selects the tab whose server id equals the parsed category; if several match, the last
        // one wins.
        for (int i = 0; i < data.getTabs().size(); i++) {
            if (data.getTabs().get(i).getId() == new_cid) {
                TabLayout.Tab tab = tabFindFragmentTitle.getTabAt(i);
                tab.select();
            }
        }
    }

    @Override
    public void onSuccMore(HNewsData data) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_FindFragment_title) {
            this.new_cid=tabFindFragmentTitle.getSelectedTabPosition();
        }
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Builds a new NewsFragment for each position, passing that tab's id as "cid" and the same
     * article id to every page.
     */
    private class NewsPageAdapter extends FragmentStatePagerAdapter {
        public NewsPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new NewsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cid", data.getTabs().get(position).getId());
            bundle.putInt("id", new_id);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.getTabs().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.getTabs().get(position).getName();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the visible lifetime of this screen to Statistics, paired with onStop.
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
