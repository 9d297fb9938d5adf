/*
 * Shows one row per product of a single NewOrderData. The data is final and only read, so showing
 * another order needs a new adapter. The ViewHolder looks up the four views once when a row is
 * created, and onBindViewHolder only fills them in: image, name, spec and a price line.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.R;
import com.gardevex.mylib.utils.AsynImageUtil;

/** The products of an order on its detail page. */
public class DetailPageProductAdapter extends RecyclerView.Adapter<DetailPageProductAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * getItemCount and onBindViewHolder both read getProductList() from this object each time, so
     * they see its current list.
     */
    private final NewOrderData mData;

    public DetailPageProductAdapter(Context context, NewOrderData data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewOrderData.ProductListBean product = mData.getProductList().get(position);
        AsynImageUtil.display(product.getImage(), holder.mImage);
        holder.mName.setText(product.getName());
        holder.mSpec.setText(product.getSpec());
        // Price and count are joined as text; a price of 99.00 with count 2 shows "99.00 ×2".
        holder.mPrice.setText(product.getPrice() + " ×" + product.getCount());
    }

    @Override
    public int getItemCount() {
        // A null product list shows no rows instead of throwing.
        return mData.getProductList() == null ? 0 : mData.getProductList().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mName, mSpec, mPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_product);
            mName = itemView.findViewById(R.id.tv_product_name);
            mSpec = itemView.findViewById(R.id.tv_product_spec);
            mPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
