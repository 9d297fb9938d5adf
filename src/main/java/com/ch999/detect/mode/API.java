/*
 * Two mutable global hosts; every reader sees whatever was assigned last.
 */
package com.ch999.detect.mode;

/**
 * Hosts of the phone detection and check pages, set by the application at start-up.
 */
public class API {
    public static String BASE_DETECT_URL = "";
    public static String BASE_CHECK_URL = "";
}
