/*
 * Renders orders page by page; each row shows the order id, the status text, the amount, and a
 * strip of buttons built from that order's own button list. All rows read from one shared
 * NewMyOrderData, and refreshData extends its order list in place when another page arrives. Row
 * taps and button taps go to one listener. A button tap carries both the order's position and the
 * button's index, so the host can find the ButtonsBean again.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.ButtonsBean;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.R;

import java.util.List;

/** The orders of one category on the all-orders page: id, status, price and the order's buttons. */
public class OrderAllListItemAdapter extends RecyclerView.Adapter<OrderAllListItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * For row taps, this adapter always passes type as the empty string.
         */
        void onClick(int position, View v, String type);

        void onButtonClick(int pos, int buttonPosition);
    }

    private final Context mContext;
    private final NewMyOrderData mData;
    private OnItemClickListener mListener;

    public OrderAllListItemAdapter(Context context, NewMyOrderData data) {
        mContext = context;
        mData = data;
    }

    /**
     * Appends in place to the list held by the shared NewMyOrderData, so getOrderData must already
     * be non-null; anyone else holding that object sees the added orders too.
     */
    public void refreshData(List<NewMyOrderData.OrderDataBean> more) {
        mData.getOrderData().addAll(more);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_all_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewMyOrderData.OrderDataBean bean = mData.getOrderData().get(position);
        // The prefix and the id are joined with no separator: textField "No." and id 12345 give
        // "No.12345"; with no textField, only "12345" shows.
        holder.mOrderId.setText(bean.getTextField() == null ? String.valueOf(bean.getId()) : bean.getTextField() + bean.getId());
        holder.mState.setText(bean.getStatus() == null ? "" : bean.getStatus().getText());
        // Same pattern for the amount: payText + pay, or pay alone when payText is null.
        holder.mPay.setText(bean.getPayText() == null ? bean.getPay() : bean.getPayText() + bean.getPay());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(holder.getAdapterPosition(), v, "");
        });
        // Clearing first stops a recycled row from showing the previous order's buttons next to
        // this order's buttons.
        holder.mButtons.removeAllViews();
        if (bean.getButtons() == null) return;
        for (int i = 0; i < bean.getButtons().size(); i++) {
            ButtonsBean button = bean.getButtons().get(i);
            TextView text = new TextView(mContext);
            text.setText(button.getText());
            text.setPadding(20, 8, 20, 8);
            // Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException on
            // strings it cannot read; with no fontColor, the TextView keeps its default colour.
            if (button.getFontColor() != null) text.setTextColor(Color.parseColor(button.getFontColor()));
            // An effectively final copy of i, so each click lambda captures its own button index.
            int index = i;
            text.setOnClickListener(v -> {
                if (mListener != null) mListener.onButtonClick(holder.getAdapterPosition(), index);
            });
            holder.mButtons.addView(text);
        }
    }

    @Override
    public int getItemCount() {
        // A null order list means zero rows.
        return mData.getOrderData() == null ? 0 : mData.getOrderData().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mOrderId, mState, mPay;
        LinearLayout mButtons;

        ViewHolder(View itemView) {
            super(itemView);
            mOrderId = itemView.findViewById(R.id.tv_order_id);
            mState = itemView.findViewById(R.id.tv_state);
            mPay = itemView.findViewById(R.id.tv_money);
            mButtons = itemView.findViewById(R.id.ll_handle_button);
        }
    }
}
