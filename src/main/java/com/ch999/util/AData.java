/*
 * Plain holder for the staff user name, name and area read from an install QR code; it has no
 * logic beyond field access.
 */
package com.ch999.util;

/**
 * The staff data in an install QR code.
 */
public class AData {
    private String userName;
    private String name;
    private String area;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
