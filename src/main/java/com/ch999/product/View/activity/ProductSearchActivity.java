/*
 * Runs the product search entry screen: a search box with live suggestions, a capped list of past
 * searches shown as chips, tabbed hot and discovery lists, and a list of ads. The presenter is
 * created in setUp, hands itself back through setPresenter, and is asked for data on every resume;
 * it returns results through the bind callbacks, which fill the views. A submitted query is saved
 * to history, then either opened through a route tied to that keyword or sent to the result list
 * screen with the current search type. Shared flags decide whether history is collapsed, whether
 * delete marks show, and whether a text change should fetch suggestions.
 */
package com.ch999.product.View.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.model.CustomTabBean;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Contract.ProductSearchContract;
import com.ch999.product.Data.ImmediateSearchEntity;
import com.ch999.product.Data.ProductSearchHistoryEntity;
import com.ch999.product.Data.SearchHistoryShowBean;
import com.ch999.product.Data.SearchHostoryEntity;
import com.ch999.product.Model.ProductSearchModel;
import com.ch999.product.Presenter.ProductSearchPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.BaseSearchListActivity;
import com.ch999.product.adapter.ProHotSearchAdapter;
import com.ch999.product.adapter.ProSearchDiscoveryAdapter;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;
import com.xugter.xflowlayout.XFlowLayout;

import config.PreferencesProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the search contract and as the click handler for the cancel button,
 * which is the only view wired to onClick.
 */
public class ProductSearchActivity extends JiujiBaseActivity implements ProductSearchContract.IProductSearchView, View.OnClickListener {

    private EditText mCenterSearchEdit;
    private ImageView mBtnClear;
    /**
     * The suggestion list, the hot or discovery list under the tabs, and the ad list, in that
     * order.
     */
    private RecyclerView mImmediaSearchList, mRvHotSearchList, mAdvertisingPositionList;
    private ImmediaSearchListAdapter mImmediaSearchAdapter;
    private AdvertisingPositionAdapter mAdvertisingPositionAdapter;
    private LinearLayout  mNormolLayout, mLayoutHotTag,
            mSearchlistLayout, ll_search_history_more,llDeleteSearchHistoryView;
    private TextView tv_search_history_more,tvDeleteSearchHistoryAll,tvDeleteSearchHistoryFinish;
    private ImageView iv_search_history_more,ivDeleteSearchHistory;
    private XFlowLayout mSearchHistoryList;
    private CommonTabLayout mHotTabLayout;
    /**
     * Table of keywords that open a route instead of the result list, stored by
     * bindUrlSearchesData; while it is null or empty every query goes to the result list screen.
     */
    private ArrayList<SearchHostoryEntity.UrlSearchesBean> urlSearchesBeans;

    private ProHotSearchAdapter mHotSearchAdapter;
    private ProSearchDiscoveryAdapter mDiscoverySearchAdapter;
    /**
     * Starts true so the first showHotSearchList(0) in setUp uses the grid and discovery adapter;
     * bindHotSearchData later sets it from whether the server sent a discovery section.
     */
    private boolean hasDiscoveryTab = true;
    /**
     * Set during the presenter constructor in setUp, which runs from onCreate, so it is in place
     * before onResume calls loadData.
     */
    private ProductSearchContract.IProductSearchPresenter mPresenter;
    /**
     * Rebuilt on each bindSearchHistoryData with at most 10 entries, and stays null until the
     * first bind; the flow adapter reads it by position, so swapping the list and notifying is
     * enough to refresh the chips.
     */
    private ArrayList<SearchHistoryShowBean> searchHistory;
    private ImageView btnHideHotSearch;
    /**
     * line1 and line2 are separators that are hidden together with the hot and ad sections while
     * in full delete mode.
     */
    private TextView tvHideHint, line1, line2;


    @Override
    public void setPresenter(ProductSearchContract.IProductSearchPresenter presenter) {
        // Called back by ProductSearchPresenter while it is being built, which is how this view
        // gets its presenter.
        mPresenter = presenter;
    }

    /**
     * Built lazily the first time a non-empty history arrives, then reused; it reads the current
     * searchHistory field on every call, not a copy.
     */
    private XFlowLayout.Adapter searchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        // Lays the screen out full screen, using the fake status bar view as the spacer under the
        // system bar.
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar),true);

        // Views must be bound before setUp, because setUp and the listeners it installs touch them
        // directly.
        findViewById();
        setUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the search type is taken from the new intent; getIntent() still returns the
        // launching intent because setIntent is not called, and the new type is used by the
        // loadData in the following onResume.
        if (intent.hasExtra(BaseSearchListActivity.KEY_TYPE)) {
            mSearchType = intent.getStringExtra(BaseSearchListActivity.KEY_TYPE);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // The presenter is re-subscribed on every resume, so coming back from the result list
        // reloads history, hot searches and ads with the current search type.
        loadData();
        super.onResume();
        Statistics.getInstance().recordOrderProcess(getClass(), new HashMap<>());
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void findViewById() {
        btnHideHotSearch = findViewById(R.id.hot_hide_btn);
        tvHideHint = findViewById(R.id.hot_hide_hint);
        mHotTabLayout = findViewById(R.id.tl_hot_search);
        mRvHotSearchList = findViewById(R.id.rv_hot_search_list);
        mSearchlistLayout = findViewById(R.id.search_list_layout);
        ivDeleteSearchHistory=findViewById(R.id.iv_isho_delete);
        llDeleteSearchHistoryView=findViewById(R.id.ll_isho_deleteView);
        tvDeleteSearchHistoryAll=findViewById(R.id.tv_isho_deleteAll);
        tvDeleteSearchHistoryFinish=findViewById(R.id.tv_isho_deleteFinish);
        ll_search_history_more = findViewById(R.id.ll_search_history_more);
        tv_search_history_more = findViewById(R.id.tv_search_histtory_more);
        iv_search_history_more = findViewById(R.id.iv_search_history_more);
        mSearchHistoryList = findViewById(R.id.search_list);
        mCenterSearchEdit = findViewById(R.id.center_search_edit);
        mBtnClear = findViewById(R.id.btn_clear);
        mNormolLayout = findViewById(R.id.normal_layout);
        mLayoutHotTag = findViewById(R.id.layout_hot_tag);
        mImmediaSearchList = findViewById(R.id.immediate_search);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        mAdvertisingPositionList = findViewById(R.id.rlv_position_advertising);

    }

    /**
     * Defaults to "1" unless the launching intent carries KEY_TYPE; the same value goes to
     * subscribe, to server deletion of history and to the result list screen.
     */
    private String mSearchType = "1";

    @Override
    public void loadData() {
        mPresenter.subscribe(mSearchType);
    }

    @Override
    public void setUp() {
        // Applies the saved hide flag to the hint and toggle icon before any data has arrived.
        setHideView();

        if (getIntent().hasExtra(BaseSearchListActivity.KEY_TYPE)) {
            mSearchType = getIntent().getStringExtra(BaseSearchListActivity.KEY_TYPE);
        }
        // Registers for bus events so onPostEvent can refresh the hint; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        // The hot tag area is made visible 300 ms after setup.
        mLayoutHotTag.postDelayed(() -> mLayoutHotTag.setVisibility(View.VISIBLE), 300);
        // Posted 100 ms later so focus and the keyboard request happen once the view is in the
        // window; the bar then scales on X from 0.9 to 1.0 over 300 ms around a pivot at the
        // screen's right edge and top, so it widens toward the left.
        mCenterSearchEdit.postDelayed(() -> {
            mCenterSearchEdit.setSelected(true);
            mCenterSearchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) mCenterSearchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mCenterSearchEdit, 0);
            View layoutSearch = findViewById(R.id.layout_search);
            layoutSearch.setPivotX(getResources().getDisplayMetrics().widthPixels);
            layoutSearch.setPivotY(0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutSearch, View.SCALE_X, 0.9f, 1.0f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }, 100);

        // Both adapters must exist before showHotSearchList(0) below, which attaches one of them
        // at once.
        mDiscoverySearchAdapter = new ProSearchDiscoveryAdapter(context);
        mHotSearchAdapter = new ProHotSearchAdapter(context);
        showHotSearchList(0);

        // the presenter registers itself with this view through setPresenter
        new ProductSearchPresenter(this,new ProductSearchModel(), context);
        // Listeners are attached after the presenter exists; the ones that call mPresenter do so
        // only when the user acts.
        initViewListener();


        // Vertical list that replaces the normal layout while suggestions for typed text are
        // shown.
        mImmediaSearchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mImmediaSearchList.setAdapter(mImmediaSearchAdapter = new ImmediaSearchListAdapter());

        // Vertical list of ads filled by bindAdvertiseData.
        mAdvertisingPositionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdvertisingPositionList.setAdapter(mAdvertisingPositionAdapter = new AdvertisingPositionAdapter());
    }

    /**
     * When the saved flag says hot searches are hidden, the hint is shown and the toggle shows the
     * icon for showing them again; otherwise the hint is gone and the toggle shows the hide icon.
     */
    private void setHideView() {
        tvHideHint.setVisibility(PreferencesProcess.getBoolean("hotSearchIsHide",false)?View.VISIBLE :View.GONE);
        btnHideHotSearch.setImageResource(PreferencesProcess.getBoolean("hotSearchIsHide",false)? R.mipmap.icon_nohide_gray :R.mipmap.icon_hide_gray);

    }

    /**
     * One-shot flag: code sets it false just before filling the box itself, so afterTextChanged
     * skips fetching suggestions for that change, and afterTextChanged sets it back to true at its
     * end.
     */
    private boolean isInputSearch = true;
    /**
     * Set by bindSearchHistoryData so only the next line count reported by the flow layout runs
     * dealSearchHistoryLine.
     */
    private boolean needDealSearchHistoryLine = false;
    /**
     * State is derived from the chip line count in dealSearchHistoryLine and toggled by the more
     * row; state 1 caps the flow layout at 2 lines.
     */
    private int searchHistoryHideState = 0; // 0-默认隐藏状态|不展示 1-收起状态 2-展开状态
    /**
     * State 1 comes from the trash icon, marks every chip and hides the hot, ad and separator
     * views; state 2 comes from a long press, marks one chip and leaves those sections visible.
     */
    private int  searchHIstoryDeleteState = 0; // 0-默认 1-删除状态 2-长按单条删除状态
    private boolean hotSearchPositionChanged = false;


    private void initViewListener() {
        // Setting empty text runs afterTextChanged's else branch, which hides the clear button and
        // suggestions and brings back the normal layout.
        mBtnClear.setOnClickListener(v -> mCenterSearchEdit.setText(""));

        // Flips the saved hide flag together with the hint and icon, then checkAndShowHotSearch
        // applies the new flag to the hot list; the tabs stay visible either way.
        btnHideHotSearch.setOnClickListener(view -> {
            if(PreferencesProcess.getBoolean("hotSearchIsHide",false)){
                tvHideHint.setVisibility(View.GONE);
                PreferencesProcess.putBoolean("hotSearchIsHide",false);
                btnHideHotSearch.setImageResource(R.mipmap.icon_hide_gray);
            }else {
                tvHideHint.setVisibility(View.VISIBLE);
                PreferencesProcess.putBoolean("hotSearchIsHide",true);
                btnHideHotSearch.setImageResource(R.mipmap.icon_nohide_gray);
            }
            checkAndShowHotSearch();

        });



        // Only acts in states 1 and 2; in state 0 the row is hidden and a tap changes nothing.
        // Expanding sets the max line to -1 and collapsing sets it back to 2.
        ll_search_history_more.setOnClickListener(v -> {
            if(searchHistoryHideState == 1){ // 展开
                mSearchHistoryList.setMaxLine(-1);
                searchHistoryHideState = 2;
                tv_search_history_more.setText("收起搜索历史");
                iv_search_history_more.setImageResource(R.mipmap.icon_arrow_up_gray);
            } else if(searchHistoryHideState == 2){ // 收起
                mSearchHistoryList.setMaxLine(2);
                searchHistoryHideState = 1;
                tv_search_history_more.setText("更多搜索历史");
                iv_search_history_more.setImageResource(R.mipmap.icon_arrow_down_gray);
            }
        });

        // The flow layout reports here whenever it finishes counting lines; the flag is cleared
        // after one run, so the setMaxLine and notify calls inside dealSearchHistoryLine do not
        // cause it to run again.
        mSearchHistoryList.setLineCalculateFinishedListener(() -> {
            Logs.Debug("lineCalculateFinished:"+ mSearchHistoryList.getLineNum());
            if(needDealSearchHistoryLine){
                dealSearchHistoryLine();
                needDealSearchHistoryLine = false;
            }
        });

        // The cancel button goes through onClick, which shares its logic with the back key.
        findViewById(R.id.cancel).setOnClickListener(this);
        // The hint comes from the saved "search_key" value, with a default text built from a
        // string resource; that same default text is used in the comparison below.
        mCenterSearchEdit.setHint(PreferencesProcess.getString("search_key","搜索"+getString(R.string.comp_jiuji_short_name)+"商品"));
        // For the search action the event is always consumed, even when nothing is searched; any
        // other editor action returns false and is not handled here.
        mCenterSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String text = mCenterSearchEdit.getText().toString();
                // Typed text is searched as is; otherwise the hint is searched only when it
                // differs from the default text, meaning a saved keyword is being shown as the
                // hint.
                if (!TextUtils.isEmpty(text)) {
                    mPresenter.saveSearchHistory(ProductSearchActivity.this, text);
                    startProductSearchListActivty(text);
                } else if (!mCenterSearchEdit.getHint().toString().equals("搜索"+getString(R.string.comp_jiuji_short_name)+"商品")) {
                    text = mCenterSearchEdit.getHint().toString();
                    if (!Tools.isEmpty(text)) {
                        mPresenter.saveSearchHistory(ProductSearchActivity.this, text);
                        // Suppresses the suggestion fetch that setText below would otherwise start
                        // before the screen navigates away.
                        isInputSearch = false;
                        mCenterSearchEdit.setText(text);
                        startProductSearchListActivty(text);
                    }
                }
                return true;
            }
            return false;
        });
        mCenterSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Suggestions are fetched only for text the user typed; results come back through
                // bindImmediateSearchResult. Text filled by code, such as a tapped history chip,
                // takes the else branch, so the clear button stays hidden.
                if (!TextUtils.isEmpty(editable) && isInputSearch) {
                    mBtnClear.setVisibility(View.VISIBLE);
                    mPresenter.getImmediateSearch(ProductSearchActivity.this,editable.toString());
                } else {
                    mBtnClear.setVisibility(View.GONE);
                    mNormolLayout.setVisibility(View.VISIBLE);
                    mImmediaSearchList.setVisibility(View.GONE);
                }

                // Re-arms suggestion fetching for the next change, whichever branch ran.
                isInputSearch = true;
            }
        });

        // Enters delete state 1, then marks every chip, but only when history and its adapter
        // exist.
        ivDeleteSearchHistory.setOnClickListener(v -> {
            dealDeleteSearchHistoryViews(false);
            if(searchHistory!=null&&searchHistory.size()>0&&searchHistoryAdapter!=null){
                for(SearchHistoryShowBean j:searchHistory){
                        j.setShowDelete(true);
                }
                searchHistoryAdapter.notifyDataChanged();
            }

        });
        // Clears the local store first; for a signed-in user (non-empty user id) the texts of the
        // chips shown, up to 10, are also sent for server deletion, otherwise the now-empty local
        // history is reloaded. Either way the screen leaves delete mode.
        tvDeleteSearchHistoryAll.setOnClickListener(v -> {
            mPresenter.clearSearchHistory(context, ProductSearchHistoryEntity.class);
            if (!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                List<String> list = new ArrayList<>();
                for(SearchHistoryShowBean  j:searchHistory){
                    list.add(j.getText());
                }
                mPresenter.deleteSearchHistoryFromServer(ProductSearchActivity.this, list,mSearchType);
            } else {
                mPresenter.getSearchHistory(context);
            }

            dealDeleteSearchHistoryViews(true);

        });
        // Leaves delete mode and removes the marks without deleting anything.
        tvDeleteSearchHistoryFinish.setOnClickListener(v -> {
            dealDeleteSearchHistoryViews(true);
            if(searchHistory!=null&&searchHistory.size()>0&&searchHistoryAdapter!=null){
                for(SearchHistoryShowBean  j:searchHistory){
                    j.setShowDelete(false);
                }
                searchHistoryAdapter.notifyDataChanged();
            }
        });
        // Tapping any of the three surrounding areas leaves whichever delete state is active.
        mSearchlistLayout.setOnClickListener(v -> cancelDeleteState());
        mLayoutHotTag.setOnClickListener(v -> cancelDeleteState());
        mNormolLayout.setOnClickListener(v -> cancelDeleteState());

    }

    /**
     * State 1 needs the hidden sections restored as well as the marks cleared; state 2 never hid
     * anything, so only the marks are cleared; in state 0 it only resets the field.
     */
    private void cancelDeleteState() {
        if(searchHIstoryDeleteState == 1) {
            dealDeleteSearchHistoryViews(true);
            if (searchHistory != null && searchHistory.size() > 0 && searchHistoryAdapter != null) {
                for (SearchHistoryShowBean j : searchHistory) {
                    j.setShowDelete(false);
                }
                searchHistoryAdapter.notifyDataChanged();
            }
        } else if(searchHIstoryDeleteState == 2) {
            if (searchHistory != null && searchHistory.size() > 0 && searchHistoryAdapter != null) {
                for (SearchHistoryShowBean j : searchHistory) {
                    j.setShowDelete(false);
                }
                searchHistoryAdapter.notifyDataChanged();
            }
        }

        searchHIstoryDeleteState = 0;

    }

    /**
     * A true argument leaves delete mode and shows the other sections; false enters state 1 and
     * hides them. On leaving, the chip cap is restored from searchHistoryHideState, for example 2
     * lines when it is 1, and the more row comes back only if that state is not 0.
     */
    private void dealDeleteSearchHistoryViews(boolean show){
        llDeleteSearchHistoryView.setVisibility(show ? View.GONE : View.VISIBLE);
        ivDeleteSearchHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayoutHotTag.setVisibility(show ? View.VISIBLE : View.GONE);
        mAdvertisingPositionList.setVisibility(show ? View.VISIBLE : View.GONE);
        line1.setVisibility(show ? View.VISIBLE : View.GONE);
        line2.setVisibility(show ? View.VISIBLE : View.GONE);
        if(show) {
            mSearchHistoryList.setMaxLine(searchHistoryHideState == 1 ? 2 : -1);
            searchHIstoryDeleteState = 0;
            ll_search_history_more.setVisibility(searchHistoryHideState != 0 ? View.VISIBLE:View.GONE);
        } else {
            // In delete mode every line is shown so each marked chip can be reached, and the more
            // row is hidden.
            mSearchHistoryList.setMaxLine(-1);
            searchHIstoryDeleteState = 1;
            ll_search_history_more.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending HTTP requests tagged with this activity so their callbacks do not reach
        // a destroyed screen; the bus unregister pairs with the register in setUp.
        new OkHttpUtils().cancelTag(this);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void bindImmediateSearchResult(ArrayList<ImmediateSearchEntity> list) {
        // A non-empty result swaps the normal layout for suggestions; an empty one puts the normal
        // layout back.
        if (list.size() > 0) {
            mImmediaSearchAdapter.setData(list);
            mImmediaSearchList.setVisibility(View.VISIBLE);
            mNormolLayout.setVisibility(View.GONE);
        } else {
            mImmediaSearchList.setVisibility(View.GONE);
            mNormolLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void bindHotSearchData(SearchHostoryEntity.SearchExtraBean searchExtraBean) {

        // Tabs are added with discovery first, then hot, so tab 0 is discovery whenever it exists,
        // which is the case showHotSearchList checks for. For example, with no discovery and a hot
        // section there is one tab, hasDiscoveryTab is false, and tab 0 uses the list layout.
        SearchHostoryEntity.SearchExtraBean.HotSearchBean discovery = searchExtraBean.getDiscovery();
        SearchHostoryEntity.SearchExtraBean.HotSearchBean hotSearch = searchExtraBean.getHotSearch();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        hasDiscoveryTab = discovery != null;
        if (discovery != null) {
            mDiscoverySearchAdapter.setData(discovery.getItems());
            tabEntities.add(new CustomTabBean(discovery.getTitle(), discovery.getIcon(), discovery.getIcon()));
        }
        if (hotSearch != null) {
            mHotSearchAdapter.setData(hotSearch.getItems());
            tabEntities.add(new CustomTabBean(hotSearch.getTitle(), hotSearch.getIcon(), hotSearch.getIcon()));
        }
        // Keeps the selected tab across refreshes and falls back to 0 when fewer tabs arrive; for
        // example, tab 1 selected with only one tab returned gives 0.
        int currentTab = mHotTabLayout.getCurrentTab();
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        if(tabEntities.size()!= 0){
            btnHideHotSearch.setVisibility(View.VISIBLE);
            mHotTabLayout.setVisibility(View.VISIBLE);
            mHotTabLayout.setTabData(tabEntities);
            mHotTabLayout.setCurrentTab(currentTab);
            showHotSearchList(currentTab);
            // The hint reads the selected tab's title followed by the hidden suffix.
            tvHideHint.setText(mHotTabLayout.getTitleView(currentTab).getText().toString()+"已隐藏");
            // Re-applies the saved flag, because the hint's visibility depends on it whenever tabs
            // exist.
            setHideView();
        } else {
            btnHideHotSearch.setVisibility(View.GONE);
            mHotTabLayout.setVisibility(View.GONE);
            tvHideHint.setVisibility(View.GONE);
        }

        // The listener is set again on every bind; selecting a tab updates the hint label and
        // swaps the list's layout manager and adapter.
        mHotTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tvHideHint.setText(mHotTabLayout.getTitleView(position).getText().toString()+"已隐藏");
                showHotSearchList(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Hides or shows the hot list according to the saved flag after the adapters were
        // refilled.
        checkAndShowHotSearch();
    }

    /**
     * Tab 0 uses a 2-column grid with the discovery adapter when a discovery tab exists; any other
     * tab uses a vertical list with the hot search adapter.
     */
    private void showHotSearchList(int position) {
        if (position == 0 && hasDiscoveryTab) {
            mRvHotSearchList.setLayoutManager(new GridLayoutManager(context, 2));
            mRvHotSearchList.setAdapter(mDiscoverySearchAdapter);
        } else {
            mRvHotSearchList.setLayoutManager(new LinearLayoutManager(context));
            mRvHotSearchList.setAdapter(mHotSearchAdapter);
        }
    }

    @Override
    public void bindSearchHistoryData(ArrayList<String> list) {
        Logs.Debug("searchhistory->bindSearchHistoryData:"+list.toString());
        searchHistory = new ArrayList<>();
        int showSize = list.size()>10?10:list.size(); // 最多显示10条


        for(int i = 0; i < showSize; i++) {
            String x = list.get(i);
            searchHistory.add(new SearchHistoryShowBean(x,searchHIstoryDeleteState == 1));
        }

        // Re-applies the hot list hide flag on every history refresh.
        checkAndShowHotSearch();



        // The more row stays hidden until the new line count is known; the flag makes the coming
        // line count callback decide collapse and the more row.
        if (searchHistory.size() != 0) {
            mSearchlistLayout.setVisibility(View.VISIBLE);
            ll_search_history_more.setVisibility(View.GONE);
            needDealSearchHistoryLine = true;
            if(searchHistoryAdapter == null) {
                searchHistoryAdapter = new XFlowLayout.Adapter() {

                    @Override
                    public int getItemCount() {
                        return searchHistory.size();
                    }

                    @Override
                    public View getItemViewByPos(int pos) {
                        LinearLayout.LayoutParams params = new LinearLayout
                                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each chip gets 10 dp of right and bottom margin, converted to pixels.
                        params.setMargins(0, 0, UITools.dip2px(context, 10), UITools.dip2px(context, 10));
                        View view = LayoutInflater.from(context).inflate(R.layout.item_product_search_history, null);
                        TextView tvText = view.findViewById(R.id.tv_ipsh_text);
                        TextView tvLine = view.findViewById(R.id.tv_ipsh_line);
                        ImageView ivIcon = view.findViewById(R.id.iv_ipsh_delete);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvText.getLayoutParams();
                        // A marked chip shows its separator and delete icon with a 3 dp text
                        // margin, and tapping either one deletes that entry; an unmarked chip uses
                        // 8 dp and runs a search for its text.
                        if(searchHistory.get(pos).isShowDelete()) {
                            tvLine.setVisibility(View.VISIBLE);
                            ivIcon.setVisibility(View.VISIBLE);
                            params1.rightMargin = UITools.dip2px(context,3);
                            tvText.setOnClickListener(v -> {
                                deleteSearchHistorySingle(pos);
                            });
                            ivIcon.setOnClickListener(v -> {
                                deleteSearchHistorySingle(pos);
                            });

                        } else {
                            tvLine.setVisibility(View.GONE);
                            ivIcon.setVisibility(View.GONE);
                            params1.rightMargin = UITools.dip2px(context,8);
                            tvText.setOnClickListener(v -> {
                                // Prevents the programmatic setText below from starting a
                                // suggestion fetch.
                                isInputSearch = false;
                                mCenterSearchEdit.setText(searchHistory.get(pos).getText());
                                startProductSearchListActivty(searchHistory.get(pos).getText());
                            });
                        }

                        tvText.setBackground(getResources().getDrawable(R.drawable.cornerbg_gray2));
                        tvText.setText(searchHistory.get(pos).getText());
                        view.setLayoutParams(params);
                        // Long press marks only the pressed chip and enters state 2; it is handled
                        // only when history and the adapter exist, and returning true keeps the
                        // click listener from firing as well.
                        tvText.setOnLongClickListener( v ->{
                            if (searchHistory != null && searchHistory.size() > 0 && searchHistoryAdapter != null) {
                                for(int i = 0; i < searchHistory.size(); i ++) {
                                    searchHistory.get(i).setShowDelete(pos == i);
                                }
                                searchHistoryAdapter.notifyDataChanged();
                                searchHIstoryDeleteState = 2;
                            }
                            return true;
                        });
                        return view;
                    }
                };
                mSearchHistoryList.setAdapter(searchHistoryAdapter);
            } else {
                // Before reusing the adapter the cap is lifted so the flow layout counts every
                // line; dealSearchHistoryLine then puts back the 2-line cap when needed.
                mSearchHistoryList.setMaxLine(-1);
                searchHistoryAdapter.notifyDataChanged();
            }

        } else {
            mSearchlistLayout.setVisibility(View.GONE);
        }
        // For a signed-in user, the presenter is asked to clear the local
        // ProductSearchHistoryEntity store after every bind.
        if(!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())){
            mPresenter.clearSearchHistory(context, ProductSearchHistoryEntity.class);
        }


    }

    /**
     * Removes the entry locally; a signed-in user's entry is also deleted on the server, otherwise
     * local history is reloaded. The chips refresh through a later bindSearchHistoryData, not
     * here.
     */
    private void deleteSearchHistorySingle(int pos) {
        mPresenter.clearSearchHistorySingle(context, searchHistory.get(pos).getText());
        if (!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            List<String> list = new ArrayList<>();
            list.add(searchHistory.get(pos).getText());
            mPresenter.deleteSearchHistoryFromServer(ProductSearchActivity.this, list,mSearchType);
        } else {
            mPresenter.getSearchHistory(context);
        }
        // A size of 1 means this deletion empties the list, so delete mode is ended and the other
        // sections come back.
        if(searchHistory.size()==1){
            dealDeleteSearchHistoryViews(true);
        }
    }

    /**
     * More than 2 lines shows the more row; the list stays expanded only when a delete state is
     * active and it was already expanded, otherwise it collapses to 2 lines in state 1. For
     * example, 3 lines in normal mode collapse even if the list had been expanded, and 2 or fewer
     * lines set state 0 with no row.
     */
    private void dealSearchHistoryLine(){
        if(mSearchHistoryList.getLineNum()>2){
            ll_search_history_more.setVisibility(View.VISIBLE);
            if(searchHIstoryDeleteState!=0&&searchHistoryHideState==2){
                tv_search_history_more.setText("收起搜索历史");
                iv_search_history_more.setImageResource(R.mipmap.icon_arrow_up_gray);
                mSearchHistoryList.setMaxLine(-1);
                searchHistoryHideState = 2;
            }else{
                tv_search_history_more.setText("更多搜索历史");
                iv_search_history_more.setImageResource(R.mipmap.icon_arrow_down_gray);
                mSearchHistoryList.setMaxLine(2);
                searchHistoryHideState = 1;
            }

            // Notifies the adapter so the new line cap is applied to the chips.
            searchHistoryAdapter.notifyDataChanged();
        } else {
            searchHistoryHideState = 0;
            ll_search_history_more.setVisibility(View.GONE);
        }
        // Full delete mode always hides the more row, overriding the line-based choice above.
        if(searchHIstoryDeleteState == 1) {
            ll_search_history_more.setVisibility(View.GONE);
        }
    }

    /**
     * Only the hot list itself is hidden; the tabs and the hint are handled elsewhere.
     */
    private void checkAndShowHotSearch(){
        mRvHotSearchList.setVisibility(PreferencesProcess.getBoolean("hotSearchIsHide",false)? View.GONE:View.VISIBLE);
    }

    @Override
    public void bindAdvertiseData(ArrayList<SearchHostoryEntity.AdvertiseBean> list) {
        // Ads are kept hidden while full delete mode is active, matching what
        // dealDeleteSearchHistoryViews does on entry.
        if (list != null && list.size() > 0 && searchHIstoryDeleteState!=1) {
            mAdvertisingPositionAdapter.setData(list);
            mAdvertisingPositionList.setVisibility(View.VISIBLE);
        } else {
            mAdvertisingPositionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The first cancel only dismisses open suggestions and clears the box; otherwise the
        // screen finishes, opening the main route first when it was launched with the shortcut
        // extra.
        if (v.getId() == R.id.cancel) {
            if (mImmediaSearchList.getVisibility() == View.VISIBLE) {
                mImmediaSearchList.setVisibility(View.GONE);
                mNormolLayout.setVisibility(View.VISIBLE);
                mCenterSearchEdit.setText("");
            } else {
                if(getIntent().hasExtra(SHORTCUT)){
                    new MDRouters.Builder().build(RoutersAction.MAIN)
                            .create(context)
                            .go();
                }
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismissing suggestions returns without calling super, so the back key does not close
            // the screen; in the other branch finish() runs and the event still goes on to super.
            if (mImmediaSearchList.getVisibility() == View.VISIBLE) {
                mImmediaSearchList.setVisibility(View.GONE);
                mNormolLayout.setVisibility(View.VISIBLE);
                mCenterSearchEdit.setText("");
                return false;
            } else {
                if(getIntent().hasExtra(SHORTCUT)){
                    new MDRouters.Builder().build(RoutersAction.MAIN)
                            .create(context)
                            .go();
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the first table entry whose keyword, or one of its comma-separated parts, exactly
     * equals the text. For example, keyword "a,b" and text "b" select that entry's app URL. A
     * single-keyword match with an empty URL stops the scan and falls back to the list screen,
     * while a comma-list match with an empty URL moves on to the next entry.
     */
    private void startProductSearchListActivty(String text) {
        String toPage = null;
        if(urlSearchesBeans!=null&&urlSearchesBeans.size()>0){
            for(SearchHostoryEntity.UrlSearchesBean url:urlSearchesBeans){
                String key = url.getKeyword();
                if(key.contains(",")){
                    String[] keys = key.split(",");
                    for(String k:keys){
                        if(text.equals(k)){
                            toPage = url.getAppUrl();
                            break;
                        }
                    }
                    if(!Tools.isEmpty(toPage)){
                        break;
                    }
                } else{
                    if(text.equals(key)){
                        toPage = url.getAppUrl();
                        break;
                    }
                }

            }
        }
        // Without a routed page, the result list screen opens with the current search type and the
        // text.
        if(!Tools.isEmpty(toPage)){
            new MDRouters.Builder().build(toPage)
                    .create(context)
                    .go();
        } else{
            Intent intent = new Intent(this, ProductSearchNewListActivity.class);
            intent.putExtra(BaseSearchListActivity.KEY_TYPE, mSearchType);
            intent.putExtra(ProductSearchNewListActivity.KEY_W, text);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to statistics after the platform stop has run.
        Statistics.getInstance().onStop(this);

    }

    @Subscribe
    public void onPostEvent(BusEvent busEvent) {
        // Only this one action code is handled; it reloads the hint from the saved "search_key"
        // value, with the same default as in initViewListener.
        if (busEvent.getAction() == 10049) {
            mCenterSearchEdit.setHint(PreferencesProcess.getString("search_key","搜索"+getString(R.string.comp_jiuji_short_name)+"商品"));
        }
    }

    @Override
    public void bindUrlSearchesData(ArrayList<SearchHostoryEntity.UrlSearchesBean> list) {
        // Replaces the table on every bind; startProductSearchListActivty reads it later.
        urlSearchesBeans = list;
    }

    /**
     * Suggestion rows show the entry name; a tap saves it to history and opens the result list
     * with the type, name and product id, skipping the keyword route table.
     */
    private class ImmediaSearchListAdapter extends RecyclerViewAdapterCommon<ImmediateSearchEntity> {
        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_search_history);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, ImmediateSearchEntity data, int position) {
            TextView content = (TextView) holder.getComponentView(R.id.content);
            content.setText(data.getName());
        }


        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, ImmediateSearchEntity data, int position) {
            holder.setOnItemClickListener(v -> {
                Intent intent = new Intent(ProductSearchActivity.this, ProductSearchNewListActivity.class);
                mPresenter.saveSearchHistory(ProductSearchActivity.this, data.getName());
                intent.putExtra(BaseSearchListActivity.KEY_TYPE, mSearchType);
                intent.putExtra(ProductSearchNewListActivity.KEY_W, data.getName());
                intent.putExtra(ProductSearchNewListActivity.KEY_APPID, data.getProductId());
                startActivity(intent);
            });
        }
    }

    /**
     * Ad rows show tag and content, with the divider hidden on the last row; a tap opens the ad's
     * link through the router.
     */
    private class AdvertisingPositionAdapter extends RecyclerViewAdapterCommon<SearchHostoryEntity.AdvertiseBean> {
        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_advertising_position);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, SearchHostoryEntity.AdvertiseBean data, int position) {
            TextView advertisingContent = (TextView) holder.getComponentView(R.id.tv_advertising_content);
            TextView advertisingTag = (TextView) holder.getComponentView(R.id.tv_advertising_tag);
            View lineDivider = holder.getComponentView(R.id.line_divider);
            lineDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            advertisingContent.setText(data.getContent());
            advertisingTag.setText(data.getTitle());

        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, SearchHostoryEntity.AdvertiseBean data, int position) {
            super.bindItemEvent(holder, data, position);
            holder.setOnItemClickListener(v -> {
                new MDRouters.Builder().build(data.getLink())
                        .create(context)
                        .go();
            });
        }
    }

    /**
     * Extra key marking a launch that should open the main route before finishing on cancel or
     * back.
     */
    private static final String SHORTCUT = "shortcut";

}
