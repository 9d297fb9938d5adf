/*
 * Fills a fixed set of product tiles taken from the children of two rows, ll_top and ll_bottom,
 * inside the holder's LinearLayout. initViews collects those children once, in order, into
 * mItemViews. fillData pairs tile i with product i and sets its title, selling point, cover image
 * and a click listener. A tap routes to the product link stored as a view tag, then records a
 * click with the Statistics tracker, including the product id.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGuessHolder extends BaseHolder<HomeStyleBean> {
    private Context mContext;
    private LinearLayout mLinearLayout;
    /**
     * Top-row children come first, then bottom-row children, each in child order, so index i here
     * matches index i in the product list.
     */
    private List<View> mItemViews;
    private List<CommonProductBean> list;

    public HomeGuessHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    @Override
    public void initViews(View view) {
        mLinearLayout = (LinearLayout) view;
        mItemViews = new ArrayList<>();
        fillViews((LinearLayout) view.findViewById(R.id.ll_top));
        fillViews((LinearLayout) view.findViewById(R.id.ll_bottom));
    }

    @Override
    public void fillData(HomeStyleBean data) {
        int topPadding = data.hasInterval ? UITools.dip2px(mContext,10) : 0;
        if (mLinearLayout.getPaddingTop() != topPadding) {
            mLinearLayout.setPadding(0, topPadding, 0, 0);
        }
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);
        // A null object collapses the holder to 0x0, so the floor takes no space.
        if (data.object == null) {
            mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        } else {
            // The size is restored to full width and content height whenever data is present,
            // undoing an earlier collapse.
            mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            list = (List<CommonProductBean>) data.object;
            for (int i = 0; i < mItemViews.size(); i++) {
                View view = mItemViews.get(i);
                // Tiles with no matching product are left untouched; with 6 tiles and 4 products,
                // only tiles 0 to 3 are filled.
                if (i <= list.size() - 1) {
                    CommonProductBean bean = list.get(i);
                    // R.id.iv_cover serves only as the tag key; GuessClickListener reads the link
                    // back under the same key.
                    view.setTag(R.id.iv_cover, bean.getLink());
                    TextView title = view.findViewById(R.id.tv_title);
                    TextView desc = view.findViewById(R.id.tv_desc);
                    ImageView cover = view.findViewById(R.id.iv_cover);
                    title.setText(bean.getTitle());
                    desc.setText(bean.getSellingPoint());
                    AsynImageUtil.display(bean.getImagePath(), cover);
                    view.setOnClickListener(new GuessClickListener(bean));
                }
            }
        }

    }

    /**
     * Holds the bound product so that a click can report its id with the statistics event.
     */
    private class GuessClickListener implements View.OnClickListener {
        CommonProductBean bean;
        public GuessClickListener(CommonProductBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.iv_cover) != null) {
                String s = (String) v.getTag(R.id.iv_cover);
                // An empty link stops here, so there is no navigation and no statistics record.
                if (Tools.isEmpty(s)) return;
                new MDRouters.Builder().build(s).create(mContext).go();
                // The event carries a fixed tag and name, with the product id as the value.
                Map<String, String> params = new HashMap<>();
                params.put("tag", "homeAD");
                params.put("name", "首页广告");
                params.put("value", String.valueOf(bean.getId()));
                Statistics.getInstance().recordClickView(mContext, bean.getLink(), params);
            }
        }
    }

    /**
     * Adds only the direct children of the row, in their layout order.
     */
    private void fillViews(LinearLayout linearLayout) {
        for (int i = 0;i < linearLayout.getChildCount();i ++) {
            View view = linearLayout.getChildAt(i);
            mItemViews.add(view);
        }
    }
}
