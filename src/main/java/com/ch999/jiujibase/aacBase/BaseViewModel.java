package com.ch999.jiujibase.aacBase;

import androidx.lifecycle.ViewModel;

/** A view model that reports to one screen: set it, then observeLiveData binds the results to it. */
public abstract class BaseViewModel<V> extends ViewModel {
    protected V mViewInstance;

    public void setViewInstance(V viewInstance) {
        mViewInstance = viewInstance;
    }

    protected abstract void observeLiveData();
}
