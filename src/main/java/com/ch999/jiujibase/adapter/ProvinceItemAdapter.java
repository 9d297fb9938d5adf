/*
 * RecyclerView adapter for a grid of places. Each ItemData name may carry a flag after a colon
 * that turns on a shop icon, and the item whose id equals mSelectId is drawn in red. setLists
 * swaps in a whole list and redraws, and taps on the text report the adapter position to the
 * ItemClicklistener.
 */
package com.ch999.jiujibase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.R;

import java.util.List;

public class ProvinceItemAdapter extends RecyclerView.Adapter<ProvinceItemAdapter.MyViewHolder> {
    private Context context;
    private List<ItemData> lists;
    private ItemClicklistener itemClicklistener;
    /**
     * With -1, no item is highlighted unless one actually has id -1.
     */
    private int mSelectId = -1;

    public ProvinceItemAdapter(Context context) {
        this.context = context;
    }


    public void setItemClicklistener(ItemClicklistener itemClicklistener) {
        this.itemClicklistener = itemClicklistener;
    }

    /**
     * This overload keeps the previous mSelectId, so an earlier selection stays red if its id
     * appears in the new list.
     */
    public void setLists(List<ItemData> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setLists(List<ItemData> lists,int mSelectId) {
        this.lists = lists;
        this.mSelectId=mSelectId;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_item_style_city, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemData itemData = lists.get(position);
        String cityname;
        boolean isShop;
        // A name of the form city:flag is split with limit -1, which keeps empty parts.
        // "Chengdu:true" shows Chengdu with the shop icon, and "Chengdu:" yields an empty flag
        // that parses to false. "A:B:true" shows A with the icon hidden, because only the second
        // part is parsed.
        if (itemData.getName().contains(":")) {
            cityname = itemData.getName().split(":", -1)[0];
            isShop = Boolean.parseBoolean(itemData.getName().split(":", -1)[1]);
        } else {
            cityname = itemData.getName();
            isShop = false;
        }
        if (isShop) {
            holder.ivshop.setVisibility(View.VISIBLE);
        } else {
            holder.ivshop.setVisibility(View.GONE);
        }
        if (mSelectId == itemData.getId()) {
            holder.text.setTextColor(context.getResources().getColor(R.color.es_red1));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.dark));
        }
        holder.text.setText(cityname);
    }

    @Override
    public int getItemCount() {
        // lists starts null, so setLists must be called before the RecyclerView asks for the
        // count.
        return lists.size();
    }

    public static class ItemData {
        int id;
        String name;


        public ItemData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView ivshop;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.city_title);
            ivshop = itemView.findViewById(R.id.shop);
            // The listener must be set before the first tap. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while a layout is pending, and that value is passed on
            // unchecked.
            text.setOnClickListener(view -> itemClicklistener.itemClick(getAdapterPosition()));
        }
    }

    public interface ItemClicklistener {
        void itemClick(int pos);

    }
}
