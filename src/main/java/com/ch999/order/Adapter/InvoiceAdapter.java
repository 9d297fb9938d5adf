/*
 * Shows the invoice history in a RecyclerView with cached row views. updateData swaps in a whole
 * new list and redraws, and a null list shows no rows. Each bind fills title, price, status and
 * date, and sets a click listener that routes to "invoiceDetail" with the invoice id as a String
 * in the Bundle.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.InvoiceData;
import com.ch999.order.R;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.List;

/** The invoice history; a row opens the invoice's detail. */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    private List<InvoiceData> mList;
    private final Context mContext;

    public InvoiceAdapter(List<InvoiceData> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void updateData(List<InvoiceData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceData data = mList.get(position);
        holder.mTitle.setText(data.getTitle());
        holder.mPrice.setText(data.getPrice());
        holder.mStatus.setText(data.getStatus());
        holder.mDate.setText(data.getDate());
        // The listener captures this bind's InvoiceData; a rebind replaces the listener, so a
        // recycled row opens the invoice it now shows.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id is converted to text, so id 42 travels as "42" under the key "id".
            bundle.putString("id", String.valueOf(data.getId()));
            new MDRouters.Builder().build("invoiceDetail").bind(bundle).create(mContext).go();
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mPrice, mStatus, mDate;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_invoice_title);
            mPrice = itemView.findViewById(R.id.tv_invoice_price);
            mStatus = itemView.findViewById(R.id.tv_invoice_status);
            mDate = itemView.findViewById(R.id.tv_invoice_date);
        }
    }
}
