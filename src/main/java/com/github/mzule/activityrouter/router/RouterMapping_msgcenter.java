/*
 * Registers the message center screen under one name, with an ExtraTypes that only has its
 * transfer set to null.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.msgcenter.View.MessageCenterActivity;

public final class RouterMapping_msgcenter {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("MessageCenter", MessageCenterActivity.class, null, extras0);
  }
}
