package com.ch999.payment.Model.bean;

/**
 * The order data that payMentViewAble.setdataUp receives. Nothing in the tree reads a member of it, so
 * it holds none.
 */
public class PayOrderData {
}
