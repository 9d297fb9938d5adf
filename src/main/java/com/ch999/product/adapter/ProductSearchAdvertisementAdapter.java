/*
 * Shows advertisement cards on the product search page, each with a title and an image. Tapping a
 * card sends its link to MDRouters for navigation. setAdvertisementsBeans replaces the whole list
 * and redraws it, and the list starts empty, so nothing shows until data arrives.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.R;
import com.gcssloop.widget.RCImageView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdvertisementAdapter extends RecyclerView.Adapter<ProductSearchAdvertisementAdapter.MyViewHolder> {

    private List<ProducListSearchEntity.AdvertisementsBean> advertisementsBeans = new ArrayList<>();
    private Context context;

    public ProductSearchAdvertisementAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is stored as given, so a null list would make getItemCount fail.
     */
    public void setAdvertisementsBeans(List<ProducListSearchEntity.AdvertisementsBean> advertisementsBeans) {
        this.advertisementsBeans = advertisementsBeans;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_productsearch_advertisement, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProducListSearchEntity.AdvertisementsBean bean = advertisementsBeans.get(position);
        holder.text.setText(bean.getTitle());

        AsynImageUtil.display(bean.getImagePath(), holder.img);

        // The lambda captures the bean bound at this position, so the tap uses that card's link
        // even after the holder is recycled and bound again.
        holder.itemView.setOnClickListener(v -> new MDRouters.Builder().build(bean.getLink()).create(context).go());
    }

    @Override
    public int getItemCount() {
        return advertisementsBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RCImageView img;
        TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (RCImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
