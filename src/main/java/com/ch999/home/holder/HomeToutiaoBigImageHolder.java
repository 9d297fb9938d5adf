/*
 * Makes a row as tall as half the screen width. Each bind applies an optional 10 dp top gap and
 * the floor background, with transparent as the fallback color.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;

public class HomeToutiaoBigImageHolder extends BaseHolder<HomeStyleBean> {
    private Context mContext;
    private View mRootView;
    private ImageView iv;
    private TextView mTvTitle;
    public HomeToutiaoBigImageHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Height is width / 2, e.g. 1080 px gives 540 px.
        Display displays = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int viewPagerWith = displays.getWidth();
        int viewPagerHeight = viewPagerWith / 2;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewPagerHeight);
        itemView.setLayoutParams(lp);
    }


    @Override
    public void initViews(View view) {
        iv = view.findViewById(R.id.iv);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRootView = view.findViewById(R.id.v_root);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // Padding goes back to 0 when hasInterval is false, so a rebound view does not keep an
        // older gap.
        int paddingTop = data.hasInterval ? UITools.dip2px(mContext, 10) : 0;
        mRootView.setPadding(0,paddingTop,0,0);
        //动态绑定背景
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor,R.color.transparent);
    }
}
