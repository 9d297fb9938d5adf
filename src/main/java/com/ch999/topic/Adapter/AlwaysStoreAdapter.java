/*
 * Lists stores as vertical rows showing name, address, opening hours and a line giving how many
 * products were bought there, with part of the count in bold. The adapter shows nothing until
 * setAlwaysStoreDataList supplies data. Taps on the row, phone, map and parking areas go to the
 * AlwaysStoreCallBack set through setCallBack, each carrying that row's AlwaysStoreData. Attaching
 * to a RecyclerView also installs the adapter's own vertical LinearLayoutManager and item
 * animator.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.topic.Model.AlwaysStoreData;
import com.ch999.topic.R;

import java.util.List;

public class AlwaysStoreAdapter extends RecyclerView.Adapter<AlwaysStoreAdapter.ViewHolder> {

    private Context context;

    /**
     * Null until setAlwaysStoreDataList is called; getItemCount treats null as zero rows, so the
     * list is not read before then.
     */
    private List<AlwaysStoreData> alwaysStoreDataList;

    /**
     * Optional. Each listener reads it at click time rather than at bind time, so it can be set or
     * replaced after rows are bound.
     */
    private AlwaysStoreCallBack callBack;

    public AlwaysStoreAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching overrides whatever layout manager the RecyclerView had before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAlwaysStoreDataList(List<AlwaysStoreData> alwaysStoreDataList){
        // Keeps the caller's list reference, so later edits to that list show up after the next
        // notify.
        this.alwaysStoreDataList = alwaysStoreDataList;
        notifyDataSetChanged();
    }

    public void setCallBack(AlwaysStoreCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public AlwaysStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView-compatible layout
        // params without adding it to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_always_store,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AlwaysStoreAdapter.ViewHolder holder, final int position) {
        // Captured as final so each listener reports the item bound at this position; rebinding
        // replaces all four listeners.
        final AlwaysStoreData alwaysStoreData = alwaysStoreDataList.get(position);
        holder.areaName.setText(alwaysStoreData.getName());
        holder.companyAddr.setText(alwaysStoreData.getAddress());
        // Opening hours are shown after a fixed label prefix.
        holder.hours.setText("营业时间：" + alwaysStoreData.getOpenTime());

        holder.tvProductTag.setText(getProductTagSpannable(alwaysStoreData));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback is set, the tap is ignored.
                if (callBack != null) {
                    callBack.callBackContent(alwaysStoreData);
                }
            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.callBackPhone(alwaysStoreData);
                }
            }
        });

        holder.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.callBackMap(alwaysStoreData);
                }
            }
        });

        holder.park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.callBackPark(alwaysStoreData);
                }
            }
        });
    }

    /**
     * Builds the text as a fixed prefix, the store name, a fixed middle part, the product count
     * and a fixed suffix. The bold span starts right after the prefix plus name and covers exactly
     * one character. For a count of 12, only the "1" is bold.
     */
    private Spannable getProductTagSpannable(AlwaysStoreData alwaysStoreData){
        String explanation = "我在"+alwaysStoreData.getName()+"共购买了";
        String content = new StringBuilder(explanation).append(alwaysStoreData.getProductCount())
                .append("件商品").toString();
        Spannable productTagSpan = new SpannableString(content);
        StyleSpan productStyle = new StyleSpan(Typeface.BOLD);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming
        // bold.
        productTagSpan.setSpan(productStyle, explanation.length(), explanation.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return productTagSpan;
    }

    @Override
    public int getItemCount() {
        return alwaysStoreDataList != null ? alwaysStoreDataList.size(): 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView areaName;
        TextView tvProductTag;
        TextView companyAddr;
        TextView hours;
        TextView duty;
        RelativeLayout park;
        RelativeLayout map;
        RelativeLayout phone;

        public ViewHolder(View itemView) {
            super(itemView);
            areaName = (TextView) itemView.findViewById(R.id.area_name);
            companyAddr = (TextView) itemView.findViewById(R.id.company_addr);
            hours = (TextView) itemView.findViewById(R.id.hours);
            duty = (TextView) itemView.findViewById(R.id.duty);
            park = (RelativeLayout) itemView.findViewById(R.id.park);
            map = (RelativeLayout) itemView.findViewById(R.id.map);
            phone = (RelativeLayout) itemView.findViewById(R.id.phone);
            tvProductTag = (TextView) itemView.findViewById(R.id.tv_product_tag);
        }
    }

    /**
     * Implemented by the host screen, with one method per tappable area; each receives the data of
     * the tapped row.
     */
    public interface AlwaysStoreCallBack{
        void callBackPhone(AlwaysStoreData alwaysStoreData);
        void callBackMap(AlwaysStoreData alwaysStoreData);
        void callBackPark(AlwaysStoreData alwaysStoreData);
        void callBackContent(AlwaysStoreData alwaysStoreData);
    }
}
