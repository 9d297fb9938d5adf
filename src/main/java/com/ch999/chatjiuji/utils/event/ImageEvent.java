/*
 * Immutable bus event that carries which '+' panel entry was tapped; SimpleAppsGridView posts it
 * with flags 1 to 6.
 */
package com.ch999.chatjiuji.utils.event;

/**
 * A function of the chat's "+" panel that was tapped: 1 picture, 2 camera, 3 order, 4 viewed
 * product, 5 after-sales, 6 complaint.
 */
public class ImageEvent {
    private final int flag;

    public ImageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
