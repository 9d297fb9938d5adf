/*
 * Holds a company's invoice name, tax number, address, phone, bank account and bank as read-only
 * strings; InvoiceCompanyInfoAdapter shows invoicename and matches the keyword against it.
 */
package com.ch999.order.Model.Bean;

/** A company found by its name, with its tax details. */
public class InvoiceCompanyInfoData {
    private String invoicename;
    private String taxnum;
    private String address;
    private String unitphone;
    private String banknum;
    private String bank;

    public String getInvoicename() {
        return invoicename;
    }

    public String getTaxnum() {
        return taxnum;
    }

    public String getAddress() {
        return address;
    }

    public String getUnitphone() {
        return unitphone;
    }

    public String getBanknum() {
        return banknum;
    }

    public String getBank() {
        return bank;
    }
}
