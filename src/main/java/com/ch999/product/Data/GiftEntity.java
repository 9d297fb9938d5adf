/*
 * Carries one red packet's amount, its limitPrice, the start and end strings, a rule code and a
 * note as a Serializable bean. price is the only field with a setter.
 */
package com.ch999.product.Data;

import java.io.Serializable;

/** The red packet bound to a search keyword. */
public class GiftEntity implements Serializable {
    /**
     * A double, so an amount like 0.1 is held as a binary approximation and should be rounded
     * before display.
     */
    private double price;
    private double limitPrice;
    private String start;
    private String end;
    private String rulecode;
    private String comment;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRulecode() {
        return rulecode;
    }

    public String getComment() {
        return comment;
    }
}
