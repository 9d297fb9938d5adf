package com.ch999.commonModel;

import java.io.Serializable;

/**
 * Order data handed to the checkout by a web page; only carried through as an intent extra here.
 */
public class PayOrderDataJS implements Serializable {
}
