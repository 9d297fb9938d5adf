/*
 * Shows reward records as rows of avatar, user name, date and amount. The list is given at
 * construction and replaced wholesale by refresh, which redraws every row. Each bind reads only
 * the record at its position, and the job value is only stored.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.RewardData;
import com.ch999.order.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StaffRewardAdapter extends RecyclerView.Adapter {

    Context context;
    List<RewardData> list;
    int job;

    public StaffRewardAdapter(Context context, int job, List<RewardData> list) {
        this.context = context;
        this.job = job;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout parameters are not applied by the
        // inflater.
        View v = LayoutInflater.from(context).inflate(R.layout.view_for_staff_reward, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView tv_name;
        TextView tv_date;
        TextView tv_jf;

        public ViewHolder(View v) {
            super(v);
            circleImageView = (CircleImageView) v.findViewById(R.id.iv_reward_icon);
            tv_name = (TextView) v.findViewById(R.id.tv_name_reward);
            tv_date = (TextView) v.findViewById(R.id.tv_reward_date);
            tv_jf = (TextView) v.findViewById(R.id.tv_reward_jf);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list the count is zero, so this returns before calling list.get.
        if (list.size() == 0) return;
        RewardData rewardData = list.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(rewardData.getUserName());
        viewHolder.tv_date.setText(rewardData.getDate());
        // The amount is turned into text by string concatenation, so a value of 20 shows as "20".
        viewHolder.tv_jf.setText(rewardData.getPrices() + "");
        // The avatar is loaded asynchronously into the circular image view on every bind.
        AsynImageUtil.display(rewardData.getHeadImg(), viewHolder.circleImageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void refresh(List<RewardData> data) {
        this.list = data;
        notifyDataSetChanged();
    }

}
