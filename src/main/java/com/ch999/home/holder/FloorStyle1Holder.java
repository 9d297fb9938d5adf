/*
 * Sizes a floor of one wide banner image per row, with all binding inherited.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle1Holder extends BaseFloorStyleHolder {
    public FloorStyle1Holder(View itemView) {
        super(itemView);
    }

    /**
     * Dividing by a count of 1 leaves the width whole before the 0.4 factor.
     */
    @Override
    public int getItemHeight(int windowWith) {
        // One image per row, 0.4 of the width tall, e.g. 1080 px gives 432 px.
        return (int) (windowWith / getItemCount() * 0.4f);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
