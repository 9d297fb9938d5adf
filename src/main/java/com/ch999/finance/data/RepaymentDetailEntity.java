/*
 * Read-only monthly repayment record; the amounts and due date are strings shown as received, with
 * nothing computed from them.
 */
package com.ch999.finance.data;

/**
 * One month's repayment record: what was due, what is repaid, and the due date.
 */
public class RepaymentDetailEntity {
    private String amount;
    private String repaidAmount;
    private String dueDate;

    public String getAmount() {
        return amount;
    }

    public String getRepaidAmount() {
        return repaidAmount;
    }

    public String getDueDate() {
        return dueDate;
    }
}
