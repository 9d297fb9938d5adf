/*
 * Video playback state is split between the VideoView and a DefinedVideoData that this class keeps
 * in step. startVideo and stopVideo always update the playing flag, the button image and the cover
 * together, and the play button reads only that flag to decide which of the two to call.
 * inintVideoData must run before any method that touches a view or the Activity, because it
 * inflates the layout and stores the Activity. setScreenHeight must run before setOrientation,
 * because setOrientation swaps the portrait size stored there.
 */
package com.ch999.myimagegallery.definedVideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ch999.myimagegallery.R;
import com.ch999.myimagegallery.utils.MIGAsynImageUtil;

/**
 * The video page of the gallery: a VideoView under a cover image, with a play/pause button, a
 * full-screen switch and a close button. Build it with inintVideoData(...).setVideoPath(...)
 * .loadeVideo().setMaskImage(...) and add getVideoViewLayout() to the page.
 */
public class DefinedMyVideoView {

    private Context mContext;
    /**
     * Only setOrientation reads this: it switches this Activity's requested orientation.
     */
    private Activity mActivity;
    private View mLayout;
    private VideoView mVideoView;
    private ImageView mMaskImage;
    private ImageView mPlayImage;
    private ImageView mQieHuanImage;
    private String mVideoPath;
    /**
     * Created with the object, so getVideoData returns the same instance before and after
     * inintVideoData; callers share it rather than a copy.
     */
    private DefinedVideoData mVideoData = new DefinedVideoData();
    private onClickListener mListener;
    /**
     * Both stay 0 until setScreenHeight runs, so an earlier setOrientation would resize the layout
     * to 0 by 0.
     */
    private int mScreenHeight, mScreenWidth;
    /**
     * Defaults to true, so stopVideo shows the play button unless setMaskStopImageShow(false) was
     * called.
     */
    private boolean mMaskStopImageShow = true;

    /**
     * The only outward callback: the close button calls it, and a click does nothing while no
     * listener is set.
     */
    public interface onClickListener {
        void closeView();
    }

    public DefinedMyVideoView(Context context) {
        mContext = context;
    }

    public DefinedMyVideoView inintVideoData(Activity activity) {
        mActivity = activity;
        // Inflated with no parent, so the layout has no LayoutParams until it is added to one;
        // resize creates them in that case.
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_defined_video, null);
        mVideoView = mLayout.findViewById(R.id.video_view);
        mMaskImage = mLayout.findViewById(R.id.iv_mask);
        mPlayImage = mLayout.findViewById(R.id.iv_play);
        mQieHuanImage = mLayout.findViewById(R.id.iv_qiehuan);
        // The toggle goes by mVideoData's flag, not by mVideoView.isPlaying(), so any playback
        // started outside startVideo leaves the button out of step.
        mPlayImage.setOnClickListener(v -> {
            if (mVideoData.isVideoPlaying()) {
                stopVideo();
            } else {
                startVideo();
            }
        });
        mQieHuanImage.setOnClickListener(v -> setOrientation());
        mLayout.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.closeView();
            }
        });
        // The duration is known only once the media is prepared; getTotalTime asks the VideoView
        // directly instead of reading this stored value.
        mVideoView.setOnPreparedListener(mp -> mVideoData.setTotalTime(mp.getDuration()));
        // stopVideo first records the end position, then the stored position is overwritten with 0
        // and the cover image returns.
        mVideoView.setOnCompletionListener(mp -> {
            stopVideo();
            mVideoData.setCruntTime(0);
            setMastShow(true);
        });
        return this;
    }

    public DefinedMyVideoView setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        return this;
    }

    public DefinedMyVideoView loadeVideo() {
        // Hands over whatever setVideoPath stored, so setVideoPath must come first.
        mVideoView.setVideoPath(mVideoPath);
        return this;
    }

    public DefinedMyVideoView setMaskImage(String url) {
        // Loads through MIGAsynImageUtil, which needs its init to have run.
        MIGAsynImageUtil.display(url, mMaskImage);
        return this;
    }

    public View getQieHuanView() {
        return mQieHuanImage;
    }

    /**
     * startVideo hides the cover and completion shows it again; stopVideo leaves it as it is, so a
     * paused video keeps its frame visible.
     */
    public void setMastShow(boolean show) {
        mMaskImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(onClickListener listener) {
        mListener = listener;
    }

    /**
     * The page size in portrait; the video fills it, and fills it turned when full screen.
     */
    public void setScreenHeight(int height, int width) {
        mScreenHeight = height;
        mScreenWidth = width;
        // For example, setScreenHeight(1920, 1080) stores both values and sizes the layout 1080
        // wide by 1920 high.
        resize(width, height);
    }

    private void resize(int width, int height) {
        // Existing params are reused so that a parent-specific params type set when the view was
        // added is kept; only their size changes.
        ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        mLayout.setLayoutParams(lp);
    }

    /**
     * Whether the play button stays on the cover while the video is stopped.
     */
    public void setMaskStopImageShow(boolean show) {
        mMaskStopImageShow = show;
        // While the video plays, startVideo keeps the button visible, so a new setting takes
        // effect at the next stop.
        if (!mVideoData.isVideoPlaying()) {
            mPlayImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows the pause image on the button, false the play image.
     */
    public void setChangeStopPlayImage(boolean playing) {
        mPlayImage.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public View getVideoControl() {
        return mPlayImage;
    }

    public void startVideo() {
        mVideoView.start();
        mVideoData.setVideoPlaying(true);
        setMastShow(false);
        setChangeStopPlayImage(true);
        // Always shown during play, whatever mMaskStopImageShow says, so the user can pause.
        mPlayImage.setVisibility(View.VISIBLE);
    }

    public void stopVideo() {
        // Pausing happens only if the player is running, but the state below is updated either
        // way, so calling this on a stopped video just records the current position again.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoData.setCruntTime(getCruntTime());
        mVideoData.setVideoPlaying(false);
        setChangeStopPlayImage(false);
        mPlayImage.setVisibility(mMaskStopImageShow ? View.VISIBLE : View.GONE);
    }

    public View getVideoViewLayout() {
        return mLayout;
    }

    public DefinedVideoData getVideoData() {
        return mVideoData;
    }

    public int getCruntTime() {
        // Reads the player live rather than the value stored in mVideoData.
        return mVideoView.getCurrentPosition();
    }

    public int getTotalTime() {
        return mVideoView.getDuration();
    }

    public void setVideoCurrentTime(int time) {
        mVideoView.seekTo(time);
    }

    /**
     * Switches between full screen (landscape) and portrait.
     */
    public void setOrientation() {
        // Decides by the requested orientation, so any request other than landscape, including
        // unspecified, switches to landscape. With 1920 by 1080 stored, landscape resizes to 1920
        // wide by 1080 high and portrait back to 1080 by 1920.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            resize(mScreenWidth, mScreenHeight);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            resize(mScreenHeight, mScreenWidth);
        }
    }
}
