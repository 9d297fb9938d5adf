/*
 * Registers the payment counter and white-bill payment routes, each with its own ExtraTypes.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.payment.PayMentActivity;
import com.ch999.payment.WhiteBillPaymentActivity;

public final class RouterMapping_payment {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    // type is named as an int extra key for both payment aliases. The :orderNo segment of the
    // counter pattern is not listed.
    extras0.setIntExtra("type".split(","));
    Routers.map("payment", PayMentActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/trade/counter/:type/:orderNo", PayMentActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    Routers.map("whiteBillPay", WhiteBillPaymentActivity.class, null, extras1);
  }
}
