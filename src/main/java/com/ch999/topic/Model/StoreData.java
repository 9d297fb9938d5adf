package com.ch999.topic.Model;

import java.io.Serializable;

/**
 * A store as the older pages handed it on; the code only casts to it.
 */
public class StoreData implements Serializable {
}
