/*
 * A LinearLayout that inflates one of two promotion row layouts into itself, chosen by isWrap. It
 * has no AttributeSet constructor, so it is built in code.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ch999.product.R;

/**
 * 用于处理商品详情正常促销中的规则ViewGroup
 */
public class ProductDetailPromotionNormal extends LinearLayout {

    public ProductDetailPromotionNormal(Context context,boolean isWrap) {
        super(context);
        LayoutInflater.from(context).inflate(isWrap ? R.layout.item_product_detail_promotion_normal_wrap
                : R.layout.item_product_detail_promotion_normal, this, true);
    }
}
