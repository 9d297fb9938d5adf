/*
 * Supplies empty start and repeat handlers, so subclasses of this abstract listener need only
 * implement onAnimationEnd.
 */
package com.ch999.product.Common;

import android.view.animation.Animation;

public abstract class AnimationListenerCommon implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
