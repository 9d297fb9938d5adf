package com.ch999.jiujibase.aacBase;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ch999.jiujibase.view.JiujiBaseActivity;

/**
 * Binds a ViewModel of type T to the activity before its views are set up, so its LiveData
 * results reach the BaseAACView callbacks while the activity is started.
 */
public abstract class BaseAACActivity<T extends BaseViewModel> extends JiujiBaseActivity implements BaseAACView {
    protected T mViewModel;

    public abstract Class<T> getViewModelClass();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getViewModelClass() != null) {
            mViewModel = new ViewModelProvider(this).get(getViewModelClass());
            mViewModel.setViewInstance(this);
            mViewModel.observeLiveData();
        }
    }
}
