package com.ch999.product.View.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.gardevex.mylib.Routers.MDRouters;

import rx.functions.Action1;

/**
 * 跳转商品预约页
 */
class AppointmentAction implements Action1<Boolean> {
    final ProductDetailFragment detailFragment;

    AppointmentAction(ProductDetailFragment detailFragment ) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void call(Boolean granted) {
        // Opens the booking page with image, name, ppid and profile; the name is URI-encoded and
        // the result comes back under request code 10025.
        if (granted) {
            Bundle bundle = new Bundle();
            bundle.putString("productImg",detailFragment.detailStatic.getImagePath());
            bundle.putString("productName", Uri.encode(detailFragment.detailStatic.getProductName()+" "+ detailFragment.detailStatic.getSkuName()));
            bundle.putString("ppid",""+ detailFragment.detailStatic.getPpid());
            bundle.putString("appointMessage",detailFragment.detailStatic.getProfile());
            new MDRouters.Builder().bind(bundle).build("product_appointment").requestCode(10025).create(detailFragment.getActivity()).go();
        }
    }
}
