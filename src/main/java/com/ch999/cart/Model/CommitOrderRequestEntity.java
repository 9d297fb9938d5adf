/*
 * Holds the reply to a submitted order: the order with its pay info, an onlinePay flag, two detail
 * links, a tip and recommendations. The recommend field reuses OrderPayStateEntity.RecommendBean,
 * so a change to that class also changes what this reply can hold. All nested types are static and
 * Serializable, so the whole reply can pass through Java serialization in one piece.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CommitOrderRequestEntity implements Serializable {
    private OrderBean order;
    private boolean onlinePay;
    private String orderDetailUrl;
    private String orderDetailUrl2;
    private TipsBean tips;
    /**
     * Typed as the pay-state bean's RecommendBean, whose list is declared as an ArrayList rather
     * than a List, so code that builds one must supply an ArrayList.
     */
    private OrderPayStateEntity.RecommendBean recommend;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public void setOnlinePay(boolean onlinePay) {
        this.onlinePay = onlinePay;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public String getOrderDetailUrl2() {
        return orderDetailUrl2;
    }

    public void setOrderDetailUrl2(String orderDetailUrl2) {
        this.orderDetailUrl2 = orderDetailUrl2;
    }

    public TipsBean getTips() {
        return tips;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    public OrderPayStateEntity.RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(OrderPayStateEntity.RecommendBean recommend) {
        this.recommend = recommend;
    }

    /**
     * The returned order. Its type is an int while distribution and pay are strings, so pay cannot
     * be compared directly with the int pay of CommitOrderEntity without converting one side.
     */
    public static class OrderBean implements Serializable {
        private String id;
        private int type;
        /**
         * The total is kept as text and nothing here parses or checks it. A caller doing
         * arithmetic must convert it and handle null when the value was never set.
         */
        private String totalPrice;
        private String distribution;
        private String pay;
        private PayInfoBean payInfo;
    
        public String getId() {
            return id;
        }
    
        public void setId(String id) {
            this.id = id;
        }
    
        public int getType() {
            return type;
        }
    
        public void setType(int type) {
            this.type = type;
        }
    
        public String getTotalPrice() {
            return totalPrice;
        }
    
        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    
        public String getDistribution() {
            return distribution;
        }
    
        public void setDistribution(String distribution) {
            this.distribution = distribution;
        }
    
        public String getPay() {
            return pay;
        }
    
        public void setPay(String pay) {
            this.pay = pay;
        }
    
        public PayInfoBean getPayInfo() {
            return payInfo;
        }
    
        public void setPayInfo(PayInfoBean payInfo) {
            this.payInfo = payInfo;
        }

        public static class PayInfoBean implements Serializable {
            private String text;
            private String price;
        
            public String getText() {
                return text;
            }
        
            public void setText(String text) {
                this.text = text;
            }
        
            public String getPrice() {
                return price;
            }
        
            public void setPrice(String price) {
                this.price = price;
            }
        }
    }

    /**
     * A tip text plus needTimePlay and totalSecond, with the seconds kept as a string. Nothing
     * here ties totalSecond to the flag, so it may be set or null whatever the flag says.
     */
    public static class TipsBean implements Serializable {
        private String text;
        private boolean needTimePlay;
        private String totalSecond;
    
        public String getText() {
            return text;
        }
    
        public void setText(String text) {
            this.text = text;
        }
    
        public boolean isNeedTimePlay() {
            return needTimePlay;
        }
    
        public void setNeedTimePlay(boolean needTimePlay) {
            this.needTimePlay = needTimePlay;
        }
    
        public String getTotalSecond() {
            return totalSecond;
        }
    
        public void setTotalSecond(String totalSecond) {
            this.totalSecond = totalSecond;
        }
    }
}
