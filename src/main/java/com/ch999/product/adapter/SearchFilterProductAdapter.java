/*
 * Lists product names as text chips with single-select toggling: tapping an unselected chip
 * selects only it, and tapping the selected chip clears every selection. The selection is kept in
 * each bean's selected flag rather than in the views, and onBindViewHolder paints text color and
 * background from that flag. The listener gets the tapped position, or -1 when the selection was
 * cleared. resetCheckState lets the owner clear every flag without calling the listener.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterProductAdapter extends RecyclerView.Adapter<SearchFilterProductAdapter.MyViewHolder> {
    private Context context;
    private List<ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean> modelListBeans = new ArrayList<>();
    private ItemCkeckedListener itemCkeckedListener;

    public SearchFilterProductAdapter(Context context) {
        this.context = context;
    }

    public void setModelListBeans(List<ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean> modelListBeans) {
        this.modelListBeans = modelListBeans;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every bean and redraws all rows. On an empty list only the redraw
     * happens.
     */
    public void resetCheckState() {

        for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean entity1 : modelListBeans) {
            entity1.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setItemCkeckedListener(ItemCkeckedListener itemCkeckedListener) {
        this.itemCkeckedListener = itemCkeckedListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchfilter_product, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean entity = modelListBeans.get(position);
        myViewHolder.text.setText(entity.getPname());
        if (entity.isSelected()) {
            myViewHolder.text.setTextColor(context.getResources().getColor(R.color.es_r));
            myViewHolder.text.setBackgroundResource(R.drawable.bg_searchfilter_item_select);
        } else {
            myViewHolder.text.setTextColor(context.getResources().getColor(R.color.es_b));
            myViewHolder.text.setBackgroundResource(R.drawable.bg_searchfilter_item_unselect);
        }

        // The click is set on the text view rather than itemView, so only taps on the text change
        // the selection.
        myViewHolder.text.setOnClickListener(v -> {
            if (!entity.isSelected()) {
                // The listener runs before the flags change, so it still sees the old selection in
                // the beans.
                if (itemCkeckedListener != null) itemCkeckedListener.ItemChecked(position);
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean entity1 : modelListBeans) {
                    entity1.setSelected(false);
                }
                entity.setSelected(true);
                notifyDataSetChanged();
            } else {
                // -1 tells the listener that no product is selected anymore.
                if (itemCkeckedListener != null) itemCkeckedListener.ItemChecked(-1);
                for (ProducListSearchEntity.ModelListBean.BrandsBean.ProductsBean entity1 : modelListBeans) {
                    entity1.setSelected(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelListBeans.size();
    }

    public interface ItemCkeckedListener {
        void ItemChecked(int pos);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
