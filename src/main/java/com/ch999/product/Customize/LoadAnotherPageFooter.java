/*
 * Pull-up footer for SwipeToLoadLayout showing an arrow and the prompt "pull up to load the
 * image-text details". onMove flips the arrow 180 degrees and switches to a release prompt once
 * the drag reaches the footer's full height. It flips the arrow back and restores the prompt when
 * the drag falls below that height. isRota records the arrow's current state, so each animation
 * runs once per crossing. The other trigger callbacks do nothing.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.ch999.baseres.R;

/**
 * 底部布局
 */
public class LoadAnotherPageFooter extends FrameLayout implements SwipeTrigger, SwipeLoadMoreTrigger {

    ImageView pull_to_refresh_image;

    TextView pull_to_refresh_text;
    TextView time;
    View mRotateView;
    View view;

    /**
     * true means the arrow is at rest, so the next crossing of the threshold rotates it to 180
     * degrees.
     */
    boolean isRota=true;

    public LoadAnotherPageFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadAnotherPageFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadAnotherPageFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    private void initView(Context context) {
        // Inflated with a null root and then added, so the layout's root params from XML are
        // dropped. The header layout is reused, with its time text hidden below.
        view = inflate(context, R.layout.pull_to_refresh_haderview,null);
        pull_to_refresh_image = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
        pull_to_refresh_text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
        time = (TextView) view.findViewById(R.id.pull_to_refresh_text_time);
        mRotateView = view.findViewById(R.id.refresh_content);
        pull_to_refresh_text.setText("上拉加载图文详情");
        time.setVisibility(GONE);
        addView(view);

    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

        // Once isComplete is set, moves are ignored and the arrow and prompt stay as they are.
        if(!isComplete){
            // abs removes the sign of yScrolled, so the drag distance is compared with this view's
            // height. For example, a footer 120 pixels tall flips at a 120-pixel drag.
            if(Math.abs(yScrolled)>=getHeight()){
                if(isRota){
                    // Pivots on the image centre. Fill-after holds the arrow at 180 degrees after
                    // the 200 ms animation ends.
                    RotateAnimation animation = new RotateAnimation(0,180,pull_to_refresh_image.getWidth()/2,pull_to_refresh_image.getHeight()/2);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    pull_to_refresh_image.startAnimation(animation);
                    pull_to_refresh_text.setText("松开立即加载图文详情");
                    isRota=false;
                }

            }else {

                // Below the threshold, the arrow rotates back only if it had been flipped.
                if(!isRota){
                    RotateAnimation animation = new RotateAnimation(180,0,pull_to_refresh_image.getWidth()/2,pull_to_refresh_image.getHeight()/2);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    pull_to_refresh_image.startAnimation(animation);
                    pull_to_refresh_text.setText("上拉加载图文详情");
                    isRota=true;
                }

            }

        }

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }


}
