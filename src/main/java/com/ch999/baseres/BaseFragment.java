/*
 * Base fragment for lazy loading: the first time it becomes visible to the user it calls loadData
 * once. During onAttach and onCreate it caches the host activity, the context, the screen width in
 * pixels and a progress dialog. A subclass that sets rootView to a layout id before onCreateView
 * gets that layout inflated as inflateView; otherwise the default Fragment view is used.
 */
package com.ch999.baseres;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ch999.View.MDProgressDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * 备注：
     * 当判断fragment可见时 执行fragment不可见时不执行
     *
     */

    /**
     * 屏幕宽度
     */
    protected int width;
    /**
     * 界面布局
     */
    protected int rootView;
    /**
     * Activity
     */
    protected Activity activity;
    /**
     * View
     */
    protected View inflateView;
    public Context context;
    protected MDProgressDialog dialog;
    protected boolean isVisble;
    protected boolean isPrepared = false;
    protected boolean isLoadOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: hints true, false, true give isVisble true, false, false and a single loadData
        // call, because once isLoadOnce is set every later call falls to the else branch.
        if (isVisibleToUser && isLoadOnce == false) {
            isVisble = true;
            loadData();
            isLoadOnce = true;
        } else {
            isVisble = false;
        }
    }

    //子类加载数据方法
    public void loadData() {
    }

    //绑定groupView
    protected void refreshView() {
    }

    //获取组件
    protected void findView() {
    }

    //监听事件
    protected void setUp() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast without a check, so the host must be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // Read once here; not refreshed while this instance lives.
        width = getResources().getDisplayMetrics().widthPixels;
        dialog = new MDProgressDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != 0) {
            // Inflated with no parent, so the layout root's layout params from XML are not applied
            // against the container.
            inflateView = inflater.inflate(rootView, null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflateView;
    }

    /**
     * True only while the host activity exists and is not finishing and this fragment has its view;
     * callbacks should check it before touching views.
     */
    public boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }

}
