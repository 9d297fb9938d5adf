/*
 * Read-only store record: a numeric id plus area name and company address strings, exposed through
 * getters only.
 */
package com.ch999.finance.data;

/**
 * A store of the instalment service, nearest first in the list that the server sends.
 */
public class NearShopData {
    private int id;
    private String area_name;
    private String company_address;

    public int getId() {
        return id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCompany_address() {
        return company_address;
    }
}
