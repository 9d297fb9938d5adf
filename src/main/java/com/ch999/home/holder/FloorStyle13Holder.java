/*
 * Adds nothing to FloorStyle12Holder, so binding, count and height all come from it.
 */
package com.ch999.home.holder;

import android.view.View;

/**
 * Three pictures: two stacked on the left, one big on the right (layout item_homestyle_floor13).
 */
public class FloorStyle13Holder extends FloorStyle12Holder {
    public FloorStyle13Holder(View itemView) {
        super(itemView);
    }
}
