/*
 * Models one page of a user's orders together with the total page count, the tabs and an
 * empty-state block. OrderAllListItemAdapter binds orderData and grows it page by page, and
 * MyOrderListAdapter shows each order's products. Each order's buttons use the package's shared
 * ButtonsBean.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** My orders of one business and tab, as order/list/v3 and order/evaluate_center answer. */
public class NewMyOrderData {
    /**
     * The one list that changes: OrderAllListItemAdapter.refreshData appends later pages to it,
     * and setOrderData replaces it.
     */
    private List<OrderDataBean> orderData;
    private int totalPage;
    private List<TabsBean> tabs;
    private EmptyDataBean emptyData;

    public List<OrderDataBean> getOrderData() {
        return orderData;
    }

    /**
     * OrderAllListItemAdapter calls getOrderData on every use, so a list set here is picked up at
     * its next bind; a null list gives it zero items.
     */
    public void setOrderData(List<OrderDataBean> orderData) {
        this.orderData = orderData;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public EmptyDataBean getEmptyData() {
        return emptyData;
    }

    /**
     * tabs is an int whose values are not named in this class; tabText is the matching label.
     */
    public static class TabsBean {
        private String tabText;
        private int tabs;

        public String getTabText() {
            return tabText;
        }

        public int getTabs() {
            return tabs;
        }
    }

    public static class EmptyDataBean {
        private String title;
        private List<ButtonsBean> buttons;

        public String getTitle() {
            return title;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        /**
         * Holds only text and link; inside EmptyDataBean the simple name ButtonsBean means this
         * type, not the order button type.
         */
        public static class ButtonsBean {
            private String text;
            private String link;

            public String getText() {
                return text;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class OrderDataBean {
        /**
         * A long that OrderAllListItemAdapter shows through plain string conversion, so no
         * grouping or padding is applied.
         */
        private long id;
        private String tradeDate;
        private String business;
        /**
         * Names the package's ButtonsBean in full, so it cannot be mistaken for
         * EmptyDataBean.ButtonsBean.
         */
        private List<com.ch999.order.Model.Bean.ButtonsBean> buttons;
        private String url;
        /**
         * OrderAllListItemAdapter writes this directly before the id with no separator; when it is
         * null, only the id shows.
         */
        private String textField;
        private StatusBean status;
        /**
         * Label placed directly before pay; when it is null, pay shows alone.
         */
        private String payText;
        private String pay;
        /**
         * A separate int from products.size(); MyOrderListAdapter sizes its rows from the list,
         * not from this value.
         */
        private int productCount;
        /**
         * When this is null, MyOrderListAdapter shows zero rows.
         */
        private List<ProductsBean> products;
        private ShopBean shop;
        private String subDate;

        public long getId() {
            return id;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getBusiness() {
            return business;
        }

        public List<com.ch999.order.Model.Bean.ButtonsBean> getButtons() {
            return buttons;
        }

        public String getUrl() {
            return url;
        }

        public String getTextField() {
            return textField;
        }

        public StatusBean getStatus() {
            return status;
        }

        public String getPayText() {
            return payText;
        }

        public String getPay() {
            return pay;
        }

        public int getProductCount() {
            return productCount;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public ShopBean getShop() {
            return shop;
        }

        public String getSubDate() {
            return subDate;
        }

        /**
         * OrderAllListItemAdapter shows only text, and a null StatusBean gives an empty label
         * there.
         */
        public static class StatusBean {
            private String image;
            private String fontColor;
            private String text;

            public String getImage() {
                return image;
            }

            public String getFontColor() {
                return fontColor;
            }

            public String getText() {
                return text;
            }
        }

        public static class ProductsBean {
            private String image;
            private String name;
            private String spec;
            /**
             * A string that MyOrderListAdapter joins with " ×" and the count, so it is shown
             * exactly as given.
             */
            private String price;
            private int count;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getSpec() {
                return spec;
            }

            public String getPrice() {
                return price;
            }

            public int getCount() {
                return count;
            }
        }

        /**
         * This ShopBean holds only name and link, unlike NewOrderData's AddressBean.ShopBean,
         * which has consignee, phone and area.
         */
        public static class ShopBean {
            private String name;
            private String link;

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
