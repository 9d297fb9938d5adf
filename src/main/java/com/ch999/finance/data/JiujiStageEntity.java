/*
 * Read-only holder for the account's home data. Every value, amounts and date included, is a
 * string shown as received; StageHomeActivity only adds labels and ¥ in front.
 */
package com.ch999.finance.data;

/**
 * The instalment account's home data: its limits, what is due this month and the bound mobile.
 */
public class JiujiStageEntity {
    private String totalAmount;
    private String usableAmount;
    private String monthWaitPay;
    private String repaymentDate;
    private String mobile;

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public String getMonthWaitPay() {
        return monthWaitPay;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public String getMobile() {
        return mobile;
    }
}
