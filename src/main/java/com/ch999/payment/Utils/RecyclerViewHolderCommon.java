/*
 * ViewHolder used by RecyclerViewAdapterCommon that wraps one item or header view, caches child
 * views looked up by id, and carries two caller-managed flags: a selection state and whether it
 * was built for a header. setIsHeader returns the holder so the adapter can chain it onto
 * construction.
 */
package com.ch999.payment.Utils;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolderCommon extends RecyclerView.ViewHolder {

    private final View mRootView;
    private final SparseArray<View> mViews;
    private boolean isSelected = false;
    private boolean isHeader;

    public RecyclerViewHolderCommon(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        this.mRootView = itemView;
    }

    /**
     * The first lookup of an id searches the root view and stores the result, and later calls
     * return the stored view. The cast is unchecked, so a wrong V fails at the caller.
     */
    public <V extends View> V getComponentView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setOnItemClickListener(View.OnClickListener pListener) {
        mRootView.setOnClickListener(pListener);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener pListener) {
        mRootView.setOnLongClickListener(pListener);
    }

    public <T extends View> T getRootView() {
        return (T) mRootView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public RecyclerViewHolderCommon setIsHeader(Boolean pIsHeader) {
        this.isHeader = pIsHeader;
        return this;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
