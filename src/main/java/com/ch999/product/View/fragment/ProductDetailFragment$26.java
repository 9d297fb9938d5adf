package com.ch999.product.View.fragment;

import rx.functions.Action1;

/**
 * 添加定金提醒
 */
class AddDepositRemindAction implements Action1<Boolean> {
    final ProductDetailFragment detailFragment;

    /**
     * Runs after the permission request; adds the deposit reminder only when it was granted.
     */
    AddDepositRemindAction(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void call(Boolean granted) {
        if (granted) {
            detailFragment.interactionListener.addDepositRemind();
        }
    }
}
