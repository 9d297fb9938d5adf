// Stand-in for LikeStarLibrary (not served here): each favour adds one of the given heart images at the
// bottom, which floats up and fades out, then is removed.
package com.wapchief.likestarlibrary.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class TCHeartLayout extends FrameLayout {
    private final Random random = new Random();
    private int[] drawableIds = new int[0];

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableIds(int[] drawableIds) {
        this.drawableIds = drawableIds;
    }

    public void addFavor() {
        if (drawableIds.length == 0) return;
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(drawableIds[random.nextInt(drawableIds.length)]);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-Math.max(getHeight(), 200) * 0.8f).translationX((random.nextFloat() - 0.5f) * getWidth() / 2)
                .alpha(0f).setDuration(2000).withEndAction(() -> removeView(heart)).start();
    }
}
