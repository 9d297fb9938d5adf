/*
 * Read-only record of one reward entry; date and prices are Strings, so they are shown as received
 * and never parsed or summed here.
 */
package com.ch999.order.Model.Bean;

/** One tip a staff member received. */
public class RewardData {
    private String userName;
    private String date;
    private String prices;
    private String headImg;

    public String getUserName() {
        return userName;
    }

    public String getDate() {
        return date;
    }

    public String getPrices() {
        return prices;
    }

    public String getHeadImg() {
        return headImg;
    }
}
