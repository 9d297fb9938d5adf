/*
 * Holds the room's viewer count as an int, 0 until it is set.
 */
package com.ch999.live.bean;

/**
 * The room's viewer count.
 */
public class LiveOnlineCount {
    private int onlineCount;

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }
}
