/*
 * An image view that runs two animations and a pinch zoom, all through its own scale and
 * translation. animateFrom first places the view over the thumbnail's rectangle and then animates
 * back to identity. animateTo animates towards that rectangle and runs a callback at the end.
 * Two-finger gestures change the scale only after touchEnable(true).
 */
package com.ch999.View.photoView;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A big image that grows out of its thumbnail's place, zooms with two fingers while touch is
 * enabled, and shrinks back into the thumbnail.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Milliseconds, used for both the grow and the shrink animation.
     */
    private static final long DURATION = 300;
    /**
     * False until touchEnable(true), so pinches start disabled.
     */
    private boolean mTouchEnable;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is clamped to 1 to 4; e.g. 3.5 times a factor of 1.5 gives 5.25, which
                // becomes 4. Translation is not changed.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void touchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events with two or more pointers go to the scale detector; single-finger events
        // always reach the image view.
        if (mTouchEnable && event.getPointerCount() > 1) {
            return mScaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /** Starts at the thumbnail's place and size and grows to fill the view. */
    public void animateFrom(final ImageInfo info) {
        if (info == null || info.mRect == null || info.mRect.isEmpty()) {
            return;
        }
        // Posted so it runs after layout, when the view has a size; applyRect does nothing while
        // the size is still 0.
        post(() -> {
            applyRect(info.mRect);
            // Animates from the thumbnail's placement back to full size, centred in its own place.
            animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).start();
        });
    }

    /** Shrinks back to the thumbnail's place, then runs the callback. */
    public void animateTo(ImageInfo info, Runnable completion) {
        // With no rectangle or no measured width, the callback runs at once and nothing animates.
        if (info == null || info.mRect == null || info.mRect.isEmpty() || getWidth() == 0) {
            completion.run();
            return;
        }
        RectF rect = info.mRect;
        int[] at = new int[2];
        getLocationInWindow(at);
        // Scaling pivots on the view's centre by default, so the translation only has to move that
        // centre onto the rectangle's centre.
        animate().scaleX(rect.width() / getWidth()).scaleY(rect.height() / getHeight())
                .translationX(rect.centerX() - at[0] - getWidth() / 2f)
                .translationY(rect.centerY() - at[1] - getHeight() / 2f)
                .setDuration(DURATION).withEndAction(completion).start();
    }

    /**
     * Sets scale and translation at once so the view covers the rectangle exactly.
     */
    private void applyRect(RectF rect) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        getLocationInWindow(at);
        // X and Y scale differ when the thumbnail's aspect differs from the view's; e.g. a 270x270
        // thumbnail on a 1080x1920 view gives 0.25 and about 0.14.
        setScaleX(rect.width() / getWidth());
        setScaleY(rect.height() / getHeight());
        // The offset runs from the view's centre to the rectangle's centre. A view at x 0 and 1080
        // wide, with a thumbnail centred at x 200, gets -340.
        setTranslationX(rect.centerX() - at[0] - getWidth() / 2f);
        setTranslationY(rect.centerY() - at[1] - getHeight() / 2f);
    }
}
