// Stand-in for Tencent's LiteAV live player (native renderer, not served here): the constants the app uses.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final String EVT_MSG = "EVT_MSG";
}
