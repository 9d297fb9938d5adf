/*
 * Sizes a floor of three tall images per row; all binding is inherited.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle16Holder extends BaseFloorStyleHolder {
    public FloorStyle16Holder(View itemView) {
        super(itemView);
    }

    /**
     * windowWith / getItemCount() is integer division, so the remainder is dropped before scaling.
     */
    @Override
    public int getItemHeight(int windowWith) {
        // Three tall images, e.g. 1080 px gives 360 * 1.35 = 486 px.
        return (int) (windowWith / getItemCount() * 1.35f);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
