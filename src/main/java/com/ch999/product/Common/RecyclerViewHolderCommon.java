package com.ch999.product.Common;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Handle syntethic purpose, auto store the item's bindView,you don't need re-find views
 * <p>
 * 处理联系化的目的 自动将Item的bindView 保存起来,减少自己控制findViewById
 */
public class RecyclerViewHolderCommon extends RecyclerView.ViewHolder {

    private final View mRootView;
    private final SparseArray<View> mViews;
    private boolean isSelected = false;
    private boolean isHeader;

    public RecyclerViewHolderCommon(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mRootView = itemView;
    }

    /**
     * Get the component view which delcared when the method called. This method use Generic method.
     * <p/>
     * use the ViewHolder cache (as we did for ListView) to avoid unnessessary findViewById()
     * invocations. Because the returned item is the SparseArray mViews.get(resId).
     * <p/>
     * 返回Item上声明的组件View,这里使用了泛型方法,且clickView是引用.
     * 这里使用了RecyclerView Holder的缓存来避免不必要的findViewById{如ListView}.
     * 如果在当前rootview里同一个id的控件,只需要findViewById一次即可以非常高效复用,
     */
    public <V extends View> V getComponentView(int resId) {
        // Caches every lookup, including misses stored as null, so a missing id is searched again
        // each call.
        V clickView = (V) mViews.get(resId);
        if (clickView == null) {
            clickView = (V) mRootView.findViewById(resId);
            mViews.put(resId, clickView);
        }
        return clickView;
    }

    /**
     * 因为这里获得rootview的时候可能是一个线性布局等，还是视情况调这个方法，或直接parent.setClick 提高一点效率
     *
     * @param l
     */
    public void setOnItemClickListener(View.OnClickListener l) {
        mRootView.setOnClickListener(l);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener l) {
        mRootView.setOnLongClickListener(l);
    }

    public <T extends View> T getRootView() {
        return (T) mRootView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns this so the call can chain on construction.
     */
    public RecyclerViewHolderCommon setIsHeader(Boolean b){
        isHeader=b;
        return this;
    }

    public boolean isHeader(){
        return isHeader;
    }
}
