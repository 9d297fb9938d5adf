/*
 * Runs the member club screen: a loading layout, a pull-to-refresh layout and a vertical
 * RecyclerView are set up in onCreate, and setUp then creates VipClubPresenter and sends the first
 * data request. The presenter answers through the IVipClubView methods: getVipClubDate fills the
 * adapter and the sale tabs, while errorView, emptyView and contentView switch LoadingLayout
 * layers. Adapter callbacks send wish, sign-in and coupon actions to the presenter, and a
 * successful result triggers a full reload. A scroll listener compares the first visible row with
 * saleGouFloor, which is computed from each new list, to choose between a translucent toolbar and
 * a white toolbar with sale tabs.
 */
package com.ch999.user.View;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.model.CustomTabBean;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Adapter.VipClubAdapter;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.Model.VipShowBean;
import com.ch999.user.Presenter.VipClubPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.VipConnector;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description:会员俱乐部
 */
public class VipClubActivity extends JiujiBaseActivity implements VipConnector.IVipClubView, VipCouponDialog.VipCouponPositiveListener {
    private MDToolbar mToolBar;
    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private VipClubAdapter mVipClubAdapter;
    private LinearLayoutManager linearLayoutManager;
    private VipCouponDialog vipCouponDialog;

    private VipPrivilegeDialog vipPrivilegeDialog;

    /**
     * Red-header state last computed in onScrolled; starts true because the list opens at its top.
     */
    private boolean mShowRedBg = true;
    private View mTopLine;
    private ImageView mBgTop;
    private VipConnector.IVipClubPresenter presenter;
    /**
     * Coupon picked in callBackExchangeCoupon, kept because couponPositive receives no argument
     * and reads it from here.
     */
    private VipClubBean.CouponBean mCouponBean;
    /**
     * Last first-visible index at which the sale tab strip stays hidden: one less than the index
     * of the first type-8 row, reset to 0 on each lookup.
     */
    private int saleGouFloor;
    private CommonTabLayout tl_sale_tab;
    private View fake_status_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_club);
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar),true);
        // Views must be bound before initToolBar and initRecyclerView use them.
        findViewById();
        initToolBar();
        initRecyclerView();
        initRefreshRule();
        // setUp runs last: it creates the presenter that the adapter callbacks and requestData
        // call, then starts the first load.
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the adapter already has rows; while the list is still empty, as on
        // first start before the response arrives, no second request is sent here.
        if (null != mVipClubAdapter&&mVipClubAdapter.getItemCount()>0) {
            showLoading();
            requestData();
        }
        // The same 9912 event is posted on pull-to-refresh.
        BusEvent busEvent=new BusEvent();
        busEvent.setAction(9912);
        BusProvider.getInstance().post(busEvent);
        HashMap<String,Object> params=new HashMap<>();
        Statistics.getInstance().recordOrderProcess(getClass(),params);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null only if setUp never ran.
        if (null != presenter) {
            presenter.detach(context);
        }
        if (vipPrivilegeDialog != null) {
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws once
            // the activity state has been saved.
            vipPrivilegeDialog.dismissAllowingStateLoss();
        }
        if (vipCouponDialog!=null) {
            vipCouponDialog.dismissAllowingStateLoss();
        }
        BusEvent busEvent=new BusEvent();
        busEvent.setAction(9911);
        busEvent.setObject(0);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void findViewById() {
        mToolBar = findViewById(R.id.toolbar);
        fake_status_bar=findViewById(R.id.fake_status_bar);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTopLine = findViewById(R.id.toolbar_line);
        mBgTop = findViewById(R.id.bg_top);
        tl_sale_tab=findViewById(R.id.tl_sale_tab);

    }

    private void initToolBar() {
        mToolBar.setMainTitle("会员俱乐部");
        mToolBar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mToolBar.setBackIcon(R.mipmap.icon_back_black);
        mToolBar.setRightTitle("");
        // Colour int 0 is fully transparent ARGB, so the content behind the toolbar shows through.
        mToolBar.findViewById(R.id.base_toolbar).setBackgroundColor(0);
        TextView title = mToolBar.findViewById(R.id.title);
        title.setTextSize(18);
        mToolBar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
                // The right title is blank, but a click still opens the integral link when the
                // loaded bean has one.
                if (!Tools.isEmpty(mVipClubAdapter.getVipClubBean().getIntegralLink())) {
                    new MDRouters.Builder().build(mVipClubAdapter.getVipClubBean().getIntegralLink()).create(context).go();
                }
            }
        });
    }

    private void initRecyclerView() {
        mVipClubAdapter = new VipClubAdapter(context);
        mVipClubAdapter.setVipClubCallBack(new VipClubAdapter.VipClubCallBack() {
            @Override
            public void callBackMakeWish(String wish) {
                // On success the presenter calls makeWishSuccess, which reloads the page.
                presenter.makeAWish(context, wish);
            }

            @Override
            public void callBackExchangeCoupon(VipClubBean.CouponBean couponBean) {
                // Stored first so the confirm button, which goes through couponPositive, knows
                // which coupon to exchange.
                mCouponBean = couponBean;
                showCouponDialog(couponBean);
            }

            @Override
            public void callPrivilegeText(VipClubBean.PrivilegeBean privilegeBean) {
                showPrivilegeDialog(privilegeBean.getName(), privilegeBean.getIntroduce());
            }

            @Override
            public void callSignIn() {
                presenter.signIn(context);
            }
        });
        mRecyclerView.setAdapter(mVipClubAdapter);

        // Kept in a field because onScrolled looks up positions through it.
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View firstRItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                boolean showRed = true;
                // The header row whose visibility decides the red state is index 1, or index 2
                // when the first row has type 16 and pushes it down one. An empty adapter list
                // keeps index 1.
                int num=1;
                if (!mVipClubAdapter.getVipShowBeanList().isEmpty() && mVipClubAdapter.getVipShowBeanList().get(0).getType() == 16){
                    num=2;
                }
                // At the header row, the red state depends on how much of that row is still
                // visible.
                if (firstVisibleItemPosition == num) {    //支持一个List有多种布局时，需要对判断的child进行修改
                    Rect rect = new Rect();
                    firstRItemView.getLocalVisibleRect(rect);  //获取View的可见区域
                    // getLocalVisibleRect gives the visible part in the row's own coordinates, so
                    // for a 400 px row with 250 px scrolled off the top, top=250 and bottom=400;
                    // 250 > 200 turns red off.
                    if (rect.top > rect.bottom / 2) {
                        showRed = false;
                    }
                } else if (firstVisibleItemPosition > num) {  //支持一个List有多种布局时，需要对判断的child进行增加
                    showRed = false;
                }
                // Only the field is updated here.
                if (showRed != mShowRedBg) {
                    mShowRedBg = showRed;
                }

                // Example: the first type-8 row at index 5 gives saleGouFloor 4, so indexes 0 to 4
                // hide the tabs over a translucent bar, and index 5 onward shows them on white.
                // With no type-8 row the floor stays 0. With the row at index 0 it is -1, so the
                // tabs are always shown.
                if (linearLayoutManager.findFirstVisibleItemPosition()<=saleGouFloor){
                    // INVISIBLE keeps the tab strip's layout space, so the content does not jump
                    // when it appears.
                    tl_sale_tab.setVisibility(View.INVISIBLE);
                    mToolBar.setBackgroundColor(getResources().getColor(R.color.translucent));
                    fake_status_bar.setBackgroundColor(getResources().getColor(R.color.translucent));
                }else {
                    tl_sale_tab.setVisibility(View.VISIBLE);
                    mToolBar.setBackgroundColor(getResources().getColor(R.color.es_w));
                    fake_status_bar.setBackgroundColor(getResources().getColor(R.color.es_w));
                }
            }
        });
    }
    /**
     * Finds the first type-8 row on an io thread and stores its index minus one in saleGouFloor on
     * the main thread.
     */
    private void getSaleFloorPosition(List<VipShowBean> list){
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            if (list!=null){
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType()==8){
                        subscriber.onNext(i);
                        // Only the first type-8 row counts.
                        break;
                    }
                }
            }
            // Completes whether or not a match was emitted, and also for a null list.
            subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> saleGouFloor=0)
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                saleGouFloor = integer-1;
            }
        }, throwable -> {

        });
    }

    /**
     * Switches the header between two looks: the plain look clears the bg_top image, changes the
     * full-screen setting and title colour, and shows the divider line.
     */
    private void setTopBgView(boolean showRed) {
        if (showRed) {    //红色背景
            FullScreenUtils.setFullScreenDefault(this,null,false);
            mToolBar.setMainTitleColor(getResources().getColor(R.color.es_b));
            mToolBar.setBackIcon(R.mipmap.icon_back_black);
            mTopLine.setVisibility(View.GONE);
        } else {
            mBgTop.setImageResource(0);
            FullScreenUtils.setFullScreenDefault(this,null,true);
            mToolBar.setMainTitleColor(getResources().getColor(R.color.dark));
            mToolBar.setBackIcon(R.mipmap.icon_back_black);
            mTopLine.setVisibility(View.VISIBLE);
        }
    }

    private void showCouponDialog(VipClubBean.CouponBean couponBean) {
        // The positive button calls couponPositive directly; the negative button has no listener.
        UITools.showCustomViewAndClick(context, "温馨提示", getCouponStr(couponBean), "确定"
                , "取消", Gravity.CENTER, false, (dialog, which) -> couponPositive(), null);
    }

    private SpannableStringBuilder getCouponStr(VipClubBean.CouponBean couponBean) {
        String str1 = "确定要用" + couponBean.getNeedPoint() + "积分兑换此优惠码吗?\n";
        String str2 = "积分兑换优惠码不与任何优惠叠加，优惠码一经兑换，概不退换。";
        String strAll = str1 + str2;
        SpannableStringBuilder spannable = new SpannableStringBuilder(strAll);
        // The red span starts at str1.length(), just after the newline, so only the second,
        // no-refund sentence is coloured.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), str1.length(), strAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void showPrivilegeDialog(String title, String privilege) {
        // The title gets the suffix "权益说明"; each call creates a new dialog and replaces the field.
        vipPrivilegeDialog = VipPrivilegeDialog.newInstance(title + "权益说明", privilege);
        vipPrivilegeDialog.show(getSupportFragmentManager(), VipPrivilegeDialog.class.getName());
    }

    private void initRefreshRule() {
        // Pull-to-refresh reloads without the loading dialog; the spinner stops in getVipClubDate
        // or errorView.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestData();
            BusEvent busEvent=new BusEvent();
            busEvent.setAction(9912);
            BusProvider.getInstance().post(busEvent);
        });
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        // layer 4: content
        mLoadingLayout.setDisplayViewLayer(4);
        mLoadingLayout.setOnClickListener(v -> {
            // Tapping retries only while the error or empty layer is showing; taps on content do
            // nothing.
            if (mLoadingLayout.getDisplayViewLayer() != 4) {
                showLoading();
                mLoadingLayout.setDisplayViewLayer(4);
                requestData();
            }
        });
        showLoading();
        // The presenter must exist before requestData, which calls it directly.
        presenter = new VipClubPresenter(this);
        requestData();

    }

    private void requestData() {
        presenter.requestVipClubDate(context);
    }

    @Override
    public void showLoading() {
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
    }

    @Override
    public void hideLoading() {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
    }

    @Override
    public void showMessage(String message) {
        if (!Tools.isEmpty(message)) {
            CustomMsgDialog.showToastDilaog(context, message);
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void errorView() {
        mLoadingLayout.setDisplayViewLayer(2);
        // The refresh spinner is stopped here as well as on success, so a failed pull does not
        // hang.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void emptyView() {
        mLoadingLayout.setDisplayViewLayer(1);
    }

    @Override
    public void contentView() {
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void getVipClubDate(List<VipShowBean> vipShowBeanList, VipClubBean vipClubBean) {
        // A response can arrive after the activity is finishing, so views are left untouched then.
        if (!isAlive()) {
            return;
        }
        mVipClubAdapter.setVipShowBeanList(vipShowBeanList);
        mRefreshLayout.finishRefresh();
        // The floor is recomputed for every new list, since section positions can change.
        getSaleFloorPosition(vipShowBeanList);
        ArrayList<CustomTabEntity> tabDatas = new ArrayList<>();
        // One tab per sale entry, in the same order, so a tab position indexes getSales directly.
        for (VipClubBean.SaleBean saleBean:vipClubBean.getSales()){
            tabDatas.add(new CustomTabBean(saleBean.getTypeName()));
        }
        tl_sale_tab.setTabData(tabDatas);
        // The listener is replaced on each response and captures this vipClubBean, keeping tab
        // positions in line with the current sales list.
        tl_sale_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVipClubAdapter.changeSalePage(vipClubBean.getSales().get(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void makeWishSuccess() {
        showLoading();
        requestData();
    }

    @Override
    public void exchangeCouponSuccess() {
        showLoading();
        requestData();
    }

    @Override
    public void signResult(boolean isSuccess, String message) {
        // The message is shown whether or not sign-in succeeded; only success reloads.
        CustomMsgDialog.showToastDilaog(context, message);
        if (isSuccess) {
            showLoading();
            requestData();
        }
    }

    @Override
    public void couponPositive() {
        // Does nothing if no coupon was picked; otherwise the exchange is keyed by the coupon's
        // type, and success reloads through exchangeCouponSuccess.
        if (mCouponBean != null)
            presenter.exchangeCoupon(context, mCouponBean.getType());
    }
}
