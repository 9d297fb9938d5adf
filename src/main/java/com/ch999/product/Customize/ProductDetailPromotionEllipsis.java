package com.ch999.product.Customize;

import android.content.Context;
import android.view.LayoutInflater;

import com.ch999.product.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 用于处理商品详情促销省略号的规则ViewGroup
 */
public class ProductDetailPromotionEllipsis extends TagFlowLayout {

    public ProductDetailPromotionEllipsis(Context context) {
        super(context);
        // With attachToRoot true the inflated view is added to this layout.
        LayoutInflater.from(context).inflate(R.layout.item_product_detail_promotion_ellipsis, this, true);
    }
}
