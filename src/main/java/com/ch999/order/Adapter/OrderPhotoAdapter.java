/*
 * Shows a horizontal strip of order pictures, one image view per URL, loaded asynchronously. When
 * attached to a RecyclerView, it installs its own horizontal layout manager and default animator
 * and keeps a reference to the view. setUrlList uses that reference to rerun the layout animation
 * after swapping the list, so the adapter must be attached before the first call.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class OrderPhotoAdapter extends RecyclerView.Adapter<OrderPhotoAdapter.ViewHolder> {


    private Context context;
    private RecyclerView recyclerView;
    private List<String> urlList;

    public OrderPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the whole list and redraws every item, then schedules the layout animation on the
     * attached RecyclerView.
     */
    public void setUrlList(List<String> list) {
        this.urlList = list;
        notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @NonNull
    @Override
    public OrderPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent means the row root's layout parameters are not applied by the
        // inflater.
        View v = LayoutInflater.from(context).inflate(R.layout.list_order_picture, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPhotoAdapter.ViewHolder holder, int position) {
        AsynImageUtil.display(urlList.get(position), holder.pic);
    }

    @Override
    public int getItemCount() {
        // Before any list is set, the strip shows no items.
        if (urlList != null) {
            return urlList.size();
        }
        return 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
        }
    }
}
