/*
 * Holds one application with an int id and eight strings. Beyond InvoiceData's fields it adds
 * taxNumber, subId, email and invoiceType. Like InvoiceData it keeps price and date as text, so no
 * parsing or formatting happens here.
 */
package com.ch999.order.Model.Bean;

/** An invoice application in full. */
public class InvoiceDetailBean {
    private int id;
    private String title;
    private String taxNumber;
    private String price;
    private String status;
    private String subId;
    private String date;
    private String email;
    private String invoiceType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getSubId() {
        return subId;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getInvoiceType() {
        return invoiceType;
    }
}
