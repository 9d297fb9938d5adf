/*
 * Feeds an AdapterView with city names, one item per string, each shown in the title view of the
 * gridview_item_style layout.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ch999.topic.R;
import com.joanzapata.android.BaseAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class NearCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with cityList, so passing null makes getCount
     * throw.
     */
    private List<String> nearCity=new ArrayList<String>();

    public NearCityAdapter(Context context, List<String> cityList) {
        this.context = context;
        this.nearCity = cityList;
    }

    @Override
    public int getCount() {
        return nearCity.size();
    }

    @Override
    public Object getItem(int position) {
        return nearCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is handed to the helper so that a recycled row can be reused instead of
        // being inflated again.
        BaseAdapterHelper adapterHelper = BaseAdapterHelper.get(context,
                convertView, parent, R.layout.gridview_item_style);
        adapterHelper.setText(R.id.title, nearCity.get(position));
        return adapterHelper.getView();
    }
}
