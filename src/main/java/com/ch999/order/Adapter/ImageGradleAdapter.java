/*
 * Shows order image URLs as fixed-size square cells in a grid; the list must not be null, since
 * getCount calls size on it directly.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ch999.commonUI.UITools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/** The image attachments of an order, in a grid. */
public class ImageGradleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;

    public ImageGradleAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // A recycled view is reused only when it is already an ImageView; anything else is
        // replaced by a new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        int size = UITools.dip2px(mContext, 80);
        // The params are AbsListView params because the grid is the parent, and setting them on
        // every call keeps each cell an 80dp square.
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        AsynImageUtil.display(mList.get(position), image);
        return image;
    }
}
