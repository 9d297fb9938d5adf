/*
 * Scales each gallery item about its centre by 1 − 0.2 × |fraction|, so fraction 0 keeps full size
 * and ±1 gives 0.8.
 */
package com.ch999.home.View.widget;

import android.view.View;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    private static final String TAG = "CurveTransformer";


    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);

        /* 离中心越远缩得越小 */
        item.setScaleX(1 - 0.2f * Math.abs(fraction));
        item.setScaleY(1 - 0.2f * Math.abs(fraction));
    }
}
