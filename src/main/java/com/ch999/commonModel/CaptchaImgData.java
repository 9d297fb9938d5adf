/*
 * Plain holder of one captcha response. Every field is read and written only through its accessor
 * pair, and stays null or 0 until set.
 */
package com.ch999.commonModel;

/**
 * Slide-captcha image data; its fields are read by the captcha dialog: the background with the
 * gap cut out, the piece that fills it (both base64 images), the piece's row and the server's
 * time stamp that the check sends back.
 */
public class CaptchaImgData {
    private String bigImage;
    private String smallImage;
    private int yHeight;
    /**
     * Stored and returned as an unparsed string.
     */
    private String timeEvent;

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public int getYHeight() {
        return yHeight;
    }

    public void setYHeight(int yHeight) {
        this.yHeight = yHeight;
    }

    public String getTimeEvent() {
        return timeEvent;
    }

    public void setTimeEvent(String timeEvent) {
        this.timeEvent = timeEvent;
    }
}
