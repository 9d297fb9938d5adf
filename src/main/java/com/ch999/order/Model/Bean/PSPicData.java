/*
 * Holds a list of strings and one ctime string, both read-only; unlike OrderData, it is not
 * Serializable.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** The delivery photos of an order. */
public class PSPicData {
    private List<String> data;
    private String ctime;

    public List<String> getData() {
        return data;
    }

    public String getCtime() {
        return ctime;
    }
}
