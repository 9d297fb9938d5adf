/*
 * Pairs a basket id with a service id, both kept as strings. Neither is checked or parsed here,
 * and both stay null until their setters run.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartSetServiceData implements Serializable {
    private String basketId;
    private String serviceId;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
