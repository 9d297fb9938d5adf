// Stand-in for Tencent's LiteAV live player (native decoder and renderer, not served here): it keeps the
// stream url but plays nothing; a snapshot is a blank image of the view's size.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private TXLivePlayConfig config;
    private int renderMode;
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0, or -1 without a url. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) return -1;
        // No event ever reaches the listener, unlike the real player, which reports
        // PLAY_EVT_PLAY_BEGIN once playback starts.
        this.url = url;
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    /** A blank frame of the player view's size, or null with no view or stream. */
    public void snapshot(ITXSnapshotListener listener) {
        Bitmap frame = view == null || url == null ? null
                : Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSnapshot(frame));
    }
}
