/*
 * Holds a ppid, two prices, image and description text, all as strings, plus the isSetSpecial
 * flag. The prices are not parsed here, so comparing areaPrice with specialPrice needs a
 * conversion first.
 */
package com.ch999.product.Data;

/** The special (member or area) price of a ppid. */
public class SpaciaPriceEntity {
    private String ppid;
    private String areaPrice;
    private String specialPrice;
    private boolean isSetSpecial;
    private String listImg;
    private String img;
    private String description;

    public String getPpid() {
        return ppid;
    }

    public String getAreaPrice() {
        return areaPrice;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public boolean isIsSetSpecial() {
        return isSetSpecial;
    }

    public String getListImg() {
        return listImg;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }
}
