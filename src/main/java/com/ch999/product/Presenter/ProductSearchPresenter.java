/*
 * Presenter for the search page: it combines server hot-search data with search history kept in a
 * local Realm store. subscribe sends the user's locally stored history (only when a user is logged
 * in) with the current input, saves any history the server returns, binds the hot, advert and URL
 * data, and then binds history either from the local store or from the server. The other methods
 * hand history storage to the model; deleteSearchHistoryFromServer calls subscribe again after a
 * successful clear, so the page reloads.
 */
package com.ch999.product.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductSearchContract;
import com.ch999.product.Data.ImmediateSearchEntity;
import com.ch999.product.Data.ProductRealmOperation;
import com.ch999.product.Data.ProductSearchHistoryEntity;
import com.ch999.product.Data.SearchHostoryEntity;
import com.ch999.product.Model.ProductSearchModel;
import com.ch999.product.View.activity.ProductSearchActivity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.http.iface.DataResponse;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProductSearchPresenter implements ProductSearchContract.IProductSearchPresenter{

    private ProductSearchContract.IProductSearchView mView;
    private ProductSearchContract.IProductSearchModel mModel;
    private Context mContext;
    /**
     * Takes the concrete activity and model, and registers with the view through setPresenter
     * before storing the context.
     */
    public ProductSearchPresenter(ProductSearchActivity view, ProductSearchModel model, Context context){
        this.mView = view;
        this.mModel = model;
        view.setPresenter(this);
        this.mContext = context;
    }
    @Override
    public void subscribe(String editString) {
        // For a logged-in user, the comma-joined local history goes to the server; otherwise an
        // empty string is sent.
        String  searchKeyHistory ="";
        if(!TextUtils.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()))
            searchKeyHistory= this.getSearchHistoryFromDB(mContext);
        else
            searchKeyHistory="";
        this.mModel.RequestHotSearchTag(mContext, searchKeyHistory, editString,new ResultCallback<SearchHostoryEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                SearchHostoryEntity searchHostoryEntity=(SearchHostoryEntity)tt;
                // A null or empty response returns early, so none of the hot, advert, URL or
                // history bindings below run.
                if(searchHostoryEntity==null || searchHostoryEntity.isEmpty() )
                  return;
                  searchHostoryEntity.getHotSearch();
                 //历史纪录
                ArrayList<String> historyList =  searchHostoryEntity.getHistory();
                //存入数据库
                if (historyList !=null && historyList.size()>0)
                mModel.saveAllSearchHistoryToDB(mContext,historyList);

                //绑定热门数据
                mView.bindHotSearchData( searchHostoryEntity.getSearchExtr());
                //绑定广告数据
                mView.bindAdvertiseData(searchHostoryEntity.getAdvertise());
                //绑定条码数据
                mView.bindUrlSearchesData(searchHostoryEntity.getUrlSearches());

                // The server history has already been saved to the local store above. Logged-out
                // users then see history read back from that store through getSearchHistory, while
                // logged-in users get the server list bound directly.
                if( TextUtils.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()))
                   getSearchHistory(mContext);
                else
                    mView.bindSearchHistoryData(historyList);
            }
        });
    }

    @Override
    public void getSearchHistory(Context context) {
        //获取历史记录数据
        this.mModel.getSearchHistoryFromDB(context, new DataResponse() {
            // The model's data is cast to ArrayList<String> before binding; a failed read leaves
            // the shown history unchanged.
            @Override
            public void onSucc(Object data) {
                //绑定历史数据
                mView.bindSearchHistoryData((ArrayList<String>)data);
            }

            @Override
            public void onFail(String msg) {
                //获取历史数据失败
            }
        });
    }

    @Override
    public void saveSearchHistory(Context context, String searchKey) {
        mModel.saveSearchHistoryToDB(context,searchKey);
    }

    @Override
    public void clearSearchHistory(Context context, Class clazz) {
        // clazz is passed unchanged to the model, which decides what the deletion covers.
        mModel.deleteSearchHistoryFromDB(context,clazz);
    }

    @Override
    public void clearSearchHistorySingle(Context context, String  history) {
        mModel.deleteSearchHistorySingleFromDB(context,history);
    }

    @Override
    public void getImmediateSearch(Context context, String searchKey) {
        // Results are bound exactly as received; this callback uses the presenter's mContext, not
        // the context parameter.
        mModel.requestImmediateSearch(context, searchKey, new ResultCallback<ArrayList<ImmediateSearchEntity>>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                //获取即时搜索失败

            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                //绑定即时搜索中的数据

                mView.bindImmediateSearchResult((ArrayList<ImmediateSearchEntity>)tt);
            }
        });
    }

    @Override
    public void deleteSearchHistoryFromServer(Context context, List<String> searchKeyList,String userInputSearchKey) {
        mModel.requestClearSearchHistory(context, searchKeyList, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {

            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                // Rerunning subscribe with the user's input fetches fresh hot data and history
                // after the server-side clear.
                subscribe(userInputSearchKey);
            }
        });
    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 从本地数据库读取历史记录，按搜索时间倒序以逗号拼接
     * @param context
     */

    public  String  getSearchHistoryFromDB(Context context) {
        // Entries are read newest first by searchTime, and a comma is added only between keys. For
        // example, keys "a", "b", "c" searched in that order give "c,b,a", and an empty table
        // gives "".
        RealmResults<ProductSearchHistoryEntity> hs = ProductRealmOperation.getInstance().findAll(ProductSearchHistoryEntity.class, "searchTime", Sort.DESCENDING);
        StringBuilder sb = new StringBuilder();
        int length = hs.size();
        for (int i=0;i<length;i++) {
            ProductSearchHistoryEntity SearchHistoryEntity = hs.get(i);
            String value = SearchHistoryEntity.getSearchKey();
            sb.append(value);
            if (i<length-1)
                sb.append(",");
        }
        return sb.toString();
    }
}
