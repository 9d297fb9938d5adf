/*
 * The adapter copies coupons into its own list at construction and on refreshData, binds each
 * row's title and limit, and reports taps on the take button with the row's position to the
 * listener.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's coupons, each with a button to take it.
 */
public class TopicCouponsAdapter extends RecyclerView.Adapter<TopicCouponsAdapter.Holder> {
    private final Context mContext;
    private final List<ShopdetailData.CouponsBean> mCoupons = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TopicCouponsAdapter(Context context, List<ShopdetailData.CouponsBean> coupons) {
        mContext = context;
        // The given list is copied, so later changes to it show only after refreshData; it must
        // not be null.
        mCoupons.addAll(coupons);
    }

    public void refreshData(List<ShopdetailData.CouponsBean> coupons) {
        mCoupons.clear();
        mCoupons.addAll(coupons);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShopdetailData.CouponsBean coupon = mCoupons.get(position);
        holder.title.setText(coupon.getTitle());
        holder.limit.setText(coupon.getLimit());
        // The listener is read at tap time, so one set after binding still hears taps; without one
        // the tap does nothing.
        holder.take.setOnClickListener(v -> {
            if (mListener != null) {
                // The holder's current position, not the bound one, so a row that moved reports
                // where it is now; a row being removed can report NO_POSITION (-1).
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCoupons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, limit, take;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_coupon_title);
            limit = itemView.findViewById(R.id.tv_coupon_limit);
            take = itemView.findViewById(R.id.tv_coupon_take);
        }
    }
}
