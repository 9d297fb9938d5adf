package com.ch999.product.View.fragment;

import rx.functions.Action1;

/**
 * 弹出提示框
 */
class BookedDialogAction implements Action1<Boolean> {
    final ProductDetailFragment detailFragment;

    BookedDialogAction(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    /**
     * When granted, shows a notice that the product is already booked and a reminder comes five
     * minutes before the sale starts.
     */
    @Override
    public void call(Boolean granted) {
        if (granted) {
            detailFragment.interactionListener.showDialog("温馨提示",
                    "您已经预约过此商品，开抢前5分钟将提醒您",
                    "我的预约",
                    "https://m.shop.example/member/mybooking",
                    "知道了");
        }
    }
}
