/*
 * Holds string helpers; the one here takes a random UUID and drops its hyphens, which leaves 32
 * hex digits.
 */
package com.ch999.chatjiuji.pickerimage.utils;

import java.util.UUID;

/**
 * String helpers of the image picker.
 */
public class StringUtil {
    /** A random 32 character name. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
