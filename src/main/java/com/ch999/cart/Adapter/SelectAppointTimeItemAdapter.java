/*
 * Same label-based wheel adapter as SelectAppointTimeAdapter, but over the time items nested
 * inside one appointment bean. getItem returns the label at an index, or an empty string when the
 * index is out of range. indexOf returns the first position whose label equals the given string,
 * or -1.
 */
package com.ch999.cart.Adapter;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.ch999.cart.Model.StockStateTimeData;

import java.util.ArrayList;

public class SelectAppointTimeItemAdapter  extends ArrayWheelAdapter<StockStateTimeData.AppointToShopTimeBean.ItemBeanX> {


    private final ArrayList<StockStateTimeData.AppointToShopTimeBean.ItemBeanX> mItems;

    public SelectAppointTimeItemAdapter(ArrayList<StockStateTimeData.AppointToShopTimeBean.ItemBeanX> stringList, int maxSize) {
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
        // A non-String argument fails the cast, and a null label in the list throws on equals.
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
