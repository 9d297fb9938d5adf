/*
 * Reuses FloorStyle12Holder unchanged, including its three views and half-width height.
 */
package com.ch999.home.holder;

import android.view.View;

/**
 * Three pictures: one wide on top, two side by side below (layout item_homestyle_floor14).
 */
public class FloorStyle14Holder extends FloorStyle12Holder {
    public FloorStyle14Holder(View itemView) {
        super(itemView);
    }
}
