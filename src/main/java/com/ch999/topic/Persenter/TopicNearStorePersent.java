/*
 * Looks up stores near a point through TopicControl.getNearStore and delivers the resulting list,
 * cached or fresh, to the BaseView given at construction.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.StoreData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class TopicNearStorePersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    /**
     * Most recent list received, replaced on every delivery.
     */
    List<StoreData> storeDataList;

    public TopicNearStorePersent(BaseView baseView) {
        this.baseView = baseView;
    }

    public void getNearStore(Context context, double lat, double lng) {
        // Argument order matters here: lng is passed before lat, the reverse of this method's own
        // parameters. The coordinates sit between the fixed values "" before them and "0", ""
        // after them.
        control.getNearStore(context, "", lng, lat, "0", "", new ResultCallback<List<StoreData2>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                storeDataList = (List<StoreData>) result;
                baseView.onSucc(storeDataList);
            }

            @Override
            public void onCache(Object result, int code) {
                super.onCache(result, code);
                // Only non-null cached lists reach the view, so a cache miss leaves the view
                // waiting for the network callback.
                if (result != null) {
                    storeDataList = (List<StoreData>) result;
                    baseView.onSucc(storeDataList);
                }
            }
        });

    }


}
