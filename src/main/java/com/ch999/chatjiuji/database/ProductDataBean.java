/*
 * Realm record of a product the user can send as a card, keyed by ppid; name, image and price are
 * only display strings.
 */
package com.ch999.chatjiuji.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product the user viewed, sent as a product card.
 */
public class ProductDataBean extends RealmObject {
    /**
     * Primary key: the same ppid that MyMessage.createMessage puts in a product card's number
     * extra.
     */
    @PrimaryKey
    private long ppid;
    private String name;
    private String image;
    private String price;

    public long getPpid() {
        return ppid;
    }

    public void setPpid(long ppid) {
        this.ppid = ppid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
