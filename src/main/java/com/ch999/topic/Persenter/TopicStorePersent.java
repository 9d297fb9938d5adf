/*
 * Fetches the full store list and one store's parking info through TopicControl and passes both to
 * the same BaseView via onSucc. The view must tell the two apart by the result's type: a store
 * list or a ParkingInfoNew. Only the store list has a cache path.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.ParkingInfoNew;
import com.ch999.topic.Model.StoreData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class TopicStorePersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    List<StoreData> storeDataList;

    public TopicStorePersent(BaseView baseView) {
        this.baseView = baseView;
    }

    public void getAllStores(Context context) {
        // The store list is parsed as StoreData2 elements and forwarded without a cast or being
        // kept in a field.
        control.getAllStore(context, new ResultCallback<List<StoreData2>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                baseView.onSucc(result);
            }

            @Override
            public void onCache(Object result, int code) {
                // A non-null cached store list is forwarded like a network one, so the view's
                // onSucc may run twice for a single getAllStores call.
                super.onCache(result, code);
                if(result!=null){
                    baseView.onSucc(result);
                }
            }
        });
    }

    /**
     * storeId selects the store, and there is no cache handling, so the view gets exactly one
     * result or one failure per call.
     */
    public void getParkingData(Context context, int storeId){
        control.getShopParkingInfo(context, storeId, new ResultCallback<ParkingInfoNew>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                    baseView.onSucc(result);
            }

        });
    }
}
