/*
 * Holds one rated row's position and its views from construction, then passes them, with the
 * clicked view, to the fragment's onNotServedClick on each click. Each row needs its own listener
 * instance.
 */
package com.ch999.order.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Forwards clicks to the fragment's rating item click handler together with the captured views.
 */
public final class OrderEvaluateClickListener implements View.OnClickListener {
    private final OrderEvaluateFragment fragment;
    /**
     * Row index in the fragment's list, passed through unchanged so the fragment knows which item
     * was clicked.
     */
    private final int position;
    private final TextView notServices;
    private final CustomRatingBar ratingBar;
    private final TextView hintTv;
    private final FrameLayout flTag;

    public OrderEvaluateClickListener(OrderEvaluateFragment fragment, int position, TextView notServices, CustomRatingBar ratingBar, TextView hintTv, FrameLayout flTag) {
        this.fragment = fragment;
        this.position = position;
        this.notServices = notServices;
        this.ratingBar = ratingBar;
        this.hintTv = hintTv;
        this.flTag = flTag;
    }

    @Override
    public final void onClick(View view) {
        // The listener keeps no state of its own beyond these final references, so all handling
        // lives in the fragment.
        this.fragment.onNotServedClick(this.position, this.notServices, this.ratingBar, this.hintTv, this.flTag, view);
    }
}
