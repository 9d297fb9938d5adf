/*
 * Serves the search screen: hot terms, recommended terms and history deletion come from the
 * server, while local search history lives in a Realm table reached through ProductRealmOperation.
 * mHistoryList mirrors the keys last read by getSearchHistoryFromDB. saveSearchHistoryToDB
 * consults it to remove an existing entry before saving that entry again, so history must be
 * loaded before saving for that removal to happen. The Context parameters tag network requests;
 * the database methods take one, and only the history read uses it, passing it to BaseInfo.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductSearchContract;
import com.ch999.product.Data.ImmediateSearchEntity;
import com.ch999.product.Data.ProductRealmOperation;
import com.ch999.product.Data.ProductSearchHistoryEntity;
import com.ch999.product.Data.SearchHostoryEntity;
import com.google.gson.Gson;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.http.iface.DataResponse;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductSearchModel implements ProductSearchContract.IProductSearchModel {
    /**
     * Refreshed only by getSearchHistoryFromDB. Saves and deletions do not update it, so it can
     * lag behind the table until the next read.
     */
    private ArrayList<String> mHistoryList ;


    public ProductSearchModel() {
        mHistoryList =new ArrayList<>();
    }

    @Override
    public void RequestHotSearchTag(Context mContext,String historyJson,String searchType,ResultCallback<SearchHostoryEntity> resultCallback) {
        String url = "https://m.store.example/web/api/search/hotAndHistorySearch/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("history", historyJson)
                .param("searchType", searchType)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    @Override
    public void requestImmediateSearch(Context mContext, String key, ResultCallback<ArrayList<ImmediateSearchEntity>> resultCallback) {
        String url = "https://m.store.example/web/api/search/recommendSearch/v1";
        // count is fixed at 10, and key is passed exactly as typed.
        new OkHttpUtils().get()
                .url(url)
                .param("keyword", key)

                .param("count", 10)
                .tag(mContext)
                .build()
                .execute(resultCallback);

    }

    @Override
    public void requestClearSearchHistory(Context mContext,final List<String> keywords,ResultCallback<String> resultCallback) {
        String url = "https://m.store.example/web/api/search/deleteHistory/v2";
        // The keywords list is serialized to a JSON array by Gson and sent as the raw POST body,
        // not as form fields. For example, ["phone","case"] goes out as that exact text.
        new OkHttpUtils().postString()
                .content(new Gson().toJson(keywords))
                .url(url)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    @Override
    public void saveSearchHistoryToDB(Context mContext,String key) {
        ProductSearchHistoryEntity searchHistory = new ProductSearchHistoryEntity();
        ProductRealmOperation realmOperation = ProductRealmOperation.getInstance();
        // The old row is deleted only when mHistoryList holds the key. If history was never
        // loaded, the list is empty and no delete is made before saving.
        if (mHistoryList.contains(key)) {
            realmOperation.deleteSearchHistoryFromTable(key);
        }
         searchHistory.setSearchKey(key);
         // The save time is the current milliseconds stored as a string; the history read orders
         // rows by this field.
         searchHistory.setSearchTime(new Date().getTime() + "");
         realmOperation.save(searchHistory);

    }

    @Override
    public void saveAllSearchHistoryToDB(Context mContext,ArrayList<String> list) {
        List<ProductSearchHistoryEntity> productSearchHistoryEntities = new ArrayList<>();
        ProductSearchHistoryEntity searchHistory;
        // Entries are built with the key-only constructor and inserted in one batch, and
        // mHistoryList is not touched.
        for (String key :  list) {
            searchHistory = new ProductSearchHistoryEntity(key);
            productSearchHistoryEntities.add(searchHistory);
        }
        ProductRealmOperation realmOperation = ProductRealmOperation.getInstance();
        realmOperation.insertAll(productSearchHistoryEntities);
    }

    @Override
    public void getSearchHistoryFromDB(Context mContext,DataResponse response) {

        // Rows come back ordered by searchTime, descending. Their keys are copied into a plain
        // list so the caller receives Strings rather than Realm result objects.
        RealmResults<ProductSearchHistoryEntity> realmResults =ProductRealmOperation.getInstance().findAll(ProductSearchHistoryEntity.class,"searchTime", Sort.DESCENDING);
        ArrayList<String> list = new ArrayList<>();
        for (ProductSearchHistoryEntity searchHistoryEntity :  realmResults) {
            list.add(searchHistoryEntity.getSearchKey());
        }
        BaseInfo.getInstance(mContext).getInfo();
        // The cache is replaced, not appended to, so it matches exactly what this read returned
        // before the response is delivered.
        mHistoryList.clear();
        mHistoryList.addAll(list);
            response.onSucc( list);



    }

    @Override
    public void deleteSearchHistoryFromDB(Context mContext,Class topic) {
        // Clears every row of whichever class is passed, so the caller decides which table is
        // emptied. mHistoryList keeps its old keys until the next read.
        ProductRealmOperation.getInstance().clearTable(topic);
    }

    @Override
    public void deleteSearchHistorySingleFromDB(Context mContext,String key) {
        ProductRealmOperation.getInstance().deleteSearchHistoryFromTable(key);
    }
}
