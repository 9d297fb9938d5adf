/*
 * Base for product search and category list screens. onCreate measures the screen, inflates the
 * subclass layout, applies full-screen handling to its drawer, builds the search presenter with
 * this activity as its view, then calls initData, initView and initListener in that order.
 * Subclasses supply the layout id and those hooks, and onDestroy cancels HTTP requests tagged with
 * this activity.
 */
package com.ch999.product.View.baseview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Contract.ProductSearchListContract;
import com.ch999.product.Model.ProductListSearchModel;
import com.ch999.product.Presenter.ProductListSearchPresenter;
import com.ch999.product.R;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;

public abstract class BaseSearchListActivity extends JiujiBaseActivity implements ProductSearchListContract.IProductSearchListView {
    //显示类型
    protected static final int DISPLAY_TYPE_LIST = 0;
    protected static final int DISPLAY_TYPE_GRID = 1;


    //startActivity的类型
    public static int START_ACTIVITY_TYPE = 0;
    public static int START_ACTIVITY_CATEGORY = 1;//由二级分类进入
    public static int START_ACTIVITY_SERACH = 2;//由搜索进入

    //请求接口的类型
    public static String KEY_TYPE = "searchType";//请求类型
    public static String KEY_STYLE = "style";//请求样式
    public static String KEY_APPID = "productId";//二级分类ID
    public static String KEY_KEYWORD = "keyword";//关键词
    public static String KEY_COLL = "coll";//筛选条件
    public static String KEY_W = "w";//另一的其他筛选条件

    //列表显示方案
    protected static final int GRID_LAYOUT_MODE_COLUMN_COUNT = 2; //网格图-列数
    /**
     * Runtime class name, so log tags carry the concrete subclass name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected ProductSearchListContract.IProductListSearchPresenter mPresenter;


    /**
     * 16 dp converted to pixels for the current screen density.
     */
    protected int mOffset;
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected float mScreenDensity = 0;

    protected int SORT_MODE = 0;// 0综合排序  1价格  2新品优先 3销量优先 默认0
    protected final int SORT_MODE_综合排序 = 0;
    protected final int SORT_MODE_价格 = 1;
    protected final int SORT_MODE_新品优先 = 2;
    protected final int SORT_MODE_销量优先 = 3;
    /**
     * Sort direction, one of the SORT_ORDER_ constants below; it starts at 0.
     */
    public int SORT_ORDER = 0;
    public final int SORT_ORDER_倒序 = 0;
    public final int SORT_ORDER_升序 = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOffset = UITools.dip2px(context, 16);
        DisplayMetrics metricsB = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricsB);
        mScreenDensity = metricsB.density;
        mScreenHeight = metricsB.heightPixels;
        mScreenWidth = metricsB.widthPixels;
        mContext = this;
        mActivity = this;
        setContentView(getContentlayout());
        // The subclass layout must contain a DrawerLayout with id drawerlayout for this cast and
        // call.
        FullScreenUtils.setFullScreenForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawerlayout));
        findViewById();
        // Created after findViewById, so view lookups cannot use the presenter, while the init
        // hooks that follow can.
        mPresenter = new ProductListSearchPresenter(context, this, new ProductListSearchModel(this));
        initData();
        initView();
        initListener();
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract int getContentlayout();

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
    public void setPresenter(ProductSearchListContract.IProductListSearchPresenter presenter) {
        // Replaces the presenter built in onCreate with the one passed in.
        mPresenter = presenter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tagged with this activity once it is destroyed.
        new OkHttpUtils().cancelTag(BaseSearchListActivity.this);
    }

}
