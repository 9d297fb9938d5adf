/*
 * A plain store record, Serializable so it can be passed between screens in an Intent. id, name,
 * phone, address and openTime have setters. kind1, distance and code have only getters, so they
 * are filled when the object is deserialized.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;

/** A store: where a pick-up order or a reservation goes. kind1 3 is a franchise store. */
public class StoreBean implements Serializable {
    /**
     * A primitive, so it reads 0 when never set.
     */
    private int id;
    private String name;
    private String phone;
    private String address;
    private String openTime;
    /**
     * Also 0 when the data leaves it out, which isn't the franchise value.
     */
    private int kind1;
    private String distance;
    private String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getKind1() {
        return kind1;
    }

    /** The distance from the user, as the server words it ("1.2km"); empty without a position. */
    public String getDistance() {
        return distance;
    }

    public String getCode() {
        return code;
    }
}
