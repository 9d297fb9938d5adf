/*
 * Holds titled groups of orders, each with a moreLink. The orders are typed as
 * NewMyOrderData.OrderDataBean, so every field of a list order, buttons included, is available in
 * each group.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** The orders of every category, as member/getOrderList/v3 answers. */
public class MyOrderListEntity {
    private List<OrderTypesBean> orderTypes;

    public List<OrderTypesBean> getOrderTypes() {
        return orderTypes;
    }

    public static class OrderTypesBean {
        private String title;
        private String moreLink;
        private List<NewMyOrderData.OrderDataBean> orders;

        public String getTitle() {
            return title;
        }

        public String getMoreLink() {
            return moreLink;
        }

        public List<NewMyOrderData.OrderDataBean> getOrders() {
            return orders;
        }
    }
}
