package com.ch999.jiujibase.config;

/**
 * Named BusEvent actions; the value differs from every literal action code used elsewhere.
 */
public class BusAction {
    /** A WeChat auth code has arrived (event content = the code). */
    public static final int LOGIN_WX = 10060;
}
