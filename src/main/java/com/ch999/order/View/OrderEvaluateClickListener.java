package com.ch999.order.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Forwards clicks to the fragment's rating item click handler together with the captured views.
 */
public final class OrderEvaluateClickListener implements View.OnClickListener {
    private final OrderEvaluateFragment fragment;
    private final int position;
    private final TextView textView;
    private final CustomRatingBar ratingBar;
    private final TextView textView2;
    private final FrameLayout frameLayout;

    public OrderEvaluateClickListener(OrderEvaluateFragment orderEvaluateFragment, int i, TextView textView, CustomRatingBar customRatingBar, TextView textView2, FrameLayout frameLayout) {
        this.fragment = orderEvaluateFragment;
        this.position = i;
        this.textView = textView;
        this.ratingBar = customRatingBar;
        this.textView2 = textView2;
        this.frameLayout = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed last, after the captured row state, in the order the handler
        // declares its parameters.
        this.fragment._lambda$refreshView$1$OrderEvaluateFragment(this.position, this.textView, this.ratingBar, this.textView2, this.frameLayout, view);
    }
}
