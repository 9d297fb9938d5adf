/*
 * Each row is a plain TextView made in code. setData swaps in the whole list of maps and redraws,
 * and binding reads three keys from the row's map. A tap goes through the PopupWindow given to the
 * constructor and then the router.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the detail page's pop-up menu: each shows its icon ("img") and name ("tab"); a tap closes
 * the menu and opens its link ("url").
 */
public class ProductDetailsSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final PopupWindow popupWindow;
    /**
     * Empty until setData, so the menu starts with no rows; setData keeps the caller's list
     * itself, not a copy.
     */
    private List<Map<String, Object>> data = new ArrayList<>();

    public ProductDetailsSelectAdapter(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 10 dp converted to pixels, used for all four paddings and for the gap between icon and
        // text.
        int padding = UITools.dip2px(context, 10);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> item = data.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText((String) item.get("tab"));
        // "img" must hold an Integer drawable resource id: a missing value fails when unboxed, and
        // 0 shows no icon.
        row.setCompoundDrawablesWithIntrinsicBounds((Integer) item.get("img"), 0, 0, 0);
        row.setOnClickListener(v -> {
            // The menu closes first, then the route built from "url" opens from the adapter's
            // context.
            popupWindow.dismiss();
            new MDRouters.Builder().build((String) item.get("url")).create(context).go();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
