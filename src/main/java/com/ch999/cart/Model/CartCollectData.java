/*
 * Carries the outcome of a collect request: a collected flag, false unless set, and a msg string,
 * which stays null if the data has none.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartCollectData implements Serializable {
    private boolean collected;
    private String msg;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
