/*
 * A plain mutable holder that DefinedMyVideoView writes as playback changes (prepared, stopped,
 * completed); its play button reads isVideoPlaying, which starts false, to choose between start
 * and stop.
 */
package com.ch999.myimagegallery.definedVideo;

/**
 * Playback state of the gallery video: position and length in milliseconds, and whether it plays.
 */
public class DefinedVideoData {

    private int cruntTime;
    private int totalTime;
    private boolean videoPlaying;

    public void setCruntTime(int cruntTime) {
        this.cruntTime = cruntTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }
}
