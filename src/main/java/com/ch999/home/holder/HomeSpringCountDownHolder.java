/*
 * Shows a holiday countdown banner whose eight digit TextViews are placed over a background image
 * by fractions of the screen width. initViews sizes the image and positions the digits once.
 * fillData reads the remaining seconds from the bound HoldayCountBean and hides the banner when
 * there is nothing to count. Otherwise it starts a one-second CountDownTimer that splits the
 * remaining time into two-digit day, hour, minute and second fields. When the timer ends it zeroes
 * the digits and posts a home refresh event on the bus.
 */
package com.ch999.home.holder;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.home.Model.bean.HoldayCountBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.View.HomeSubFragment;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

public class HomeSpringCountDownHolder extends BaseHolder<HomeStyleBean> {
    private LinearLayout mTimerLayout;

    private HoldayCountBean mData;
    /**
     * Holds the timer started by the latest fillData so that the next bind can cancel it.
     */
    private CountDownTimer mTimer;

    private ImageView mBgImg;

    private TextView mDayDecadeTxt, mDayUnitTxt, mHourDecade, mHourUnit, mMinDrcade, mMinUnit, mSecDecade, mSecUnit;

    private RelativeLayout mHoldayLayout;

    public HomeSpringCountDownHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        mHoldayLayout = view.findViewById(R.id.ll_holiday);
        mBgImg = view.findViewById(R.id.img_bg);
        int width = view.getContext().getResources().getDisplayMetrics().widthPixels;
        // Background height is 24.5% of the screen width, e.g. a 1080 px screen gives 264 px. The
        // digit offsets below use the same width, so they stay aligned with the artwork.
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(width, (int) (width * 0.245d));
        mBgImg.setLayoutParams(parm);

        mDayDecadeTxt = view.findViewById(R.id.tv_day_decade);
        mDayUnitTxt = view.findViewById(R.id.tv_day_unit);
        mHourDecade = view.findViewById(R.id.tv_hour_decade);
        mHourUnit = view.findViewById(R.id.tv_hour_unit);
        mMinDrcade = view.findViewById(R.id.tv_min_decade);
        mMinUnit = view.findViewById(R.id.tv_min_unit);
        mSecDecade = view.findViewById(R.id.tv_sec_decade);
        mSecUnit = view.findViewById(R.id.tv_sec_unit);

        // Each digit is width1 wide, the units digit sits right after the tens digit, and each
        // pair starts padding further along. For 1080 px: startX 408.24, width1 40.5, padding
        // 151.875, so day tens sits at 408, day units at 448 and hour tens at 560.
        float startX = (float) (width * 0.378);
        float width1 = (float) (width * 0.0375);
        float padding = (float) (width * 0.140625);
        setLayoutX(mDayDecadeTxt, (int) startX, (int) width1);
        setLayoutX(mDayUnitTxt, (int) (startX + width1), (int) width1);
        setLayoutX(mHourDecade, (int) (startX + padding), (int) width1);
        setLayoutX(mHourUnit, (int) (startX + width1 + padding), (int) width1);
        setLayoutX(mMinDrcade, (int) (startX + padding * 2), (int) width1);
        setLayoutX(mMinUnit, (int) (startX + width1 + padding * 2), (int) width1);
        // The seconds pair is shifted 2 px left of its computed spot, e.g. 863 becomes 861 on a
        // 1080 px screen.
        setLayoutX(mSecDecade, (int) (startX + padding * 3) - 2, (int) width1);
        //微调

        setLayoutX(mSecUnit, (int) (startX + width1 + padding * 3) - 2, (int) width1);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        //动态绑定背景
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor,Color.WHITE);

        mData = (HoldayCountBean) data.object;
        // toStartTime is a count of seconds held as a string. A null bean, an empty value or a
        // zero or negative count hides the whole layout and starts no timer. A non-numeric string
        // makes parseInt throw.
        if (mData == null || Tools.isEmpty(mData.getToStartTime()) || Integer.parseInt(mData.getToStartTime()) <= 0) {
            mHoldayLayout.setVisibility(View.GONE);
            return;
        }

        mHoldayLayout.setVisibility(View.VISIBLE);
        // The timer from an earlier bind is cancelled first; otherwise a recycled holder would
        // keep two timers writing into the same digit views.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Seconds become milliseconds through a long multiplier, so large counts do not overflow
        // int; ticks arrive every 1000 ms.
        mTimer = new CountDownTimer(Integer.parseInt(mData.getToStartTime()) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 90061 s left is 90061000 ms. That gives 1501 minutes and day 1;
                // the remaining 61 minutes give hour 1 and min 1. sec is 90061000 % 60000 / 1000 =
                // 1, so the digits read 01 01 01 01.
                long minutes = millisUntilFinished / (1000 * 60);

                int day = (int) (minutes / (24 * 60));
                minutes -= day * 24 * 60;

                int hour = (int) (minutes / 60);
                minutes -= hour * 60;

                int min = (int) minutes;

                long sec = (millisUntilFinished % (3600 * 24 * 1000) % (1000 * 60)) / 1000;

                String stringBuilder = String.format("%02d", day) +
                        "天" +
                        String.format("%02d", hour) +
                        "时" +
                        String.format("%02d", min) +
                        "分" +
                        String.format("%02d", sec) +
                        "秒";

                SpannableString spannableString = new SpannableString(stringBuilder);

                // Each field is padded to at least two characters, so substring(0,1) and
                // substring(1,2) give the tens and units digits. A day count of 100 or more shows
                // only its first two characters.
                String day_text = String.format("%02d", day);
                String hour_text = String.format("%02d", hour);
                String min_text = String.format("%02d", min);
                String sec_text = String.format("%02d", sec);

                mDayDecadeTxt.setText(day_text.substring(0, 1));
                mDayUnitTxt.setText(day_text.substring(1, 2));
                mHourDecade.setText(hour_text.substring(0, 1));
                mHourUnit.setText(hour_text.substring(1, 2));
                mMinDrcade.setText(min_text.substring(0, 1));
                mMinUnit.setText(min_text.substring(1, 2));
                mSecDecade.setText(sec_text.substring(0, 1));
                mSecUnit.setText(sec_text.substring(1, 2));
            }

            @Override
            public void onFinish() {
                mDayDecadeTxt.setText("0");
                mDayUnitTxt.setText("0");
                mHourDecade.setText("0");
                mHourUnit.setText("0");
                mMinDrcade.setText("0");
                mMinUnit.setText("0");
                mSecDecade.setText("0");
                mSecUnit.setText("0");
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(HomeSubFragment.HOME_REFRESH);
                BusProvider.getInstance().post(busEvent);
            }
        }.start();
    }

    /**
     * Casts the view's current params to RelativeLayout.LayoutParams, so the view must sit in a
     * RelativeLayout. It sets the width and a left margin and zeroes the other margins.
     */
    public void setLayoutX(View view, int leftMargin, int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
