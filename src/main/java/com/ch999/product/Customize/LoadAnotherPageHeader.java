/*
 * Pull-down header for SwipeToLoadLayout that shows an arrow and a prompt to go back to the
 * product details. It follows the same threshold logic as LoadAnotherPageFooter, comparing the
 * absolute drag with the header's height and using a guard flag so each crossing animates once.
 * The flag's sense is reversed here, and the rotations run between -180 and 0. The other trigger
 * callbacks do nothing.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.ch999.baseres.R;

/**
 * 顶部布局
 */
public class LoadAnotherPageHeader extends FrameLayout implements SwipeTrigger, SwipeLoadMoreTrigger {

    ImageView pull_to_refresh_image;
    ProgressBar pull_to_refresh_progress;
    TextView pull_to_refresh_text;
    TextView  pull_to_refresh_text_time;
    View mRotateView;
    View view;

    /**
     * false until the drag first reaches the header's height; true while the release prompt is
     * showing.
     */
    boolean isRota=false;

    public LoadAnotherPageHeader(Context context) {
        super(context);
        initView(context);
    }

    public LoadAnotherPageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadAnotherPageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    private void initView(Context context) {
        // Same layout as the footer; inflated with a null root and then added, so its root params
        // from XML are dropped.
        view = inflate(context, R.layout.pull_to_refresh_haderview,null);
        pull_to_refresh_image = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
        pull_to_refresh_progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
        pull_to_refresh_text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
        pull_to_refresh_text_time = (TextView) view.findViewById(R.id.pull_to_refresh_text_time);

        mRotateView = view.findViewById(R.id.refresh_content);
        // The time text is hidden. The prompt keeps whatever text the layout defines until the
        // first threshold crossing, because initView sets none.
        pull_to_refresh_text_time.setVisibility(GONE);
        addView(view);

    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

        // Moves that arrive after completion leave the arrow and text unchanged.
        if(!isComplete){
            // A drag at least as long as the header's height counts as past the threshold; for an
            // 80-pixel header, that means 80 pixels or more.
            if(Math.abs(yScrolled)>=getHeight()){
                if(!isRota){
                    // Animates from -180 to 0, ending at the image's own orientation. Fill-after
                    // holds that angle.
                    RotateAnimation animation = new RotateAnimation(-180,0,pull_to_refresh_image.getWidth()/2,pull_to_refresh_image.getHeight()/2);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    pull_to_refresh_image.startAnimation(animation);

                    pull_to_refresh_text.setText("释放回到商品详情");
                    isRota=true;
                }

            }else {

                if(isRota){
                    // Rotates from 0 to -180 on falling back below the threshold. Fill-after keeps
                    // the arrow at -180 until the next crossing animates it to 0 again.
                    RotateAnimation animation = new RotateAnimation(0,-180,pull_to_refresh_image.getWidth()/2,pull_to_refresh_image.getHeight()/2);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    // The text is set before the animation starts here, the reverse of the order
                    // used in the branch above; both take effect in the same call.
                    pull_to_refresh_text.setText("下拉回到商品详情");
                    pull_to_refresh_image.startAnimation(animation);
                    isRota=false;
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
