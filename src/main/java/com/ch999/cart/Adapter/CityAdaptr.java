/*
 * Shows one level of a three-level pick list in a RecyclerView, and index chooses the level. Index
 * 1 lists the entries of list, index 2 lists getC() of entry sel1, and index 3 lists getA() of
 * entry sel2 within that. getItemCount and onBindViewHolder walk the same path, so the row count
 * and the bound rows always agree. setAdapterData swaps the list, the level and the selections,
 * then redraws every row. Taps pass the row position to the listener set through
 * setOnItemClickListener.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.R;
import com.ch999.commonModel.CitySelData;

import java.util.List;

public class CityAdaptr extends RecyclerView.Adapter<CityAdaptr.ViewHolder> {

    Context context;
    List<CitySelData> list;
    /**
     * Any value other than 1, 2 or 3 gives an empty list, because getItemCount then returns 0.
     */
    int index;  //1=provice,2=city,3=area
    int sel1; //上一次上的
    int sel2;
    int sel3;
    OnItemClickListener mOnCityItemClickListener;

    public CityAdaptr(Context context, List<CitySelData> list, int index, int sel1 , int sel2, int sel3) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.sel1 = sel1;
        this.sel2 = sel2;
        this.sel3 = sel3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.gridview_item_sel_city,parent,false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // For index 2, sel1 must be a valid position in list. For index 3, sel2 must also be a
        // valid position in getC() of that entry, or the lookup throws IndexOutOfBoundsException.
        switch (index){
            case 1:
                holder.tvCityTitle.setText(list.get(position).getP());
                break;
            case 2:
                holder.tvCityTitle.setText(list.get(sel1).getC().get(position).getN());
                break;
            case 3:
                holder.tvCityTitle.setText(list.get(sel1).getC().get(sel2).getA().get(position).getS());
                break;
        }
        // The lambda keeps the position from bind time, and a tap with no listener set does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnCityItemClickListener != null) {
                mOnCityItemClickListener.onClickItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // count stays 0 when index is not 1 to 3.
        int count = 0;
        switch (index) {
            case 1:
                count = list.size();
                break;
            case 2:
                count = list.get(sel1).getC().size();
                break;
            case 3:
                count = list.get(sel1).getC().get(sel2).getA().size();
                break;
        }
        return count;
    }

    public void setAdapterData(List<CitySelData> list, int index, int sel1 , int sel2, int sel3){
        this.list = list;
        this.index = index;
        this.sel1 = sel1;
        this.sel2 = sel2;
        this.sel3 = sel3;
        // A full refresh is needed because a new index or selection changes which nested list
        // every row reads from.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvCityTitle;
        ImageView imgShop;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityTitle = (TextView) itemView.findViewById(R.id.city_title);
            imgShop = (ImageView)itemView.findViewById(R.id.shop);
        }


    }

    public interface OnItemClickListener {

        void onClickItemListener(int poistion);

    }

    public void setOnItemClickListener(
            OnItemClickListener onCityItemClickListener) {
        mOnCityItemClickListener = onCityItemClickListener;
    }
}
