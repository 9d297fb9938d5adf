/*
 * Binds a floor holding a horizontal image gallery that advances on its own and shows its centred
 * item largest. fillData doubles the product list into the adapter, starts a Timer and installs a
 * scroll listener. While isSlidingAuto is set, the Timer thread posts to MyHandler every 5 s, and
 * the handler smooth-scrolls one item forward, wrapping to the start. A finger drag clears
 * isSlidingAuto. When the drag comes to rest, the handler carries on from the visible position.
 * cnt, isSlidingByHand and isSlidingAuto are the state shared by the listener, the Timer and the
 * handler.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.View.widget.GalleryLayoutManager;
import com.ch999.home.View.widget.ScaleTransformer;
import com.ch999.home.holder.base.BaseHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloorStyle11Holder extends BaseHolder<HomeStyleBean> {
    public RecyclerView mRecyclerView;//Recycler水平滑动列表
    public final Context mContext;
    private ImgAdapter mAdapter;
    /**
     * Index of the last item scrolled to; the handler increments it before each scroll.
     */
    public int cnt=0;//用于计算当前滚动位置索引值
    public boolean isSlidingByHand = false;//如果某一帧处于手指未接触的时刻，判断是手动滑动还是自动滑动
    /**
     * Read on the Timer thread and written on the handler's thread; while it is false, ticks send
     * nothing.
     */
    public boolean isSlidingAuto = true;
    private final MyHandler mMyHandler;
    private Timer mTimer;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * 负责自动滑动的handler
     */
    private class MyHandler extends Handler {
        WeakReference<FloorStyle11Holder> weakReference;

        public MyHandler( FloorStyle11Holder holder) {
            weakReference=new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            // Receives both the timer ticks and the message sent when a hand drag goes idle, and
            // only the second kind finds isSlidingByHand set.
            FloorStyle11Holder bannerFragment = weakReference.get();
            if (bannerFragment.isSlidingByHand) {
                // arg1 carries the first visible position, so the step below goes to the item
                // after the one the user left showing.
                bannerFragment.cnt = msg.arg1;
                bannerFragment.isSlidingByHand = false;//通过这种方式，集成了SCROLL_STATE_SETTLING的部分功能
                bannerFragment.isSlidingAuto = true;
            }
            int count = mAdapter.getItemCount();
            /*cnt正常范围是0~count-1，
            在IDLE时，它会指向最后一张滑动过去的图片；
            在SCROLL态时，它会指向正在滑动过来的(即将出现的)图片;*/
            if (bannerFragment.cnt >= count - 1) {
                // Wraps around: with 6 items, cnt 5 becomes -1 and the pre-increment scrolls to 0.
                bannerFragment.cnt = -1;
            }
            mRecyclerView.smoothScrollToPosition(++bannerFragment.cnt);
        }
    }

    public FloorStyle11Holder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // The no-argument Handler binds to the Looper of the thread that builds this holder.
        mMyHandler = new MyHandler(this);
        // The timer runs only while the floor is in a window, so a floor that is gone does not
        // keep its timer thread and the holder alive.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // mAdapter is set only in fillData, so attaching before the first bind starts no
                // timer.
                if (mTimer == null && mAdapter != null) startTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
    }

    @Override
    public void initViews(View view) {

        mRecyclerView = view.findViewById(R.id.recycler_view);
        GalleryLayoutManager manager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        manager.attach(mRecyclerView);
        manager.setItemTransformer(new ScaleTransformer());

    }

    @Override
    public void fillData(HomeStyleBean entity) {
        setHomeFloorBg(entity.backgroundPicture,entity.backgroundColor, 0);
        // The list is copied into a new ArrayList before doubling, and addAll on itself appends
        // one more copy. For example, A B C becomes A B C A B C.
        final List<CommonProductBean> beans = new ArrayList<>((List<CommonProductBean>) entity.object);
        beans.addAll(beans);
        if (mAdapter == null) {
            this.mAdapter = new ImgAdapter(beans);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(beans);
        }

        // Each bind replaces the previous Timer and scroll listener.
        startTimer();

        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                GalleryLayoutManager manager = (GalleryLayoutManager) recyclerView.getLayoutManager();
                // Read on every state change, but used only when a drag ends in IDLE.
                int cur = manager.getFirstVisiblePosition();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: //手指滑动状态
                        // The timer keeps ticking but sends nothing until the handler sets
                        // isSlidingAuto again.
                        isSlidingByHand = true;
                        isSlidingAuto = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                        // Only a hand drag that comes to rest passes its position to the handler,
                        // which at once scrolls one item past it and clears the drag flag.
                        if (isSlidingByHand) {
                            Message message = mMyHandler.obtainMessage();
                            message.arg1 = cur;
                            message.what = 1;
                            mMyHandler.sendMessage(message);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: //自动滚动状态
                        // Settling that follows a drag keeps auto off, and settling from the
                        // handler's own smooth scroll keeps it on.
                        if (isSlidingByHand) {
                            isSlidingAuto = false;
                        } else {
                            isSlidingAuto = true;
                        }
                        break;
                }
            }
        });

    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // First tick after 2 s, then one every 5 s.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isSlidingAuto)
                    mMyHandler.sendEmptyMessage(1);
            }
        }, 2000, 5000);
    }


    public class ImgAdapter extends BaseQuickAdapter<CommonProductBean, BaseViewHolder> {

        public ImgAdapter(List<CommonProductBean> data) {
            super(R.layout.item_recycel_image, data);
        }

        @Override
        public int getItemCount() {
            // Counts the doubled list, so the handler wraps at twice the product count.
            return mData.size();
        }


        /**
         * 按位置对数据取模后绑定图片和点击跳转
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            List<CommonProductBean> data = getData();
            // Each cell captures its own item, so a tap routes to the link of the image shown in
            // that cell.
            CommonProductBean item = data.get(position % data.size());
            ImageView iv = holder.getView(R.id.imageView);
            AsynImageUtil.display(item.getImagePath(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MDRouters.Builder().build(item.getLink()).create(mContext).go();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CommonProductBean item) {

        }
    }
}
