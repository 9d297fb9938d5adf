/*
 * Collects the fields of an order submission as public mutable state that callers write directly.
 * Strings default to empty, while jiujiCorn, balance and actualFee default to "0", so an untouched
 * instance still has a value in every string field.
 */
package com.ch999.cart.Model;

import com.gardevex.mylib.Tools.Tools;

/** What the confirm-order screen submits; the fields are the submitOrder parameters. */
public class CommitOrderEntity {
    public String id;
    public String type;
    /** "1" pick up at a store, "4" delivery to an address. */
    public String distribution = "4";
    public String address = "";
    public String store = "";
    /** 1 online, 2 at the store. */
    public int pay = 1;
    public int splitOrder;
    public String appointArriveTime = "";
    public String appointToShopTime = "";
    public String appointToShopPhone = "";
    public String appointToShopName = "";
    public String backup = "";
    public String coupon = "";
    public int integral;
    public int integralUse;
    public String jiujiCorn = "0";
    public String balance = "0";
    public String verify = "";
    public String stockPosition = "";
    public String payPwd = "";
    public String ch999_id = "";
    public boolean selectFastSend;
    public String actualFee = "0";

    /**
     * Checks only appointToShopPhone through Tools.isMobile. No other field plays a part in the
     * result.
     */
    public boolean isPhoneNum() {
        return Tools.isMobile(appointToShopPhone);
    }
}
