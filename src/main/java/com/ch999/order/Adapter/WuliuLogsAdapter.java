/*
 * Shows a list of log entries, each as a bulleted time line and a content line. The list is fixed
 * at construction and no method replaces it, so any change has to be made to that same list object
 * and announced by the caller.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.WuliuLogs;
import com.ch999.order.R;

import java.util.List;

public class WuliuLogsAdapter extends RecyclerView.Adapter<WuliuLogsAdapter.MyViewHolder> {

    private List<WuliuLogs.LogsBean> userNotReadMsgs;
    private Context context;

    public WuliuLogsAdapter(List<WuliuLogs.LogsBean> userNotReadMsgs, Context context) {
        this.userNotReadMsgs = userNotReadMsgs;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout parameters are not applied by the
        // inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wuliulog, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final WuliuLogs.LogsBean message = userNotReadMsgs.get(position);
        // A bullet and a space precede the time, so a time of 12:30 shows as "• 12:30".
        holder.tvTime.setText("• " + message.getTime());
        holder.tvContent.setText(message.getContent());

    }


    @Override
    public int getItemCount() {
        // Reads the size directly, so the list passed to the constructor must not be null.
        return userNotReadMsgs.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime, tvContent;

        public MyViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
        }
    }


}
