/*
 * Holds three strings read through getters and never assigned here, so each getter returns null
 * unless the object was filled in another way.
 */
package com.ch999.product.Data;

/** The live stream banner of a product. */
public class ProductLiveAddress {
    private String address;
    private String writeIcon;
    private String description;

    public String getAddress() {
        return address;
    }

    public String getWriteIcon() {
        return writeIcon;
    }

    public String getDescription() {
        return description;
    }
}
