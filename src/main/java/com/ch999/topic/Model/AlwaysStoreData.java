/*
 * Adds a bought-product count and a display string to the inherited store record.
 */
package com.ch999.topic.Model;

/**
 * A store that the user bought at: the store record of the store list, with the number of
 * products bought there (the list asked with showCount=1).
 */
public class AlwaysStoreData extends StoreData2 {
    private int productCount;
    /**
     * Transient, so Java serialization drops it and a deserialized copy holds null here.
     */
    private transient String serviceStr;

    public int getProductCount() {
        return productCount;
    }

    public void setServiceStr(String serviceStr) {
        this.serviceStr = serviceStr;
    }
}
