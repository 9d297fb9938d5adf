/*
 * Sizes a floor of three square images per row; all binding is inherited.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle3Holder extends BaseFloorStyleHolder {
    public FloorStyle3Holder(View itemView) {
        super(itemView);
    }

    /**
     * Integer division drops up to two pixels, e.g. 1081 px still gives 360.
     */
    @Override
    public int getItemHeight(int windowWith) {
        // Three square images, e.g. 1080 px gives 360 x 360.
        return windowWith / getItemCount();
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
