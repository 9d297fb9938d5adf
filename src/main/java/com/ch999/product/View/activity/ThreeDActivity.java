/*
 * Shows a drag-to-rotate product view built from an ordered list of image URLs passed in the
 * intent, with one ImageView per frame stacked in one RelativeLayout. setUp loads every frame
 * asynchronously, and each finished load bumps a counter; once half the frames are loaded, the
 * loading layer is switched and the current frame shown. Horizontal drags in onTouchEvent step
 * currIndex, and showImage wraps it and shows only the frame at that index. When the intent allows
 * it, a button switches orientation, and the orientation callback rescales every frame to screen
 * height or restores the saved portrait sizes.
 */
package com.ch999.product.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.transition.Transition;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.R;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;

public class ThreeDActivity extends JiujiBaseActivity {

    private static final String TAG = "ThreeDActivity";
    /**
     * Frame URLs in display order; child i of relativeLayout is added for pics[i], which showImage
     * relies on when matching indexes.
     */
    private ArrayList<String> pics;
    private RelativeLayout relativeLayout;
    /**
     * Number of frames whose image has finished loading, compared against half the frame count in
     * updateCount.
     */
    private int count;
    private MDToolbar mToolBar;
    private RelativeLayout mToolBar2;
    private LoadingLayout loadingLayout;
    /**
     * Orientation as last applied by oreintionChanged; the back key and the full-screen button
     * both read it to pick the next orientation.
     */
    private Boolean isLandScape = false;
    private Boolean hasLandScapeMode = false; // 是否需要全屏功能
    private ImageView btnFullScreenBack;
    private ImageView btnFullScreen;
    private ImageView ivImgHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar2 = findViewById(R.id.toolbar2);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        btnFullScreenBack = findViewById(R.id.top_fullscreen_back_img);
        btnFullScreen = findViewById(R.id.btn_fullScreen);
        ivImgHint = findViewById(R.id.iv_gesture_hint);

        mToolBar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onRigthClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void setUp() {
        String title = getIntent().getStringExtra("title");

        if(!TextUtils.isEmpty(title)) {
            mToolBar.setMainTitle(title);
        }

        mToolBar.setRightTitle("");

        // The extra key is matched exactly as spelled; when it is absent or false the full-screen
        // button is hidden.
        hasLandScapeMode = getIntent().getBooleanExtra("has_lanscape_mode", false);
        btnFullScreen.setVisibility(hasLandScapeMode ? View.VISIBLE : View.GONE);

        loadingLayout.prepare();
        loadingLayout.setDisplayViewLayer(0);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels at setup, captured for the load callbacks that size each frame.
        final int screenWidth = wm.getDefaultDisplay().getWidth();

        pics = getIntent().getStringArrayListExtra("pics");

        //初始化数据
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        for (int i = 0; i < pics.size(); i++) {
            final ImageView imageView = new ImageView(ThreeDActivity.this);
            // Frames start invisible so nothing shows until updateCount decides enough have
            // loaded.
            imageView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(imageView, viewParams);
            final String url = pics.get(i);

            AsynImageUtil.display(url, imageView, new AsynImageUtil.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    updateCount();

                    Log.i(TAG, "onResourceReady: " + url);

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Scales the image to screen width keeping its aspect ratio, then enlarges by
                    // 1.3; e.g. screen 1080 and image 800x600 give 1080/800*600 = 810, so height
                    // 1053 and width 1404.
                    int imgHeight = (int) ((screenWidth * 1.0f / resource.getIntrinsicWidth()) * (resource.getIntrinsicHeight()));
                    imageView.getLayoutParams().height = (int) (1.3 * imgHeight);
                    imageView.getLayoutParams().width = (int) (1.3 * screenWidth);
                    // Keeps the portrait params in the tag; landscape installs new params objects,
                    // and returning to portrait puts this one back.
                    imageView.setTag(imageView.getLayoutParams());

                    imageView.requestLayout();
                }
            });
        }
    }

    private void updateCount() {
        count++;
        // 加载完一半图片即开始显示
        if (count >= pics.size() / 2) {
            loadingLayout.setDisplayViewLayer(4);
            showImage();
        }
    }


    /**
     * Index of the visible frame, stepped by drags and wrapped into range by showImage.
     */
    private int currIndex;
    /**
     * X of the point the last step was taken from; it is reset on each step, so one long drag
     * advances several frames.
     */
    private float downX;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            // Each move more than 10 px away from downX steps one frame: right drags increment,
            // left drags decrement.
            if (Math.abs(moveX - downX) > 10) {
                //大于向右滑动，小于左滑动
                if (moveX - downX > 0) {
                    currIndex++;
                } else if (moveX - downX < 0) {
                    currIndex--;
                }
                showImage();
                downX = moveX;
                return true;
            }
        }
        // Up events and small moves are not consumed.
        return false;
    }

    private void showImage() {
        // One addition of the size covers a single-step underflow; with 36 frames, -1 becomes 35,
        // and 36 becomes 0 through the modulo below.
        if (currIndex < 0) {
            currIndex += pics.size();
        }
        currIndex %= pics.size();

        if(!Double.isInfinite(currIndex)) {
            // Only the child whose index equals currIndex is shown, so child order must match pics
            // order.
            for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                //设置当前view的显示
                relativeLayout.getChildAt(i).setVisibility(i == currIndex ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only landscape and portrait are acted on; any other orientation value leaves the state
        // unchanged.
        super.onConfigurationChanged(newConfig);
        // 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            oreintionChanged(true);
        }
        // 竖屏
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            oreintionChanged(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key rotates to portrait and is consumed instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        // Dispatches by view id: the back arrow always requests portrait, while the full-screen
        // button toggles based on isLandScape.
        if (v.getId() == R.id.top_fullscreen_back_img) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (v.getId() == R.id.btn_fullScreen) {
            setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 屏幕方向改变调用
     * Screen orientation changed when calling
     *
     * @param landScape 是否处于全屏状态
     */
    private void oreintionChanged(boolean landScape) {
        isLandScape = landScape;
        ivImgHint.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
        mToolBar.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mToolBar2.getLayoutParams();
        // The second toolbar gets an 8 dp top margin in portrait and none in landscape.
        int marginTopDp = landScape ? 0 : UITools.dip2px(context, 8);
        layoutParams.topMargin = marginTopDp;
        mToolBar2.setLayoutParams(layoutParams);
        btnFullScreenBack.setVisibility(isLandScape ? View.VISIBLE : View.GONE);
        btnFullScreen.setImageResource(isLandScape ? R.mipmap.btn_exit_fullscreen : R.mipmap.btn_enter_fullscreen);
        // The display height is read only in landscape; in portrait it stays 0 and the loop below
        // does not use it.
        int height = 0;
        if (isLandScape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            height = wm.getDefaultDisplay().getHeight();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) relativeLayout.getChildAt(i);
            if (isLandScape) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Keeps each frame's aspect ratio at screen height: params 1404x1053 with a height
                // of 1080 give a width of 1404*1080/1053 = 1440.
                int width = params.width * height / params.height;
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            } else {
                // Frames whose image never loaded have no tag and keep the params they currently
                // have.
                if (imageView.getTag() != null) {
                    imageView.setLayoutParams((RelativeLayout.LayoutParams) imageView.getTag());
                }
            }
        }
    }

    @Override
    public void refreshView() {
        
    }
}
