/*
 * A callback pair for coupon loading: a result to draw, or a message to show on failure.
 */
package com.ch999.jiujibase.preseter;

import com.ch999.jiujibase.model.CouponBean;

/** What the coupon presenter reports to its screen. */
public class CouponsContract {
    public interface CouponsView {
        void showCouponsView(CouponBean bean);

        void onLoadFail(String msg);
    }
}
