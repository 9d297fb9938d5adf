/*
 * Charts the price history of one product. onCreate binds the views and builds the presenter, and
 * then refreshView shows loading layer 0 and asks the presenter for the trend of the intent's ppid
 * under request code GET. The presenter answers through onSucc or onFail with that code. Success
 * filters the trend points into MyTrendView and sets the title, while failure shows loading layer
 * 2. onDestroy cancels HTTP requests tagged with this activity.
 */
package com.ch999.product.View.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Customize.MyTrendView;
import com.ch999.product.Data.ProductPriceTrendEntity;
import com.ch999.product.Presenter.ProductPriceTrendPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IBaseView;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceTrendActivity extends JiujiBaseActivity implements IBaseView {
    /**
     * Request code passed to the presenter and matched in both callbacks. A result with any other
     * code changes nothing.
     */
    private static final int GET = 0;
    private LoadingLayout loadingLayout;
    private MyTrendView myTrendView;
    private TextView tvProductName;
    private ProductPriceTrendPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price_trend);
        findViewById();
        setUp();
        // Must run after setUp, because refreshView calls the presenter created there.
        refreshView();
    }

    @Override
    public void findViewById() {
        tvProductName = findViewById(R.id.tv_product_name);
        myTrendView = findViewById(R.id.my_trend_view);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    @Override
    public void setUp() {
        findViewById(R.id.top_back_img).setOnClickListener(view -> finish());
        presenter = new ProductPriceTrendPresenter(this, this);
    }

    @Override
    public void refreshView() {
        loadingLayout.prepare();
        loadingLayout.setDisplayViewLayer(0);
        // A missing ppid extra gives null, which is passed to the presenter unchanged.
        String ppid = getIntent().getStringExtra("ppid");
        presenter.getPriceTrend(GET, ppid);
    }

    @Override
    public void onSucc(int funcCode, Object object) {
        if (funcCode == GET){
            // Layer 4 is shown as soon as a result arrives, before the chart is filled.
            loadingLayout.setDisplayViewLayer(4);
            ProductPriceTrendEntity data = (ProductPriceTrendEntity) object;
            List<ProductPriceTrendEntity.PriceTrendsBean> list = new ArrayList<>();
            for (ProductPriceTrendEntity.PriceTrendsBean trendsBean : data.getPriceTrends()){
                // Points whose price equals this exact float constant are dropped, and the rest
                // keep their order. For example, six points with one such price chart five.
                if (trendsBean.getPrice() != 1.234567E6F){
                    list.add(trendsBean);
                }
            }
            myTrendView.setData(list);
            tvProductName.setText(data.getTitle());
        }
    }

    @Override
    public void onFail(int funcCode, String message) {
        if (funcCode == GET){
            loadingLayout.setDisplayViewLayer(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils http = new OkHttpUtils();
        // Cancels requests tagged with this activity, so a late answer does not reach views of a
        // destroyed screen.
        http.cancelTag(this);
    }
}
