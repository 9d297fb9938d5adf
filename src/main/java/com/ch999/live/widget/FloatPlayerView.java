/*
 * Plays a live FLV stream in a draggable floating window tied to LivePlayerActivity.
 * showFloatPlayer builds the window once under TAG, or reuses the existing one and only swaps its
 * URL. Playback begins in startPlay, either called directly or 500 ms after startPlayDelay through
 * the Handler message. Two flags gate the pause, resume and destroy paths: isStart records that
 * the stream reached the player, and isPlaying records that it is running. Those paths are driven
 * by the window's show listener and the view's click and close handlers.
 */
package com.ch999.live.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.ch999.jiujibase.util.floatUtil.FloatActivity;
import com.ch999.jiujibase.util.floatUtil.FloatWindow;
import com.ch999.jiujibase.util.floatUtil.IFloatWindow;
import com.ch999.jiujibase.util.floatUtil.PermissionListener;
import com.ch999.jiujibase.util.floatUtil.Util;
import com.ch999.live.R;
import com.ch999.live.view.LivePlayerActivity;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FloatPlayerView extends FrameLayout implements ITXLivePlayListener, Handler.Callback {

    public static final String TAG = "FloatPlayerView";
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer;
    /**
     * True only between a start or resume and the next onPause; it keeps onPause from pausing
     * twice and onResume from resuming a running stream.
     */
    private boolean isPlaying;
    private LivePlayerActivity mActivity;
    private View mRootView;
    private TXCloudVideoView mVideoView;
    private Handler mHandler;
    private final int MSG_START_PLAY = 1;
    private String mUrl;
    /**
     * Set once startPlay reaches the player, and cleared on denied permission or onDestroy, so
     * onResume never resumes a stream that was never started or has been stopped.
     */
    private boolean isStart;
    private final int PLAY_DELAY_TIME = 500;

    public boolean isPlaying() {
        return isPlaying;
    }

    public FloatPlayerView(LivePlayerActivity context) {
        super(context);
        init(context);
    }

    public FloatPlayerView(LivePlayerActivity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayerView(LivePlayerActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    private void init(LivePlayerActivity activity) {
        mActivity = activity;
        mVideoView = new TXCloudVideoView(activity);
        mHandler = new Handler(this);
        Logs.Error(TAG, "init");
        LayoutParams layoutParams;
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mRootView = LayoutInflater.from(activity).inflate(R.layout.float_video_player, this, false);
        mVideoView = mRootView.findViewById(R.id.video_view);
        // Tapping the window reopens LivePlayerActivity, reusing it if it is already on top, then
        // pauses and hides the floating copy.
        setOnClickListener((v) -> {
            // 点击返回
            Intent intent = new Intent(activity, LivePlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            onPause();
        });
        mRootView.findViewById(R.id.btn_close).setOnClickListener((click) -> onPause());
        addView(mRootView, layoutParams);
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(activity);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(0);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(this);
    }

    /**
     * Keeps the content invisible until PLAY_EVT_PLAY_BEGIN reaches onPlayEvent and queues
     * startPlay 500 ms later; an onPause before then cancels the queued start.
     */
    public void startPlayDelay(TXLivePlayer livePlayer) {
        Logs.Error(TAG, "startPlayDelay");
        mRootView.setVisibility(INVISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_START_PLAY, PLAY_DELAY_TIME);
    }

    private void removeStartMsg() {
        mHandler.removeMessages(MSG_START_PLAY);
    }

    public void startPlay() {
        if (Tools.isEmpty(mUrl)) {
            return;
        }
        // Without overlay permission it asks through FloatActivity and returns; success re-enters
        // startPlay, and failure clears isStart so onResume stays inert.
        if (!Util.hasPermission(mActivity)) {
            FloatActivity.request(mActivity, new PermissionListener() {
                @Override
                public void onSuccess() {
                    startPlay();
                }

                @Override
                public void onFail() {
                    isStart = false;
                }
            });
            return;
        }
        Logs.Error(TAG, "startPlay");
        isPlaying = true;
        isStart = true;
        FloatWindow.get(TAG).show();
        mLivePlayer.startPlay(this.mUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        // Posted to the view's queue so it runs after the current show call returns; it restores
        // the same position values the builder used.
        mRootView.post(() -> {
            FloatWindow.get(TAG).updateX(0, 0.711f);
            FloatWindow.get(TAG).updateY(1, 0.5f);
        });

    }

    public void onPause() {
        // Cancels a queued delayed start first, even when nothing is playing, so pausing during
        // the 500 ms delay also stops the start.
        removeStartMsg();
        Logs.Error(TAG, "onPause");
        if (!this.isPlaying) {
            return;
        }
        this.isPlaying = false;
        removeStartMsg();
        mLivePlayer.pause();
        mVideoView.onPause();
        if (FloatWindow.get(TAG) != null) {
            FloatWindow.get(TAG).hide();
        }
    }

    public void onResume() {
        Logs.Error(TAG, "onResume");
        // Resumes only a stream that startPlay began and onPause stopped, and only while overlay
        // permission still holds; it does not show the window itself.
        if (!isPlaying && isStart && Util.hasPermission(mActivity)) {
            isPlaying = true;
            mLivePlayer.resume();
            mVideoView.onResume();
        }
    }

    public void onDestroy() {
        // onPause runs first, so the window is hidden and pending starts are dropped before the
        // player is stopped and the window is destroyed under TAG.
        onPause();
        mLivePlayer.stopPlay(true);
        mVideoView.onDestroy();
        isStart = false;
        Logs.Error(TAG, "onDestroy");
        FloatWindow.destroy(TAG);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            // Reveals the content that startPlayDelay hid once the first playback begins.
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                mRootView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    public static IFloatWindow showFloatPlayer(LivePlayerActivity activity, String url) {
        // When a window already exists under TAG, only its URL is replaced and the playback state
        // is left as it is.
        if (FloatWindow.get(TAG) != null) {
            IFloatWindow floatWindow = FloatWindow.get(TAG);
            if (floatWindow != null) {
                FloatPlayerView playerView = (FloatPlayerView) floatWindow.getView();
                playerView.setUrl(url);
            }
            return floatWindow;
        }
        final FloatPlayerView floatPlayerView = new FloatPlayerView(activity);
        floatPlayerView.setUrl(url);
        Class<?> clazz = null;
        try {
            // Looked up by name; if the class is absent, the error is printed and null goes into
            // the filter list.
            clazz = Class.forName("ch999.app.UI.View.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        FloatWindow
                .with(activity.getApplicationContext())
                .setTag(TAG)
                .setView(floatPlayerView)
                .setWidth(0, 0.275f)
                .setHeight(0, 0.4861f)
                .setX(0, 0.711f)
                .setY(1, 0.5f)
                .setMoveType(2)
                .setFilter(false, LivePlayerActivity.class, FloatActivity.class, clazz)
                .setMoveStyle(500, new BounceInterpolator())
                .setShowEventListener((show) -> {
                    Logs.Error(TAG, "ShowEventListener:" + show);
                    // Hiding the window pauses playback, and showing it resumes playback under the
                    // onResume conditions.
                    if (!show) {
                        floatPlayerView.onPause();
                    } else {
                        floatPlayerView.onResume();
                    }
                }).build();
        return FloatWindow.get(TAG);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_PLAY:
                startPlay();
                break;
        }
        return false;
    }
}
