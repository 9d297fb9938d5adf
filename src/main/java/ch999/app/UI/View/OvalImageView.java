/*
 * Clips this image view's drawing to a rectangle whose two top corners are rounded by 12dp and
 * whose bottom corners stay square. The clip path is rebuilt on every draw from the current size,
 * so it follows any resize.
 */
package ch999.app.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded top corners: the banner on top of the upgrade dialog.
 */
public class OvalImageView extends AppCompatImageView {
    private final Path mClip = new Path();

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is converted from 12dp to pixels, e.g. 36px at density 3.
        float r = 12 * getResources().getDisplayMetrics().density;
        mClip.reset();
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the first four values round the top corners.
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
