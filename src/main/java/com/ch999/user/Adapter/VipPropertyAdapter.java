/*
 * Shows the member's asset counters, each a number above a label, in a four-column vertical grid.
 * The list arrives through setPropertyBeanList, and a tap on a cell opens that item's link through
 * the router when the link is not empty. The layout manager is installed when the adapter is
 * attached, replacing any set earlier.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

/**
 * 描述：会员资产Adapter
 */
public class VipPropertyAdapter extends RecyclerView.Adapter<VipPropertyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setPropertyBeanList is called, in which case getItemCount returns 0.
     */
    private List<VipClubBean.PropertyBean> propertyBeanList;

    public VipPropertyAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Four cells per row; for example, six items fill one full row and two cells of a second
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4,LinearLayoutManager.VERTICAL,false));
    }

    public void setPropertyBeanList(List<VipClubBean.PropertyBean> propertyBeanList) {
        this.propertyBeanList = propertyBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_propertylist_property, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VipClubBean.PropertyBean propertyBean = propertyBeanList.get(position);
        // The int is turned into a String first, because passing a bare int to setText would be
        // read as a string resource id.
        holder.tvPropertyNumber.setText(Integer.toString(propertyBean.getNumber()));
        holder.tvPropertyName.setText(propertyBean.getName());

        // When the link is empty the cell stays clickable but the tap does nothing.
        holder.itemView.setOnClickListener((View view) -> {
            if (!Tools.isEmpty(propertyBean.getLink())) {
                new MDRouters.Builder().build(propertyBean.getLink()).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        return propertyBeanList != null ? propertyBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPropertyNumber;
        TextView tvPropertyName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPropertyNumber = itemView.findViewById(R.id.tv_property_number);
            tvPropertyName = itemView.findViewById(R.id.tv_property_name);
        }
    }
}
