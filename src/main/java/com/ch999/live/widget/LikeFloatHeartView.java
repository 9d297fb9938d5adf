/*
 * Spawns small heart images that rise from the bottom of this layout and fade out, one per
 * showFloatHeart call. createImageView picks the next of four heart drawables in turn, tilts it
 * randomly and pins it to the bottom on a side chosen from the updated index. showFloatHeart then
 * animates the heart and removes it when the animation ends, so each heart is a child only while
 * it animates.
 */
package com.ch999.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ch999.commonUI.UITools;
import com.ch999.live.R;

import java.util.Random;

/**
 * 点赞时屏幕两侧的漂浮的爱心
 */
public class LikeFloatHeartView extends RelativeLayout {
    private int index; // 表示展示第几个爱心
    private int[] heartBmpRes = new int[] { R.mipmap.like_heart_1, R.mipmap.like_heart_2, R.mipmap.like_heart_3, R.mipmap.like_heart_4 };
    private static final String TAG = "LikeFloatHeartView";

    public LikeFloatHeartView(Context context) {
        this(context, null);
    }

    public LikeFloatHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeFloatHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showFloatHeart() {
        Log.e(TAG, "showFloatHeart");
        final ImageView imageView = createImageView();
        addView(imageView);
        AnimatorSet animatorSet = new AnimatorSet();
        // All five animators share one 1000 ms set, so each keyframe list is spaced evenly; the
        // seven translationY values 20, 10, 0, 0, -20, -40 and -60 dp step about every 167 ms,
        // from 20 dp below the resting spot to 60 dp above it.
        ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", UITools.dip2px(getContext(), 20), UITools.dip2px(getContext(), 10), 0, 0, -UITools.dip2px(getContext(), 20), -UITools.dip2px(getContext(), 40), -UITools.dip2px(getContext(), 60));
        ObjectAnimator translationXObjectAnimator = ObjectAnimator.ofFloat(imageView, "translationX", 0, UITools.dip2px(getContext(), 5), -UITools.dip2px(getContext(), 5), 0);
        // Opacity stays full through the first third and then fades to zero, while the scale dips
        // to half, returns to full and shrinks to 0.4.
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1, 1, 1, 0.75f, 0.5f, 0.25f, 0);
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1, 0.5f, 1, 1, 0.8f, 0.6f, 0.4f);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1, 0.5f, 1, 1, 0.8f, 0.6f, 0.4f);
        animatorSet.playTogether(translationYObjectAnimator, translationXObjectAnimator, alphaObjectAnimator, scaleXObjectAnimator, scaleYObjectAnimator);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.e(TAG, "onAnimationEnd: ");
                // Removing the view here keeps finished hearts from accumulating in the layout.
                removeView(imageView);
            }

        });
        animatorSet.start();
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        // 选择点赞的图片
        int mipmapRes;
        // Cycles through the four images. Index 3 uses the fourth image and leaves index at 4, so
        // the next call sees 4 + 1 > 4, takes the first image and resets index to 0.
        if (index + 1 > heartBmpRes.length) {
            mipmapRes = heartBmpRes[index = 0];
        } else {
            mipmapRes = heartBmpRes[index++];
        }

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), mipmapRes);
        imageView.setImageBitmap(bmp);
        imageView.setPivotX(imageView.getWidth() / 2);
        imageView.setPivotY(imageView.getHeight() / 2);
        // nextInt(60) yields 0 to 59, so the tilt ranges from -30 to 29 degrees.
        imageView.setRotation(new Random().nextInt(60) - 30);
        LayoutParams params = new LayoutParams(UITools.dip2px(getContext(), 22), UITools.dip2px(getContext(), 22));
        // 轮流显示在左右两侧
        if (index % 2 == 0) {
            params.addRule(ALIGN_PARENT_END);
            params.setMarginEnd(UITools.dip2px(getContext(), 5));
        } else {
            params.addRule(ALIGN_PARENT_START);
            params.setMarginStart(UITools.dip2px(getContext(), 5));
        }
        params.addRule(ALIGN_PARENT_BOTTOM);

        imageView.setLayoutParams(params);
        return imageView;
    }
}
