/*
 * Binds a list of history entries to a vertical timeline, one row per entry showing its time and
 * its content. The first row gets the orange dot and hides the connector line above it, so the
 * timeline starts at that row; every later row gets a gray dot and shows the line. The list is
 * kept by reference from the constructor, so a caller that changes it must notify the adapter
 * itself.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailHistoryAdapter extends RecyclerView.Adapter<ShopDetailHistoryAdapter.HistoryViewHolder> {


    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    private List<ShopdetailData.HistoryBean> mHistoryBeans=new ArrayList<>();

    public ShopDetailHistoryAdapter(Context mContext, List<ShopdetailData.HistoryBean> mHistoryBeans) {
        this.mContext = mContext;
        this.mHistoryBeans = mHistoryBeans;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the row's root in XML are not
        // applied.
        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_history,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        int dip2px=UITools.dip2px(mContext,10);
        // Every row gets 10dp side padding, but only the last row gets 10dp bottom padding. For
        // example, with 5 entries only position 4 is padded at the bottom.
        holder.itemView.setPadding(dip2px,0,dip2px,position==getItemCount()-1?dip2px:0);
        // Both branches set the line and the dot because holders are recycled; dropping either
        // branch would leave the previous row's styling in place.
        if(position==0){
            holder.upLine.setVisibility(View.INVISIBLE);
            holder.dot.setBackground(mContext.getResources().getDrawable(R.drawable.bg_orange));
        }else{
            holder.upLine.setVisibility(View.VISIBLE);
            holder.dot.setBackground(mContext.getResources().getDrawable(R.drawable.gray_bg));

        }
        holder.mStepTitle.setText(mHistoryBeans.get(position).getTime());
        holder.mStepContent.setText(mHistoryBeans.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0.
        return mHistoryBeans!=null&&mHistoryBeans.size()>0?mHistoryBeans.size():0;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        View upLine,downLine;
        View dot;
        TextView mStepTitle,mStepContent;
        public HistoryViewHolder(View view) {
            super(view);
            upLine=view.findViewById(R.id.up_line);
            dot=view.findViewById(R.id.dot);
            downLine=view.findViewById(R.id.down_line);
            mStepTitle=(TextView)view.findViewById(R.id.tv_step_title);
            mStepContent=(TextView)view.findViewById(R.id.tv_step_content);
        }
    }
}
