/*
 * Swaps one side's drawable into the view's current compound drawables at a fixed size, keeping
 * the other three sides.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView whose compound drawable (0 left, 1 top, 2 right, 3 bottom) is set at a given size. */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(int position, Drawable drawable, int width, int height) {
        if (drawable != null) {
            // setCompoundDrawables draws at the bounds a drawable already has. A null drawable
            // clears that side, and a position outside 0 to 3 throws.
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = getCompoundDrawables();
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
