/*
 * Shows the user's orders as tabs over a ViewPager. setUp reads the business extra and calls
 * loadData, whose answer reaches showTabs, which builds one MyOrderFragment per tab and hands them
 * with the data to OrderPageAdapter. loadData, isEvaluate and newPage are protected hooks, so a
 * subclass can fetch a different first page or mark its pages as evaluation pages while the tab
 * building stays here.
 */
package com.ch999.order.page;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.OrderPageAdapter;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Request.MyOrderControl;
import com.ch999.order.R;
import com.ch999.order.fragment.MyOrderFragment;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * My orders of one business: the tabs come with the first page of the list, one
 * {@link MyOrderFragment} a tab.
 */
public class MyOrderActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {

    protected MDToolbar mToolbar;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Sent in each page's arguments; it is "all" when the extra is missing or empty.
     */
    protected String mBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle(getString(R.string.order_my_orders));
        mToolbar.setOnMenuClickListener(this);
        mBusiness = getIntent().getStringExtra("business");
        if (TextUtils.isEmpty(mBusiness)) {
            mBusiness = "all";
        }
        // Runs last, once the toolbar and the business are set, so an override can replace the
        // title and still use mBusiness.
        loadData();
    }

    @Override
    public void loadData() {
        // The tabs are built from this answer, and the same data object is also handed to the
        // adapter.
        new MyOrderControl().getNewOrderList(this, mBusiness, 0, 1, 1, new ResultCallback<NewMyOrderData>(this, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                showTabs((NewMyOrderData) bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomMsgDialog.showToastDilaog(MyOrderActivity.this, e.getMessage());
            }
        });
    }

    protected void showTabs(NewMyOrderData data) {
        List<MyOrderFragment> fragments = new ArrayList<>();
        // A missing or empty tab list still gives one page, with type 0, so the pager is never
        // empty.
        if (data.getTabs() == null || data.getTabs().isEmpty()) {
            fragments.add(newPage(0));
        } else {
            for (NewMyOrderData.TabsBean tab : data.getTabs()) {
                fragments.add(newPage(tab.getTabs()));
            }
        }
        OrderPageAdapter adapter = new OrderPageAdapter(this, getSupportFragmentManager(), data, fragments);
        // Keeps every page in memory instead of only the neighbours: a screen with five tabs holds
        // all five fragments.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are taken from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    protected MyOrderFragment newPage(int tab) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        // The tab's type goes to the page, and isEvaluate() lets a subclass flag every page at
        // once.
        args.putInt("orderType", tab);
        args.putString("business", mBusiness);
        args.putBoolean("isEvaluate", isEvaluate());
        fragment.setArguments(args);
        return fragment;
    }

    protected boolean isEvaluate() {
        return false;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }
}
