/*
 * Sizes a floor of two square images per row; the rest of its behaviour is inherited from
 * BaseFloorStyleHolder.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle17Holder extends BaseFloorStyleHolder {
    public FloorStyle17Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        // Two square images, e.g. 1080 px gives 540 x 540.
        return windowWith / getItemCount();
    }

    /**
     * Also serves as the divisor for the height.
     */
    @Override
    public int getItemCount() {
        return 2;
    }
}
