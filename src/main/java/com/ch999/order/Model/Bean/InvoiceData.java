/*
 * Holds an int id and four strings, keeping price, status and date as text, so nothing here
 * parses, sums or formats them.
 */
package com.ch999.order.Model.Bean;

/** One invoice application in the history. */
public class InvoiceData {
    private int id;
    private String title;
    private String price;
    private String status;
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
