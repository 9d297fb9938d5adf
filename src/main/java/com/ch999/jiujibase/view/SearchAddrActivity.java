/*
 * Lets the user pick a delivery address, either from places near a position or from typed-in
 * suggestions, and hands the choice back to the calling screen. Start-up reads lat, lng and city
 * extras. Without a position it locates first, then runs a nearby POI search whose results fill a
 * NewAddressAdapter. Typing a keyword sends an input-tips request whose results replace the list
 * with a SearchAdapter, and clearing it runs the nearby search again. mType records which list is
 * shown so load-more pages through the matching source, and a tapped row is returned with result
 * code SEARCH1 or SEARCH2 before the activity finishes.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.adapter.NewAddressAdapter;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAddrActivity extends JiujiBaseActivity implements
        PoiSearch.OnPoiSearchListener,
        TextWatcher,
        Inputtips.InputtipsListener,
        NewAddressAdapter.CallBack,
        SearchAdapter.callBack,
        MDToolbar.OnMenuClickListener
{
    MDToolbar mdToolbar ;
    EditText ed_search ;
    ImageView mIvClear;
    /**
     * Trimmed text of the search box; onTextChanged keeps it current and each new adapter receives
     * it for highlighting.
     */
    String mKeyWord = "";
    Context mContext;
    RecyclerView mRecycler ;
    /**
     * POIs from the last successful nearby search; itemClick looks positions up here.
     */
    List<PoiItem> mPoiItems = new ArrayList<>() ;
    NewAddressAdapter mAdapter ;
    PoiSearch.Query mQuery ;
    PoiSearch mPoiSearch ;
    PoiResult mPoiResult ;
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * "map" after a nearby-search result, "search" after a tips result; loadMore branches on it.
     */
    String mType;
    /**
     * Item count of the shown adapter, taken at the start of each loadMore.
     */
    int mItem ;
    SearchAdapter searchAdapter;
    /**
     * Copy of the last tip result; itemViewClick and loadMore read from it.
     */
    List<Tip> tipList = new ArrayList<>();
    String mCity;
    /**
     * Position from the intent or from located; both zero means no position yet.
     */
    double mLat,mLng;
    MDProgressDialog mDialog ;
    /**
     * Result codes passed to setResult: SEARCH1 for a nearby POI, SEARCH2 for a typed suggestion.
     */
    final int SEARCH1 = 202 ;
    final int SEARCH2 = 303 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_addr);
        findViewById() ;
    }

    @Override
    public void findViewById() {
        mContext  = this ;
        mDialog =new MDProgressDialog(mContext) ;
        // The progress dialog stays up until a POI or tip result, or a location failure, dismisses it.
        mDialog.show();
        mdToolbar = findViewById(R.id.toolbar) ;
        ed_search = findViewById(R.id.ed_search) ;
        mIvClear = findViewById(R.id.iv_clear_input) ;
        mRecycler = findViewById(R.id.swipe_target) ;
        mSwipeToLoadLayout = findViewById(R.id.swipe_load_layout) ;
        setUp();
    }

    @Override
    public void setUp() {
        mdToolbar.setMainTitle("请选择收货地址");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        // Missing extras default to 0, which the next check treats as no position.
        mLat = getIntent().getDoubleExtra("lat",0);
        mLng = getIntent().getDoubleExtra("lng",0);
        mCity = getIntent().getStringExtra("city");
        if (mLat ==0&& mLng == 0) {
            //定位没有信息,重新触发定位
            located();
        } else {
            initMap(mLat, mLng);
        }
        // Read before the text watcher is attached, so any initial text does not start a tips
        // request.
        mKeyWord = ed_search.getText().toString().trim() ;
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(manager);
        // Clearing the text goes through onTextChanged, which then brings back the nearby list.
        mIvClear.setOnClickListener(v -> {
            ed_search.setText("");
        });
        ed_search.addTextChangedListener(this);
        // The clear icon shows only while the box has focus and holds a non-empty keyword;
        // onTextChanged applies the same rule.
        ed_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !Tools.isEmpty(mKeyWord)){
                mIvClear.setVisibility(View.VISIBLE);
            }else {
                mIvClear.setVisibility(View.GONE);
            }
        });
        initSwipeEvent() ;
        // Any scroll state change hides the soft keyboard so it does not cover the list.
        mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hintKbTwo();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void located() {
        RxLocation.get().locate(this).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps g) {//定位成功
                // A state of -1 means the location service is off; nothing is searched and the
                // dialog is dismissed.
                if (g.getState() == -1) {//没有开通定位服务
                    mDialog.dismiss();
                    UITools.showMsg(context, "请检查定位服务是否开启");
                    return;
                }
                // Coordinates are used only when both are non-zero; otherwise no search starts.
                if (!Tools.isEmpty(g.toString())) {
                    mLat = g.getWgLat();
                    mLng = g.getWgLon();
                    if (mLat !=0 && mLng != 0) {
                        initMap(mLat, mLng);
                    }
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {
                // A failed location also dismisses the dialog and hands off to UITools.turnSets.
                mDialog.dismiss();
                UITools.turnSets(mContext);
            }
        });
    }

    private void initSwipeEvent() {
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadMore(mType);
            }
        });
    }

    /**
     * Appends at most 10 items per pull from the source list to the shown adapter, starting at the
     * adapter's current count. With 25 source items and 10 shown, 25 - 10 = 15 is over 10, so
     * indices 10 to 19 are added; with 20 shown only the last 5 are.
     */
    private void loadMore(String mType) {
        if (mType.equals("map")) {
            mItem = mAdapter.getItemCount();
            PoiItem poiItem;
            // When the adapter already shows every item a toast appears, and the loop bound then
            // equals mItem so nothing is added.
            if (mItem == mPoiItems.size()) {
                //没更多了
                CustomMsgDialog.showToastWithDilaog(mContext, "没有更多数据了");
            }
            // Each item is wrapped in its own one-element list, and the adapter is notified once
            // per item.
            for (int i = mItem; i < mItem + (mPoiItems.size() - mItem > 10 ? 10 : mPoiItems.size() - mItem); i++) {
                poiItem = mPoiItems.get(i);
                List<PoiItem> list = new ArrayList<>();
                list.add(poiItem);
                mAdapter.addList(list);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mItem = searchAdapter.getItemCount() ;
            Tip tip ;
            if (mItem == tipList.size()){
                //没有更多数据
                CustomMsgDialog.showToastWithDilaog(mContext, "没有更多数据了");
            }
            for (int i = mItem; i < mItem + (tipList.size() - mItem > 10 ? 10 : tipList.size() - mItem); i++) {
                tip = tipList.get(i);
                List<Tip> list = new ArrayList<>();
                list.add(tip);
                searchAdapter.addTipList(list);
                searchAdapter.notifyDataSetChanged();
            }
        }
        // Scrolls 100 pixels down so new rows come into view, then ends the load-more spinner.
        mRecycler.smoothScrollBy(0,100);
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void refreshView() {

    }


    private void initMap(double lat, double lng) {
        //地图地点搜索
        mQuery = new PoiSearch.Query("","学校|住宅|企业|机构","") ;
        mQuery.setPageSize(20);
        mQuery.setPageNum(0);
        mPoiSearch = new PoiSearch(this,mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        // The position is converted with PositionUtil.gps84_To_Gcj02 and the search is bounded to
        // a 1000-metre radius around it, sorted by distance; a null conversion leaves no bound
        // set.
        Gps gps = PositionUtil.gps84_To_Gcj02(lat,lng);
        if (gps != null){
            mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(gps.getWgLat(), gps.getWgLon()),1000, true));
        }
        mPoiSearch.searchPOIAsyn() ;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        //地图地点搜索
        if (i == 1000 &&poiResult != null && poiResult.getQuery() != null) {
            mDialog.dismiss();
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
            mPoiResult = poiResult ;
            mPoiItems = mPoiResult.getPois() ;
            Logs.Debug("======mPoiItems===="+mPoiItems.toString());
            // A fresh adapter is built for each result, replacing whichever list was shown.
            mAdapter = new NewAddressAdapter(mContext, mPoiItems, "search", this);
            mAdapter.setKeyWord(mKeyWord);
            mRecycler.setAdapter(mAdapter);
            mType = "map";
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every edit fires a new asynchronous request, and each successful response replaces the
        // adapter.
        mKeyWord = charSequence.toString().trim() ;
        Logs.Debug("=======mKeyWord====="+mKeyWord);
        if (!Tools.isEmpty(mKeyWord) && ed_search.isFocused()){
            mIvClear.setVisibility(View.VISIBLE);
        }else {
            mIvClear.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(mKeyWord)) {
            InputtipsQuery inputtipsQuery = new InputtipsQuery(mKeyWord, mCity);
            // mCity is passed as the city, but with the city limit off tips are not restricted to
            // it.
            inputtipsQuery.setCityLimit(false);
            Inputtips inputtips = new Inputtips(mContext, inputtipsQuery);
            inputtips.setInputtipsListener(this);
            inputtips.requestInputtipsAsyn();
        } else {
            // An empty keyword returns to the nearby list, either by locating again or by
            // rerunning initMap.
            if (mLat == 0 && mLng == 0) {
                //定位没有信息,重新触发定位
                located();
            } else {
                initMap(mLat, mLng);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Other status codes are ignored, leaving the dialog and list unchanged.
        if (i == 1000){
            mDialog.dismiss();
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
            // The adapter receives list itself while tipList gets a copy, so adapter positions
            // index the same tips in tipList.
            searchAdapter = new SearchAdapter(list,mContext,this);
            searchAdapter.setKeyWord(mKeyWord);
            mRecycler.setAdapter(searchAdapter);
            tipList.clear();
            tipList.addAll(list);
            mType = "search";
        }
    }

    /**
     * Builds "snippet" from province, city and district names and "id" from snippet plus title,
     * sends coordinates as strings, and returns with SEARCH1.
     */
    @Override
    public void itemClick(int position) {
        String villageName = mPoiItems.get(position).getProvinceName()+mPoiItems.get(position).getCityName()+mPoiItems.get(position).getAdName();
        String houseNumber = mPoiItems.get(position).getSnippet()+mPoiItems.get(position).getTitle();
        Intent intent = new Intent();
        intent.putExtra("snippet",villageName);
        intent.putExtra("id",houseNumber);
        intent.putExtra("lat",""+mPoiItems.get(position).getLatLonPoint().getLatitude());
        intent.putExtra("lng",""+ mPoiItems.get(position).getLatLonPoint().getLongitude());
        intent.putExtra("cityId",mPoiItems.get(position).getAdCode());
        setResult(SEARCH1,intent);
        finish();
    }

    /**
     * Returns the district as "name" and address plus tip name as "id", with result SEARCH2.
     */
    @Override
    public void itemViewClick(int position) {
        String villageName = tipList.get(position).getDistrict();
        String houseNumber = tipList.get(position).getAddress()+tipList.get(position).getName();
        // A tip without a point falls back to mLat and mLng, the position this screen started from
        // or located.
        if(tipList.get(position).getPoint() != null) {
            Intent intent = new Intent();
            intent.putExtra("name",villageName);
            intent.putExtra("id",houseNumber);
            intent.putExtra("lat",""+tipList.get(position).getPoint().getLatitude());
            intent.putExtra("lng",""+ tipList.get(position).getPoint().getLongitude());
            intent.putExtra("cityId",tipList.get(position).getAdcode());
            setResult(SEARCH2,intent) ;
            finish();
        }else {
            Intent intent = new Intent();
            intent.putExtra("name",villageName);
            intent.putExtra("id",houseNumber);
            intent.putExtra("lat",""+ mLat);
            intent.putExtra("lng",""+ mLng);
            intent.putExtra("cityId",tipList.get(position).getAdcode());
            setResult(SEARCH2,intent) ;
            finish();
        }
    }


    /**
     * Hides the keyboard from the focused view's window; nothing happens when no view has focus or
     * its window token is null.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Restarts and stops are reported to Statistics alongside the normal lifecycle calls.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Statistics.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
