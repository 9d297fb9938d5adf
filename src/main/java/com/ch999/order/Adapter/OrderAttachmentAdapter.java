/*
 * Lists an order's attachments as bare TextViews that show each attachment's url string and ignore
 * its type. The list is fixed at construction and read directly for the count and for binding, so
 * it must not be null.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.NewOrderData;

import java.util.List;

/** The text attachments of an order. */
public class OrderAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<NewOrderData.AttachmentBean> mList;

    public OrderAttachmentAdapter(Context context, List<NewOrderData.AttachmentBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Anonymous subclass because ViewHolder is abstract; binding casts itemView back to
        // TextView.
        return new RecyclerView.ViewHolder(new TextView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
