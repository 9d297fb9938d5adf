// Stand-in for GSYVideoPlayer (not served here): the one video playing in the app; there is no decoder on the JVM, so a player only keeps its state.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    /** What the manager controls: the player that plays now. */
    public interface Player {
        void pauseVideo();

        void resumeVideo();

        void releaseVideo();
    }

    private static Player current;

    public static void setCurrent(Player player) {
        current = player;
    }

    public static void releaseAllVideos() {
        if (current != null) current.releaseVideo();
        current = null;
    }

    public static void onPause() {
        if (current != null) current.pauseVideo();
    }

    public static void onResume() {
        if (current != null) current.resumeVideo();
    }
}
