/*
 * Shows a centered "没有更多了" footer in a TextView that the holder creates itself. fillData does not
 * read its argument and only styles and fills that text.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;

public class HomeNoMoreHolder extends BaseHolder<HomeStyleBean> implements AdapterView.OnItemClickListener {

    private TextView textView;
    private Context mContext;

    public HomeNoMoreHolder(Context context) {
        super(new TextView(context));
        mContext = context;
    }

    @Override
    public void initViews(View view) {
        textView = (TextView) view;
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // Every bind applies the same text, 20dp top and bottom padding, 14sp text and the es_b
        // color, whatever the data is.
        textView.setText("没有更多了");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This gravity centers the view itself within a LinearLayout parent, while setGravity
        // below centers the text inside the view.
        params.gravity = Gravity.CENTER;
        textView.setPadding(0, UITools.dip2px(mContext, 20), 0, UITools.dip2px(mContext, 20));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(mContext.getResources().getColor(R.color.es_b));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
