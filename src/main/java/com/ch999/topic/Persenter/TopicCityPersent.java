/*
 * Fetches region data through three requests: the full area tree, hot cities and the older
 * top-area list. Which listener is set depends on the constructor used: the BaseView constructor
 * serves getShopAreaList, the SubmitInterFace constructor serves getHotCitys and getTopArea, and
 * each constructor leaves the other listener null. Results from cache and network go to the same
 * listener, with countyData and cityData holding the latest lists.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.commonModel.ProvinceData;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.HotClitys;
import com.ch999.topic.Model.TopicCityData;
import com.ch999.topic.Model.iterface.SubmitInterFace;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class TopicCityPersent {

    TopicControl control = new TopicControl();
    BaseView baseView;
    List<ProvinceData> countyData;
    List<TopicCityData> cityData;
    SubmitInterFace submitInterFace;

    /**
     * Use this constructor before calling getShopAreaList; submitInterFace stays null.
     */
    public TopicCityPersent(BaseView view) {
        baseView = view;
    }

    /**
     * Use this constructor for getHotCitys and getTopArea; baseView stays null.
     */
    public TopicCityPersent(SubmitInterFace submitInterFace) {
        this.submitInterFace = submitInterFace;
    }

    public void getShopAreaList(Context context) {
        new JiujiBaseControl().getAllAreaTree(context, 1, new ResultCallback<List<ProvinceData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                // An empty list is non-null and goes to onSucc; only a null list takes the failure
                // branch below.
                countyData = (List<ProvinceData>) result;
                if (countyData != null) {
                    baseView.onSucc(countyData);
                } else {
                    // Here result is null, so the reply's tip is reported instead.
                    baseView.onFail(tip);
                }
            }

            @Override
            public void onCache(Object result, int time) {
                super.onCache(result, time);
                // The cache path forwards only non-null lists, so a missing cache never reaches
                // onFail, and the network reply may then call onSucc a second time.
                if (result != null) {
                    countyData = (List<ProvinceData>) result;
                    baseView.onSucc(countyData);
                }
            }
        });
    }

    public void getHotCitys(Context context) {
        control.getHotCitys(context, new ResultCallback<List<HotClitys>>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                submitInterFace.isFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                // With no onCache override, this code delivers only the network reply, and a null
                // list goes to isSucc as it is.
                List<HotClitys> datas = (List<HotClitys>) result;
                    submitInterFace.isSucc(datas);
            }
        });
    }

    //获取热门的City
    @Deprecated
    public void getTopArea(Context context) {
        control.getTopArea(context, new ResultCallback<List<TopicCityData>>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                submitInterFace.isFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                // A null network result reaches isSucc unchanged, while cached data is forwarded
                // only when non-null.
                cityData = (List<TopicCityData>) result;
                    submitInterFace.isSucc(cityData);
            }

            @Override
            public void onCache(Object result, int time) {
                super.onCache(result, time);
                if (result != null) {
                    cityData = (List<TopicCityData>) result;
                    submitInterFace.isSucc(cityData);
                }
            }
        });
    }


}
