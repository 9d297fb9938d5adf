/*
 * Three-tab header for video, picture and detail, where mSelectPosition picks the highlighted tab.
 * Each tab click first notifies the optional callback, then stores the new position and calls
 * refreshTab, which redraws every tab's background, text colour, play icon and visibility from the
 * current fields. The public setters change one field and redraw the same way, so the view always
 * reflects its state after any call.
 */
package com.ch999.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

public class CustomTabText extends FrameLayout {

    private LinearLayout tabVideoLayout;
    private TextView tabVideoText;
    private TextView tabPictureText;
    private TextView tabProductDetailText;
    private ImageView tabVideoImg;
    private Context context;
    /**
     * 0 is video, 1 is picture and 2 is detail; it starts on video.
     */
    private int mSelectPosition = 0;
    private OnTabCallBack callBack;
    private boolean hasVideo = true;
    private boolean hasDetail = true;

    public CustomTabText(Context context) {
        super(context);
        initView(context);
    }

    public CustomTabText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTabText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallBack(OnTabCallBack callBack) {
        this.callBack = callBack;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates straight into this FrameLayout, so the ids below are found among its own
        // descendants.
        LayoutInflater.from(context).inflate(R.layout.product_custom_tab_layout, this, true);
        // This no-argument method overloads View.findViewById(int); the calls inside it resolve to
        // the framework lookup by id.
        findViewById();
        initClickMethod();
        // Draws the initial state: video selected with both optional tabs shown.
        refreshTab();

    }

    private void findViewById() {
        tabVideoLayout = findViewById(R.id.tab_video_layout);
        tabVideoText = findViewById(R.id.tab_video_text);
        tabPictureText = findViewById(R.id.tab_picture_text);
        tabVideoImg = findViewById(R.id.tab_video_img);
        tabProductDetailText = findViewById(R.id.tab_product_detail);
    }

    private void initClickMethod() {
        // The callback runs before the selection changes, so it sees the old mSelectPosition.
        tabVideoLayout.setOnClickListener((view) -> {
            if (callBack != null) {
                callBack.callVideo();
            }
            mSelectPosition = 0;
            refreshTab();
        });

        tabPictureText.setOnClickListener((view) -> {
            if (callBack != null) {
                callBack.callPicture();
            }
            mSelectPosition = 1;
            refreshTab();
        });

        tabProductDetailText.setOnClickListener((v)->{
            if(callBack != null){
                callBack.callDetail();
            }
            mSelectPosition = 2;
            refreshTab();
        });
    }

    private void refreshTab() {
        if (mSelectPosition == 0) {
            tabVideoLayout.setBackground(context.getResources().getDrawable(R.drawable.product_selected_bg));
        } else {
            tabVideoLayout.setBackground(context.getResources().getDrawable(R.drawable.product_unselected_bg));
        }
        if (mSelectPosition == 1) {
            tabPictureText.setBackground(context.getResources().getDrawable(R.drawable.product_selected_bg));
        } else {
            tabPictureText.setBackground(context.getResources().getDrawable(R.drawable.product_unselected_bg));
        }
        if (mSelectPosition == 2) {
            tabProductDetailText.setBackground(context.getResources().getDrawable(R.drawable.product_selected_bg));
        } else {
            tabProductDetailText.setBackground(context.getResources().getDrawable(R.drawable.product_unselected_bg));
        }

        tabVideoText.setTextColor(context.getResources().getColor(mSelectPosition == 0 ? R.color.es_w : R.color.dark));
        tabPictureText.setTextColor(context.getResources().getColor(mSelectPosition == 1 ? R.color.es_w : R.color.dark));
        tabProductDetailText.setTextColor(context.getResources().getColor(mSelectPosition == 2 ? R.color.es_w : R.color.dark));
        // The play icon is red only while the video tab is selected.
        AsynImageUtil.display(mSelectPosition == 0 ? R.mipmap.product_icon_play_red : R.mipmap.product_icon_play_black, tabVideoImg);

        // Hiding the video or detail tab does not move the selection, so a hidden tab can stay
        // selected until setSelect is called.
        if (hasVideo) {
            tabVideoLayout.setVisibility(View.VISIBLE);
        } else {
            tabVideoLayout.setVisibility(View.GONE);
        }

        if (hasDetail) {
            tabProductDetailText.setVisibility(View.VISIBLE);
        } else {
            tabProductDetailText.setVisibility(View.GONE);
        }
    }

    /**
     * No range check: a value outside 0 to 2 leaves every tab drawn as unselected.
     */
    public void setSelect(int position) {
        mSelectPosition = position;
        refreshTab();
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        refreshTab();
    }

    public void setHasDetail(boolean hasDetail){
        this.hasDetail = hasDetail;
        refreshTab();
    }

    /**
     * Implementers get one callback per tab, fired only by user clicks, not by setSelect.
     */
    public interface OnTabCallBack {

        void callVideo();

        void callPicture();

        void callDetail();

    }

}
