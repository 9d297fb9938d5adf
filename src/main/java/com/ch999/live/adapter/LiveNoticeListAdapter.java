/*
 * Keeps its own copy of a room's notices and binds each to a row showing title, content and time.
 * setData replaces the whole copy, writes the count into the given title view and redraws the
 * list.
 */
package com.ch999.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.live.R;
import com.ch999.live.bean.LiveNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's notices in the notice sheet; the sheet's title shows how many there are.
 */
public class LiveNoticeListAdapter extends RecyclerView.Adapter<LiveNoticeListAdapter.ViewHolder> {
    /**
     * Filled only by setData; the caller's list is copied, so later changes to it show nothing
     * until setData runs again.
     */
    private final List<LiveNoticeBean> data = new ArrayList<>();
    private final Context context;

    public LiveNoticeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter and the title then reads 全部公告(0); e.g. three notices give
     * 全部公告(3). A null title view just skips the count.
     */
    public void setData(List<LiveNoticeBean> list, TextView title) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (title != null) {
            title.setText("全部公告(" + data.size() + ")");
        }
        // Whole-list refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_notice_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveNoticeBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent, tvTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_notice_title);
            tvContent = itemView.findViewById(R.id.tv_notice_content);
            tvTime = itemView.findViewById(R.id.tv_notice_time);
        }
    }
}
