/*
 * Collects settings for an image gallery into one ViewOptions object through chained setters, then
 * hands that object to a new ImageGalleryView when build is called. The constructor fills defaults
 * from resources for the index background, close icon, close icon size and padding, and
 * initialises the image loading helper. Every setter writes into the same ViewOptions and returns
 * this, so calls can be chained in any order before build. build keeps the view it creates.
 * setBack and setConfigurationChanged forward to that view and do nothing until build has run.
 */
package com.ch999.myimagegallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.ch999.myimagegallery.utils.MIGAsynImageUtil;

import java.util.List;

public class ImageGalleryBuild {


    /**
     * A single instance is passed to the view by build, so setters called afterwards still change
     * the object the view was given.
     */
    private ViewOptions mViewOptions;
    /**
     * Null until build runs, then the most recently built view.
     */
    private ImageGalleryView mPickerView;

    /**
     * Both contexts are stored, and resources are read straight from context, so context must not
     * be null.
     */
    public ImageGalleryBuild(Context context , Activity mActivity){
        mViewOptions= new ViewOptions();
        mViewOptions.context=context;
        mViewOptions.mActivity=mActivity;
        mViewOptions.indexTextBackground=context.getResources().getDrawable(R.drawable.bg_index_text);
        mViewOptions.closeImgDrawable=context.getResources().getDrawable(R.mipmap.icon_close_circle_gray);
        mViewOptions.closeImgWidth=(int)context.getResources().getDimension(R.dimen.gallery_es_pitch20);
        mViewOptions.closeImgHeight=(int)context.getResources().getDimension(R.dimen.gallery_es_pitch20);
        // The padding is symmetric: the top value is reused for bottom and the left value for
        // right.
        mViewOptions.closeImgPaddingTop=(int)context.getResources().getDimension(R.dimen.gallery_es_pitch11);
        mViewOptions.closeImgPaddingBottom=mViewOptions.closeImgPaddingTop;
        mViewOptions.closeImgPaddingLeft=(int)context.getResources().getDimension(R.dimen.gallery_es_pitch10);
        mViewOptions.closeImgPaddingRight=mViewOptions.closeImgPaddingLeft;
        // The image helper receives the application context rather than the context passed in.
        MIGAsynImageUtil.init(context.getApplicationContext());
    }

    public ImageGalleryBuild setDecorView(ViewGroup decorView){
        mViewOptions.decorView=decorView;
        return this;
    }
    public ImageGalleryBuild isView(boolean isView){
        mViewOptions.isView=isView;
        return this;
    }
    public ImageGalleryBuild setIndex(int index){
        mViewOptions.index=index;
        return this;
    }
    public ImageGalleryBuild setIndexTextSize(int indexTextSize){
        mViewOptions.indexTextSize=indexTextSize;
        return this;
    }
    public ImageGalleryBuild setIndexTextColor(int indexTextColor){
        mViewOptions.indexTextColor=indexTextColor;
        return this;
    }

    public ImageGalleryBuild setIndexTextSelectColor(int indexTextSelectColor){
        mViewOptions.indexTextSelectColor=indexTextSelectColor;
        return this;
    }
    /**
     * Replaces the default background loaded from bg_index_text in the constructor.
     */
    public ImageGalleryBuild setIndexTextSelectBackground(Drawable indexTextBackground){
        mViewOptions.indexTextBackground=indexTextBackground;
        return this;
    }
    public ImageGalleryBuild setIndexTextVisibility(int indexVisibility){
        mViewOptions.indexVisibility=indexVisibility;
        return this;
    }
    /**
     * Takes height before width, and leaves the close icon padding set in the constructor
     * unchanged.
     */
    public ImageGalleryBuild setCloseImg(Drawable closeImgDrawable,int closeImgHeight,int closeImgWidth){
        mViewOptions.closeImgDrawable=closeImgDrawable;
        mViewOptions.closeImgHeight=closeImgHeight;
        mViewOptions.closeImgWidth=closeImgWidth;
        return this;
    }

    public ImageGalleryBuild setCloseImgVisibile(int closeImgVisibility){
        mViewOptions.closeImgVisibility=closeImgVisibility;
        return this;
    }
    public ImageGalleryBuild setCloseImgPlace(int closeImgGravity){
        mViewOptions.closeImgGravity=closeImgGravity;
        return this;
    }
    /**
     * Gravity and all four margins are set together, so callers must pass every margin even to
     * change one.
     */
    public ImageGalleryBuild setIndexTextPlace(int indexTextGravity,int indexTextMarginLeft,int indexTextMarginTop,int indexTextMarginRight,int indexTextMarginBottom){
        mViewOptions.indexTextGravity=indexTextGravity;
        mViewOptions.indexTextMarginLeft=indexTextMarginLeft;
        mViewOptions.indexTextMarginTop=indexTextMarginTop;
        mViewOptions.indexTextMarginRight=indexTextMarginRight;
        mViewOptions.indexTextMarginBottom=indexTextMarginBottom;
        return this;
    }
    /**
     * Takes icons for both the idle and in-progress download states as strings, plus one size
     * shared by both.
     */
    public ImageGalleryBuild setDownImgResource(String downImgResource, String downloadingImgResource, int downImgWidth, int downImgHeight){
        mViewOptions.downImgResource=downImgResource;
        mViewOptions.downloadingImgResource=downloadingImgResource;
        mViewOptions.downImgWidth=downImgWidth;
        mViewOptions.downImgHeight=downImgHeight;
        return this;
    }
    /**
     * Padding goes left, top, right, bottom with gravity last, the reverse of setIndexTextPlace,
     * where gravity comes first.
     */
    public ImageGalleryBuild setDownImgPlace(int downImgPaddingLeft, int downImgPaddingTop, int downImgPaddingRight, int downImgPaddingBottom, int downImgGravity){
        mViewOptions.downImgPaddingLeft=downImgPaddingLeft;
        mViewOptions.downImgPaddingTop=downImgPaddingTop;
        mViewOptions.downImgPaddingRight=downImgPaddingRight;
        mViewOptions.downImgPaddingBottom=downImgPaddingBottom;
        mViewOptions.downImgGravity=downImgGravity;
        return this;
    }
    public ImageGalleryBuild setViewPageBackground(int viewPageBackground){
        mViewOptions.viewPageBackground=viewPageBackground;
        return this;
    }
    public ImageGalleryBuild isLoop(boolean isLoop){
        mViewOptions.isLoop=isLoop;
        return this;
    }
    public ImageGalleryBuild needLongClick(boolean needLongClick){
        mViewOptions.needLongClick=needLongClick;
        return this;
    }
    /**
     * The list reference itself is stored, so changes the caller makes to it later are seen
     * through ViewOptions.
     */
    public ImageGalleryBuild setImgs(List<String> imgs){
        mViewOptions.imgs=imgs;
        return this;
    }
    public ImageGalleryBuild setVideoPath(String videoPath){
        mViewOptions.videoPath=videoPath;
        return this;
    }

    /**
     * Each call builds a new view from the same options object and overwrites mPickerView, so
     * setBack and setConfigurationChanged reach only the latest view.
     */
    public ImageGalleryView build(){
        mPickerView =new ImageGalleryView(mViewOptions);
        return mPickerView;
    }

    public ImageGalleryBuild setBack(){
        // The null check turns this into a no-op before build has been called.
        if(mPickerView !=null) {
            mPickerView.onBackPressed();
        }
        return this;
    }
    public ImageGalleryBuild setConfigurationChanged(){
        // As with setBack, nothing happens until a view has been built.
        if(mPickerView !=null) {
            mPickerView.onConfigurationChanged();
        }
        return this;
    }

}
