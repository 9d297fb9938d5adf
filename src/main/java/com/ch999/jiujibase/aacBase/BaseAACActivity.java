/*
 * onCreate gets the ViewModel from ViewModelProvider, so a recreated screen reuses the existing
 * one. It then hands the ViewModel this activity and lets it bind its LiveData. dispatchTouchEvent
 * drops quick repeated ACTION_DOWN events at window level, before any view sees them.
 */
package com.ch999.jiujibase.aacBase;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.lifecycle.ViewModelProvider;

import com.ch999.jiujibase.view.JiujiBaseActivity;

/**
 * An activity with a ViewModel of type T, made and bound to this screen before the subclass sets
 * its views. Taps that follow the previous one within 500 ms are dropped unless the subclass turns
 * that off with setbInterceptFastClick(false).
 */
public abstract class BaseAACActivity<T extends BaseViewModel> extends JiujiBaseActivity implements BaseAACView {
    private static final long FAST_CLICK_MS = 500;
    protected T mViewModel;
    private boolean bInterceptFastClick = true;
    /**
     * Taken from uptimeMillis, so wall-clock changes don't matter. It is updated even when the
     * down is dropped.
     */
    private long lastDownTime;

    public abstract Class<T> getViewModelClass();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns null gets no ViewModel, and mViewModel stays null.
        if (getViewModelClass() != null) {
            mViewModel = new ViewModelProvider(this).get(getViewModelClass());
            // Runs on every onCreate, so after recreation the kept ViewModel points at the new
            // activity and observes with it again.
            mViewModel.setViewInstance(this);
            mViewModel.observeLiveData();
        }
    }

    public void setbInterceptFastClick(boolean bInterceptFastClick) {
        this.bInterceptFastClick = bInterceptFastClick;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bInterceptFastClick && ev.getAction() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            // E.g. downs at 1000, 1300 and 1900 ms: the one at 1300 is dropped, and 1900 is 600
            // after it, so it passes.
            boolean tooFast = now - lastDownTime < FAST_CLICK_MS;
            lastDownTime = now;
            if (tooFast) return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
