/*
 * Loads one page of the activity list for a city and hands it to a TopicActFragment: onSucc with
 * the TopicActDetailsData or onFail with the exception message. The data field keeps the most
 * recent page, whether it came from the network or the cache.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.Request.TopicControl;
import com.ch999.topic.View.fragment.TopicActFragment;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

public class TopicActDetailPersent {

    TopicControl control = new TopicControl();
    TopicActDetailsData data;
    TopicActFragment baseView;

    public TopicActDetailPersent(TopicActFragment view) {
        baseView = view;
    }

    public void getDetails(Context context, final int page, String cityId) {
        control.GetActList(context, page, cityId, new ResultCallback<TopicActDetailsData>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logs.Debug("+++++"+"错误"+e.getMessage());
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                data = (TopicActDetailsData) result;
                // Logs the product count of moreproduct before delivery.
                Logs.Debug("++++"+"请求的数据"+data.getMoreproduct().getProduct().size());
                baseView.onSucc(data);
            }

            // Cached data is used only for page 1 and only when non-null, so page 1 can reach
            // onSucc twice, first from cache and then from the network, while later pages come
            // only from the network.
            @Override
            public void onCache(Object result, int time) {
                super.onCache(result,  time);
                if (result!=null&&page==1){
                    data = (TopicActDetailsData) result;
                    Logs.Debug("++++"+"请求的数据"+data.getMoreproduct().getProduct().size());
                    baseView.onSucc(data);
                }
            }
        });

    }
}
