/*
 * Carries the two fields that Gson fills from the bargain check. A missing key leaves status false
 * and link null.
 */
package com.ch999.home.Model.bean;

/**
 * Answer of the bargain check (Gson): status true means the bargain can start at the floor's
 * link; otherwise link, when given, is where the user's running bargain is.
 */
public class BargainResultBean {
    private boolean status;
    private String link;

    public boolean isStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }
}
