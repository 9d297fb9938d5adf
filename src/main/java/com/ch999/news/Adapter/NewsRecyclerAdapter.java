/*
 * Maps adapter positions onto two lists held by reference: topRows() is 1 while the pinned list
 * has items, and every news position is shifted by it. The view type links getItemViewType,
 * onCreateViewHolder and onBindViewHolder, choosing one of five layouts. Pinned rows open their
 * targets here through MDRouters, while taps on news rows go to the OnItemClickListener as raw
 * adapter positions. changeTopData and refresh replace a whole list and redraw every row.
 */
package com.ch999.news.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.news.Model.HNewsData;
import com.ch999.news.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * The news list of one category: while there are pinned items, row 0 shows them (each opens
 * itself), and the rows after it are the news items, styled as NewsAdapter styles them. A tap on a
 * news row reports its adapter position.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 is kept apart from the news view types, which come from an item's type or big and are
     * matched as 1, 2, 3 or the default.
     */
    private static final int TYPE_TOP = -1;

    private Context context;
    private List<HNewsData.PagelistEntity.ListEntity> list;
    /**
     * Null and empty both mean that no pinned row is shown.
     */
    private List<HNewsData.ToplistEntity> topList;
    private OnItemClickListener listener;

    public NewsRecyclerAdapter(Context context, List<HNewsData.PagelistEntity.ListEntity> list, List<HNewsData.ToplistEntity> topList) {
        this.context = context;
        this.list = list;
        this.topList = topList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null or an empty list removes row 0, which shifts every news row up by one position.
     */
    public void changeTopData(List<HNewsData.ToplistEntity> topList) {
        this.topList = topList;
        notifyDataSetChanged();
    }

    public void refresh(List<HNewsData.PagelistEntity.ListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private int topRows() {
        // With 3 pinned items and 10 news items, getItemCount is 11, position 0 is the pinned row
        // and position 1 is list index 0.
        return topList != null && !topList.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return topRows() + (list == null ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topRows()) {
            return TYPE_TOP;
        }
        HNewsData.PagelistEntity.ListEntity item = list.get(position - topRows());
        // An article (type 1) takes its view type from big, and any other item uses its type. An
        // article with big 3 gets the style_3 layout, and a picture news item (type 2) gets
        // style_2.
        return item.getType() == 1 ? item.getBig() : item.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_TOP:
                layout = R.layout.item_news_top;
                break;
            case 1:
                layout = R.layout.listview_item_style_for_news_big;
                break;
            case 2:
                layout = R.layout.listview_item_style_for_news_2;
                break;
            case 3:
                layout = R.layout.listview_item_style_for_news_3;
                break;
            // Any other type, such as an article with big 0, falls back to the style_1 layout.
            default:
                layout = R.layout.listview_item_style_for_news_1;
                break;
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up at every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_TOP) {
            LinearLayout top = view.findViewById(R.id.ll_top);
            // A recycled pinned row still holds the lines from its last bind; without clearing
            // them, lines would pile up on each rebind.
            top.removeAllViews();
            for (HNewsData.ToplistEntity item : topList) {
                // Inflating against the LinearLayout without attaching gives each line
                // LinearLayout params before addView.
                TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.item_news_top_line, top, false);
                // The line text is a fixed prefix followed by the item's title, and each line
                // opens its own item.
                line.setText("置顶  " + item.getTitle());
                line.setOnClickListener(v -> openTop(item));
                top.addView(line);
            }
            return;
        }
        HNewsData.PagelistEntity.ListEntity item = list.get(position - topRows());
        // rows of style 1-3 show a title over a wide picture; the others a title, author and date
        boolean wide = view.findViewById(R.id.tv_title) == null;
        ((TextView) view.findViewById(wide ? R.id.title : R.id.tv_title)).setText(item.getTitle());
        AsynImageUtil.display(item.getPic(), (ImageView) view.findViewById(wide ? R.id.pic : R.id.iv_pic));
        if (!wide) {
            ((TextView) view.findViewById(R.id.tv_author)).setText(item.getAuthor());
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.getDate());
        }
        // The position is read at click time, so it includes the pinned-row offset: with pinned
        // items, the first news row reports 1. It may also be RecyclerView.NO_POSITION while an
        // update is pending.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * A pinned picture or video news opens its route; a pinned article its url.
     */
    private void openTop(HNewsData.ToplistEntity item) {
        // Type 2 goes to the "NewsPic" route and type 3 to "NewsVideo"; any other type uses the
        // item's url, and an empty url opens nothing.
        String link = item.getType() == 2 ? "NewsPic" : item.getType() == 3 ? "NewsVideo" : item.getUrl();
        if (Tools.isEmpty(link)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The item's id and author travel in the Bundle for every route.
        bundle.putInt("id", item.getId());
        bundle.putString("author", item.getAuthor());
        new MDRouters.Builder().build(link).bind(bundle).create(context).go();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
