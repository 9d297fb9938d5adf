package com.ch999.payment.Utils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Generalized Adapter for {@link RecyclerView} Which Called Common
 *
 * @param <T> Bean type you want to use in this adapter
 */
public abstract class RecyclerViewAdapterCommon<T> extends RecyclerView.Adapter<RecyclerViewHolderCommon> {

    /**
     * A generic adapter. Headers take positions 0 to mHeaderCountSum-1, and item i sits at
     * position i+mHeaderCountSum.
     */
    protected static final String PAYLOADS_NOT_NULL = "not null";
    /**
     * First view-type value kept for headers; header i uses this value plus i. determineViewType
     * must never return these values, or items would be built as headers.
     */
    private static final int MODE_HAS_HEADER = 98427;

    public static final int MODE_LAYOUT_LINEAR = 3;
    public static final int MODE_LAYOUT_GRID = 4;

    private boolean hasSetData;

    /*The layout resource id used when in single item mode*/
    private int mLayoutResId;
    /*If this is a multiple item mode,this will be a map to assign different layout items*/
    private SparseIntArray mLayoutResMap;
    private ArrayList<T> mData;
    private int mLayoutMode;
    private RecyclerView mAttachedRecyclerView;
    private boolean isMutipleItemMode;
    private boolean isCustomizedShowCount;
    private int mShowingItemCount;
    private int mCurrentHeaderCount;
    private int mHeaderCountSum;
    private SparseArray<View> mHeaderMap;

    public RecyclerViewAdapterCommon() {
        preSetUp();
    }

    /**
     * preSetUp runs after setData here but before it in the no-arg constructor, so subclasses must
     * not expect data inside preSetUp.
     */
    public RecyclerViewAdapterCommon(ArrayList<T> pList) {
        setData(pList);
        preSetUp();
    }

    protected abstract void preSetUp();

    /**
     * This method is for {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     * so if you want to implement a multi item list,you can return a view type to
     * differentiate different type
     *
     * @return the ViewType for this type of data currently
     */
    protected int determineViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerViewHolderCommon onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= MODE_HAS_HEADER && viewType < MODE_HAS_HEADER + mHeaderCountSum) {
            // Each header has its own view type, so its view is looked up by that type and a
            // holder is only ever reused for the same header.
            return new RecyclerViewHolderCommon(mHeaderMap.get(viewType - MODE_HAS_HEADER)).setIsHeader(true);
        }
        if (isMutipleItemMode && mLayoutResMap != null) {
            // In multi-item mode the layout is looked up by view type. An unmapped type gets 0,
            // which fails to inflate.
            mLayoutResId = mLayoutResMap.get(viewType);
        }
        View mCommonView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return new RecyclerViewHolderCommon(mCommonView).setIsHeader(false);
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolderCommon holder, int position) {
        if (isHeaderPosition(position)) {
            bindHeaderData(holder, position);
            bindHeaderEvent(holder, position);
        } else {
            // Header offset: with 2 headers, position 5 binds mData[3].
            bindItemData(holder, mData.get(position - mHeaderCountSum), position);
            bindItemEvent(holder, mData.get(position - mHeaderCountSum), position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return MODE_HAS_HEADER + position;
        }
        return determineViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolderCommon holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || isHeaderPosition(position)) {
            onBindViewHolder(holder, position);
        } else {
            // A non-empty payload only triggers partialRefresh, and it uses the same header
            // offset.
            partialRefresh(holder, mData.get(position - mHeaderCountSum), position, payloads);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mAttachedRecyclerView = recyclerView;
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            mLayoutMode = MODE_LAYOUT_GRID;
            final GridLayoutManager gridManager = (GridLayoutManager) mLayoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position)) {
                        // Headers span the full grid row; every item takes one cell.
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        } else {
            mLayoutMode = MODE_LAYOUT_LINEAR;
        }
    }

    public final void setShowingItemCount(int showingItemCount) {
        // Once set, this cap overrides the full count for the rest of the adapter's life, and
        // setData no longer resets it.
        isCustomizedShowCount = true;
        this.mShowingItemCount = showingItemCount;
        if (hasSetData) {
            notifyDataSetChanged();
        }
    }

    public final int getShowingItemCount() {
        // Returns the smaller of the cap and headers plus data. Throws if no data has been set
        // yet.
        if (mShowingItemCount < mData.size() + mHeaderCountSum) {
            return mShowingItemCount;
        } else {
            return mData.size() + mHeaderCountSum;
        }
    }

    /**
     * 添加头部View
     *
     * @param pHeader 头部View
     */
    public final void addHeader(View pHeader) {
        if (mHeaderMap == null) {
            mHeaderMap = new SparseArray<>();
        }
        // Headers are keyed by their position index. Add them before data is shown, because no
        // notify happens here.
        mHeaderMap.put(mHeaderCountSum, pHeader);
        mHeaderCountSum++;
    }

    /**
     * 移除所有头部View
     */
    public final void removeAllHeader() {
        if (mHeaderMap != null) {
            mHeaderMap.clear();
        }
        // Both counters reset.
        mHeaderCountSum = 0;
        mCurrentHeaderCount = 0;
    }

    /**
     * Dynamically change layoutManage of recyclerView after binding the recyclerView.
     * It will update the recyclerview and the adapter automatically
     *
     * @param pLayoutManager new manage
     */
    public final void changeLayoutManage(RecyclerView.LayoutManager pLayoutManager) {
        // Needs the adapter to be attached first, or mAttachedRecyclerView is null. As in
        // onAttachedToRecyclerView, a grid span lookup is installed so headers fill a row.
        mAttachedRecyclerView.setLayoutManager(pLayoutManager);
        if (pLayoutManager instanceof GridLayoutManager) {
            mLayoutMode = MODE_LAYOUT_GRID;
            final GridLayoutManager gridManager = (GridLayoutManager) pLayoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        } else {
            mLayoutMode = MODE_LAYOUT_LINEAR;
        }
        mAttachedRecyclerView.removeAllViews();
    }

    private boolean isHeaderPosition(int pPosition) {
        return pPosition < mHeaderCountSum;
    }

    /**
     * Use to set single item layout resource id
     */
    protected final void setLayoutResId(int pResId) {
        this.isMutipleItemMode = false;
        this.mLayoutResId = pResId;
    }

    /**
     * Use to set a muti item layout resource id mapping
     *
     * @param pViewType return value of {@link RecyclerViewAdapterCommon#determineViewType(int)}
     * @param pLayoutId Layout item resid
     */
    protected final void putLayoutResIntoMap(Integer pViewType, Integer pLayoutId) {
        this.isMutipleItemMode = true;
        if (mLayoutResMap == null) {
            mLayoutResMap = new SparseIntArray();
        }
        mLayoutResMap.put(pViewType, pLayoutId);
    }

    /**
     * Bind itemview data here
     */
    protected abstract void bindItemData(RecyclerViewHolderCommon holder, T data, int position);

    /**
     * Set click event here if any
     */
    protected void bindItemEvent(RecyclerViewHolderCommon holder, T data, int position) {

    }

    /**
     * Set header data
     */
    protected void bindHeaderData(RecyclerViewHolderCommon pHolder, int pPosition) {

    }

    /**
     * Set header event
     */
    protected void bindHeaderEvent(RecyclerViewHolderCommon pHolder, int pPosition) {

    }

    /**
     * Partial refresh others UI items of this element
     *
     * @param holder     repsctive holder resource
     * @param mData      data of this position
     * @param position   position of this element
     * @param payLoadStr partial propeties you want to refresh in this element
     */
    protected void partialRefresh(RecyclerViewHolderCommon holder, T mData, int position, List<Object> payLoadStr) {
    }

    public final void setData(ArrayList<T> pList) {
        hasSetData = true;
        mData = pList;
        if (!isCustomizedShowCount) {
            // Without a custom cap, the count is set to headers plus data. A null list throws
            // here.
            mShowingItemCount = pList.size() + mHeaderCountSum;
        }
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void clearData() {
        // Clears the caller's own list in place, since setData stores the reference rather than a
        // copy.
        if (mData != null && mData.size() > 0) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public final ArrayList<T> getData() {
        return mData;
    }

    public final int getLayoutMode() {
        return mLayoutMode;
    }

    @Override
    public final int getItemCount() {
        // Before any setData the list is empty, even if headers were added.
        if (mData == null) {
            return 0;
        } else if (!isCustomizedShowCount) {
            return mData.size() + mHeaderCountSum;
        } else {
            // Capped count: a cap of 10 with 2 headers and 5 items gives 7; a cap of 4 gives 4.
            if (mShowingItemCount > mData.size() + mHeaderCountSum) {
                return mData.size() + mHeaderCountSum;
            } else {
                return mShowingItemCount;
            }
        }
    }
}
