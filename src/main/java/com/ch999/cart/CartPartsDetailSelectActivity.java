/*
 * Shows the accessory options of one recommended item, passed in the "partsInfo" extra, as
 * swipeable pages with an image indicator. onCreate binds the views, then initView builds one page
 * per accessory entry and wires the pager and indicator. Confirming posts the accessory on the
 * current page as a bus event for CartInfoAdapter's parts-selected action and closes the screen.
 */
package com.ch999.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.cart.Adapter.CartInfoAdapter;
import com.ch999.cart.Model.CartInfoData;
import com.ch999.commonUI.CustomViewTabIndicator;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CartPartsDetailSelectActivity extends Activity implements View.OnClickListener {

    ViewPager mViewPager;

    PagerAdapter mPagerAdapter;

    Button mBottomConfirmBtn, mBottomBackBtn;

    /**
     * Built in accessory-list order together with the image URL list, so page index, indicator
     * index and accessory index all match.
     */
    List mPagerViewList = new ArrayList();

    List mImagUrlList = new ArrayList();

    Context mContext;

    CartInfoData.TuijianBean mPartsItemInfo;

    CustomViewTabIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_parts_item_detail_info);
        mContext = this;
        // The extra must be present, because initView reads its accessory list directly.
        mPartsItemInfo = (CartInfoData.TuijianBean) getIntent().getSerializableExtra("partsInfo");
        findViewById();
        initView();
    }

    /**
     * Must run before initView, which uses the pager and indicator found here.
     */
    void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setMainTitle("配件选择");
        toolbar.setRightTitle("");
        toolbar.setBackTitle("");
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        mBottomConfirmBtn = (Button) findViewById(R.id.cart_parts_detail_confirm_btn);
        mBottomConfirmBtn.setOnClickListener(this);
        mBottomBackBtn = (Button) findViewById(R.id.cart_parts_detail_back_btn);
        mBottomBackBtn.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.cart_parts_detail_view_pager);
        mIndicator = (CustomViewTabIndicator)findViewById(R.id.indicator);
    }

    void initView() {
        mPagerViewList.clear();
        // Each entry gets its own inflated page showing the price with a "¥" prefix and the name
        // and color separated by four spaces.
        for (int x = 0; x < mPartsItemInfo.getPJList().size(); x++) {
            CartInfoData.TuijianBean.PJListBean pjListBean = (CartInfoData.TuijianBean.PJListBean) mPartsItemInfo.getPJList().get(x);
            View view = getLayoutInflater().inflate(R.layout.cart_parts_item_detail_info_item, null);
            TextView nameTxev = (TextView) view.findViewById(R.id.carts_parts_detail_info_text);
            TextView nameTxev2 = (TextView) view.findViewById(R.id.price);
            nameTxev2.setText("¥"+pjListBean.getPrice());
            ImageView productImg = (ImageView) view.findViewById(R.id.carts_parts_detail_info_img);
            nameTxev.setText(pjListBean.getName() + "    " + pjListBean.getColor());
            AsynImageUtil.display(pjListBean.getImg(), productImg);
            mPagerViewList.add(view);
            mImagUrlList.add(pjListBean.getImg());
        }
        mPagerAdapter = new CartPartsDetailInfoPagerAdapter();
        // The adapter is set before the indicator is bound to the pager and given the image list.
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setData(mImagUrlList);
        mIndicator.setViewPager(mViewPager);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_img//表头返回
                || id == R.id.cart_parts_detail_back_btn) {
            finish();
        } else if (id == R.id.cart_parts_detail_confirm_btn) {
            BusEvent event = new BusEvent();
            event.setAction(CartInfoAdapter.EVENT_PARTS_SELECTED);
            // The current page index is used directly as the accessory list index, which holds
            // because the pages were built in list order.
            event.setObject(mPartsItemInfo.getPJList().get(mViewPager.getCurrentItem()));//选择的配件信息(包含价格，名称，图片)
            BusProvider.getInstance().post(event);
            finish();
        }
    }

    public class CartPartsDetailInfoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the key, so the identity check in isViewFromObject
            // matches it.
            container.addView((View) mPagerViewList.get(position));
            return mPagerViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is added back when the page
            // returns.
            container.removeView((View) mPagerViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the stop to the statistics tracker.
        Statistics.getInstance().onStop(this);
    }
}
