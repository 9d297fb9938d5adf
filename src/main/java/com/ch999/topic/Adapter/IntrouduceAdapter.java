/*
 * Shows shop comments as a list, one row per ShopdetailData.CommentBean with its mobile,
 * description and time. The list comes from the constructor and can be replaced through refresh.
 * Both must supply a non-null list, since getItemCount reads its size directly.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class IntrouduceAdapter<T> extends RecyclerView.Adapter {


    List<ShopdetailData.CommentBean> shopCommentBean;
    Context mcontext;
    //数据
    public IntrouduceAdapter(List<ShopdetailData.CommentBean> detailData, Context context) {
        this.shopCommentBean = detailData;
        this.mcontext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(mcontext);
        // Inflating with a null parent drops the root layout params from the XML, so RecyclerView
        // gives the row default params from its layout manager.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopintrouduceitem, null);
        myViewHolder viewHolders = new myViewHolder(view);
        return viewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder viewHolder = (myViewHolder) holder;

        // The 11-character test guards the substring calls, which read indices 0 to 3 and 7 to 11.
        // A 10-character value would throw at substring(7, 11).
        if(!Tools.isEmpty(shopCommentBean.get(position).getMobile()) && shopCommentBean.get(position).getMobile().length() == 11) {
            String prefixMobile = shopCommentBean.get(position).getMobile().substring(0, 3);
            String endMobile = shopCommentBean.get(position).getMobile().substring(7, 11);
        }
        // The mobile text is shown exactly as stored.
        viewHolder.introuduce_phone.setText(shopCommentBean.get(position).getMobile());
        viewHolder.introuduce_content.setText(shopCommentBean.get(position).getDes());
        viewHolder.introuduce_time.setText(shopCommentBean.get(position).getTime());

    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so refresh must not be given null.
        return shopCommentBean.size();
    }

    public void refresh(List<ShopdetailData.CommentBean> data) {
        shopCommentBean = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the three TextViews, looked up once per inflated row so that binding only sets their
     * text.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        public TextView introuduce_phone;
        public TextView introuduce_time;
        public TextView introuduce_content;

        public myViewHolder(View itemView) {
            super(itemView);
            introuduce_phone = itemView.findViewById(R.id.introuduce_phone);
            introuduce_time = itemView.findViewById(R.id.introuduce_time);
            introuduce_content = itemView.findViewById(R.id.introuduce_content);


        }
    }
}
