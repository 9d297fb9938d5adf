/*
 * Reads the user id and sign ticket through BaseInfo.getInstance(context).getInfo() on every call
 * and keeps no copy of its own.
 */
package com.ch999.cart.Model;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;

/** The logged-in user's id and sign ticket, as the older app endpoints take them. */
public class DependData {
    public static String getUserId(Context context) {
        return BaseInfo.getInstance(context).getInfo().getUserId();
    }

    public static String getSignTicket(Context context) {
        return BaseInfo.getInstance(context).getInfo().getSignTicket();
    }
}
