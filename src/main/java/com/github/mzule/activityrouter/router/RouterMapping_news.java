/*
 * Registers the news list, detail, picture and video screens. The detail, picture and video routes
 * each declare id as their one int extra key, using separate ExtraTypes objects.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.news.View.NewsActivity;
import com.ch999.news.View.NewsDetailActivity;
import com.ch999.news.View.PicNewsActivity;
import com.ch999.news.View.VideoNewsActivity;

public final class RouterMapping_news {
  public static final void map() {
    ExtraTypes extras0 = new ExtraTypes();
    extras0.setTransfer(null);
    Routers.map("news", NewsActivity.class, null, extras0);

    ExtraTypes extras1 = new ExtraTypes();
    extras1.setTransfer(null);
    // The detail screen is reached only through a web-address pattern whose :id segment has the
    // same name as the int key listed here.
    extras1.setIntExtra("id".split(","));
    Routers.map("https://m.iteng.com/article/:id", NewsDetailActivity.class, null, extras1);

    ExtraTypes extras2 = new ExtraTypes();
    extras2.setTransfer(null);
    extras2.setIntExtra("id".split(","));
    Routers.map("NewsPic", PicNewsActivity.class, null, extras2);

    ExtraTypes extras3 = new ExtraTypes();
    extras3.setTransfer(null);
    extras3.setIntExtra("id".split(","));
    Routers.map("NewsVideo", VideoNewsActivity.class, null, extras3);
  }
}
