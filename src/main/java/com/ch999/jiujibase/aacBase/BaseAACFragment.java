/*
 * Base fragment that, before the parent creates the view, fetches a fragment-scoped ViewModel of
 * the subclass's chosen type, gives it this fragment as its view and lets it start observing its
 * LiveData.
 */
package com.ch999.jiujibase.aacBase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.ch999.baseres.BaseFragment;

public abstract class BaseAACFragment<T extends BaseViewModel> extends BaseFragment implements BaseAACView {
    protected T mViewModel;

    /**
     * Returning null skips ViewModel setup and leaves mViewModel null.
     */
    public abstract Class<T> getViewModelClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (getViewModelClass() != null) {
            mViewModel = ViewModelProviders.of(this).get(getViewModelClass());
            mViewModel.setViewInstance(this);
            mViewModel.observeLiveData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
