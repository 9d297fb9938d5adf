/*
 * Forwards each checked-radio change in the delivery-way dialog to the activity, which switches
 * the delivery mode and dismisses that dialog.
 */
package com.ch999.cart.View;

import android.widget.RadioGroup;

class DeliveryWayCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ProductOnSaleNotifyActivity activity;

    DeliveryWayCheckListener(ProductOnSaleNotifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        activity.changeDistribution(id);
    }
}
