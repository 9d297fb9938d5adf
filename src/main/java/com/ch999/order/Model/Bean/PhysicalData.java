/*
 * Read-only holder of bar-code and QR-code URLs, a name and an expiry; expireTime stays a String,
 * so its format passes through unparsed.
 */
package com.ch999.order.Model.Bean;

/** A physical gift card. */
public class PhysicalData {
    private String barCodeUrl;
    private String qrCodeUrl;
    private String name;
    private String expireTime;

    public String getBarCodeUrl() {
        return barCodeUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getName() {
        return name;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
