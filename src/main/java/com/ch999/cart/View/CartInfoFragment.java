/*
 * Drives the shopping-cart screen. It asks CartInfoPresenter for the cart and an ad, then merges
 * the returned cart with checked states kept in CartCheckedStateRealmOperation. The result becomes
 * a list of CartStyleBean rows for CartInfoAdapter, and the presenter recomputes the totals for
 * the bottom bar. mCartState switches between checkout mode (0) and delete mode (1); the bottom
 * button either opens CartConfirmOrderActivity with the checked basket ids or asks the presenter
 * to remove them. Otto bus events from the rows drive selection changes. The same class builds a
 * spec-change dialog whose choices live in fields that are read when the user confirms.
 */
package com.ch999.cart.View;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.cart.Adapter.CartInfoAdapter;
import com.ch999.cart.CartConfirmOrderActivity;
import com.ch999.cart.Model.CartCheckedStateData;
import com.ch999.cart.Model.CartCollectData;
import com.ch999.cart.Model.CartListData;
import com.ch999.cart.Model.CartProductSpecData;
import com.ch999.cart.Model.CartSetServiceData;
import com.ch999.cart.Model.CartStyleBean;
import com.ch999.cart.Presenter.CartInfoPresenter;
import com.ch999.cart.R;
import com.ch999.cart.Utils.CartCheckedStateRealmOperation;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.GetResource;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.FlowLayout;
import com.ch999.jiujibase.view.FlowRadioGroup;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CartInfoFragment extends BaseFragment implements CartInfoBaseView, View.OnClickListener, LoadingLayoutConfig.IOnLoadingRepeat {
    /**
     * Bus action code that makes onBusEventListener reload the cart quietly; it is public and
     * static so other classes can post it.
     */
    public static int EventRequestInfo = 1192227;

    /**
     * Action codes read by onPostEvent: 0 carries a ProductBean whose checkbox changed, and 1
     * carries a CartBean whose group checkbox changed.
     */
    public static final int ACTION_CARTS_CHECKED_SINGLE = 0;
    public static final int ACTION_CARTS_CHECKED_GROUP = 1;
    /**
     * Set to -1 on each successful load. processStyleBeans passes the current value to the
     * presenter in checkout mode and stores the result, and onPostEvent overwrites it from
     * checkSourceTypeByAllData after each check event.
     */
    public int currentSelectSourceType = -1;

    private LoadingLayout mLoadingLayout;
    private TextView mSelectAll;
    private ImageView mCheckBtn;
    private TextView mCartTotalPrice;
    private TextView mCartTotalCount;
    private TextView mBuyBtn;

    private LinearLayout checkAllArea;

    private RelativeLayout mTopLayout;
    private TextView mFTopTitle;
    private ImageView mFTopImg;
    private TextView mFTopTxt;

    /**
     * Read by refreshView, calculate, onBuyBtnClicked and the check-all handler. It is set only in
     * handleTittleBar and changeCartState.
     */
    private int mCartState = 0; //0-普通状态 1-删除状态

    private int action = 0;

    private String ppids = "";
    private boolean mIsInMain = false;

    /**
     * 1 means the check-all icon shows checked. 0 means it shows unchecked, and onPostEvent sets
     * -1 when a single product is unchecked. The check-all click tests only for 1, so both 0 and
     * -1 lead to "check all" on the next tap.
     */
    private int allSelect = 1;
    /**
     * Total quantity over every product of every group. onSucc rebuilds it, then shows it in the
     * title and broadcasts it through onUpdateCartNum.
     */
    private int num = 0;

    /**
     * Taken from the "type" argument; handleTittleBar hides the back button when it is 1.
     */
    private int type = 0;

    private View mFragmentView;
    private LinearLayout mBottomOption, ll_hint_title, llHuishou;
    private RecyclerView rvCarts;
    private SmartRefreshLayout mPTRContent;

    CartInfoPresenter mPresenter;
    CartInfoAdapter cartInfoAdapter;
    private boolean isFicstEntry = true;

    /**
     * Last cart payload from onSucc. refreshView, calculate, onPostEvent and the title-bar manage
     * button read it, so it must be set before those run.
     */
    private CartListData mCartInfoData;
    /**
     * Rows handed to the adapter. refreshView replaces this list on every call, and onGetAdSucc
     * inserts an ad row into the current one.
     */
    private List<CartStyleBean> styleBeans = new ArrayList<>();

    /**
     * Set by onUpdataCartDate and consumed once by onSucc, which scrolls to the top and clears it.
     */
    private boolean needScroolTop = false;

    private NestedScrollView mScrollView;
    private TextView tvLogin, tvHint;
    /**
     * Set to true whenever the user id is empty. While it is true, calculate leaves the hint bar
     * as it is instead of hiding it.
     */
    private boolean isNoLogin;
    /**
     * Time of the last recordOrderProcess call. visibleForUser uses it to record at most once per
     * second.
     */
    private long lastRecordOPTime;
    /**
     * Inflated once and reused by each spec dialog. Its sections are removed and rebuilt on every
     * createChoseSpecDialog call.
     */
    private View specDialogRootView;
    /**
     * The diy value of the sku tapped last in the spec dialog. It is sent with
     * requestAddCartByChangeSpec when the user confirms.
     */
    private String currentSkuDiy;
    private String priceIcon;
    /**
     * Spec dialog state. The ppid comes from the loaded spec data, and the basket id and group
     * flag come from onGetSpecSucc. The confirm button and each re-request for a tapped sku read
     * them.
     */
    private String currentSpecPPID;
    private String currentSpecBasktId;
    private boolean currentSpecIsGroup;
    /**
     * Maps a service name to the chosen sku ppid, and "" means the choice was cleared. It is
     * recreated for each dialog, filled in addJiujiServices and joined by getCh999service.
     */
    private HashMap<String, String> currentCh999ServiceMap;
    /**
     * From the "zhFlag" argument; a non-empty value sends "iszh" as true to the confirm-order
     * screen.
     */
    private String mZhiHuanFlag;
    /**
     * First ad entry of the last onGetAdSucc. refreshView appends it as a style 8 row on every
     * rebuild.
     */
    private AdBean.InfoBean adInfo;
    /**
     * Created once through the adapter; later spec loads show this same dialog again.
     */
    private MDCoustomDialog mdDialog;
    /**
     * One handle for processStyleBeans and one for changeChoiceDsc. Each is unsubscribed before a
     * new run, so a slower older result cannot overwrite a newer one.
     */
    private Subscription subscription, stringSubscription;
    /**
     * Maps the dialog's current ppid to the id of the chosen package, where -1 stands for the
     * "官方标配" entry. setSpecDefaultInfo clears it for each spec load.
     */
    private Map<String,Integer> checkedPackage = new HashMap<>();
    /**
     * 套餐列表
     */
    private List<CartProductSpecData.PackagesListBean> mPackageList = new ArrayList<>();

    /**
     * The layout is inflated without a parent. Its fake status bar view goes to FullScreenUtils so
     * the screen can draw under the system bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_cart_info, null);
        FullScreenUtils.setFullScreenDefault(getActivity(), mFragmentView.findViewById(R.id.fake_status_bar), true);
        return mFragmentView;
    }

    /**
     * The order matters: findView binds the views and reads "type", and setUp then configures
     * those views and creates the presenter that later calls need.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView();
        setUp();
        loadData();
        // Registered with the view and unregistered in onDestroyView, so the two pair when the
        // view is recreated.
        BusProvider.getInstance().register(this);
    }

    /**
     * Reloads without a loading indicator on EventRequestInfo or on action codes 110046 and
     * 3355444. Because that is a quiet load, the ad is requested again too.
     */
    @Subscribe
    public void onBusEventListener(BusEvent event) {
        int action = event.getAction();
        if (action == EventRequestInfo) {
            requestCartData(false);
        }

        if (action == 110046 || action == 3355444) {
            requestCartData(false);
        }
    }

    @Override
    public void findView() {

        // "type" must be read before handleTittleBar, further down, uses it to decide whether the
        // back button is shown.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type");
            }
        }

        // Currency symbol that calculate puts in front of every total.
        priceIcon = GetResource.getString2resid(context, R.string.priceicon);
        mPTRContent = (SmartRefreshLayout) mFragmentView.findViewById(R.id.cart_content_ptr_frame);
        mBottomOption = (LinearLayout) mFragmentView.findViewById(R.id.cart_bottom_option);
        mBuyBtn = (TextView) mFragmentView.findViewById(R.id.cart_buy_btn);
        mBuyBtn.setOnClickListener(this);
        checkAllArea = (LinearLayout) mFragmentView.findViewById(R.id.check_all_area);
        checkAllArea.setOnClickListener(this);
        mSelectAll = (TextView) mFragmentView.findViewById(R.id.select_all);
        mCheckBtn = (ImageView) mFragmentView.findViewById(R.id.cart_select_all_check_box);

        mCartTotalPrice = (TextView) mFragmentView.findViewById(R.id.cart_total_price);
        mCartTotalCount = (TextView) mFragmentView.findViewById(R.id.cart_total_count);

        mLoadingLayout = (LoadingLayout) mFragmentView.findViewById(R.id.loading_layout);
        llHuishou = (LinearLayout) mFragmentView.findViewById(R.id.ll_huishou);
        rvCarts = (RecyclerView) mFragmentView.findViewById(R.id.rvCarts);
        mScrollView = (NestedScrollView) mFragmentView.findViewById(R.id.nsv_cart_scrollview);
        ll_hint_title = (LinearLayout) mFragmentView.findViewById(R.id.ll_hint_title);
        tvHint = (TextView) mFragmentView.findViewById(R.id.tv_hint);
        tvLogin = (TextView) mFragmentView.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        mBottomOption.setOnClickListener(this);
        llHuishou.setOnClickListener(this);

        // Runs after checkAllArea and the other bottom views are bound, because it hides the
        // check-all area and reads type.
        handleTittleBar();
        // 扩大checkboxTouch范围
        mBottomOption.post(() -> {
            // Posted so it runs after layout, when getHitRect returns real bounds. Each edge grows
            // by 30 px, so a 40x20 label becomes a 100x80 touch area handled through
            // mBottomOption.
            Rect delegateArea = new Rect();
            mSelectAll.getHitRect(delegateArea);
            delegateArea.top -= 30;
            delegateArea.bottom += 30;
            delegateArea.left -= 30;
            delegateArea.right += 30;
            mBottomOption.setTouchDelegate(new TouchDelegate(delegateArea, mSelectAll));
        });
    }

    /**
     * Used when the fragment is shown or hidden inside a container. On being shown it reloads
     * quietly and records the visit; the login hint is updated in both cases.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logs.Debug("testshow-->hidden---cartinfofragment:" + hidden);
        if (!hidden) {
            requestCartData(false);
            visibleForUser();
        }
        if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            isNoLogin = true;
            ll_hint_title.setVisibility(View.VISIBLE);
        } else {
            ll_hint_title.setVisibility(View.GONE);
        }
    }


    /**
     * Throttles statistics to once per second. For example, a record at t=0 ms is followed by a
     * skipped call at t=600 and a new record at t=1500.
     */
    private void visibleForUser(){
        long currTime = System.currentTimeMillis();
        if(currTime - lastRecordOPTime > 1000){
            Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap<>());
            lastRecordOPTime = currTime;
        }
    }

    /**
     * Also re-run from the loading-layout click, which builds a new CartInfoPresenter and sets the
     * listeners again.
     */
    @Override
    public void setUp() {

        if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            isNoLogin = true;
            ll_hint_title.setVisibility(View.VISIBLE);
        } else {
            ll_hint_title.setVisibility(View.GONE);
        }
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        mLoadingLayout.setOnClickListener((View view) -> {
            // Tapping the loading layout (for example on its error layer) resets it to layer 0 and
            // starts setup again.
            mLoadingLayout.setDisplayViewLayer(0);
            setUp();
            loadData();
        });

        if (getArguments() != null) {
            if (getArguments().containsKey("action")) {
                action = getArguments().getInt("action");
                // The ppid argument is read as an int and turned into text, so a missing key gives
                // "0" through Bundle's default.
                ppids = getArguments().getInt("ppid") + "";
            }
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("isInMain")) {
                mIsInMain = getArguments().getBoolean("isInMain");
            }
        }

        // Must follow the isInMain read, because the presenter takes that flag when it is built.
        mPresenter = new CartInfoPresenter(this, mIsInMain);

        if (getArguments() != null) {
            mZhiHuanFlag = getArguments().getString("zhFlag");
        }

        // Only pull-down is used; a refresh reloads the cart and the ad without the loading
        // indicator.
        mPTRContent.setEnableLoadMore(false);
        mPTRContent.setOnRefreshListener((RefreshLayout refreshlayout) -> requestCartData(false));
        rvCarts.setHasFixedSize(true);
        // The list sits inside mScrollView and does not scroll on its own, so the outer scroll
        // view moves the whole page.
        rvCarts.setNestedScrollingEnabled(false);

        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The sign gives the scroll direction. Going from 200 to 150 gives 50 and turns
            // refresh on; going from 150 to 200 gives -50 and turns it off, so pull-to-refresh
            // cannot start while the page scrolls down.
            int topRowVerticalPosition = oldScrollY - scrollY;
            Logs.Debug("topRowVerticalPosition:" + topRowVerticalPosition);
            mPTRContent.setEnabled(topRowVerticalPosition >= 0);
        });

    }

    /**
     * As a standalone screen (not in the main container), each resume reloads the cart and updates
     * the login hint. In the main container, onHiddenChanged does that work.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logs.Debug("testshow-->onresume---cartinfofragment---isvisible:" + isVisible());
        if(isVisible()){
            visibleForUser();
        }
        if (!mIsInMain) {
            requestCartData(false);
            if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                isNoLogin = true;
                ll_hint_title.setVisibility(View.VISIBLE);
            } else {
                ll_hint_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A loading indicator is shown after user actions such as delete or spec change. The ad is
     * fetched only on quiet loads, so repeated user actions do not refetch it.
     */
    private void requestCartData(boolean showLoading) {

        mPresenter.requestCartsInfo(context, showLoading);
        if (!showLoading) {
            mPresenter.getCartAd(context);
        }
    }

    /**
     * Success path for a cart load. It resets the source type, restores or initialises the stored
     * checked states, counts items, rebuilds the rows and updates the title and the cart badge.
     */
    @Override
    public void onSucc(Object object) {
        isLoadOnce = true;
        currentSelectSourceType = -1;
        mPTRContent.finishRefresh();
        mCartInfoData = (CartListData) object;
        num = 0;
        if (mCartInfoData != null && mCartInfoData.getCart() != null && mCartInfoData.getCart().size() > 0) {
            // With no stored states at all, every group and product is checked and everything is
            // saved. Otherwise only basket ids that have no stored entry are checked and saved, so
            // earlier choices survive reloads.
            if (CartCheckedStateRealmOperation.getInstance().isNull()) {
                for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                    mCartInfoData.getCart().get(i).setChecked(1);
                    for (int j = 0; j < mCartInfoData.getCart().get(i).getProduct().size(); j++) {
                        mCartInfoData.getCart().get(i).getProduct().get(j).setChecked(true);
                    }
                }

                CartCheckedStateRealmOperation.getInstance().saveAllCartsState(mCartInfoData.getCart());
            } else {
                for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                    for (CartListData.CartBean.ProductBean productBean : mCartInfoData.getCart().get(i).getProduct()) {
                        CartCheckedStateData checkedStateData = CartCheckedStateRealmOperation.getInstance().getItem(productBean.getBasketId());
                        if (checkedStateData == null) {
                            productBean.setChecked(true);
                            CartCheckedStateRealmOperation.getInstance().setItem(productBean);
                        }
                    }
                }
            }

            // For example, two products with counts 2 and 3 give num 5 and the title "购物车(5)".
            for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                for (int j = 0; j < mCartInfoData.getCart().get(i).getProduct().size(); j++) {
                    num += mCartInfoData.getCart().get(i).getProduct().get(j).getCount();
                }
            }

            // In delete mode the check-all icon is driven by onPostEvent and the check-all click
            // instead.
            if (mCartState == 0) {
                checkAllCheckedstats();
            }
        }

        refreshView();
        onUpdateCartNum(num);
        mLoadingLayout.setDisplayViewLayer(4);
        mFTopTitle.setText(num > 0 ? "购物车(" + num + ")" : "购物车");
        // Set by onUpdataCartDate and reset here, so only the load that follows that callback
        // scrolls the page to the top.
        if (needScroolTop) {
            mScrollView.smoothScrollTo(0, 0);
            needScroolTop = false;
        }
    }

    /**
     * Only the first info of the first AdBean is used. An empty list or an empty info list leaves
     * the current ad untouched.
     */
    @Override
    public void onGetAdSucc(List<AdBean> adlist) {
        if (adlist == null || adlist.isEmpty()) {
            return;
        }

        if (adlist.get(0).getInfo() == null || adlist.get(0).getInfo().isEmpty()) {
            return;
        }
        adInfo = adlist.get(0).getInfo().get(0);
        if (styleBeans != null && cartInfoAdapter != null) {
            boolean existsAD = false;
            int recommendIndex = -1;
            // Finds the last style 4 row (recommend title) and whether an ad row (style 8) already
            // exists, so the ad is not added twice.
            for (int i = 0; i < styleBeans.size(); i++) {
                CartStyleBean bean = styleBeans.get(i);
                if (bean.getStyle() == 4) {
                    recommendIndex = i;
                }
                if (bean.getStyle() == 8) {
                    existsAD = true;
                }
            }
            if (!existsAD) {
                // With rows [6, 6, 4, 3] the title is at index 2, so the ad goes in at index 1.
                // When the title is at index 0 or missing, the ad is appended at the end.
                if (recommendIndex > 0) {
                    styleBeans.add(recommendIndex - 1, new CartStyleBean(8, adInfo));
                } else {
                    styleBeans.add(new CartStyleBean(8, adInfo));
                }

                // The title-bar text ("管理" or "完成") is passed along with the rows, as it is when
                // the adapter is first built.
                cartInfoAdapter.updateData(styleBeans, mFTopTxt.getText().toString());
            }
        }
    }

    @Override
    public void onGetSpecSucc(CartProductSpecData specData, String basketId, boolean isGroup) {
        // A null spec response is ignored, so no dialog opens.
        if (specData != null) {
            createChoseSpecDialog(specData, basketId, isGroup);
        }
    }

    /**
     * 创建一个选择商品款式的弹窗
     */
    private void createChoseSpecDialog(CartProductSpecData specData, String basktId, boolean isGroup) {
        // The listeners below are assigned again on every call so that they use this call's
        // specData.
        if (specDialogRootView == null) {
            specDialogRootView = LayoutInflater.from(context).inflate(R.layout.dialog_cart_chosen, null);
        }
        // A fresh map for each load. addJiujiServices puts already-bought skus into it, so
        // confirming without taps keeps them.
        currentCh999ServiceMap = new HashMap<>();
        currentSpecBasktId = basktId;
        currentSpecIsGroup = isGroup;

        LinearLayout ll_content = (LinearLayout) specDialogRootView.findViewById(R.id.ll_cart_chosen_content);
        ImageView img = (ImageView) specDialogRootView.findViewById(R.id.img);
        LinearLayout ll_costomize = (LinearLayout)specDialogRootView.findViewById(R.id.price);
        TextView pid = (TextView)specDialogRootView.findViewById(R.id.PPriceId);
        TextView  tv_choice_dsc = (TextView)specDialogRootView.findViewById(R.id.tv_choice_dsc);

        specDialogRootView.setOnClickListener((view)->{
            // On the first call mdDialog is created at the end of this method, before the user can
            // tap, so it is set by the time this runs.
            mdDialog.dismiss();
        });
        /**
         * 确定更改购物车
         */
        specDialogRootView.findViewById(R.id.deal).setOnClickListener((view) -> {
            // Sends the basket id, the chosen ppid, the goods ppids of the chosen package, the
            // joined service ppids and the last sku diy. onChangeSpecSucc then closes the dialog
            // and reloads.
            mPresenter.requestAddCartByChangeSpec(context, currentSpecBasktId, currentSpecPPID, getPpidInGroup(specData), getCh999service(), currentSkuDiy, true);
        });

        // Must run before the section builders: it sets currentSpecPPID, checkedPackage and
        // mPackageList, which addPacklist reads.
        setSpecDefaultInfo(ll_costomize, pid, img, specData);
        // The server's key order decides the order of the sections. Keys other than the five
        // handled here add nothing.
        List<String> spec_viewType = specData.getShowKeys();
        ll_content.removeAllViews();
        for (int i = 0; i < spec_viewType.size(); i++) {
            String type_tag = spec_viewType.get(i);
            View spec_child = null;
            if ("spec".equals(type_tag)) {
                spec_child = createSpecItemSku(specData);
            } else if ("service".equals(type_tag)) {
                spec_child = createSpecItemJiujiService(specData);
            } else if ("packagesList".equals(type_tag)) {
                spec_child = createSpecItemPacklist(ll_costomize, tv_choice_dsc, img, specData);
            } else if ("relation".equals(type_tag)) {
                spec_child = createSpecItemeRlation(specData);
            } else if ("config".equals(type_tag)) {
                spec_child = createSpecItemConfig(specData);
            }
            if (spec_child != null) {
                ll_content.addView(spec_child);
            }
        }

        // The first dialog is built through the adapter at the full screen width. Later calls show
        // the cached dialog again, with its rebuilt content.
        if (this.mdDialog == null) {
            this.mdDialog = cartInfoAdapter.createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, specDialogRootView);
        } else {
            this.mdDialog.show();
        }
    }

    /**
     * Closes the dialog and reloads with the loading indicator, so the changed item appears.
     */
    @Override
    public void onChangeSpecSucc(String msg) {
        if (this.mdDialog != null) {
            this.mdDialog.dismiss();
        }
        requestCartData(true);
    }

    /**
     * Returns a comma list of the goods ppids in the package chosen for currentSpecPPID; for
     * example, goods 11 and 12 give "11,12". Choosing the -1 entry or having no packages gives "".
     */
    public String getPpidInGroup(CartProductSpecData specData) {
        StringBuffer buffer = new StringBuffer();

        if (specData.getPackagesList() != null && specData.getPackagesList().size() > 0) {

            for (int i = 0; i < specData.getPackagesList().size(); i++) {
                CartProductSpecData.PackagesListBean packagesListBean = specData.getPackagesList().get(i);
                if (checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == packagesListBean.getId()) {
                    for (CartProductSpecData.PackagesListBean.GoodsListBean goodsListBean : packagesListBean.getGoodsList()) {
                        buffer
                                .append(goodsListBean.getPpid())
                                .append(",");
                    }
                }
            }
        }

        if (buffer.length() > 0) {
            // Drops the trailing comma added after the last ppid.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

    /**
     * Joins the map values in HashMap iteration order, not in the order the choices were made. A
     * cleared choice adds an empty segment, so {A:"101", B:""} gives "101," or ",101".
     */
    public String getCh999service() {
        StringBuffer buffer = new StringBuffer();
        for (String key : currentCh999ServiceMap.keySet()) {
            buffer.append(currentCh999ServiceMap.get(key)).append(",");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * 添加商品详情配置信息
     *
     * @param specData
     * @return
     */
    private View createSpecItemConfig(CartProductSpecData specData) {
        View itemConfig = View.inflate(context, R.layout.item_cartchosen_config, null);
        TextView config = (TextView) itemConfig.findViewById(R.id.config);
        TextView configInfo = (TextView) itemConfig.findViewById(R.id.config_info);
        LinearLayout ll_config = (LinearLayout) itemConfig.findViewById(R.id.ll_config);
        if (!Tools.isEmpty(specData.getConfig())) {
            configInfo.setText(specData.getConfig());
        } else {
            config.setVisibility(View.GONE);
            configInfo.setVisibility(View.GONE);
            ll_config.setVisibility(View.GONE);
        }
        return itemConfig;
    }

    /**
     * 添加服务分类
     *
     * @param specData
     * @return
     */
    private View createSpecItemJiujiService(CartProductSpecData specData) {
        View jiuji_server_view = null;

        if (specData.getJiujiService() != null && specData.getJiujiService().size() > 0) {
            jiuji_server_view = View.inflate(context, R.layout.item_cartchosen_jiujiservice, null);
            LinearLayout server_ll_layout = jiuji_server_view.findViewById(R.id.service_layout);
            server_ll_layout.removeAllViews();
            addJiujiServices(jiuji_server_view, server_ll_layout, specData.getJiujiService());
        }

        return jiuji_server_view;
    }

    /**
     * 添加款式
     *
     * @param specData
     */
    private View createSpecItemSku(CartProductSpecData specData) {
        LinearLayout li = (LinearLayout) View.inflate(context, R.layout.item_cartchosen_config, null);
        addSku(li, specData);
        return li;
    }


    /**
     * 添加版本
     *
     * @param specData
     */
    private View createSpecItemeRlation(CartProductSpecData specData) {
        LinearLayout li = (LinearLayout) View.inflate(context, R.layout.item_cartchosen_config, null);
        addRelation(li, specData);
        return li;
    }

    /**
     * 添加套餐
     */
    private View createSpecItemPacklist(LinearLayout ll_costomize, TextView choiceDsc, ImageView img, CartProductSpecData specData) {
        LinearLayout li = (LinearLayout) View.inflate(context, R.layout.item_cartchosen_config, null);
        addPacklist(li, ll_costomize, choiceDsc, img, specData);
        return li;
    }

    /**
     * Seeds the dialog from the loaded spec: the ppid, the picture, the price and the code line,
     * followed by the package list.
     */
    private void setSpecDefaultInfo(LinearLayout llCostomize, TextView pid, ImageView itemMpicture, CartProductSpecData data) {
        currentSpecPPID = data.getPpid() + "";
        if(!TextUtils.isEmpty(data.getImagePath())){
            AsynImageUtil.display(data.getImagePath(), itemMpicture);
            setDialogImg(itemMpicture, data);
        }

        setDialogPrice(llCostomize, data);
        pid.setText("商品编号：" + data.getPpid());
        // Both are cleared on every spec load, so the containsKey check below finds nothing and
        // the current ppid starts on the -1 entry each time.
        checkedPackage.clear();
        mPackageList.clear();

        if (data.getPackagesList() != null && data.getPackagesList().size() > 0){
            // A placeholder package with id -1 goes first, so the radio group lists "官方标配" before
            // the real packages.
            CartProductSpecData.PackagesListBean reset=new CartProductSpecData.PackagesListBean();
            reset.setName("官方标配");
            reset.setId(-1);
            mPackageList.add(reset);
            if (!checkedPackage.containsKey(currentSpecPPID) || (checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == -1)){
                checkedPackage.put(currentSpecPPID, -1);
            }
            mPackageList.addAll(data.getPackagesList());
        }
    }

    /**
     * 添加服务
     *
     * @param parentView
     * @param server_layout
     * @param serviceBeans
     */
    private void addJiujiServices(View parentView, LinearLayout server_layout, List<CartProductSpecData.JiujiServiceBean> serviceBeans) {
        server_layout.removeAllViews();
        int tag_weight = (width - UITools.dip2px(context, 28)) / 2;
        for (CartProductSpecData.JiujiServiceBean serviceBean : serviceBeans) {
            View itemView = View.inflate(context, R.layout.item_product_jiuji_service_cart, null);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ImageView iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            LinearLayout ll_serviceTip = (LinearLayout) itemView.findViewById(R.id.ll_serviceTip);
            TextView tvServiceTitle = (TextView) itemView.findViewById(R.id.tv_service_title);
            TextView tv_config = itemView.findViewById(R.id.tv_config);
            if (!Tools.isEmpty(serviceBean.getIcon())) {
                iv_title.setVisibility(View.VISIBLE);
                AsynImageUtil.display(serviceBean.getIcon(), iv_title);
            }

            tv_title.setTextColor(getContext().getResources().getColor(R.color.font_sub));
            tv_title.setText(serviceBean.getName());
            tv_config.setText("");
            // The tip row with its router link appears only when both the title and the link are
            // present.
            if (!TextUtils.isEmpty(serviceBean.getServiceTitle()) && !TextUtils.isEmpty(serviceBean.getServiceLink())) {
                ll_serviceTip.setVisibility(View.VISIBLE);
                tvServiceTitle.setText(serviceBean.getServiceTitle());
                ll_serviceTip.setOnClickListener((v) -> {
                    new MDRouters.Builder().build(serviceBean.getServiceLink()).create(context).go();
                });
            } else {
                ll_serviceTip.setVisibility(View.GONE);
            }

            FlowLayout fl_childs = (FlowLayout) itemView.findViewById(R.id.fl);
            for (CartProductSpecData.JiujiServiceBean.SkuBean skuBean : serviceBean.getSku()) {
                TextView flowItem = (TextView) View.inflate(context, R.layout.textview_product_spec_cart, null);
                flowItem.setText(skuBean.getName() + "  ¥" + JiujiTools.formatPrice(skuBean.getPrice() + ""));
                // The tag holds the sku ppid, which the click handler reads back as the chosen
                // value.
                flowItem.setTag(skuBean.getPpid());

                // Skus already bought start selected and are written into the service map, so
                // confirming without changes keeps them.
                if (skuBean.isIsBought()) {
                    flowItem.setSelected(true);
                    tv_config.setText(skuBean.getConfig());
                    currentCh999ServiceMap.put(serviceBean.getName(), String.valueOf(skuBean.getPpid()));
                }
                flowItem.setClickable(true);
                flowItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单选
                        for (int i = 0; i < fl_childs.getChildCount(); i++) {
                            // Clears the first other selected child and stops, because at most one
                            // child per service is selected at a time.
                            View child = fl_childs.getChildAt(i);
                            if (!child.equals(v)) {
                                if (child.isSelected()) {
                                    child.setSelected(false);
                                    break;
                                }
                            }
                        }
                        // Toggling means a tap on the selected sku clears it. The map then holds
                        // "" for this service, which getCh999service joins as an empty segment.
                        v.setSelected(!v.isSelected());
                        if (!v.isSelected()) {
                            currentCh999ServiceMap.put(serviceBean.getName(), "");
                            tv_config.setText("");
                        } else {
                            int ppid = (int) v.getTag();
                            currentCh999ServiceMap.put(serviceBean.getName(), String.valueOf(ppid));
                            tv_config.setText(skuBean.getConfig());
                        }
                    }
                });

                RadioGroup.LayoutParams param = getTagLayoutParams(tag_weight);
                // Items at even positions keep their right margin and items at odd positions get
                // none, so each pair fills one row.
                param.rightMargin = serviceBean.getSku().indexOf(skuBean) % 2 == 0 ? param.rightMargin : 0;
                fl_childs.addView(flowItem, param);
            }

            server_layout.addView(itemView);
        }

        // Any service adds a separator with a 4dp bottom margin; with none, the whole section is
        // hidden.
        if (server_layout.getChildCount() > 0) {
            parentView.setVisibility(View.VISIBLE);
            addHorizontalLine(server_layout, 0, UITools.dip2px(context, 4));
        } else {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加规格
     *
     * @param parent_ll_
     * @param specData
     */
    private void addSku(LinearLayout parent_ll_, CartProductSpecData specData) {
        /**添加规格*/
        parent_ll_.removeAllViews();
        // Builds one row per sku dimension. The views array keeps each created item so that a
        // click can reset the highlight on the others.
        for (CartProductSpecData.SkuBean skuBean : specData.getSku()) {
            View sku_view = View.inflate(context, R.layout.item_cart_product_spec, null);
            TextView tv_title = (TextView) sku_view.findViewById(R.id.tv_spec_title);
            tv_title.setText(skuBean.getTitle());
            AutoFlowLayout afl = (AutoFlowLayout) sku_view.findViewById(R.id.afl);

            final View[] views = new View[skuBean.getList().size()];
            afl.setAdapter(new FlowAdapter(skuBean.getList()) {
                @Override
                public View getView(int position) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_tips_cart, null);
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_item_title);
                    String title = skuBean.getList().get(position).getValue();

                    CartProductSpecData.SkuBean.ListBean listBean = skuBean.getList().get(position);
                    // Selected values are red with the selected background. Disabled values are
                    // struck through, and the rest use the normal style.
                    if (listBean.isSelected()) {
                        itemView.setSelected(true);
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected_cart));
                    } else if (!listBean.isEnable()) {
                        itemView.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal_cart);

                    } else {
                        itemView.setEnabled(true);
                        textView.setEnabled(true);
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.font_dark));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_normal_cart));
                    }


                    textView.setText(title);
                    // A second pass picks the final text color from the view's resulting state,
                    // and it overrides the colors set above.
                    if (itemView.isSelected()) {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_red1));
                    } else if (!textView.isEnabled()) {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.font_dark));
                    }
                    views[position] = itemView;
                    return itemView;
                }
            });
            afl.setMultiChecked(true);


            // A tap highlights the item, resets the others, remembers its diy and asks for the
            // spec of that ppid. onGetSpecSucc then rebuilds the whole dialog from the new data.
            afl.setOnItemClickListener((position, view) -> {
                ((TextView) view.findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.es_red1));
                view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected_cart);
                for (int i = 0; i < views.length; i++) {
                    if (i != position) {
                        ((TextView) views[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                        views[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal_cart);
                    }
                }

                currentSkuDiy = skuBean.getList().get(position).getDiy();
                mPresenter.requestCartsSpec(context, currentSpecBasktId, skuBean.getList().get(position).getPpid() + "", currentSpecIsGroup, true);
            });

            parent_ll_.addView(sku_view);
        }
    }

    /**
     * Same pattern as addSku for the single "版本" row, with the rank hint hidden. A tap here
     * requests the new ppid but leaves currentSkuDiy unchanged.
     */
    private void addRelation(LinearLayout parent_ll_, CartProductSpecData specData) {
        /**添加版本*/
        parent_ll_.removeAllViews();
        // No relations means no row at all, though the container is still returned and added by
        // createSpecItemeRlation.
        if (specData.getRelation().size() > 0) {

            View sku_view = View.inflate(context, R.layout.item_cart_product_spec, null);
            TextView tv_title = (TextView) sku_view.findViewById(R.id.tv_spec_title);
            tv_title.setText("版本");
            TextView tv_rank_hint = (TextView) sku_view.findViewById(R.id.tv_rank_hint);
            tv_rank_hint.setVisibility(View.GONE);
            AutoFlowLayout afl = (AutoFlowLayout) sku_view.findViewById(R.id.afl);

            final View[] views = new View[specData.getRelation().size()];
            afl.setAdapter(new FlowAdapter(specData.getRelation()) {
                @Override
                public View getView(int position) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_tips_cart, null);
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_item_title);
                    String title = specData.getRelation().get(position).getValue();

                    CartProductSpecData.RelationBean itemData = specData.getRelation().get(position);
                    if (itemData.isSelected()) {
                        itemView.setSelected(true);
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected_cart));
                    } else if (!itemData.isEnable()) {
                        itemView.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal_cart);

                    }


                    textView.setText(title);
                    if (itemView.isSelected()) {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_red1));
                    } else if (!itemData.isEnable()) {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(CartInfoFragment.this.getResources().getColor(R.color.font_dark));
                    }
                    views[position] = itemView;
                    return itemView;
                }
            });
            afl.setMultiChecked(true);


            afl.setOnItemClickListener((position, view) -> {
                ((TextView) view.findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.es_red1));
                view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected_cart);
                for (int i = 0; i < views.length; i++) {
                    if (i != position) {
                        ((TextView) views[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                        views[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal_cart);
                    }
                }

                mPresenter.requestCartsSpec(context, currentSpecBasktId, specData.getRelation().get(position).getPpid() + "", currentSpecIsGroup, true);
            });
            parent_ll_.addView(sku_view);
        }
    }

    /**
     * Radio buttons come from mPackageList, so the -1 "官方标配" entry comes first, followed by the
     * server packages. With no packages, only the description is updated.
     */
    private void addPacklist(LinearLayout parent_ll_, LinearLayout ll_costomize, TextView choiceDsc, ImageView img, CartProductSpecData specData) {
        /**套餐*/
        parent_ll_.removeAllViews();

        if (specData.getPackagesList() != null && specData.getPackagesList().size() > 0) {
            View pack_view = View.inflate(context, R.layout.item_product_detail_spec_layout_cart, null);
            TextView tv_title = (TextView) pack_view.findViewById(R.id.tv_title);
            tv_title.setText("套餐");

            FlowRadioGroup rg = (FlowRadioGroup) pack_view.findViewById(R.id.rg);
            if (parent_ll_.getChildCount() > 0) {
                pack_view.findViewById(R.id.line_divider).setVisibility(View.VISIBLE);
            } else {
                pack_view.findViewById(R.id.line_divider).setVisibility(View.GONE);
            }

            for (CartProductSpecData.PackagesListBean packagesListBean : mPackageList) {

                RadioButton flowItem = (RadioButton) View.inflate(context, R.layout.radiobutton_product_spec_cart, null);

                flowItem.setText(packagesListBean.getName());
                flowItem.setTag(packagesListBean.getId());
                RadioGroup.LayoutParams lp = getTagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                rg.addView(flowItem, lp);

                // The initial check happens before the change listener is attached, so building
                // the list does not trigger a price or image update.
                if (checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == packagesListBean.getId()) {
                    rg.check(flowItem.getId());
                    changeChoiceDsc(choiceDsc, packagesListBean.getName(), specData);
                }
            }
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                // The button tag holds the package id. Storing it for the current ppid makes
                // setDialogPrice, setDialogImg and getPpidInGroup use the new choice.
                checkedPackage.put(currentSpecPPID, (int) group.findViewById(checkedId).getTag());
                setDialogPrice(ll_costomize, specData);
                changeChoiceDsc(choiceDsc, ((RadioButton) group.findViewById(checkedId)).getText().toString(), specData);
                setDialogImg(img, specData);
            });

            parent_ll_.addView(pack_view);
        } else {
            changeChoiceDsc(choiceDsc, "", specData);
        }
        // A separator with a 4dp bottom margin is added even when there are no packages.
        addHorizontalLine(parent_ll_, 0,  UITools.dip2px( context, 4));
    }

    /**
     * Uses the chosen package's price when a real package is chosen. Otherwise it uses the spec
     * price, and a parsed price equal to 1234567 is shown as "待发布". The rest is split at the dot:
     * "2999.00" shows "2999" and ".00", while "2999" shows "2999" and "".
     */
    public void setDialogPrice(LinearLayout ll_costomize, CartProductSpecData specData) {
        String priceStr = "";
        if (specData.getPackagesList() != null && specData.getPackagesList().size() > 0) {
            for (CartProductSpecData.PackagesListBean packagesListBean : specData.getPackagesList()) {
                if (checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == packagesListBean.getId()) {
                    priceStr = JiujiTools.formatPrice(packagesListBean.getPrice());
                    break;
                }
            }
        }
        if("".equals(priceStr)){
            if(JiujiTools.parsePriceToDouble(specData.getPrice()) == 1234567){
                priceStr = "待发布";
            }else{
                priceStr = specData.getPrice();
            }

        }

        if ("待发布".equals(priceStr)) {
            ((TextView) ll_costomize.findViewById(R.id.current_price_01)).setText("待发布");
            ll_costomize.findViewById(R.id.current_price_02).setVisibility(View.GONE);
        } else {
            int dotIndex = priceStr.indexOf(".");
            if (dotIndex != -1) {
                ((TextView) ll_costomize.findViewById(R.id.current_price_01)).setText(priceStr.substring(0, dotIndex));
                ((TextView) ll_costomize.findViewById(R.id.current_price_02)).setText(priceStr.substring(dotIndex));
            } else {
                ((TextView) ll_costomize.findViewById(R.id.current_price_01)).setText(priceStr);
                ((TextView) ll_costomize.findViewById(R.id.current_price_02)).setText("");
            }
        }
    }

    /**
     * Builds the gallery list from the spec pictures, then replaces it with the chosen package's
     * pictures when there are any. The main image shows the first package picture, or the spec
     * image for the -1 entry. Tapping the image opens the gallery at index 0.
     */
    public void setDialogImg(ImageView img, CartProductSpecData specData) {
        final ArrayList<String> picList = new ArrayList<>();
        for (String path:specData.getPictures()){
            picList.add(path);
        }
        if (specData.getPackagesList() != null && specData.getPackagesList().size() > 0) {
            for (CartProductSpecData.PackagesListBean packagesListBean : specData.getPackagesList()) {
                if (checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == packagesListBean.getId()) {
                    picList.clear();
                    List<String> paths = packagesListBean.getPackagePicList();
                    if (paths != null && !paths.isEmpty()) {
                        AsynImageUtil.display(paths.get(0), img);
                        picList.addAll(paths);
                    } else {
                        AsynImageUtil.display(specData.getImagePath(), img);
                    }
                    break;
                }else if(checkedPackage.containsKey(currentSpecPPID) && checkedPackage.get(currentSpecPPID) == -1){
                    AsynImageUtil.display(specData.getImagePath(), img);
                }
            }
        } else {
            AsynImageUtil.display(specData.getImagePath(), img);
        }
        img.setOnClickListener((v)->{
            ImageGalleryActivity.startActivity(context,picList,0,0,"");
        });
    }

    /**
     * Builds "已选：" plus the selected spec and the package name on the io scheduler and delivers it
     * on the main thread. An earlier pending run is cancelled, so quick radio changes show the
     * latest text, and an error clears the text.
     */
    private void changeChoiceDsc(TextView tv_choice_dsc, String packgeStr, CartProductSpecData specData) {
        if (stringSubscription != null && !stringSubscription.isUnsubscribed()) {
            stringSubscription.unsubscribe();
        }
        stringSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("已选：" + specData.getSelectedSpec() + (Tools.isEmpty(packgeStr) ? "" : packgeStr));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
            tv_choice_dsc.setText(s);
        }, (e) -> {
            tv_choice_dsc.setText("");
        });
    }


    /**
     * Adds a 0.2dp full-width divider with the given margins to the end of the container.
     */
    private void addHorizontalLine(LinearLayout parent_ll_, int marginTop, int marginBottom) {
        View lineView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 0.2f));
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;

        lineView.setBackgroundColor(getContext().getResources().getColor(R.color.es_gr1));
        parent_ll_.addView(lineView, params);
    }

    /**
     * Width is supplied by the caller (a fixed tag width or WRAP_CONTENT); the height wraps, with
     * 8dp right and bottom margins.
     */
    private RadioGroup.LayoutParams getTagLayoutParams(int weight) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(weight, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = UITools.dip2px(context, 8);
        lp.bottomMargin = UITools.dip2px(context, 8);
        return lp;
    }

    /**
     * Has no body; cart requests come from onResume, onHiddenChanged, pull-to-refresh and bus
     * events.
     */
    @Override
    public void loadData() {

    }

    /**
     * On a failed load it shows the message, ends any refresh and hides the manage button and the
     * bottom bar, so no action runs on stale data.
     */
    @Override
    public void onFail(String message) {

        CustomMsgDialog.showToastDilaog(context, message);
        mFTopTxt.setVisibility(View.GONE);
        mPTRContent.finishRefresh();
        mLoadingLayout.setDisplayViewLayer(2);

        mBottomOption.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows from mCartInfoData. Stored states are restored, group flags set, products
     * marked and rows added in a fixed order: groups (or the empty-cart placeholder), the ad, the
     * recommend title, then the recommend items.
     */
    @Override
    public void refreshView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        styleBeans = new ArrayList<>();
        if (mCartInfoData != null && mCartInfoData.getCart() != null && mCartInfoData.getCart().size() > 0) {
            /**需要将保存的状态取出来还原结算*/
            for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                // Each group starts as checked and drops to 0 when any product is unchecked.
                // Checkout mode reads defaultSelected and delete mode reads checked; for example,
                // products (true, false) give the group 0.
                mCartInfoData.getCart().get(i).setChecked(1);
                for (int j = 0; j < mCartInfoData.getCart().get(i).getProduct().size(); j++) {
                    CartCheckedStateData stateData = CartCheckedStateRealmOperation.getInstance().getItem(mCartInfoData.getCart().get(i).getProduct().get(j).getBasketId());
                    if (stateData != null) {

                        mCartInfoData.getCart().get(i).getProduct().get(j).setDefaultSelected(stateData.isDefaultSelected());
                        mCartInfoData.getCart().get(i).getProduct().get(j).setChecked(stateData.isChecked());
                    }

                    if (mCartState == 0) {
                        if (!mCartInfoData.getCart().get(i).getProduct().get(j).isDefaultSelected()) {
                            mCartInfoData.getCart().get(i).setChecked(0);
                        }
                    } else {
                        if (!mCartInfoData.getCart().get(i).getProduct().get(j).isChecked()) {
                            mCartInfoData.getCart().get(i).setChecked(0);
                        }
                    }
                }
            }

            mBottomOption.setVisibility(View.VISIBLE);
            mFTopTxt.setVisibility(View.VISIBLE);

            for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                CartListData.CartBean bean = mCartInfoData.getCart().get(i);
                for (int j = 0; j < bean.getProduct().size(); j++) {
                    CartListData.CartBean.ProductBean beans = bean.getProduct().get(j);
                    // onPostEvent uses this id to update the group checkbox when a single product
                    // changes.
                    beans.setGroupId(bean.getId());
                    if (bean.isIsGroup()) {
                        // Inside a group every product except the last shows a divider line.
                        if (j == bean.getProduct().size() - 1) {
                            beans.setShowline(false);
                        } else {
                            beans.setShowline(true);
                        }
                    }
                }

                // Groups with the clear flag become style 7 and others style 6; processStyleBeans
                // fills available products for style 6 only.
                if (bean.getGroupType().getClearFlag()) {
                    styleBeans.add(new CartStyleBean(7, bean));
                } else {
                    styleBeans.add(new CartStyleBean(6, bean));
                }
            }
        } else {
            mFTopTxt.setVisibility(View.GONE);
            // An empty or missing cart shows the placeholder row (style 2) and hides the bottom
            // bar and the manage button.
            styleBeans.add(new CartStyleBean(2, null));
            mBottomOption.setVisibility(View.GONE);
        }
        if (adInfo != null) {
            styleBeans.add(new CartStyleBean(8, adInfo));
        }
        if (mCartInfoData != null && mCartInfoData.getRecommend() != null) {
            if (!Tools.isEmpty(mCartInfoData.getRecommend().getTitleImage()))
                styleBeans.add(new CartStyleBean(4, mCartInfoData.getRecommend().getTitleImage()));
            if (mCartInfoData.getRecommend().getList() != null && mCartInfoData.getRecommend().getList().size() > 0) {
                for (CartListData.RecommendBean.ListBean bean : mCartInfoData.getRecommend().getList()) {
                    styleBeans.add(new CartStyleBean(3, bean));
                }
            }
        }

        processStyleBeans(styleBeans);
    }

    /**
     * 处理购物车item
     *
     * @param styles
     */
    private void processStyleBeans(List<CartStyleBean> styles) {

        subscription = Observable.just(styles).map((s) -> {
            // 计算可用的产品有没有？
            for (CartStyleBean style : s) {
                switch (style.getStyle()) {
                    case 6: {
                        CartListData.CartBean bean = (CartListData.CartBean) style.getObject();
                        List<CartListData.CartBean.ProductBean> productBeans = new ArrayList<>();
                        for (CartListData.CartBean.ProductBean productBean : bean.getProduct()) {
                            if (productBean.isAvailable()) {
                                productBeans.add(productBean);
                            }
                        }
                        bean.setAvailableProduct(productBeans);
                    }
                    break;
                }
            }

            // The mode is read when the background work runs, so a mode change made meanwhile is
            // the one applied.
            int action = mCartState;
            if (action == 0) {
                int sourceType = mPresenter.checkSelectedStateSourceType(currentSelectSourceType, s, action);
                currentSelectSourceType = sourceType;
            }
            return s;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                    if (isAlive()) {
                        if (cartInfoAdapter == null) {
                            cartInfoAdapter = new CartInfoAdapter(s, context, dialog, this, mPresenter, mFTopTxt.getText().toString());

                            // The list uses a two-column vertical grid inside the scroll view.
                            rvCarts.setLayoutManager(new FullyGridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
                            rvCarts.setAdapter(cartInfoAdapter);

                            cartInfoAdapter.setCartInfoListener(new CartInfoAdapter.CartInfoListener() {
                                @Override
                                public void onCommitPackingEvent(CartInfoAdapter.CommitPackingEntity entity) {
                                    mPresenter.deletePacking(context, entity.act, entity.basketId, entity.packingId, entity.greetingCardFrom, entity.greetingCardTo, entity.greetingCardContent);
                                }

                                @Override
                                public void onCommitSerciceEvent(CartInfoAdapter.CommitServiceEntity entity) {
                                    mPresenter.deleteService(context, entity.act, entity.basketId, entity.serviceId);
                                }
                            });
                        } else {
                            cartInfoAdapter.updateData(s, mFTopTxt.getText().toString());
                        }

                        calculate();
                    }

                }, (e) -> {
                });
    }

    @Override
    public void onRemoveProductResult(String message) {
        requestCartData(true);
        if (mCartState == 1) {
            changeCartState();
        }
    }

    @Override
    public void onAddProductToCart(int ppid) {
        requestCartData(true);
    }

    @Override
    public void onSetService(CartSetServiceData serviceData) {
        requestCartData(true);
    }

    @Override
    public void onUpdataCartDate(Object data, boolean needScroolTop) {
        if (data instanceof String) {
            String msg = (String) data;
            if (!Tools.isEmpty(msg)) {
                CustomMsgDialog.showToastDilaog(context, msg);
            }
        }
        this.needScroolTop = needScroolTop;
        requestCartData(true);
    }

    @Override
    public void onErrorToast(String content) {
        CustomMsgDialog.showToastWithoutWordCount(context, content);
    }

    /**
     * The presenter computes the totals from styleBeans. When its old-machine-only check holds,
     * checkout is disabled and the recycling hint is shown. Otherwise the button, the count and
     * the price show the presenter's figures.
     */
    private void calculate() {
        if (!isAlive()) {
            return;
        }
        mPresenter.calculate(styleBeans);
        // Size is reset to 12 on every call because the old-machine branch sets 11.
        mCartTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        //存在旧机回收单个结算的弹窗提示
        if (mPresenter.isOldMachineSingle()) {
            mCartTotalCount.setVisibility(View.GONE);
            mCartTotalPrice.setText("当前页面不支持旧机单独结算");
            mCartTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mCartTotalPrice.setTextColor(getResources().getColor(R.color.es_gr));
            mBuyBtn.setClickable(false);
            mBuyBtn.setBackgroundResource(R.drawable.cornerbg_gray_buy);
            ll_hint_title.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            llHuishou.setVisibility(View.VISIBLE);
            tvHint.setText("若仅需交易旧机，请前往旧机回收页面进行回收。");
        } else {

            if (!isNoLogin) {
                ll_hint_title.setVisibility(View.GONE);
            }


            mCartTotalPrice.setTextColor(getResources().getColor(R.color.es_b));
            mBuyBtn.setClickable(true);
            mBuyBtn.setBackgroundResource(R.drawable.bg_button_buy_it);

            // Delete mode counts the quantities of the checked products; for example, checked
            // counts 1 and 2 give "共3件商品". Checkout mode puts the presenter's count on the button
            // instead.
            if (mCartState == 1) {
                int totalCount = 0;
                for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                    for (int j = 0; j < mCartInfoData.getCart().get(i).getProduct().size(); j++) {
                        if (mCartInfoData.getCart().get(i).getProduct().get(j).isChecked()) {
                            totalCount += mCartInfoData.getCart().get(i).getProduct().get(j).getCount();
                        }
                    }
                }
                mCartTotalCount.setVisibility(View.VISIBLE);
                mCartTotalCount.setText("共" + totalCount + "件商品");

            } else {
                mCartTotalCount.setVisibility(View.GONE);
                mBuyBtn.setText("去结算(" + mPresenter.getTotalCount() + ")");
            }

            //旧机回收-总计
            if (mPresenter.isOldMachineChecked()) {
                // When the trade-in value exceeds the goods, the total is negative and its
                // absolute value is shown as a pre-return; for example, -300 shows 300.
                if(mPresenter.isOldMachineOver()){
                    mCartTotalPrice.setText(Html.fromHtml("预返还(预估):<font color='#ff3333'>"
                            + priceIcon + JiujiTools.formatPrice(String.valueOf(Math.abs(mPresenter.getTotalPrice())))+"</font>"));

                }else{
                    //当返还机价 小于商品价格时
                    mCartTotalPrice.setText(Html.fromHtml("合计(预估):<font color='#ff3333'>"
                            + priceIcon + JiujiTools.formatPrice(String.valueOf(mPresenter.getTotalPrice()))+"</font>"));
                }

            }else{
                String priceStr = "合计：" + priceIcon + JiujiTools.formatPrice(String.valueOf(mPresenter.getTotalPrice()));
                // Index 3 skips the three-character "合计：" label, so only the currency and the
                // amount turn red at 13sp.
                SpannableString spanStr = JiujiUITools.changeTextColor(priceStr, getResources().getColor(R.color.es_red1), 3, priceStr.length());
                spanStr.setSpan(new AbsoluteSizeSpan(13, true), 3, priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mCartTotalPrice.setText(spanStr);

            }
        }
    }

    /**
     * Sets up the title bar in checkout mode. Back closes the activity, the right image opens chat
     * after a login check, and the "管理" text toggles modes once cart data is loaded and the cart
     * is not empty.
     */
    void handleTittleBar() {
        ImageView backImage = (ImageView) mFragmentView.findViewById(R.id.top_back_img);
        mTopLayout = (RelativeLayout) mFragmentView.findViewById(R.id.rl_top);
        mFTopTitle = (TextView) mFragmentView.findViewById(R.id.tv_top_tittle);
        mFTopImg = (ImageView) mFragmentView.findViewById(R.id.tv_top_right_img);
        mFTopTxt = (TextView) mFragmentView.findViewById(R.id.tv_top_right_text);
        mFTopTxt.setText("管理");

        mCartState = 0;
        checkAllArea.setVisibility(View.GONE);

        backImage.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        backImage.setOnClickListener((v -> getActivity().finish()));

        //客服
        mFTopImg.setOnClickListener((v) -> {
            BaseInfo.getInstance(context).checkLogin().subscribe((isLogin) -> {
                if (isLogin)
                    new MDRouters.Builder().build(RoutersAction.CHAT).create(context).go();
            });
        });


        mFTopTxt.setText("管理");
        mFTopTxt.setOnClickListener((v) -> {
            if (mCartInfoData != null && !mCartInfoData.getCart().isEmpty()) {
                changeCartState();
            }
        });

    }

    /**
     * The mode comes from the button text. Entering delete mode clears every selection through the
     * presenter and hides the price. Leaving restores the price and re-derives the check-all icon.
     * refreshView rebuilds styleBeans at once, before its background work, so checkAllCheckedstats
     * reads the new rows.
     */
    void changeCartState() {
        if (mFTopTxt.getText().toString().equals("管理")) {
            mCartState = 1;
            allSelect = 0;
            mFTopTxt.setText("完成");
            mCartTotalCount.setVisibility(View.GONE);
            mCartTotalPrice.setVisibility(View.GONE);
            mBuyBtn.setText("删除所选");
            checkAllArea.setVisibility(View.VISIBLE);
            mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
            mPresenter.cancelCheckAll();
            refreshView();
        } else {
            mCartState = 0;
            mFTopTxt.setText("管理");
            mCartTotalCount.setVisibility(View.GONE);
            mCartTotalPrice.setVisibility(View.VISIBLE);
            checkAllArea.setVisibility(View.GONE);
            mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
            refreshView();
            checkAllCheckedstats();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cart_buy_btn) {
            onBuyBtnClicked();
        } else if (id == R.id.check_all_area) {
            // Unchecking all in checkout mode deletes every stored state, then stores each product
            // again with defaultSelected false wherever no state is found. Checking all marks
            // every product defaultSelected and sets its stored state to true.
            if (allSelect == 1) {
                mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
                mPresenter.cancelCheckAll();
                if (mCartState == 0) {
                    CartCheckedStateRealmOperation.getInstance().deleteAll();
                    for (int i = 0; mCartInfoData != null && mCartInfoData.getCart() != null && i < mCartInfoData.getCart().size(); i++) {
                        for (CartListData.CartBean.ProductBean productBean : mCartInfoData.getCart().get(i).getProduct()) {
                            CartCheckedStateData checkedStateData = CartCheckedStateRealmOperation.getInstance().getItem(productBean.getBasketId());
                            if (checkedStateData == null) {
                                productBean.setDefaultSelected(false);
                                CartCheckedStateRealmOperation.getInstance().setItem(productBean);
                            }
                        }
                    }
                }
                allSelect = 0;
            } else {
                mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_true_cart));
                mPresenter.checkAll();
                if (mCartState == 0) {
                    for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                        for (CartListData.CartBean.ProductBean productBean : mCartInfoData.getCart().get(i).getProduct()) {
                            productBean.setDefaultSelected(true);
                            CartCheckedStateRealmOperation.getInstance().updateState(productBean.getBasketId(), true);
                        }

                    }
                }
                allSelect = 1;
            }
            // Rebuilds the rows and totals from the new selection in either branch.
            refreshView();
        } else if (id == R.id.tv_login) {
            // Opens the login page through the router for a result under request code 10002.
            new MDRouters.Builder().build("https://m.shop.example/login").requestCode(10002).create(getActivity()).go();
        } else if (id == R.id.ll_huishou) {
            new MDRouters.Builder().build("https://m.shop.example/huiShou?").create(context).go();
        }
    }

    /**
     * Refuses an empty selection with a dialog. In checkout mode, once login is confirmed, it
     * starts the confirm-order screen with "type" "cart" and the checked basket ids, such as
     * "12,15,20". In delete mode it removes the checked products.
     */
    void onBuyBtnClicked() {
        if (mCartState == 0) {
            if (mPresenter.getTotalCount() <= 0) {
                UITools.showMsgAndClick_one(context, "温馨提示",
                        "请选择要购买的商品", "确定", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        } else {
            if (Tools.isEmpty(mPresenter.getCheckedProducts(styleBeans))) {
                UITools.showMsgAndClick_one(context, "温馨提示",
                        "您还没有选择要删除的商品哦~", "确定", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        }

        if (mCartState == 0) {

            BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent mIntent = new Intent(context, CartConfirmOrderActivity.class);
                        mIntent.putExtra("type", "cart");
                        StringBuilder stringBuilder = new StringBuilder();

                        List<CartListData.CartBean.ProductBean> list = mPresenter.getCheckedProductsList(styleBeans);
                        for (CartListData.CartBean.ProductBean productBean : list) {
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(productBean.getBasketId());
                            } else {
                                stringBuilder.append(",").append(productBean.getBasketId());
                            }
                        }

                        mIntent.putExtra("id", stringBuilder.toString());
                        mIntent.putExtra("iszh", !TextUtils.isEmpty(mZhiHuanFlag));
                        startActivity(mIntent);
                    }
                }
            });


        } else {
            if (Tools.isEmpty(mPresenter.getCheckedProducts(styleBeans))) {
                UITools.showMsg(context, "您还没有选择要删除的商品哦~");
                return;
            } else {

                mPresenter.requestRemoveCartProducts(context, mPresenter.getCheckedProducts(styleBeans), false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        CartCheckedStateRealmOperation.getInstance().closeRealm();
    }


    /**
     * 发送购物车数量刷新的消息
     */
    public void onUpdateCartNum(int num) {
        // commit writes synchronously, so the stored count is current before the bus event with
        // action 10030 carries the same number.
        SharedPreferences pref = context.getSharedPreferences("CART", context.MODE_PRIVATE);
        pref.edit().putInt("cartNum", num).commit();

        BusEvent busEvent = new BusEvent();
        busEvent.setAction(10030);
        busEvent.setObject(num);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "CartInfoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Moves focus to the buy button whenever visibility to the user changes.
        mBuyBtn.requestFocus();
        mBuyBtn.requestFocusFromTouch();
        super.setUserVisibleHint(isVisibleToUser);
        Logs.Debug("testshow-->isVisibleToUser---cartinfofragment---isVisibleToUser:" + isVisible());

    }

    /**
     * Both subscriber methods receive every BusEvent, and this one reacts to the check codes and
     * to 10016. A content of "0" means unchecked. The presenter updates the group or product
     * states and the source type is recomputed. refreshView then sets the group flags at once,
     * which the delete-mode loop reads to choose the check-all icon.
     */
    @Subscribe
    public void onPostEvent(BusEvent busEvent) {
        int action = busEvent.getAction();

        if (action == ACTION_CARTS_CHECKED_SINGLE) {
            CartListData.CartBean.ProductBean item = (CartListData.CartBean.ProductBean) busEvent.getObject();
            if ("0".equals(busEvent.getContent())) {
                allSelect = -1;
            }
            mPresenter.setGroupCheckbtnStats(item.getGroupId(), styleBeans);
            this.currentSelectSourceType = mPresenter.checkSourceTypeByAllData(styleBeans);

            refreshView();

            if (mCartState != 0) {
                // In delete mode the icon shows unchecked as soon as one group is 0, and checked
                // only when the loop finishes without finding one.
                for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                    if (mCartInfoData.getCart().get(i).getChecked() == 0) {
                        mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
                        break;
                    } else {
                        mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_true_cart));
                    }
                }
            } else {
                checkAllCheckedstats();
            }

        } else if (action == ACTION_CARTS_CHECKED_GROUP) {
            CartListData.CartBean item = (CartListData.CartBean) busEvent.getObject();
            if ("0".equals(busEvent.getContent())) {
                mPresenter.cancelCheckGroup(item.getId(), item.getProduct(), mCartState);
            } else {
                mPresenter.checkGroup(item.getId(), item.getProduct(), mCartState);
            }
            this.currentSelectSourceType = mPresenter.checkSourceTypeByAllData(styleBeans);

            refreshView();
            checkAllCheckedstats();
            if (mCartState != 0) {
                for (int i = 0; i < mCartInfoData.getCart().size(); i++) {
                    if (mCartInfoData.getCart().get(i).getChecked() == 0) {
                        mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
                        break;
                    } else {
                        mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_true_cart));
                    }
                }
            } else {
                checkAllCheckedstats();
            }

        } else if (action == 10016) {
            // Reloads with the loading indicator on action 10016.
            requestCartData(true);
        }
    }

    /**
     * Stores the presenter's answer; any value other than 1 shows the unchecked icon.
     */
    private void checkAllCheckedstats() {

        allSelect = mPresenter.getAllCheckedstats(styleBeans);
        if (allSelect == 1) {
            mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_true_cart));
            allSelect = 1;
        } else {
            mCheckBtn.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_check_false_cart));
        }
    }

    /**
     * These interface callbacks take no action on this screen.
     */
    @Override
    public void onCollectProduct(CartCollectData message) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onNoNetworkRepeat() {
    }

    @Override
    public void onErrorRepeat() {
    }
}
