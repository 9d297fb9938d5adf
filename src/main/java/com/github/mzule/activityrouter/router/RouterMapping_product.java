/*
 * Registers, in one static map() call, the routes for eight product screens by passing each route
 * string to Routers.map with the target activity class, a null third argument and an ExtraTypes
 * object. Each ExtraTypes is built fresh per activity, gets setTransfer(null) and is then shared
 * by all routes of that activity, so a change to one such object affects each of its routes.
 * Routes are either full web URLs, some with colon-prefixed segments such as :ppid, or short names
 * such as "productSearch".
 */
package com.github.mzule.activityrouter.router;

import com.ch999.product.View.activity.AllCommentActivity;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.ch999.product.View.activity.ProductActivity;
import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.product.View.activity.ProductSearchActivity;
import com.ch999.product.View.activity.ProductSearchNewListActivity;
import com.ch999.product.View.activity.ShowPlayActivity;
import com.ch999.product.View.activity.ShowPlaySettingActivity;

public final class RouterMapping_product {
  public static final void map() {
    ExtraTypes allCommentTypes = new ExtraTypes();
    allCommentTypes.setTransfer(null);
    // "type".split(",") yields the one-element array {"type"}; a comma-separated string would name
    // several keys, for example "a,b" giving {"a","b"}.
    allCommentTypes.setIntExtra("type".split(","));
    Routers.map("https://m.iteng.com/product/comment/:productId", AllCommentActivity.class, null, allCommentTypes);
    ExtraTypes commentDetailTypes = new ExtraTypes();
    commentDetailTypes.setTransfer(null);
    Routers.map("CommentDetail", CommentDetailActivity.class, null, commentDetailTypes);
    ExtraTypes productTypes = new ExtraTypes();
    productTypes.setTransfer(null);
    Routers.map("goods/unsale", ProductActivity.class, null, productTypes);
    ExtraTypes productDetailTypes = new ExtraTypes();
    productDetailTypes.setTransfer(null);
    // Eight patterns lead to ProductDetailActivity: mobile and desktop host variants, a bare path
    // without :ppid, the short name "productDetail", and three rush patterns carrying :qid alone
    // or together with :ppid.
    Routers.map("https://m.iteng.com/product/:ppid", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("https://m.iteng.com/product", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("http://www.iteng.com/product/:ppid", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("https://www.iteng.com/product/:ppid", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("productDetail", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("https://m.iteng.com/rush.aspx?:qid", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("https://m.iteng.com/product/rush/:ppid/:qid", ProductDetailActivity.class, null, productDetailTypes);
    Routers.map("https://m.iteng.com/product/rush/:qid", ProductDetailActivity.class, null, productDetailTypes);
    ExtraTypes productSearchTypes = new ExtraTypes();
    productSearchTypes.setTransfer(null);
    Routers.map("productSearch", ProductSearchActivity.class, null, productSearchTypes);
    Routers.map("https://m.iteng.com/search-form", ProductSearchActivity.class, null, productSearchTypes);
    ExtraTypes searchListTypes = new ExtraTypes();
    searchListTypes.setTransfer(null);
    // Six patterns share searchListTypes: list and search paths on both hosts plus the short name
    // "list"; the mobile search path is mapped both with and without :coll.
    Routers.map("https://m.iteng.com/list/:coll", ProductSearchNewListActivity.class, null, searchListTypes);
    Routers.map("https://m.iteng.com/search/:coll", ProductSearchNewListActivity.class, null, searchListTypes);
    Routers.map("https://m.iteng.com/search", ProductSearchNewListActivity.class, null, searchListTypes);
    Routers.map("https://www.iteng.com/list/:coll", ProductSearchNewListActivity.class, null, searchListTypes);
    Routers.map("https://www.iteng.com/search/:coll", ProductSearchNewListActivity.class, null, searchListTypes);
    Routers.map("list", ProductSearchNewListActivity.class, null, searchListTypes);
    ExtraTypes showPlayTypes = new ExtraTypes();
    showPlayTypes.setTransfer(null);
    Routers.map("showplay", ShowPlayActivity.class, null, showPlayTypes);
    ExtraTypes showPlaySettingTypes = new ExtraTypes();
    showPlaySettingTypes.setTransfer(null);
    Routers.map("showplaysetting", ShowPlaySettingActivity.class, null, showPlaySettingTypes);
  }
}
