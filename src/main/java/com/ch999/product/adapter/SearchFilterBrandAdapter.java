/*
 * Shows the brand filter as a single-choice list: each row reflects its bean's selected flag, and
 * tapping an unselected row notifies the listener, clears every flag, sets its own and redraws the
 * whole list. The selection state lives in the brand beans themselves. setModelListBeans keeps the
 * list it is given, so that list, which getBrandsBeans also returns, carries the user's choice.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterBrandAdapter extends RecyclerView.Adapter<SearchFilterBrandAdapter.MyViewHolder>{

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any list is supplied.
     */
    private List<ProducListSearchEntity.ModelListBean.BrandsBean> brandsBeans = new ArrayList<>();
    private ItemCkeckedListener itemCkeckedListener;

    public SearchFilterBrandAdapter(Context context){
        this.context = context;
    }

    public void setModelListBeans(List<ProducListSearchEntity.ModelListBean.BrandsBean> brandsBeans){

        this.brandsBeans = brandsBeans;
        notifyDataSetChanged();
    }
    public List<ProducListSearchEntity.ModelListBean.BrandsBean> getBrandsBeans(){

        return brandsBeans;
    }

    public void setItemCkeckedListener(ItemCkeckedListener itemCkeckedListener) {
        this.itemCkeckedListener = itemCkeckedListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchfilter_brand,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ProducListSearchEntity.ModelListBean.BrandsBean bean = brandsBeans.get(position);
        holder.name.setText(bean.getBrandName());
        // Selected rows get red text, a visible tag and a grey background; other rows revert all
        // three, which recycled holders need.
        if(bean.isSelected()){
            holder.name.setTextColor(context.getResources().getColor(R.color.es_r));
            holder.tag.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.es_b));
            holder.tag.setVisibility(View.INVISIBLE);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.es_w));
        }

        holder.layout.setOnClickListener(v -> {
            // Tapping the already selected row does nothing. The listener fires before the flags
            // change, so at that moment the previously selected bean is still marked.
            if(!bean.isSelected()){
                if(itemCkeckedListener != null){
                    itemCkeckedListener.ItemChecked(position);
                }
                // Clears every bean and then marks this one, so exactly one flag is set
                // afterwards; notifyDataSetChanged redraws both the old and the new row.
                for(ProducListSearchEntity.ModelListBean.BrandsBean item:brandsBeans){
                    item.setSelected(false);
                }
                bean.setSelected(true);
                notifyDataSetChanged();
            }

        });
    }

    @Override
    public int getItemCount() {
        return brandsBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        View tag;
        LinearLayout layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tag = itemView.findViewById(R.id.tag);
            name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Receives the position of a newly chosen brand.
     */
    public interface ItemCkeckedListener{
        void ItemChecked(int position);
    }

}
