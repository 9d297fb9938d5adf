/*
 * A BaseAdapter over a list held by reference; ChagngeData swaps in a new list and redraws, and a
 * null list shows no rows. Each row shows only its title and, when tapped, routes straight to the
 * item's url with no extras.
 */
package com.ch999.news.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.List;

/**
 * Recommended articles under the news content; a row opens its link through the router.
 */
public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentsData.LinklistBean> mList;

    public RecommendAdapter(Context context, List<CommentsData.LinklistBean> list) {
        mContext = context;
        mList = list;
    }

    public void ChagngeData(List<CommentsData.LinklistBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle; a reused row gets its text and
            // click listener replaced, so it always opens the item it currently shows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_recommend, parent, false);
        }
        CommentsData.LinklistBean item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        // The item is captured per bind, so the click opens the row's current item, not the one it
        // showed when first inflated.
        convertView.setOnClickListener(v -> new MDRouters.Builder().build(item.getUrl()).create(mContext).go());
        return convertView;
    }
}
