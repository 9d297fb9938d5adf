/*
 * An image view that plays a fade every time its visibility is set. GONE fades out over 500 ms,
 * and any other value, INVISIBLE included, fades in over 1000 ms.
 */
package com.ch999.home.View.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class HomeTopImageView extends ImageView {

    private AlphaAnimation mAlphaAnimation;

    public HomeTopImageView(Context context) {
        super(context);
    }

    public HomeTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility==GONE)
        {
            mAlphaAnimation = new AlphaAnimation(1.0f,0.0f);
            mAlphaAnimation.setDuration(500);
            // The animation is attached before super.setVisibility, so it starts with the frames
            // drawn after the change.
            this.setAnimation(mAlphaAnimation);
        }else {
            mAlphaAnimation = new AlphaAnimation(0.0f,1.0f);
            mAlphaAnimation.setDuration(1000);
            this.setAnimation(mAlphaAnimation);
        }
        super.setVisibility(visibility);
    }
}
