/*
 * Holds a list of records and a separate int total, which defaults to 0 when the data leaves it
 * out.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** A page of the user's invoice applications. */
public class InvoiceHistory {
    private List<InvoiceData> records;
    private int total;

    public List<InvoiceData> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
