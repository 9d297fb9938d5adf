/*
 * Shows one paged staff ranking list under a header card for the current user. onCreateView
 * inflates the layout and calls findView, which calls setUp to read the ch999id, job and index
 * arguments and to wire the list, refresh and load-more listeners. The presenter is created after
 * that, and page 1 is requested 50 ms later. Every request passes the shared page counter to
 * StaffChartListPresenter, which answers through onSucc or onFail. onSucc fills the header from
 * the current user, appends items to the list shared with StaffAdapter and advances page, while a
 * pull-to-refresh clears the list and resets page to 1.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.order.Adapter.StaffAdapter;
import com.ch999.order.Model.Bean.StaffListData;
import com.ch999.order.Presenter.StaffChartListPresenter;
import com.ch999.order.R;
import com.ch999.order.widget.BigViwesFragment;
import com.ch999.statistics.Statistics;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StaffChartListFragment extends BaseFragment implements BaseView, LoadingLayoutConfig.IOnLoadingRepeat {

    View view;
    RecyclerView recyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    StaffAdapter adapter;
    StaffChartListPresenter presenter;
    List<StaffListData.ItemsBean> list = new ArrayList<>();
    StaffListData staffListData;
    /**
     * Next page to request, starting at 1; it is incremented only after a non-empty successful
     * load, so a failed or empty response leaves it unchanged and the next request asks for the
     * same page again.
     */
    private int page = 1;
    int job;
    int index;
    int ch999id;
    TextView tv_level_staff_1;//榜单
    TextView tv_name_staff_1;//姓名
    TextView tv_addr_staff_1;//地址
    TextView tv_jf_staff_1;//积分
    CircleImageView iv_staff_icon_1;
    RatingBar rb_hot_1;
    RelativeLayout rl_staff_charts;

    private LoadingLayout mLoadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_charts_list, null);
        findView();
        // This progress dialog is dismissed in onSucc or in onFail, whichever answers the request.
        dialog.show();
        presenter = new StaffChartListPresenter(getActivity(), this);

        // The listeners wired in setUp read the presenter field only when they fire, so it just
        // has to be assigned before any of them runs; the first request for page 1 is queued 50 ms
        // later on the view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData(ch999id, job, index, page);
            }
        }, 50);

        return view;
    }

    @Override
    public void findView() {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_load_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        tv_level_staff_1 = (TextView) view.findViewById(R.id.tv_level_staff_1);
        tv_name_staff_1 = (TextView) view.findViewById(R.id.tv_name_staff_1);
        tv_addr_staff_1 = (TextView) view.findViewById(R.id.tv_addr_staff_1);
        tv_jf_staff_1 = (TextView) view.findViewById(R.id.tv_jf_staff_1);
        iv_staff_icon_1 = (CircleImageView) view.findViewById(R.id.iv_staff_icon_1);
        rb_hot_1 = (RatingBar) view.findViewById(R.id.rb_hot_1);
        rl_staff_charts = (RelativeLayout) view.findViewById(R.id.rl_staff_charts);
        rl_staff_charts.setVisibility(View.VISIBLE);

        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        view.findViewById(R.id.fake_status_bar).setVisibility(View.GONE);

        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        setUp();
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);

        // A tap on the loading layout requests the current page again.
        mLoadingLayout.setOnClickListener(v -> {
            presenter.loadData(ch999id, job, index, page);
        });

        // getArguments must be non-null and carry these keys; StaffChartsFragment supplies
        // ch999id, job and index, with index 1 to 3 for its three tabs.
        ch999id = getArguments().getInt("ch999id");
        job = getArguments().getInt("job");
        index = getArguments().getInt("index");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter holds the same list instance that onSucc appends to, so a load only needs
        // addAll followed by refresh.
        adapter = new StaffAdapter(getActivity(), job, list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request makes the next success fill the list from page 1
                // instead of appending to the old rows.
                list.clear();
                page = 1;
                presenter.loadData(ch999id, job, index, page);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page, which onSucc has already moved past the last page it
                // loaded.
                presenter.loadData(ch999id, job, index, page);
            }
        });
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object t) {
        dialog.dismiss();
        staffListData = (StaffListData) t;

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        // A rank of zero or below is shown as 9999 instead of the raw value.
        if (staffListData.getCurUser().getRanks() > 0) {
            tv_level_staff_1.setText(staffListData.getCurUser().getRanks() + " ");
        } else {
            tv_level_staff_1.setText("9999");
        }

        tv_name_staff_1.setText(staffListData.getCurUser().getCh999_name());
        tv_addr_staff_1.setText(staffListData.getCurUser().getAreaName());
        tv_jf_staff_1.setText(JiujiTools.formatPrice(staffListData.getCurUser().getPoints() + ""));
        AsynImageUtil.display(staffListData.getCurUser().getHeadImg(), iv_staff_icon_1);
        // The rating bar receives the raw points value cast to float.
        rb_hot_1.setRating((float) staffListData.getCurUser().getPoints());

        // The listener is set again on each success so the enlarged view shows the latest head
        // image and name; context must be a FragmentActivity, and addToBackStack lets Back return
        // to this list.
        iv_staff_icon_1.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("img", staffListData.getCurUser().getHeadImg());
            args.putString("name", staffListData.getCurUser().getCh999_name());
            BigViwesFragment fragment = BigViwesFragment.getInstance(args);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "ViewPagerFragment").addToBackStack(null).commit();
        });

        // An empty page shows a toast and returns before page is advanced and before the loading
        // layer changes, though the header above has already been updated.
        if (staffListData.getItems().size() == 0) {
            CustomMsgDialog.showToastWithDilaog(context, "已经没有数据了");
            return;
        }
        list.addAll(staffListData.getItems());
        adapter.refresh(list);
        // Scrolls 100 px only after an appended page: the first success runs with page 1 and does
        // not scroll, then page becomes 2, and the next load-more success scrolls.
        if (page > 1) {
            recyclerView.smoothScrollBy(0, 100);
        }
        page += 1;

        // 恢复正常状态
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void onFail(String msg) {
        dialog.dismiss();
        // Both swipe indicators are stopped so the user can pull or load more again to retry.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "StaffChartListFragment");
    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onLoading() {

    }
}
