/*
 * Registers the single live-player route, naming staffId as its only int extra key through a
 * one-element split.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.live.view.LivePlayerActivity;

public final class RouterMapping_live {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    extras0.setIntExtra("staffId".split(","));
    Routers.map("livePlayer", LivePlayerActivity.class, null, extras0);
  }
}
