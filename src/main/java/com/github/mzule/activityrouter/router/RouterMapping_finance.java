/*
 * Registers the finance module's screens with Routers.map, using one ExtraTypes per screen. Only
 * the payPassword route declares typed extras; every other group just sets the transfer to null
 * before registering.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.finance.activity.AllinCheckActivity;
import com.ch999.finance.activity.PayPasswordActivity;
import com.ch999.finance.activity.PersonalInfoActivity;
import com.ch999.finance.activity.VerifyInitialInfoActivity;
import com.ch999.finance.view.CapitalManageActivity;
import com.ch999.finance.view.StageHomeActivity;

public final class RouterMapping_finance {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("allinCheck", AllinCheckActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    // flag becomes a one-element int key list and isBaitiao a one-element boolean key list. Both
    // are set on extras1 before the payPassword route is registered.
    extras1.setIntExtra("flag".split(","));
    extras1.setBooleanExtra("isBaitiao".split(","));
    Routers.map("payPassword", PayPasswordActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    Routers.map("PersonalInfoActivity", PersonalInfoActivity.class, null, extras2);

    ExtraTypes extras3 = new ExtraTypes();
    extras3.setTransfer(null);
    Routers.map("verifyInitialInfo", VerifyInitialInfoActivity.class, null, extras3);

    ExtraTypes extras4 = new ExtraTypes();
    extras4.setTransfer(null);
    Routers.map("https://baitiao.iteng.com/m/instalmentauthorization", CapitalManageActivity.class, null, extras4);

    ExtraTypes extras5 = new ExtraTypes();
    extras5.setTransfer(null);
    // Four aliases, two web-address patterns and two plain names, all open StageHomeActivity with
    // the shared extras5.
    Routers.map("https://m.iteng.com/baitiao", StageHomeActivity.class, null, extras5);
    Routers.map("https://baitiao.iteng.com/m/account", StageHomeActivity.class, null, extras5);
    Routers.map("baitiao", StageHomeActivity.class, null, extras5);
    Routers.map("stageHome", StageHomeActivity.class, null, extras5);
  }
}
