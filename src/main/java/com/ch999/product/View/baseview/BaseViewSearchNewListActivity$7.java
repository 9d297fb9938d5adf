/*
 * Animation listener for the sort dialog: when the animation ends it clears the animation from the
 * dialog content and hides the activity's sort dialog layout, without touching any icon rotation.
 */
package com.ch999.product.View.baseview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ch999.product.Common.AnimationListenerCommon;

class BaseViewSearchNewListActivity$7 extends AnimationListenerCommon {
    final BaseViewSearchNewListActivity activity;
    final LinearLayout content;

    BaseViewSearchNewListActivity$7(BaseViewSearchNewListActivity activity, LinearLayout linearLayout) {
        super();
        this.activity = activity;
        this.content = linearLayout;
    }

    public void onAnimationEnd(Animation animation) {
        this.content.clearAnimation();
        this.activity.mSortDialogLayout.setVisibility(View.GONE);
    }
}
