/*
 * Callback for a view that receives the result string of an appointment or consultation request.
 */
package com.ch999.product.Contract;

import com.ch999.baseres.BaseView;

public interface ProductAppointmentContract extends BaseView{

    // 预约/咨询
    void askSucc(String result);

}
