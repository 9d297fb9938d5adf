/*
 * Drives the product search result list on top of BaseViewSearchNewListActivity. initData reads
 * the keyword, collection path, search type and display style from the intent, reports the page to
 * statistics, and chooses an entry. A bare collection path is split into filter items and loaded
 * directly, while a keyword search first sets the centre search text. With neither, nothing is
 * loaded here. Presenter results come back through initProductListDataView, refreshScreening,
 * checkPrice, checkGift and bindGift. Together they refresh the sort, category, filter and advert
 * views, request live prices, and open the red-packet popup.
 */
package com.ch999.product.View.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.View.baseview.BaseViewSearchNewListActivity;
import com.ch999.statistics.ParaData;
import com.ch999.statistics.Statistics;
import com.github.mzule.activityrouter.router.Routers;
import com.gardevex.mylib.Tools.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索新功能页面
 */
public class ProductSearchNewListActivity extends BaseViewSearchNewListActivity {
    /**
     * Cleared on the first page-1 result, so setTotalPage runs only once. Later page-1 results,
     * such as those after a new filter, update only setAllPageCount.
     */
    public boolean isStartFist = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void initData() {
        super.initData();
        // Stays empty when neither keyword extra exists, which rules out the keyword branch below.
        String keyWord = "";
        final Intent intent = getIntent();
        final String mColl = intent.getStringExtra(KEY_COLL);
        if (intent.hasExtra(KEY_KEYWORD)){
            keyWord = intent.getStringExtra(KEY_KEYWORD);
        }
        // Read after KEY_KEYWORD, so when both extras are present the KEY_W value wins.
        if (intent.hasExtra(KEY_W))
            keyWord = intent.getStringExtra(KEY_W);
        if (intent.hasExtra(KEY_TYPE)){
            final String type = intent.getStringExtra(KEY_TYPE);
            // An empty type leaves the filter bean and both search-type fields at their inherited
            // values.
            if (!Tools.isEmpty(type)) {
                mFilterBean.setSearchType(type);
                mOrigSearchType = type;
                mSearchType = type;
            }
        }
        ParaData collection = new ParaData(KEY_COLL,mColl);
        ParaData search = new ParaData("search",keyWord);
        Statistics.getInstance().onCreate(this, getIntent().getStringExtra(Routers.KEY_RAW_URL), Arrays.asList(collection, search));
        final String style = intent.getStringExtra(KEY_STYLE);
        // A missing or non-numeric style falls back to style 0. For example, "2" gives style 2 and
        // "grid" gives 0.
        if (!TextUtils.isEmpty(style) && Tools.isNumeric(style)){
            setDisplayStyle(Integer.valueOf(style));
        }else {
            setDisplayStyle(0);
        }

        //判断入口
        final ArrayList<String> coll2WList = getProductCollItems();
        // The collection entry applies only when there is no keyword, w or appid extra. A
        // collection with only an appid skips it and, having no keyword, loads nothing.
        if (!TextUtils.isEmpty(mColl) && !intent.hasExtra(KEY_KEYWORD) && !intent.hasExtra(KEY_W) && !intent.hasExtra(KEY_APPID)){
            // Segments are appended to the items getProductCollItems already holds. For example,
            // "a-b.html" adds a and b, and because "b" has no underscore, "-0_0" is added after
            // them.
            String[] collStr = mColl.replace(".html", "").split("-");
            Collections.addAll(coll2WList, collStr);
            if (!coll2WList.get(coll2WList.size() - 1).contains("_")) {
                coll2WList.add("-0_0");
            }
            setProductCollItems(coll2WList);
            refreshListDate(true);
        }else if (!TextUtils.isEmpty(keyWord)){
            mSearchFrom = 1;
            final String appId = intent.getStringExtra(KEY_APPID);
            if (!TextUtils.isEmpty(mColl)) {
                Collections.addAll(coll2WList,mColl.split("-"));
                if (!coll2WList.get(coll2WList.size() - 1).contains("_")) {
                    coll2WList.add("-0_0");
                }
            }
            // The collection items, keyword and appid are handed to the base class before the
            // first load.
            setCenterSearchText(coll2WList,keyWord,appId,false);
            refreshListDate(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built at each resume from getSearchText and getCollString, so the record follows the
        // search currently shown rather than the launch extras.
        Map<String, String> params = new HashMap<>();
            //搜索
        params.put("searchType",mOrigSearchType);
        params.put("keyword",getSearchText());
        params.put("coll",getCollString());
        Statistics.getInstance().recordOrderProcess(getClass(),params);
    }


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

    @Override
    public void initProductListDataView(ProducListSearchEntity mListDate) {
        if (mListDate.getProduct().getCurrentPage() == 1 && isStartFist) {
            setTotalPage(mListDate.getProduct().getTotalPage());
            isStartFist = false;
        }
        setEmptyFlagView(false, false);
        updateTopSortView(mListDate.getSort());
        setAllPageCount(mListDate.getProduct().getTotalPage());
        bindSearchProductDate(mListDate.getProduct().getPorductList());
        refreshCateDate(mListDate);
        refreshScreeningDate(mListDate.getSearchTypes(), mListDate.getScreening(), mListDate.getModelList());
        refreshAdvertimentsData(mListDate.getAdvertisements());
    }

    @Override
    public void refreshScreening(ProducListSearchEntity result) {
        updateTopSortView(result.getSort());
        refreshCateDate(result);
        refreshScreeningDate(result.getSearchTypes(), result.getScreening(), result.getModelList());
    }

    @Override
    protected void initView() {
    }

    @Override
    public void checkPrice(ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> mListDate) {
        // Prices are refreshed only for search type "1" and a non-empty list. The ppids are joined
        // with a trailing comma, so ppids 10 and 20 give "10,20,".
        if ("1".equals(mSearchType) && mListDate != null && mListDate.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (ProducListSearchEntity.ProductBean.PorductListEntity entity : mListDate) {
                sb.append(entity.getPpid());
                sb.append(",");
            }
            String ppids = sb.toString();
            mPresenter.refreshProductPrice(ppids);
        }
    }

    @Override
    public void getProductListOnFail(String message) {
        searchFailed();
    }

    @Override
    public void checkGift(boolean bgift) {
        // Gift info is requested with the current search text only when bgift is true. The answer
        // comes back through bindGift.
        if (bgift) {
            mPresenter.getGiftInfo(getSearchText());
        }
    }

    @Override
    public void bindGift(GiftEntity gift) {
        // RedPacketActivity reads both extras back under these same keys, with "gift" taken
        // through getSerializableExtra.
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("gift", gift);
        intent.putExtra("searchkey", getSearchText());
        startActivity(intent);
    }
}
