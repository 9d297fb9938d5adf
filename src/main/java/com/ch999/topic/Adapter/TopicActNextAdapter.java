/*
 * Lists the products of one topic entity as cards showing an image, short name, description and
 * price. Tapping a card routes by product type. Type 1 opens the product route with a bundle
 * holding the id, image, name and price. Type 2 opens a web page whose query carries the ppid. Any
 * other type does nothing. The product list is read once from the entity in the constructor.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicActNextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private TopicActDetailsData.IndexEntity mEntity;
    private List<TopicActDetailsData.IndexEntity.ProductListBean> mProList=new ArrayList<>();
    public TopicActNextAdapter(TopicActDetailsData.IndexEntity entity, Context context) {
        this.mEntity = entity;
        mContext = context;
        // The entity must be non-null because it is read right away. A null product list is
        // allowed, and getItemCount turns it into zero rows.
        mProList=mEntity.getProductList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_view_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder= (ContentViewHolder) holder;
        // The image is made square, with a side one third of the screen width. For example, a
        // 1080px-wide screen gives 360x360. Because LinearLayout params are used, the image's
        // parent must be a LinearLayout.
        int itemWidth=mContext.getResources().getDisplayMetrics().widthPixels/3;
        contentViewHolder.iv_1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemWidth));
        AsynImageUtil.display(mProList.get(position).getProductPic(), contentViewHolder.iv_1);
        contentViewHolder.tv_1.setText(mProList.get(position).getShortname());
        contentViewHolder.tv_short_name.setText(mProList.get(position).getDescription());
        // The price is appended to the yuan sign exactly as the model returns it, with no number
        // formatting.
        contentViewHolder.tv_sub_1.setText("¥"+mProList.get(position).getProductprice());
        contentViewHolder.pro_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, and the product is looked up in
                // mProList when the click happens.
                if (mProList.get(position).getProducttype()==1) {
                    Bundle sb1 = new Bundle();
                    // All bundle values are strings; the numeric ppid and price are converted by
                    // concatenating them with an empty string.
                    sb1.putString("ppid", mProList.get(position).getPpid()+"");
                    sb1.putString("product_image", mProList.get(position).getProductPic());
                    sb1.putString("product_name", mProList.get(position).getShortname());
                    sb1.putString("product_price", mProList.get(position).getProductprice()+"");
                    new MDRouters.Builder().bind(sb1).build(RoutersAction.PRODUCT).create(mContext).go();
                } else if (mProList.get(position).getProducttype()==2) {
                    // The ppid is used as the qid query value of the rush-sale page address.
                    new MDRouters.Builder().build("https://m.shop.example/rush.aspx?qid=" + mProList.get(position).getPpid()).create(mContext).go();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only a null list is special-cased; an empty list gives 0 through size().
        return mProList!=null?mProList.size():0;
    }



    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_1;
        TextView tv_1;
        TextView tv_short_name;
        TextView tv_sub_1;

        LinearLayout pro_1;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            tv_1=(TextView) itemView.findViewById(R.id.tv_1);
            tv_short_name=(TextView) itemView.findViewById(R.id.tv_short_name);
            tv_sub_1=(TextView) itemView.findViewById(R.id.tv_sub_1);
            pro_1=(LinearLayout) itemView.findViewById(R.id.pro_1);
        }


    }
}
