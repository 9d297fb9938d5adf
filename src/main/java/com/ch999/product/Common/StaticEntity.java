/*
 * Holds a single shared double constant, NO_PRICE.
 */
package com.ch999.product.Common;

public class StaticEntity {

    public static final double NO_PRICE = 1234567;
}
