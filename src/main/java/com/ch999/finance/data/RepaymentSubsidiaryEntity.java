/*
 * Read-only repayment item with a title, amount and time, all strings shown as received.
 */
package com.ch999.finance.data;

/**
 * One item of a month's repayments.
 */
public class RepaymentSubsidiaryEntity {
    private String title;
    private String amount;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
