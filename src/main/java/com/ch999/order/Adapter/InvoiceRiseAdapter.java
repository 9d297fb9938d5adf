/*
 * Binds saved invoice titles into an inflated row showing the name, the credit code, a default
 * toggle, and edit and delete actions. The list arrives at construction, and updateData swaps it
 * wholesale and redraws every row. Each tap on a row or on one of its three actions goes to a
 * single ClickListerner with the row's position at tap time, so the host acts on its own list at
 * that index.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.R;

import java.util.List;

/** The invoice titles, each with its default mark, edit and delete. */
public class InvoiceRiseAdapter extends RecyclerView.Adapter<InvoiceRiseAdapter.ViewHolder> {

    public interface ClickListerner {
        void setDefault(int position);

        void edit(int position);

        void delete(int position);

        void itemClick(int position);
    }

    /**
     * Not final, because updateData replaces it; a null list counts as zero items.
     */
    private List<InvoiceRiseData> mList;
    private final Context mContext;
    private ClickListerner mListener;

    public InvoiceRiseAdapter(List<InvoiceRiseData> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void updateData(List<InvoiceRiseData> list) {
        mList = list;
        // Rebinds every row with no per-item diff, so any change to the new list is picked up, but
        // RecyclerView gets no information about which single items changed.
        notifyDataSetChanged();
    }

    public void setListerner(ClickListerner listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invoice_rise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceRiseData data = mList.get(position);
        holder.mName.setText(data.getName());
        holder.mCode.setText(data.getCreditCode());
        // The text and the selected state are both set on every bind, because a recycled holder
        // still carries the last row's values.
        holder.mDefault.setText(mContext.getString(data.isIsdefaut() ? R.string.order_invoice_is_default : R.string.order_invoice_set_default));
        holder.mDefault.setSelected(data.isIsdefaut());
        // getAdapterPosition is read when the view is tapped, not captured at bind time, so the
        // reported index follows inserts and removals.
        holder.mDefault.setOnClickListener(v -> mListener.setDefault(holder.getAdapterPosition()));
        holder.mEdit.setOnClickListener(v -> mListener.edit(holder.getAdapterPosition()));
        holder.mDelete.setOnClickListener(v -> mListener.delete(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> mListener.itemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mCode, mDefault, mEdit, mDelete;

        /**
         * findViewById runs once per holder here, so binding only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_rise_name);
            mCode = itemView.findViewById(R.id.tv_rise_code);
            mDefault = itemView.findViewById(R.id.tv_rise_default);
            mEdit = itemView.findViewById(R.id.tv_rise_edit);
            mDelete = itemView.findViewById(R.id.tv_rise_delete);
        }
    }
}
