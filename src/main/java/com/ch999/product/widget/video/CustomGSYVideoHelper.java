/*
 * The helper owns one player view and moves it between containers. addVideoPlayer registers the
 * views of a list position under a key, setPlayPositionAndTag chooses the slot, and startPlay puts
 * the player there and starts it. releaseVideoPlayer and playEnd take it out and restore the
 * cover; showSmallVideo and smallVideoToNormal move it to the activity's content view and back.
 * playPosition, playTAG and small are the state these calls share, so a position must be chosen
 * before startPlay.
 */
package com.ch999.product.widget.video;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video at a time in the container registered for a list position and tag: the cover
 * and play button hide while it plays; the player can move to a small floating window and back.
 */
public class CustomGSYVideoHelper {
    /**
     * Marker set as the player's tag while it floats; CustomGSYVideoPlayer.hideSmallVideo compares
     * against this same object to know it may remove itself.
     */
    static final Object SMALL_TAG = new Object();

    public interface VideoHelperCallBack {
        void onPlay();

        void onEnd();
    }

    /** The play options; only the url and the callbacks change what the helper does here. */
    public static class GSYVideoHelperBuilder {
        private String url;
        private GSYSampleCallBack videoAllCallBack;
        private boolean hideActionBar, hideStatusBar, needLockFull, cacheWithPlay, autoFullWithSize, showFullAnimation, lockLand;

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            this.hideActionBar = hideActionBar;
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            this.needLockFull = needLockFull;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.cacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setAutoFullWithSize(boolean autoFullWithSize) {
            this.autoFullWithSize = autoFullWithSize;
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            this.showFullAnimation = showFullAnimation;
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            this.lockLand = lockLand;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
            this.videoAllCallBack = videoAllCallBack;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /** Where a position and tag show their video. */
    private static class Slot {
        ImageView cover;
        FrameLayout container;
        ImageView playBtn;
    }

    private final Activity activity;
    private final CustomGSYVideoPlayer player;
    private final VideoHelperCallBack callBack;
    /**
     * Keyed by the tag followed by the position, so tag "list" at position 3 becomes "list3";
     * registering the same pair again replaces the older views.
     */
    private final Map<String, Slot> slots = new HashMap<>();
    private GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();
    /**
     * -1 means no video is chosen; releaseVideoPlayer sets position and tag back.
     */
    private int playPosition = -1;
    private String playTAG = "";
    private boolean small;

    public CustomGSYVideoHelper(Activity activity, CustomGSYVideoPlayer player, VideoHelperCallBack callBack) {
        this.activity = activity;
        this.player = player;
        this.callBack = callBack;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public void addVideoPlayer(int position, ImageView cover, String tag, FrameLayout container, ImageView playBtn) {
        Slot slot = new Slot();
        slot.cover = cover;
        slot.container = container;
        slot.playBtn = playBtn;
        slots.put(tag + position, slot);
        // Runs as list rows bind: the row of the playing video gets the player back, unless the
        // player floats in the small window.
        if (position == playPosition && tag.equals(playTAG) && player.isInPlayingState() && !small) {
            attach(slot);
        } else if (player.getParent() == container && !(position == playPosition && tag.equals(playTAG))) {
            detach();
            cover.setVisibility(View.VISIBLE);
            if (playBtn != null) playBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        // Looked up with the old position and tag, so the previous row's cover comes back before
        // the new choice replaces them.
        Slot previous = slots.get(playTAG + playPosition);
        if (previous != null) {
            previous.cover.setVisibility(View.VISIBLE);
            if (previous.playBtn != null) previous.playBtn.setVisibility(View.VISIBLE);
        }
        playPosition = position;
        playTAG = tag;
    }

    public void startPlay() {
        Slot slot = slots.get(playTAG + playPosition);
        // With no views registered for the chosen pair nothing plays and no callback runs.
        if (slot == null) return;
        attach(slot);
        player.play(builder.url);
        // After the player starts, the builder's callback hears onPrepared, then the host hears
        // onPlay.
        if (builder.videoAllCallBack != null) builder.videoAllCallBack.onPrepared(builder.url);
        callBack.onPlay();
    }

    private void attach(Slot slot) {
        // A view can have only one parent, so the player leaves any container, or the floating
        // window, before joining this one.
        detach();
        slot.container.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slot.cover.setVisibility(View.GONE);
        if (slot.playBtn != null) slot.playBtn.setVisibility(View.GONE);
    }

    private void detach() {
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        // Clearing the tag ends the small-window marker wherever the player goes next.
        player.setTag(null);
    }

    /** The video ended: the cover and play button come back. */
    public void playEnd() {
        releaseVideoPlayer();
        callBack.onEnd();
    }

    public void releaseVideoPlayer() {
        // The slot is found before playPosition and playTAG are reset below, or the cover of the
        // video that played could not be shown again.
        Slot slot = slots.get(playTAG + playPosition);
        detach();
        player.releaseVideo();
        small = false;
        if (slot != null) {
            slot.cover.setVisibility(View.VISIBLE);
            if (slot.playBtn != null) slot.playBtn.setVisibility(View.VISIBLE);
        }
        playPosition = -1;
        playTAG = "";
    }

    public boolean isSmall() {
        return small;
    }

    /** No full-screen mode on this host: the video stays in its place. */
    public boolean isFull() {
        return false;
    }

    /**
     * Does nothing, as isFull never reports full screen.
     */
    public void backFromFull() {
    }

    /** Moves the playing video to a floating window of the given size at the bottom right. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        detach();
        // Example: a Point of 320 by 180 gives a 320 x 180 pixel player pinned to the bottom end
        // of the activity's content view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        player.setTag(SMALL_TAG);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player, lp);
        small = true;
    }

    /** Back from the floating window to the video's place. */
    public void smallVideoToNormal() {
        Slot slot = slots.get(playTAG + playPosition);
        // small is cleared even when no slot is registered for the pair; then the player is left
        // where it is, yet the callback still hears onQuitSmallWidget.
        small = false;
        if (slot != null) attach(slot);
        if (builder.videoAllCallBack != null) builder.videoAllCallBack.onQuitSmallWidget(builder.url);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public CustomGSYVideoPlayer getGsyVideoPlayer() {
        return player;
    }
}
