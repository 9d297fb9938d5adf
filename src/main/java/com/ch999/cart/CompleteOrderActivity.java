package com.ch999.cart;

/** The order-complete page of the "CompleteOrder" route: the order-submitted page under that name. */
public class CompleteOrderActivity extends CommitOrderSuccessActivity {
}
