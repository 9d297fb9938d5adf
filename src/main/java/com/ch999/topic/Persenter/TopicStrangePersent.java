/*
 * Loads one page of TopicUnusualToCampData through TopicControl.getTopList and hands it to the
 * BaseView, using cached data only for the first page.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicUnusualToCampData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class TopicStrangePersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    /**
     * Holds the last page delivered, whichever page number it came from.
     */
    TopicUnusualToCampData ToCampData;


    public TopicStrangePersent(BaseView baseView) {
        this.baseView = baseView;
    }


    /**
     * page is final because the anonymous callback reads it inside onCache.
     */
    public void getStrange(Context context, final int page) {
        control.getTopList(context, page, new ResultCallback<TopicUnusualToCampData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                    ToCampData = (TopicUnusualToCampData) result;
                    baseView.onSucc(ToCampData);
            }

            @Override
            public void onCache(Object result, int code) {
                super.onCache(result, code);
                // Cached data counts only for page 1. A non-null cache hit for page 1 is shown at
                // once, but for page 2 or later the cache is ignored and the view sees only the
                // network result.
                if(result!=null&&page == 1){
                    ToCampData = (TopicUnusualToCampData) result;
                    baseView.onSucc(ToCampData);
                }
            }

        });
    }

}
