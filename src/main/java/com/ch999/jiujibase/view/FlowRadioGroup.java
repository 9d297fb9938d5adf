/*
 * Subclasses the product package's FlowRadioGroup with no added behaviour beyond its two
 * constructors, so layouts can name it from this package.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.util.AttributeSet;

/** The product part's wrapping RadioGroup, under the name the shared code uses. */
public class FlowRadioGroup extends com.ch999.product.Customize.FlowRadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
