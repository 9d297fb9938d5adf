/*
 * Feeds a ListView from an in-memory list of past keywords, one TextView per entry, and uses each
 * position as that entry's id.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order search history: one text row a past keyword.
 */
public class OrderSearchHistoryAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Created with the adapter and never handed out, so the count, the items and the rows all read
     * this one list.
     */
    private final List<String> mHistory = new ArrayList<>();

    public OrderSearchHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // instanceof is also false for null, so a new TextView is made on first use and whenever
        // the offered view is of another type.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        row.setText(mHistory.get(position));
        return row;
    }
}
