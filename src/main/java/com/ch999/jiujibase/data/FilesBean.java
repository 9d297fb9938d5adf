/*
 * A read-only media entry of a review: getters only, no setters.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;

/**
 * A photo or (type 2) video of a review; duration in seconds.
 */
public class FilesBean implements Serializable {
    private String image;
    private String video;
    private int type;
    /**
     * A float, so fractional seconds such as 12.5 are kept.
     */
    private float duration;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public int getType() {
        return type;
    }

    public float getDuration() {
        return duration;
    }
}
