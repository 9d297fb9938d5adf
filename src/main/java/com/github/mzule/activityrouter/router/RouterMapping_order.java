/*
 * Registers the order module's routes: order detail, the evaluation center, order lists, and the
 * invoice submission, detail, edit, manage, title and list screens. Every group builds its own
 * ExtraTypes, sets only its transfer to null, declares no typed extras and passes it to
 * Routers.map for each alias of that screen. Addresses ending in .aspx and path-style patterns for
 * the same screen are registered side by side as separate strings.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.order.OrderActivity;
import com.ch999.order.View.InvoiceActivity;
import com.ch999.order.View.InvoiceDetailActivity;
import com.ch999.order.View.InvoiceEditActivity;
import com.ch999.order.View.InvoiceManageActivity;
import com.ch999.order.View.InvoiceRiseActivity;
import com.ch999.order.View.MyInvoicesActivity;
import com.ch999.order.page.EvaluateCenterActivity;
import com.ch999.order.page.MyOrderActivity;
import com.ch999.order.page.MyOrderAllListActivity;

public final class RouterMapping_order {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("https://m.iteng.com/user/orderDetail.aspx", OrderActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/member/order/detail", OrderActivity.class, null, extras0);
    // The delivery-log pattern carries an :orderId placeholder yet opens the same order detail
    // screen as the plain orderDes name.
    Routers.map("https://m.iteng.com/member/order/delivery/logs/:orderId", OrderActivity.class, null, extras0);
    Routers.map("orderDes", OrderActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    Routers.map("https://m.iteng.com/member/order/evaluate-center", EvaluateCenterActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    // Patterns on several hosts, a pattern with a :business placeholder and the orderlist name are
    // all grouped onto MyOrderActivity with extras2.
    Routers.map("https://m.iteng.com/user/orderlist.aspx", MyOrderActivity.class, null, extras2);
    // This alias keeps a #orderall fragment as part of the registered string.
    Routers.map("https://m.iteng.com/user/index.aspx#orderall", MyOrderActivity.class, null, extras2);
    Routers.map("https://m.iteng.com/zu/orders", MyOrderActivity.class, null, extras2);
    Routers.map("https://m.iteng.com/user/wxlist.aspx", MyOrderActivity.class, null, extras2);
    Routers.map("https://huishou.iteng.com/MHsOrderList/Index", MyOrderActivity.class, null, extras2);
    Routers.map("https://m.iteng.com/member/order/list/:business", MyOrderActivity.class, null, extras2);
    Routers.map("orderlist", MyOrderActivity.class, null, extras2);

    ExtraTypes extras3 = new ExtraTypes();
    extras3.setTransfer(null);
    Routers.map("https://m.iteng.com/member/order/more", MyOrderAllListActivity.class, null, extras3);

    ExtraTypes extras4 = new ExtraTypes();
    extras4.setTransfer(null);
    Routers.map("https://m.iteng.com/invoice/submitInvoice.aspx", InvoiceActivity.class, null, extras4);
    Routers.map("https://m.iteng.com/member/invoice/submitInvoice", InvoiceActivity.class, null, extras4);

    ExtraTypes extras5 = new ExtraTypes();
    extras5.setTransfer(null);
    Routers.map("invoiceDetail", InvoiceDetailActivity.class, null, extras5);
    Routers.map("https://m.iteng.com/invoice/historyDetail.aspx", InvoiceDetailActivity.class, null, extras5);
    // invoiceDetail has both a page address and a pattern with an :id placeholder. No int extra is
    // declared for id here, unlike the news detail route.
    Routers.map("https://m.iteng.com/member/invoice/myInvoice/:id", InvoiceDetailActivity.class, null, extras5);

    ExtraTypes extras6 = new ExtraTypes();
    extras6.setTransfer(null);
    Routers.map("invoiceEdit", InvoiceEditActivity.class, null, extras6);

    ExtraTypes extras7 = new ExtraTypes();
    extras7.setTransfer(null);
    Routers.map("invoiceManage", InvoiceManageActivity.class, null, extras7);
    Routers.map("https://m.iteng.com/member/invoice", InvoiceManageActivity.class, null, extras7);

    ExtraTypes extras8 = new ExtraTypes();
    extras8.setTransfer(null);
    Routers.map("invoiceRise", InvoiceRiseActivity.class, null, extras8);

    ExtraTypes extras9 = new ExtraTypes();
    extras9.setTransfer(null);
    Routers.map("myInvoice", MyInvoicesActivity.class, null, extras9);
  }
}
