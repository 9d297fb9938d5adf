/*
 * Base of the image floors. fillData passes the floor to bindFloor, which hides an empty floor or
 * sets background, top gap and visibility, and then rebuilds the rows of image views from scratch.
 * Subclasses give the row shape through getItemCount and getItemHeight, and through getItemWidthAt
 * when the widths differ. showItem loads each picture and wires its tap.
 */
package com.ch999.home.holder.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image floor: the floor's items are laid out in rows of getItemCount() images, the image at
 * position p of a row being getItemWidthAt(w, p) wide and getItemHeight(w) tall for a screen w
 * pixels wide. Each image opens its item's link.
 */
public abstract class BaseFloorStyleHolder extends BaseHolder<HomeStyleBean> {

    public BaseFloorStyleHolder(View itemView) {
        super(itemView);
    }

    public abstract int getItemHeight(int windowWidth);

    public abstract int getItemCount();

    public int getItemWidthAt(int windowWidth, int position) {
        // Splits the width evenly with integer division, e.g. 1000 px and 3 items give 333 each,
        // and the remainder is dropped.
        return windowWidth / getItemCount();
    }

    @Override
    public void initViews(View view) {
        // fillData stacks rows one under another and casts itemView to LinearLayout, so the root
        // must be a LinearLayout for this to work.
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
        }
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // Unchecked cast: data.object must hold CommonProductBean items, or the element read below
        // fails.
        List<CommonProductBean> beans = (List<CommonProductBean>) data.object;
        if (!bindFloor(data, beans)) {
            return;
        }
        Context context = itemView.getContext();
        LinearLayout container = (LinearLayout) itemView;
        // Views from the previous bind are dropped, because a recycled holder is bound again with
        // other data.
        container.removeAllViews();
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout row = null;
        for (int i = 0; i < beans.size(); i++) {
            // The position within the row, e.g. with 2 per row items 0 to 4 get positions
            // 0,1,0,1,0, so new rows open at items 0, 2 and 4.
            int position = i % getItemCount();
            if (position == 0) {
                row = new LinearLayout(context);
                container.addView(row);
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Lets a WRAP_CONTENT height follow the picture's own ratio.
            imageView.setAdjustViewBounds(true);
            // A last row with fewer items than getItemCount stays short, and nothing fills the
            // rest of its width.
            row.addView(imageView, new LinearLayout.LayoutParams(getItemWidthAt(windowWidth, position), getItemHeight(windowWidth)));
            showItem(imageView, beans.get(i));
        }
    }

    /**
     * Background, top gap and visibility shared by the image floors; false when there is nothing
     * to show.
     */
    protected boolean bindFloor(HomeStyleBean data, List<CommonProductBean> beans) {
        if (beans == null || beans.isEmpty()) {
            setVisibility(View.GONE);
            return false;
        }
        setVisibility(View.VISIBLE);
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor, 0);
        // The gap is given in dp and converted to pixels, so it keeps its size across screen
        // densities.
        int paddingTop = data.hasInterval ? UITools.dip2px(itemView.getContext(), HomeStyleBean.DEFAULT_PADDING) : 0;
        itemView.setPadding(0, paddingTop, 0, 0);
        return true;
    }

    /**
     * Shows the item's image; a tap opens its link and records the click.
     */
    protected void showItem(ImageView imageView, CommonProductBean bean) {
        AsynImageUtil.display(bean.getImagePath(), imageView);
        imageView.setOnClickListener(v -> {
            // An item without a link ignores taps and records no click.
            if (Tools.isEmpty(bean.getLink())) {
                return;
            }
            // The route opens first; the click is recorded with the item's id as its value.
            new MDRouters.Builder().build(bean.getLink()).create(v.getContext()).go();
            Map<String, String> params = new HashMap<>();
            params.put("tag", "homeAD");
            params.put("name", "首页广告");
            params.put("value", String.valueOf(bean.getId()));
            Statistics.getInstance().recordClickView(v.getContext(), bean.getLink(), params);
        });
    }
}
