/*
 * A Realm model of two strings. Realm needs the no-argument constructor, and the one-argument
 * constructor leaves searchTime null until setSearchTime is called.
 */
package com.ch999.product.Data;

import io.realm.RealmObject;

/** A search keyword kept on the device; searchTime (ms as text) orders the history. */
public class ProductSearchHistoryEntity extends RealmObject {
    private String searchKey;
    /**
     * Because this is stored as text, a sort on it compares characters: "999" sorts after "1000".
     * That matches numeric order only while all values have the same number of digits.
     */
    private String searchTime;

    public ProductSearchHistoryEntity() {
    }

    public ProductSearchHistoryEntity(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }
}
