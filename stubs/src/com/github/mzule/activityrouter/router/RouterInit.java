// Stand-in for ActivityRouter (not served here): registers the generated route mappings with Routers.
package com.github.mzule.activityrouter.router;

public final class RouterInit {
    public static final void init() {
        // Only the mappings whose activities are in the build; each part's RouterMapping_x joins as its part joins.
        RouterMapping_app.map();
        RouterMapping_user.map();
        RouterMapping_cart.map();
        RouterMapping_news.map();
        RouterMapping_msgcenter.map();
        RouterMapping_live.map();
        RouterMapping_topic.map();
        RouterMapping_chatjiuji.map();
        RouterMapping_order.map();
        RouterMapping_product.map();
        RouterMapping_finance.map();
        RouterMapping_payment.map();
    }
}
