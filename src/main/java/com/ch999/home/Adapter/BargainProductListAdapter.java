/*
 * Binds bargain products into a RecyclerView in one of two layouts fixed at construction. Type 0
 * lists products not yet started, with price and stock text. Any other type lists bargains in
 * progress, with a progress bar and a live countdown. Each countdown is a CountDownTimer stored in
 * timeMap, keyed by the holder's hours view, so rebinding a recycled holder cancels its old timer
 * first. All timers are cancelled when data is replaced, when the list leaves the window and when
 * the adapter is detached; after reattaching to the window the list is rebound so fresh timers
 * start.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.BargainProductBean;
import com.ch999.home.R;
import com.ch999.home.View.HomeSubFragment;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.gcssloop.widget.RCRelativeLayout;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BargainProductListAdapter extends RecyclerView.Adapter<BargainProductListAdapter.ViewHolder> {

    private Context mContext;
    private List<BargainProductBean> mDataList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Set once in the constructor. It decides the item layout, which views the ViewHolder binds
     * and which branch onBindViewHolder takes.
     */
    private int type;//0未发起   !=0已发起
    /**
     * Holds one running timer per holder, keyed by its tvHours view, so a recycled holder can find
     * and cancel the timer left from its previous item.
     */
    private Map<TextView,CountDownTimer> timeMap = new HashMap<>();
    /**
     * Set when the list leaves the window, so the next attach knows the timers were stopped and
     * must be recreated.
     */
    private boolean timersCancelled;
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Rebinding every item recreates the countdowns that were cancelled on detach.
            if (timersCancelled) {
                timersCancelled = false;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelAllTimers();
            timersCancelled = true;
        }
    };

    public BargainProductListAdapter(Context context,int type) {
        this.mContext = context;
        this.type = type;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(type == 0) return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_bargainlist_product, parent, false));
        else return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_bargaining_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BargainProductBean bean = mDataList.get(position);
        AsynImageUtil.display(bean.getImagePath(),holder.mProductImg);
        holder.mTvTitle.setText(bean.getProductName());
        if(type == 0){
            holder.mTvDesc.setText(bean.getSellingPoint());

            // Bold runs from index 2 to the end, leaving the first two characters in normal
            // weight; the text must therefore be at least two characters long.
            SpannableStringBuilder priceNum = JiujiUITools.getSpannableText(bean.getAttributedArr(),11,15);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            priceNum.setSpan(span, 2, priceNum.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.mTvPriceMin.setText(priceNum);
            holder.mTvNumHint.setText(JiujiUITools.getSpannableText(bean.getStockInfo(),11,15));
            // For type 0 the button reports btnClick while a tap on the rest of the item reports
            // itemClick.
            holder.mTvButton.setOnClickListener(v -> {
                if(itemClickListener!=null) itemClickListener.btnClick(bean);
            });
            holder.itemView.setOnClickListener(v -> {
                gotoBargain(bean);
            });
        }else{
            holder.mTvNumHint.setText(JiujiUITools.getSpannableText(bean.getAttributedArr(),11,15));
            int progress;
            // Progress is the share of the total bargain amount already taken, scaled to 0–100 and
            // truncated to an int.
            progress = (int) ((bean.getHaveBargainAmount() / (bean.getHaveBargainAmount()+bean.getCanBargainAmount())) * 100.0);
            holder.seekBar.setProgress(progress);

            // Cancel the timer this recycled holder ran for its previous item before starting a
            // new one, so two timers never write the same views.
            if(timeMap.get(holder.tvHours) != null){
                timeMap.get(holder.tvHours).cancel();
            }

            // countDown is a string of seconds. Values not above 0 start no timer, and the digit
            // views keep whatever text they already held.
            if(JiujiTools.parseToLong(bean.getCountDown())>0){
                // Seconds times 1000 gives the duration in milliseconds. Ticking every 100 ms
                // keeps the tenths digit moving.
                CountDownTimer countDownTimer = new CountDownTimer(JiujiTools.parseToLong(bean.getCountDown())*1000,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // formatTime returns "hh:mm:ss:t", split into the four digit views. For
                        // example, 3723450 ms gives 01:02:03:4.
                        String time = formatTime(millisUntilFinished);
                        holder.tvHours.setText(time.split(":")[0]);
                        holder.tvMinute.setText(time.split(":")[1]);
                        holder.tvSecond.setText(time.split(":")[2]);
                        holder.tvMillisecond.setText(time.split(":")[3]);
                    }

                    @Override
                    public void onFinish() {
                        //倒计时结束，通知刷新
                        BusEvent tuan = new BusEvent();
                        tuan.setAction(HomeSubFragment.HOME_REFRESH);
                        BusProvider.getInstance().post(tuan);
                    }
                };
                countDownTimer.start();
                // Stored so that a later rebind, setData or detach can cancel it.
                timeMap.put(holder.tvHours,countDownTimer);
            }

            holder.mTvButton.setOnClickListener(v -> {
                gotoBargain(bean);
            });
            holder.itemView.setOnClickListener(v -> {
                gotoBargain(bean);
            });
        }


        /**
         * 按钮状态处理
         */
        holder.mTvButton.setEnabled(true);
        // The enabled state was reset just above because a recycled holder may carry a disabled
        // button from an earlier item. The button shows the first entry of getButtons; when there
        // is none, both the button and the cover are hidden.
        if(bean.getButtons()!=null && bean.getButtons().size()>0) {
            holder.mTvButton.setVisibility(View.VISIBLE);
            holder.mTvButton.setText(bean.getButtons().get(0).getText());

            if(bean.getButtons().get(0).isFlag()){
                holder.mRlCover.setVisibility(View.GONE);
                holder.mTvButton.setBackgroundResource(type == 0 ? R.drawable.shape_bargain_corner_red : R.drawable.shape_bargain_corner_orange);
            }else{
                // For an entry whose flag is false, type 0 keeps the gray button clickable while
                // other types disable it. The cover overlay is shown in both cases.
                holder.mTvButton.setEnabled(type == 0);
                holder.mRlCover.setVisibility(View.VISIBLE);
                holder.mTvButton.setBackgroundResource(R.drawable.shape_pintuan_corner_gray);
            }
        }else{
            holder.mRlCover.setVisibility(View.GONE);
            holder.mTvButton.setVisibility(View.GONE);
        }
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and tenths. Whole days are subtracted
     * first, so hours stay within 0–23 and days are not shown. The first three fields are
     * zero-padded to two digits; the last is millis/100 without padding.
     */
    private String formatTime(Long inputTime) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = inputTime / dd;
        Long hour = (inputTime - day * dd) / hh;
        Long minute = (inputTime - day * dd - hour * hh) / mi;
        Long second = (inputTime - day * dd - hour * hh - minute * mi) / ss;
        Long millisecond = inputTime - day * dd - hour * hh - minute * mi -second * ss;

        StringBuffer sb = new StringBuffer();
        if(hour>0){
            sb.append(String.format("%02d",hour)+":");
        }else{
            sb.append("00:");
        }
        if(minute>0){
            sb.append(String.format("%02d",minute)+":");
        }else{
            sb.append("00:");
        }
        if(second>0){
            sb.append(String.format("%02d",second)+":");
        }else{
            sb.append("00:");
        }
        if(millisecond>0){
            sb.append(String.format("%d",millisecond/100));
        }else{
            sb.append("0");
        }
        return sb.toString();
    }

    /**
     * Routes item taps to itemClick; with no listener set, taps are ignored.
     */
    private void gotoBargain(BargainProductBean bean) {
        if (itemClickListener != null) itemClickListener.itemClick(bean);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Watches the list's window attach and detach so countdowns stop while it is off the
        // window.
        recyclerView.addOnAttachStateChangeListener(windowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener and stops the timers, so nothing keeps updating this list's views
        // after it is detached.
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        cancelAllTimers();
    }

    /**
     * Cancels every stored timer and empties the map, so later binds start with no entries.
     */
    private void cancelAllTimers() {
        for (CountDownTimer timer : timeMap.values()) timer.cancel();
        timeMap.clear();
    }

    public void setData(List<BargainProductBean> dataList){
        // Null becomes an empty list. A non-null list is kept by reference, so later changes to it
        // show up here.
        if(dataList==null) mDataList = new ArrayList<>();
        else mDataList = dataList;
        // Stops the old data's countdowns before the rebind starts new ones.
        cancelAllTimers();
        notifyDataSetChanged();
    }

    /**
     * listener
     * *****************************************************************************************************
     */
    public interface ItemClickListener {
        /**
         * Item tap; for type other than 0, it also handles button taps.
         */
        void itemClick(BargainProductBean data);

        /**
         * Button tap, sent only for type 0 items.
         */
        void btnClick(BargainProductBean data);
    }


    /**********************ViewHolder**************************/
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mProductImg;//商品图片

        TextView mTvTitle;//商品名称
        TextView mTvDesc;//商品描述
        TextView mTvPriceMin;//商品起拍价
        TextView mTvNumHint;//商品数量
        TextView mTvButton;//操作按钮

        RCRelativeLayout mRlCover;//封面
        ImageView ivCoverState;//封面状态

        //type != 0
        SeekBar seekBar;
        TextView tvHours;
        TextView tvMinute;
        TextView tvSecond;
        TextView tvMillisecond;


        public ViewHolder(final View itemView) {
            super(itemView);

            // Sizes derive from screen width minus 24dp. For example, a 1080 px screen where 24dp
            // is 72 px gives width 1008, image area height 362, cover and product image 302
            // square, cover state 257, and a button 192 wide by 84 high.
            int width = Utils.getWidth(mContext) - UITools.dip2px(mContext,24);
            View mRlBargainProduct = itemView.findViewById(R.id.rl_bargain_product);
            ViewGroup.LayoutParams imgLayoutParams = mRlBargainProduct.getLayoutParams();
            imgLayoutParams.height = (int) (0.36 * width);

            // The assignment inside the cast binds mRlCover while reading its params. The cover is
            // kept square.
            RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) (mRlCover=itemView.findViewById(R.id.rl_cover)).getLayoutParams();
            coverLayoutParams.width = (int) (0.8347 * imgLayoutParams.height);
            coverLayoutParams.height = coverLayoutParams.width;

            RelativeLayout.LayoutParams coverStateLayoutParams = (RelativeLayout.LayoutParams) (ivCoverState=itemView.findViewById(R.id.iv_cover_state)).getLayoutParams();
            coverStateLayoutParams.width = (int) (0.8515 * coverLayoutParams.width);
            coverStateLayoutParams.height = coverStateLayoutParams.width;

            RelativeLayout.LayoutParams mProductImgLayoutParams = (RelativeLayout.LayoutParams) (mProductImg=itemView.findViewById(R.id.iv_cover)).getLayoutParams();
            mProductImgLayoutParams.width = coverLayoutParams.width;
            mProductImgLayoutParams.height = coverLayoutParams.width;

            mTvTitle = itemView.findViewById(R.id.tv_title);

            mTvNumHint = itemView.findViewById(R.id.tv_num_hint);
            mTvButton = itemView.findViewById(R.id.tv_button);
            // Only layouts that contain ll_contenttext get its minimum height matched to the
            // product image.
            if (itemView.findViewById(R.id.ll_contenttext) != null)
                itemView.findViewById(R.id.ll_contenttext).setMinimumHeight(mProductImgLayoutParams.height);

            RelativeLayout.LayoutParams mTvButtonLayoutParams = (RelativeLayout.LayoutParams) mTvButton.getLayoutParams();
            mTvButtonLayoutParams.width = (int) (0.1905 * width);
            mTvButtonLayoutParams.height = (int) (0.4375 * mTvButtonLayoutParams.width);

            // Only the views of the chosen layout are bound; the others stay null, and
            // onBindViewHolder uses them only in the matching branch.
            if(type == 0){
                //未发起
                mTvDesc = itemView.findViewById(R.id.tv_desc);
                mTvPriceMin = itemView.findViewById(R.id.tv_price_min);
            }
            else{
                //已发起
                seekBar = itemView.findViewById(R.id.seekbar);
                tvHours = itemView.findViewById(R.id.tvHours);
                tvMinute = itemView.findViewById(R.id.tvMinute);
                tvSecond = itemView.findViewById(R.id.tvSecond);
                tvMillisecond = itemView.findViewById(R.id.tvMillisecond);
                // Consumes every touch so the progress cannot be dragged, and turns a finger lift
                // into a click on the whole item.
                seekBar.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d("ACETEST","监听:"+event.getAction());
                        if(event.getAction()==MotionEvent.ACTION_UP){
                            itemView.performClick();
                        }
                        return true;
                    }
                });
            }
        }
    }

}
