/*
 * Feeds a list of comment beans into CommentHolder rows. Each row is told whether it is the last
 * one.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.product.Holder.CommentHolder;
import com.ch999.product.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    private Context context;
    private List<CommentDataListBean> listBeans;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list and does not refresh the adapter. It must run before the first layout,
     * because getItemCount reads the list without a null check.
     */
    public void setData(List<CommentDataListBean> listBeans) {
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(View.inflate(context, R.layout.item_product_detail_comment_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        // The flag is true only for the last index. For a list of 3, only position 2 gets true.
        holder.fillData(listBeans.get(position),position == listBeans.size() - 1);
    }

    @Override
    public int getItemCount() {
        // Throws if setData has not been called yet or was given null.
        return listBeans.size();
    }
}
