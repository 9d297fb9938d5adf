/*
 * Floor style with 2 items, each 0.67 times as tall as its share of the width: 1080 / 2 = 540,
 * times 0.67 is 361.8, truncated to 361.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle4Holder extends BaseFloorStyleHolder {
    public FloorStyle4Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        return (int) (windowWith / getItemCount() * 0.67f);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
