package com.ch999.product.View.fragment;

import rx.functions.Action1;

/**
 * 加入购物车前校验
 */
class CheckAddcartAction implements Action1<Boolean> {
    final ProductDetailFragment detailFragment;

    CheckAddcartAction(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void call(Boolean granted) {
        // Runs the check before adding to the cart only when granted; 3 is passed to
        // checkValidateBeforeAddcart as given.
        if (granted) {
            detailFragment.interactionListener.checkValidateBeforeAddcart(3);
        }
    }
}
