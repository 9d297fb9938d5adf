/*
 * Describes one product for the demo slideshow: name, color, area price, pictures, broadcastSpeed,
 * waitTime, a link and a list of titled promotion entries. Every field is read-only here, and the
 * class computes and checks nothing.
 */
package com.ch999.product.Data;

import java.util.List;

/** The demo-machine slideshow's product. */
public class GoodsInfoApp {
    private String name;
    private String color;
    private String areaPrice;
    private List<String> pictures;
    private String broadcastSpeed;
    /**
     * Reads 0 when never set. This class gives it no unit and does nothing with it.
     */
    private int waitTime;
    private String link;
    private List<PromotionsBean> promotions;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getAreaPrice() {
        return areaPrice;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getBroadcastSpeed() {
        return broadcastSpeed;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public String getLink() {
        return link;
    }

    public List<PromotionsBean> getPromotions() {
        return promotions;
    }

    /**
     * Each promotion is only a title and a description string.
     */
    public static class PromotionsBean {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
