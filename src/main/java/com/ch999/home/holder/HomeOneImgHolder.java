/*
 * An image floor with one full-width picture per row, whose height is left to the picture.
 */
package com.ch999.home.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ch999.home.holder.base.BaseFloorStyleHolder;

/**
 * Floor of full-width pictures, one per row, each as tall as its own ratio asks.
 */
public class HomeOneImgHolder extends BaseFloorStyleHolder {
    public HomeOneImgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getItemHeight(int windowWith) {
        // WRAP_CONTENT lets the adjusted bounds of each image view set that row's height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getItemCount() {
        // With one item per row, the base class's even split gives the whole screen width.
        return 1;
    }
}
