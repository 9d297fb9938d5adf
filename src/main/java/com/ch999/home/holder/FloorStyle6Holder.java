/*
 * Floor style with 3 items, the first one twice as wide. Four shares of 1080 give widths of 540,
 * 270 and 270. The height is 1080 / 3 + 1.35 = 361.35, truncated to 361.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle6Holder extends BaseFloorStyleHolder {
    public FloorStyle6Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        return (int) (windowWith / getItemCount() + 1.35f);
    }

    @Override
    public int getItemWidthAt(int windowWith, int position) {
        return (windowWith / (getItemCount() + 1)) * (position == 0 ? 2 : 1);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
