/*
 * Shows a full-screen pager of images inside an activity's view tree, with an index label, a close
 * button and a download button, and optionally a video as page 0. The constructor reads
 * ViewOptions, builds the views and the pager, then attaches the page listener; show() adds the
 * root view to the decor view and dismiss() removes it again or finishes the activity. When a
 * video path is set, the page listener stores the video's progress when the user leaves page 0,
 * restores it on return, and hides the controls while page 0 is showing. Both the download button
 * and the long-press sheet pass the current URL to a SaveImageClickListener.
 */
package com.ch999.myimagegallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.myimagegallery.definedVideo.DefinedMyVideoView;
import com.ch999.myimagegallery.definedVideo.DefinedVideoData;
import com.ch999.myimagegallery.utils.MIGAsynImageUtil;
import com.ch999.myimagegallery.utils.MyUtil;
import com.ch999.myimagegallery.view.ImageOriginPager;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("deprecation")
public class ImageGalleryView implements View.OnClickListener {


    /**
     * Settings for the whole gallery; besides construction, they are read again in show(), in
     * dismiss(), in the key handling and on long press.
     */
    private ViewOptions mViewOptions;
    private ImageOriginPager mViewPage;
    private TextView indexTv;
    private ImageView backIv;
    private GifImageView downImg;
    private RelativeLayout backRl, indexRl;
    private File mFile;
    private Bitmap mBitmap;
    private FileOutputStream mFileOutputStream;
    private List<String> imgs;
    private View rootView;
    /**
     * Set by show(); isShowing() also reports true while rootView has a parent.
     */
    private boolean isShowing = false;
    private String mFilePath;
    /**
     * True only when ViewOptions.videoPath is non-empty; then page 0 is the video page and the
     * index label does not count it.
     */
    private boolean mNeedPlayMovie = false;
    /**
     * Becomes true once Wi-Fi auto-play has been scheduled; when the user swipes back to page 0,
     * the video is restarted only if this is true.
     */
    boolean mIsPlaying = false;
    boolean mResum = false;
    /**
     * Playback position captured when leaving page 0 and written back into the video data on
     * return; mTotalTime is handled the same way.
     */
    private int mCruntTime = 0;
    private int mTotalTime = 0;
    DefinedMyVideoView mDefinedMyVideoView;
    DefinedVideoData mDefinedVideoData;
    /**
     * Page shown before the latest selection; set to the start index in setViewPage and updated by
     * the listener only in video mode.
     */
    private int mLastPageIndex = -1;
    /**
     * Null whenever no loop is running, which is what lets show() start a new loop after dismiss()
     * has cancelled the old one.
     */
    private Timer mLoopTimer;
    private SaveImageClickListener saveImageClickListener;

    public interface SaveImageClickListener {
        void saveImage(String url);
    }

    /**
     * The order matters: initData fills imgs and mNeedPlayMovie, which initView needs for the
     * index text and control visibility, and initListener needs the pager created by initView.
     */
    public ImageGalleryView(ViewOptions builder) {
        mViewOptions = builder;
        mFilePath = appSavePath();
        initData();
        initView(this.mViewOptions.context);
        initListener();
    }


    private void initData() {
        imgs = mViewOptions.imgs;
        if (!TextUtils.isEmpty(mViewOptions.videoPath)) {
            mNeedPlayMovie = true;
        } else {
            mNeedPlayMovie = false;
        }
    }

    private void initView(Context context) {
        int statusbar = 0;
        // Looks up the platform's status bar height by resource name; if the lookup fails,
        // statusbar stays 0 and no padding is added.
        int resourceId = mViewOptions.context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {
            statusbar = mViewOptions.context.getResources().getDimensionPixelSize(resourceId);
        }
        // With no decor view supplied, the context is cast to Activity and its window's decor view
        // is used, so a non-Activity context fails here.
        if (mViewOptions.decorView == null) {
            mViewOptions.decorView = (ViewGroup) ((Activity) context).getWindow()
                    .getDecorView();
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_preview,
                    mViewOptions.decorView, false);
            //增加状态栏的高度
            rootView.setPadding(0, statusbar, 0, 0);
            // Only the decor-view path gets top padding and back-key closing; a caller-supplied
            // container gets neither.
            setKeyBackCancelable(true);

        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_preview,
                    mViewOptions.decorView, false);
            setKeyBackCancelable(false);

        }
        // backgroundId is applied as a color int; the -1 default keeps the layout's own
        // background.
        if (mViewOptions.backgroundId != -1) {
            rootView.setBackgroundColor(mViewOptions.backgroundId);
        }
        backIv = (ImageView) rootView.findViewById(R.id.backIv);
        backRl = (RelativeLayout) rootView.findViewById(R.id.backRl);
        mViewPage = (ImageOriginPager) rootView.findViewById(R.id.viewpager);
        indexTv = (TextView) rootView.findViewById(R.id.tv_index);
        indexRl = (RelativeLayout) rootView.findViewById(R.id.rl_index);
        downImg = (GifImageView) rootView.findViewById(R.id.iv_download);

        FrameLayout.LayoutParams lpIndex = new FrameLayout.LayoutParams
                ((int) context.getResources().getDimension
                        (R.dimen.gallery_es_pitch48), (int) context.getResources().getDimension
                        (R.dimen.gallery_es_pitch48), mViewOptions.indexTextGravity);
        lpIndex.setMargins(mViewOptions.indexTextMarginLeft, mViewOptions.indexTextMarginTop, mViewOptions.indexTextMarginRight, mViewOptions.indexTextMarginBottom);
        indexRl.setLayoutParams(lpIndex);
        // The video page is not counted in the label; with 5 entries including the video, a start
        // index of 3 shows "3/4", while without a video 5 images at index 3 show "4/5".
        if (mNeedPlayMovie) {
            setIndextText(mViewOptions.index + "/" + (imgs.size() - 1));
        } else {
            setIndextText(mViewOptions.index + 1 + "/" + imgs.size());
        }

        indexTv.setTextSize(mViewOptions.indexTextSize);
        indexTv.setTextColor(mViewOptions.indexTextColor);
        indexTv.setBackground(mViewOptions.indexTextBackground);
        indexTv.setVisibility(mViewOptions.indexVisibility);
        backIv.setImageDrawable(mViewOptions.closeImgDrawable);
        FrameLayout.LayoutParams lpData = new FrameLayout.LayoutParams
                ((int) context.getResources().getDimension
                        (R.dimen.gallery_es_pitch48), (int) context.getResources().getDimension
                        (R.dimen.gallery_es_pitch48), mViewOptions.closeImgGravity);
        lpData.setMargins(0, 0, 0, 0);
        backRl.setLayoutParams(lpData);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mViewOptions.closeImgWidth,
                mViewOptions.closeImgHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        backIv.setLayoutParams(lp);
        // Message 0 makes the handler set the download button's idle icon; the handler is a field
        // initializer, so it already exists here.
        handler.obtainMessage(0).sendToTarget();
        downImg.setLayoutParams(new FrameLayout.LayoutParams(mViewOptions.downImgWidth, mViewOptions.downImgHeight, mViewOptions.downImgGravity));
        downImg.setPadding(mViewOptions.downImgPaddingLeft,
                mViewOptions.downImgPaddingTop, mViewOptions.downImgPaddingRight, mViewOptions.downImgPaddingBottom);
        mViewPage.setBackgroundColor(mViewOptions.viewPageBackground);
        // The controls are hidden only when the gallery opens on the video page; a non-zero start
        // index turns them back on below.
        if (mNeedPlayMovie) {
            setOpBtnVisibility(View.GONE);
        } else {
            setOpBtnVisibility(View.VISIBLE);
        }
        if (mViewOptions.index != 0) {
            setOpBtnVisibility(View.VISIBLE);
        }

        // The start item is set before initListener registers the listener, so the first label
        // comes from the setIndextText call above and not from onPageSelected.
        setViewPage(mViewPage);
        if (mViewOptions.isLoop) {
            startLoop();
        }
    }

    private void initListener() {
        backRl.setOnClickListener(this);
        downImg.setOnClickListener(this);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 (last index 0) saves the video data, current time and total time,
                // shows the mask and stops playback, so nothing keeps playing off-screen.
                if (position != 0) {
                    if (mNeedPlayMovie) {
                        if (mLastPageIndex == 0) {//如果是第一页开始滑动.就停止播放.保存视频播放的进度状态
                            mDefinedVideoData = mDefinedMyVideoView.getVideoData();
                            mCruntTime = mDefinedMyVideoView.getCruntTime();
                            mTotalTime = mDefinedMyVideoView.getTotalTime();
                            mDefinedMyVideoView.setMastShow(true);
                            mDefinedMyVideoView.setChangeStopPlayImage(false);
                            mDefinedMyVideoView.stopVideo();
                        }
                    }
                }
                if (position == 0) {//切换到第一页
                    if (mNeedPlayMovie) {//需要播放视频
                        // Page 0 can only be reached from its neighbours: page 1 by swiping back,
                        // or the last page when the auto-loop wraps around.
                        if (mLastPageIndex == 1 || mLastPageIndex == imgs.size() - 1) {//滑回视频页.恢复视频播放的进度
                            mDefinedMyVideoView.getVideoData().setCruntTime(mCruntTime);
                            mDefinedMyVideoView.getVideoData().setTotalTime(mTotalTime);
                            mDefinedMyVideoView.getVideoData().setVideoPlaying(true);
                            mDefinedMyVideoView.setVideoCurrentTime(mCruntTime);
                        }
                    }
                }
                // The video page keeps the controls hidden; the video restarts only if auto-play
                // was started earlier.
                if (position == 0 && mNeedPlayMovie) {//可以开始播放
                    if (mIsPlaying) {
                        mDefinedMyVideoView.startVideo();
                    }
                    setOpBtnVisibility(View.GONE);
                    mLastPageIndex = position;
                } else {//滑动到其他页面时
                    if (mNeedPlayMovie) {
                        setOpBtnVisibility(View.VISIBLE);
                        // Page 1 gets an extra stop because it is the only page next to the video
                        // besides the wrap-around from the last page.
                        if (position == 1) {//安全的暂停
                            if (mDefinedMyVideoView != null)
                                mDefinedMyVideoView.stopVideo();
                        }
                        setIndextText(position + "/" + (imgs.size() - 1));
                        mLastPageIndex = position;
                    } else {
                        setOpBtnVisibility(View.VISIBLE);
                        setIndextText((position + 1) + "/" + imgs.size());
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setOpBtnVisibility(int visibility) {
        // VISIBLE means "use the configured visibility" for the index and close areas, so a caller
        // can keep them hidden; any other value is applied as is, and the download button always
        // takes the raw value.
        if (visibility == View.VISIBLE) {
            indexRl.setVisibility(mViewOptions.indexVisibility);
        } else {
            indexRl.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            backRl.setVisibility(mViewOptions.closeImgVisibility);
        } else {
            backRl.setVisibility(visibility);
        }
        downImg.setVisibility(visibility);
    }

    private void setIndextText(String indexS) {
        SpannableString spannableString = new SpannableString(indexS);
        try {
            // Colors the text up to and including the slash; for "3/4" the span covers "3/".
            // Without a slash the span would be empty, and an exception is ignored so the text is
            // still set uncolored.
            spannableString.setSpan(new ForegroundColorSpan(mViewOptions.indexTextSelectColor), 0,
                    indexS.indexOf("/") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        indexTv.setText(spannableString);


    }


    private void setViewPage(ViewPager viewPager) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {

                // Each page's object is its own view, so identity is enough.
                return arg0 == arg1;
            }


            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // This is the same test as mNeedPlayMovie, so only position 0 becomes the video
                // page and every other position becomes an image page.
                if (!TextUtils.isEmpty(mViewOptions.videoPath) && position == 0) {
                    int screenWidth = mViewOptions.context.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = mViewOptions.context.getResources().getDisplayMetrics().heightPixels;
                    final View mDialogView = LayoutInflater.from(mViewOptions.context).inflate(R.layout.layout_video_view, container, false);
                    mDefinedMyVideoView = new DefinedMyVideoView(mViewOptions.context);
                    final RelativeLayout mRelativeLayout = (RelativeLayout) mDialogView.findViewById(R.id.linea);
                    // The video page uses imgs.get(0) as its mask image, so in video mode the
                    // first list entry belongs to the video and not to an image page.
                    mDefinedMyVideoView.inintVideoData(mViewOptions.mActivity).setVideoPath(mViewOptions.videoPath).loadeVideo().setMaskImage(imgs.get(0));
                    mDefinedMyVideoView.getQieHuanView().setVisibility(View.VISIBLE);
                    mDefinedMyVideoView.setMastShow(true);
                    mDefinedMyVideoView.setOnClickListener(new DefinedMyVideoView.onClickListener() {
                        @Override
                        public void closeView() {
                            onBackPressed();
                        }
                    });
                    mDefinedMyVideoView.setScreenHeight(screenHeight, screenWidth);
                    mDefinedMyVideoView.setMaskStopImageShow(true);
                    mDefinedMyVideoView.setChangeStopPlayImage(false);
                    // Auto-play happens only on Wi-Fi, 1600 ms later; on other networks mIsPlaying
                    // stays false and returning to page 0 does not start the video.
                    if (MyUtil.isWifi(mViewOptions.context)) {
                        mRelativeLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                // getGlobalVisibleRect returns false when the control is not on
                                // screen, for example after the user has already swiped away, so
                                // playback starts only if it is visible.
                                boolean getbound = mDefinedMyVideoView.getVideoControl().getGlobalVisibleRect(rect);
                                if (getbound) {
                                    mDefinedMyVideoView.startVideo();
                                }
                                // This is set even when the bounds check fails, so a later return
                                // to page 0 still starts the video.
                                mIsPlaying = true;
                            }
                        }, 1600);
                    } else {
                        mIsPlaying = false;
                    }
                    mRelativeLayout.addView(mDefinedMyVideoView.getVideoViewLayout());
                    // The page is added to the pager directly; the pager is the container passed
                    // in, so destroyItem removes it from the same parent.
                    mViewPage.addView(mDialogView);
                    return mDialogView;
                } else {
                    PhotoView imageView = new PhotoView(mViewOptions.context);
                    MIGAsynImageUtil.display(imgs.get(position), imageView);
                    // A long press is always consumed so that it does not also fire the click that
                    // closes the gallery; the save sheet appears only if needLongClick is set.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mViewOptions.needLongClick) {
                                showSaveDialog(imgs.get(position));
                            }

                            return true;
                        }
                    });
                    // A plain click or a photo tap both close the gallery.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                    imageView.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            dismiss();
                        }
                    });
                    mViewPage.addView(imageView);
                    return imageView;
                }
            }
        });
        // Seeds mLastPageIndex so that the first swipe away from a start index of 0 saves the
        // video state.
        viewPager.setCurrentItem(mViewOptions.index);
        mLastPageIndex = mViewOptions.index;

    }

    private void startLoop() {
        // A Handler made with the no-argument constructor uses the looper of the thread that
        // creates it, and that thread runs initView or show().
        final Handler mHandlerLoop = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int index = 0;
                // size is the page count, which equals the list size with or without a video, and
                // the comparison uses size minus one; with 5 entries and a video, page 4 wraps to 0.
                int size = imgs.size();
                if (mViewPage.getCurrentItem() == --size) {
                    index = 0;
                } else {
                    index = mViewPage.getCurrentItem() + 1;
                }
                // Changing the item fires onPageSelected, so the video save and restore logic also
                // runs when the loop moves on or wraps around.
                mViewPage.setCurrentItem(index);
            }
        };

        // The timer fires every 3000 ms on a background thread and is cancelled in dismiss(); the
        // Handler moves the page change onto the thread that created it.
        mLoopTimer = new Timer();
        mLoopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandlerLoop.sendEmptyMessage(0);
            }
        }, 3000, 3000);

    }

    /**
     * Installs the single legacy page listener, which writes a 1-based "position/total" label into
     * the given TextView with no video offset.
     */
    private void pageChangeListener(ViewPager viewPager, final TextView index) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The loop is restarted only when dismiss() has cleared the timer, so repeated show() calls do
     * not stack timers.
     */
    public void show() {
        isShowing = true;
        if (mViewOptions.isLoop && mLoopTimer == null) {
            startLoop();
        }
        mViewOptions.decorView.addView(rootView);
        // The back-key listener fires only while the root view has focus.
        rootView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a registered listener, tapping the download button does nothing.
        if (id == R.id.iv_download) {// 保存图片
            // Each pager position shows imgs.get(position), with or without a video, so the saved
            // URL uses the same index.
            String url = imgs.get(mViewPage.getCurrentItem());
            if (saveImageClickListener != null) {
                saveImageClickListener.saveImage(url);
            }
        } else if (id == R.id.backRl) {
            // A requested orientation equal to the portrait constant, or an unspecified one,
            // closes the gallery; any other orientation calls the video view's setOrientation, and
            // only if a video view exists.
            if (Configuration.ORIENTATION_PORTRAIT == mViewOptions.mActivity.getRequestedOrientation()
                    || ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == mViewOptions.mActivity.getRequestedOrientation()) {
                dismiss();
            } else {
                if (mDefinedMyVideoView != null) {
                    mDefinedMyVideoView.setOrientation();
                }
            }
        }
    }

    /**
     * Appends ".webp" to URLs that contain the given host and end in jpg, png or jpeg; for example
     * ".../a.png" becomes ".../a.png.webp", and all other URLs are returned unchanged.
     */
    private static String formartWebp(String imgUrl) {
        if (imgUrl.contains("img2.imagehost.example")) {
            if (imgUrl.endsWith("jpg") || imgUrl.endsWith("png") || imgUrl.endsWith("jpeg")) {
                imgUrl = imgUrl + ".webp";
            }
        }
        return imgUrl;
    }

    /**
     * Sets the download button's image for each state: 0 and 2 show the idle icon and 1 shows the
     * loading drawable, while a non-empty downImgResource replaces all three with that image.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        if (!TextUtils.isEmpty(mViewOptions.downImgResource)) {
                            MIGAsynImageUtil.display(mViewOptions.downImgResource, downImg);
                        } else {
                            downImg.setImageResource(R.mipmap.icon_ig_dowload);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(mViewOptions.downImgResource)) {
                            MIGAsynImageUtil.display(mViewOptions.downImgResource, downImg);
                        } else {
                            downImg.setImageResource(R.drawable.loading);
                        }

                        break;
                    case 2:
                        if (!TextUtils.isEmpty(mViewOptions.downImgResource)) {
                            MIGAsynImageUtil.display(mViewOptions.downImgResource, downImg);
                        } else {
                            downImg.setImageResource(R.mipmap.icon_ig_dowload);
                        }
                        break;
                    default:
                        downImg.setImageResource(-1);
                        break;
                }
            }
        }
    };

    /**
     * The bottom sheet is built from a menu resource, so `which` is a menu item id; the context
     * must be an Activity.
     */
    private void showSaveDialog(final String url) {
        new BottomSheet.Builder(((Activity) mViewOptions.context), R.style.gallery_myBottomSheet)
                .sheet(R.menu.sava_copy_img)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == R.id.ic_save) {
                            if (saveImageClickListener != null) {
                                saveImageClickListener.saveImage(url);
                            }
                        } else if (which == R.id.ic_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).show();

    }


    /**
     * True only when the external storage state reports that it is mounted.
     */
    public static boolean isSdOk() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Returns a folder under the external storage root, or null when storage is not mounted, so
     * callers must handle null.
     */
    public static String appSavePath() {
        String savePath = null;
        if (isSdOk()) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/e_zhebao/";
        }
        return savePath;
    }

    public boolean isShowing() {
        if (rootView.getParent() != null || isShowing) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes on the first touch down and returns false so the event still reaches other handlers.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    /**
     * Focusability is turned on or off together with the listener, because a view that cannot hold
     * focus gets no key events.
     */
    public void setKeyBackCancelable(boolean flag) {
        rootView.setFocusable(flag);
        rootView.setFocusableInTouchMode(flag);
        if (flag) {
            rootView.setOnKeyListener(onKeyBackListener);
        } else {
            rootView.setOnKeyListener(null);
        }
    }

    /**
     * The timer is nulled as well as cancelled so that show() can start a fresh loop.
     */
    public void dismiss() {
        if (mLoopTimer != null) {
            mLoopTimer.cancel();
            mLoopTimer = null;
        }
        // In view mode the removal is posted, so it runs after the current event has been handled
        // rather than in the middle of it; otherwise the host activity is finished.
        if (mViewOptions.isView) {
            mViewOptions.decorView.post(new Runnable() {
                @Override
                public void run() {
                    mViewOptions.decorView.removeView(rootView);
                }
            });
        } else {
            mViewOptions.mActivity.finish();
        }
    }

    private View.OnKeyListener onKeyBackListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {

            // Acts only on key down, so the matching key up does not close the gallery a second
            // time.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                if (isShowing()) {
                    if (Configuration.ORIENTATION_PORTRAIT == mViewOptions.mActivity.getRequestedOrientation()
                            || ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == mViewOptions.mActivity.getRequestedOrientation()) {
                        dismiss();
                    } else {
                        if (mDefinedMyVideoView != null) {
                            mDefinedMyVideoView.setOrientation();
                        }
                    }
                    // The back key is consumed while the gallery is showing; otherwise it is
                    // passed on to the host.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Used by the video view's close callback; it restores focusability before applying the same
     * orientation rule as the close button.
     */
    public void onBackPressed() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        if (Configuration.ORIENTATION_PORTRAIT == mViewOptions.mActivity.getRequestedOrientation()
                || ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == mViewOptions.mActivity.getRequestedOrientation()) {
            dismiss();
        } else {
            if (mDefinedMyVideoView != null) {
                mDefinedMyVideoView.setOrientation();
            }
        }
    }

    /**
     * Passes configuration changes to the video view, and only when the video page has been
     * created.
     */
    public void onConfigurationChanged() {
        if (mDefinedMyVideoView != null) {
            mDefinedMyVideoView.setOrientation();
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null turns saving off.
     */
    public void setSaveImageClickListner(SaveImageClickListener saveImageClickListner) {
        this.saveImageClickListener = saveImageClickListner;
    }
}
