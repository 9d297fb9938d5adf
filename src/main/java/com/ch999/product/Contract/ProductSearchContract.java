/*
 * Declares the search screen contract: search history kept in a local database and cleared on a
 * server, instant results for an edit string, and hot keywords with advertising. Model methods
 * fall into local DB operations, which take a Context and either return nothing or report through
 * a DataResponse, and network requests that report through a ResultCallback. The presenter extends
 * PresenterCommon, and its history methods line up with the model's DB methods. The view receives
 * history, instant results, hot-search extras, advertisements and URL searches through separate
 * bind methods.
 */
package com.ch999.product.Contract;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.PresenterCommon;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.ImmediateSearchEntity;
import com.ch999.product.Data.SearchHostoryEntity;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.ArrayList;
import java.util.List;

public interface ProductSearchContract {


    /**
     * Of the DB methods, only getSearchHistoryFromDB returns data, and it uses DataResponse rather
     * than ResultCallback. deleteSearchHistoryFromDB clears by a Class argument, while
     * deleteSearchHistorySingleFromDB removes one entry matched by its string.
     */
    interface IProductSearchModel {

        // 保存搜索记录（DB）
        void saveSearchHistoryToDB(Context context, String saveData);

        // 保存全部搜索记录（DB）
        void saveAllSearchHistoryToDB(Context context, ArrayList<String> list);


        // 获取搜索记录（DB）
        void getSearchHistoryFromDB(Context context, DataResponse dataResponse);


        // 清空搜索记录（DB）
        void deleteSearchHistoryFromDB(Context context, Class classes);


        // 删除单独搜索记录（DB）
        void deleteSearchHistorySingleFromDB(Context context, String editString);


        // 获取即时搜索结果
        void requestImmediateSearch(Context context, String editString, ResultCallback<ArrayList<ImmediateSearchEntity>> mCallback);

        // 获取热门搜索关键词和广告
        void RequestHotSearchTag(Context context, String tagUrl, String distributorId, ResultCallback<SearchHostoryEntity> callback2);


        // 请求清空搜索历史记录
        void requestClearSearchHistory(Context context, List<String> strings, ResultCallback<String> callback2);
    }

    /**
     * Hot-search data arrives split into extras, advertisements and URL searches, each with its
     * own bind method.
     */
    interface IProductSearchView extends ViewCommon<IProductSearchPresenter> {

        // 绑定热门搜索数据
        void bindHotSearchData(SearchHostoryEntity.SearchExtraBean searchExtraBean);

        // 绑定即时搜索数据
        void bindImmediateSearchResult(ArrayList<ImmediateSearchEntity> datas);

        // 绑定广告数据
        void bindAdvertiseData(ArrayList<SearchHostoryEntity.AdvertiseBean> advertiseBeans);

        /**
         * Takes the URL search entries nested in SearchHostoryEntity.
         */
        void bindUrlSearchesData(ArrayList<SearchHostoryEntity.UrlSearchesBean> ad_urlSearchs);

        /**
         * History is bound as plain strings, the same element type that saveAllSearchHistoryToDB
         * stores.
         */
        void bindSearchHistoryData(ArrayList<String> datas);

    }

    /**
     * deleteSearchHistoryFromServer takes a list of device ids and an edit string, whereas the
     * model's requestClearSearchHistory takes only a list of strings.
     */
    interface IProductSearchPresenter extends PresenterCommon {

        // 获取搜索记录
        void getSearchHistory(Context context);

        // 保存搜索记录
        void saveSearchHistory(Context context, String saveData);

        // 清空搜索历史记录
        void clearSearchHistory(Context context, Class classes);


        // 删除单独搜索记录
        void clearSearchHistorySingle(Context context, String editString);

        // 获取即时搜索数据
        void getImmediateSearch(Context context, String editString);


        // 从服务器删除历史数据
        void deleteSearchHistoryFromServer(Context context, List<String> deviceId, String editString);

    }
}
