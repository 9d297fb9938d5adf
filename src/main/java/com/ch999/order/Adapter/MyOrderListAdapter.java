/*
 * Feeds a ListView with the products of one order and reports mCount rows instead of the full
 * product count. The constructor caps the first count, addItemNum sets any other count and
 * redraws, and getView and getItem index straight into the order's product list. The count must
 * therefore never exceed the size of that list.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.R;
import com.gardevex.mylib.utils.AsynImageUtil;

/** The products of an order in the list: three at first, all of them once unfolded. */
public class MyOrderListAdapter extends BaseAdapter {

    private final Context mContext;
    private final NewMyOrderData.OrderDataBean mBean;
    private int mCount;

    public MyOrderListAdapter(Context context, NewMyOrderData.OrderDataBean bean) {
        mContext = context;
        mBean = bean;
        int size = bean.getProducts() == null ? 0 : bean.getProducts().size();
        // For example, 5 products start at 3 rows, 2 products at 2 rows and a null list at 0, so
        // getView is never asked for a row that does not exist.
        mCount = Math.min(size, 3);
    }

    /** Shows this many products (the fold button switches between three and all). */
    public void addItemNum(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mBean.getProducts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; a reused view has all four children
        // reset below, so no old product shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, parent, false);
        }
        NewMyOrderData.OrderDataBean.ProductsBean product = mBean.getProducts().get(position);
        AsynImageUtil.display(product.getImage(), (ImageView) convertView.findViewById(R.id.iv_product));
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.tv_product_spec)).setText(product.getSpec());
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText(product.getPrice() + " ×" + product.getCount());
        return convertView;
    }
}
