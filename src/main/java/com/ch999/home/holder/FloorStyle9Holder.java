/*
 * Lays out two images per row, the first twice as wide as the second, with the row as tall as the
 * narrow image is wide, so the narrow one is square.
 */
package com.ch999.home.holder;

import android.view.View;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

public class FloorStyle9Holder extends BaseFloorStyleHolder {
    public FloorStyle9Holder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        // Width is split into 3 parts, so the row is one part tall, e.g. 1080 px gives 360.
        return windowWith / (getItemCount() + 1);
    }

    @Override
    public int getItemWidthAt(int windowWith, int position) {
        // The first item takes two parts, e.g. 1080 px gives 720, 360.
        return (windowWith / (getItemCount() + 1)) * (position == 0 ? 2 : 1);
    }

    @Override
    public int getItemCount() {
        // The width and height formulas above divide by this count plus one, so changing it
        // resizes every image.
        return 2;
    }
}
