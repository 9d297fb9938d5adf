/*
 * A ViewPager subclass with no added behaviour; its two constructors let it be created in code or
 * inflated from XML with attributes.
 */
package com.ch999.myimagegallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery's pager of original-size images.
 */
public class ImageOriginPager extends ViewPager {

    public ImageOriginPager(Context context) {
        super(context);
    }

    public ImageOriginPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
