/*
 * A RelativeLayout built in code that inflates item_sub_hand_layout into itself when
 * normalOrClosePrice is 1, and item_sub_hand_layout2 for any other value.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ch999.product.R;

/**
 * 用于适配商品详情以旧换新的RelativeLayout
 */
public class ProductDetailSubHandLayout extends RelativeLayout {

    public ProductDetailSubHandLayout(Context context, int normalOrClosePrice) {
        super(context);
        LayoutInflater.from(context).inflate(normalOrClosePrice == 1 ? R.layout.item_sub_hand_layout : R.layout.item_sub_hand_layout2, this, true);
    }
}
