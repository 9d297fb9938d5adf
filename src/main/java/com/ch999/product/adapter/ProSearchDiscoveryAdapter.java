/*
 * Shows search-discovery entries as tags, each with a title and an image loaded asynchronously.
 * setData copies items into the adapter's own list and rebinds every row. Tapping a tag routes to
 * that item's link through MDRouters.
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
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ProSearchDiscoveryAdapter extends RecyclerView.Adapter<ProSearchDiscoveryAdapter.PopularSearchHolder> {
    private Context mContext;
    /**
     * Owned by the adapter and never null. getItemCount returns 0 until setData is called.
     */
    private List<SearchHostoryEntity.SearchExtraBean.ItemsBean> mDataList = new ArrayList<>();

    public ProSearchDiscoveryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public PopularSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopularSearchHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_prosearch_discovery, parent, false));
    }

    @Override
    public void onBindViewHolder(PopularSearchHolder holder, int position) {
        SearchHostoryEntity.SearchExtraBean.ItemsBean item = mDataList.get(position);

        holder.mTvTag.setText(item.getTitle());
        AsynImageUtil.display(item.getImage(),holder.mImgTag);

        //点击链接
        holder.itemView.setOnClickListener(v -> {
            // The link is passed to MDRouters as it is, and the router works out where it leads.
            new MDRouters.Builder().build(item.getLink()).create(mContext).go();
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The list must not be null, since addAll is called on it. Its entries are copied, replacing
     * the old ones.
     */
    public void setData(List<SearchHostoryEntity.SearchExtraBean.ItemsBean> list){
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the tag's text and image views, looked up once when the row is inflated.
     */
    public class PopularSearchHolder extends RecyclerView.ViewHolder {
        TextView mTvTag ;
        ImageView mImgTag;

        public PopularSearchHolder(View itemView) {
            super(itemView);
            mTvTag = itemView.findViewById(R.id.tv_popular_search_text);
            mImgTag = itemView.findViewById(R.id.iv_popular_search_tag);
        }
    }
}
