/*
 * Animation listener for the sort dialog: when the animation ends it clears the animation from the
 * dialog content, hides the activity's sort dialog layout and resets the given icon's rotation to
 * 0.
 */
package com.ch999.product.View.baseview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ch999.product.Common.AnimationListenerCommon;

class BaseViewSearchNewListActivity$10 extends AnimationListenerCommon {
    final BaseViewSearchNewListActivity activity;
    final LinearLayout content;
    final ImageView imageView;

    BaseViewSearchNewListActivity$10(BaseViewSearchNewListActivity activity, LinearLayout linearLayout, ImageView imageView) {
        super();
        this.activity = activity;
        this.content = linearLayout;
        this.imageView = imageView;
    }

    public void onAnimationEnd(Animation animation) {
        this.content.clearAnimation();
        this.activity.mSortDialogLayout.setVisibility(View.GONE);
        // Puts the icon back to its unrotated state once the dialog is gone.
        this.imageView.setRotation(0.0f);
    }
}
