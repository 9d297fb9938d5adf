/*
 * Renders a vertical timeline of delivery stages, one row per stage, where each row owns a nested
 * DeliveryLogAdapter that lists that stage's log entries. The host RecyclerView gets its layout
 * manager and item animator when this adapter is attached. That attached view is kept so
 * setOrderLogisticsList can restart the layout animation after it replaces the data. Row position
 * decides the dot colour and whether the line above the dot is drawn.
 */
package com.ch999.order.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.R;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

/**
 * 快递详情，日志容器
 */
public class DeliveryDetailAdapter extends RecyclerView.Adapter<DeliveryDetailAdapter.ViewHolder> {
    private Activity activity;
    private List<DeliveryDetailData.OrderLogistics> orderLogisticsList;

    private RecyclerView recyclerView;

    public DeliveryDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        // Kept for setOrderLogisticsList, which calls scheduleLayoutAnimation on it. Until this
        // runs the field is null, so data must not be set before the adapter is attached.
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the whole list and rebinds every row. A null list shows no rows because
     * getItemCount then returns 0.
     */
    public void setOrderLogisticsList(List<DeliveryDetailData.OrderLogistics> list){
        this.orderLogisticsList = list;
        notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.list_delivery_detail,parent,false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeliveryDetailData.OrderLogistics orderLogistics = orderLogisticsList.get(position);
        /** 圆点下方的连接链接列表，暂时不用 */
        holder.linksList.setVisibility(View.GONE);
        holder.stroke.setVisibility(View.GONE);

        // Each holder keeps its own nested adapter, so rebinding a recycled row only swaps that
        // adapter's data instead of creating a new adapter.
        holder.logAdapter.setOrderLogisticsList(orderLogistics.getLogs());

        /** 站点标题 */
        if(Tools.isEmpty(orderLogistics.getLabel())){
            holder.stepTitle.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.stepTitle.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.stepTitle.setText(orderLogistics.getLabel());
        }

        /** 设置连接线用以区分第一个元素的背景 */
        if(position == 0){
            // Only the first stage has a red dot and no line above it. With three stages, rows 1
            // and 2 get the grey dot and a visible up line. Both branches set every property, so a
            // recycled row never keeps the first row's look.
            holder.upLine.setVisibility(View.INVISIBLE);
            holder.dot.setBackground(activity.getResources().getDrawable(R.drawable.red_dot));
        }else{
            holder.upLine.setVisibility(View.VISIBLE);
            holder.dot.setBackground(activity.getResources().getDrawable(R.drawable.grey_dot));
        }

    }

    @Override
    public int getItemCount() {
        return orderLogisticsList != null? orderLogisticsList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        View upLine;
        View dot;
        View downLine;
        TextView stepTitle;
        View stroke;
        RecyclerView linksList;
        RecyclerView logsList;
        View divider;

        DeliveryLogAdapter logAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            upLine = itemView.findViewById(R.id.up_line);
            dot = itemView.findViewById(R.id.dot);
            downLine = itemView.findViewById(R.id.down_line);
            stepTitle = itemView.findViewById(R.id.step_title);
            stroke = itemView.findViewById(R.id.stroke);
            divider = itemView.findViewById(R.id.divider);

            linksList = itemView.findViewById(R.id.links);
            // Nested scrolling is turned off on both inner lists so that they do not scroll on
            // their own inside the outer timeline.
            linksList.setNestedScrollingEnabled(false);
            logsList = itemView.findViewById(R.id.logs);
            logsList.setNestedScrollingEnabled(false);

            // setAdapter attaches the nested adapter at once, and that stores logsList in it. This
            // has to happen before onBindViewHolder calls its setOrderLogisticsList, which uses
            // the stored view.
            logAdapter = new DeliveryLogAdapter(activity);
            logsList.setAdapter(logAdapter);
        }
    }
}
