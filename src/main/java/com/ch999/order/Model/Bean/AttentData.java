/*
 * Holds token, subscribeDate and openID as strings with getters only, so a field-based parser has
 * to fill them.
 */
package com.ch999.order.Model.Bean;

/** Whether the user follows the official account, with the claim token. */
public class AttentData {
    private String token;
    private String subscribeDate;
    private String openID;

    public String getToken() {
        return token;
    }

    public String getSubscribeDate() {
        return subscribeDate;
    }

    public String getOpenID() {
        return openID;
    }
}
