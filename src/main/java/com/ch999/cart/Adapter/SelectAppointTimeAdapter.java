/*
 * Feeds appointment-time beans to a wheel picker by label. getItem maps an index to that bean's
 * label and returns an empty string outside the list. indexOf goes the other way, returning the
 * first bean whose label equals the given string, or -1 when none matches. maxSize is accepted but
 * not stored.
 */
package com.ch999.cart.Adapter;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.ch999.cart.Model.StockStateTimeData;

import java.util.ArrayList;

/**
 *   预约时间
 */
public class SelectAppointTimeAdapter extends ArrayWheelAdapter<StockStateTimeData.AppointToShopTimeBean> {


    private final ArrayList<StockStateTimeData.AppointToShopTimeBean> mItems;

    public SelectAppointTimeAdapter(ArrayList<StockStateTimeData.AppointToShopTimeBean> stringList, int maxSize) {
        super(stringList);
        mItems = stringList;
    }

    @Override
    public Object getItem(int i) {
        if (i >= 0 && i < mItems.size()) {
            return mItems.get(i).getLabel();
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        // The argument must be a String, otherwise the cast throws. A bean with a null label would
        // throw on equals.
        String label = (String) o;
        int i;
        int size = mItems.size();
        for (i = 0; i < size; ++i) {
            if(mItems.get(i).getLabel().equals(label)){
                return i;
            }
        }
        return -1;
    }
}
