/*
 * Wraps a single RecyclerView and lets it be dragged past its top or bottom edge by moving its
 * translationY, then springs it back on release. All handling happens in dispatchTouchEvent: down
 * records the start point and the first list item's bounds, move shifts the list by damped finger
 * movement when it cannot scroll further, and up or cancel reports the distance and runs a 300 ms
 * rebound animation. A listener hears when an overscroll starts, how far it went and when the
 * rebound ends.
 */
package com.ch999.product.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.mylib.Tools.Logs;

public class OverScrolledVerticalRecyclerParent extends LinearLayout {

    private float lastY;
    /**
     * Multiplies finger movement, e.g. a 100 px drag moves the list 40 px at the default 0.4.
     */
    private float damp = 0.4f; //越界阻尼，值越大，在拖拽手感越轻
    private RecyclerView mChildRecyclerView;
    private boolean isDraging = false;

    private float originalX;
    private float originalY;
    /**
     * Position and size of the list's first visible child, captured on each down to decide whether
     * a sideways drag belongs to that item.
     */
    double svX;
    double svY;

    double svW;
    double svH;

    /**
     * The default is effectively no limit; moves are clamped to plus or minus this value.
     */
    private float overScrollThreshold = Integer.MAX_VALUE; //越界拖动的最大距离
    private OverScrolledListener mListener;
    private ValueAnimator mReboundAnim;

    public OverScrolledVerticalRecyclerParent(Context context) {
        this(context, null);
    }

    public OverScrolledVerticalRecyclerParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrolledVerticalRecyclerParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Checked on every measure: any layout other than exactly one RecyclerView child throws,
        // and mChildRecyclerView is set here before touches use it.
        if(getChildCount() == 1 && getChildAt(0) instanceof RecyclerView){
            mChildRecyclerView = (RecyclerView) getChildAt(0);
        }else{
            throw new IllegalArgumentException("这个ViewGroup只能放一个RecyclerView作为子View");
        }
    }

    public void setListener(OverScrolledListener mListener) {
        this.mListener = mListener;
    }

    public void setOverScrollThreshold(float overScrollThreshold) {
        this.overScrollThreshold = overScrollThreshold;
    }

    public void setDamp(float damp) {
        this.damp = damp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                originalX = ev.getRawX();
                originalY = lastY;
                try {
                    // Fails when the list has no child yet; the exception is caught and the
                    // previous bounds are kept.
                    View t = ((RecyclerView)getChildAt(0)).getChildAt(0);
                    svX=t.getX();
                    svY=t.getY();
                    svW=t.getWidth();
                    svH=t.getHeight();
                    Logs.Debug("scrollview:"+t.getX()+"&&&"+t.getY()+"&&&"+t.getMeasuredWidth()+"&&&"+t.getMeasuredHeight());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while the rebound is still running.
                if(mReboundAnim != null){
                    if(mReboundAnim.isRunning()){
                        break;
                    }
                }
                Logs.Debug("scrollxy:"+ev.getX()+", "+ev.getY() + ", " + isDraging);
                // A horizontal move of more than 20 px starting inside the first item's bounds
                // hands the gesture to the children; isDraging then stays set until release, so
                // later moves skip overscroll.
                if(isDraging || (ev.getX()>svX&&ev.getX()<(svX+svW)&&ev.getY()>svY&&ev.getY()<(svY+svH)&&(Math.abs(originalX - ev.getRawX()) > 20))){
                    Logs.Debug("scrolllanjie:");
                    isDraging = true;
                    break;
                }else{
                    Logs.Debug("scrolllanjieno:");
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if(dy > 0){
                    //下滑
                    if(!mChildRecyclerView.canScrollVertically(-1) || mChildRecyclerView.getTranslationY() < 0){
                        float translation = mChildRecyclerView.getTranslationY() + dy * damp;
                        // When returning from a bottom overscroll, the shift stops at 0 rather
                        // than crossing into a top overscroll, e.g. -30 plus 100 * 0.4 gives 10,
                        // clamped to 0.
                        if(!mChildRecyclerView.canScrollVertically(-1)){
                            if(mListener != null){
                                mListener.onOverScrolledStarted(OverScrolledListener.DIRECTION_TOP);
                            }
                        }else if(translation >= 0){
                            translation = 0;
                        }
                        mChildRecyclerView.setTranslationY(Math.min(translation, overScrollThreshold));
                    }

                }else{
                    //上滑
                    if(!mChildRecyclerView.canScrollVertically(1) || mChildRecyclerView.getTranslationY() > 0){
                        float translation = mChildRecyclerView.getTranslationY() + dy * damp;
                        if(!mChildRecyclerView.canScrollVertically(1)){
                            if(mListener != null){
                                mListener.onOverScrolledStarted(OverScrolledListener.DIRECTION_BOTTOM);
                            }
                        }else if(translation <= 0){
                            translation = 0;
                        }
                        mChildRecyclerView.setTranslationY(Math.max(translation, -overScrollThreshold));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(mReboundAnim != null){
                    if(mReboundAnim.isRunning()){
                        break;
                    }
                }
                //回弹，拖拽结束
                //越界回弹距离回调
                if(mListener != null){
                    // Only shifts beyond 10 px count as an overscroll to report; the distance is
                    // given as a positive value for both directions.
                    if(isDirectionUp(mChildRecyclerView.getTranslationY())){
                        mListener.onOverScrolledRevert(OverScrolledListener.DIRECTION_TOP, mChildRecyclerView.getTranslationY());
                    }else if(isDirectionBottom(mChildRecyclerView.getTranslationY())){
                        mListener.onOverScrolledRevert(OverScrolledListener.DIRECTION_BOTTOM, Math.abs(mChildRecyclerView.getTranslationY()));
                    }
                }

                //属性动画回弹
                mReboundAnim = ValueAnimator.ofFloat(1, 0);
                mReboundAnim.setDuration(300);
                mReboundAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (float) animation.getAnimatedValue();
                        mChildRecyclerView.setTranslationY(percent * mChildRecyclerView.getTranslationY());
                    }
                });
                mReboundAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(mListener != null)
                        mListener.onOverScrolledRevertFinish();
                    }
                });
                // Cleared on each release, so the next gesture again decides whether the item or
                // the overscroll owns it.
                isDraging = false;
                mReboundAnim.start();
                break;
        }
        // While the list is shifted more than 10 px either way, events are consumed here and never
        // dispatched to the children.
        return isDirectionBottom(mChildRecyclerView.getTranslationY()) || isDirectionUp(mChildRecyclerView.getTranslationY()) || super.dispatchTouchEvent(ev);
    }

    private boolean isDirectionBottom(float translationY) {
        return translationY < -10;
    }

    private boolean isDirectionUp(float translationY) {
        return translationY > 10;
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public static abstract class OverScrolledListener{

        public static final int DIRECTION_TOP = 0;
        public static final int DIRECTION_BOTTOM = 1;

        public void onOverScrolledStarted(int direction){};

        public void onOverScrolledRevert(int direction, float distance){};

        public void onOverScrolledRevertFinish(){};

    }

}
