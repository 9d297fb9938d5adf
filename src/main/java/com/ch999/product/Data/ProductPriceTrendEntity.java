/*
 * Holds a chart title and a list of price points, each made of a time label kept as text and a
 * float price.
 */
package com.ch999.product.Data;

import java.util.List;

/** A product's price history for the trend chart. */
public class ProductPriceTrendEntity {
    private String title;
    private List<PriceTrendsBean> priceTrends;

    public String getTitle() {
        return title;
    }

    public List<PriceTrendsBean> getPriceTrends() {
        return priceTrends;
    }

    public static class PriceTrendsBean {
        private String time;
        private float price;

        public PriceTrendsBean() {
        }

        /**
         * Lets points be built in code, while the empty constructor leaves time null and price 0.
         * Price has no setter, so after construction only time can change.
         */
        public PriceTrendsBean(String time, float price) {
            this.time = time;
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public float getPrice() {
            return price;
        }
    }
}
