/*
 * Forwards radio-group selection changes to the appointment screen, passing the group's checked
 * button ID to changeDistribution, which switches the delivery mode.
 */
package com.ch999.cart;

import android.widget.RadioGroup;

class DistributionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ProductAppointmentActivity activity;
    DistributionCheckedListener(ProductAppointmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        activity.changeDistribution(id);
    }
}
