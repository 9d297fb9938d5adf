/*
 * Binds up to three products into three fixed ImageViews. initViews looks up the container and the
 * views in the order first, second, third. fillData sizes the container from the screen width,
 * then shows each product in the view with the same index.
 */
package com.ch999.home.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseFloorStyleHolder;

import java.util.List;

/**
 * Three pictures in a fixed layout: one big on the left, two stacked on the right. Styles 13
 * and 14 use the same binding with their own layouts.
 */
public class FloorStyle12Holder extends BaseFloorStyleHolder {
    private View mImages;
    private ImageView[] mImageViews;

    public FloorStyle12Holder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        mImages = view.findViewById(R.id.ll_floor_images);
        mImageViews = new ImageView[]{view.findViewById(R.id.iv_floor_first),
                view.findViewById(R.id.iv_floor_second), view.findViewById(R.id.iv_floor_third)};
    }

    @Override
    public void fillData(HomeStyleBean data) {
        List<CommonProductBean> beans = (List<CommonProductBean>) data.object;
        if (!bindFloor(data, beans)) {
            return;
        }
        // Only the container's height is set here; the three image views are not sized in code.
        ViewGroup.LayoutParams lp = mImages.getLayoutParams();
        lp.height = getItemHeight(itemView.getContext().getResources().getDisplayMetrics().widthPixels);
        mImages.setLayoutParams(lp);
        // A floor with fewer than three items leaves the missing places empty.
        for (int i = 0; i < mImageViews.length; i++) {
            if (i < beans.size()) {
                // Made visible again because a recycled holder may have hidden it for a shorter
                // floor; INVISIBLE below keeps the place, where GONE would let the others shift.
                mImageViews[i].setVisibility(View.VISIBLE);
                showItem(mImageViews[i], beans.get(i));
            } else {
                mImageViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemHeight(int windowWith) {
        // The whole block is half as tall as it is wide, e.g. 1080 px gives 540.
        return windowWith / 2;
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
