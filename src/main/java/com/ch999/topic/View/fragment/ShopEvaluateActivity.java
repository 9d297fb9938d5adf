/*
 * A full-screen activity that hosts ShopPositionCustomerEvaluationFragment in its content
 * container. When destroyed, it cancels the OkHttp requests tagged with it.
 */
package com.ch999.topic.View.fragment;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.R;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;

public class ShopEvaluateActivity extends JiujiBaseActivity {
    @Override
    public void findViewById() {

    }

    @Override
    public void setUp() {

    }

    @Override
    public void refreshView() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shoppositionactivity);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        // The hosted fragment reads "shopdetailData" from this activity's intent, so the launching
        // intent must carry that extra.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new ShopPositionCustomerEvaluationFragment()).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }
}
