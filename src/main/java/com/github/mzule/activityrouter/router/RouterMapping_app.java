/*
 * Registers the app module's route names and web-address patterns against its screens by calling
 * Routers.map once per alias. Routes for the same screen share one ExtraTypes object, which is
 * built and configured just before its group of map calls. A change to that object therefore
 * applies to every alias in the group.
 */
package com.github.mzule.activityrouter.router;

import ch999.app.UI.View.CityActivity;
import ch999.app.UI.View.ExtrasActivity;
import ch999.app.UI.View.JiujiUpgradeActivity;
import ch999.app.UI.View.LoadFragment;
import ch999.app.UI.View.MainActivity;

public final class RouterMapping_app {
  public static final void map() {
    // Both capitalisations of the name are registered separately, alongside a web-address pattern,
    // and all three share extras0.
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("City", CityActivity.class, null, extras0);
    Routers.map("city", CityActivity.class, null, extras0);
    Routers.map("https://m.iteng.com/stores", CityActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    Routers.map("Extras", ExtrasActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    Routers.map("JiujiUpgrade", JiujiUpgradeActivity.class, null, extras2);

    ExtraTypes extras3 = new ExtraTypes();
    extras3.setTransfer(null);
    Routers.map("https://m.iteng.com/store", LoadFragment.class, null, extras3);
    Routers.map("https://m.iteng.com/hottopic", LoadFragment.class, null, extras3);
    Routers.map("https://m.iteng.com/operator/Recharge", LoadFragment.class, null, extras3);
    Routers.map("https://m.iteng.com/user/guestComments.aspx", LoadFragment.class, null, extras3);
    Routers.map("https://m.iteng.com/member/comment", LoadFragment.class, null, extras3);
    Routers.map("https://m.iteng.com/order/cart.aspx", LoadFragment.class, null, extras3);
    // Plain names such as cart and trade/cart sit in the same group as the web-address patterns,
    // so all nine aliases open LoadFragment with extras3.
    Routers.map("cart", LoadFragment.class, null, extras3);
    Routers.map("trade/cart", LoadFragment.class, null, extras3);
    Routers.map("LoadFragment", LoadFragment.class, null, extras3);

    ExtraTypes extras4 = new ExtraTypes();
    extras4.setTransfer(null);
    // Splitting the comma list yields the two keys index and addorder, which are given to
    // setIntExtra; this is done only for the main route.
    extras4.setIntExtra("index,addorder".split(","));
    Routers.map("main", MainActivity.class, null, extras4);
  }
}
