/*
 * Registers three chat screens, each with its own ExtraTypes whose transfer is null and which
 * declares no typed extras. The chat screen is registered under both a short name and a web
 * address.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.chatjiuji.activity.ChatActivity;
import com.ch999.chatjiuji.activity.ConversationListActivity;
import com.ch999.chatjiuji.activity.MyKefuActivity;

public final class RouterMapping_chatjiuji {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("chat", ChatActivity.class, null, extras0);
    Routers.map("https://im.iteng.com", ChatActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    Routers.map("chatList", ConversationListActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    Routers.map("myKeFu", MyKefuActivity.class, null, extras2);
  }
}
