/*
 * Requests map app info through TopicControl and passes the raw result object straight to the
 * BaseView.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.topic.Model.TopicMapData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.mylib.http.iface.DataResponse;

public class TopicMapPersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    TopicMapData mapData;

    public TopicMapPersent(BaseView baseView) {
        this.baseView = baseView;

    }

    /**
     * 获取地图导航信息
     * @param context
     */
    public void getMapApp(Context context) {
        // Uses DataResponse from a different package than ResultCallback, so there is no cache
        // callback and onSucc receives a single Object argument.
        control.getMapAppInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                baseView.onSucc(result);

            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
}
