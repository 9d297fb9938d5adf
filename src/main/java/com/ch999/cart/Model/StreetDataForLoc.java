/*
 * Carries a city id and name, a street id and name, an address and a formatted_addresses string as
 * one Serializable bean, with plain getters and setters and no checks between fields. Nothing
 * keeps the ids and names in step: setting cityId leaves cityName as it was, and the same holds
 * for the street pair.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class StreetDataForLoc implements Serializable {
    private int cityId;
    private String cityName;
    private String address;
    private String streetName;
    private int streetId;
    /**
     * The underscore name is kept in its accessors too, getFormatted_addresses and
     * setFormatted_addresses.
     */
    private String formatted_addresses;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public int getStreetId() {
        return streetId;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public String getFormatted_addresses() {
        return formatted_addresses;
    }

    public void setFormatted_addresses(String formatted_addresses) {
        this.formatted_addresses = formatted_addresses;
    }
}
