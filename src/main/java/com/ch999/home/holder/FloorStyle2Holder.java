/*
 * Floor style with 4 items, each 1.35 times as tall as its share of the width: 1080 / 4 = 270,
 * times 1.35 is 364.5, truncated to 364.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle2Holder extends BaseFloorStyleHolder {
    public FloorStyle2Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        return (int) (windowWith / getItemCount() * 1.35f);
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
