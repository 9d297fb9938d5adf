/*
 * A mutable viewer page record, filled through setters, whose evaluateId ties the page back to its
 * review.
 */
package com.ch999.jiujibase.data;

/**
 * One page of the picture viewer: a review's photo or video.
 */
public class ImageUrlWrapper {
    private String evaluateId;
    private String imageUrl;
    private String video;
    /**
     * The fields mirror FilesBean's (image as imageUrl, video, type, duration), with evaluateId
     * added.
     */
    private int type;
    private float duration;

    public String getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
