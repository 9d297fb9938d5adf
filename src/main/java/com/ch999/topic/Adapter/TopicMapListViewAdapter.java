/*
 * Lists map apps using the same gridview_item_style cell as the city grid, with each title set
 * from getAppname. Count and items come straight from the passed list, which stays shared with the
 * caller rather than copied.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ch999.topic.R;
import com.ch999.util.AppData;
import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

/**
 * The map apps that a store's navigation can hand over to, one name a row.
 */
public class TopicMapListViewAdapter extends BaseAdapter {
    private final List<AppData> mApps;
    private final Context mContext;

    public TopicMapListViewAdapter(List<AppData> apps, Context context) {
        mApps = apps;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public AppData getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; an empty list gives a count of zero and no views.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, R.layout.gridview_item_style);
        helper.setText(R.id.title, mApps.get(position).getAppname());
        return helper.getView();
    }
}
