/*
 * Feeds a grid of hot cities to an AdapterView: each cell is built from gridview_item_style
 * through BaseAdapterHelper and its title view shows the city's name. The list is kept by
 * reference rather than copied, so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ch999.topic.Model.HotClitys;
import com.ch999.topic.R;
import com.joanzapata.android.BaseAdapterHelper;

import java.util.List;

/**
 * The hot cities of the city picker, one name a cell.
 */
public class TopicHotCityAdapter extends BaseAdapter {
    private final List<HotClitys> mCities;
    private final Context mContext;

    public TopicHotCityAdapter(List<HotClitys> cities, Context context) {
        mCities = cities;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public HotClitys getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not follow a city when the list changes; callers read
        // the city itself with getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, R.layout.gridview_item_style);
        helper.setText(R.id.title, mCities.get(position).getName());
        return helper.getView();
    }
}
