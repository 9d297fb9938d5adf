/*
 * Adds nothing to DrawerLayout beyond its two constructors, so it behaves exactly like
 * DrawerLayout; the one taking an AttributeSet is the one used when a layout inflates it from XML.
 */
package com.ch999.product.View.baseview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/** The result list's drawer layout: the filter drawers slide in from the right. */
public class AdvancedDrawerLayout extends DrawerLayout {

    public AdvancedDrawerLayout(Context context) {
        super(context);
    }

    public AdvancedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
