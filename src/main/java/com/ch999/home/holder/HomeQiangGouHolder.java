/*
 * Shows a flash-sale floor: a horizontal row of sessions on top, the chosen session's products
 * below, and a countdown row. fillData passes the session list to a date adapter that is created
 * once. When that adapter reports a chosen session through callBack, the holder posts the tab
 * label on the bus, fills or refreshes the product list, tells the owner through QianggouCallback
 * and restarts the countdown from the first product's start or end time. Bus events from elsewhere
 * can move the chosen session or scroll the session row. Product taps record a click statistic and
 * then route to the product URL, while notify and cancel-reservation actions go straight to the
 * owner callback.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.ProductListAdapter;
import com.ch999.home.Adapter.QiangGouDateAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.QiangGouBean;
import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeQiangGouHolder extends BaseHolder<HomeStyleBean> implements ProductListAdapter.QiangGouButtonClickListener, ProductListAdapter.ItemClickListener, QiangGouDateAdapter.DateAdapterCallBack {

    private RecyclerView dateRecyclerView;
    private RecyclerView myListView;
    private View mRootView;
    private Context mContext;
    private QiangGouDateAdapter dateAdapter;
    private QianggouCallback mCallback;
    private int mWidth;
    private LinearLayout llQianggouCount, llTimes;
    private TextView mTvTime, lineLeft, lineRight, tvHours, tvMinute, tvSecond;

    public HomeQiangGouHolder(Context context, QianggouCallback callback) {
        super(View.inflate(context, R.layout.item_homestyle_qianggou,null));
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display dis = windowManager.getDefaultDisplay();
        // A quarter of the display width in pixels, e.g. 270 on a 1080px display.
        mWidth = dis.getWidth() / 4;
        mCallback = callback;
        // Registers on the event bus while the home list holding this floor is in a window, so a
        // floor scrolled out of sight still follows the chosen session.
        registerOnBusWhileListShown();
    }


    @Subscribe
    public void onPostEvent(BusEvent busEvent){
        if (busEvent.getAction() == 10028){
            int position = (int)busEvent.getObject();
            if (dateAdapter != null) {
                // Moves the chosen session and scrolls to it; this is ignored until the first
                // fillData has created the adapter.
                dateAdapter.setChosePosition(position);
                dateAdapter.scrollToPosition(position);
            }

        }else if (busEvent.getAction() == 11033){
            final int x = (int)busEvent.getObject();
            // The scroll is posted so that it runs after any pending layout of the session row.
            dateRecyclerView.post(new Runnable(){
                @Override
                public void run() {
                    if (dateRecyclerView.getScaleX() != x){
                        dateRecyclerView.scrollTo(x,0);
                    }

                }
            });
        }

    }

    @Override
    public void initViews(View view) {
        dateRecyclerView = view.findViewById(R.id.qianggou_date_list);
        myListView = view.findViewById(R.id.lv);
        mRootView = view.findViewById(R.id.v_root);
        llQianggouCount = view.findViewById(R.id.ll_qianggou_count);
        mTvTime = view.findViewById(R.id.tv_time);
        llTimes = view.findViewById(R.id.llTimes);
        lineLeft = view.findViewById(R.id.tv_line_left);
        lineRight = view.findViewById(R.id.tv_line_right);
        tvHours = view.findViewById(R.id.tvHours);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSecond = view.findViewById(R.id.tvSecond);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        int paddingTop =  0;
        if (data.hasInterval) {
            paddingTop = UITools.dip2px(mContext, 10);
        }
        mRootView.setPadding(0, paddingTop,0, 0);
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor);
        List<QiangGouBean>qiangGouBeans = (List<QiangGouBean>)data.object;

        // The adapter, tag and scroll listener are set up only once, so the tag keeps the list
        // from the first bind while the adapter gets each new list below.
        if(dateAdapter == null){
            dateAdapter = new QiangGouDateAdapter(mContext, false);
            dateAdapter.setCallBack(this);
            dateRecyclerView.setAdapter(dateAdapter);
            dateRecyclerView.setTag(qiangGouBeans);
            dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == 0){
                        //滑动结束
                        dateRecyclerView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                            }
                        }, 900);

                    }

                }
            });

        }
        dateAdapter.setQiangGouBeanList(qiangGouBeans);



    }

    @Override
    public void callBack(QiangGouBean qiangGouBean, int position) {
        List<QiangGouProductBean>productBeans = qiangGouBean.products;
        postTypeEvent(qiangGouBean.tab.label);
        // Reuses the list's adapter when it is already a ProductListAdapter; otherwise creates one
        // with this holder as both button and item listener.
        if(myListView.getAdapter() != null && (myListView.getAdapter()) instanceof ProductListAdapter){
            ((ProductListAdapter)myListView.getAdapter()).refresh(false,productBeans);
        } else {
            ProductListAdapter productListAdapter = new ProductListAdapter(mContext,productBeans,this,this);
            myListView.setAdapter(productListAdapter);
            myListView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        }
        mCallback.onRadioChange(position);
        // The old countdown is cancelled and its views hidden before the new one is worked out, so
        // the previous session's timer stops writing into the digits.
        cancelTimer();
        llTimes.setVisibility(View.GONE);
        llQianggouCount.setVisibility(View.GONE);
        mTvTime.setText(qiangGouBean.description);
        // Stays 0 unless a countdown applies, and in that case the green or hidden branch below is
        // chosen.
        long dateTime = 0;

        if (productBeans != null && productBeans.size() > 0){
            // Timing is read from the first product only; a positive start time marks the session
            // as not yet started.
            QiangGouProductBean qiangGouProductBean = productBeans.get(0);
            if (qiangGouProductBean.getStartTime() > 0) {
                //还未开始
                if (qiangGouBean.isCountDown) {
                    mTvTime.setText("距离本场开始还有");
                    // Milliseconds left until the start; a start already in the past gives a
                    // negative value, so no timer runs.
                    dateTime = qiangGouProductBean.getMyStartTime() - System.currentTimeMillis();
                }
            } else if (qiangGouBean.isCountDown && qiangGouProductBean.getEndTime() > 0) {
                //没结束
                dateTime = qiangGouProductBean.getMyEndTime() - System.currentTimeMillis();
                mTvTime.setText("距结束还剩");
            }
        }

        // 开始倒计时
        if (dateTime > 0) {
            setCountDownViewColor(true);
            llQianggouCount.setVisibility(View.VISIBLE);
            llTimes.setVisibility(View.VISIBLE);
            startTimer(dateTime);
        } else if (!Tools.isEmpty(qiangGouBean.description)) {
            setCountDownViewColor(false);
            llQianggouCount.setVisibility(View.VISIBLE);
        } else {
            setCountDownViewColor(true);
            llQianggouCount.setVisibility(View.GONE);
        }
    }

    private CountDownTimer mTimer;

    private void setCountDownViewColor(boolean isRed) {
        if (isRed) {
            mTvTime.setTextColor(mContext.getResources().getColor(R.color.es_r));
            lineLeft.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qianggou_dot_line));
            lineRight.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qianggou_dot_line));
        } else {
            mTvTime.setTextColor(mContext.getResources().getColor(R.color.es_g));
            lineLeft.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qianggou_dot_line_green));
            lineRight.setBackground(mContext.getResources().getDrawable(R.drawable.bg_qianggou_dot_line_green));
        }
    }


    private void startTimer(long dateTime) {
        // Any running timer is cancelled first, so only one timer updates the digits.
        cancelTimer();
        // Runs for dateTime milliseconds in total and ticks every 1000 ms.
        mTimer = new CountDownTimer(dateTime, 1000) {//第一个参数为毫秒，第二个参数为方法调用间隔毫秒，这里设置为每秒调用一次方法
            @Override
            public void onTick(long l) {
                // formatTime adds a day prefix when a day or more is left, so the hour field then
                // carries that prefix too: 90,000,000 ms gives 1天01:00:00, and the hours view
                // shows 1天01.
                tvHours.setText(formatTime(l).split(":")[0]);
                tvMinute.setText(formatTime(l).split(":")[1]);
                tvSecond.setText(formatTime(l).split(":")[2]);
            }

            @Override
            public void onFinish() {
                //结束时候调用
            }
        };

        mTimer.start();//开始计时
    }

    /**
     * Routes to the product URL; an empty URL does nothing.
     */
    public void showDetail(QiangGouProductBean productBean) {
        if (Tools.isEmpty(productBean.getUrl())){
            return;
        }
        new MDRouters.Builder().build(productBean.getUrl()).create(mContext).go();
    }

    public void showNotify(QiangGouProductBean productBean) {
        mCallback.onProductNotify(productBean);
    }

    @Override
    public void disappointReservation(QiangGouProductBean productBean) {
        mCallback.onDisappoint(productBean);
    }

    @Override
    public void itemClick(QiangGouProductBean data) {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("tag", "homeAD");
        trackParams.put("name", "首页广告");
        trackParams.put("value", String.valueOf(data.getId()));
        Statistics.getInstance().recordClickView(mContext, data.getUrl(), trackParams);
        if (Tools.isEmpty(data.getUrl())){
            return;
        }
        new MDRouters.Builder().build(data.getUrl()).create(mContext).go();
    }

    /**
     * Implemented by the owner of the floor. onRadioChange gets the chosen session index from
     * callBack. onProductNotify and onDisappoint get the product from showNotify and
     * disappointReservation.
     */
    public interface QianggouCallback{

        void onRadioChange(int position);

        void onRadioScroll(int position);

        void onProductNotify(QiangGouProductBean productBean);

        void onDisappoint(QiangGouProductBean productBean);

    }
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Set to null so that repeated calls do nothing and the next startTimer begins from a
            // clean state.
            mTimer = null;
        }
    }
    private void postTypeEvent(int type){
        // Posts the session's tab label on the shared bus under a fixed action code.
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(110045);
        busEvent.setObject(type);
        BusProvider.getInstance().post(busEvent);
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by successive subtraction, e.g.
     * 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds and returns 01:02:05.
     */
    private String formatTime(Long time) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+"天");
        }
        sb.append(String.format("%02d", hour) + ":");
        sb.append(String.format("%02d", minute) + ":");
        sb.append(String.format("%02d", second));

        return sb.toString();
    }

}
