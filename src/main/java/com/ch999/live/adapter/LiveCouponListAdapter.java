/*
 * Shows live-room coupons in a RecyclerView. The adapter keeps its own list of LiveCouponBean,
 * filled by a constructor or by setData, and binds each row to a coupon card whose price, limits,
 * title and validity dates come from the bean. The claim control depends on the coupon's client
 * status, and only an unclaimed coupon's buy button forwards taps to the ItemListener set by the
 * host. getFirstData gives callers the head of the list, or null when it is empty.
 */
package com.ch999.live.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.live.R;
import com.ch999.live.bean.LiveCouponBean;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponListAdapter extends RecyclerView.Adapter<LiveCouponListAdapter.ViewHolder> {

    private ItemListener itemListener;
    private List<LiveCouponBean> data;
    private Context context;

    public LiveCouponListAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * The elements of the given list are copied into the adapter's own list, so later changes to
     * the caller's list do not reach the adapter; a null or empty list leaves it empty.
     */
    public LiveCouponListAdapter(Context context, List<LiveCouponBean> list) {
        data = new ArrayList<>();
        this.context = context;
        if (list != null && !list.isEmpty()) {
            data.clear();
            data.addAll(list);
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public LiveCouponListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_coupon_list, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCouponListAdapter.ViewHolder holder, int position) {
        LiveCouponBean bean = data.get(position);
        AsynImageUtil.display(bean.getBacImg(),holder.ivImg);
        // The currency sign is prepended, and the span over index 0 to 1 shrinks only that sign to
        // 11dp; a price of 50 shows "¥50" with a small "¥" and the amount at the layout's size.
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + bean.getPrice());
        builder.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvPrice.setText(builder);
        holder.tvPriceDes.setText(bean.getLimitPrice());
        holder.tvPriceDes1.setText(bean.getLimitStr1());
        holder.tvHint1.setText(bean.getTitle());
        holder.tvHint2.setText(bean.getLimitStr1());
        holder.tvDate.setText(bean.getRuleStartTime()+"-"+bean.getRuleEndTime());

        // Each branch sets the visibility of both the button and the state icon because holders
        // are recycled. Status 0 shows the buy button, 1 shows the claimed icon, and any other
        // value shows the finished icon.
        if (bean.getClientStatus()==0){
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.ivState.setVisibility(View.GONE);
            holder.tvBuy.setOnClickListener(v -> {
                // The listener is read when the tap happens, so one set after binding still
                // receives taps; with none set, the tap does nothing.
                if (itemListener != null) {
                    itemListener.buyCoupon(bean);
                }
            });
        } else if (bean.getClientStatus()==1){
            holder.tvBuy.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.mipmap.icon_live_claimed);
        } else {
            holder.tvBuy.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.mipmap.icon_live_finished);
        }
    }

    /**
     * Replaces the whole list and rebinds every row; a null list just clears it.
     */
    public void setData(List<LiveCouponBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public LiveCouponBean getFirstData(){
        if (data.isEmpty()){
            return null;
        }else {
            return data.get(0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvPrice, tvPriceDes, tvPriceDes1, tvHint1, tvHint2, tvDate, tvBuy;
        ImageView ivState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg=itemView.findViewById(R.id.iv_ilcl_img);
            tvPrice=itemView.findViewById(R.id.tv_ilcl_price);
            tvPriceDes=itemView.findViewById(R.id.tv_ilcl_priceDes);
            tvPriceDes1=itemView.findViewById(R.id.tv_ilcl_priceDes1);
            tvHint1=itemView.findViewById(R.id.tv_ilcl_hint1);
            tvHint2=itemView.findViewById(R.id.tv_ilcl_hint2);
            tvDate=itemView.findViewById(R.id.tv_ilcl_date);
            tvBuy=itemView.findViewById(R.id.tv_ilcl_buy);
            ivState=itemView.findViewById(R.id.iv_ilcl_state);
        }
    }

    public interface ItemListener {
        void buyCoupon(LiveCouponBean couponBean);
    }
}
