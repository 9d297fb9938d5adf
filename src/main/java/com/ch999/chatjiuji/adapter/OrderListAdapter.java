/*
 * Keeps its own copy of the orders, replaced wholesale by chagngeData, and binds each to an
 * item_chat_order row with its number, optional name, product, price, status and image. A tap
 * reports the row's current adapter position to the listener, if one is set.
 */
package com.ch999.chatjiuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.database.OrderDataBean;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders to pick from: order number, product, price, status.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    /**
     * A list the adapter owns, with callers' lists copied in, so later changes to those lists do
     * not show until chagngeData.
     */
    private final List<OrderDataBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public OrderListAdapter(Context context, List<OrderDataBean> data) {
        this.context = context;
        // A null list leaves the adapter empty.
        if (data != null) this.data.addAll(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void chagngeData(List<OrderDataBean> list) {
        data.clear();
        // Cleared first, so a null or empty list leaves no rows.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OrderDataBean order = data.get(position);
        // For example, id 123 with a name "A" shows "订单号：123  A"; when getOderName is null, only
        // the number follows the label.
        holder.number.setText("订单号：" + order.getId() + (order.getOderName() == null ? "" : "  " + order.getOderName().getName()));
        holder.product.setText(order.getProductName());
        // The price is shown as given after a yuan sign, with no formatting.
        holder.price.setText("¥" + order.getPrice());
        holder.status.setText(order.getStatus());
        AsynImageUtil.display(order.getImage(), holder.image);
        holder.itemView.setOnClickListener(v -> {
            // Without a listener a tap does nothing.
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView number, product, price, status;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_order_image);
            number = v.findViewById(R.id.tv_order_number);
            product = v.findViewById(R.id.tv_order_product);
            price = v.findViewById(R.id.tv_order_price);
            status = v.findViewById(R.id.tv_order_status);
        }
    }
}
