/*
 * Holds a BaseView, a Context and an initially empty list of TopicUnusualToCampData; initData
 * makes no request and changes none of this state.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.topic.Model.TopicUnusualToCampData;

import java.util.ArrayList;
import java.util.List;

public class TopicUnusualToCampPersent {

    BaseView baseView;

    Context context;

    List<TopicUnusualToCampData> CampList = new ArrayList<>();

    public TopicUnusualToCampPersent(BaseView baseView, Context context) {
        this.baseView = baseView;
        this.context = context;
    }


    public void initData() {
    }

}
