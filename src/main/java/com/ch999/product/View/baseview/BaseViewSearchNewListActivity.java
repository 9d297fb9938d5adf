/*
 * Drives a product search result screen: a paged product list, a sort bar, a top filter pop-over,
 * a filter drawer and a category/brand/model picker, all feeding one request built from a
 * dash-joined coll string, the search text, a product id, a page number and mFilterBean. Chosen
 * filter values live in mSelectedFilterConditionMap, keyed by group title. Pop-overs edit a deep
 * copy in mTmpSelectedFilterConditionMap and copy it back on confirm. commitScreeninList turns the
 * selections, model picks and price range into mProductCollItems, then loads the next page or
 * reloads page 1. Results come back through contract callbacks such as refreshScreeningDate and
 * bindSearchProductDate.
 */
package com.ch999.product.View.baseview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.View.NullFooter;
import com.ch999.commonUI.AutoLoadRecyclerView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.EmptyFlagView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.jiujibase.util.StrokeBackgroundSpan;
import com.ch999.jiujibase.view.FlowLayout;
import com.ch999.product.Common.AnimationListenerCommon;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewGridDecoration;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Contract.ProductSearchListContract;
import com.ch999.product.Customize.DrawableTextView;
import com.ch999.product.Data.MoreCateStyleBean;
import com.ch999.product.Data.ProSearchFilterBean;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.Data.SpaciaPriceEntity;
import com.ch999.product.R;
import com.ch999.product.View.activity.ProductSearchActivity;
import com.ch999.product.adapter.MoreCateTagAdapter;
import com.ch999.product.adapter.ProductSearchAdvertisementAdapter;
import com.ch999.product.adapter.SearchFilterBrandAdapter;
import com.ch999.product.adapter.SearchFilterCategoryAdapter;
import com.ch999.product.adapter.SearchFilterProductAdapter;
import com.ch999.util.CenterAlignImageSpan;
import com.google.android.material.appbar.AppBarLayout;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.otto.Subscribe;

import config.PreferencesProcess;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseViewSearchNewListActivity extends BaseSearchListActivity implements View.OnClickListener,ProductSearchListContract.IBaseViewActivity {
    /**
     * True while the next product batch replaces mDataList (page 1). loadMoreData sets it false,
     * so bindSearchProductDate appends, nudges the scroll and shows a toast instead of the empty
     * view when such a page comes back empty.
     */
    private boolean isRefresh = true;

    /**
     * Page last requested. refreshListDate resets it to 1, and loadMoreData increments it before
     * comparing it with mAllPageCount.
     */
    private int mPageCount = 1;
    private int mTotalPage;
    /**
     * Last page allowed for load-more. Because it starts at 1, without a setAllPageCount call
     * loadMoreData raises the page to 2, finds 2 > 1 and only closes the footer.
     */
    private int mAllPageCount = 1;

    /**
     * 0 picks a vertical list and any other value a two-column grid. initListener reads it once,
     * so setDisplayStyle only has an effect before that call.
     */
    private int mDisplayStyle = 0;

    protected CoordinatorLayout mCoordinatorLayout;
    /**
     * Created on the first switch to grid and reused afterwards. changeListItemLayout removes it
     * by this reference, so the instance added to the list must be the one kept here.
     */
    private RecyclerViewGridDecoration mItemDecoration;

    /**
     * Host for the top filter pop-over. Its visibility doubles as the open flag checked by
     * onFilterTagClick and dismissTopFilterDialog.
     */
    protected FrameLayout mTopFilterDialog;
    private FilterAdapter mDrawerRecyclerAdapter;

    protected ImageView mBack;
    protected EditText mLowestPriceEdit;
    protected EditText mHighestPriceEdit;
    /**
     * Request options passed on every presenter call. Its search type is compared with mSearchType
     * to detect a type switch, and its hspid carries the chosen model product.
     */
    protected ProSearchFilterBean mFilterBean = new ProSearchFilterBean();
    private String mSearchText = "";
    private String mProductId = "";
    /**
     * Chosen category id, with -1 meaning none. In that case requestScreenData and
     * getProductCollItems(int) send "0" instead.
     */
    private int cateId = -1;

    private TextView mAnalyzerTxt;

    private LinearLayout ll_right2;
    private LinearLayout ll_right;

    private TextView tvTitleMenu2;//menu2 标题
    private TextView reset_menu2;
    private TextView confirm_menu2;

    private ImageView ivBackMenu2;//menu2 返回按钮

    private SearchListAdapter mSearchListAdapter;
    private CategoryDetailAdapter mClassifyAdapter;
    private RecyclerView mClassifyList;
    private TextView mTvClassifyTitle;
    protected RecyclerView mDialogRecyclerView;
    protected EmptyFlagView mEmptyFlagView;
    private LinearLayout mLlClassify;
    private TextView mContrastCount;
    /**
     * When true, updateTopSortView inflates the sort bar from scratch instead of reusing its
     * children. It starts true for the first build, and isSearchTypeChanged sets it again on a
     * type switch.
     */
    private boolean mIsSearchTypeChanged = true;
    /**
     * Gate for loading more pages. A non-empty batch opens it; loadMoreData closes it while a page
     * request is out, and an empty batch closes it too, so scroll events and the footer cannot
     * fire duplicate requests.
     */
    private boolean isNeedAutoRefresh;
    protected final int SEARCH_FROM_CATEGORY = 0;
    protected final int SEARCH_FROM_INPUT = 1;
    protected int mSearchFrom = SEARCH_FROM_CATEGORY;

    /**
     * Title of the search-type group, built in initData. Groups with this title are kept out of
     * the coll string and shown as a single-choice list.
     */
    private String SEARCH_TYPE_KEY;//一级筛选 搜索类型

    private Toolbar mToolbar;//toolbar
    private LinearLayout llSearch;//toolbar 上的搜索区域
    private RelativeLayout mLayoutContrast;
    private ImageView mMoveUp;
    protected SmartRefreshLayout mSwipeLoadLayout;
    /**
     * Maps group title to (value id to value). Insertion order matters: commitScreeninList writes
     * the groups, minus the search-type group, into coll slots 1, 2, 3 in this order.
     */
    private LinkedHashMap<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> mSelectedFilterConditionMap;//筛选条件集合
    /**
     * Working copy edited while a top pop-over is open. Confirm moves it into
     * mSelectedFilterConditionMap; closing without confirm leaves the real map as it was.
     */
    private LinkedHashMap<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> mTmpSelectedFilterConditionMap;//筛选条件临时集合
    /**
     * Coll string of the last page-1 request. commitScreeninList skips the reload when the new
     * string is equal, unless the caller forces it or the search type is "3".
     */
    String currentCollStr = "";
    private ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> mDataList;
    protected FrameLayout mSortDialogLayout;
    protected LinearLayout mTopFilter;
    protected ImageView mTopBg;
    protected ImageView mLayoutType;
    protected LinearLayout mLLOldTopSort;
    protected LinearLayout mLLTopSort;

    /**
     * Field initialisers run in declaration order, so mFilterBean, declared above, already exists
     * here and both search-type fields start from its default.
     */
    protected String mSearchType = mFilterBean.getSearchType();
    protected String mOrigSearchType = mSearchType;
    /**
     * Together with the fields below, holds the starting category, coll items and filter
     * selection, which isSearchTypeChanged restores when the user switches back to the starting
     * search type.
     */
    protected int mOrigCateId = -1;
    protected ArrayList<String> mOrigProductCollItems = new ArrayList<>();
    private LinkedHashMap<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> mOrignSelectedFilterConditionMap = new LinkedHashMap<>();//筛选条件集合副本
    protected View mTopFilteLayout;
    protected AdvancedDrawerLayout mDrawerLayout;
    /**
     * Slot list behind the coll string. Slot 0 is the category id, then one slot per filter group
     * (ids joined by "_", or "0" for none), then sort mode, sort order and a final "low_high"
     * price slot. For 3 groups and category 7, the empty form is 7,0,0,0,0,0,0_0.
     */
    private ArrayList<String> mProductCollItems;
    /**
     * Picker state. Key 0 holds the category index in modelListBeans, key 1 the brand index within
     * that category, and key 2 the product index within that brand; -1 means nothing has been
     * chosen yet.
     */
    private Map<Integer, Integer> mSelectedFilterModelMap; //筛选型号集合
    protected AutoLoadRecyclerView mSearchList;
    private ViewFlipper mVfSearch;

    private ProductSearchAdvertisementAdapter advertisementAdapter;
    private LinearLayout ll_advertisements;
    private RecyclerView rv_advertisements;

    private TextView tvCateModelChose;//已选的品类、品牌、机型

    /**
     * Returning false leaves the keyboard's default editor action in place for both price fields.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener(){

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

            return false;
        }
    };

    @Override
    public int getContentlayout() {
        return R.layout.activity_product_search_list;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * Wires the toolbar buttons, pull-to-refresh, the list layout, the scroll-driven back-to-top
     * button, auto load-more, and the drawer listener that commits filters. It needs the view
     * fields filled by findViewById() first.
     */
    @Override
    protected void initListener() {
        // The inherited sort mode starts at 0 whenever listeners are installed.
        SORT_MODE = 0;
        mLayoutType.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        initSwipeEvent();
        mLayoutType.setImageResource(mDisplayStyle == 1 ? R.mipmap.image_change_linear_gray : R.mipmap.img_change_grid_gray);
        // Style 0 gets a vertical list; any other style gets a two-column grid with the shared
        // decoration, which changeListItemLayout later removes through mItemDecoration.
        if (mDisplayStyle == 0) {
            mLayoutType.setImageResource(R.mipmap.img_change_grid_gray);
            mSearchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        } else {
            mSearchList.setLayoutManager(new GridLayoutManager(this, 2));
            mSearchList.addItemDecoration(mItemDecoration = new RecyclerViewGridDecoration(this));
        }

        mSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll distance in pixels after which back-to-top appears. scrolledDistance sums dy
            // over the life of this listener.
            private double HIDE_THRESHOLD = JiujiUITools.getBackTopImageShowHeight(mContext);//向下滚动距离显示回到顶部图标
            int scrolledDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrolledDistance += dy;

                // Resets the sum when the list is back at the top or has drifted below zero, so
                // the count restarts at 0 instead of carrying earlier scrolling.
                if (!recyclerView.canScrollVertically(-1) || scrolledDistance < 0) {
                    scrolledDistance = 0;
                }

                // Two-sided check, so the button only animates on a change. With a threshold of
                // 1000, scrolling down 600 then 500 gives 1100 and shows it; scrolling back 200
                // gives 900 and hides it; exactly 1000 changes nothing.
                if (scrolledDistance < HIDE_THRESHOLD && mMoveUp.getVisibility() == View.VISIBLE) {// 上滑累计距离小于隐藏距离，并且ScaleUpButton可见
                    isShwoMoveUpOrDown(false);
                } else if (scrolledDistance > HIDE_THRESHOLD && mMoveUp.getVisibility() == View.GONE) {// 下滑累计距离大于隐藏距离，并且ScaleUpButton不可见
                    isShwoMoveUpOrDown(true);
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // After a scroll state change, more rows load when the last visible position is
                // within the last five rows (40 rows, position 36 > 35), the list reports moving
                // down and the gate is open. The cast also holds for the grid, because
                // GridLayoutManager extends LinearLayoutManager.
                super.onScrollStateChanged(recyclerView, newState);

                // 最后一个可视item接近列表末尾(倒数5个以内)时自动加载更多
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > mDataList.size() - 5 && mSearchList.isMoveDown()
                        && isNeedAutoRefresh) {

                    // isScrollBottom true makes commitScreeninList call loadMoreData, which closes
                    // the gate until the next batch arrives.
                    commitScreeninList(false, false, true);
                }
            }
        });
        // A tap on the dimmed area around the pop-over closes it without applying the working
        // copy.
        mTopFilterDialog.setOnClickListener(v-> dismissTopFilterDialog());

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Only closing the filter drawer ll_right applies filters. isSearchTypeChanged
                // runs first because on a switch it resets category, sort, coll items and filters,
                // and its result forces the reload.
                if (drawerView == ll_right) {
                    boolean b = isSearchTypeChanged();
                    commitScreeninList(b, true, false);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening any drawer closes the top pop-over, so the two are not shown together.
                dismissTopFilterDialog();
            }
        });
        // Root clicks go through onClick, so a tap outside other controls dismisses the pop-over.
        findViewById(R.id.root_view).setOnClickListener(this);

        mHighestPriceEdit.setOnEditorActionListener(onEditorActionListener);
        mLowestPriceEdit.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Hiding slides the button down by mOffset plus its width, sets it GONE, drops the compare
     * button's bottom margin to 10dp and expands the app bar. Showing slides it up by mOffset,
     * sets its top margin to mOffset and lifts the compare button to 40dp.
     */
    public void isShwoMoveUpOrDown(boolean isShow) {
        if (!isShow) {
            ViewCompat.animate(mMoveUp).translationY(mOffset + mMoveUp.getWidth()).setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1)).start();
            mMoveUp.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutContrast.getLayoutParams();
            layoutParams.bottomMargin = UITools.dip2px(context, 10);
            mLayoutContrast.setLayoutParams(layoutParams);
            // Hiding happens when the summed scroll is back under the threshold, and the app bar
            // is restored to its fully expanded offset there.
            setCoordinatorToTop();
        } else {
            ViewCompat.animate(mMoveUp).translationY(-mOffset).setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1)).start();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMoveUp.getLayoutParams();
            layoutParams.topMargin = mOffset;
            mMoveUp.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mLayoutContrast.getLayoutParams();
            layoutParams1.bottomMargin = UITools.dip2px(context, 40);
            mLayoutContrast.setLayoutParams(layoutParams1);
            mMoveUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化刷新事件
     */
    private void initSwipeEvent() {
        // Pull-down uses the classic header, and NullFooter is the load-more footer.
        mSwipeLoadLayout.setRefreshHeader(new ClassicsHeader(context));
        mSwipeLoadLayout.setRefreshFooter(new NullFooter(context));
        mSwipeLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Footer load-more goes through the same gate as scroll load-more. When the gate
                // is closed, the footer is finished at once so it does not stay in its loading
                // state.
                if (isNeedAutoRefresh)
                    commitScreeninList(false, false, true);
               else
                   mSwipeLoadLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh forces a page-1 reload (isCahngeType true) without the loading
                // dialog.
                commitScreeninList(true, false, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For search type "3", rebinding through setData re-reads the compare cookie, so picks
        // made elsewhere show up when the user returns.
        if ("3".equals(mSearchType)) {
            mSearchListAdapter.setData(mDataList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void initData() {
        // Built from the short-name string resource plus "品类". It serves both as a map key and as
        // the drawer title, so a group title must equal it exactly to be treated as the
        // search-type group.
        SEARCH_TYPE_KEY = getString(R.string.comp_jiuji_short_name) + "品类";
        mTvClassifyTitle.setText(SEARCH_TYPE_KEY);
        mSelectedFilterConditionMap = new LinkedHashMap<>();
        mTmpSelectedFilterConditionMap = new LinkedHashMap<>();
        mDataList = new ArrayList<>();
        // Registration lets onPostEvent keep the hint flipper in step with the saved index
        // preference.
        BusProvider.getInstance().register(this);
    }

    /**
     * Category entry point. Slot 0 is parsed as the category id, so an empty or non-numeric first
     * item throws. A string-by-string copy is kept for isSearchTypeChanged, and the caller's list
     * object itself becomes mProductCollItems, so later edits land in it.
     */
    public void setProductCollItems(ArrayList<String> productCollItems) {
        cateId = mOrigCateId = Integer.parseInt(productCollItems.get(0));
        copyCollItems(productCollItems,mOrigProductCollItems);
        mProductCollItems = productCollItems;
        START_ACTIVITY_TYPE = START_ACTIVITY_CATEGORY;
        showSearchFlipper();
    }

    /**
     * Search entry point; it stores the coll items, text and product id. START_ACTIVITY_TYPE is
     * set after showSearchFlipper, which only reads mSearchText.
     */
    public void setCenterSearchText(ArrayList<String> productCollItems, String searchText, String productId, boolean needShowHotWords) {
        mProductCollItems = productCollItems;
        mSearchText = searchText;
        mProductId = productId;
        showSearchFlipper();
        START_ACTIVITY_TYPE = START_ACTIVITY_SERACH;
    }

    /**
     * With search text, the flipper holds one view showing that text. Otherwise it holds one hint
     * per comma-separated word from the "search_key_list" preference: "a,b,c" gives three hints,
     * while an empty value gives the default hint.
     */
    private void showSearchFlipper(){
        if (!Tools.isEmpty(mSearchText)) {
            mVfSearch.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_search_text);
            textView.setText(mSearchText);
            textView.setTextColor(getResources().getColor(R.color.dark));
            mVfSearch.addView(view);
        } else {
            List<String> keysList = new ArrayList<>();
            String keyWords = PreferencesProcess.getString("search_key_list", "搜索" + getString(R.string.comp_jiuji_short_name) + "商品");
            if (keyWords.contains(",")) {
                String[] keys = keyWords.split(",");
                for (String keyword : keys) {
                    keysList.add(keyword);
                }
            } else {
                keysList.add(Tools.isEmpty(keyWords) ? "搜索" + getString(R.string.comp_jiuji_short_name) + "商品" : keyWords);
            }

            mVfSearch.removeAllViews();
            for (String key : keysList) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
                ((TextView) view.findViewById(R.id.tv_search_text)).setHint(key);
                view.setTag(key);
                mVfSearch.addView(view);
            }
            Animation animIn = AnimationUtils.loadAnimation(context, R.anim.search_in);
            Animation animOut = AnimationUtils.loadAnimation(context, R.anim.search_out);
            mVfSearch.setInAnimation(animIn);
            mVfSearch.setOutAnimation(animOut);
            // A single hint stays still. Several hints start at the index saved under
            // "search_key_index", which onPostEvent also reads.
            if (keysList.size() > 1) {
                mVfSearch.setDisplayedChild(PreferencesProcess.getInt("search_key_index", 0));
                mVfSearch.startFlipping();
            } else {
                mVfSearch.stopFlipping();
            }
        }
    }

    /**
     * Get-or-create: an unseen title gets an empty group added at the end of
     * mSelectedFilterConditionMap, so lookups also fix group order. A null map or empty title logs
     * an error and returns a detached map whose changes are not kept.
     */
    private HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> getSeledtFilterMap(String titleName) {
        try {
            if (mSelectedFilterConditionMap != null && !TextUtils.isEmpty(titleName)) {
                HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> conditionMap;
                if (mSelectedFilterConditionMap.containsKey(titleName)) {
                    conditionMap = mSelectedFilterConditionMap.get(titleName);
                } else {
                    // put returns the previous value, which is null for a new key, so the map is
                    // read again to get the stored group.
                    conditionMap = mSelectedFilterConditionMap.put(titleName, new HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>());
                    conditionMap = mSelectedFilterConditionMap.get(titleName);
                }
                return conditionMap;
            } else {
                throw new NullPointerException();
            }
        } catch (NullPointerException npe) {
            Log.e(TAG, "getSeledtFilterMap: mSelectedFilterConditionMap 为空");
        }

        return new HashMap<>();
    }

    /**
     * Same get-or-create as getSeledtFilterMap, but on the working copy used by open pop-overs.
     */
    private HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> getTmpSeledtFilterMap(String titleName) {
        try {
            if (mTmpSelectedFilterConditionMap != null && !TextUtils.isEmpty(titleName)) {
                HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> conditionMap;
               if (mTmpSelectedFilterConditionMap.containsKey(titleName)) {
                    conditionMap = mTmpSelectedFilterConditionMap.get(titleName);
                } else {
                    conditionMap = mTmpSelectedFilterConditionMap.put(titleName, new HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>());
                    conditionMap = mTmpSelectedFilterConditionMap.get(titleName);
                }
                return conditionMap;
            } else {
                throw new NullPointerException();
            }
        } catch (NullPointerException npe) {
            Log.e(TAG, "getTmpSeledtFilterMap: mTmpSelectedFilterConditionMap 为空");
        }

        return new HashMap<>();
    }
    /**
     * 复制筛选map
     * @param src
     * @param dst
     */
    private void cpoyFilterMap(LinkedHashMap<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> src,
                               LinkedHashMap<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> dst) {
        // Two-level copy: dst is cleared, each group gets a new inner map, and each value passes
        // through ValueBean.getBean. A null src or dst leaves everything unchanged.
        if (src != null && dst != null) {
            dst.clear();
            for (Map.Entry<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> firItem : src.entrySet()) {
                HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> valueBeanHashMap = new HashMap<>();
                for (Map.Entry<String, ProducListSearchEntity.ScreeningBean.ValueBean> item : firItem.getValue().entrySet()) {
                    valueBeanHashMap.put(item.getKey(), ProducListSearchEntity.ScreeningBean.ValueBean.getBean(item.getValue()));
                }
                dst.put(firItem.getKey(), valueBeanHashMap);
            }
        }
    }

    /**
     * Applies the working copy by putting its inner maps into the real map. Both outer maps then
     * share the same group objects until the next cpoyFilterMap into the working copy replaces its
     * entries.
     */
    private void setTmpFilterMapReal() {
        mSelectedFilterConditionMap.clear();
        mSelectedFilterConditionMap.putAll(mTmpSelectedFilterConditionMap);
    }

    /**
     * Clears dst and appends a new String per item; nothing happens if either list is null.
     */
    private void copyCollItems(List<String> src,List<String> dst){
        if(src!=null&&dst!=null){
            dst.clear();
            for(String item:src){
                dst.add(new String(item));
            }
        }
    }
    /**
     * The toolbar layout is inflated into the Toolbar and its controls are looked up there. The
     * list adapter is created before initListener sets a layout manager, the new sort bar replaces
     * the old one, and findProductSearchMenu fills the drawer fields.
     */
    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.addView(LayoutInflater.from(this).inflate(R.layout.toolbar_product_search_list, mToolbar, false));

        mBack = (ImageView) mToolbar.findViewById(R.id.back);
        mVfSearch = (ViewFlipper) mToolbar.findViewById(R.id.vf_search);
        llSearch = (LinearLayout) mToolbar.findViewById(R.id.llSearch);
        mLLTopSort = (LinearLayout) findViewById(R.id.layout_top_sort);
        mLLOldTopSort  = (LinearLayout) findViewById(R.id.layout_old_top);
        mLayoutType = (ImageView) mToolbar.findViewById(R.id.layout_type);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        mSearchList = (AutoLoadRecyclerView) findViewById(R.id.swipe_target);
        mSearchListAdapter = new SearchListAdapter();
        mSearchList.setAdapter(mSearchListAdapter);
        mSwipeLoadLayout = (SmartRefreshLayout) findViewById(R.id.swipe_load_layout);
        mEmptyFlagView = (EmptyFlagView) findViewById(R.id.empty_flag);
        mSortDialogLayout = (FrameLayout) findViewById(R.id.sort_dialog);
        mTopFilter = (LinearLayout) findViewById(R.id.top_filter);
        mTopFilteLayout = findViewById(R.id.top_filter_layout);
        mTopFilterDialog = (FrameLayout) findViewById(R.id.top_filter_dialog);
        mAnalyzerTxt = (TextView) findViewById(R.id.tv_analyzer);
        mTopBg = (ImageView) findViewById(R.id.top_bg_img);
        mDrawerLayout = (AdvancedDrawerLayout) findViewById(R.id.drawerlayout);
        mMoveUp = (ImageView) findViewById(R.id.btn_up);
        mLayoutContrast = (RelativeLayout) findViewById(R.id.layout_contrast);
        mContrastCount = (TextView) findViewById(R.id.tv_contrast_count);
        ll_advertisements = (LinearLayout) findViewById(R.id.ll_advertisements);
        rv_advertisements = (RecyclerView) findViewById(R.id.rv_advertisements);
        // Horizontal strip for the advertisement adapter; refreshAdvertimentsData hides its
        // container when there is nothing to show.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_advertisements.setLayoutManager(layoutManager);
        advertisementAdapter = new ProductSearchAdvertisementAdapter(context);
        rv_advertisements.setAdapter(advertisementAdapter);
        mMoveUp.setOnClickListener(this);
        mLayoutContrast.setOnClickListener(this);
        mLLTopSort.setVisibility(View.VISIBLE);
        mLLOldTopSort.setVisibility(View.GONE);
        AppBarLayout toolbarLayout = (AppBarLayout)findViewById(R.id.toolbar_layout);
        // tagHeight is -48dp in pixels (-144 at density 3). isRed tracks which side of that line
        // the app bar offset is on, so the top background is set only when the offset crosses it,
        // not on every offset event.
        toolbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isRed = true;
            int tagHeight = UITools.dip2px(context,48) * -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset<=tagHeight){
                    if(isRed) {
                        isRed = false;
                        mTopBg.setImageResource(R.drawable.et_white);
                    }
                }else{
                    if(!isRed){
                        isRed =true;
                        mTopBg.setImageResource(R.drawable.et_white);
                    }
                }
            }
        });
        findProductSearchMenu();
    }


    /**
     * Back first closes the top pop-over. When the filter drawer is open, back only closes it
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        dismissTopFilterDialog();
        if (mDrawerLayout.isDrawerOpen(ll_right)) {
            mDrawerLayout.closeDrawer(ll_right,true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each click first closes the top pop-over, then acts by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        dismissTopFilterDialog();
        if (id == R.id.layout_type) {
            // The layout switch is posted so it runs after the current click has been handled.
            mSearchList.post(new Runnable() {
                @Override
                public void run() {
                    changeListItemLayout();
                }
            });
        } else if (id == R.id.btn_up) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mSearchList.getLayoutManager();
            // Far down the list, the scroll first jumps to row 10, so the smooth scroll to 0
            // covers at most ten rows. From row 200 it jumps to 10 and animates the rest.
            if (layoutManager.findFirstVisibleItemPosition() > 10) {
                mSearchList.scrollToPosition(10);
            }
            mSearchList.smoothScrollToPosition(0);
        } else if (id == R.id.llSearch) {
            // Opens the search input screen, passing the current search type under KEY_TYPE.
            Intent intent = new Intent(BaseViewSearchNewListActivity.this, ProductSearchActivity.class);
            intent.putExtra(KEY_TYPE, mSearchType);
            startActivity(intent);
        } else if (id == R.id.layout_contrast) {
            // Gets the comma-joined ids picked for comparison. With none picked, the click does
            // nothing; otherwise they go as the lpids query value of the comparison route.
            String params = mSearchListAdapter.getSelectedItems();
            if (Tools.isEmpty(params))
                return;
            new MDRouters.Builder().build("https://m.shop.example/secondHand/contrast?lpids=" + params).create(context).go();
        } else if (id == R.id.back) {
            BaseViewSearchNewListActivity.this.finish();
        }
    }

    /**
     * 综合筛选项
     *
     * @param data
     */
    private void createSynthesizeDialog(List<ProducListSearchEntity.SortBean.ItemBean> data, final ImageView filterImg) {
        // Drop-down for a sort entry with several choices. The menu replaces whatever
        // mSortDialogLayout held, with one row per choice (red with a check mark when selected).
        // Calling it while the layout is visible slides it up and hides it, so the entry toggles.
        View filterView = getLayoutInflater().inflate(R.layout.pop_window_search_list_filter_menu, mSortDialogLayout, false);

        final LinearLayout content = (LinearLayout) filterView.findViewById(R.id.content);
        content.removeAllViews();
        mSortDialogLayout.removeAllViews();
        mSortDialogLayout.addView(filterView);
        for (final ProducListSearchEntity.SortBean.ItemBean item : data) {
            View contentItem = getLayoutInflater().inflate(R.layout.pop_window_search_item_filter_menu, content, false);
            final TextView textView = (TextView) contentItem.findViewById(R.id.textView);
            ImageView checkImg = (ImageView) contentItem.findViewById(R.id.iv_check);
            textView.setTextColor(getResources().getColor(item.isSelected() ? R.color.es_red1 : R.color.dark));
            textView.setText(item.getFullName());
            checkImg.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // SORT_MODE is first set from the choice's first order value; changeSortMode then sets
            // it to the choice id and commits a page-1 reload. The menu slides up and the arrow
            // turns back.
            contentItem.setOnClickListener(view -> {
                SORT_MODE = item.getOrder().get(0);
                changeSortMode(item.getId());
                filterImg.setRotation(0);
                final Animation up = AnimationUtils.loadAnimation(mContext, R.anim.product_detail_fragment_up_out);
                up.setAnimationListener(new AnimationListenerCommon() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        content.clearAnimation();
                        mSortDialogLayout.setVisibility(View.GONE);
                    }
                });
                content.startAnimation(up);
            });
            content.addView(contentItem);
        }

        // Visibility decides the toggle. GONE opens with a slide-down and turns the arrow 180
        // degrees; anything else slides up and hides.
        if (mSortDialogLayout.getVisibility() == View.GONE) {
            Animation down = AnimationUtils.loadAnimation(this, R.anim.product_detail_fragment_down_in);
            mSortDialogLayout.setVisibility(View.VISIBLE);
            filterImg.setRotation(180);
            down.setAnimationListener(new AnimationListenerCommon() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    content.clearAnimation();
                }
            });
            content.startAnimation(down);
        } else {
            final Animation up = AnimationUtils.loadAnimation(this, R.anim.product_detail_fragment_up_out);
            up.setAnimationListener(new AnimationListenerCommon() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    content.clearAnimation();
                    mSortDialogLayout.setVisibility(View.GONE);
                    filterImg.setRotation(0);
                }
            });
            content.startAnimation(up);
        }
        // A tap anywhere on the menu background also closes it and resets the arrow.
        filterView.setOnClickListener(v -> {
           final Animation up = AnimationUtils.loadAnimation(mContext, R.anim.product_detail_fragment_up_out);
            up.setAnimationListener(new AnimationListenerCommon() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    content.clearAnimation();
                    mSortDialogLayout.setVisibility(View.GONE);
                    filterImg.setRotation(0);
                }
            });
            content.startAnimation(up);
        });
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    /**
     * Stores the sort id and forces a page-1 reload with the loading dialog, even when the coll
     * string is unchanged.
     */
    @Override
    public void changeSortMode(int index) {
        SORT_MODE = index;
        commitScreeninList(true, true, false);
    }

    @Override
    public void changeSortView(int mode, int order) {
    }

    /**
     * 获取搜索品类
     *
     * @return
     */
    @Override
    public String getCollString() {
        // Joins the slots with "-". When there are 1 to 4 slots, end = 5 - count copies of "0-"
        // are added right after slot 0, so ["7","3"] gives "7-0-0-0-3". Longer lists are joined as
        // they are, and an empty list gives the fixed "0-0-0-0-0_0".
        StringBuilder stringBuilder = new StringBuilder();
        int count = mProductCollItems.size();
        int end = 5 - count;
        for (int i = 0; i < count; i++) {
            stringBuilder.append(mProductCollItems.get(i));
            if (i < count - 1) {
                stringBuilder.append("-");
            }
            if (i == 0 && count > 0 && count < 5) {
                for (int j = 0; j < end; j++) {
                    stringBuilder.append("0-");
                }
            }
        }
        if(mProductCollItems.size()==0)
            stringBuilder.append("0-0-0-0-0_0");
        // Logged at error level on every call, which covers each commit and reload.
        Log.e(TAG, "getCollString: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    public String getSearchText() {
        // Category starts send no text, search starts send mSearchText, and any other start type
        // sends null.
        if (START_ACTIVITY_TYPE == START_ACTIVITY_CATEGORY) {
            return null;
        } else if (START_ACTIVITY_TYPE == START_ACTIVITY_SERACH) {
            return mSearchText;
        }
        return null;
    }

    /**
     * Closing refreshes the tag labels from the real map with no tag marked unfolded, so edits
     * left only in the working copy disappear from the labels.
     */
    private void dismissTopFilterDialog() {
        if (mTopFilterDialog.getVisibility() == View.VISIBLE) {
            mTopFilterDialog.setVisibility(View.GONE);
            notifyScreeningAdatpeDataSetChanged(true,false);
        }
    }

    /**
     * Index of the top tag whose pop-over is open; it is set to -1 when labels are refreshed for a
     * close.
     */
    private  int topFliteUnFlodIndex;//顶部筛选，展开标志
    /**
     * When the tag has a selection or is unfolded, it gets a red background and text with a red
     * arrow (up when unfolded, down otherwise). When neither applies, it is gray with a plain down
     * arrow.
     */
    private void isSelectFilterNameSetPro(DrawableTextView filterName,boolean isSelect,boolean isUnFold){
        Logs.Debug("shaixuan->isSelect:"+isSelect+"  isUnfold:"+isUnFold+"  topFliteUnFlodIndex:"+ topFliteUnFlodIndex);
        if(isSelect || isUnFold) {
            filterName.setBackgroundResource(R.drawable.cornerbg_redtest);
            filterName.setTextColor(getResources().getColor(R.color.es_red1));
            filterName.setDrawable(2, getResources().getDrawable(isUnFold ? R.mipmap.sort_red_top : R.mipmap.sort_red_bottom)
                    , UITools.dip2px(context, 6), UITools.dip2px(context, 6));
        }
        else {
            filterName.setBackgroundResource(R.drawable.cornerbg_gray2);
            filterName.setTextColor(getResources().getColor(R.color.es_b));
            filterName.setDrawable(2, getResources().getDrawable(isUnFold ? R.mipmap.sort_up_pro : R.mipmap.sort_down_pro)
                    , UITools.dip2px(context, 6), UITools.dip2px(context, 6));
        }
    }

    /**
     * 改变排序
     * @param mode
     * @param order
     */
    @Override
    public void changeSortList(int mode, int order) {
        // Writes sort mode and order into the fixed slots before the price slot. With 8 slots,
        // mode goes to index 5 and order to index 6, while price stays at 7; lists shorter than 4
        // are left untouched.
        int collCount = mProductCollItems.size();
        if (collCount < 4)
            return;
        int modeIndex = collCount - 3;
        mProductCollItems.remove(modeIndex);
        mProductCollItems.add(modeIndex, "" + mode);
        int orderIndex = collCount - 2;
        mProductCollItems.remove(orderIndex);
        mProductCollItems.add(orderIndex, "" + order);
    }

    /**
     * 刷新特供价
     *
     * @param spaciaPriceEntityList
     */
    @Override
    public void refreshCurrentPrice(ArrayList<SpaciaPriceEntity> spaciaPriceEntityList) {
        // For each special-price entry, the first list item with the same ppid takes it. The
        // adapter is then rebound with the whole list.
        for (SpaciaPriceEntity spaciaPriceEntity : spaciaPriceEntityList) {
            for (int i = 0; i < mDataList.size(); i++) {
                ProducListSearchEntity.ProductBean.PorductListEntity porductListEntity = mDataList.get(i);
                if (porductListEntity.getPpid().equals(spaciaPriceEntity.getPpid())) {
                    porductListEntity.setSpaciaPriceEntity(spaciaPriceEntity);
                    break;
                }
            }
        }
        ((SearchListAdapter) mSearchList.getAdapter()).setData(mDataList);
    }

    /**
     * Handles new filter data: it seeds selections and coll slots, fills the drawer, then builds
     * the top tags and refreshes their labels.
     */
    @Override
    public void refreshScreeningDate(ArrayList<ProducListSearchEntity.SearchTypes> types, ArrayList<ProducListSearchEntity.ScreeningBean> list,ArrayList<ProducListSearchEntity.ModelListBean> modelListBeans) {
        dimessLoadingDialog();
        initSelectScreingDatae(list);

        // Normally already set by findProductSearchMenu; it is created here only when missing.
        if (mDrawerRecyclerAdapter == null) {
            mDrawerRecyclerAdapter = new FilterAdapter();
            mDialogRecyclerView.setAdapter(mDrawerRecyclerAdapter);
        }
        ArrayList<ProducListSearchEntity.ScreeningBean> filList = new ArrayList<ProducListSearchEntity.ScreeningBean>();
        for(ProducListSearchEntity.ScreeningBean item:list){
            // For search type "3" with model data, the brand group is left out of the drawer
            // because brand comes from the model picker. The top tags still receive the full list.
            if("3".equals(mSearchType)&&modelListBeans!=null&&"品牌".equals(item.getName()))
                continue;
            filList.add(item);
        }
        mDrawerRecyclerAdapter.setData(filList);
        // Runs before the label refresh because it stores each tag's title as its view tag, which
        // the refresh reads.
        productTopSearchSereening(types, list, modelListBeans);
        notifyScreeningAdatpeDataSetChanged(true, false);
    }

    @Override
    public void refreshAdvertimentsData(List<ProducListSearchEntity.AdvertisementsBean> advertisementsBeans) {
        // The advertisement strip is shown only when the list has entries.
        if(advertisementsBeans != null && advertisementsBeans.size() > 0){
            ll_advertisements.setVisibility(View.VISIBLE);
            advertisementAdapter.setAdvertisementsBeans(advertisementsBeans);
        }else{
            ll_advertisements.setVisibility(View.GONE);
        }
    }


    //更多分类
    private RecyclerView rvMenu2;
    /**
     * Adapter for the category tree in the second drawer; it is created once in initMenu2ForCate
     * and only updated after that.
     */
    private MoreCateTagAdapter moreCateTagAdapter;
    private List<ProducListSearchEntity.RecommendCateBean> recommendCateBeans;//推荐分类

    //分类、品牌、机型
    private LinearLayout llCateTitle;
    private RelativeLayout rl_cate_model_menu2;
    private LinearLayout llCateNormal;
    private LinearLayout llRecommendCate;
    private TextView checkedCate;
    private LinearLayout llCateModel;
    private LinearLayout llCateModelTitle;
    private LinearLayout llCateModelChecked;// 已选项目为空时为gone

    List<ProducListSearchEntity.ModelListBean> modelListBeans;
    private int recommendCateCountIndex;//推荐分类标签数量(含"更多分类")
    private TextView tvCateModelChecked;//已选的品类、品牌、机型
    private RecyclerView rvCategory_menu2;
    private RecyclerView rvBrand_menu2;
    private RecyclerView rvProduct_menu2;
    private TextView tvUnlimitedBrands_menu2;
    private TextView tvHotModel_menu2;
    /**
     * Current picks of the model picker. Both the drawer picker and the pop-over picker write
     * them, and for type "3" commitScreeninList reads the category and brand ids from them.
     */
    ProducListSearchEntity.ModelListBean checkedModelBean;
    ProducListSearchEntity.ModelListBean.BrandsBean checkedBrandBean;
    ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean checkedProductBean;

    /**
     * Set by the unlimited-brands entry, which also clears the product pick. Choosing a category,
     * brand or product clears it.
     */
    boolean unlimitedBrandsSelected;//不限品牌 是否被选中

    /**
     * Sets cateId and the tag states. A non-empty name sets the "已选" label directly; with no name,
     * -1 clears it, and a recommended tag matching the id rewrites it from its own name. The loop
     * stops before the last tag, which is the "more" entry.
     */
    private void changeRecommendCateStats(int position, String name) {
        this.cateId = position;
        if (moreCateTagAdapter != null) {
            moreCateTagAdapter.setCheckedId(position);
            moreCateTagAdapter.notifyDataSetChanged();
        }
        if (!Tools.isEmpty(name)) {
            checkedCate.setText("已选：" + name);
        } else if (position == -1) {
            checkedCate.setText("");
        }
        for (int i = 0; i < recommendCateCountIndex - 1; i++) {
            TextView selectcate = (TextView) llRecommendCate.getChildAt(i);
            if (cateId == recommendCateBeans.get(i).getId()) {
                checkedCate.setText("已选：" + recommendCateBeans.get(i).getName());
                selectcate.setBackgroundResource(R.drawable.bg_red_corner);
                selectcate.setTextColor(getResources().getColor(R.color.es_red1));
            } else {
                selectcate.setBackgroundResource(R.drawable.bg_product_filter_item_normal);
                selectcate.setTextColor(getResources().getColor(R.color.es_b));
            }
        }
    }

    /**
     * When false, the next initMenu2ForCate keeps the recommended-category row instead of
     * rebuilding it; that call then sets the flag back to true.
     */
    private boolean mNeedChangeCate = true;

    /**
     * Sets the chosen category as coll item 0 and makes later requests use the search text.
     * Only fromMenu clears the filters and requests the screening data again.
     */
    private void requestScreenData(boolean fromMenu) {
        String cate;
        // Type "3" always sends category 0, as the no-category case does. Otherwise the id goes
        // into slot 0, and is added when the list is empty.
        if (cateId == -1 || "3".equals(mSearchType)) {
            cate = "0";
        } else {
            if (mProductCollItems.isEmpty())
                mProductCollItems.add("" + cateId);
            else
                mProductCollItems.set(0, "" + cateId);
            cate = cateId + "";
        }
        // Forcing the search start type makes initSelectScreingDatae rebuild the slots from the
        // new group count and makes getSearchText return the text.
        START_ACTIVITY_TYPE = START_ACTIVITY_SERACH;
        // Takes the bean's search type directly, without the resets done by isSearchTypeChanged.
        mSearchType = mFilterBean.getSearchType();
        // The menu path clears filters and requests page 1 for the new category. A call with
        // fromMenu false only updates slot 0, the start type and the search type.
        if (fromMenu) {
            mSelectedFilterConditionMap.clear();//同时清除筛选条件
            showLoadingDialog();
            mPresenter.getProductListOrSerarchNew(cate, getSearchText(), mProductId, 1, mFilterBean,true);
        }

    }

    @Override
    public void refreshCateDate(ProducListSearchEntity bean) {
        // When analyzer words are present, the text shows the no-results notice for mSearchText
        // followed by each word and a space; otherwise the notice is hidden.
        if (bean.getAnalyzer() != null && bean.getAnalyzer().size() > 0) {
            String preStr = "没有找到与\u201c" + mSearchText + "\u201d相关的商品，根据关键词为您推荐：";
            String analyzer = "";
            for (int i = 0; i < bean.getAnalyzer().size(); i++) {
                analyzer += (bean.getAnalyzer().get(i) + " ");
            }
            mAnalyzerTxt.setVisibility(View.VISIBLE);
            String res = "没有找到与\u201c" + mSearchText + "\u201d相关的商品，根据关键词为您推荐：" + analyzer;
            SpannableString spannableString = new SpannableString(res);
            // Index 6 is where the search text starts, after the five lead characters and the
            // opening quote, so "abc" is darkened over 6..9. The words after the prefix are red.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dark)),
                    6, mSearchText.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_red1)),
                    preStr.length(), res.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mAnalyzerTxt.setText(spannableString);
        } else {
            mAnalyzerTxt.setVisibility(View.GONE);
        }

        List<ProducListSearchEntity.ModelListBean> modelListBeans = bean.getModelList();
        // With model data, the drawer shows the category/brand/model picker, and all three picks
        // start at -1 once. Without it, the drawer shows the plain category tree.
        if (modelListBeans !=null &&modelListBeans.size() > 0) {
            this.modelListBeans = modelListBeans;
            if(mSelectedFilterModelMap == null){
                mSelectedFilterModelMap = new HashMap<Integer, Integer>();
                mSelectedFilterModelMap.put(0,-1);
                mSelectedFilterModelMap.put(1,-1);
                mSelectedFilterModelMap.put(2,-1);
            }
            llCateModel.setVisibility(View.VISIBLE);
            llCateNormal.setVisibility(View.GONE);
            tvTitleMenu2.setText("分类·品牌·机型");
            rl_cate_model_menu2.setVisibility(View.VISIBLE);
            rvMenu2.setVisibility(View.GONE);
            initMenu2ForCateModel(modelListBeans);

        } else {
            llCateModel.setVisibility(View.GONE);
            llCateNormal.setVisibility(View.VISIBLE);
            tvTitleMenu2.setText("选择分类");
            rl_cate_model_menu2.setVisibility(View.GONE);
            rvMenu2.setVisibility(View.VISIBLE);
            initMenu2ForCate(bean);
        }
    }

    /**
     * Restores the saved picks (falling back to the first category and brand on -1) and marks them
     * selected. "Unlimited brands" and "hot model" are shown only for brand id 0. Picking a
     * category resets brand to 0 and product to -1; picking a brand resets the product.
     */
    private void initMenu2ForCateModel(List<ProducListSearchEntity.ModelListBean>  modelListBeans) {
        llCateModelTitle.setOnClickListener(v -> mDrawerLayout.openDrawer(ll_right2));
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategory_menu2.setLayoutManager(gridLayoutManager);

        LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(context);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand_menu2.setLayoutManager(gridLayoutManager2);
        rvProduct_menu2.setLayoutManager(new LinearLayoutManager(context));

        SearchFilterCategoryAdapter searchFilterCategoryAdapter = new SearchFilterCategoryAdapter(context);
        rvCategory_menu2.setAdapter(searchFilterCategoryAdapter);
        SearchFilterBrandAdapter searchFilterBrandAdapter = new SearchFilterBrandAdapter(context);
        rvBrand_menu2.setAdapter(searchFilterBrandAdapter);
        SearchFilterProductAdapter searchFilterProductAdapter = new SearchFilterProductAdapter(context);
        rvProduct_menu2.setAdapter(searchFilterProductAdapter);

        if(mSelectedFilterModelMap.get(0) == -1) {
            checkedModelBean = modelListBeans.get(0);
        }
        else {
            checkedModelBean = modelListBeans.get(mSelectedFilterModelMap.get(0));
        }
        if(mSelectedFilterModelMap.get(1) == -1) {
            checkedBrandBean = checkedModelBean.getBrands().get(0);
        }
        else
            checkedBrandBean = checkedModelBean.getBrands().get(mSelectedFilterModelMap.get(1));

        for (ProducListSearchEntity.ModelListBean item : modelListBeans) {
            item.setSelected(false);
        }
        checkedModelBean.setSelected(true);
        for (ProducListSearchEntity.ModelListBean.BrandsBean brandBean : checkedModelBean.getBrands()) {
            brandBean.setSelected(false);
        }
        checkedBrandBean.setSelected(true);

        if(mSelectedFilterModelMap.get(2) != -1){
            checkedProductBean =  checkedBrandBean.getProducts().get(mSelectedFilterModelMap.get(2));
            for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean productBean : checkedBrandBean.getProducts()) {
                productBean.setSelected(false);
            }
            checkedProductBean.setSelected(true);
        }

        //enableUnlimitedBrands
        if (checkedBrandBean.getBrandId() == 0) {
            tvUnlimitedBrands_menu2.setVisibility(View.VISIBLE);
            tvHotModel_menu2.setVisibility(View.VISIBLE);
        }
        else {
            tvUnlimitedBrands_menu2.setVisibility(View.GONE);
            tvHotModel_menu2.setVisibility(View.GONE);
        }

        changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
        // The unlimited entry toggles. Turning it on clears the product pick and redraws the
        // products unselected.
        tvUnlimitedBrands_menu2.setOnClickListener(view -> {
                    if (unlimitedBrandsSelected) {
                        unlimitedBrandsSelected = false;
                    } else {
                        unlimitedBrandsSelected = true;
                        checkedProductBean = null;
                        mSelectedFilterModelMap.put(2,-1);
                        for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean productBean : checkedBrandBean.getProducts()) {
                            productBean.setSelected(false);
                        }
                        searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
                    }
                    changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                }
        );
        searchFilterBrandAdapter.setModelListBeans(checkedModelBean.getBrands());
        searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
        searchFilterCategoryAdapter.setModelListBeans(modelListBeans);
        searchFilterCategoryAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(0,position);
                mSelectedFilterModelMap.put(1,0);
                mSelectedFilterModelMap.put(2,-1);
                ProducListSearchEntity.ModelListBean modelListBean = modelListBeans.get(position);
                for (ProducListSearchEntity.ModelListBean.BrandsBean brandBean : modelListBean.getBrands()) {
                    brandBean.setSelected(false);
                }
                checkedModelBean = modelListBean;
                checkedBrandBean = checkedModelBean.getBrands().get(0);
                checkedProductBean = null;
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean product : checkedBrandBean.getProducts()) {
                    product.setSelected(false);
                }
                unlimitedBrandsSelected = false;
                changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                checkedBrandBean.setSelected(true);

                searchFilterBrandAdapter.setModelListBeans(checkedModelBean.getBrands());
                searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
        });
        searchFilterBrandAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(1,position);
                checkedBrandBean = checkedModelBean.getBrands().get(position);
                checkedProductBean = null;
                mSelectedFilterModelMap.put(2,-1);
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean product : checkedBrandBean.getProducts()) {
                    product.setSelected(false);
                }
                unlimitedBrandsSelected = false;
                changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());

                if (checkedBrandBean.getBrandId() == 0) {
                    tvUnlimitedBrands_menu2.setVisibility(View.VISIBLE);
                    tvHotModel_menu2.setVisibility(View.VISIBLE);
                }
                else {
                    tvUnlimitedBrands_menu2.setVisibility(View.GONE);
                    tvHotModel_menu2.setVisibility(View.GONE);
                }
        });
        // A product pick stores its index, with -1 meaning none, and turns the unlimited entry
        // off.
        searchFilterProductAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(2,position);
                checkedProductBean = position == -1 ? null : checkedBrandBean.getProducts().get(position);
                if(unlimitedBrandsSelected) {
                    unlimitedBrandsSelected = false;
                    changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                }
        });

        // Reset drops only the product pick; category and brand stay.
        reset_menu2.setOnClickListener(view -> {
            mSelectedFilterModelMap.put(2,-1);
            searchFilterProductAdapter.resetCheckState();
        });
        // Confirm fills missing category or brand picks with 0, refreshes the working copy from
        // the real map, resolves the beans and sets hspid from the product's hsproductid (0 or no
        // product gives ""). It requests nothing; the picks take effect on the next
        // commitScreeninList.
        confirm_menu2.setOnClickListener(view -> {
            if(mSelectedFilterModelMap.get(0) == -1)
                mSelectedFilterModelMap.put(0,0);
            if(mSelectedFilterModelMap.get(1) == -1)
                mSelectedFilterModelMap.put(1,0);

            mTopFilterDialog.setVisibility(View.GONE);

            cpoyFilterMap(mSelectedFilterConditionMap, mTmpSelectedFilterConditionMap);
            checkedModelBean = modelListBeans.get(mSelectedFilterModelMap.get(0));
            checkedBrandBean = checkedModelBean.getBrands().get(mSelectedFilterModelMap.get(1));
            if(mSelectedFilterModelMap.get(2) != -1){
                checkedProductBean = checkedBrandBean.getProducts().get(mSelectedFilterModelMap.get(2));
                //更新filterBean
                if(checkedProductBean.getHsproductid() != 0)
                    mFilterBean.setHspid(checkedProductBean.getHsproductid() + "");
                else
                    mFilterBean.setHspid("");
            }
            else
                mFilterBean.setHspid("");

            tvCateModelChecked.setText(checkedModelBean.getCategoryName() + "·" + checkedBrandBean.getBrandName()
                    +(checkedProductBean != null ? "·" + checkedProductBean.getPname() : ""));
            // Updates the summary and renames the model tag.
            notifyModelViewDataSetDataChanged();
            mDrawerLayout.closeDrawer(ll_right2);

        });
    }
    /**
     * Applies the red selected style or the gray unselected style, following
     * unlimitedBrandsSelected.
     */
    private void changeUnlimitedBrandsState(TextView unlimitedBrandsTv) {
        if (unlimitedBrandsSelected) {
            unlimitedBrandsTv.setTextColor(context.getResources().getColor(R.color.es_r));
            unlimitedBrandsTv.setBackgroundResource(R.drawable.bg_searchfilter_item_select);
        } else {
            unlimitedBrandsTv.setTextColor(context.getResources().getColor(R.color.es_b));
            unlimitedBrandsTv.setBackgroundResource(R.drawable.bg_searchfilter_item_unselect);
        }
    }
    /**
     * Hides the summary when there is no model data or no pick. Otherwise it shows
     * category·brand(·product) and renames the top tag still titled "机型" to the product name, or
     * to the brand name when no product is chosen.
     */
    private void notifyModelViewDataSetDataChanged() {
        if(modelListBeans == null || mSelectedFilterModelMap == null || mSelectedFilterModelMap.get(0) == -1 ||
        checkedModelBean ==null || checkedBrandBean == null){
            llCateModelChecked.setVisibility(View.GONE);
            tvCateModelChecked.setText("");
        }
        else {
            llCateModelChecked.setVisibility(View.VISIBLE);
            int count = mTopFilter.getChildCount();

            for(int i = 0 ;i < count; ++i) {
                DrawableTextView  filterName = (DrawableTextView)mTopFilter.getChildAt(i);
                if("机型".equals(filterName.getText().toString())) {
                    filterName.setText(checkedProductBean == null ? checkedBrandBean.getBrandName() : checkedProductBean.getPname());
                    isSelectFilterNameSetPro(filterName, false, true);
                }
            }

            tvCateModelChecked.setText(checkedModelBean.getCategoryName() + "·" + checkedBrandBean.getBrandName()
                    +(checkedProductBean != null ? "·" + checkedProductBean.getPname() : ""));
        }
    }


    /**
     * Builds the plain category drawer: the row of recommended tags (rebuilt unless
     * mNeedChangeCate is false) and the flattened category tree.
     */
    private void initMenu2ForCate(ProducListSearchEntity bean) {

        if (mNeedChangeCate) {
            recommendCateBeans = bean.getRecommendCate();
            llRecommendCate.removeAllViews();
            recommendCateCountIndex = 0;
            if (recommendCateBeans != null && recommendCateBeans.size() > 0) {
                // Tag count is 0 without recommendations. Otherwise it is up to two recommended
                // tags plus a final "more" tag, so 5 recommendations give 3 tags and 1 gives 2.
                recommendCateCountIndex = 1;
                recommendCateCountIndex += recommendCateBeans.size() > 1 ? 2 : recommendCateBeans.size();
            }
            llCateTitle.setVisibility(recommendCateCountIndex == 0 ? View.GONE : View.VISIBLE);
            int tagwith = 0;
            // Tags share the row width minus 10dp each: a 900px row with 3 tags at density 3 gives
            // (900-90)/3 = 270px. The row's measured width is used, so it needs to have been laid
            // out.
            if (recommendCateCountIndex > 0)
                tagwith = (llRecommendCate.getWidth() - UITools.dip2px(mContext, 10 * recommendCateCountIndex)) / recommendCateCountIndex;
            for (int i = 0; i < recommendCateCountIndex; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_catetag, llRecommendCate, false);
                TextView recommendCate = (TextView) view.findViewById(R.id.recommendCate);
                if (i == recommendCateCountIndex - 1) {
                    recommendCate.setText("更多分类...");
                    recommendCate.setOnClickListener(v -> mDrawerLayout.openDrawer(ll_right2));
                } else {
                    recommendCate.setText(recommendCateBeans.get(i).getName());

                    int finalI = i;
                    // Tapping a tag toggles between that category and none, keeps this row from
                    // being rebuilt on the next data, and requests fresh filter data.
                    recommendCate.setOnClickListener(v -> {
                        try {
                            if (cateId != recommendCateBeans.get(finalI).getId()) {
                                cateId = recommendCateBeans.get(finalI).getId();
                            } else {
                                cateId = -1;
                            }
                            mNeedChangeCate = false;
                            changeRecommendCateStats(cateId, "");
                            requestScreenData(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                }
                recommendCate.setWidth(tagwith);
                llRecommendCate.addView(view);
            }
            changeRecommendCateStats(cateId, "");
        }
        mNeedChangeCate = true;
        // Flattens the tree into adapter rows. A top category with children gets a has-child row
        // followed by its descendants down to four levels, each tagged with the top category id as
        // parent; one without children gets a no-child row. Only the first top category with
        // children is marked first in checkFirst.
        List<ProducListSearchEntity.CateBean> cate = bean.getCate();
        if (cate != null && cate.size() > 0) {
            List<MoreCateStyleBean> data = new ArrayList<>();
            Map<Integer, Boolean> checkFirst = new HashMap<>();
            int firstCount = 0;
            for (int i = 0; i < cate.size(); i++) {
                ProducListSearchEntity.CateBean bean1 = cate.get(i);
                if (bean1.getChildren() != null && bean1.getChildren().size() > 0) {
                    if (firstCount > 0) {
                        bean1.setFirst(false);
                        checkFirst.put(bean1.getId(), false);
                    } else {
                        checkFirst.put(bean1.getId(), true);
                    }
                    data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_HASCHILD, bean1));//带子分类的一级分类
                    firstCount++;
                    List<ProducListSearchEntity.CateBean.ChildrenBean> level1Cate = bean1.getChildren();
                    for (ProducListSearchEntity.CateBean.ChildrenBean level1 : level1Cate) {
                        level1.setParentId(bean1.getId());
                        data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_CHILD, level1));//子分类
                        List<ProducListSearchEntity.CateBean.ChildrenBean> level2Cate = level1.getChildren();
                        for (ProducListSearchEntity.CateBean.ChildrenBean level2 : level2Cate) {
                            level2.setParentId(bean1.getId());
                            data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_CHILD, level2));
                            List<ProducListSearchEntity.CateBean.ChildrenBean> level3Cate = level2.getChildren();
                            for (ProducListSearchEntity.CateBean.ChildrenBean level3 : level3Cate) {
                                level3.setParentId(bean1.getId());
                                data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_CHILD, level3));
                                List<ProducListSearchEntity.CateBean.ChildrenBean> level4Cate = level3.getChildren();
                                for (ProducListSearchEntity.CateBean.ChildrenBean level4 : level4Cate) {
                                    level4.setParentId(bean1.getId());
                                    data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_CHILD, level4));
                                }
                            }
                        }
                    }
                } else {
                    data.add(new MoreCateStyleBean(MoreCateStyleBean.STYLE_CATE_NOCHILD, bean1));//无子分类的一级分类
                }
            }

            // The adapter is built once; later data only updates its rows and checked id. Its
            // closeMenu2 callback closes the drawer, selects the category and requests fresh
            // filter data.
            if (moreCateTagAdapter == null) {
                moreCateTagAdapter = new MoreCateTagAdapter(context, data, checkFirst);
                moreCateTagAdapter.setCheckedId(cateId);
                moreCateTagAdapter.setOnEventListener(new MoreCateTagAdapter.OnEventListener() {
                    @Override
                    public void closeMenu2(int id, String name) {
                        mDrawerLayout.closeDrawer(ll_right2);
                        changeRecommendCateStats(id, name);
                        requestScreenData(true);


                    }
                });
                rvMenu2.setAdapter(moreCateTagAdapter);
            } else {
                moreCateTagAdapter.setCheckedId(cateId);
                moreCateTagAdapter.updaeData(data);

            }
            rvMenu2.setVisibility(View.VISIBLE);

        } else {
            rvMenu2.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty page replaces the list (page 1) or extends it, and turns on pull-refresh and the
     * load-more gate. An empty page shows the empty view on page 1 or a toast later, and closes
     * the gate. A null page only ends the refresh and load-more states.
     */
    @Override
    public void bindSearchProductDate(ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> datas) {
        dimessLoadingDialog();
        if (datas != null && datas.size() > 0) {
            AppBarLayout toolbarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
            if (isRefresh) {
                mDataList.clear();
            }
            mDataList.addAll(datas);
            mSearchListAdapter.setData(mDataList);
            // Page 1 scrolls back to the top. A later page nudges the list 80px when it is not at
            // the top, bringing new rows into view.
            if (isRefresh) {
                //切换后到0点
                mSearchList.smoothScrollToPosition(0);

            } else {
                if (mSearchList.canScrollVertically(-1)) {
                    mSearchList.smoothScrollBy(0,80);
                }
            }
            setEmptyFlagView(false, false);
            mSwipeLoadLayout.setEnableRefresh(true);
            isNeedAutoRefresh = true;
        } else if (datas != null && datas.size() == 0) {
            if (isRefresh) {
                setEmptyFlagView(false, true);
                mSwipeLoadLayout.setEnableRefresh(false);
            } else {
                CustomMsgDialog.showToastDilaog(BaseViewSearchNewListActivity.this, "搜索不到更多产品");
            }
            isNeedAutoRefresh = false;


        }
        mSwipeLoadLayout.finishRefresh();
        mSwipeLoadLayout.finishLoadMore();
    }

    /**
     * A failed search shows the empty view in its error form, which also hides the filter bars and
     * locks the drawers.
     */
    @Override
    public void searchFailed() {
        dimessLoadingDialog();
        mSwipeLoadLayout.finishRefresh();
        setEmptyFlagView(true, true);

    }

    /**
     * (false, false) shows the list; (false, true) shows the empty view with filters still usable;
     * (true, true) also hides the filter tags and sort bar and locks the drawers closed. Each call
     * first re-shows the bars and unlocks the drawers.
     */
    protected void setEmptyFlagView(boolean isEroor, boolean addFlagView) {
        mTopFilteLayout.setVisibility(View.VISIBLE);
        mLLTopSort.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (addFlagView) {
            mEmptyFlagView.setFlagSrc(R.mipmap.empty_flag);
            mEmptyFlagView.setDescription("没有搜索到相应商品");
            mEmptyFlagView.setVisibility(View.VISIBLE);
            mSearchList.setVisibility(View.GONE);
            if(isEroor) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mTopFilteLayout.setVisibility(View.GONE);
                mLLTopSort.setVisibility(View.GONE);
            }
        } else {
            mEmptyFlagView.setVisibility(View.GONE);
            mSearchList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers each group title, so the real map follows group order. It seeds selections from
     * the slots on a category start, or rebuilds the slots otherwise. The result is copied into
     * the original map while that map is still empty.
     */
    public void initSelectScreingDatae(ArrayList<ProducListSearchEntity.ScreeningBean> list) {

        for (ProducListSearchEntity.ScreeningBean item : list) {
            getSeledtFilterMap(item.getName());
        }

        if (START_ACTIVITY_TYPE != START_ACTIVITY_SERACH && mProductCollItems.size() != 0) {
            if (START_ACTIVITY_TYPE == START_ACTIVITY_CATEGORY) {
                if (list != null && list.size() > 0 && mProductCollItems != null && mProductCollItems.size() > 0) {
                    // Zeros are inserted before the last three slots, or at the end when there are
                    // 3 or fewer. ["7","12","0","0_0"] with 2 groups needs 7 slots, so three zeros
                    // go in at index 1, giving 7,0,0,0,12,0,0_0.
                    int needSize = list.size() + 3 + 1 + 1;
                    if (mProductCollItems.size() < needSize) {
                        ArrayList<String> addStr = new ArrayList<>();
                        int ssize = needSize - mProductCollItems.size();
                        for (int i = 0; i < ssize; i++) {
                            addStr.add("0");
                        }

                        mProductCollItems.addAll(mProductCollItems.size() > 3 ? (mProductCollItems.size() - 3) : mProductCollItems.size(), addStr);
                    }
                    // Slot i seeds group i-1. The part before any "_" is matched against the
                    // group's value ids, so "3_5" selects only value 3, and the loop stops at the
                    // end of the slots.
                    for (int i = 1; i <= list.size(); i++) {
                        if (i >= mProductCollItems.size())
                            break;
                        String collId = mProductCollItems.get(i);
                        if (mProductCollItems.get(i).contains("_"))
                            collId = mProductCollItems.get(i).split("_")[0];
                        ProducListSearchEntity.ScreeningBean bean = list.get(i - 1);
                        for (ProducListSearchEntity.ScreeningBean.ValueBean item : bean.getValue()) {
                            if (collId.equals(item.getId() + ""))
                                getSeledtFilterMap(bean.getName()).put(item.getId(), item);
                        }
                    }
                }
            }
        } else {
            // Search starts and empty slot lists get a fresh all-zero list for the current group
            // count.
            ArrayList<String> coll = getProductCollItems(list.size());
            mProductCollItems.clear();
            mProductCollItems.addAll(coll);
        }
        boolean  isFirst = mOrignSelectedFilterConditionMap.size() == 0;
        if(isFirst) {
            cpoyFilterMap(mSelectedFilterConditionMap,mOrignSelectedFilterConditionMap);
        }
    }

    /**
     * Creates the slot list lazily, so callers always get a list.
     */
    protected ArrayList<String> getProductCollItems() {
        if (mProductCollItems == null) {
            mProductCollItems = new ArrayList<>();
        }

        return mProductCollItems;
    }

    /**
     * Fresh slots for size2 groups: category id (or "0"), size2 zeros, zero sort mode and order,
     * and "0_0" as price. Two groups and no category give 0,0,0,0,0,0_0.
     */
    protected ArrayList<String> getProductCollItems(int size2) {
        ArrayList<String> childList = new ArrayList<>();
        if (cateId == -1) {
            childList.add("0");
        } else {
            childList.add(cateId + "");
        }

        for (int i = 0; i < size2; i++) {
            childList.add("0");
        }
        childList.add("0");
        childList.add("0");
        childList.add("0_0");
        return childList;
    }

    /**
     * Writes the current filter state into the slots and sends a request. With isScrollBottom it
     * asks for the next page; otherwise it reloads page 1 when the coll string changed,
     * isCahngeType is set or the search type is "3". isShowCylic shows the loading dialog.
     */
    public void commitScreeninList(boolean isCahngeType, boolean isShowCylic, boolean isScrollBottom) {

        Iterator<Map.Entry<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>>> iterator =
                mSelectedFilterConditionMap.entrySet().iterator();
        int i = 1;
        // For type "3" with model picks, slot 0 becomes the picked category id and slot 1 the
        // picked brand id.
        if("3".equals(mSearchType)&&
                checkedModelBean !=null  && checkedBrandBean != null && mProductCollItems.size()>0){
            mProductCollItems.remove(0);
            mProductCollItems.add(0,checkedModelBean.getCategoryId()+"");
            mProductCollItems.remove(1);
            mProductCollItems.add(1,checkedBrandBean.getBrandId()+"");
        }

        // Size before the group writes. Those writes replace slots in place, so this also locates
        // the price slot.
        int lastinSize = mProductCollItems.size();
        while ((iterator.hasNext())) {

            Map.Entry<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> nextItem = iterator.next();
            // The search-type group only drives mFilterBean and takes no slot, so i is not
            // advanced for it and the nth other group writes slot n.
            if (nextItem.getKey().equals(SEARCH_TYPE_KEY))
                continue;
            //二手列表的品牌由机型筛选决定，只占位不写入
            if(!"3".equals(mSearchType) ||
                    !nextItem.getKey().equals("品牌")) {
                HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> headItem = nextItem.getValue();
                Iterator<Map.Entry<String, ProducListSearchEntity.ScreeningBean.ValueBean>> realItem = headItem.entrySet().iterator();

                if (headItem.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();

                    // Ids are joined with "_" in map order. The slot is rewritten after each id
                    // and ends with the full join, such as "4_9".
                    while (realItem.hasNext()) {
                        Map.Entry<String, ProducListSearchEntity.ScreeningBean.ValueBean> nextRealItem = realItem.next();
                        stringBuffer.append(nextRealItem.getValue().getId());
                        if (realItem.hasNext()) {
                            stringBuffer.append("_");
                        }
                        mProductCollItems.remove(i);
                        mProductCollItems.add(i, stringBuffer.toString());
                    }

                } else {
                    // An empty group resets its slot to "0" when that slot exists.
                    if (mProductCollItems.size() > i &&
                            !nextItem.getKey().equals(SEARCH_TYPE_KEY)) {
                        mProductCollItems.remove(i);
                        mProductCollItems.add(i, "0");
                    }
                }
            }
            // Advances even for the type "3" brand group that was not written, so that group's
            // slot is kept.
            i++;
        }

        String lowestStr = mLowestPriceEdit.getText().toString();//最低价格输入框
        String highestStr = mHighestPriceEdit.getText().toString();//最高价格输入框
        // Both prices must be filled and there must be at least two slots. A low price above the
        // high one is swapped in both the fields and the locals, so 500 and 100 become "100_500";
        // otherwise the price slot becomes "0_0".
        if (!TextUtils.isEmpty(lowestStr) && !TextUtils.isEmpty(highestStr) && lastinSize > 1) {
            if (Integer.valueOf(lowestStr) > Integer.valueOf(highestStr)) {//如果最低价格比最高价格还高，交换
                mLowestPriceEdit.setText(highestStr);
                mHighestPriceEdit.setText(lowestStr);

                String temp = lowestStr;
                lowestStr = highestStr;
                highestStr = temp;
            }
            // Removing the last slot and appending puts the price at the end again.
            mProductCollItems.remove(lastinSize - 1);
            mProductCollItems.add(lowestStr + "_" + highestStr);
        } else {
            if (lastinSize > 1) {
                mProductCollItems.remove(lastinSize - 1);
                mProductCollItems.add("0_0");
            }
        }

        if (isScrollBottom)
            loadMoreData();
        else if (!currentCollStr.equals(getCollString()) || isCahngeType || "3".equals(mSearchType))//二手列表品牌型号发生变化时刷新
            refreshListDate(isShowCylic);

    }

    /**
     * Page-1 request: copies sort into the slots, resets paging, and stores the coll string so an
     * unchanged commit can be skipped.
     */
    public void refreshListDate(boolean showCylic) {
        changeSortList(SORT_MODE, SORT_ORDER);
        if (showCylic)
            showLoadingDialog();
        isRefresh = true;
        mPageCount = 1;
        currentCollStr = getCollString();
        mPresenter.getProductListOrSerarchNew(getCollString(), getSearchText(), mProductId, 1, mFilterBean,false);
    }

    /**
     * Requests the next page and closes the load-more gate until results arrive. Past
     * mAllPageCount it only ends the footer, so with 3 pages, page 4 is never requested.
     */
    private void loadMoreData() {
        changeSortList(SORT_MODE, SORT_ORDER);
        mPageCount++;

        isRefresh = false;
        isNeedAutoRefresh = false;
        if (mPageCount > mAllPageCount) {

            mSwipeLoadLayout.finishLoadMore();

        } else {
            mPresenter.getProductListOrSerarchNew(getCollString(), getSearchText(), mProductId, mPageCount, mFilterBean,false);
        }
    }

    /**
     * Uses the inherited dialog and does nothing while it is null.
     */
    public void showLoadingDialog() {
        if (dialog != null) {
            SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
        }
    }

    public void dimessLoadingDialog() {
        if (dialog != null) {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        }
    }

    /**
     * Switches between list and two-column grid according to the adapter's current mode, swapping
     * the decoration and the toggle icon, then redraws and scrolls to the top.
     */
    private void changeListItemLayout() {

        if (mSearchListAdapter.getLayoutMode() == RecyclerViewAdapterCommon.MODE_LAYOUT_LINEAR) {
            if (mItemDecoration == null)
                mItemDecoration = new RecyclerViewGridDecoration(mContext);
            mSearchList.addItemDecoration(mItemDecoration);
            mSearchListAdapter.changeLayoutManage(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
            mLayoutType.setImageResource(R.mipmap.image_change_linear_gray);
        } else {
            mSearchList.removeItemDecoration(mItemDecoration);
            mSearchListAdapter.changeLayoutManage(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mLayoutType.setImageResource(R.mipmap.img_change_grid_gray);
        }

        mSearchListAdapter.refresh();
        mSearchListAdapter.notifyDataSetChanged();
        mSearchList.smoothScrollToPosition(0);
        mSearchList.requestLayout();
        mSwipeLoadLayout.requestLayout();
        mCoordinatorLayout.requestLayout();
    }

    /**
     * Refreshes the drawer list, the open pop-over list and each top tag's label. isCilcteDlog
     * marks a close (no tag unfolded, index reset to -1), and isCopyTmp reads labels from the
     * working copy instead of the real map.
     */
    public void notifyScreeningAdatpeDataSetChanged(boolean isCilcteDlog, boolean isCopyTmp) {

        if (mDialogRecyclerView.getAdapter() != null)
            mDialogRecyclerView.getAdapter().notifyDataSetChanged();
        // The pop-over value list is absent when the model picker or nothing is open, so both it
        // and its adapter are checked.
        RecyclerView topFilterR = (RecyclerView) mTopFilterDialog.findViewById(R.id.list);

        if(topFilterR != null && topFilterR.getAdapter() != null)
            topFilterR.getAdapter().notifyDataSetChanged();
        if(mTopFilter.getVisibility()==View.VISIBLE) {
            int count = mTopFilter.getChildCount();
            for (int i = 0; i < count; ++i) {
                DrawableTextView topFilterName = (DrawableTextView) mTopFilter.getChildAt(i);
                // Tags without a view tag were never set up by productTopSearchSereening and are
                // skipped.
                if (topFilterName == null || topFilterName.getTag() == null)
                    continue;

                String topFilterNameStr = topFilterName.getTag().toString();
                HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> seledtFilterMap;
                // The lookup creates an empty group for any tag title not yet in the map,
                // including the model tag.
                if (isCopyTmp)
                    seledtFilterMap = getTmpSeledtFilterMap(topFilterNameStr);
                else
                    seledtFilterMap = getSeledtFilterMap(topFilterNameStr);
                if (seledtFilterMap.size() < 1) {
                    topFilterName.setText(topFilterNameStr);
                    isSelectFilterNameSetPro(topFilterName, false, isCilcteDlog ? false : topFliteUnFlodIndex == i);
                    if (isCilcteDlog)
                        topFliteUnFlodIndex = -1;
                } else {
                    // A single pick longer than 5 characters shows its first 4 plus "..", so
                    // "ABCDEF" gives "ABCD..". Two or more picks, after the sort by stored list
                    // position, show the first two characters of the last entry, "..", and the
                    // first two of the first: "Alpha" then "Beta" gives "Be..Al".
                    int selectCount = seledtFilterMap.size();
                    String sortName = ((ProducListSearchEntity.ScreeningBean.ValueBean)((Map.Entry) (seledtFilterMap.entrySet().toArray())[0]).getValue()).getName();
                    List<Map.Entry<String, ProducListSearchEntity.ScreeningBean.ValueBean>> list = new ArrayList<Map.Entry<String, ProducListSearchEntity.ScreeningBean.ValueBean>>(
                            seledtFilterMap.entrySet());
                    if (selectCount >= 2) {
                        Collections.sort(list, (o1, o2) -> {

                            if (o1.getValue().getPosationToList() < o2.getValue().getPosationToList()) {
                                return 1;
                            }
                            return 0;

                        });
                        sortName = list.get(0).getValue().getName();
                        String lastName = list.get(selectCount - 1).getValue().getName();
                        sortName = lastName.substring(0, Math.min(2, lastName.length())) + ".." + sortName.substring(0, Math.min(2, sortName.length()));
                    } else {
                        if (sortName.length() > 5)
                            sortName = sortName.substring(0, 4) + "..";
                    }
                    topFilterName.setText(sortName);
                    isSelectFilterNameSetPro(topFilterName, true, isCilcteDlog ? false : topFliteUnFlodIndex == i);
                    if (isCilcteDlog)
                        topFliteUnFlodIndex = -1;
                }

            }
        }
        // Runs last so the model tag, whose title was just restored above, gets the picked brand
        // or product name.
        notifyModelViewDataSetDataChanged();
    }

    /**
     * Search types become a synthetic first group, also shown as single choice in the drawer grid.
     * Model data replaces the group at index 1 with a "机型" group. Each visible tag gets its title
     * as both text and view tag, plus a click handler.
     */
    private void productTopSearchSereening(ArrayList<ProducListSearchEntity.SearchTypes> types, ArrayList<ProducListSearchEntity.ScreeningBean> list,ArrayList<ProducListSearchEntity.ModelListBean> modelListBeans) {
        ArrayList<ProducListSearchEntity.ScreeningBean> listCopy = new ArrayList<>();
        listCopy.addAll(list);
        if (types != null && types.size() > 0) {
            ProducListSearchEntity.ScreeningBean bean1 = new ProducListSearchEntity.ScreeningBean();
            bean1.setValue(new ArrayList<>());
            bean1.setName(SEARCH_TYPE_KEY);
            HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> sub = getSeledtFilterMap(bean1.getName());

            // Each type becomes a value whose id is the type number as text. The one equal to the
            // bean's search type becomes the only pick in that group.
            for (ProducListSearchEntity.SearchTypes item : types) {

                ProducListSearchEntity.ScreeningBean.ValueBean valueBean = new ProducListSearchEntity.ScreeningBean.ValueBean();
                valueBean.setName(item.getName());
                valueBean.setId(item.getType() + "");
                bean1.getValue().add(valueBean);
                //选中当前的搜索类型
                if (mFilterBean.getSearchType().equals(valueBean.getId()) && sub != null) {
                    sub.clear();
                    sub.put(valueBean.getId(), valueBean);
                }
            }
            listCopy.add(0, bean1);

            mClassifyAdapter.setSelectedFilterConditionList(SEARCH_TYPE_KEY, sub);
            mClassifyAdapter.setRadio(true);

            mClassifyAdapter.setData(bean1.getValue());
            mLlClassify.setVisibility(View.VISIBLE);
        } else {
            mLlClassify.setVisibility(View.GONE);
        }

        int lastItemSize = 0;
        int lastIndex = listCopy.size();
        AppBarLayout toolbarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
        // With no groups at all, the tag row is hidden and no tag is wired.
        if (lastIndex < 1) {
            mTopFilter.setVisibility(View.GONE);
            return;
        } else {
            mTopFilter.setVisibility(View.VISIBLE);
            // At least four tag views are expected in the row; those past the group count are
            // hidden.
            lastItemSize = listCopy.size() >= 4 ? 4 : listCopy.size();
            for (int i = 0; i < 4; ++i) {
                mTopFilter.getChildAt(i).setVisibility(lastItemSize > i ? View.VISIBLE : View.GONE);
            }
        }
        //机型数据，插入列表一位置
        if(modelListBeans !=null&& modelListBeans.size() > 0){
            // Model pick state starts at -1 once. The model group replaces whatever sat at index
            // 1: the first listed group when search types were added in front, the second
            // otherwise.
            if(mSelectedFilterModelMap == null){
                mSelectedFilterModelMap = new HashMap<Integer, Integer>();
                mSelectedFilterModelMap.put(0,-1);
                mSelectedFilterModelMap.put(1,-1);
                mSelectedFilterModelMap.put(2,-1);
            }
            this.modelListBeans = modelListBeans;
            ProducListSearchEntity.ScreeningBean bean1 = new ProducListSearchEntity.ScreeningBean();
            bean1.setValue(new ArrayList<ProducListSearchEntity.ScreeningBean.ValueBean>());
            bean1.setName("机型");
            listCopy.remove(1);
            listCopy.add(1, bean1);

        }


        for (int i = 0; i < lastItemSize; ++i) {
            ProducListSearchEntity.ScreeningBean firItem = listCopy.get(i);
            DrawableTextView childName = (DrawableTextView) mTopFilter.getChildAt(i);

            childName.setTag(firItem.getName());
            childName.setText(firItem.getName());

            int finalI = i;
            // The handler keeps this tag's view, group and index for onFilterTagClick.
            childName.setOnClickListener(v -> onFilterTagClick(childName,firItem, finalI,modelListBeans));
        }
    }

    /**
     * Toggles the pop-over for a tag. Opening marks the tag unfolded and fills the host with
     * either the model picker or a value list bound to the working-copy group.
     */
    private void onFilterTagClick(DrawableTextView childName,ProducListSearchEntity.ScreeningBean firItem, int finalI,ArrayList<ProducListSearchEntity.ModelListBean> modelListBeans) {
        //每次点开筛选浮层复制一份数据到临时map,确定时复制回原map点取消时弃用
        cpoyFilterMap(mSelectedFilterConditionMap,mTmpSelectedFilterConditionMap);
        HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> seledtFilterMap = getTmpSeledtFilterMap(firItem.getName());

        if (mTopFilterDialog.getVisibility() == View.GONE) {
            topFliteUnFlodIndex = finalI;
            isSelectFilterNameSetPro(childName,seledtFilterMap.size() >= 1,true);
            mTopFilterDialog.removeAllViews();
            if("机型".equals(firItem.getName()))
                mTopFilterDialog.addView(createTopFliterModelView(modelListBeans));
            else
                mTopFilterDialog.addView(createTopFilterNomalView(firItem, seledtFilterMap));
            mTopFilterDialog.setVisibility(View.VISIBLE);


        } else {
            dismissTopFilterDialog();
        }


    }

    /**
     * Pop-over version of the model picker. It shares the picks and checked beans with the drawer
     * picker but lays products out in two columns.
     */
    private View createTopFliterModelView(ArrayList<ProducListSearchEntity.ModelListBean> modelListBeans) {
        View filterModelView = getLayoutInflater().inflate(R.layout.dialog_product_search_top_filter_model, mTopFilterDialog, false);
        RecyclerView rvCategory_menu2 = (RecyclerView)filterModelView.findViewById(R.id.rv_category);
        RecyclerView rvBrand_menu2 = (RecyclerView)filterModelView.findViewById(R.id.rv_brand);
        RecyclerView rvProduct_menu2 = (RecyclerView)filterModelView.findViewById(R.id.rv_product);
        TextView confirm_menu2 = (TextView)filterModelView.findViewById(R.id.confirm);
        TextView reset_menu2 =(TextView)filterModelView.findViewById(R.id.reset);
        TextView tvUnlimitedBrands_menu2 = (TextView)filterModelView.findViewById(R.id.tv_Unlimited_brands);
        TextView tvHotModel_menu2 = (TextView)filterModelView.findViewById(R.id.tv_hot_model);

        LinearLayoutManager linearLayoutManagerCategory = new LinearLayoutManager(context);
        linearLayoutManagerCategory.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategory_menu2.setLayoutManager(linearLayoutManagerCategory);

        LinearLayoutManager linearLayoutManagerBrand = new LinearLayoutManager(context);
        linearLayoutManagerBrand.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand_menu2.setLayoutManager(linearLayoutManagerBrand);
        GridLayoutManager gridLayoutManagerProduct = new GridLayoutManager(context, 2);
        gridLayoutManagerProduct.setOrientation(LinearLayoutManager.VERTICAL);
        rvProduct_menu2.setLayoutManager(gridLayoutManagerProduct);

        SearchFilterCategoryAdapter searchFilterCategoryAdapter = new SearchFilterCategoryAdapter(context);
        rvCategory_menu2.setAdapter(searchFilterCategoryAdapter);
        SearchFilterBrandAdapter searchFilterBrandAdapter = new SearchFilterBrandAdapter(context);
        rvBrand_menu2.setAdapter(searchFilterBrandAdapter);
        SearchFilterProductAdapter searchFilterProductAdapter = new SearchFilterProductAdapter(context);
        rvProduct_menu2.setAdapter(searchFilterProductAdapter);

        if(mSelectedFilterModelMap.get(0) == -1) {
            checkedModelBean = modelListBeans.get(0);
        }
        else {
            checkedModelBean = modelListBeans.get(mSelectedFilterModelMap.get(0));
        }
        if(mSelectedFilterModelMap.get(1) == -1) {
            checkedBrandBean = checkedModelBean.getBrands().get(0);
        }
        else
            checkedBrandBean = checkedModelBean.getBrands().get(mSelectedFilterModelMap.get(1));

        for (ProducListSearchEntity.ModelListBean item : modelListBeans) {
            item.setSelected(false);
        }
        checkedModelBean.setSelected(true);
        for (ProducListSearchEntity.ModelListBean.BrandsBean brandBean : checkedModelBean.getBrands()) {
            brandBean.setSelected(false);
        }
        checkedBrandBean.setSelected(true);

        if(mSelectedFilterModelMap.get(2) != -1){
            checkedProductBean =  checkedBrandBean.getProducts().get(mSelectedFilterModelMap.get(2));
            for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean productBean : checkedBrandBean.getProducts()) {
                productBean.setSelected(false);
            }
            checkedProductBean.setSelected(true);
        }

        //enableUnlimitedBrands
        if (checkedBrandBean.getBrandId() == 0) {
            tvUnlimitedBrands_menu2.setVisibility(View.VISIBLE);
            tvHotModel_menu2.setVisibility(View.VISIBLE);
        }
        else {
            tvUnlimitedBrands_menu2.setVisibility(View.GONE);
            tvHotModel_menu2.setVisibility(View.GONE);
        }

        changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
        tvUnlimitedBrands_menu2.setOnClickListener(view -> {
                    if (unlimitedBrandsSelected) {
                        unlimitedBrandsSelected = false;
                    } else {
                        unlimitedBrandsSelected = true;
                        checkedProductBean = null;
                        mSelectedFilterModelMap.put(2,-1);
                        for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean productBean : checkedBrandBean.getProducts()) {
                            productBean.setSelected(false);
                        }
                        searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
                    }
                    changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                }
        );
        searchFilterBrandAdapter.setModelListBeans(checkedModelBean.getBrands());
        searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
        searchFilterCategoryAdapter.setModelListBeans(modelListBeans);
        searchFilterCategoryAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(0,position);
                mSelectedFilterModelMap.put(1,0);
                mSelectedFilterModelMap.put(2,-1);
                ProducListSearchEntity.ModelListBean modelListBean = modelListBeans.get(position);
                for (ProducListSearchEntity.ModelListBean.BrandsBean brandBean : modelListBean.getBrands()) {
                    brandBean.setSelected(false);
                }
                checkedModelBean = modelListBean;
                checkedBrandBean = checkedModelBean.getBrands().get(0);
                checkedProductBean = null;
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean product : checkedBrandBean.getProducts()) {
                    product.setSelected(false);
                }
                unlimitedBrandsSelected = false;
                changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                checkedBrandBean.setSelected(true);

                searchFilterBrandAdapter.setModelListBeans(checkedModelBean.getBrands());
                searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());
        });
        searchFilterBrandAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(1,position);
                checkedBrandBean = checkedModelBean.getBrands().get(position);
                checkedProductBean = null;
                mSelectedFilterModelMap.put(2,-1);
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean product : checkedBrandBean.getProducts()) {
                    product.setSelected(false);
                }
                unlimitedBrandsSelected = false;
                changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                searchFilterProductAdapter.setModelListBeans(checkedBrandBean.getProducts());

                if (checkedBrandBean.getBrandId() == 0) {
                    tvUnlimitedBrands_menu2.setVisibility(View.VISIBLE);
                    tvHotModel_menu2.setVisibility(View.VISIBLE);
                }
                else {
                    tvUnlimitedBrands_menu2.setVisibility(View.GONE);
                    tvHotModel_menu2.setVisibility(View.GONE);
                }
        });
        searchFilterProductAdapter.setItemCkeckedListener(position -> {
                mSelectedFilterModelMap.put(2,position);
                checkedProductBean = position == -1 ? null : checkedBrandBean.getProducts().get(position);
                if(unlimitedBrandsSelected) {
                    unlimitedBrandsSelected = false;
                    changeUnlimitedBrandsState(tvUnlimitedBrands_menu2);
                }
        });

        reset_menu2.setOnClickListener(view -> {
            mSelectedFilterModelMap.put(2,-1);
            // Besides the pick index, this reset also clears the product bean.
            checkedProductBean = null;
            searchFilterProductAdapter.resetCheckState();
        });
        // Confirm fills missing picks with 0, applies the working copy, resolves the beans, sets
        // hspid as the drawer confirm does, and then forces a page-1 reload.
        confirm_menu2.setOnClickListener(view -> {
            if(mSelectedFilterModelMap.get(0) == -1)
                mSelectedFilterModelMap.put(0,0);
            if(mSelectedFilterModelMap.get(1) == -1)
                mSelectedFilterModelMap.put(1,0);

            mTopFilterDialog.setVisibility(View.GONE);

            setTmpFilterMapReal();
            checkedModelBean = modelListBeans.get(mSelectedFilterModelMap.get(0));
            checkedBrandBean = checkedModelBean.getBrands().get(mSelectedFilterModelMap.get(1));
            if(mSelectedFilterModelMap.get(2) != -1){
                checkedProductBean = checkedBrandBean.getProducts().get(mSelectedFilterModelMap.get(2));
                //更新filterBean
                if(checkedProductBean.getHsproductid() != 0)
                    mFilterBean.setHspid(checkedProductBean.getHsproductid() + "");
                else
                    mFilterBean.setHspid("");
            }
            else
                mFilterBean.setHspid("");

            commitScreeninList(true,true,false);

        });

        return  filterModelView;
    }


    /**
     * Builds the pop-over for one group: a two-column value list capped at a third of the screen
     * height, a reset button (labelled "关闭", with single choice, for the search-type group) and a
     * confirm button.
     */
    private View createTopFilterNomalView(ProducListSearchEntity.ScreeningBean firItem, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> seledtFilterMapCopy) {
        View popview = getLayoutInflater().inflate(R.layout.dialog_product_search_top_filter, mTopFilterDialog, false);
        RecyclerView rv = (RecyclerView) popview.findViewById(R.id.list);
        TextView reset = (TextView) popview.findViewById(R.id.reset);
        TextView confirm = (TextView) popview.findViewById(R.id.confirm);
        //浮层最大高度为屏幕高度的1/3
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cap in pixels, for example 800 on a 2400-pixel-high display.
        int mm = dm.heightPixels/3;

        rv.setLayoutManager(new GridLayoutManager(context,2, GridLayoutManager.VERTICAL,false));

        rv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int maxHeight = mm;
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            int height = rv.getHeight() < maxHeight ? rv.getHeight() : maxHeight;
            // set only on a change: a new layout pass would call this listener again
            if (layoutParams.height != height) {
                layoutParams.height = height;
                rv.setLayoutParams(layoutParams);
            }
        });

        TopFilterDialogListAdapter trAdapter = new TopFilterDialogListAdapter();
        rv.setAdapter(trAdapter);
        rv.setNestedScrollingEnabled(false);
        reset.setTag(firItem.getName());
        if (SEARCH_TYPE_KEY.equals(firItem.getName())) {
            trAdapter.setRadio(true);
            reset.setText("关闭");
        }
        trAdapter.setCategoryKey(firItem.getName(), seledtFilterMapCopy);
        trAdapter.setData(firItem.getValue());
        //筛选浮层重置和关闭浮层操作
        reset.setOnClickListener(v -> {

            Object o = v.getTag();
            // For the search-type group, closing puts the current search type back as the only
            // pick in the working copy and then closes, applying nothing.
            if (reset.getText().equals("关闭")) {
                if (firItem.getName().equals(SEARCH_TYPE_KEY) && seledtFilterMapCopy.size() > 0) {
                    Iterator<String> iterator = seledtFilterMapCopy.keySet().iterator();
                    seledtFilterMapCopy.remove(iterator.hasNext() ? iterator.next() : "");
                    for (ProducListSearchEntity.ScreeningBean.ValueBean item : firItem.getValue()) {
                        if (item.getId().equals(mSearchType)) {
                            seledtFilterMapCopy.put(item.getId(), item);
                            break;
                        }
                    }
                }
                dismissTopFilterDialog();
            } else {
                // Other groups clear their working-copy group by the title held in the view tag
                // and refresh labels from the working copy; the pop-over stays open.
                if (o instanceof String) {
                    String key = (String) o;
                    mTmpSelectedFilterConditionMap.get(key).clear();
                    notifyScreeningAdatpeDataSetChanged(true,true);
                }
            }
        });
        // Applies the working copy and takes the search-type pick into the bean. Labels are
        // refreshed here only when the type is unchanged, because a switch resets state in
        // isSearchTypeChanged; the commit then reloads when the type changed or the slots differ.
        confirm.setOnClickListener(v -> {
            mTopFilterDialog.setVisibility(View.GONE);
            //重新绑定原map
            setTmpFilterMapReal();

            if (firItem.getName().equals(SEARCH_TYPE_KEY) && seledtFilterMapCopy.size() > 0) {
                Iterator<String> iterator = seledtFilterMapCopy.keySet().iterator();
                if (iterator.hasNext()) {
                    String id = iterator.next();
                    mFilterBean.setSearchType(id);
                }
            }

            boolean searchTypeChg = isSearchTypeChanged();
            if(!searchTypeChg)
                notifyScreeningAdatpeDataSetChanged(true, false);

            commitScreeninList(searchTypeChg, true, false);
        });
        return popview;
    }

    /**
     * Finds the drawer views and wires the search-type grid, the filter group list, the price
     * fields, the drawer reset and confirm buttons, and the second drawer.
     */
    private void findProductSearchMenu() {
        mLlClassify = (LinearLayout) findViewById(R.id.ll_classify);
        mTvClassifyTitle = (TextView) findViewById(R.id.tv_classify_title);
        mClassifyList = (RecyclerView) findViewById(R.id.rv_classify);
        mClassifyAdapter = new CategoryDetailAdapter();
        // Picking a search type checks for a type switch and then commits. Picks in the drawer
        // groups are committed only when the drawer closes.
        mClassifyAdapter.setItemClickListener(view ->  commitScreeninList(isSearchTypeChanged(),true,false));
        mClassifyList.setAdapter(mClassifyAdapter);
        mDialogRecyclerView = (RecyclerView) findViewById(R.id.filter_list);
        mDrawerRecyclerAdapter = new FilterAdapter();
        mDialogRecyclerView.setAdapter(mDrawerRecyclerAdapter);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);

        mTvClassifyTitle.setText(SEARCH_TYPE_KEY);
        mClassifyList.setLayoutManager(new GridLayoutManager(BaseViewSearchNewListActivity.this, 3));
        mDialogRecyclerView.setLayoutManager(new LinearLayoutManager(BaseViewSearchNewListActivity.this, LinearLayoutManager.VERTICAL, false));

        TextView reset = (TextView) findViewById(R.id.reset);
        TextView confirm = (TextView) findViewById(R.id.confirm);
        mLowestPriceEdit = (EditText) findViewById(R.id.lowest);

        mHighestPriceEdit = (EditText) findViewById(R.id.highest);

        llCateTitle = (LinearLayout) findViewById(R.id.llCateTitle);
        llRecommendCate = (LinearLayout) findViewById(R.id.llRecommendCate);
        checkedCate = (TextView) findViewById(R.id.checkedCate);
        llCateNormal = (LinearLayout) findViewById(R.id.ll_cate_normal);
        llCateModel = (LinearLayout) findViewById(R.id.ll_cate_model);
        llCateModelTitle = (LinearLayout) findViewById(R.id.llCateModelTitle);
        tvCateModelChose = (TextView) findViewById(R.id.tvCateModelChose);
        llCateModelChecked = (LinearLayout) findViewById(R.id.llCateModelChecked);
        tvCateModelChecked = (TextView) findViewById(R.id.tvCateModelChecked);

        ll_right2 = (LinearLayout) findViewById(R.id.ll_right2);
        tvTitleMenu2 = (TextView) findViewById(R.id.title_menu2);
        ivBackMenu2 = (ImageView) findViewById(R.id.backmenu2);
        rvMenu2 = (RecyclerView) findViewById(R.id.rvmenu2);
        rvMenu2.setLayoutManager(new LinearLayoutManager(BaseViewSearchNewListActivity.this, LinearLayoutManager.VERTICAL, false));


        rl_cate_model_menu2 = (RelativeLayout) findViewById(R.id.rl_cate_model_menu2);
        rvCategory_menu2 = (RecyclerView)findViewById(R.id.rv_category_menu2);
        rvBrand_menu2 = (RecyclerView)findViewById(R.id.rv_brand_menu2);
        rvProduct_menu2 = (RecyclerView)findViewById(R.id.rv_product_menu2);
        reset_menu2 = (TextView)findViewById(R.id.reset_menu2);
        confirm_menu2 = (TextView)findViewById(R.id.confirm_menu2);
        tvUnlimitedBrands_menu2 = (TextView)findViewById(R.id.tv_Unlimited_brands_menu2);
        tvHotModel_menu2 = (TextView)findViewById(R.id.tv_hot_model_menu2);

        ivBackMenu2.setOnClickListener(view -> mDrawerLayout.closeDrawer(ll_right2));

        // Touching the group list hides the keyboard; returning false lets the list still scroll.
        mDialogRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mLowestPriceEdit.getWindowToken(), 0);
                return false;
            }
        });
        // Reset clears the prices and every group except the search-type group and drops the
        // category. For type "3" it also clears the model picks and hspid. Nothing is requested
        // until the drawer closes.
        reset.setOnClickListener(v -> {
            mLowestPriceEdit.setText("");
            mHighestPriceEdit.setText("");
            for (Map.Entry<String, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean>> item : mSelectedFilterConditionMap.entrySet()) {
                if (!item.getKey().equals(SEARCH_TYPE_KEY))
                    item.getValue().clear();

            }
            changeRecommendCateStats(-1, "");
            notifyScreeningAdatpeDataSetChanged(true, false);

            if("3".equals(mSearchType)&&
                    modelListBeans != null && mSelectedFilterModelMap != null){
                mSelectedFilterModelMap.put(0,-1);
                mSelectedFilterModelMap.put(1,-1);
                mSelectedFilterModelMap.put(2,-1);
                checkedModelBean = null;
                mFilterBean.setHspid("");

                notifyModelViewDataSetDataChanged();
            }
        });

        confirm.setOnClickListener(v -> {
            String lowestStr = mLowestPriceEdit.getText().toString();//最低价格输入框
            String highestStr = mHighestPriceEdit.getText().toString();//最高价格输入框

            // Exactly one filled price shows a prompt and keeps the drawer open. Closing the
            // drawer triggers the commit in the drawer listener.
            if (!TextUtils.isEmpty(lowestStr) && TextUtils.isEmpty(highestStr)) {
                CustomMsgDialog.showToastDilaog(context, "请输入最高价");
                return;
            } else if (TextUtils.isEmpty(lowestStr) && !TextUtils.isEmpty(highestStr)) {
                CustomMsgDialog.showToastDilaog(context, "请输入最低价");
                return;
            }


            mDrawerLayout.closeDrawer(ll_right,true);
        });

    }

    /**
     * After a type switch, the views are inflated again, a "筛选" entry that opens the filter drawer
     * is appended, and the flag is cleared. Otherwise the existing children are reused by index,
     * so the entry count must not grow.
     */
    protected void updateTopSortView(ArrayList<ProducListSearchEntity.SortBean> sortBeanList) {
        ArrayList<ProducListSearchEntity.SortBean> showBeanList = new ArrayList<>();
        if (sortBeanList != null && sortBeanList.size() > 0)
            showBeanList.addAll(sortBeanList);

        if (mIsSearchTypeChanged) {
            mLLTopSort.removeAllViews();
        }

        for (int i = 0; i < showBeanList.size(); ++i) {

            View root;
            if (mIsSearchTypeChanged) {
                root = LayoutInflater.from(context).inflate(R.layout.item_pro_search_sort, mLLTopSort, false);
                mLLTopSort.addView(root);
            } else {
                root = mLLTopSort.getChildAt(i);
            }

            TextView textView =root.findViewById(R.id.tv_sort_name);
            ImageView imageView= root.findViewById(R.id.iv_sort_flag);

            ProducListSearchEntity.SortBean info = sortBeanList.get(i);
            if (info != null && info.getItem() != null && info.getItem().size() > 0) {
                ProducListSearchEntity.SortBean.ItemBean sub = info.getItem().get(0);
                //当前排序方式对应的项都标为选中，显示最后一个匹配项
                for (ProducListSearchEntity.SortBean.ItemBean item : info.getItem()) {
                    // Every choice with the current sort id is marked selected and the last match
                    // is shown; with no match, the first choice is shown.
                    if (item.getId() == SORT_MODE) {
                        item.setSelected(true);
                        sub = item;
                    }
                }
                ProducListSearchEntity.SortBean.ItemBean current = sub;

                // Several choices show a drop-down arrow. A single choice with two or more orders
                // shows a direction icon chosen by whether SORT_ORDER equals its first order.
                if (info.getItem().size() > 1) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(sub.isSelected() ? R.mipmap.sort_red_bottom : R.mipmap.sort_down_pro);
                } else {
                    if (sub.getOrder() != null && sub.getOrder().size() > 1) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(sub.isSelected() ? (SORT_ORDER == sub.getOrder().get(0) ? R.mipmap.sort_down_up_red : R.mipmap.sort_up_down_red) : R.mipmap.sort_nomare);
                    }
                }

                textView.setText(sub.getName());
                textView.setSelected(sub.isSelected());

                Object o = root.getTag();
                // The view tag holds the index of the next order to use, starting at 0.
                root.setTag(o == null ? Integer.valueOf(0) : o);
                root.setOnClickListener(v -> {
                    dismissTopFilterDialog();
                    if (info.getItem().size() > 1) {
                        createSynthesizeDialog(info.getItem(), imageView);
                        return;
                    }
                    // A selected single-order entry ignores taps. Otherwise the tag cycles through
                    // the orders, so [1,2] gives 1, then 2, then wraps to 1. The selected state
                    // flips on each tap before the reload.
                    if (!current.isSelected() || current.getOrder().size() != 1) {
                        int tag = (Integer) root.getTag();
                        SORT_MODE = current.getId();
                        if (tag + 1 > current.getOrder().size()) {
                            tag = 0;
                        }
                        SORT_ORDER = current.getOrder().get(tag);
                        root.setTag(tag + 1);
                        current.setSelected(!current.isSelected());

                        textView.setSelected(current.isSelected());
                        changeSortMode(SORT_MODE);
                    }
                });
            }
        }
        if (mIsSearchTypeChanged) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_pro_search_sort, mLLTopSort, false);
            ((TextView)root.findViewById(R.id.tv_sort_name)).setText("筛选");
            root.setOnClickListener(v -> mDrawerLayout.openDrawer(ll_right));
            mLLTopSort.addView(root);
        }
        mIsSearchTypeChanged =false;

    }

    @Subscribe
    public void onPostEvent(BusEvent event) {

        // For bus action 10049, the flipper jumps to the saved hint index.
        if (event.getAction() == 10049) {
            mVfSearch.setDisplayedChild(PreferencesProcess.getInt("search_key_index", 0));
        }

    }

    public void setDisplayStyle(int displayStyle) {
        mDisplayStyle = displayStyle;
    }

    public void setAllPageCount(int mAllPageCount) {
        this.mAllPageCount = mAllPageCount;
    }

    //把顶部AppBarLayout恢复到展开位置
    private void setCoordinatorToTop() {
        // Only an AppBarLayout.Behavior with a non-zero offset is reset.
        AppBarLayout toolbarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) toolbarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
    }


    /**
     * Product list adapter with view type 1 for list rows and 2 for grid cells. For search type
     * "3", it keeps the compare picks in step with a cookie.
     */
    private class SearchListAdapter extends RecyclerViewAdapterCommon<ProducListSearchEntity.ProductBean.PorductListEntity> {


        /**
         * Ids picked for comparison, kept in pick order, which getSelectedItems follows.
         */
        private LinkedHashMap<String, Integer> selectedIds = new LinkedHashMap<>();
        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, final ProducListSearchEntity.ProductBean.PorductListEntity item, int position) {
            // Skips binding once the activity is no longer alive.
            if (!isAlive()) {
                return;
            }
            // Only the first list row shows the top line.
            if (determineViewType(position) == 1 && position == 0) {
                if (position == 0) {
                    holder.getComponentView(R.id.topline).setVisibility(View.VISIBLE);
                } else {
                    holder.getComponentView(R.id.topline).setVisibility(View.GONE);
                }
            }

            ImageView iamgeView = (ImageView) holder.getComponentView(R.id.product_image);
            ImageView imageViewPromotion = (ImageView) holder.getComponentView(R.id.product_promotion_image);
            TextView textView = (TextView) holder.getComponentView(R.id.product_name);
            TextView textViewState = (TextView) holder.getComponentView(R.id.tv_product_status);

            TextView evaluate = (TextView) holder.getComponentView(R.id.evaluate);
            TextView consult = (TextView) holder.getComponentView(R.id.consult);
            TextView isAppPrice = (TextView) holder.getComponentView(R.id.tv_isAppPrice);
            LinearLayout llRank = (LinearLayout) holder.getComponentView(R.id.llRank);
            TextView rank = (TextView) holder.getComponentView(R.id.rank);
            //价格标签
            FlowLayout titleAndPriceTagLayout = (FlowLayout) holder.getComponentView(R.id.list_price_and_tag);
            FlowLayout listPriceTagLayout = (FlowLayout) holder.getComponentView(R.id.list_discount_tag);

            // A name tag is drawn as an outlined red label over its own characters before the
            // name. Otherwise a promotion image, when set, is loaded and put in place of an
            // "image" prefix.
            if (!Tools.isEmpty(item.getNameTag())) {
                final SpannableString spannableString = new SpannableString(item.getNameTag() + item.getName());
                int length = item.getNameTag().length();
                spannableString.setSpan(new StrokeBackgroundSpan(context, 10F, 5F, 5F, 1F,
                        getResources().getColor(R.color.es_red1), 0.5F, 8F), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                textView.setText(spannableString);
            } else {
                if (Tools.isEmpty(item.getPromotionImage())) {
                    textView.setText(item.getName());
                } else {
                    // The image arrives asynchronously, and the name text is only replaced once
                    // the drawable is ready.
                    Glide.with(context).load(item.getPromotionImage()).into(new AsynImageUtil.SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            final SpannableString spannableString = new SpannableString("image " + item.getName());
                            // The image is sized to twice the text size by the text size (84 by 42
                            // pixels for 42-pixel text) and spans the five characters of "image".
                            int w = (int) textView.getTextSize();
                            resource.setBounds(0, 0, 2 * w, w);
                            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(resource);
                            spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_MARK_MARK);
                            textView.setText(spannableString);
                        }
                    });
                }
            }

            AsynImageUtil.display(item.getImagePath(), iamgeView, R.mipmap.default_log);

            // Badge side is 32% of half the screen width in the grid (1080 gives 172), or 26% of
            // the image view's measured width in the list.
            if (!Tools.isEmpty(item.getPromotionImage2())) {
                imageViewPromotion.setVisibility(View.VISIBLE);
                int imageWidth = (int) ((getLayoutMode() == RecyclerViewAdapterCommon.MODE_LAYOUT_GRID ? (mScreenWidth / 2) * 0.32 : iamgeView.getMeasuredWidth() * 0.26));
                ViewGroup.LayoutParams params = imageViewPromotion.getLayoutParams();
                params.width = imageWidth;
                params.height = imageWidth;
                AsynImageUtil.display(item.getPromotionImage2(), imageViewPromotion);
            } else {
                imageViewPromotion.setVisibility(View.GONE);
            }
            if (item.getProductStatus() != null && !Tools.isEmpty(item.getProductStatus().getText())) {
                // The alpha is scaled to 0-255 and prefixed as two hex digits in front of the colour
                // without its "#".
                String alpha = JiujiTools.intToHex((int) (item.getProductStatus().getAlpha() * 255.0));
                // An alpha of 0.5 gives 127, whose hex digits go in front of the colour digits; a
                // one-digit result is padded with a leading 0.
                String color = "#" + (alpha.length() < 2 ? "0" + alpha : alpha);
                textViewState.setVisibility(View.VISIBLE);
                textViewState.setBackgroundColor(Color.parseColor(color + item.getProductStatus().getColor().replace("#", "")));
                textViewState.setText(item.getProductStatus().getText());
            } else {
                textViewState.setVisibility(View.GONE);
            }
            setProductPriceAndTag(titleAndPriceTagLayout,item);
            listPriceTagLayout.removeAllViews();
            // Items with discount tags return here after showing them, so the views below are
            // bound only for items without discount tags.
            if(item.getDiscountTags() != null && item.getDiscountTags().size() > 0){
                listPriceTagLayout.setVisibility(View.VISIBLE);
                JiujiUITools.addPriceTag(context,item.getDiscountTags(), listPriceTagLayout,-2 );
                return;
            }
            listPriceTagLayout.setVisibility(View.GONE);
            TextView tvModelPhone = (TextView) holder.getComponentView(R.id.by_stage);
            final TextView tvProductDescribe = (TextView) holder.getComponentView(R.id.stage_info);
            // Tags become gray pill labels. An app-price badge, when flagged, is added in front of
            // them, and tapping the tag row opens the product detail.
            List<String> list = item.getTag();
            final LinearLayout productTagLayout = (LinearLayout) holder.getComponentView(R.id.product_tag);
            //判断产品标签是否展示
            if (list != null && list.size() > 0) {
                productTagLayout.setVisibility(View.VISIBLE);
                productTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoutersUtil.showProductDetail(context, item.getPpid(), item.getImagePath(), item.getName(), item.getPrice(), item.getProfile());
                    }
                });
                productTagLayout.removeAllViews();
                for (String s : list) {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_tag, null);
                    TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                    int bGcolor = Color.parseColor("#f5f5f5");
                    int stroke = Color.parseColor("#f5f5f5");
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(stroke);
                    gradientDrawable.setCornerRadius(100);
                    gradientDrawable.setStroke(1, bGcolor);
                    tvTag.setBackground(gradientDrawable);
                    tvTag.setText(s);
                    productTagLayout.addView(view);
                }
                if (item.isHasAppPrice()) {
                    isAppPrice.setVisibility(View.VISIBLE);
                    int bGcolor1 = Color.parseColor("#F9D5D5");
                    GradientDrawable gradientDrawable1 = new GradientDrawable();
                    gradientDrawable1.setColor(bGcolor1);
                    gradientDrawable1.setCornerRadius(5);
                    isAppPrice.setBackground(gradientDrawable1);
                    isAppPrice.setOnClickListener(onclick -> RoutersUtil.showProductDetail(context, item.getPpid(), item.getImagePath(), item.getName(), item.getPrice(), item.getProfile()));
                    productTagLayout.addView(isAppPrice, 0);
                }
            } else {
                productTagLayout.setVisibility(View.GONE);
            }
            // The installment line appears only for search type "1".
            if (!TextUtils.isEmpty(item.getInstallment()) && "1".equals(mSearchType)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(UITools.dip2px(mContext, 100));
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.es_red1));
                tvModelPhone.setBackgroundDrawable(gradientDrawable);
                tvModelPhone.setTextColor(mContext.getResources().getColor(R.color.es_w));
                tvModelPhone.setTextColor(mContext.getResources().getColor(R.color.es_red1));
                tvModelPhone.setBackground(mContext.getResources().getDrawable(R.drawable.cornerbg_red));
                tvModelPhone.setVisibility(View.VISIBLE);
                tvProductDescribe.setVisibility(View.VISIBLE);
                tvProductDescribe.setText(item.getInstallment());
            } else {
                tvModelPhone.setVisibility(View.GONE);
                tvProductDescribe.setVisibility(View.GONE);
            }
            if(item.getRankBean()!=null&&item.getRankBean().isHas()){
                llRank.setVisibility(View.VISIBLE);
                rank.setText(item.getRankBean().getText());
                llRank.setOnClickListener(onclick -> new MDRouters.Builder().build(item.getRankBean().getLink()).create(context).go());
            } else {
                llRank.setVisibility(View.GONE);
            }

            TextView tv_stockName = (TextView) holder.getComponentView(R.id.tv_stock_name);
            TextView ershou = (TextView) holder.getComponentView(R.id.ershou);
            TextView bargain = (TextView) holder.getComponentView(R.id.bargain);
            CheckedTextView btnContrast = (CheckedTextView) holder.getComponentView(R.id.btn_contrast);

            if (Tools.isEmpty(item.getStockName())) {
                tv_stockName.setVisibility(View.GONE);
            } else {
                tv_stockName.setVisibility(View.VISIBLE);
                tv_stockName.setText("库存位置：" + item.getStockName());
            }
            setOtherTypeTag(bargain, ershou, item);
            btnContrast.setChecked(item.isChecked());
            btnContrast.setText(item.isChecked() ? "取消" : "对比");
            // The compare button appears only for type "3" items that are not sold.
            if ("3".equals(mSearchType) && !item.isSoldFlag()) {
                btnContrast.setVisibility(View.VISIBLE);
            } else
                btnContrast.setVisibility(View.GONE);
            // In the grid, type "3" stacks the tags vertically and centres the hook; other types
            // lay the tags out horizontally with the hook on the right.
            if (getLayoutMode() == RecyclerViewAdapterCommon.MODE_LAYOUT_GRID) {
                View agreeImage = holder.getComponentView(R.id.btn_contrast_hook);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agreeImage.getLayoutParams();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bargain.getLayoutParams();
                if ("3".equals(mSearchType)) {
                    ((LinearLayout) bargain.getParent()).setOrientation(LinearLayout.VERTICAL);  //设置布局的方向为垂直
                    //设置间距
                    params.rightMargin = 0;
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    params.rightMargin = UITools.dip2px(context, 10);
                    ((LinearLayout) bargain.getParent()).setOrientation(LinearLayout.HORIZONTAL);  //设置布局的方向为水平
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                agreeImage.setLayoutParams(layoutParams);
                bargain.setLayoutParams(params);
            }
            // The comment count appears only for type "1", and a count of "0" shows the
            // no-comments text.
            evaluate.setVisibility(View.VISIBLE);

            if (!"1".equals(mSearchType)) {
                evaluate.setVisibility(View.GONE);
            }
            if (item.getCommentCount().equals("0")) {
                evaluate.setText("暂无评论");
            } else {
                evaluate.setText(String.format(getResources().getString(R.string.evaluate), item.getCommentCount()));
            }

            // A praise rate without "%" gets one appended, so "98" shows as 好评率98%.
            if (Tools.isEmpty(item.getPraiseRate())) {
                consult.setVisibility(View.GONE);
            } else {
                consult.setVisibility(View.VISIBLE);
                if (!item.getPraiseRate().contains("%")) {
                    consult.setText("好评率" + item.getPraiseRate() + "%");
                } else {
                    consult.setText("好评率" + item.getPraiseRate());
                }
            }
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, final ProducListSearchEntity.ProductBean.PorductListEntity item, int position) {
            // A row tap opens the item's URL. For type "1" it also passes the name with its tags,
            // the image and the price.
            holder.setOnItemClickListener(v -> {
                Bundle bundle = new Bundle();
                if ("1".equals(mSearchType)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String keywords : item.getTag()) {
                        stringBuilder.append(" ");
                        stringBuilder.append(keywords);
                    }
                    bundle.putString("product_name", item.getName() + stringBuilder.toString());
                    bundle.putString("product_image", item.getImagePath());
                    bundle.putString("product_price", item.getPrice());

                }

                new MDRouters.Builder().build(item.getUrl()).bind(bundle).create(context).go();
            });


            // The compare button toggles the pick, updates the id map, rewrites the cookie and
            // refreshes the counter.
            holder.getComponentView(R.id.btn_contrast).setOnClickListener(v -> {
                item.setChecked(!item.isChecked());
                CheckedTextView checkedView = (CheckedTextView) v;
                checkedView.setChecked(item.isChecked());
                checkedView.setText(item.isChecked() ? "取消" : "对比");
                if (item.isChecked()) {
                    // The value is the pick count at that moment; order comes from the map itself.
                    selectedIds.put(item.getId(), selectedIds.size());
                } else {
                    selectedIds.remove(item.getId());
                }

                // The cookie carries the same comma list that getContrastIds reads back in
                // setData.
                Tools.setCookie(context, ".shop.example", "contrast_lpids=" + getSelectedItems());
                changeContrastLayout(selectedIds.size());
            });

        }



        /**
         * Joins ids with commas, so a, b, c gives "a,b,c"; no picks give "".
         */
        public String getSelectedItems() {
            Iterator<Map.Entry<String, Integer>> iterator = selectedIds.entrySet().iterator();
            int index = 0;
            String paramStr = "";
            while (iterator.hasNext()) {
                paramStr += iterator.next().getKey();
                if (index++ != selectedIds.size() - 1)
                    paramStr += ",";
            }

            return paramStr;
        }

        @Override
        protected void partialRefresh(RecyclerViewHolderCommon holder, ProducListSearchEntity.ProductBean.PorductListEntity item, int position, List<Object> payloads) {

        }

        @Override
        protected void preSetUp() {
            // Layout keys 1 and 2 match determineViewType.
            this.putLayoutResIntoMap(1, R.layout.item_product_search_list_linear);
            this.putLayoutResIntoMap(2, R.layout.item_product_search_list_grid);
        }


        /**
         * Each rebind hides the compare bar, reloads picks from the cookie and marks the items.
         * The bar shows again when any pick exists.
         */
        @Override
        public void setData(ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> datas) {
            mLayoutContrast.setVisibility(View.GONE);
            getContrastIds();
            setContrastIds(datas);
            super.setData(datas);
        }

        /**
         * Adds the price view first. After it is laid out, the hint tags are added, sized to its
         * measured height.
         */
        private void setProductPriceAndTag(FlowLayout priceAndTagLayout,ProducListSearchEntity.ProductBean.PorductListEntity item){
            priceAndTagLayout.removeAllViews();
            //价格item
            View itemPriceView = LayoutInflater.from(mContext).inflate(R.layout.item_product_list_price_area,priceAndTagLayout,false);
            setProductPriceArea(itemPriceView,item);
            priceAndTagLayout.addView(itemPriceView);

            if (item.getHintTags() != null && item.getHintTags().size() > 0) {
                //价格区域测量完成后，按其高度添加标签
                itemPriceView.post(() -> {
                    int priceViewHeight = itemPriceView.getMeasuredHeight();
                    JiujiUITools.addPriceTag(context, item.getHintTags(), priceAndTagLayout, priceViewHeight);
                });
            }
        }
        //设置价格区域信息
        private void setProductPriceArea(View priceView,ProducListSearchEntity.ProductBean.PorductListEntity item){
            // With a special-price entry, the special price shows only for a signed-in user, on a
            // flagged entry, with a price above 0 and an area price other than the placeholder
            // value; otherwise the area price shows. Without the entry, the item's own price text
            // shows.
            TextView price = priceView.findViewById(R.id.product_price);
            ImageView img_black_price =  priceView.findViewById(R.id.img_black_price);
             //价格区域
            if(item.getSpaciaPriceEntity() != null) {
                img_black_price.setVisibility(View.VISIBLE);
                SpaciaPriceEntity spaciaPriceEntity = item.getSpaciaPriceEntity();
                String areaPriceStr = spaciaPriceEntity.getAreaPrice();
                boolean isSpecial = !Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId()) &&
                        spaciaPriceEntity.isIsSetSpecial() && Float.valueOf(spaciaPriceEntity.getSpecialPrice()) > 0&&
                        JiujiTools.parsePriceToDouble(areaPriceStr) != 1234567.00;
                String finalPrice = isSpecial ? spaciaPriceEntity.getSpecialPrice() : spaciaPriceEntity.getAreaPrice();
                //特供类型
                if (isSpecial){
                    img_black_price.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(spaciaPriceEntity.getListImg(), img_black_price);
                }else {
                    img_black_price.setVisibility(View.GONE);
                }
                setProductPriceText(price,finalPrice,finalPrice);
            }else{
                setProductPriceText(price,item.getPrice(),item.getPriceText());
                img_black_price.setVisibility(View.GONE);
            }
        }
        private void setProductPriceText(TextView price,String priceStr,String priceTextStr){
            // The placeholder value shows a fixed bold label at the font14 size. Any other price
            // shows "¥" plus the text at font16, with "¥" at 12sp.
            if (JiujiTools.parsePriceToDouble(priceStr) == 1234567.00) {
                SpannableString spannableString = new SpannableString("¥待发布");
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price.setText(spannableString);
                price.setTextSize(UITools.getXmlDef(context, R.dimen.es_font14));
            }else {
                    String priceStr1 = "¥" + priceTextStr;
                    SpannableString pricespan = new SpannableString(priceStr1);

                    pricespan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // A "/天起" suffix keeps its last three characters at 12sp in gray and bolds the
                    // rest; in "¥3/天起" those three are "/天起".
                    if (priceStr1.contains("/天起")) {
                        pricespan.setSpan(new AbsoluteSizeSpan(12, true), priceStr1.length() - 3, priceStr1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        pricespan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_b)), priceStr1.length() - 3, priceStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pricespan.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr1.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        pricespan.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    price.setText(pricespan);
                    price.setTextSize(UITools.getXmlDef(context, R.dimen.es_font16));
            }
        }
        //设置新品、优品、良品标签
        private void setOtherTypeTag(TextView otherTag1,TextView otherTag2,ProducListSearchEntity.ProductBean.PorductListEntity item){
            //新品、优品、良品
            LinkedHashMap<String, ProducListSearchEntity.ProductBean.PorductListEntity.ProTagBean> otherTypeTagMap = new LinkedHashMap<>();
            // Each tag is skipped for the search type it represents and needs a price. Of 新品, 优品
            // and 良品 in that order, the first two fill the two views, so type "1" with all three
            // shows 优品 and 良品.
            if (!"1".equals(mSearchType) && item.getNewProduct() != null && !TextUtils.isEmpty(item.getNewProduct().getPrice())) {
                otherTypeTagMap.put("新品", item.getNewProduct());
            }
            if (!"2".equals(mSearchType) && item.getBargain() != null && !TextUtils.isEmpty(item.getBargain().getPrice())) {
                otherTypeTagMap.put("优品", item.getBargain());
            }
            if (!"3".equals(mSearchType) && item.getSecondHand() != null && !TextUtils.isEmpty(item.getSecondHand().getPrice())) {
                otherTypeTagMap.put("良品", item.getSecondHand());
            }
            if(otherTypeTagMap.size() >= 1){
                int tagIndex = 0;
                for (Map.Entry<String, ProducListSearchEntity.ProductBean.PorductListEntity.ProTagBean> item1 : otherTypeTagMap.entrySet()) {
                    if (tagIndex == 0) {
                        addOtherTypeTag(otherTag1,item1.getKey(),item1.getValue());
                    } else if (tagIndex == 1) {
                        addOtherTypeTag(otherTag2,item1.getKey(),item1.getValue());
                    }
                    tagIndex++;
                }
                if (otherTypeTagMap.size() < 2)
                    otherTag2.setVisibility(View.GONE);
            }else{
                otherTag1.setVisibility(View.GONE);
                otherTag2.setVisibility(View.GONE);
            }
        }
        private void addOtherTypeTag(TextView otherTag,String otherTagType,ProducListSearchEntity.ProductBean.PorductListEntity.ProTagBean otherTag1) {
            otherTag.setVisibility(View.VISIBLE);
            // ".00" is stripped from the price, so 1299.00 shows as 1299.
            String priceStr = otherTag1.getPrice().replace(".00", "");
            SpannableString newTagSpan = new SpannableString(otherTagType + "¥" + priceStr);
            otherTag.setText(newTagSpan);
            otherTag.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                new MDRouters.Builder().bind(bundle).build(otherTag1.getUrl()).create(context).go();

            });
        }

        /**
         * Type "3" only. It takes the text after "contrast_lpids=", URL-decodes it, cuts it at the
         * first ";" and splits it on commas, so "contrast_lpids=a%2Cb; x=1" gives a and b.
         */
        private synchronized void getContrastIds() {
            if (!"3".equals(mSearchType)) return;
            selectedIds.clear();
            String cookiesString = Tools.getCookie(context, ".shop.example");
            if (cookiesString.contains("contrast_lpids=")) {
                String paramStr = cookiesString.substring(cookiesString.indexOf("contrast_lpids="));
                paramStr = URLDecoder.decode(paramStr.substring(paramStr.indexOf("=") + 1));
                if (!Tools.isEmpty(paramStr)) {
                    int endIndex;
                    if ((endIndex = paramStr.indexOf(";")) >= 0) {
                        paramStr = paramStr.substring(0, endIndex);
                    } else {
                        paramStr = paramStr.substring(0, paramStr.length());
                    }

                    if (!Tools.isEmpty(paramStr)) {
                        String[] ids = paramStr.split(",");
                        for (int i = 0; i < ids.length; i++) {
                            selectedIds.put(ids[i], i);
                        }
                    }
                }
            }
        }

        /**
         * Marks each item checked when its id is a pick, and updates the counter.
         */
        private void setContrastIds(List<ProducListSearchEntity.ProductBean.PorductListEntity> list) {
            if (!"3".equals(mSearchType)) return;
            for (ProducListSearchEntity.ProductBean.PorductListEntity item : list) {
                item.setChecked(selectedIds.containsKey(item.getId()));
            }
            changeContrastLayout(selectedIds.size());
        }


        @Override
        protected int determineViewType(int postion) {
            if (getLayoutMode() == RecyclerViewAdapterCommon.MODE_LAYOUT_LINEAR) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Value list of a top pop-over. It edits the working-copy group passed to setCategoryKey,
     * which has to be set before binding.
     */
    private class TopFilterDialogListAdapter extends RecyclerViewAdapterCommon<ProducListSearchEntity.ScreeningBean.ValueBean> {
        String categoryKey;
        HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> selectedConditionMap;
        boolean isRadio = false;
        int mLastIndex = -1;

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_search_top_list);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, ProducListSearchEntity.ScreeningBean.ValueBean item, int position) {
            TextView name = (TextView) holder.getComponentView(R.id.name);
            ImageView checkFlag = (ImageView) holder.getComponentView(R.id.check_flag);
            name.setText(item.getName());
            // A stored pick takes the row's current name, so labels built from stored values match
            // the list.
            if (selectedConditionMap.containsKey(item.getId())) {
                ProducListSearchEntity.ScreeningBean.ValueBean selectedItem = selectedConditionMap.get(item.getId());
                name.setTextColor(getResources().getColor(R.color.es_red1));
                selectedItem.setName(item.getName());
                checkFlag.setSelected(true);
                checkFlag.setVisibility(View.VISIBLE);
                mLastIndex = position;
            } else {
                name.setTextColor(getResources().getColor(R.color.es_b));
                checkFlag.setSelected(false);
                checkFlag.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, ProducListSearchEntity.ScreeningBean.ValueBean item, int position) {
            // Single-choice lists ignore taps on the selected row. Deselecting removes the pick.
            // Selecting may first pick the first recommended category (when none is set and the
            // group is not 品牌), drops the previous pick in single-choice mode, and stores the row
            // position used to order labels.
            holder.getRootView().setOnClickListener(v -> {
                TextView name = (TextView) holder.getComponentView(R.id.name);
                ImageView checkFlag = (ImageView) holder.getComponentView(R.id.check_flag);
                if (isRadio && checkFlag.isSelected())
                    return;
                if (checkFlag.isSelected()) {
                    name.setTextColor(getResources().getColor(R.color.es_b));
                    checkFlag.setSelected(false);
                    selectedConditionMap.remove(item.getId());
                    holder.getComponentView(R.id.check_flag).setVisibility(View.INVISIBLE);
                } else {
                    //未选分类时，选择非品牌条件默认选中第一个推荐分类
                    if (cateId == -1 && recommendCateBeans != null && recommendCateBeans.size() > 0
                            && !categoryKey.equals("品牌")) {
                        changeRecommendCateStats(recommendCateBeans.get(0).getId(), recommendCateBeans.get(0).getName());
                        // With false, only slot 0 and the start type change; nothing is requested.
                        requestScreenData(false);
                    }
                    if (isRadio) {
                        if (mLastIndex >= 0 && mLastIndex < getData().size()) {
                            selectedConditionMap.remove(getData().get(mLastIndex).getId());
                            notifyItemChanged(mLastIndex);
                        }
                    }
                    selectedConditionMap.put(item.getId(), item);
                    name.setTextColor(getResources().getColor(R.color.es_red1));
                    checkFlag.setSelected(true);
                    item.setPosationToList(position);
                    holder.getComponentView(R.id.check_flag).setVisibility(View.VISIBLE);
                }
                mLastIndex = position;
                // Labels follow the working copy while the pop-over stays open.
                notifyScreeningAdatpeDataSetChanged(false, true);
            });
        }

        void setCategoryKey(String categoryKey, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> selectedConditionMap) {
            this.categoryKey = categoryKey;
            this.selectedConditionMap = selectedConditionMap;
        }

        public void reset() {
            selectedConditionMap.clear();
            notifyDataSetChanged();
        }

        public void setRadio(boolean isRadio) {
            this.isRadio = isRadio;
        }
    }

    /**
     * Value grid used for the search-type grid and for each drawer group. It edits the map set
     * through setSelectedFilterConditionList.
     */
    private class CategoryDetailAdapter extends RecyclerViewAdapterCommon<ProducListSearchEntity.ScreeningBean.ValueBean> {
        private String condirionTitle;
        private View.OnClickListener mItemClickListener;
        private HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> selectedFilterConditionList;
        private boolean isRadio = false;
        int mLastIndex = -1;
        private boolean isSelectAll = false;
        private String filterKey = "";

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_filter_grid);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, ProducListSearchEntity.ScreeningBean.ValueBean item, int position) {
            TextView detailName = (TextView) holder.getComponentView(R.id.category_detail_name);
            detailName.setGravity(Gravity.CENTER);
            detailName.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            detailName.setText(item.getName());
            // Selected rows get the red style and become the last index used by single choice.
            if (selectedFilterConditionList != null && selectedFilterConditionList.containsKey(item.getId())) {
                detailName.setSelected(true);
                detailName.setBackgroundResource(R.drawable.bg_red_corner);
                detailName.setTextColor(getResources().getColor(R.color.es_red1));
                if (position == 0) {
                    isSelectAll = true;
                    detailName.setSelected(true);
                }
                mLastIndex = position;
            } else {
                detailName.setSelected(false);
                detailName.setBackgroundResource(R.drawable.bg_product_filter_item_normal);
                detailName.setTextColor(getResources().getColor(R.color.font_dark));
            }
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, ProducListSearchEntity.ScreeningBean.ValueBean item, int position) {
            TextView detailName = (TextView) holder.getComponentView(R.id.category_detail_name);
            detailName.setOnClickListener(v -> {
                if (isRadio && detailName.isSelected())
                    return;
                // Selecting works as in the pop-over list, except that the search-type group also
                // skips the default-category step and writes its pick into mFilterBean. Only a
                // selection calls the click listener, which commits for the search-type grid;
                // deselecting does not.
                if (!detailName.isSelected()) {
                    //未选分类时，选择非品类、非品牌条件默认选中第一个推荐分类
                    if (cateId == -1 && !condirionTitle.equals(SEARCH_TYPE_KEY)
                            && recommendCateBeans != null && recommendCateBeans.size() > 0
                            && !condirionTitle.equals("品牌")) {
                        changeRecommendCateStats(recommendCateBeans.get(0).getId(), recommendCateBeans.get(0).getName());
                        requestScreenData(false);
                    }
                    if (isRadio) {
                        if (mLastIndex >= 0 && mLastIndex < getData().size()) {
                            selectedFilterConditionList.remove(getData().get(mLastIndex).getId());
                            notifyItemChanged(mLastIndex);
                        }
                    }
                    if (condirionTitle.equals(SEARCH_TYPE_KEY)) {
                        mFilterBean.setSearchType(item.getId());
                    }
                    selectedFilterConditionList.put(item.getId(), item);
                    item.setPosationToList(position);
                    detailName.setBackgroundResource(R.drawable.bg_red_corner);
                    detailName.setTextColor(getResources().getColor(R.color.es_red1));
                    detailName.setSelected(true);
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(detailName);
                    }
                } else {
                    selectedFilterConditionList.remove(item.getId());
                    detailName.setBackgroundResource(R.drawable.bg_product_filter_item_normal);
                    detailName.setTextColor(getResources().getColor(R.color.font_dark));
                    detailName.setSelected(false);
                }
                mLastIndex = position;
            });
        }

        void setSelectedFilterConditionList(String condirionTitle, HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> selectedFilterConditionList) {
            this.condirionTitle = condirionTitle;
            this.selectedFilterConditionList = selectedFilterConditionList;
        }

        void setFilterKey(String filterKey) {
            this.filterKey = filterKey;
        }

        public void setRadio(boolean isRadio) {
            this.isRadio = isRadio;
        }

        public void setItemClickListener(View.OnClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }

    /**
     * Drawer list with one foldable group per row, each row holding its own value grid.
     */
    private class FilterAdapter extends RecyclerViewAdapterCommon<ProducListSearchEntity.ScreeningBean> {
        SparseBooleanArray filterConditionShowAll;//各筛选项是否展开全部

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_filter_list);
            filterConditionShowAll = new SparseBooleanArray();
            // Row 0 starts open; rows past 0 are recomputed on each bind.
            filterConditionShowAll.put(0, true);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, ProducListSearchEntity.ScreeningBean item, int position) {
            RecyclerView detailList = (RecyclerView) holder.getComponentView(R.id.category_detail);
            detailList.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
            CategoryDetailAdapter detailAdapter = new CategoryDetailAdapter();
            HashMap<String, ProducListSearchEntity.ScreeningBean.ValueBean> selectedMap = getSeledtFilterMap(item.getName());
            //有已选条件的项默认展开
            if (selectedMap != null && selectedMap.size() > 0 && position != 0) {
                // On each bind, rows past 0 open when their group has picks and fold otherwise.
                filterConditionShowAll.put(position, true);
            } else if (position != 0) {
                filterConditionShowAll.put(position, false);
            }
            detailAdapter.setSelectedFilterConditionList(item.getName(), selectedMap);
            detailAdapter.setFilterKey(item.getName());
            // An open group passes its full value count, and a folded one passes 0.
            if (filterConditionShowAll.get(position)) {
                detailAdapter.setShowingItemCount(item.getValue().size());
            } else {
                detailAdapter.setShowingItemCount(0);
            }
            // The price group row is hidden, because prices come from the two fields.
            if (!item.getName().equals("价格")) {
                detailAdapter.setData(item.getValue());
                holder.getRootView().setVisibility(View.VISIBLE);
            } else {
                holder.getRootView().setVisibility(View.GONE);
            }
            detailList.setAdapter(detailAdapter);
            ((TextView) holder.getComponentView(R.id.category)).setText(item.getName());
            LinearLayout allLayout = (LinearLayout) holder.getComponentView(R.id.all);
            TextView folderText = (TextView) holder.getComponentView(R.id.tv_folder);
            ImageView allFlag = (ImageView) holder.getComponentView(R.id.all_flag);
            if (item.getValue().size() < 1) {
                allLayout.setVisibility(View.INVISIBLE);
            } else {
                allLayout.setVisibility(View.VISIBLE);
            }
            if (filterConditionShowAll.get(position)) {
                folderText.setText("收起");
                allFlag.setSelected(true);
                allFlag.setImageResource(R.mipmap.icon_arrow_up_gray);
            } else {
                folderText.setText("全部");
                allFlag.setSelected(false);
                allFlag.setImageResource(R.mipmap.icon_arrow_down_gray);
            }
            // The toggle flips the arrow, the shown count and the stored state. Folding deletes
            // the entry, which then reads as folded.
            allLayout.setOnClickListener(v -> {
                allFlag.setSelected(!allFlag.isSelected());
                if (allFlag.isSelected()) {
                    folderText.setText("收起");
                    detailAdapter.setShowingItemCount(item.getValue().size());
                    allFlag.setImageResource(R.mipmap.icon_arrow_up_gray);
                    filterConditionShowAll.put(position, true);
                } else {
                    folderText.setText("全部");
                    detailAdapter.setShowingItemCount(0);
                    filterConditionShowAll.delete(position);
                    allFlag.setImageResource(R.mipmap.icon_arrow_down_gray);
                }
            });
        }

        void resetShowAll() {
            filterConditionShowAll.clear();
        }
    }

    /**
     * The counter shows the number up to 99 at 11sp and "99+" at 9sp above that (120 gives "99+").
     * A count of 0 hides the compare bar.
     */
    private void changeContrastLayout(int itemCount) {
        if (itemCount > 0) {
            String countStr = "";
            if (itemCount > 99) {
                countStr = "99+";
                mContrastCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else {
                mContrastCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                countStr += itemCount;
            }

            mContrastCount.setText(countStr);
            mLayoutContrast.setVisibility(View.VISIBLE);
        } else {
            mLayoutContrast.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索类型改变时重置排序、分类与筛选条件；切回初始类型时恢复初始条件
     * @return 搜索类型是否改变
     */
    private boolean isSearchTypeChanged() {
        // Switching to a new type clears slots and filters, so the next commit sends "0-0-0-0-0_0"
        // and initSelectScreingDatae rebuilds the slots when new groups arrive. Switching back to
        // the starting type restores its category, slots and filters.
        boolean ret = !mSearchType.equals(mFilterBean.getSearchType());
        if (ret) {
            cateId = -1;
            mIsSearchTypeChanged =true;
            SORT_MODE = 0;
            SORT_ORDER = 0;

            mSearchType = mFilterBean.getSearchType();
            if (mSearchType.equals(mOrigSearchType)) {
                cateId = mOrigCateId;
                copyCollItems(mOrigProductCollItems,mProductCollItems);
                cpoyFilterMap(mOrignSelectedFilterConditionMap,mSelectedFilterConditionMap);
            } else {
                mProductCollItems.clear();
                mSelectedFilterConditionMap.clear();
            }

        }
        return ret;
    }
}
