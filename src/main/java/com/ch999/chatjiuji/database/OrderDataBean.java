/*
 * Realm record of one order, kept for the order list and the order card and keyed by its numeric
 * id. The order's kind sits in a linked OrderNameBean, and price, time and status are stored as
 * display strings rather than numbers or dates.
 */
package com.ch999.chatjiuji.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One of the user's orders, as the order list and the order card show it.
 */
public class OrderDataBean extends RealmObject {
    /**
     * Unique order id; Realm keeps at most one stored record per value.
     */
    @PrimaryKey
    private long id;
    /**
     * Link to the Realm object that holds the order's type and name; it is null until set.
     */
    private OrderNameBean oderName;
    private String image;
    private String productName;
    private String price;
    private String time;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public OrderNameBean getOderName() {
        return oderName;
    }

    public void setOderName(OrderNameBean oderName) {
        this.oderName = oderName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
