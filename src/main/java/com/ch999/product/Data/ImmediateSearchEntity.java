/*
 * Pairs a suggested keyword with a product id, both as read-only strings.
 */
package com.ch999.product.Data;

/** A keyword suggestion while typing, with the product it points at. */
public class ImmediateSearchEntity {
    private String name;
    private String productId;

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }
}
