package com.ch999.product.View.fragment;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Customize.NoScrollViewPager;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.ProductImagePagerAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.CustomTabText;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Tools.Logs;

import me.relex.circleindicator.CircleIndicator;

/**
 * Product detail screen: binds the detail views and drives the image parallax, the back-to-top
 * button, the floating video, the toolbar fade and the title tab index from a single scroll
 * listener.
 */
public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    private CustomTabText customTab;
    IDetailFragmentInteractionListener interactionListener;
    private ImageView ivLivingClose;
    private ImageView ivLivingImg;
    private ImageView iv_ad1;
    private ImageView iv_trend, iv_priceNotic, iv_open;
    private TextView line_view_detail;
    private View llActions;
    private LinearLayout llLiving;
    private LinearLayout ll_trend, ll_priceNotic, ll_3dView, ll_open, ll_contrast;
    private LinearLayout ll_askeveryone;
    private LinearLayout ll_more;
    private LinearLayout ll_offer_hint;
    private LinearLayout ll_salesList;
    private LinearLayout ll_view_detail;
    private LinearLayout ll_white_bill;
    private RelativeLayout mAppointmentArea;
    private TextView mAppointmentInfo;
    private LinearLayout mAppointmentLayout;
    private TextView mAppointmentReminder;
    private LinearLayout mAppointmentStep;
    private TextView mAppointmentTag;
    private RecyclerView mBaseParamsRecyclerView;
    private TextView mBtnMoreCombProduct;
    private TextView mBuyComboText;
    private LinearLayout mBuyerLayoutTitle;
    private LinearLayout mBuyerPhotoLayout;
    private RecyclerView mBuyerPhotoList;
    private TextView mChosen;
    private TextView mComboDiscount;
    private LinearLayout mComboLayout;
    private TextView mComboOriginTotalText;
    private ImageView mComboProductImg;
    private TextView mComboProductNameText;
    private TextView mComboProductOriginPriceText;
    private TextView mComboProductPriceText;
    private RecyclerView mComboProductView;
    private TextView mComboTotalText;
    private LinearLayout mCommentContentLayout;
    private LinearLayout mCommentEmptyLayout;
    private LinearLayout mCommentFooterLayout;
    private ViewPager mCommentPage;
    private LinearLayout mCommentTitleLayout;
    private TextView mCountDownHour;
    private TextView mCountDownMinute;
    private TextView mCountDownSecond;
    private TextView mCountDownTheme;
    private TextView mCurrentPrice_01;
    private TextView mCurrentPrice_02;
    private LinearLayout mDeliverLayout;
    private RecyclerView mDepositTags;
    private LinearLayout mDiscountCouponArea;
    private LinearLayout mDiscountCouponLayout;
    private LinearLayout mDownPaymentArea;
    private TextView mDownPaymentFinalPay;
    private TextView mDownPaymentOriginPrice;
    private TextView mDownPaymentOriginPriceLable;
    private TextView mDownPaymentPeopleNumber;
    private TextView mEndTime;
    private TextView mEstimatedShipping;
    private LinearLayout mExclusive;
    private LinearLayout mFinalPayArea;
    private ImageView mFirstAdvertisement;
    private CircleIndicator mFittingsIndicator;
    private ViewPager mFittingsList;
    private ViewFlipper mFlipperBuyRecord;
    private LinearLayout mLayoutSalesAndWbill;
    private LinearLayout mMoreProduct;
    private TabLayout mMoreProductTab;
    private NoScrollViewPager mMoreProductViewPager;
    private TextView mOldForNewDesc;
    private LinearLayout mOldForNewLayout;
    private TextView mOldForNewLocal;
    private TextView mOldForNewName;
    private TextView mOldForNewTitle;
    private TextView mOriginalPrice;
    private ViewPager mProductImagePager;
    private TextView mProductInfo;
    private TextView mProductName;
    private LinearLayout mPromotionLayout;
    private LinearLayout mPromotionList;
    private LinearLayout mRecommendFittings;
    private LinearLayout mRecommendFittingsTitle;
    private RelativeLayout mRushBuyArea;
    private TextView mRushBuyPrice;
    private TextView mRushCountDownDay;
    private TextView mRushCountDownHour;
    private TextView mRushCountDownMinute;
    private TextView mRushCountDownSecond;
    private TextView mRushDescriptionText;
    private ImageView mRushImgTag;
    private LinearLayout mRushSaleLayout;
    private LinearLayout mRushTagInfoArea;
    private TextView mRushTagOriginalPrice;
    private TextView mRushTagText;
    private LinearLayout mSpecificationsContent;
    private RecyclerView mSpecificationsLayout;
    private LinearLayout mStockLayout;
    private CircleIndicator mSupportServiceIndicator;
    private ViewPager mSupportServicePager;
    private int mToolbarHeight;
    private TextView mTvUiit;
    private ImageView mUpBtn;
    private LinearLayout mUsedProductLayout;
    private TextView mWhiteBill;
    private TextView mWhiteBillTag;
    private LinearLayout mllProductCountDownArea;
    private LinearLayout nearShopLayout;
    private ConstraintLayout priceArea;
    private View priceLine;
    private ProductImagePagerAdapter productImagePagerAdapter;
    RelativeLayout productImgLayout;

    @Override
    public void findView() {
        ptrframeLayout = inflateView.findViewById(R.id.ptrframeLayout);
        tabLayout = inflateView.findViewById(R.id.tlDetail);
        viewPager = inflateView.findViewById(R.id.vpDetail);
        mFlipperBuyRecord = inflateView.findViewById(R.id.viewflipper_buy_record);
        scrollableLayout = inflateView.findViewById(R.id.scrollableLayout);
        mProductImagePager = inflateView.findViewById(R.id.product_image_pager);
        productImgLayout = inflateView.findViewById(R.id.image_pager_container);
        customTab = inflateView.findViewById(R.id.product_custom_tab);
        tvIndicator = inflateView.findViewById(R.id.tvIndicator);
        mProductName = inflateView.findViewById(R.id.product_name);
        mProductInfo = inflateView.findViewById(R.id.product_info);
        mAppointmentLayout = inflateView.findViewById(R.id.ll_appointment);
        mllProductCountDownArea = inflateView.findViewById(R.id.ll_product_count_down_area);
        mCountDownTheme = inflateView.findViewById(R.id.tv_count_down_theme);
        mCountDownHour = inflateView.findViewById(R.id.tv_count_down_hour);
        mCountDownMinute = inflateView.findViewById(R.id.tv_count_down_minute);
        mCountDownSecond = inflateView.findViewById(R.id.tv_count_down_second);
        mEndTime = inflateView.findViewById(R.id.tv_end_time);
        mEstimatedShipping = inflateView.findViewById(R.id.tv_estimated_shipping);
        // Setting a listener, even null, makes the view clickable. Taps on the info area are then
        // consumed there instead of reaching views behind it.
        inflateView.findViewById(R.id.product_content_info_area).setOnClickListener(null);

        mRushBuyArea = inflateView.findViewById(R.id.rush_buy);
        mRushBuyPrice = inflateView.findViewById(R.id.rush_buy_price);
        mRushImgTag = inflateView.findViewById(R.id.rush_img_tag);
        mOriginalPrice = inflateView.findViewById(R.id.tv_original_price);
        // setFlags replaces the whole paint flag set with strike-through alone, so any other flags
        // previously on this paint are cleared.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mRushCountDownDay = inflateView.findViewById(R.id.tv_rush_count_down_day);
        mRushCountDownHour = inflateView.findViewById(R.id.tv_rush_count_down_hour);
        mRushCountDownMinute = inflateView.findViewById(R.id.tv_rush_count_down_minute);
        mRushCountDownSecond = inflateView.findViewById(R.id.tv_rush_count_down_second);
        mRushTagInfoArea = inflateView.findViewById(R.id.ll_rush_tag_info_area);
        mRushTagOriginalPrice = inflateView.findViewById(R.id.tv_rush_tag_original_price);
        mRushTagText = inflateView.findViewById(R.id.tv_rush_tag);
        mRushDescriptionText = inflateView.findViewById(R.id.tv_rush_description);
        // The rush image tag starts hidden, whatever the layout declares.
        mRushImgTag.setVisibility(View.GONE);

        mDownPaymentArea = inflateView.findViewById(R.id.down_payment);
        mDownPaymentOriginPriceLable = inflateView.findViewById(R.id.tv_downpayment_origin_lable);
        mDownPaymentOriginPrice = inflateView.findViewById(R.id.tv_downpayment_origin_price);
        mDownPaymentPeopleNumber = inflateView.findViewById(R.id.tv_downpayment_people_number);
        mFinalPayArea = inflateView.findViewById(R.id.ll_final_pay);
        mDownPaymentFinalPay = inflateView.findViewById(R.id.tv_downpayment_final_pay);
        // The label is built from the short-name string resource followed by a fixed suffix, so it
        // follows the resource per build.
        mDownPaymentOriginPriceLable.setText(getString(R.string.comp_jiuji_short_name) + "价");

        mAppointmentTag = inflateView.findViewById(R.id.tv_appointment_tag);
        mAppointmentInfo = inflateView.findViewById(R.id.tv_appointment_info);
        mAppointmentStep = inflateView.findViewById(R.id.ll_appointment_step);
        mDepositTags = inflateView.findViewById(R.id.rl_deposit_tags);
        rl_current_price = inflateView.findViewById(R.id.rl_current_price);
        llActions = inflateView.findViewById(R.id.ll_actions);
        priceArea = inflateView.findViewById(R.id.price);
        mCurrentPrice_01 = inflateView.findViewById(R.id.current_price_01);
        mCurrentPrice_02 = (TextView) inflateView.findViewById(R.id.current_price_02);
        mTvUiit = (TextView) inflateView.findViewById(R.id.tv_unit);
        priceLine = inflateView.findViewById(R.id.price_line);
        mExclusive = inflateView.findViewById(R.id.ll_exclusive);
        mUsedProductLayout = inflateView.findViewById(R.id.stub_used_product);
        mPromotionLayout = inflateView.findViewById(R.id.ll_promotion);
        mPromotionList = inflateView.findViewById(R.id.promotion);
        rl_baseParams = inflateView.findViewById(R.id.rl_baseParams);
        mBaseParamsRecyclerView = inflateView.findViewById(R.id.base_params);
        ll_more = inflateView.findViewById(R.id.ll_more);
        ll_view_detail = inflateView.findViewById(R.id.ll_view_detail);
        line_view_detail = inflateView.findViewById(R.id.line_view_detail);
        tv_more = inflateView.findViewById(R.id.tv_more);
        mCommentTitleLayout = inflateView.findViewById(R.id.stub_comment_title);
        mCommentEmptyLayout = inflateView.findViewById(R.id.ll_comment_empty);
        mCommentContentLayout = inflateView.findViewById(R.id.ll_comment_content);
        mCommentPage = inflateView.findViewById(R.id.content_pager);
        mCommentFooterLayout = inflateView.findViewById(R.id.stub_comment_footer);
        mSupportServicePager = inflateView.findViewById(R.id.support_service);
        mSupportServiceIndicator = inflateView.findViewById(R.id.service_indicator);
        mRecommendFittings = inflateView.findViewById(R.id.ll_recommend_fittings);
        mRecommendFittingsTitle = inflateView.findViewById(R.id.recommend_fittings_title);
        mFittingsList = inflateView.findViewById(R.id.list_recommend_fittings);
        mFittingsIndicator = inflateView.findViewById(R.id.indicator_recommend_fittings);
        mMoreProductTab = inflateView.findViewById(R.id.more_product_title);
        mMoreProductViewPager = inflateView.findViewById(R.id.more_product_pager);
        mMoreProduct = inflateView.findViewById(R.id.more);
        tvMore = inflateView.findViewById(R.id.tvMore);
        ll_white_bill = inflateView.findViewById(R.id.ll_white_bill);
        white_bill_title = inflateView.findViewById(R.id.white_bill_title);
        mWhiteBill = inflateView.findViewById(R.id.white_bill);
        mWhiteBillTag = inflateView.findViewById(R.id.white_bill_tag);
        mChosen = inflateView.findViewById(R.id.chosen);
        mDeliverLayout = inflateView.findViewById(R.id.deliver);
        mStockLayout = inflateView.findViewById(R.id.stock);
        nearShopLayout = inflateView.findViewById(R.id.nearShop);
        iv_ad1 = inflateView.findViewById(R.id.iv_ad1);
        ll_trend = inflateView.findViewById(R.id.ll_trend);
        iv_trend = inflateView.findViewById(R.id.iv_trend);
        iv_priceNotic = inflateView.findViewById(R.id.iv_priceNotic);
        iv_open = inflateView.findViewById(R.id.iv_open);
        tv_trend = inflateView.findViewById(R.id.tv_trend);
        tv_priceNotic = inflateView.findViewById(R.id.tv_priceNotic);
        tv_open = inflateView.findViewById(R.id.tv_open);
        ll_priceNotic = inflateView.findViewById(R.id.ll_priceNotic);
        ll_3dView = inflateView.findViewById(R.id.ll_3dView);
        ll_open = inflateView.findViewById(R.id.ll_open);
        ll_contrast = inflateView.findViewById(R.id.ll_contrast);
        mFirstAdvertisement = inflateView.findViewById(R.id.first_stub_advertisement);
        mAppointmentArea = inflateView.findViewById(R.id.appointment);
        warm_prompt = inflateView.findViewById(R.id.warm_prompt);
        mAppointmentReminder = inflateView.findViewById(R.id.tv_appointment_Reminder);
        mRushSaleLayout = inflateView.findViewById(R.id.ll_RushSale_step);

        mBuyerPhotoLayout = inflateView.findViewById(R.id.ll_buyer_photos);
        mBuyerLayoutTitle = inflateView.findViewById(R.id.buyer_photos_title);
        mBuyerPhotoList = inflateView.findViewById(R.id.list_buyer_photos);

        ll_salesList = inflateView.findViewById(R.id.ll_salesList);
        mLayoutSalesAndWbill = inflateView.findViewById(R.id.layout_sales_and_wbill);
        salesList = inflateView.findViewById(R.id.salesList);
        ll_askeveryone = inflateView.findViewById(R.id.ll_askeveryone);
        mDiscountCouponLayout = inflateView.findViewById(R.id.stub_discount_coupon);
        // Looked up inside the coupon layout rather than the whole tree, so this id resolves to
        // the instance within that block.
        mDiscountCouponArea = mDiscountCouponLayout.findViewById(R.id.discount_coupon_area);

        mSpecificationsContent = inflateView.findViewById(R.id.ll_specifications);
        mSpecificationsLayout = inflateView.findViewById(R.id.rl_specifications);

        mComboLayout = inflateView.findViewById(R.id.ll_product_combo);
        mComboProductImg = inflateView.findViewById(R.id.ivPic);
        mComboProductNameText = inflateView.findViewById(R.id.tv_product_name);
        mComboProductPriceText = inflateView.findViewById(R.id.tv_product_price);
        mComboProductOriginPriceText = inflateView.findViewById(R.id.tv_product_origin_price);
        mComboProductView = inflateView.findViewById(R.id.rv_combo_list);
        // A vertical manager with nested scrolling off makes the combo list lay out all of its
        // rows. The outer scrollable layout handles the scrolling, and the list never scrolls on
        // its own.
        mComboProductView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mComboProductView.setNestedScrollingEnabled(false);

        mComboTotalText = inflateView.findViewById(R.id.tv_combo_total);
        mComboOriginTotalText = inflateView.findViewById(R.id.tv_combo_origin_total);
        mComboDiscount = inflateView.findViewById(R.id.tv_combo_discount);
        mBuyComboText = inflateView.findViewById(R.id.tv_buy_combo);
        mBtnMoreCombProduct = inflateView.findViewById(R.id.btn_more_combo_product);

        mUpBtn = inflateView.findViewById(R.id.btn_up);
        mOldForNewLayout = inflateView.findViewById(R.id.ll_old_for_new);
        mOldForNewName = inflateView.findViewById(R.id.tv_old_for_new_name);
        mOldForNewTitle = inflateView.findViewById(R.id.tv_old_for_new_title);
        mOldForNewDesc = inflateView.findViewById(R.id.tv_old_for_new_desc);
        mOldForNewLocal = inflateView.findViewById(R.id.tv_old_for_new_local);
        ll_offer_hint = inflateView.findViewById(R.id.ll_offer_hint);
        tv_offer_hint = inflateView.findViewById(R.id.tv_offer_hint);

        llLiving = inflateView.findViewById(R.id.ll_living);
        ivLivingImg = inflateView.findViewById(R.id.iv_living_img);
        tvLivingContent = inflateView.findViewById(R.id.tv_living_content);
        ivLivingClose = inflateView.findViewById(R.id.iv_living_close);


        // All of these clicks are routed to this fragment's onClick, which tells them apart by
        // view id.
        ll_trend.setOnClickListener(this);
        ll_priceNotic.setOnClickListener(this);
        ll_3dView.setOnClickListener(this);
        ll_contrast.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        mUpBtn.setOnClickListener(this);
        mOldForNewLayout.setOnClickListener(this);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives a measured height before layout has run, so the
        // parallax bound in the scroll listener is non-zero from the first callback.
        productImgLayout.measure(w, h);


        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            // Scroll offset past which the product image pager is out of view
            int pagerHeight = MyUtil.getScreenWidth(activity) + 10;
            // Evaluated once, when the listener is created. A later change to the back-to-top
            // height is not picked up.
            final double HIDE_THRESHOLD = JiujiUITools.getBackTopImageShowHeight(getContext());

            @Override
            public void onScroll(int currentY, int maxY) {
                // Parallax effect on the image area
                if (currentY <= productImgLayout.getMeasuredHeight()) {
                    // Moves the image at two thirds of the scroll speed, so it lags the content.
                    // For example, scrolling 300 px shifts it down by 200 px. Past the measured
                    // height, the last translation stays as it is.
                    productImgLayout.setTranslationY((float) (currentY / 1.5));
                }

                // The visibility checks make each branch fire only on a state change, not on every
                // scroll event. At exactly HIDE_THRESHOLD neither branch runs, so the button keeps
                // its current state.
                if (currentY < HIDE_THRESHOLD && mUpBtn.getVisibility() == View.VISIBLE) {
                    isShwoMoveUpOrDown(false);
                } else if (currentY > HIDE_THRESHOLD && mUpBtn.getVisibility() == View.GONE) {
                    isShwoMoveUpOrDown(true);
                }

                // Switch the product video to a floating small window once the pager scrolls away
                if (productImagePagerAdapter != null && productImagePagerAdapter.hasVideo()) {
                    // Negative offsets, such as overscroll, leave the video in whatever mode it is
                    // already in.
                    if (currentY >= 0) {
                        if (currentY > pagerHeight) {
                            // Posted to the player view's queue so the mode switch runs on the UI
                            // thread after the current scroll pass. The check inside runs at that
                            // later time, which prevents re-entering small mode, or leaving full
                            // screen, when several scroll events queue up.
                            smallVideoHelper.getGsyVideoPlayer().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                                        // The floating window is 150 by 100 dp, converted to
                                        // pixels for the current screen density.
                                        int w = UITools.dip2px(context, 150);
                                        int h = UITools.dip2px(context, 100);
                                        smallVideoHelper.showSmallVideo(new Point(w, h), true, true);
                                    }
                                }
                            });
                        } else {
                            smallVideoHelper.getGsyVideoPlayer().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a video that is currently small is restored. A
                                    // full-screen video is left untouched when the user scrolls
                                    // back up.
                                    if (smallVideoHelper.isSmall()) {
                                        smallVideoHelper.smallVideoToNormal();
                                    }
                                }
                            });
                        }
                    }
                }

                // Scroll positions where the product, comment and detail sections begin
                scrollY[0] = 0;
                // Recomputed on every scroll because section positions change as content loads.
                // For example, a comment title at y=1200 with a 900 px image and a 150 px toolbar
                // gives 1950, so the comment tab activates when its title reaches the bottom of
                // the toolbar.
                scrollY[1] = (int) mCommentTitleLayout.getY() + productImgLayout.getHeight() - mToolbarHeight;
                scrollY[2] = (int) tabLayout.getY();

                // currentY at or below zero means a fully transparent toolbar state, 0.0.
                final float minHeight = 0.0f;
                final float maxHeight = mToolbarHeight * 2.0f;

                if (currentY <= minHeight) {
                    Logs.Debug("test:currentY <= minHeight");
                    // interactionListener must be set before the first scroll event. It is called
                    // on every callback with no null check.
                    interactionListener.changeToolBarStats(0.0f);
                } else if (currentY >= maxHeight) {
                    Logs.Debug("test:currentY >= maxHeight");
                    interactionListener.changeToolBarStats(1.0f);
                } else {
                    Logs.Debug("test:currentY >= other");
                    // Linear fade between the two bounds. With a 150 px toolbar, maxHeight is 300,
                    // so currentY 75 gives 0.25 and anything at or past 300 gives 1.0.
                    interactionListener.changeToolBarStats(currentY / maxHeight);
                }
                Logs.Debug("test:currentY ->" + currentY);
                if (currentY >= scrollY[0] && currentY < scrollY[1]) {
                    interactionListener.changeTitleIndex(0);
                } else if (currentY >= scrollY[1] && currentY < scrollY[2] - mToolbarHeight) {
                    interactionListener.changeTitleIndex(1);
                } else {
                    // Anything outside the first two ranges lands here, including a negative
                    // overscroll value and positions beyond the tab layout.
                    interactionListener.changeTitleIndex(2);
                }
            }
        });
    }
}
