/*
 * Holds the public, mutable settings that ImageGalleryView reads both while it builds its views
 * and later while it shows, handles input and closes; fields the caller leaves alone keep the
 * defaults given here.
 */
package com.ch999.myimagegallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewOptions {

    /**
     * Must be set: it is used for the orientation checks, for video setup and for finish() when
     * isView is false.
     */
    public Activity mActivity;
    public int mDefaultPosition;
    /**
     * When true, dismiss() removes the gallery's root view; when false, it finishes mActivity.
     */
    public boolean isView = false;

    //-----------------------背景-----------------------
    public int backgroundId = -1;

    //-----------------------当前索引-----------------------
    public int index = 0;
    public int indexTextSize = 16;
    public int indexTextColor = Color.WHITE;
    public int indexTextSelectColor = Color.WHITE;
    public Drawable indexTextBackground;
    public int indexVisibility = View.VISIBLE;
    /**
     * Used as the FrameLayout gravity of the index box.
     */
    public int indexTextGravity = 0;
    public int indexTextMarginLeft = 0;
    public int indexTextMarginTop = 0;
    public int indexTextMarginRight = 0;
    public int indexTextMarginBottom = 0;

    //-----------------------关闭按钮-----------------------
    public Drawable closeImgDrawable;
    /**
     * Used as the close icon's pixel size in RelativeLayout params.
     */
    public int closeImgWidth = 0;
    public int closeImgHeight = 0;
    public int closeImgPaddingLeft = 0;
    public int closeImgGravity = Gravity.RIGHT;
    public int closeImgPaddingTop = 0;
    public int closeImgPaddingRight = 0;
    public int closeImgPaddingBottom = 0;
    /**
     * Used whenever the controls are shown.
     */
    public int closeImgVisibility = View.VISIBLE;

    //-----------------------下载按钮-----------------------
    public String downImgResource = "";
    public String downloadingImgResource = "";
    public int downImgHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
    public int downImgWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    public int downImgGravity = Gravity.BOTTOM | Gravity.RIGHT;
    public int downImgPaddingLeft = 0;
    public int downImgPaddingTop = 0;
    public int downImgPaddingRight = 0;
    public int downImgPaddingBottom = 0;

    /**
     * Opaque black pager background.
     */
    public int viewPageBackground = 0xFF000000;

    //是否轮播
    public boolean isLoop = false;

    //是否需要长按保存图片
    public boolean needLongClick = true;

    //图片列表
    public List<String> imgs = new ArrayList<>();

    //------------------设置下载图片回调-----------------------
    public DownloadListener downloadListener;
    /**
     * A non-empty path turns page 0 into a video page that uses imgs.get(0) as its mask.
     */
    public String videoPath = "";

    //设置自定义布局
    public int layoutRes = R.layout.layout_preview;

    //activity 根view
    public ViewGroup decorView;
    public Context context;

}
