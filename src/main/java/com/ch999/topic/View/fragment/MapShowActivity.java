/*
 * Shows no screen of its own. It reads a store id from the intent and asks the presenter for that
 * store's detail together with the device's position. On an answer it opens the store map and
 * finishes; on failure it shows the message and finishes.
 */
package com.ch999.topic.View.fragment;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Persenter.ShopPositionPresenter;
import com.ch999.topic.R;
import com.ch999.topic.Request.ShopPositionConnector;
import com.ch999.topic.View.page.MapStoresActivity;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.data.BaseInfo;

/**
 * A store on the map by its id (extra "id", or the int "wxid"): loads the store and hands it to
 * the store map.
 */
public class MapShowActivity extends JiujiBaseActivity implements ShopPositionConnector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_fragment);
        setUp();
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void setUp() {
        String id = getIntent().getStringExtra("id");
        // A string extra "id" wins over the int "wxid". With neither extra, the id is 0.
        int shopId = id != null ? Integer.parseInt(id) : getIntent().getIntExtra("wxid", 0);
        // The position is sent as "longitude,latitude", longitude first, taken from the saved base
        // info.
        String position = BaseInfo.getInstance(this).getInfo().getLngStr() + "," + BaseInfo.getInstance(this).getInfo().getLatStr();
        new ShopPositionPresenter(this).getShopDetailData(this, shopId, position);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object object) {
        MapStoresActivity.startActivity(this, (ShopdetailData) object);
        // Finishing here keeps this relay screen out of the back stack.
        finish();
    }

    @Override
    public void sendCouponCodeSucc(Object object) {

    }

    @Override
    public void onFail(String msg) {
        CustomMsgDialog.showToastWithDilaog(this, msg);
        finish();
    }
}
