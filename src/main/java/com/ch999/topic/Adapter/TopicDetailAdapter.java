/*
 * Positions form one list: the first headCount are index entries from mData, the rest map to
 * mProducts shifted by headCount. getItemViewType splits them, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it and sets where a tap goes. Neither list is
 * copied, so changes to them show only after the owner notifies the adapter.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.R;
import com.ch999.topic.View.fragment.TopicActNextActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * An activity category's page: its index entries first, each a full-width banner that opens the
 * entry's own page, then the products two a row. A product of type 1 opens the product, type 2
 * the flash sale.
 */
public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_PRODUCT = 1;
    private final TopicActDetailsData mData;
    private final List<TopicActDetailsData.Moreproduct.ProductEntity> mProducts;
    private final Context mContext;

    public TopicDetailAdapter(TopicActDetailsData data, List<TopicActDetailsData.Moreproduct.ProductEntity> products, Context context) {
        mData = data;
        mProducts = products;
        mContext = context;
    }

    private int headCount() {
        // A null index list counts as no entries, so the page starts straight with products.
        return mData.getIndex() == null ? 0 : mData.getIndex().size();
    }

    /**
     * Public so callers can tell banners from products by position.
     */
    public boolean isHeadView(int position) {
        return position < headCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types: every position at or past headCount is a product.
        return isHeadView(position) ? TYPE_HEAD : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_act_index, parent, false));
        }
        return new ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_view_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            // Entries come first, so the adapter position is the entry's own index.
            TopicActDetailsData.IndexEntity entity = mData.getIndex().get(position);
            HeadHolder head = (HeadHolder) holder;
            head.name.setText(entity.getName());
            AsynImageUtil.display(entity.getDetailpic(), head.pic);
            head.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, TopicActNextActivity.class);
                // The whole entity travels in the extra "data" for TopicActNextActivity to read.
                intent.putExtra("data", entity);
                mContext.startActivity(intent);
            });
            return;
        }
        // Example: with 2 index entries and 5 products the count is 7, and position 4 shows
        // product 2, the third one.
        TopicActDetailsData.Moreproduct.ProductEntity product = mProducts.get(position - headCount());
        ProductHolder item = (ProductHolder) holder;
        AsynImageUtil.display(product.getProductPic(), item.pic);
        item.name.setText(product.getShortname());
        // Shown as the ¥ sign followed by the price as it comes.
        item.price.setText("¥" + product.getProductprice());
        item.itemView.setOnClickListener(v -> {
            if (product.getProducttype() == 1) {
                Bundle bundle = new Bundle();
                // The product page gets ppid and price as strings along with the picture and short
                // name, bound to the PRODUCT route.
                bundle.putString("ppid", product.getPpid() + "");
                bundle.putString("product_image", product.getProductPic());
                bundle.putString("product_name", product.getShortname());
                bundle.putString("product_price", product.getProductprice() + "");
                new MDRouters.Builder().bind(bundle).build(RoutersAction.PRODUCT).create(mContext).go();
            } else if (product.getProducttype() == 2) {
                new MDRouters.Builder().build("https://m.shop.example/rush.aspx?qid=" + product.getPpid()).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null product list adds nothing.
        return headCount() + (mProducts == null ? 0 : mProducts.size());
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;

        HeadHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_index_pic);
            name = itemView.findViewById(R.id.tv_index_name);
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name, price;

        ProductHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_1);
            name = itemView.findViewById(R.id.tv_1);
            price = itemView.findViewById(R.id.tv_sub_1);
        }
    }
}
