/*
 * Holds one place as four strings: a title, an address text, and latitude and longitude. Being
 * Serializable, the bean can be passed whole, for instance as an intent extra.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class AddrData implements Serializable {
    private String title;
    private String address;
    /**
     * The coordinates stay text here, unlike the doubles in AddressBean, so they must be parsed
     * before any numeric use. Each is null until set.
     */
    private String latitude;
    private String longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
