/*
 * Registers, in one static map() call, twelve routes for seven store and location screens, each
 * passed to Routers.map with the activity class, a null third argument and an ExtraTypes object
 * shared by all routes of that activity. Each ExtraTypes gets setTransfer(null); two of them also
 * name a single key through setIntExtra.
 */
package com.github.mzule.activityrouter.router;

import com.ch999.topic.ParkingGuidanceActivity;
import com.ch999.topic.ShopPositionIntroduceActivity;
import com.ch999.topic.StoreGuideActivity;
import com.ch999.topic.View.fragment.AllCityActivity;
import com.ch999.topic.View.fragment.AlwaysStoreActivity;
import com.ch999.topic.View.fragment.MapShowActivity;
import com.ch999.topic.View.fragment.ZxingScanActivity;

public final class RouterMapping_topic {
  public static final void map() {
    ExtraTypes parkingGuidanceTypes = new ExtraTypes();
    parkingGuidanceTypes.setTransfer(null);
    Routers.map("parkGuidance", ParkingGuidanceActivity.class, null, parkingGuidanceTypes);
    ExtraTypes shopPositionTypes = new ExtraTypes();
    shopPositionTypes.setTransfer(null);
    // The web page path and the short name "store/shopdetail" both open
    // ShopPositionIntroduceActivity.
    Routers.map("https://m.iteng.com/store/shopdetail.aspx", ShopPositionIntroduceActivity.class, null, shopPositionTypes);
    Routers.map("store/shopdetail", ShopPositionIntroduceActivity.class, null, shopPositionTypes);
    ExtraTypes storeGuideTypes = new ExtraTypes();
    storeGuideTypes.setTransfer(null);
    // Splitting "id" on commas gives {"id"}, so only that key is named, for both routes below.
    storeGuideTypes.setIntExtra("id".split(","));
    Routers.map("ClientShopGuidance", StoreGuideActivity.class, null, storeGuideTypes);
    Routers.map("https://m.iteng.com/dianpudetail.aspx", StoreGuideActivity.class, null, storeGuideTypes);
    ExtraTypes allCityTypes = new ExtraTypes();
    allCityTypes.setTransfer(null);
    Routers.map("AllCity", AllCityActivity.class, null, allCityTypes);
    Routers.map("citySelect", AllCityActivity.class, null, allCityTypes);
    ExtraTypes alwaysStoreTypes = new ExtraTypes();
    alwaysStoreTypes.setTransfer(null);
    Routers.map("always_store", AlwaysStoreActivity.class, null, alwaysStoreTypes);
    ExtraTypes mapShowTypes = new ExtraTypes();
    mapShowTypes.setTransfer(null);
    // Same one-key pattern as above with "wxid"; the four MapShowActivity routes, including the
    // one with an :id segment, all share this object.
    mapShowTypes.setIntExtra("wxid".split(","));
    Routers.map("mapShow", MapShowActivity.class, null, mapShowTypes);
    Routers.map("location", MapShowActivity.class, null, mapShowTypes);
    Routers.map("https://m.iteng.com/store/shopmap.aspx", MapShowActivity.class, null, mapShowTypes);
    Routers.map("https://m.iteng.com/location/:id", MapShowActivity.class, null, mapShowTypes);
    ExtraTypes zxingScanTypes = new ExtraTypes();
    zxingScanTypes.setTransfer(null);
    Routers.map("ZXingScan", ZxingScanActivity.class, null, zxingScanTypes);
    Routers.map("wexx_scan", ZxingScanActivity.class, null, zxingScanTypes);
  }
}
