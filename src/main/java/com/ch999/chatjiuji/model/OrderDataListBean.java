/*
 * JSON wrapper holding the user's orders of one type as a list of OrderDataBean records.
 */
package com.ch999.chatjiuji.model;

import com.ch999.chatjiuji.database.OrderDataBean;

import java.util.List;

/**
 * The user's orders of one type.
 */
public class OrderDataListBean {
    private List<OrderDataBean> list;

    public List<OrderDataBean> getList() {
        return list;
    }

    public void setList(List<OrderDataBean> list) {
        this.list = list;
    }
}
