package com.ch999.product.View.fragment;

import com.ch999.jiujibase.view.NotifyDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;

/**
 * 到货通知
 */
class NotifyMeCallback implements NotifyDialog.NotifyCallback {
    final ProductDetailFragment detailFragment;

    NotifyMeCallback(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    /**
     * Closes the notification dialog first, then sends the arrival notice request with the product
     * qid and the phone number entered.
     */
    @Override
    public void onOKClick(String phone) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(detailFragment.mNotifyDialog);
        detailFragment.mPresenter.notifyMe(detailFragment.qid, phone);
    }
}
