package com.ch999.product.View.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.DepositTagAdapter;
import com.ch999.util.BaseData;
import com.gardevex.mylib.Tools.Tools;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    private LinearLayout mllProductCountDownArea;
    private TextView mCountDownTheme, mCountDownHour, mCountDownMinute, mCountDownSecond;

    private DetailNoCacheEntity noCacheEntity;

    private BaseData mBaseInfo;

    private CountDownTimer mCountDownTimer;

    ProductDetailProductPresenter mPresenter;

    private LinearLayout rl_current_price;
    private TextView tv_priceNotic;
    private ImageView iv_priceNotic;

    private LinearLayout ll_priceNotic;

    private  TextView tv_trend;
    private ImageView iv_trend;
    private LinearLayout ll_trend;

    private TextView mAppointmentTag, mAppointmentInfo, mAppointmentReminder, warm_prompt;
    private RelativeLayout mAppointmentArea;

    private TextView mProductInfo;

    private TextView mEndTime;
    private TextView mEstimatedShipping;
    private LinearLayout mAppointmentLayout, mAppointmentStep;

    private LinearLayout mDownPaymentArea;
    private TextView mDownPaymentOriginPrice;
    private TextView mDownPaymentPeopleNumber;
    private LinearLayout mFinalPayArea;
    private TextView mDownPaymentFinalPay;
    private RecyclerView mDepositTags;

    /**
     * Updates the appointment / deposit area of the product page from the city stock data,
     * including the countdown, the payment steps and the price labels.
     */
    public void initAppointmentNum() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        DetailNoCacheEntity.CityStockBean cityStockEntity = noCacheEntity.getCityStock();

        if (cityStockEntity != null && (cityStockEntity.getStatus() == 3 || cityStockEntity.isIsDeposit())) {
            mAppointmentArea.setVisibility(View.VISIBLE);
            mProductInfo.setPadding(UITools.dip2px(context, 10), 0, UITools.dip2px(context, 10), UITools.dip2px(context, 10));
            rl_current_price.setVisibility(View.GONE);

            LinearLayout ll_white_blank = mAppointmentArea.findViewById(R.id.ll_white_blank);
            TextView mAppointmentName = mAppointmentArea.findViewById(R.id.name);
            TextView mAppointmentNumber = mAppointmentArea.findViewById(R.id.num);
            TextView mAppointmentNumberTitle = mAppointmentArea.findViewById(R.id.tv_num_title);

            String text = "";

            if (cityStockEntity.isIsDeposit()) {
                // The span offsets below assume this exact prefix: indices 0-2 are "订金 ", index 3
                // is "¥", and the amount starts at index 4; changing the label text shifts every
                // span.
                text = "订金 ¥" + cityStockEntity.getDepositInfo().getMoney();
            } else {
                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                // 1.234567E06 marks a price that has not been published yet
                if (price == 1.234567E06) {
                    text = "¥待发布";
                } else {
                    text = "¥" + noCacheEntity.getPrice();
                }
            }
            Spannable span = new SpannableString(text);
            if (cityStockEntity.isIsDeposit()) {
                // The amount from index 4 is drawn at 28dp and bold, the "¥" at index 3 at 16dp;
                // the zero-length span at the end keeps 16dp for text appended after the amount.
                span.setSpan(new AbsoluteSizeSpan((28), true), 4, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((16), true), 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((16), true), text.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 4, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mAppointmentNumberTitle.setText("可抵");
                mAppointmentNumber.setText("¥" + cityStockEntity.getDepositInfo().getTotal());

                // The white blank shows only when the deductible total is larger than the deposit
                // paid, e.g. deposit 100 and total 150 shows it, 100 and 100 hides it; unparsable
                // values hide it too.
                try {
                    double dou1 = Double.parseDouble(cityStockEntity.getDepositInfo().getTotal());
                    double dou2 = Double.parseDouble(cityStockEntity.getDepositInfo().getMoney());
                    if (dou1 <= dou2) {
                        ll_white_blank.setVisibility(View.GONE);
                    } else {
                        ll_white_blank.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    ll_white_blank.setVisibility(View.GONE);
                }

            } else {
                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                // Same unpublished-price check as when building the text, so the span sizes match
                // the "¥待发布" or "¥price" text chosen above.
                if (price == 1.234567E06) {
                    // Index 0 is the "¥" and keeps its default size; only the text after it is
                    // enlarged.
                    span.setSpan(new AbsoluteSizeSpan((22), true), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mAppointmentNumberTitle.setText("已预约");
                    mAppointmentNumber.setText(cityStockEntity.getAppointCount() + "人");
                    ll_white_blank.setVisibility(View.VISIBLE);
                } else {
                    span.setSpan(new AbsoluteSizeSpan((25), true), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mAppointmentNumberTitle.setText("已预约");
                    mAppointmentNumber.setText(cityStockEntity.getAppointCount() + "人");
                    ll_white_blank.setVisibility(View.VISIBLE);
                }

            }

            mAppointmentName.setText(span);

            if (cityStockEntity.isIsDeposit()) {
                mAppointmentLayout.setVisibility(View.VISIBLE);
                mDownPaymentArea.setVisibility(View.VISIBLE);
                mllProductCountDownArea.setVisibility(View.VISIBLE);
                warm_prompt.setVisibility(View.GONE);
                // The reminder is shown only when its text was already filled in elsewhere before
                // this call.
                if (Tools.isEmpty(mAppointmentReminder.getText().toString())) {
                    mAppointmentReminder.setVisibility(View.GONE);
                } else {
                    mAppointmentReminder.setVisibility(View.VISIBLE);
                }
                mCountDownTheme.setText(cityStockEntity.isInAppointTime() ? "距开始" : "距结束");
                // The server gives seconds; multiplying by 1000 gives milliseconds for
                // CountDownTimer. A non-numeric or null value throws NumberFormatException here.
                long dis = Long.parseLong(cityStockEntity.isInAppointTime() ? cityStockEntity.getDepositToStartDis() : cityStockEntity.getDepositToEndDis()) * 1000;
                if (dis > 0) {
                    mllProductCountDownArea.setVisibility(View.VISIBLE);
                    // The timer is kept in a field so the next call to this method can cancel it
                    // first; without that, two timers would write to the same labels.
                    mCountDownTimer = new CountDownTimer(dis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Worked example: 90061000 ms is 1501 minutes, so 1 day, 1 hour, 1
                            // minute, and 61000 ms left over within the minute gives 1 second.
                            long minutes = millisUntilFinished / 60000;
                            int days = (int) (minutes / 1440);
                            int hours = (int) ((minutes % 1440) / 60);
                            int minutesCount = (int) ((minutes % 1440) % 60); // Calculate the remaining minutes
                            // Taking modulo 86400000 before modulo 60000 does not change the
                            // result, since a day is a whole number of minutes.
                            int seconds = (int) ((millisUntilFinished % 86400000) % 60000 / 1000); // Calculate the remaining seconds

                            String prefix = cityStockEntity.isInAppointTime() ? "距开始 " : "距结束 ";
                            // The day count is shown in the theme text only when at least one day
                            // is left; the hour field then holds hours within the day, never above
                            // 23.
                            mCountDownTheme.setText(prefix + (days > 0 ? Integer.toString(days) : "") + (days > 0 ? " 天" : ""));

                            mCountDownHour.setText(String.format("%02d", hours));
                            mCountDownMinute.setText(String.format("%02d", minutesCount));
                            mCountDownSecond.setText(String.format("%02d", seconds));
                        }

                        @Override
                        public void onFinish() {
                            mCountDownHour.setText("00");
                            mCountDownMinute.setText("00");
                            mCountDownSecond.setText("00");
                            // When the countdown ends the phase changes, so the base info is
                            // refreshed and the detail requested again to redraw this area with
                            // the new state.
                            mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
                            if (mPresenter != null) {
                                requestDetail(true);
                            }
                        }
                    }.start();
                } else {
                    mllProductCountDownArea.setVisibility(View.GONE);
                }

                // The tag area is shown only when both the tag and its info are non-empty.
                if (cityStockEntity.getAppointmentTag() != null && !Tools.isEmpty(cityStockEntity.getAppointmentTag().getTag()) && !Tools.isEmpty(cityStockEntity.getAppointmentTag().getInfo())) {
                    inflateView.findViewById(R.id.tag_info_area).setVisibility(View.VISIBLE);
                    mAppointmentTag.setText(cityStockEntity.getAppointmentTag().getTag());
                    mAppointmentInfo.setText(cityStockEntity.getAppointmentTag().getInfo());
                } else {
                    inflateView.findViewById(R.id.tag_info_area).setVisibility(View.GONE);
                }

                int sizeBig = UITools.dip2px(context, 20);
                int sizeSmall = UITools.dip2px(context, 12);

                int lineSize = UITools.dip2px(context, 1.5f);
                int lineGap = UITools.dip2px(context,3);

                int h = UITools.dip2px(context, 22);

                // The step bar is rebuilt from scratch on each call, so old step views must be
                // removed first or they would pile up.
                mAppointmentStep.removeAllViews();

                /****2 预约****/
                if (cityStockEntity.getDepositInfo().isNeedReserve()) {
                    TextView yuyueView = new TextView(context);
                    yuyueView.setText("预约");
                    yuyueView.setTextColor(Color.WHITE);
                    yuyueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    yuyueView.setGravity(Gravity.CENTER);
                    yuyueView.setMinWidth(UITools.dip2px(context, 56));
                    yuyueView.setBackground(getColorRectangleDrawable(Color.parseColor("#f21c1c"), sizeSmall));
                    LinearLayout.LayoutParams yuyueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                    mAppointmentStep.addView(yuyueView, yuyueParams);

                    /****2-3 线****/
                    TextView line1 = new TextView(context);
                    // Software layer rendering is used for the dashed line backgrounds, as dash
                    // effects on shape drawables do not draw under hardware acceleration.
                    line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // Grey while the appointment has not started, red once it has; the later steps
                    // and lines always stay grey.
                    line1.setBackground(getDashDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), lineSize, lineSize, lineGap));
                    // Width 0 with weight 1 lets each line fill the space left between the
                    // fixed-size step labels.
                    mAppointmentStep.addView(line1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }


                /****3 付订金****/
                TextView dingjinView = new TextView(context);
                dingjinView.setText("付订金");
                dingjinView.setTextColor(Color.WHITE);
                dingjinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                dingjinView.setGravity(Gravity.CENTER);
                dingjinView.setMinWidth(UITools.dip2px(context,56));
                dingjinView.setBackground(getColorRectangleDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), sizeSmall));
                LinearLayout.LayoutParams dingjinParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(dingjinView, dingjinParams);

                /****3-2 线****/
                TextView line2 = new TextView(context);
                line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                line2.setBackground(getDashDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), lineSize, lineSize, lineGap));
                mAppointmentStep.addView(line2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


                /****4 付尾款****/
                TextView zhifuweikuanView = new TextView(context);
                zhifuweikuanView.setText("付尾款");
                zhifuweikuanView.setTextColor(Color.WHITE);
                zhifuweikuanView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                zhifuweikuanView.setGravity(Gravity.CENTER);
                zhifuweikuanView.setMinWidth(UITools.dip2px(context,56));
                zhifuweikuanView.setBackground(getColorRectangleDrawable(Color.parseColor("#dfdfdf"), sizeSmall));
                LinearLayout.LayoutParams zhifuweikuanParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(zhifuweikuanView, zhifuweikuanParams);

                /****4-5 线****/
                TextView line3 = new TextView(context);
                line3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                line3.setBackground(getDashDrawable(Color.parseColor("#dfdfdf"), lineSize, lineSize, lineGap));
                mAppointmentStep.addView(line3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


                /****5 发货****/
                TextView faHuoView = new TextView(context);
                faHuoView.setText("发货");
                faHuoView.setTextColor(Color.WHITE);
                faHuoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                faHuoView.setGravity(Gravity.CENTER);
                faHuoView.setMinWidth(UITools.dip2px(context,56));
                faHuoView.setBackground(getColorRectangleDrawable(Color.parseColor("#dfdfdf"), sizeSmall));
                LinearLayout.LayoutParams faHuoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(faHuoView, faHuoParams);

                // The original price uses the same unpublished-price check as the header; "¥待发布"
                // is four characters, so the span 1 to 4 covers "待发布".
                SpannableString mDownFinalorginSp;

                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                if (price == 1.234567E06) {
                    mDownFinalorginSp = new SpannableString("¥待发布");
                    mDownFinalorginSp.setSpan(new AbsoluteSizeSpan(19, true), 1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    String downOriginPrice = "¥" + noCacheEntity.getPrice();
                    mDownFinalorginSp = new SpannableString(downOriginPrice);
                    mDownFinalorginSp.setSpan(new AbsoluteSizeSpan(15, true), 1, downOriginPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                mDownPaymentOriginPrice.setText(mDownFinalorginSp);

                mDownPaymentPeopleNumber.setText("(已预订：" + cityStockEntity.getAppointCount() + "位)");

                // Starts at 0 so that a missing or non-numeric final payment hides the final pay
                // area.
                double finalPayment = 0d;
                try {
                    finalPayment = Double.parseDouble(cityStockEntity.getDepositInfo().getFinalPayment());
                } catch (Exception e){
                    // not a number: treated as no final payment
                }
                if (finalPayment == 0) {
                    mFinalPayArea.setVisibility(View.GONE);
                } else {
                    // The parsed double is passed back as a string, e.g. 1999.0 becomes "1999.0"
                    // before JiujiTools.formatPrice.
                    String finalPay = "¥" + JiujiTools.formatPrice("" + finalPayment);
                    SpannableString mDownFinalPaySp = new SpannableString(finalPay);
                    mDownFinalPaySp.setSpan(new AbsoluteSizeSpan(15, true), 1, finalPay.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mDownPaymentFinalPay.setText(mDownFinalPaySp);
                    mFinalPayArea.setVisibility(View.VISIBLE);
                }

                // Before the appointment starts the start time is shown, afterwards the end time,
                // matching the countdown label chosen above.
                String timeText = cityStockEntity.isInAppointTime() ? cityStockEntity.getDepositStartTime() : cityStockEntity.getDepositEndTime();

                if (Tools.isEmpty(timeText)) {
                    mEndTime.setVisibility(View.GONE);
                } else {
                    mEndTime.setVisibility(View.VISIBLE);
                    mEndTime.setText((cityStockEntity.isInAppointTime() ? "开抢时间：" : "结束时间：") + timeText);
                }

                if (Tools.isEmpty(cityStockEntity.getDepositSaleTime())) {
                    mEstimatedShipping.setVisibility(View.GONE);
                } else {
                    mEstimatedShipping.setText("发货时间：" + cityStockEntity.getDepositSaleTime());
                    mEstimatedShipping.setVisibility(View.VISIBLE);
                }

                if (cityStockEntity.getDepositTags() != null && cityStockEntity.getDepositTags().size() > 0) {
                    mDepositTags.setVisibility(View.VISIBLE);
                    // A one-column grid with nested scrolling off lets the tag list lay out fully
                    // inside the scrolling page.
                    mDepositTags.setLayoutManager(new GridLayoutManager(context, 1));
                    mDepositTags.setNestedScrollingEnabled(false);
                    mDepositTags.setAdapter(new DepositTagAdapter(context, cityStockEntity.getDepositTags()));
                } else {
                    mDepositTags.setVisibility(View.GONE);
                }

            } else {
                // Non-deposit appointments (status 3) hide all deposit parts; the warm prompt
                // shows only if its text was filled in elsewhere.
                mDownPaymentArea.setVisibility(View.GONE);
                mAppointmentLayout.setVisibility(View.GONE);
                mllProductCountDownArea.setVisibility(View.GONE);
                if (Tools.isEmpty(warm_prompt.getText().toString())) {
                    warm_prompt.setVisibility(View.GONE);
                } else {
                    warm_prompt.setVisibility(View.VISIBLE);
                }
                mAppointmentReminder.setVisibility(View.GONE);
            }

        } else {
            mAppointmentArea.setVisibility(View.GONE);
            mAppointmentLayout.setVisibility(View.GONE);
            mDownPaymentArea.setVisibility(View.GONE);
            // Without the appointment area the bottom padding is dropped, and the normal price row
            // is shown instead.
            mProductInfo.setPadding(UITools.dip2px(context, 10), 0, UITools.dip2px(context, 10), 0);
            rl_current_price.setVisibility(View.VISIBLE);
        }

        // Price trend and price notice are enabled when there is no city stock or its status is
        // none of 3, 4 or 8; for those statuses they are dimmed to 0.3 alpha and made not
        // clickable.
        if (cityStockEntity == null || (cityStockEntity.getStatus() != 3 && cityStockEntity.getStatus() != 4 && cityStockEntity.getStatus() != 8)) {

            ll_trend.setClickable(true);
            iv_trend.setAlpha(1f);
            iv_trend.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_trend));
            tv_trend.setTextColor(Color.parseColor("#333333"));

            iv_priceNotic.setAlpha(1f);
            ll_priceNotic.setClickable(true);

            iv_priceNotic.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_notice));
            tv_priceNotic.setTextColor(Color.parseColor("#333333"));

        } else {

            ll_trend.setClickable(false);
            iv_trend.setAlpha(0.3f);
            iv_trend.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_trend));
            // "#4D333333" is the normal text color with alpha 0x4D, about 30 percent, matching the
            // 0.3 icon alpha.
            tv_trend.setTextColor(Color.parseColor("#4D333333"));

            ll_priceNotic.setClickable(false);
            iv_priceNotic.setAlpha(0.3f);
            iv_priceNotic.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_notice));
            tv_priceNotic.setTextColor(Color.parseColor("#4D333333"));


        }

    }

}
