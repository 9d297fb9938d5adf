/*
 * Registers the cart module's routes for order confirmation, order and payment success, order
 * completion, appointments, address selection and sale notifications. Each target screen gets its
 * own ExtraTypes with setTransfer(null). That object is shared by all of the screen's route
 * strings, which are passed to Routers.map in turn.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.cart.CartConfirmOrderActivity;
import com.ch999.cart.CommitOrderSuccessActivity;
import com.ch999.cart.CommitPaySuccessActivity;
import com.ch999.cart.CompleteOrderActivity;
import com.ch999.cart.ProductAppointmentActivity;
import com.ch999.cart.ReceiveAddressSelectAndEditActivity;
import com.ch999.cart.View.ProductOnSaleNotifyActivity;

public final class RouterMapping_cart {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("ConfirmOrder", CartConfirmOrderActivity.class, null, extras0);
    Routers.map("confirmorder", CartConfirmOrderActivity.class, null, extras0);
    // Patterns with colon-prefixed segments such as :type and :id are registered next to the plain
    // names. All four patterns and both names reach the same screen with extras0.
    Routers.map("https://m.iteng.com/api/order/confirm/:type/:id/v1", CartConfirmOrderActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/trade/confirm/rush/:id", CartConfirmOrderActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/trade/confirm/tradeIn/:id", CartConfirmOrderActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/trade/confirm/cart/:id", CartConfirmOrderActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    Routers.map("ordersuccess", CommitOrderSuccessActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    // The single key type splits into a one-element array. The :id segment of the result pattern
    // below is not listed, so only type is named as an int extra.
    extras2.setIntExtra("type".split(","));
    Routers.map("paysuccess", CommitPaySuccessActivity.class, null, extras2);
    Routers.map("https://m.iteng.com/trade/result/:type/:id", CommitPaySuccessActivity.class, null, extras2);

    ExtraTypes extras3 = new ExtraTypes();
    extras3.setTransfer(null);
    Routers.map("CompleteOrder", CompleteOrderActivity.class, null, extras3);

    ExtraTypes extras4 = new ExtraTypes();
    extras4.setTransfer(null);
    Routers.map("product_appointment", ProductAppointmentActivity.class, null, extras4);

    ExtraTypes extras5 = new ExtraTypes();
    extras5.setTransfer(null);
    // Two address-list patterns and the plain name ReceiveAddress all reach the same selection
    // screen.
    Routers.map("https://m.iteng.com/user/myaddresslist.aspx", ReceiveAddressSelectAndEditActivity.class, null, extras5);
    Routers.map("https://m.iteng.com/member/address", ReceiveAddressSelectAndEditActivity.class, null, extras5);
    Routers.map("ReceiveAddress", ReceiveAddressSelectAndEditActivity.class, null, extras5);

    ExtraTypes extras6 = new ExtraTypes();
    extras6.setTransfer(null);
    Routers.map("productSaleNotify", ProductOnSaleNotifyActivity.class, null, extras6);
  }
}
