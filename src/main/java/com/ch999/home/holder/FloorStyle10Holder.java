/*
 * Binds a list of products as a horizontal strip of square images inside the HorizontalScrollView
 * item. initViews adds one LinearLayout row, and fillData rebuilds the row's ImageViews on every
 * bind, sizing them from the screen width.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.holder.base.BaseFloorStyleHolder;

import java.util.List;

/**
 * One row of square images that scrolls sideways; three and a half fit on the screen, so the
 * cut one shows that there is more.
 */
public class FloorStyle10Holder extends BaseFloorStyleHolder {
    private LinearLayout mRow;

    public FloorStyle10Holder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        ((HorizontalScrollView) view).setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView takes only one direct child, so all images go into this row.
        mRow = new LinearLayout(view.getContext());
        ((HorizontalScrollView) view).addView(mRow);
    }

    @Override
    public void fillData(HomeStyleBean data) {
        List<CommonProductBean> beans = (List<CommonProductBean>) data.object;
        if (!bindFloor(data, beans)) {
            return;
        }
        Context context = itemView.getContext();
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Clearing first stops a recycled holder from keeping the images of the floor it showed
        // before.
        mRow.removeAllViews();
        // Every product gets an image, not just getItemCount of them; that count only sets the
        // width.
        for (int i = 0; i < beans.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mRow.addView(imageView, new LinearLayout.LayoutParams(getItemWidthAt(windowWidth, i), getItemHeight(windowWidth)));
            showItem(imageView, beans.get(i));
        }
        // Rebinding resets the scroll position so the new floor starts at its first image.
        itemView.scrollTo(0, 0);
    }

    @Override
    public int getItemHeight(int windowWith) {
        return getItemWidthAt(windowWith, 0);
    }

    @Override
    public int getItemWidthAt(int windowWith, int position) {
        // e.g. 1080 px gives 1080 / 3.5 = 308 px per image.
        return (int) (windowWith / (getItemCount() - 0.5f));
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
