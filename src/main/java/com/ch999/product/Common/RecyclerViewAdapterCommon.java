package com.ch999.product.Common;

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
 * Handle Multiple {@link RecyclerView} components 's need of showing view and global processing if support grid layout headers.
 * Support data refresh while partial data being updated.
 * <p>
 * 处理RecyclerView的各种显示和一些基础操作.
 * 支持添加头部(调用addHeader).以及部分数据的刷新(不止在onbindViewHolder里面去做局部刷新).
 */
public abstract class RecyclerViewAdapterCommon<T> extends RecyclerView.Adapter<RecyclerViewHolderCommon> {
    /**
     * View type reserved for headers; subclass view types must never equal this value.
     */
    private static final int MODE_HAS_HEADER = 98427;//Just define a confused int val.就定义一个比较一般的数字。
    public static final int MODE_LAYOUT_LINEAR = 3;
    public static final int MODE_LAYOUT_GRID = 4;

    private int mLayoutResId;
    private SparseIntArray mLayoutResMap;
    private boolean isMutipleItemMode;
    private boolean hasSetData;

    // About data.
    private ArrayList<T> mData;
    protected static final String PAYLOADS_NOT_NULL = "not null";

    //About item count.
    private int mShowingItemCount;
    private boolean isCustomizedShowCount;

    //About header.
    private SparseArray<View> mHeaderMap;//data structure of stored header.存储头的数据结构
    private int mHeaderCountSum;//the header's count.头的总个数
    private int mCurrentHeaderCount;//the current header position of binding later.当前要显示的Header的position

    private RecyclerView mAttachedRecyclerView; // actually this component only use to decide what layout will be(linear or grid)
    private int mLayoutMode;


    /**
     * preSetUp runs during construction, before subclass fields are initialised.
     */
    public RecyclerViewAdapterCommon() {
        preSetUp();
    }

    /**
     * setData runs before preSetUp, so data is set before any layout ids are registered.
     */
    public RecyclerViewAdapterCommon(ArrayList<T> data) {
        setData(data);
        preSetUp();
    }

    @Override
    public final RecyclerViewHolderCommon onCreateViewHolder(ViewGroup parent, int viewType) {
        //bind header view.绑定Header试图
        if (viewType == MODE_HAS_HEADER) {
            // Headers are handed out in creation order; this counter only advances, so recycled
            // header holders rely on RecyclerView reuse rather than re-creation.
            return new RecyclerViewHolderCommon(mHeaderMap.get(mCurrentHeaderCount++)).setIsHeader(true);
        } else { // bind content view.绑定内容试图
            if (isMutipleItemMode) {
                // In multi-type mode the layout id is looked up per view type; an unmapped type
                // yields 0 and inflation fails.
                if (mLayoutResMap != null) mLayoutResId = mLayoutResMap.get(viewType);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
            return new RecyclerViewHolderCommon(view).setIsHeader(false);
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolderCommon holder, int position) {
        if (getItemViewType(position) == MODE_HAS_HEADER) {
            bindHeaderData(holder, position);
            bindHeaderEvent(holder, position);
        } else {
            // Adapter positions include headers, so subtract the header count to index data; with
            // 2 headers position 2 is data item 0.
            bindItemData(holder, mData.get(position - mHeaderCountSum), position);
            bindItemEvent(holder, mData.get(position - mHeaderCountSum), position);
        }
    }

    /**
     * Determine which layout should show.(Or even certainly it's bundle data.)
     * 判断这一项是显示哪个布局或者需要绑定哪份数据(当然也可能是null)
     * <p>
     * warn it's {@link #MODE_HAS_HEADER} mean shows header.
     * 注意如果需要显示头的话这里可能会返回{@link #MODE_HAS_HEADER}
     */
    @Override
    public final int getItemViewType(int position) {
        // The first mHeaderCountSum positions are always headers.
        if (isHeaderPosition(position)) return MODE_HAS_HEADER;
        else return determineViewType(position);
    }

    @Override // only call when data needs parital refresh or just data refresh.只有需要局部刷新或者数据要更新时名字会调用.
    public final void onBindViewHolder(RecyclerViewHolderCommon holder, int position, List<Object> payloads) {
        //if notifyXXXXChanged which method that contains said parital or this adapter's custom param, it'll into a ideal state.
        //换言之，当你调用的是notifyXXXXChanged方法的包含局部刷新或者说传的是这个adapter的自定义参数的话，会进入下面的状态.
        if (payloads.isEmpty() || isHeaderPosition(position)) {
            // An empty payload list, or a header position, means a full rebind.
            onBindViewHolder(holder, position); //这里就要有位置的
        } else { // not empty.
            // Non-empty payloads go to partialRefresh with the header offset applied, as in the
            // full bind.
            partialRefresh(holder, mData.get(position - mHeaderCountSum), position, payloads);
        }
    }

    @Override//wether grid or linear only it's handle like u want.
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAttachedRecyclerView = recyclerView;

        final RecyclerView.LayoutManager linearLayoutManage = recyclerView.getLayoutManager();
        if (linearLayoutManage instanceof GridLayoutManager) {
            mLayoutMode = MODE_LAYOUT_GRID;
            final GridLayoutManager gridManager = ((GridLayoutManager) linearLayoutManage);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span the full grid width; every data item takes one span.
                    return isHeaderPosition(position) ? gridManager.getSpanCount() : 1; // it's header then means only take span's one position
                }
            });
        } else mLayoutMode = MODE_LAYOUT_LINEAR;
    }

    @Override
    public final int getItemCount() {
        if (mData == null) return 0;

        // A custom showing count is capped at data plus headers, e.g. count 10 with 5 items and 1
        // header shows 6.
        if (!isCustomizedShowCount) return mData.size() + mHeaderCountSum;
        else
            return mShowingItemCount > (mData.size() + mHeaderCountSum) ? mData.size() + mHeaderCountSum : mShowingItemCount;
    }

    // ==========================================================================================//
    //                override this method if you want to handle just once when just into RV's construcoter.
    //                              override这个方法的话就是你想只在这个RecyclerView成员类构造的时候处理一次.
    // ==========================================================================================//
    protected abstract void preSetUp();

    // These next two methods contains the big premise is the view is in the item.
    // 下面俩个方法包含一个大前提,就是你显示的试图的是在这个Item中.

    /**
     * To bind data of item's view.
     * 这里处理数据到每一项上面去.
     */
    protected abstract void bindItemData(final RecyclerViewHolderCommon holder, final T bean, final int position);

    /**
     * To bind the event of all item's view.
     * items op event.每一项的事件处理.
     */
    protected void bindItemEvent(final RecyclerViewHolderCommon holder, final T bean, final int pos) {
    }

    /**
     * Bind data of all Header's view.
     * <p>
     * 绑定头上面每一项的数据
     */
    protected void bindHeaderData(final RecyclerViewHolderCommon holder, int position) {
    }

    /**
     * bind the event of all Header's view's.
     * <p>
     * 处理header上一些点击事件等等
     */
    protected void bindHeaderEvent(final RecyclerViewHolderCommon holder, int position) {
    }

    /**
     * Determine which layout should show.
     */
    protected int determineViewType(int position) {
        return 0;
    }

    /**
     * implement partial refresh.
     */
    protected void partialRefresh(RecyclerViewHolderCommon holder, T bean, int position, List<Object> payloads) {
    }

    //==========================================================================================//

    /**
     * Set how many items will be shown.
     * Customizable the number of items displayed.
     * 设置要显示多少个Item项
     */
    public final void setShowingItemCount(int showingItemCount) {
        // The count is stored even before data exists; it only triggers a refresh once setData has
        // run.
        isCustomizedShowCount = true;
        mShowingItemCount = showingItemCount;
        if (hasSetData) notifyDataSetChanged();
    }

    /**
     * Get how many items will currently be displayed.
     * 返回当前要显示多少个Item.
     */
    public final int getShowingItemCount() {
        // Throws if called before setData, since mData is null then.
        return mShowingItemCount < mData.size() + mHeaderCountSum ? mShowingItemCount : (mData.size() + mHeaderCountSum);
    }

    /**
     * You can support Header view just as ListView does.
     * Please call this method before data set up! At least call setData method the last to avoid some problem.
     * 为Rv添加头，用法如ListView,传入Header试图就行(要在适配器数据加载之前调这个方法).
     * 就是最后一定要先addHeader再setData不然会有问题，视情况而定
     * 会用到{@link #getLayoutMode}方法
     */
    public final void addHeader(final View headerView) {
        // Headers must be added before setData so the showing count and offsets include them.
        if (mHeaderMap == null) mHeaderMap = new SparseArray<>();
        // 以当前头的总个数作为新头的下标，之后总个数加1
        mHeaderMap.put(mHeaderCountSum++, headerView);
    }

    /**
     * 移除所有Header
     */
    public final void removeAllHeader() {
        // Resets both counters so the next header added takes index 0 again.
        if (mHeaderMap != null) mHeaderMap.clear();
        mHeaderCountSum = 0;
        mCurrentHeaderCount = 0;
    }

    /**
     * Convert layout maneger.
     * 转换布局管理器(该方法默认已刷新),可查看{@link #getLayoutMode()}方法来处理刷新完成后的Header事件绑定
     */
    public final void changeLayoutManage(RecyclerView.LayoutManager newLayoutManager) {
        // Requires the adapter to be attached; otherwise mAttachedRecyclerView is null.
        mAttachedRecyclerView.setLayoutManager(newLayoutManager);
        onAttachedToRecyclerView(mAttachedRecyclerView);
        if (newLayoutManager instanceof GridLayoutManager) mLayoutMode = MODE_LAYOUT_GRID;
        else mLayoutMode = MODE_LAYOUT_LINEAR;
        // set layoutManager will not call this method. so do it by hands.
        mAttachedRecyclerView.removeAllViews();
        notifyDataSetChanged();
    }

    /**
     * Determine whether these position are hit on the range that header covers.
     * 判断是不是在头的范围内的位置
     */
    private boolean isHeaderPosition(int pos) {
        return pos < mHeaderCountSum;
    }

    // Set layout res id for the multiple recyclerView or one(if this param use only it's global).
    //为多类型或纯粹RecyclerView设置布局.
    //为多类型或者唯一布局。就是不多的情况目前，当然你下面也可能不会动了
    protected final void setLayoutResId(int resId) {
        isMutipleItemMode = false;
        mLayoutResId = resId;
    }

    // 将布局Id放入缓存中
    protected final void putLayoutResIntoMap(Integer viewType, Integer layoutResId) {
        // Registering any map entry switches to multi-type mode; a later setLayoutResId switches
        // back.
        isMutipleItemMode = true;
        if (mLayoutResMap == null) mLayoutResMap = new SparseIntArray();
        mLayoutResMap.put(viewType, layoutResId);
    }

    // 设置数据源
    public void setData(ArrayList<T> data) {
        // data must be non-null; size is read right away.
        hasSetData = true;
        mData = data;
        // With a custom count set, the earlier count is kept.
        if (!isCustomizedShowCount) mShowingItemCount = data.size() + mHeaderCountSum;
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * clear data and notify changed automatically.
     * clear方法默认都会自动刷新
     */
    public final void clearData() {
        // Clears the shared list in place, so a caller holding the same list sees it emptied too.
        if (mData != null) if (mData.size() > 0) mData.clear();
        notifyDataSetChanged();
    }

    // 获取数据
    public final ArrayList<T> getData() {
        return mData;
    }

    public final int getLayoutMode() {
        return mLayoutMode;
    }
}
