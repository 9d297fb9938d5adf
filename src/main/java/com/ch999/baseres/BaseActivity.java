/*
 * Base of the app's activities. onCreate sets context to the activity and builds a shared loading
 * dialog, so subclasses can use both only after calling super.onCreate. The view hooks are
 * declared here but never called, so their order is up to each subclass.
 */
package com.ch999.baseres;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ch999.View.MDProgressDialog;

/**
 * Base of the app's activities. Subclasses set their content view in onCreate and then call
 * findViewById(), setUp() and, where they need it, refreshView() and loadData() themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The same object as the activity, set in onCreate.
     */
    protected Context context;
    /**
     * Shared loading dialog, created in onCreate.
     */
    protected MDProgressDialog dialog;

    //获取组件
    public abstract void findViewById();

    //监听事件
    public abstract void setUp();

    //绑定数据到界面
    public abstract void refreshView();

    //子类加载数据方法
    public void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Built once per activity; subclasses show and dismiss it around their loads.
        dialog = new MDProgressDialog(context);
    }

    /**
     * True while the activity is neither finishing nor destroyed; callbacks check it before
     * touching views.
     */
    public boolean isAlive() {
        // isDestroyed needs API 17 or later.
        return !isFinishing() && !isDestroyed();
    }
}
