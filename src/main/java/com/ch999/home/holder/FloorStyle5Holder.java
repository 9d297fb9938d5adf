/*
 * Floor style with 3 items, the last one twice as wide. The width is cut into 4 shares, so 1080
 * gives widths of 270, 270 and 540. The height is 1080 / 3 + 1.35 = 361.35, truncated to 361.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle5Holder extends BaseFloorStyleHolder {
    public FloorStyle5Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        return (int) (windowWith / getItemCount() + 1.35f);
    }

    @Override
    public int getItemWidthAt(int windowWith, int position) {
        return (windowWith / (getItemCount() + 1)) * (position == getItemCount() - 1 ? 2 : 1);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
