/*
 * Read-only bill record. paidPeriods and periods are counts that StageHomeActivity shows as paid
 * over total, so 3 of 12 becomes 已还3/12期.
 */
package com.ch999.finance.data;

/**
 * An instalment bill: the order it pays, its amount and how many periods are repaid.
 */
public class WhiteBillEntity {
    private String orderId;
    private String productName;
    private String amount;
    private int paidPeriods;
    private int periods;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public int getPaidPeriods() {
        return paidPeriods;
    }

    public int getPeriods() {
        return periods;
    }
}
