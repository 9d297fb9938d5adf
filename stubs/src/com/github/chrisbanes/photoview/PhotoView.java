// Stand-in for chrisbanes PhotoView (not served here): an ImageView showing the picture fitted in the view that reports single taps (no pinch zoom).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private OnViewTapListener mViewTapListener;
    private OnPhotoTapListener mPhotoTapListener;
    private final GestureDetector mTapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    private void onTap(float x, float y) {
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, x, y);
        }
        Drawable drawable = getDrawable();
        if (mPhotoTapListener != null && drawable != null) {
            // Where the picture is drawn: its own bounds mapped through the fit matrix.
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            if (shown.contains(x, y)) {
                mPhotoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tapped = mTapDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || tapped;
    }
}
