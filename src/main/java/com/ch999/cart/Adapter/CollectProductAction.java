/*
 * Runs when the Boolean callback fires. On true, it asks the cart presenter to collect the product
 * at position, passing its ppid and basket id as strings plus its source type. On false, nothing
 * happens.
 */
package com.ch999.cart.Adapter;

import com.ch999.cart.Model.CartListData;

import rx.functions.Action1;

class CollectProductAction implements Action1<Boolean> {
    final CartInfoAdapter.ProductViewAdapter productViewAdapter;
    final int position;

    CollectProductAction(CartInfoAdapter.ProductViewAdapter productViewAdapter, int position) {
        this.productViewAdapter = productViewAdapter;
        this.position = position;
    }

    @Override
    public void call(Boolean aBoolean) {
        if((boolean)aBoolean){
            productViewAdapter.cartInfoAdapter.cartPresenter.CollectProduct(productViewAdapter.cartInfoAdapter.context, "" + productViewAdapter.productBeans.get(position).getPpid(), ""+productViewAdapter.productBeans.get(position).getBasketId(), productViewAdapter.productBeans.get(position).getSourceType());
        }

    }
}
