package com.ch999.product.View.fragment;

import rx.functions.Action1;

/**
 * 弹出到货通知提示框
 */
class ArrivalNoticeDialogAction implements Action1<Boolean> {
    final ProductDetailFragment detailFragment;

    ArrivalNoticeDialogAction(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    /**
     * When granted, shows a notice that the product is already booked and a text message will be
     * sent when it arrives.
     */
    @Override
    public void call(Boolean granted) {
        if (granted) {
            detailFragment.interactionListener.showDialog("温馨提示",
                    "您已经预约过此商品，货到后将短信通知您",
                    "我的预约",
                    "https://m.shop.example/member/mybooking",
                "知道了");
        }
    }
}
