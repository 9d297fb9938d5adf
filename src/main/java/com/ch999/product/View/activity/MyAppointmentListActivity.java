/*
 * Lists the user's bookings, with pull-to-refresh and actions on each item.
 * ProductAppointmentPresenter loads the whole list and reports back through onSucc or onFail.
 * askSucc shows the presenter's message and then reloads the list. The adapter is created on the
 * first non-empty result and refreshed with later ones. The click callbacks index into mDataList,
 * so adapter positions must match the list that was delivered last.
 */
package com.ch999.product.View.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Contract.ProductAppointmentContract;
import com.ch999.product.Data.MyAppointmentEntity;
import com.ch999.product.Presenter.ProductAppointmentPresenter;
import com.ch999.product.R;
import com.ch999.product.adapter.MyAppointmentAdapter;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyAppointmentListActivity extends JiujiBaseActivity implements ProductAppointmentContract {


    private MDToolbar mdToolbar;
    private RecyclerView mAppointmentList;
    private MyAppointmentAdapter mAppointmentAdapter;
    private Context mContext;
    private List<MyAppointmentEntity> mDataList;
    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout mRefreshLayout;
    private ProductAppointmentPresenter mPresenter;
    private int mPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        FullScreenUtils.setFullScreenDefault(this, this.findViewById(R.id.fake_status_bar), false);

        mContext = this;
        findViewById();
        setUp();

    }

    @Override
    public void findViewById() {
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        mAppointmentList = (RecyclerView) findViewById(R.id.rlv_appointment_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mRefreshLayout = findViewById(R.id.appointment_refresh_layout);

    }

    @Override
    public void setUp() {
        // The title text view and the base toolbar layout are found inside the toolbar view, not
        // in the activity layout.
        TextView mTitle = (TextView) mdToolbar.findViewById(R.id.title);
        RelativeLayout layout = (RelativeLayout) mdToolbar.findViewById(R.id.base_toolbar);
        layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextSize(18);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_white);
        mdToolbar.setMainTitle("我的预约");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_w));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {

            }
        });

        // The loading layout is prepared before the first request, so later calls to
        // setDisplayViewLayer have a view to switch between.
        mLoadingLayout.prepare();
        mAppointmentList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        mPresenter = new ProductAppointmentPresenter(this);
        // This first load and the pull-to-refresh listener both make the same whole-list request.
        mPresenter.getBookingList(mContext);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setEnablePureScrollMode(false);
        mRefreshLayout.setRefreshFooter(new FalsifyFooter(mContext));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getBookingList(mContext);
            }
        });
    }

    @Override
    public void onSucc(Object object) {
        // This is an unchecked cast: the presenter must deliver a List of MyAppointmentEntity or
        // null, and null is treated the same as an empty list below.
        mDataList = (List<MyAppointmentEntity>) object;
        // The refresh header is stopped before the liveness check. Once the activity is no longer
        // alive, the view updates after the check are skipped.
        mRefreshLayout.finishRefresh();
        if (!isAlive()) return;
        if (mDataList != null && mDataList.size() > 0) {
            // Layer 4 is used when there is data, layer 1 with a message for an empty result, and
            // layer 2 on failure.
            mLoadingLayout.setDisplayViewLayer(4);
            // Only the first non-empty result creates the adapter and attaches it. Each later
            // result replaces the adapter's data through refreshData.
            if (mAppointmentAdapter == null) {
                mAppointmentAdapter = new MyAppointmentAdapter(mContext, mDataList);
                mAppointmentList.setAdapter(mAppointmentAdapter);
            } else {
                mAppointmentAdapter.refreshData(mDataList);
            }
            // A new listener is attached after every successful load; it reads mDataList, which
            // was just reassigned.
            mAppointmentAdapter.setOnClickListener(new MyClickListener());
        } else {
            // A null or zero-length list shows the centred empty-state message and leaves the
            // adapter as it was.
            mLoadingLayout.setDisplayViewLayer(1, "暂无预约商品", "", Gravity.CENTER);
        }
    }

    @Override
    public void onFail(String msg) {
        mRefreshLayout.finishRefresh();
        // On failure, the list switches to layer 2 and the presenter's message is shown as a
        // toast.
        mLoadingLayout.setDisplayViewLayer(2);
        CustomMsgDialog.showToastDilaog(mContext, msg);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void askSucc(String msg) {
        CustomMsgDialog.showToastDilaog(context, msg);
        // After a successful delete or add-to-cart, the whole list is fetched again instead of
        // being edited in place.
        mPresenter.getBookingList(mContext);
    }

    @Override
    public void refreshView() {

    }

    class MyClickListener implements MyAppointmentAdapter.ClickListener {

        @Override
        public void itemViewClick(int pos) {
            // The ppid is turned into a string by concatenating it with an empty string, and the
            // two trailing arguments are passed as empty strings.
            RoutersUtil.showProductDetail(context, "" + mDataList.get(pos).getPpid(), mDataList.get(pos).getImg(), mDataList.get(pos).getName(), "","");
        }

        @Override
        public void deleteItem(int pos) {
            mPresenter.deleteBooking(mContext, mDataList.get(pos).getId());
        }

        @Override
        public void joinCart(int pos) {
            // Always adds exactly one unit of the item's ppid to the cart.
            mPresenter.addCart(mContext, mDataList.get(pos).getPpid(), 1);
        }

        @Override
        public void goBuy(int pos) {
            // Goes to the same product detail screen, with the same arguments, as a tap on the
            // item itself.
            RoutersUtil.showProductDetail(context, "" + mDataList.get(pos).getPpid(), mDataList.get(pos).getImg(), mDataList.get(pos).getName(), "","");
        }
    }
}
