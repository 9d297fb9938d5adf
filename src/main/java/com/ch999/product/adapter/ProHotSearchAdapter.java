/*
 * Renders a ranked list of hot-search items. Each row shows a product image, an optional tag
 * image, a rank badge, a title and a description, plus a divider on every row except the last.
 * setData copies new items into the adapter's own list and redraws. Tapping a row sends the item's
 * link to MDRouters.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.SearchHostoryEntity;
import com.ch999.product.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ProHotSearchAdapter extends RecyclerView.Adapter<ProHotSearchAdapter.HotSearchHolder>{
    private Context mContext;
    /**
     * Owned by the adapter and never null. setData copies entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<SearchHostoryEntity.SearchExtraBean.ItemsBean> mDataList = new ArrayList<>();

    public ProHotSearchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public HotSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotSearchHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_prosearch_hotrank, parent, false));
    }

    @Override
    public void onBindViewHolder(HotSearchHolder holder, int position) {

        SearchHostoryEntity.SearchExtraBean.ItemsBean item = mDataList.get(position);

        //加载商品图片
        AsynImageUtil.display(item.getImage(),holder.mImgProduct);
        // The tag image is loaded even when image2 is empty. The next line then hides the view in
        // that case.
        AsynImageUtil.display(item.getImage2(), holder.mImgTitleTag);
        holder.mImgTitleTag.setVisibility(Tools.isEmpty(item.getImage2()) ? View.GONE : View.VISIBLE);

        //设置标签显示
        int resTag = R.mipmap.ic_prosearch_rank_tag_default;
        // Clearing the text and starting from the default badge resets whatever a recycled holder
        // showed before.
        holder.mTvRank.setText("");
        // Positions 0–2 use their own badge images with no text. From position 3 on, the default
        // badge shows the 1-based rank, so position 3 displays "4".
        if (position==0){
             resTag = R.mipmap.ic_prosearch_rank_tag1;
        } else if (position==1){
             resTag = R.mipmap.ic_prosearch_rank_tag2;
        } else if (position==2){
            resTag = R.mipmap.ic_prosearch_rank_tag3;
        } else {
            holder.mTvRank.setText(position+1 +"");
        }
        holder.mTvRank.setBackgroundResource(resTag);
        holder.mTvTitle.setText(item.getTitle());
        holder.mTvSubText.setText(item.getDescription());
        // Only the row at getItemCount()-1 hides its divider. With 5 items, that is position 4.
        holder.mLineDivider.setVisibility( position == getItemCount()-1 ? View.GONE : View.VISIBLE);


        holder.itemView.setOnClickListener(v -> {
            new MDRouters.Builder().build(item.getLink()).create(mContext).go();
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The list passed in must not be null, since addAll is called on it. Clearing first means the
     * adapter shows exactly the new items.
     */
    public void setData(List<SearchHostoryEntity.SearchExtraBean.ItemsBean> list){
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public class HotSearchHolder extends RecyclerView.ViewHolder{
        ImageView mImgProduct;
        TextView mTvRank;
        TextView mTvTitle;
        ImageView mImgTitleTag;
        TextView mTvSubText;
        View mLineDivider;
        public HotSearchHolder(View itemView) {
            super(itemView);
            mImgProduct = itemView.findViewById(R.id.iv_hot_search_product);
            mTvRank = itemView.findViewById(R.id.tv_hot_search_rank);
            mTvTitle = itemView.findViewById(R.id.tv_hot_search_title);
            mImgTitleTag = itemView.findViewById(R.id.iv_hot_search_tag);
            mTvSubText = itemView.findViewById(R.id.tv_hot_search_text);
            mLineDivider = itemView.findViewById(R.id.line_divider);
        }
    }
}
