/*
 * The screen sets mViewInstance before observeLiveData is called, so implementations can observe
 * with it as the owner.
 */
package com.ch999.jiujibase.aacBase;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * A screen's ViewModel: it holds the screen (the LifecycleOwner its LiveData are observed with)
 * and binds its LiveData to it in observeLiveData.
 */
public abstract class BaseViewModel<V extends LifecycleOwner> extends ViewModel {
    /**
     * Must be set through setViewInstance before observeLiveData runs.
     */
    protected V mViewInstance;

    public void setViewInstance(V viewInstance) {
        mViewInstance = viewInstance;
    }

    protected abstract void observeLiveData();
}
