/*
 * Grid adapter over a three-level region tree, where mNum chooses the level shown. A value of 1
 * lists the top-level entries, 2 lists the children of entry mItem, and any other value lists the
 * children of child mIndex under entry mItem. Each cell shows the entry's name and shows the shop
 * marker only when isHasShop is true. getCount, getItem and getView all walk the same path, so
 * they must be kept in step when that path changes.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ch999.commonModel.ProvinceData;
import com.ch999.topic.R;
import com.joanzapata.android.BaseAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicAllCityAdapter extends BaseAdapter {
    private List<ProvinceData> countyDatas=new ArrayList<>();
    /**
     * Level selector: 1, 2, or anything else for the third level.
     */
    int mNum=0;
    int mItem=0;
    int mIndex=0;
    Context context;

    /**
     * mItem and mIndex keep their default of 0 here, so a level-2 or level-3 view built with this
     * constructor reads from the first entries.
     */
    public TopicAllCityAdapter(List<ProvinceData> countyDatas, Context context,int mNum) {
        this.countyDatas = countyDatas;
        this.context = context;
        this.mNum=mNum;
    }

    public TopicAllCityAdapter(List<ProvinceData> countyDatas, Context context,int mNum , int mItem) {
        this.countyDatas = countyDatas;
        this.context = context;
        this.mItem = mItem;
        this.mNum=mNum;
    }

    public TopicAllCityAdapter(List<ProvinceData> countyDatas, Context context,int mNum , int mItem,int mIndex) {
        this.countyDatas = countyDatas;
        this.context = context;
        this.mNum=mNum;
        this.mItem = mItem;
        this.mIndex=mIndex;
    }

    @Override
    public int getCount() {
        // For example, with mNum 3, mItem 1 and mIndex 2, the count is the size of
        // countyDatas[1].children[2].children.
        return  mNum==1?countyDatas.size():mNum==2?countyDatas.get(mItem).getChildren().size():countyDatas.get(mItem).getChildren().get(mIndex).getChildren().size();
    }

    @Override
    public Object getItem(int position) {
        return mNum==1?countyDatas.get(position):
                mNum==2?countyDatas.get(mItem).getChildren().get(position):
                countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapterHelper reuses convertView when one is given, or inflates the city cell
        // otherwise.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent,
                R.layout.gridview_item_style_city);
        if(mNum==1){
            helper.setText(R.id.city_title, countyDatas.get(position).getName());
            // Both branches set the marker's visibility because recycled cells keep whatever the
            // previous binding left.
            if (countyDatas.get(position).isHasShop()) {
                helper.setVisible(R.id.shop, true);
            } else {
                helper.setVisible(R.id.shop, false);
            }
        }else if(mNum==2){
            helper.setText(R.id.city_title, countyDatas.get(mItem).getChildren().get(position).getName());
            if (countyDatas.get(mItem).getChildren().get(position).isHasShop()) {
                helper.setVisible(R.id.shop, true);
            } else {
                helper.setVisible(R.id.shop, false);
            }
        }else{

            helper.setText(R.id.city_title, countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position).getName());
            if (countyDatas.get(mItem).getChildren().get(mIndex).getChildren().get(position).isHasShop()) {
                helper.setVisible(R.id.shop, true);
            } else {
                helper.setVisible(R.id.shop, false);
            }
            // Only the third level forces the title to redraw and lay out again after its text is
            // set.
            helper.getView(R.id.city_title).invalidate();
            helper.getView(R.id.city_title).requestLayout();
        }
        return helper.getView();
    }
}
