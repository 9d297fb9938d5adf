/*
 * Sizes a floor of five square icons per row; all binding is inherited.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle7Holder extends BaseFloorStyleHolder {
    public FloorStyle7Holder(View itemView) {
        super(itemView);
    }

    /**
     * Integer division, e.g. 1084 px still gives 216.
     */
    @Override
    public int getItemHeight(int windowWith) {
        // Five square icons, e.g. 1080 px gives 216 x 216.
        return windowWith / getItemCount();
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
