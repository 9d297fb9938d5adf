/*
 * A black FrameLayout that only keeps state: play stores the url, marks it playing and hands the
 * view to GSYVideoManager.setCurrent; pause, resume and release change the flag, which the helper
 * reads through isInPlayingState.
 */
package com.ch999.product.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The detail page's video player view. Without a decoder (as on the JVM) it stands still: it
 * keeps the play state but shows no frames.
 */
public class CustomGSYVideoPlayer extends FrameLayout implements GSYVideoManager.Player {
    private String url;
    private boolean playing;

    public CustomGSYVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    void play(String url) {
        this.url = url;
        playing = true;
        GSYVideoManager.setCurrent(this);
    }

    public String getUrl() {
        return url;
    }

    public boolean isInPlayingState() {
        return playing;
    }

    /** Leaves the small floating window. */
    public void hideSmallVideo() {
        // Removes itself only while it carries the helper's small-window tag, so a player sitting
        // in a list row is left alone.
        if (getParent() instanceof FrameLayout && getTag() == CustomGSYVideoHelper.SMALL_TAG) {
            ((FrameLayout) getParent()).removeView(this);
        }
    }

    @Override
    public void pauseVideo() {
        playing = false;
    }

    @Override
    public void resumeVideo() {
        // Resuming counts as playing only while a url is held, so after releaseVideo clears it the
        // player stays stopped.
        playing = url != null;
    }

    @Override
    public void releaseVideo() {
        playing = false;
        url = null;
    }
}
