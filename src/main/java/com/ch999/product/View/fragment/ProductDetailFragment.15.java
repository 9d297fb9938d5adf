package com.ch999.product.View.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.CommentPageAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.util.BaseData;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.squareup.otto.Subscribe;
import java.util.List;
import rx.functions.Action1;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    ProductDetailProductPresenter mPresenter;
    DetailStaticEntity detailStatic;
    private BaseData mBaseInfo;
    private TextView mOriginalPrice;
    private TextView mRushDescriptionText;
    private RelativeLayout mRushBuyArea;
    private LinearLayout mDiscountCouponLayout;
    private TextView salesList;
    private LinearLayout llLiving;
    private LinearLayout ll_salesList;
    private LinearLayout ll_white_bill;
    private LinearLayout ll_askeveryone;
    private LinearLayout mDiscountCouponArea;
    private ProCityDetailEntity proCityDetail;
    private LinearLayout mOldForNewLayout;
    private LinearLayout mLayoutSalesAndWbill;
    private ConstraintLayout priceArea;
    private CommentPageAdapter mCommentPageAdapter;
    private LinearLayout mCommentTitleLayout;
    private List<ScrollAbleFragment> mDetailIntroductFragments;
    RelativeLayout productImgLayout;
    private ScrollableLayout scrollableLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String from = "";
    private int[] scrollY = new int[3];
    int permissionType = -2;

    private LinearLayout mRushTagInfoArea;
    private LinearLayout mRushSaleLayout;
    private TextView mRushTagText;
    private TextView mRushTagOriginalPrice;
    private TextView mRushCountDownDay;
    private TextView mRushCountDownHour;
    private TextView mRushCountDownMinute;
    private TextView mRushCountDownSecond;
    private CountDownTimer mCountDownTimer;
    private DetailNoCacheEntity noCacheEntity;
    private String state = "";
    private void initLimitBuy() {
        DetailNoCacheEntity.LimitBuyEntity limitbuy = noCacheEntity.getLimitbuy();
        // The limited-buy block shows only when the city stock status is not 3 and the limit-buy
        // entry exists with its limit flag set. Otherwise the else branch hides the rush areas and
        // shows the normal price area again.
        if (noCacheEntity.getCityStock().getStatus() != 3 && limitbuy != null && limitbuy.isSetLimit()) {
            mRushSaleLayout.setVisibility(View.VISIBLE);
            mRushBuyArea.setVisibility(View.VISIBLE);
            mRushTagInfoArea.setVisibility(View.VISIBLE);
            priceArea.setVisibility(View.GONE);

            // This method can run again when the detail is re-requested. Cancelling here keeps an
            // older countdown from still writing into the same views.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            String originalPrice = "¥" + limitbuy.getOriginalPrice();
            mOriginalPrice.setText(originalPrice);

            //处理小数点位数
            if (originalPrice.contains(".")) {
                SpannableString spannableString = new SpannableString(originalPrice);
                // The span starts at index 1, so the leading "¥" keeps its default size. The
                // digits after it, including the decimals, are drawn at 16dip.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 1, originalPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mRushTagOriginalPrice.setText(spannableString);
            } else {
                mRushTagOriginalPrice.setText(originalPrice);
            }
            long time;
            if(limitbuy.getStatusCode() == 1){
                // In the reservation state the tag price is cleared, and the countdown measures
                // time until the start rather than the end.
                mRushTagOriginalPrice.setText("");
                mRushTagText.setText("预约中");
                state = "距开始 ";
                mRushDescriptionText.setText("预约后请关注提醒，及时抢购哟~");
                // Every "-" is removed before parsing, and the result is read as a count of
                // seconds. The timer below multiplies it by 1000 to get milliseconds.
                time = Long.parseLong(limitbuy.getToStartTime().replace("-", ""));
            }else {
                mRushTagText.setText("抢购中");
                state = "距结束 ";
                mRushDescriptionText.setText("抢购结束后恢复原价 ");
                time = Long.parseLong(limitbuy.getToEndTime().replace("-", ""));
            }
            // The timer is cancelled again and the field nulled, so only the timer created next is
            // referenced.
            if (null != mCountDownTimer){
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            // Ticks every second. For example, time = 3600 gives a one-hour countdown of 3,600,000
            // ms.
            mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Days, hours and minutes come from whole minutes. For example, 90,061,000 ms
                    // gives 1501 minutes, which is day 1 with 61 minutes left over, so hour 1 and
                    // minute 1.
                    long allminutes = millisUntilFinished / 1000 / 60;
                    int day = (int) (allminutes / 1440);
                    long allhours = allminutes % 1440;
                    int hour = (int) (allhours / 60);
                    int minute = (int) (allhours % 60);

                    // Taking the remainder by a day and then by a minute leaves only the part of
                    // the current minute. For 90,061,000 ms that is 1000 ms, so second = 1.
                    long millisSurplus = millisUntilFinished % (1000 * 60 * 60 * 24) % (1000 * 60);
                    int second = (int) (millisSurplus / 1000);

                    // The day count and its unit are shown only when at least one whole day
                    // remains. Otherwise only the state prefix is shown.
                    mRushCountDownDay.setText(state + (day > 0 ? Integer.toString(day) : "") + (day > 0 ? " 天" : ""));
                    mRushCountDownHour.setText(String.format("%02d", hour));
                    mRushCountDownMinute.setText(String.format("%02d", minute));
                    mRushCountDownSecond.setText(String.format("%02d", second));
                }

                @Override
                public void onFinish() {
                    mRushCountDownHour.setText("00");
                    mRushCountDownMinute.setText("00");
                    mRushCountDownSecond.setText("00");
                    /***活动结束刷新详情*/
                    requestDetail(false);
                }
            }.start();

            // The step row is rebuilt from scratch each time, so repeated calls don't append
            // duplicate steps.
            mRushSaleLayout.removeAllViews();

            LinearLayout.LayoutParams bookParams = new LinearLayout.LayoutParams(UITools.dip2px(context,68f), UITools.dip2px(context,24f));
            bookParams.setMargins(UITools.dip2px(context,3f),0,UITools.dip2px(getContext(),3f),0);
            // Zero width with weight 1 makes the two dash connectors split the space left between
            // the fixed 68dp step labels.
            LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(0, WindowManager.LayoutParams.WRAP_CONTENT,1f);//设置虚线参数

            TextView bookingTv = new TextView(context);
            bookingTv.setText("预约");
            bookingTv.setTextColor(Color.WHITE);
            bookingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            bookingTv.setGravity(Gravity.CENTER);
            bookingTv.setMinWidth(UITools.dip2px(context,68f));
            bookingTv.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_red1), UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(bookingTv,bookParams);

            TextView dash1 = new TextView(context);
            // Software rendering is used because a dashed line stroke on a GradientDrawable does
            // not draw its dashes under hardware acceleration.
            dash1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The first connector is grey only while reserving without a reminder set. In every
            // other case it is red.
            dash1.setBackground(
                    (limitbuy.getStatusCode() == 1 && !limitbuy.isRemind()) ?
                            getDashDrawable(getContext().getResources().getColor(R.color.es_gr1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
                            :getDashDrawable(getContext().getResources().getColor(R.color.es_red1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
            );
            mRushSaleLayout.addView(dash1,dashParams);

            TextView rush = new TextView(context);
            rush.setText("抢购");
            rush.setTextColor(Color.WHITE);
            rush.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            rush.setGravity(Gravity.CENTER);
            rush.setMinWidth(UITools.dip2px(context,68f));
            // The rush step turns red once the status code is above 1, and stays grey during
            // reservation.
            rush.setBackground(getColorRectangleDrawable((limitbuy.getStatusCode() > 1)
                    ? getContext().getResources().getColor(R.color.es_red1) : getContext().getResources().getColor(R.color.es_gr1)
                    , UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(rush, bookParams);

            TextView dash2 = new TextView(context);
            dash2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The second connector turns red only after at least one item has been bought.
            dash2.setBackground(
                    limitbuy.getBuyNum() > 0 ? getDashDrawable(getContext().getResources().getColor(R.color.es_red1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
                    :getDashDrawable(getContext().getResources().getColor(R.color.es_gr1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
            );
            mRushSaleLayout.addView(dash2,dashParams);

            TextView send = new TextView(context);
            send.setText("发货");
            send.setTextColor(Color.WHITE);
            send.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            send.setGravity(Gravity.CENTER);
            send.setMinWidth(UITools.dip2px(context,68f));
            // The shipping step is always drawn grey here.
            send.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_gr1), UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(send, bookParams);
        } else {
            mRushBuyArea.setVisibility(View.GONE);
            mRushTagInfoArea.setVisibility(View.GONE);
            priceArea.setVisibility(View.VISIBLE);
            /***预约栏目显示*/
            mRushSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the rounded step labels; cornerRadius is in pixels.
     */
    private Drawable getColorRectangleDrawable(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Width, dash length and gap are all in pixels and should be converted from dp by the caller.
     */
    private Drawable getDashDrawable(int color, int width, int dashWidth, int dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.LINE);
        drawable.setStroke(width, color, dashWidth, dashGap);

        return drawable;
    }

    /**
     * 滚动到贴片区域
     *
     * @param position
     */
    public void scrollToPosition(int position) {
        // Position must be 0, 1 or 2. It indexes scrollY, where 0 is the top, 1 is the comment
        // title and 2 is the tab bar.
        if (mCommentTitleLayout != null && tabLayout != null) {
            scrollY[0] = 0;
            // The comment title's y is relative to its parent, so the image area height is added.
            // Then 48dp is subtracted so the title is not hidden under a 48dp bar.
            scrollY[1] = (int) mCommentTitleLayout.getY() + productImgLayout.getHeight() - UITools.dip2px(context, 48);
            scrollY[2] = (int) tabLayout.getY();

            scrollableLayout.scrollTo(0, scrollY[position]);
        }
    }

    public void scrollToOldForNewView() {
        // Only when a trade-in subsidy URL exists is the scroll forwarded to the current page.
        // Pages of any other type ignore it.
        if (proCityDetail != null && proCityDetail.getTradeIn() != null && !Tools.isEmpty(proCityDetail.getTradeIn().getSubsidyAppUrl())) {
            Fragment fragment = mDetailIntroductFragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ProductDetailImageTextFragment) {
                ((ProductDetailImageTextFragment) fragment).scrollToOldForNewView();
            } else if (fragment instanceof ProductDetailParamFragment) {
                ((ProductDetailParamFragment) fragment).scrollToOldForNewView();
            } else if (fragment instanceof ProductDetailServiceFragment) {
                ((ProductDetailServiceFragment) fragment).scrollToOldForNewView();
            }
        }
    }

    /**
     * 根据白条状态跳转对应页面
     *
     * @param data
     */
    @Override
    public void reactForWhiteBillProccess(Object data) {
        // A callback arriving after the fragment is gone is dropped, so no dialog or navigation is
        // touched.
        if (!isAlive()) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(data.toString());
        // The response must carry data.code. Code 14 goes to the in-app "baitiao" route, and any
        // other code opens the web page. The dialog is dismissed in both cases.
        Integer resultData = jsonObject.getJSONObject("data").getInteger("code");
        if (resultData != 14) {
            dialog.dismiss();
            new MDRouters.Builder().build("https://baitiao.store.example/m/detail").create(context).go();
        } else {
            dialog.dismiss();
            new MDRouters.Builder().build("baitiao").create(getContext()).go();
        }
    }

    /**
     * 初始化领券立减
     */
    private void initDiscountCoupon() {
        // The coupon row is hidden when the layout or coupon is missing, or when the coupon flag
        // is false.
        if (!MyUtil.checkNotNull(mDiscountCouponLayout) || !MyUtil.checkNotNull(proCityDetail.getCoupon()) || !proCityDetail.getCoupon().isIsCoupon()) {
            mDiscountCouponLayout.setVisibility(View.GONE);
            return;
        }
        mDiscountCouponLayout.setVisibility(View.VISIBLE);
        // Cleared first so repeated calls show only one coupon item.
        mDiscountCouponArea.removeAllViews();
        final ProCityDetailEntity.CouponBean quan = proCityDetail.getCoupon();

        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.item_product_detail_discount_coupon, mDiscountCouponArea, false);
        TextView mDiscount = layout.findViewById(R.id.discount);
        TextView mNum = layout.findViewById(R.id.num);
        mDiscount.setText("领券立减");
        mNum.setText(quan.getDescription());
        mDiscountCouponArea.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为登录状态
                BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean login) {
                        // Only a logged-in user triggers the coupon request. A false result does
                        // nothing here.
                        if (login) {
                            mPresenter.requestSendCouponCode(quan.getCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化销售榜单
     */
    private void initSalesList() {
        // When the sales list is hidden, the shared row is collapsed only if the white-bill entry
        // is also hidden. Otherwise the row stays for that entry.
        if (!MyUtil.checkNotNull(ll_salesList) || !MyUtil.checkNotNull(detailStatic.getRank()) || !detailStatic.getRank().isHas()) {
            ll_salesList.setVisibility(View.GONE);
            if (ll_white_bill.getVisibility() == View.GONE) {
                mLayoutSalesAndWbill.setVisibility(View.GONE);
            }
            return;
        }
        ll_salesList.setVisibility(View.VISIBLE);
        setLayoutSalesAndWbillVisible();
        salesList.setText(detailStatic.getRank().getText());
        ll_salesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MDRouters.Builder().build(detailStatic.getRank().getLink()).create(context).go();
            }
        });
    }

    /**
     * 初始化问大家
     */
    private void initAskeveryone() {
        // The ask-everyone block is hidden when the view or its data is absent.
        if (!MyUtil.checkNotNull(ll_askeveryone) || !MyUtil.checkNotNull(detailStatic.getAskEveryOne())) {
            ll_askeveryone.setVisibility(View.GONE);
            return;
        }

        ll_askeveryone.setVisibility(View.VISIBLE);
        LinearLayout ll_allAsk = ll_askeveryone.findViewById(R.id.ll_allAsk);
        LinearLayout ll_nullAsk = ll_askeveryone.findViewById(R.id.ll_nullAsk);
        LinearLayout ll_question = ll_askeveryone.findViewById(R.id.ll_question);
        TextView tv_askCount = ll_askeveryone.findViewById(R.id.tv_askCount);
        TextView tv_askOther = ll_askeveryone.findViewById(R.id.tv_askOther);
        tv_askCount.setCompoundDrawables(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);

        // With a total above zero the questions are listed. With zero, the empty-state entry is
        // shown instead. Both lead to the same FAQ page for this ppid.
        if (detailStatic.getAskEveryOne().getTotal() > 0) {
            tv_askOther.setText("问大家");
            tv_askCount.setText("全部(" + detailStatic.getAskEveryOne().getTotal() + ")");
            tv_askCount.setTextColor(getResources().getColor(R.color.es_gr));
            tv_askCount.setVisibility(View.VISIBLE);
            ll_nullAsk.setVisibility(View.GONE);
            ll_question.setVisibility(View.VISIBLE);
            // Cleared before inflating so a refresh doesn't duplicate the questions.
            ll_question.removeAllViews();
            for (DetailStaticEntity.AskEveryOneBean.QuestionsBean bean : detailStatic.getAskEveryOne().getQuestions()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_askeveryone_question, null);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvCount = view.findViewById(R.id.tvCount);
                tvTitle.setText(bean.getQuestion());
                tvCount.setText(bean.getAnswerCount() + "个回答");
                ll_question.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();
                    }
                });
            }
        } else {
            tv_askOther.setText("暂无问答");
            tv_askCount.setVisibility(View.GONE);
            ll_nullAsk.setVisibility(View.VISIBLE);
            ll_question.setVisibility(View.GONE);
            ll_nullAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();
                }
            });
        }
        ll_allAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();

            }
        });
    }


    @Override
    public void showSuccessMsg(String msg) {
        CustomMsgDialog.showToastDilaog(context, msg);

    }

    @Override
    public void showFailMsg(String errorString) {
        CustomMsgDialog.showToastDilaog(context, errorString);
    }
    /**
     * 获取白名单成功后记录权限并展示分期弹窗
     *
     * @param result
     */
    @Override
    public void initWhiteBill(String result) {
        // Set to -1 before the alive check, so even a late callback leaves it changed from its
        // initial -2. A result of "0" keeps -1, and any other result takes the value from the
        // "data" field.
        permissionType = -1;
        if (!isAlive()) {
            return;
        }
        hideWaitDialog();
        if (!"0".equals(result)) {
            JSONObject object = JSON.parseObject(result);
            permissionType = object.getIntValue("data");
        }
        showInstallmentDialog();
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Action 3355444 reloads the stored base info before requesting the detail. 62465 requests
        // it with the same flag true, and 110047 with false.
        if (event.getAction() == 3355444) {
            mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
            requestDetail(true);
        } else if (event.getAction() == 62465) {
            requestDetail(true);
        } else if (event.getAction() == 100001) {
            // 同步评论点赞数
            CommentDataListBean commentDataListBean = (CommentDataListBean) event.getObject();
            // Praise counts are matched by comment id, so every entry with that id takes the new
            // count.
            if (detailStatic != null && detailStatic.getComment() != null) {
                for (int i = 0; i < detailStatic.getComment().getList().size(); i++) {
                    if (detailStatic.getComment().getList().get(i).getId().equals(commentDataListBean.getId())) {
                        detailStatic.getComment().getList().get(i).setPraiseCount(commentDataListBean.getPraiseCount());

                    }
                }
            }
            // The adapter is refreshed with the updated comment list.
            if (mCommentPageAdapter != null)
                mCommentPageAdapter.refreshData(detailStatic.getComment().getList());

        } else if (event.getAction() == 110047) {
            requestDetail(false);
        }
    }

    private void setLayoutSalesAndWbillVisible() {
        mLayoutSalesAndWbill.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutSalesAndWbill.getLayoutParams();
        // The 10dp top margin is used only when the trade-in row is gone, so the two rows are not
        // spaced twice.
        params.topMargin = mOldForNewLayout.getVisibility() == View.GONE ? UITools.dip2px(context, 10f) : 0;
        mLayoutSalesAndWbill.setLayoutParams(params);
    }

    @Override
    public void getLiveAddressFail(String msg) {
        // On failure the live entry is hidden if its view exists.
        if (llLiving != null) {
            llLiving.setVisibility(View.GONE);
        }
    }
}
