/*
 * Backs the product search list with three calls: a paged search whose optional filters come from
 * a ProSearchFilterBean, gift info for a search word, and special prices for a set of product ids.
 * The Context fixed at construction tags each request. The search collects filter fields into a
 * map before the fixed parameters are added. Both the search and the special-price call add the
 * current time, so repeated identical queries produce different URLs.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ModelCommon;
import com.ch999.product.Contract.ProductSearchListContract;
import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Data.ProSearchFilterBean;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.Data.SpaciaPriceEntity;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductListSearchModel extends ModelCommon implements ProductSearchListContract.IProductListSearchModel {
    private final Context mContext;
    public ProductListSearchModel(Context mContext){
        this.mContext =mContext;
    }
    @Override
    public void getProductListOrSerarchNew(String mColl, String keyword,String productId, int mPage, ProSearchFilterBean proSearchFilterBean, ResultCallback<ProducListSearchEntity> searchCallBack) {
        String url = "https://m.store.example/web/api/products/search/v1";

        Map<String,String> params=new HashMap<>();

        // A null filter bean sends no filter fields at all. Otherwise the four id fields are added
        // only when non-empty, while inStock and searchType are always added as text. For example,
        // a bean with an empty ppid and cityId "5" yields cityId=5, inStock and searchType, but no
        // ppid key.
        if(proSearchFilterBean!=null){
            if(!Tools.isEmpty(proSearchFilterBean.getPpid()))
                params.put("ppid",proSearchFilterBean.getPpid());
            if(!Tools.isEmpty(proSearchFilterBean.getHspid()))
                params.put("hspid",proSearchFilterBean.getHspid());
            if(!Tools.isEmpty(proSearchFilterBean.getCityId()))
                params.put("cityId",proSearchFilterBean.getCityId());
            if(!Tools.isEmpty(proSearchFilterBean.getStockId()))
                params.put("stockId",proSearchFilterBean.getStockId());
            params.put("inStock",""+ proSearchFilterBean.getInStock());
            params.put("searchType",""+ proSearchFilterBean.getSearchType());
        }
        // The filter map is applied before coll, keyword, productId, page and t. mPage is the
        // caller's page number and is not advanced here.
        new OkHttpUtils().get()
                .url(url)
                .params(params)
                .param("coll",mColl)
                .param("keyword",keyword)
                .param("productId",productId)
                .param("page",mPage)
                .param("t",System.currentTimeMillis()+"")
                .tag(mContext)
                .build()
                .execute(searchCallBack);
    }

    @Override
    public void requestGiftInfo(String word, ResultCallback<GiftEntity> resultCallback) {
        // Unlike ProductRedPacketModel.requestGiftInfo, which sends the same act, this version
        // adds no timestamp parameter.
        new OkHttpUtils().get()
                .url("https://m.store.example/app/3_0/UserHandler.ashx")
                .param("act","loadSearchGift")
                .param("word",word)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    @Override
    public void getSpecialPrice(String ppids, ResultCallback<ArrayList<SpaciaPriceEntity>> resultCallback) {
        // The timestamp goes under "data" here rather than "t". ppids is a single string holding
        // whatever id list the caller built.
        String url = "https://m.store.example/web/api/nc/products/getSpecialPrice/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("ppids",ppids)
                .param("data", ""+System.currentTimeMillis())
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }
}
