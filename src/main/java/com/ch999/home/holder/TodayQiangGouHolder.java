/*
 * Renders the daily flash-sale floor: a countdown built from the first item's start and end times,
 * plus a row with one card per item. Each fillData cancels the timer from the previous bind, then
 * starts at most one new CountDownTimer. That timer ticks every second and writes hours, minutes
 * and seconds through formatTime, with whole days shown in the hint through getDay. When the
 * countdown reaches zero it posts HomeSubFragment.HOME_REFRESH on the bus. A null or empty list
 * passes GONE to setVisibility instead.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.TodayQiangGouBean;
import com.ch999.home.R;
import com.ch999.home.View.HomeSubFragment;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class TodayQiangGouHolder extends BaseHolder<HomeStyleBean> implements View.OnClickListener {
    TextView tvHours, tvMinute, tvSecond, tv_rush_start_time;
    RelativeLayout rl_todayqianggou;
    LinearLayout llLimitTimeArea;
    LinearLayout llProducts;
    Context context;
    TextView tv_hint;
    /**
     * The single active countdown; it is replaced on each fill so that only one timer writes to
     * the digit views.
     */
    private CountDownTimer mTimer;

    public TodayQiangGouHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }


    @Override
    public void initViews(View itemView) {
        rl_todayqianggou = (RelativeLayout) itemView.findViewById(R.id.rl_todayqianggou);
        llLimitTimeArea = (LinearLayout) itemView.findViewById(R.id.ll_limit_time_area);
        llProducts = (LinearLayout) itemView.findViewById(R.id.llProducts);
        tvHours = (TextView) itemView.findViewById(R.id.tvHours);
        tvMinute = (TextView) itemView.findViewById(R.id.tvMinute);
        tvSecond = (TextView) itemView.findViewById(R.id.tvSecond);
        tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        tv_rush_start_time = (TextView) itemView.findViewById(R.id.tv_rush_start_time);

    }

    @Override
    public void fillData(HomeStyleBean styleBean) {
        // Same 10dp gap rule as the headline floor, with padding changed only when it differs.
        int top = styleBean.hasInterval ? UITools.dip2px(context, 10) : 0;
        if (rl_todayqianggou.getPaddingTop() != top)
            rl_todayqianggou.setPadding(0, top, 0, 0);
        setHomeFloorBg(styleBean.backgroundPicture, styleBean.backgroundColor, context.getResources().getColor(R.color.es_gr3));
        //每次刷新都重置时间信息
        if (mTimer != null) {
            // Without this, the old timer would keep ticking, and both timers would write the same
            // views in turn.
            mTimer.cancel();
            mTimer = null;
        }
        tv_rush_start_time.setText("每天" + context.getResources().getString(R.string.txt_rush_start_time) + "开始");
        llLimitTimeArea.setOnClickListener(v -> {
            new MDRouters.Builder().build("https://m.shop.example/?tabs=2").create(context).go();
        });
        List<TodayQiangGouBean> todayQiangGouBeans = (List<TodayQiangGouBean>) styleBean.object;
        if (todayQiangGouBeans != null && todayQiangGouBeans.size() > 0) {
            setVisibility(View.VISIBLE);
            //设置时间
            final TodayQiangGouBean time = todayQiangGouBeans.get(0);

            // Only the first item's times drive the countdown. Before the start it counts down to
            // the start, and between start and end it counts down to the end. After the end no
            // timer is created, and the digit views keep whatever text they already had.
            long differTime1 = time.getMyStartTime() - System.currentTimeMillis();
            if (differTime1 > 0) {
                tv_hint.setText("距开始");
                // The duration reads the clock again, so it can be a few milliseconds shorter than
                // differTime1; the second argument is the one-second tick period.
                mTimer = new CountDownTimer(time.getMyStartTime() - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // With 90,061,000 ms left (1 day, 1 h, 1 min, 1 s), getDay gives 1, so the
                        // hint reads 距开始1天, and formatTime yields 01:01:01 because it drops the
                        // whole day.
                        Long day = getDay(millisUntilFinished);
                        tv_hint.setText("距开始" + (day > 0 ? day + "天" : ""));
                        String[] s = formatTime(millisUntilFinished).split(":");
                        tvHours.setText(s[0]);
                        tvMinute.setText(s[1]);
                        tvSecond.setText(s[2]);
                    }

                    @Override
                    public void onFinish() {
                        // No further timer is started here; the next countdown begins only when
                        // fillData runs again with new times.
                        BusEvent busEvent = new BusEvent();
                        busEvent.setAction(HomeSubFragment.HOME_REFRESH);
                        BusProvider.getInstance().post(busEvent);
                    }
                }.start();
            } else {
                long differTime2 = time.getMyEndTime() - System.currentTimeMillis();
                if (differTime2 > 0) {
                    tv_hint.setText("距结束");
                    mTimer = new CountDownTimer(time.getMyEndTime() - System.currentTimeMillis(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Long day = getDay(millisUntilFinished);
                            tv_hint.setText("距结束" + (day > 0 ? day + "天" : ""));
                            String[] s = formatTime(millisUntilFinished).split(":");
                            tvHours.setText(s[0]);
                            tvMinute.setText(s[1]);
                            tvSecond.setText(s[2]);
                        }

                        @Override
                        public void onFinish() {
                            BusEvent busEvent = new BusEvent();
                            busEvent.setAction(HomeSubFragment.HOME_REFRESH);
                            BusProvider.getInstance().post(busEvent);
                        }
                    }.start();
                }
            }

            // Cleared before adding, so a rebind replaces the cards instead of appending to them.
            llProducts.removeAllViews();
            for (final TodayQiangGouBean bean : todayQiangGouBeans) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_qianggou_product, null);
                ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
                TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                AsynImageUtil.display(bean.getImagePath(),
                        ivPic
                );
                tvName.setText(bean.getName());
                tvColor.setText(bean.getDescription());
                // The card shows getOriginalPrice after a yen sign and a space.
                tvPrice.setText("¥ " + bean.getOriginalPrice());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cards whose url is empty ignore clicks.
                        if (Tools.isEmpty(bean.getUrl())) {
                            return;
                        }
                        new MDRouters.Builder().build(
                                bean.getUrl())
                                .create(context)
                                .go();
                    }
                });
                llProducts.addView(view);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Whole days by integer division by 86,400,000 ms; for example, 172,799,999 ms gives 1, not 2.
     */
    private Long getDay(Long mss) {
        // 天
        Integer day = 1000 * 60 * 60 * 24;
        return mss / day;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Splits ms into days, hours, minutes and seconds by successive subtraction and division. Only
     * hours, minutes and seconds are formatted, as two-digit fields joined by colons, so hours
     * stay within 0 to 23 and callers can split the result on ':' into exactly three parts.
     * Leftover milliseconds are truncated: 3,599,999 ms gives 00:59:59.
     */
    private String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Mixing Long and Integer operands widens the arithmetic to long, so durations of many
        // days do not overflow.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%02d", hour) + ":");
        sb.append(String.format("%02d", minute) + ":");
        sb.append(String.format("%02d", second));
        return sb.toString();
    }


}
