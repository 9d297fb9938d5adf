/*
 * Hashes a key with MD5 and writes the 16 digest bytes as 32 lowercase hex characters.
 */
package com.gardevex.baselib.http.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a cache key (a URL) into its MD5 hex string, usable as a disk entry name.
 */
public class HashUtil {

    public String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encodes the key with the platform default charset.
            digest.update(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns a negative byte into the range 0 to 255, so -1 becomes ff; a value
                // under 16, such as 10, gives a and is padded to 0a.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode, which can carry a minus sign.
            return String.valueOf(key.hashCode());
        }
    }
}
