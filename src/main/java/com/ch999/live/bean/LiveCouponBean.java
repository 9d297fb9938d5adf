/*
 * Plain holder of one coupon's display data: its image, price and limit texts, title, rule period,
 * client status and rule code, each read and written through a getter and setter.
 */
package com.ch999.live.bean;

/**
 * A coupon offered in the room; clientStatus 0 can be claimed, 1 is claimed, others are gone.
 */
public class LiveCouponBean {
    private String bacImg;
    /**
     * Price and limitPrice are strings, so they keep the text received rather than being numbers.
     */
    private String price;
    private String limitPrice;
    private String limitStr1;
    private String title;
    /**
     * The rule period's start and end are kept as the strings received; nothing here parses or
     * compares them.
     */
    private String ruleStartTime;
    private String ruleEndTime;
    /**
     * An int, so a coupon whose data never sets it reads as 0.
     */
    private int clientStatus;
    private String ruleCode;

    public String getBacImg() {
        return bacImg;
    }

    public void setBacImg(String bacImg) {
        this.bacImg = bacImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getLimitStr1() {
        return limitStr1;
    }

    public void setLimitStr1(String limitStr1) {
        this.limitStr1 = limitStr1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRuleStartTime() {
        return ruleStartTime;
    }

    public void setRuleStartTime(String ruleStartTime) {
        this.ruleStartTime = ruleStartTime;
    }

    public String getRuleEndTime() {
        return ruleEndTime;
    }

    public void setRuleEndTime(String ruleEndTime) {
        this.ruleEndTime = ruleEndTime;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }
}
