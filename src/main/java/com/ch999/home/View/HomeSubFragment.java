/*
 * Shows one home-page tab as a paged RecyclerView of styled floors, with pull-to-refresh,
 * load-more, a sliding background, a top banner image and a floating flash-sale date bar.
 * requestData sends the tab id, city and page to HomePresenter, and results come back through
 * onSucc or onFail. A STYLE_LIST answer fills the adapter and, on page one, triggers a second
 * GUESS_AND_RECOMMEND request whose answer patches sections in place. Scroll state, refresh and
 * back-to-top are also driven by Otto bus events, both posted and received by every instance of
 * this fragment.
 */
package com.ch999.home.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.HomeStyleListAdapter;
import com.ch999.home.Adapter.QiangGouDateAdapter;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.ErShouCommentBean;
import com.ch999.home.Model.bean.HoldayCountBean;
import com.ch999.home.Model.bean.HomeLabelBean;
import com.ch999.home.Model.bean.HomeMyModeNewBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.HomeTopFloatBean;
import com.ch999.home.Model.bean.MyBargainModelBean;
import com.ch999.home.Model.bean.OrderContent;
import com.ch999.home.Model.bean.QiangGouBean;
import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.Model.bean.RecyclerMobileBean;
import com.ch999.home.Model.bean.TodayQiangGouBean;
import com.ch999.home.Presenter.HomePresenter;
import com.ch999.home.R;
import com.ch999.home.View.BaseView.IHomeView;
import com.ch999.home.View.Dialog.AdvDialog;
import com.ch999.home.View.widget.HomeTopImageView;
import com.ch999.home.holder.HomeBargainListHolder;
import com.ch999.home.holder.HomeQiangGouHolder;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.NotifyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.SharePrefUtil;
import com.squareup.otto.Subscribe;

import config.PreferencesProcess;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view and as the callback target for the flash-sale and bargain list
 * holders, so adapter rows and network answers both end in methods of this class.
 */
public class HomeSubFragment extends BaseFragment implements HomeQiangGouHolder.QianggouCallback,
        BaseQuickAdapter.RequestLoadMoreListener, HomeBargainListHolder.BargainCallback, IHomeView {

    /**
     * Bus action that makes every registered instance reload from page one; the value is only
     * compared, never decoded.
     */
    public static final int HOME_REFRESH = 3355443;

    private FrameLayout mFlRoot;
    private RecyclerView mRecyclerView;
    private FrameLayout mFlSubhomeBg;
    private SwipeToLoadLayout mSwipeRefreshLayout;
    private NotifyDialog mNotifyDialog;
    private HomeTopImageView mImgHomeTop;
    /**
     * One-based page sent with each request; reset to 1 by every refresh path and incremented by
     * load-more.
     */
    private int mPage = 1;
    /**
     * Written only in requestData, so it holds the city of the last request; onResume compares it
     * with the current city.
     */
    private int mCurrentCityId;     // 当前城市
    /**
     * Set by the login bus event and cleared in onResume once the delayed reload has been
     * scheduled.
     */
    private boolean mIsLoginSuccess;
    /**
     * True for a pull or bus refresh; onSucc posts the whole answer on the bus once and then
     * clears it.
     */
    private boolean isRefresh = false;
    private HomePresenter mPresenter;
    private HomeStyleListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mQianggouRecyclerView;
    private LinearLayout llQianggouDate;
    /**
     * Derived in getQiangGouFloorPosition as the index of the first flash-sale row minus one, and
     * 0 when there is none.
     */
    private int qiangGouFloor = 0;  // 抢购楼层
    /**
     * Running sum of scroll deltas, clamped to 0 at the top; it drives the background offset, the
     * back-to-top state and the smooth-scroll time cap.
     */
    private int scrollY = 0;        // 记录Reyclerview滑动的距离
    /**
     * Largest top margin of the background layer, set in setUp from the screen width.
     */
    private int mBgMarginTopMax = 0;
    private QiangGouDateAdapter dateAdapter;
    /**
     * Label id sent to the presenter; it starts as the "id" argument and can be changed through
     * updateData, while the RecyclerView tag keeps the original argument.
     */
    private String id_2;
    /**
     * Last visibility posted for the back-to-top button, so events go out only on a change.
     */
    private boolean toTopButtonIsVisible = false;
    private int tabIndex;
    /**
     * Holds the flash-sale extraction so that a newer list or onDestroyView can cancel a pending
     * one.
     */
    private Subscription subscription;
    /**
     * Stored before the bus post in setUserVisibleHint, so the 10057 handler reads the new value.
     */
    private boolean isVisibleToUser = false;

    /**
     * Every setting travels in the arguments Bundle, which the fragment reads again in findView,
     * setUp, requestData and onDestroyView.
     */
    public static HomeSubFragment newInstance(String id, String title, boolean noCache, boolean isHome, int tabIndex) {
        HomeSubFragment tabContentFragment = new HomeSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putBoolean("isHome", isHome);
        bundle.putBoolean("noCache", noCache);
        bundle.putInt("tabIndex", tabIndex);
        tabContentFragment.setArguments(bundle);
        return tabContentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the views are looked up only on the
        // first inflation.
        if (mFlRoot == null) {
            mFlRoot = (FrameLayout) inflater.inflate(R.layout.fragment_subhome, null);
            findView();
        }
        // Any exception from registering is swallowed, so a repeated registration on the reused
        // root does not stop view creation.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
        }
        // Runs on every view creation, which re-reads the arguments and attaches a fresh one-shot
        // layout listener.
        setUp();
        return mFlRoot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every bargain tab posts 10057 on both show and hide; the handler refreshes only when the
        // flag is true.
        this.isVisibleToUser = isVisibleToUser;
        if (isBarGainTab()) {
            BusEvent mBusEvent = new BusEvent();
            mBusEvent.setAction(10057);
            BusProvider.getInstance().post(mBusEvent);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any flash-sale extraction still in flight, so it cannot bind data to the date
        // bar after the view is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        //记录回顶按钮的显示情况，切换页面时可以使用
        HomeFragment.mIndexVisitity.put(getArguments().getInt("tabIndex", 0), toTopButtonIsVisible);
    }

    @Override
    public void findView() {
        mFlSubhomeBg = mFlRoot.findViewById(R.id.fl_subhome_bg);
        mRecyclerView = mFlRoot.findViewById(R.id.sub_recycler_view);
        // The tag carries the tab id, and the 110035 handler compares it with the event content to
        // tell this tab apart from the others.
        mRecyclerView.setTag(getArguments().getString("id"));
        mImgHomeTop = mFlRoot.findViewById(R.id.img_homeTop);
        llQianggouDate = mFlRoot.findViewById(R.id.ll_sub_qianggoulist_date);
        mQianggouRecyclerView = mFlRoot.findViewById(R.id.sub_qianggou_list);
        mSwipeRefreshLayout = mFlRoot.findViewById(R.id.swipe_load_layout);
        // Overrides smooth scrolling so that a long jump back to the top does not take longer than
        // about one second.
        mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, final RecyclerView.State state, final int position) {
                // Uses the scroll offset at the moment the scroll starts as the distance to cover.
                final float distance = scrollY;
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(context) {
                            //滑动距离较大时限制滚动总时长
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // The speed is milliseconds per pixel; if distance times speed
                                // goes past 1000 ms it is cut to 1000 / distance. For example,
                                // 5000 px at 0.5 ms/px would take 2500 ms, so the speed becomes
                                // 0.2 and the scroll takes 1000 ms.
                                float speed = super.calculateSpeedPerPixel(displayMetrics);
                                if (distance * speed > 1000) {
                                    speed = 1000 / distance;
                                }
                                return speed;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private double HIDE_THRESHOLD = 20;//滑动几个像素才切换顶部图片显示
            private int scrolledDistance = 0;//已经滑动的距离
            private boolean controlsVisible = true;//是否显示标志
            //Go to top button will be shown when scrolling down more than this.
            private double DEFULT_DISTANCE = JiujiUITools.getBackTopImageShowHeight(getContext());


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is allowed only while the list cannot scroll further up, so a
                // downward drag in mid-list scrolls the list instead.
                if (mRecyclerView.canScrollVertically(-1)) {
                    if (mSwipeRefreshLayout.isRefreshEnabled()) {
                        mSwipeRefreshLayout.setRefreshEnabled(false);
                    }
                } else {
                    if (!mSwipeRefreshLayout.isRefreshEnabled()) {
                        mSwipeRefreshLayout.setRefreshEnabled(true);
                    }
                }
                // The floating date bar shows only on the flash-sale tab, once the first visible
                // position is past qiangGouFloor. With the floor at index 4, that is position 4 or
                // later.
                llQianggouDate.setVisibility(tabIndex == HomeLabelBean.qianggouIndex
                        && mLayoutManager.findFirstVisibleItemPosition() > qiangGouFloor ? View.VISIBLE : View.INVISIBLE);
                // A hysteresis of 20 px: the check runs before this delta is added, so three
                // downward moves of 8 px reach 24 and the top image appears on the next callback.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    controlsVisible = false;
                    scrolledDistance = 0;
                    mImgHomeTop.setVisibility(View.VISIBLE);
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    controlsVisible = true;
                    scrolledDistance = 0;
                    mImgHomeTop.setVisibility(View.GONE);
                }
                // Only movement against the current state is added, so small back-and-forth
                // scrolling never flips the image.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
                // Clamping to 0 at the top discards the drift that builds up from summing deltas.
                scrollY = scrollY + dy;
                if (!recyclerView.canScrollVertically(-1) || scrollY < 0) {
                    scrollY = 0;
                }
                //当滑动距离改变时，改变背景布局的位置
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlSubhomeBg.getLayoutParams();
                // The background moves up with the content until the margin reaches 0. With a
                // maximum of 325 and scrollY of 100, the margin becomes 225; past the maximum,
                // layout is requested only once, when the margin is first set to 0.
                if (scrollY <= mBgMarginTopMax) {
                    params.topMargin = mBgMarginTopMax - scrollY;
                    mFlSubhomeBg.requestLayout();
                } else {
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        mFlSubhomeBg.requestLayout();
                    }
                }
                // Action 110034 carries the back-to-top visibility and is posted only when scrollY
                // crosses the threshold; a value exactly at the threshold changes nothing.
                BusEvent mBusEvent = new BusEvent();
                mBusEvent.setAction(110034);
                if (scrollY < DEFULT_DISTANCE && toTopButtonIsVisible) {
                    //回到顶部附近，并且回顶按钮已显示
                    toTopButtonIsVisible = false;
                    mBusEvent.setObject(toTopButtonIsVisible);
                    BusProvider.getInstance().post(mBusEvent);
                } else if (scrollY > DEFULT_DISTANCE && !toTopButtonIsVisible) {
                    //下滑，并且回顶按钮未显示
                    toTopButtonIsVisible = true;
                    mBusEvent.setObject(toTopButtonIsVisible);
                    BusProvider.getInstance().post(mBusEvent);

                }
                //改变滑动时按钮可见性
                HomeFragment.mIndexVisitity.put(tabIndex, toTopButtonIsVisible);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll callbacks can arrive after the fragment is detached, and the code below
                // needs its activity and context.
                if (!isAlive()) return;
                // Image loading is paused while the list moves and resumed when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!getActivity().isFinishing())
                        Glide.with(getContext()).resumeRequests();
                    // 11029 is posted only if the list is still idle one second later, so brief
                    // pauses between flings do not trigger it.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                BusEvent mBusEvent = new BusEvent();
                                mBusEvent.setAction(11029);
                                BusProvider.getInstance().post(mBusEvent);
                            }
                        }
                    }, 1000);

                    RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        int firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                        // Hides the back-to-top button when the first row is showing, even if
                        // scrollY has not yet fallen below the threshold.
                        if (firstVisibleItem == 0) {
                            BusEvent mBusEvent = new BusEvent();
                            mBusEvent.setAction(110034);
                            mBusEvent.setObject(false);
                            BusProvider.getInstance().post(mBusEvent);
                        }
                    }
                } else {
                    // Any non-idle state (dragging or settling) pauses Glide and posts 11030.
                    Glide.with(getContext()).pauseRequests();
                    BusEvent mBusEvent = new BusEvent();
                    mBusEvent.setAction(11030);
                    BusProvider.getInstance().post(mBusEvent);
                }
            }
        });
        mQianggouRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mQianggouRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 900);
                }
            }
        });
    }

    @Subscribe
    public void onPostEvent(BusEvent mBusEvent) {
        // Every registered instance receives each event, so the cases below either check the tab
        // id or act on all tabs.
        switch (mBusEvent.getAction()) {
            case 110035:
                //接收回顶消息
                String id = (String) mRecyclerView.getTag();
                String content = mBusEvent.getContent();
                Boolean needRefresh = (Boolean) mBusEvent.getObject();
                // Only the tab named in the event animates back to the top; from far down it first
                // jumps to row 10, so the smooth scroll covers at most ten rows.
                if (id.equals(content)) {
                    //距离较远时先跳到第10项，再平滑滚动至顶
                    if(mLayoutManager.findFirstVisibleItemPosition() > 10) {
                        mRecyclerView.scrollToPosition(10);
                    }
                    mRecyclerView.smoothScrollToPosition(0);
                    mImgHomeTop.setVisibility(View.GONE);

                } else {
                    // Other tabs jump to the top at once and keep their top image as it is.
                    mRecyclerView.scrollToPosition(0);
                }
                // Checked against null before unboxing; after 100 ms the swipe layout is put into
                // its refreshing state.
                if (needRefresh != null && needRefresh) {
                    mSwipeRefreshLayout.postDelayed(() -> {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }, 100);
                }
                break;
            case HOME_REFRESH:
                // A full reload: page 1, and the answer is re-posted because isRefresh is set.
                mPage = 1;
                isRefresh = true;
                // Static flag on the presenter, shared by every fragment instance.
                HomePresenter.canRequestSpecial = true;
                requestData();
                break;
            //登录成功
            case 3355444:
                // Only a flag here; the reload happens in onResume when the user returns.
                mIsLoginSuccess = true;
                break;
            case 110046:
                // Reloads the current mPage without resetting it.
                requestData();
                break;
            case 10057:
                // The presenter is passed true only for the bargain tab, and only while it is
                // visible.
                if (isBarGainTab() && isVisibleToUser) {
                    Logs.Error("setUserVisibleHint: HOME_BARGIN_REFRESH");
                    mPresenter.getGuessAndRecommend(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches either a fixed label id or a title containing the bargain word; because id_2 is
     * used, updateData can change the result.
     */
    private boolean isBarGainTab() {
        String title = getArguments().getString("title");
        return "1176409481092153345".equals(id_2) || (!Tools.isEmpty(title) && title.contains("砍价"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // A city id of 0 never counts as a match, so it always leads to a request.
        int locationCityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();

        // On the first resume mCurrentCityId is still 0, so the else branch makes the first
        // request; after that, a request happens only when the city has changed or a login is
        // pending.
        if (locationCityId != 0 && mCurrentCityId == locationCityId) {
            if (mIsLoginSuccess && mSwipeRefreshLayout != null) {
                mIsLoginSuccess = false;
                // Deferred by 100 ms, then reloads from page one.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        isRefresh = true;
                        requestData();
                    }
                }, 100);
            }
        } else {
            requestData();
        }
    }

    private void fillData(List<HomeStyleBean> list, int totalPage) {
        // When the current page has reached the page limit, a no-more-data footer row is appended
        // to the list before it is shown.
        if (mPage >= totalPage) {
            HomeStyleBean homeStyleBean = new HomeStyleBean();
            homeStyleBean.style = HomeStyleBean.STYLE_NOMOREDATA;
            list.add(homeStyleBean);
        }
        // The adapter is created once; the click handler stores the current time under
        // "colse_sytle" and re-binds that row so it can re-read the value.
        if (mAdapter == null) {
            mAdapter = new HomeStyleListAdapter(getContext(), list, this, this);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.img_close_order) {
                    SharePrefUtil.putLong("colse_sytle", System.currentTimeMillis());
                    adapter.notifyItemChanged(position);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Appends when mPage is above 1 and replaces the rows for page one.
            mAdapter.refresh(mPage != 1, list);
        }
        // Each page's list is scanned again for flash-sale rows to feed the date bar.
        takeQiangGouData(list);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // loadMoreEnd(true) ends paging and hides the footer; otherwise the adapter is ready to
        // request the next page.
        if (mPage >= totalPage) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    private void takeQiangGouData(List<HomeStyleBean> datas) {
        // Cancels the previous extraction so that an older list cannot overwrite the newer one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Filters flash-sale rows on the io thread, casts each row's payload to a list of tabs,
        // and binds it on the main thread. With several such rows, the last one bound stays in
        // place.
        subscription = Observable.from(datas).filter(new Func1<HomeStyleBean, Boolean>() {
            @Override
            public Boolean call(HomeStyleBean homeStyleBean) {
                return homeStyleBean.style == HomeStyleBean.STYLE_QIANGGOU;
            }
        }).map(new Func1<HomeStyleBean, List<QiangGouBean>>() {
            @Override
            public List<QiangGouBean> call(HomeStyleBean homeStyleBean) {
                return (List<QiangGouBean>) homeStyleBean.object;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Action1<List<QiangGouBean>>() {
                    @Override
                    public void call(List<QiangGouBean> tabs) {
                        initQiangGouRecyclerView(tabs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void initQiangGouRecyclerView(List<QiangGouBean> tabs) {

        // The date adapter is built once; a tap posts 10028 with the chosen index.
        if (dateAdapter == null) {
            dateAdapter = new QiangGouDateAdapter(context, true);
            dateAdapter.setCallBack(new QiangGouDateAdapter.DateAdapterCallBack() {
                @Override
                public void callBack(QiangGouBean bean, int idx) {
                    BusEvent mBusEvent = new BusEvent();
                    mBusEvent.setAction(10028);
                    mBusEvent.setObject(idx);
                    BusProvider.getInstance().post(mBusEvent);
                }
            });
            mQianggouRecyclerView.setAdapter(dateAdapter);
        }
        // Binds the new tabs every time, whether or not the adapter was just created.
        dateAdapter.setQiangGouBeanList(tabs);
    }

    @Override
    public void setUp() {
        // About 0.30 of the screen width; for example, 1080 px wide gives 325 px.
        mBgMarginTopMax = (int) (0.30133 * context.getResources().getDisplayMetrics().widthPixels);
        id_2 = getArguments().getString("id");
        tabIndex = getArguments().getInt("tabIndex");
        // The three special tabs get a gray background and all other tabs a white one.
        if (tabIndex == HomeLabelBean.qianggouIndex || tabIndex == HomeLabelBean.pintuanIndex || tabIndex == HomeLabelBean.bargainIndex) {
            mFlSubhomeBg.setBackgroundResource(R.color.es_gr3);
        } else {
            mFlSubhomeBg.setBackgroundResource(R.color.es_w);
        }
        // The refresh listener is attached after the first layout pass, and the layout listener
        // removes itself so it runs once per setUp.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSwipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSwipeRefreshLayout.setOnRefreshListener(() -> {
                    mPage = 1;
                    isRefresh = true;
                    requestData();
                });
            }
        });
    }

    /**
     * Changes only the label used by later requests and by isBarGainTab; the RecyclerView tag
     * keeps the argument id.
     */
    public void updateData(String labelId) {
        this.id_2 = labelId;
    }

    public String getLabelId() {
        return id_2;
    }


    public void requestData() {
        // Requests are skipped while the fragment is detached or before its root view exists.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (mFlRoot == null) {
            return;
        }
        // Records the city being requested; onResume later compares against it.
        mCurrentCityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();
        if (mPresenter == null)
            mPresenter = new HomePresenter(getContext(), this);
        // The answer arrives later, through onSucc or onFail.
        mPresenter.getHomeStyleList(mCurrentCityId, id_2, getArguments().getBoolean("noCache"), mPage);
    }


    @Override
    public void onSucc(int code, boolean isFromCache, Object object) {
        // Answers can arrive after the fragment has left its activity; they are then dropped.
        if (!isAlive()) return;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The answer is a map keyed by section name; each key is cast to its own bean type below.
        if (code == HomePresenter.STYLE_LIST) {
            HashMap<String, Object> hashMaps = (HashMap<String, Object>) object;
            List<HomeStyleBean> list = (List<HomeStyleBean>) hashMaps.get("home_style_list");
            int currentPage = (int) hashMaps.get("currentPage");
            int totalPage = (int) hashMaps.get("totalPage");
            mPage = totalPage;
            fillData(list, currentPage);

            // A non-empty id means there is a floating product, which is handed to listeners
            // through event 11031.
            CommonProductBean floatBean = (CommonProductBean) hashMaps.get("float");
            if (!TextUtils.isEmpty(floatBean.getId())) {
                BusEvent mBusEvent = new BusEvent();
                mBusEvent.setAction(11031);
                mBusEvent.setObject(floatBean);
                BusProvider.getInstance().post(mBusEvent);
            }

            HomeTopFloatBean topFloat = (HomeTopFloatBean) hashMaps.get("topFloat");
            if (topFloat != null && !TextUtils.isEmpty(topFloat.getId())) {
                // The banner height is 0.104 times the width; for example, 1080 gives 112 px. A
                // tap routes to its link.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (0.104 * width));
                mImgHomeTop.setLayoutParams(params);
                AsynImageUtil.display(topFloat.getImagePath(), mImgHomeTop);
                mImgHomeTop.setOnClickListener(v -> new MDRouters.Builder().build(topFloat.getLink()).create(context).go());
            }

            CommonProductBean advBean = (CommonProductBean) hashMaps.get("popup_adv");
            // The popup ad is considered only when the ad id is not empty and the "isFirst"
            // preference is false.
            if (!TextUtils.isEmpty(advBean.getId()) && !PreferencesProcess.getBoolean("isFirst", true)) {
                AdvDialog dialog = null;
                String link = advBean.getLink();
                // For the same link as last time, mode 0 never shows the ad and mode 1 shows it
                // only after a day; any other mode leaves the dialog null.
                if (link.equals(PreferencesProcess.getString("adv_link", ""))) {
                    int model = PreferencesProcess.getInt("home_adv_mode", 0);
                    if (model == 0) {
                        dialog = null;
                    } else if (model == 1) {
                        long openTime = PreferencesProcess.getLong("exit_time", 0);
                        long validTime = System.currentTimeMillis() - openTime;
                        // 1000 × 60 × 60 × 24 = 86,400,000 ms, that is, more than a day since the
                        // stored "exit_time".
                        if (validTime > 1000 * 60 * 60 * 24) {
                            dialog = new AdvDialog(getContext());
                        } else {
                            dialog = null;
                        }

                    }

                } else {
                    // A new link is stored and always shown once.
                    PreferencesProcess.putString("adv_link", link);
                    dialog = new AdvDialog(getContext());
                }
                if (dialog != null) {
                    dialog.setImageAndLink(advBean.getImagePath(), advBean.getLink());
                    SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
                }
            }

            List<ErShouCommentBean> ershouComments = (List<ErShouCommentBean>) hashMaps.get("ershouComments");
            repalceRecyclerErShouCommentBean(ershouComments);
            // Guess-and-recommend is requested only for page one, and only for fresh network data
            // unless this is the bargain tab.
            if (mPage == 1 && (!isFromCache || isBarGainTab())) {
                mPresenter.getGuessAndRecommend(false);
            }

            // Posts the whole answer map with this tab's index as the content, then clears the
            // flag so it is posted only once.
            if (isRefresh) {
                BusEvent mBusEvent = new BusEvent();
                mBusEvent.setAction(11032);
                mBusEvent.setContent(tabIndex + "");
                mBusEvent.setObject(object);
                BusProvider.getInstance().post(mBusEvent);
                isRefresh = false;
            }
            // Recomputes the flash-sale floor index from the list just bound.
            getQiangGouFloorPosition(list);
        } else if (code == HomePresenter.GUESS_AND_RECOMMEND) {
            Logs.Debug("labelIndex:" + tabIndex);
            HashMap<String, Object> hashMaps = (HashMap<String, Object>) object;
            // These two sections are replaced for every tab; the rest depends on tabIndex.
            List<TodayQiangGouBean> rushTodayList = (List<TodayQiangGouBean>) hashMaps.get("rushToday");
            repalceRecyclerTodayQiangGouBean(rushTodayList);

            List<HomeMyModeNewBean> myModelNew = (List<HomeMyModeNewBean>) hashMaps.get("myModelNew");
            repalceRecyclerMyModeNewBean(myModelNew);

            // The home tab takes the full set, the trade-in and repair tabs take the model list,
            // and the bargain tab takes its model bean; other tabs take nothing more.
            if (HomeLabelBean.homeIndex == tabIndex) {
                List<CommonProductBean> guess = (List<CommonProductBean>) hashMaps.get("guess");
                List<CommonProductBean> recommend = (List<CommonProductBean>) hashMaps.get("recommend");
                List<CommonProductBean> optimize = (List<CommonProductBean>) hashMaps.get("optimize");
                List<OrderContent> orderContentList = (List<OrderContent>) hashMaps.get("orderContent");
                List<RecyclerMobileBean> mobileBeans = (List<RecyclerMobileBean>) hashMaps.get("myModel");
                HoldayCountBean holiday = (HoldayCountBean) hashMaps.get("holiday");
                replaceGuessAndRecommend(guess, recommend, optimize, rushTodayList, orderContentList, mobileBeans, holiday);

            } else if (HomeLabelBean.trandInIndex == tabIndex || HomeLabelBean.mobileRepairIndex == tabIndex) {
                List<RecyclerMobileBean> mobileBeans = (List<RecyclerMobileBean>) hashMaps.get("myModel");
                repalceRecyclerMobileBean(mobileBeans);
            } else if (HomeLabelBean.bargainIndex == tabIndex) {
                MyBargainModelBean bargainModelBean = (MyBargainModelBean) hashMaps.get("myBargainModel");
                repalceRecyclerBargainBean(bargainModelBean);
            }
        } else if (code == HomePresenter.NOTIFY_ME) {
            // Before the presenter's message is shown, the user is prompted if app notifications
            // are turned off.
            if (!NotificationManagerCompat.from(this.context).areNotificationsEnabled()) {
                UITools.showServiceDialog(this.context, 16789506);
            }
            if (getActivity() != null)
                CustomMsgDialog.showToastWithDilaog(getActivity(), (String) object);
        } else if (code == 3) {
            // Code 3 only shows the returned text as a toast dialog.
            if (getActivity() != null)
                CustomMsgDialog.showToastWithDilaog(getActivity(), (String) object);
        }
    }

    /**
     * Finds the first flash-sale row on the io thread. doOnSubscribe resets the floor to 0 first,
     * so a list without such a row leaves 0.
     */
    private void getQiangGouFloorPosition(List<HomeStyleBean> list) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Emits at most one index, because the loop stops at the first match.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItemType() == HomeStyleBean.STYLE_QIANGGOU) {
                            subscriber.onNext(i);
                            break;
                        }
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        qiangGouFloor = 0;
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // For example, a flash-sale row at index 4 gives a floor of 3.
                        qiangGouFloor = integer.intValue() - 1;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onFail(int code, String msg) {
        Logs.Debug("homesub===" + msg);
        // A failed request must still stop the refresh spinner; only NOTIFY_ME failures are shown
        // to the user.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (code == HomePresenter.NOTIFY_ME) {
            if (getActivity() != null)
                CustomMsgDialog.showToastWithDilaog(getActivity(), msg);
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onLoadMoreRequested() {
        // Clearing isRefresh keeps a load-more answer from being posted as a refresh.
        mPage++;
        isRefresh = false;
        requestData();
    }

    @Override
    public void onRadioChange(int chosePosition) {
        // the floating bar is made from the same answer on another thread: until then there is none to follow
        if (dateAdapter == null) return;
        dateAdapter.setChosePosition(chosePosition);
        dateAdapter.scrollToPosition(chosePosition);

    }

    /**
     * Deferred with post so that the scroll runs after any pending layout of the date bar.
     */
    private void smoothScrollQianggouBar(int x) {
        mQianggouRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mQianggouRecyclerView.getScaleX() != x) {
                    mQianggouRecyclerView.scrollTo(x, 0);
                }
            }
        });
    }

    @Override
    public void onProductNotify(QiangGouProductBean bean) {
        // A new dialog is made for each request; its OK callback dismisses it and sends the
        // product id with the entered phone number.
        if (getContext() != null) {
            mNotifyDialog = null;
            mNotifyDialog = new NotifyDialog(getContext(), new NotifyDialog.NotifyCallback() {
                @Override
                public void onOKClick(String phone) {
                    SafeDialogHandler.INSTANCE.safeDismissDialog(mNotifyDialog);
                    int id = bean.getId();
                    // The presenter's answer comes back as NOTIFY_ME through onSucc or onFail.
                    mPresenter.notifyMe(String.valueOf(id), phone);
                }
            });
            SafeDialogHandler.INSTANCE.safeShowDailog(mNotifyDialog);
        }
    }

    @Override
    public void onDisappoint(QiangGouProductBean bean) {
    }

    @Override
    public void onRadioScroll(int chosePosition) {
        // Moves the date bar horizontally by the value the holder reports.
        smoothScrollQianggouBar(chosePosition);
    }


    /**
     * 猜你喜欢，与你相似渲染数据
     */

    public void replaceGuessAndRecommend(List<CommonProductBean> guess, List<CommonProductBean> recommend,
                                         List<CommonProductBean> optimizes, List<TodayQiangGouBean> rushToday,
                                         List<OrderContent> orderContent,
                                         List<RecyclerMobileBean> mobileBeans, HoldayCountBean holidayCountBean) {
        // The replace methods do nothing once the fragment is detached, and otherwise hand the
        // data to the adapter built in fillData.
        if (!isAdded()) return;
        mAdapter.replaceGuessAndRecommend(guess, recommend, optimizes, rushToday, orderContent, mobileBeans, holidayCountBean);
    }

    public void repalceRecyclerMobileBean(List<RecyclerMobileBean> list) {
        if (!isAdded()) return;
        mAdapter.repalceRecyclerMobileBean(list);
    }

    public void repalceRecyclerTodayQiangGouBean(List<TodayQiangGouBean> list) {
        if (!isAdded()) return;
        mAdapter.repalceRecyclerTodayQiangGouBean(list);
    }

    public void repalceRecyclerErShouCommentBean(List<ErShouCommentBean> list) {
        if (!isAdded()) return;
        mAdapter.repalceRecyclerErShouCommentBean(list);
    }

    public void repalceRecyclerMyModeNewBean(List<HomeMyModeNewBean> list) {
        if (!isAdded()) return;
        mAdapter.repalceRecyclerMyModeNewBean(list);
    }

    public void repalceRecyclerBargainBean(MyBargainModelBean bean) {
        if (!isAdded()) return;
        mAdapter.repalceRecyclerBargainBean(bean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so a retained fragment whose view was destroyed keeps receiving
        // bus events.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void checkBargain(int type, String activityId) {
        // The result comes back through checkBargainSucc or checkBargainFail.
        mPresenter.checkBargain(type, activityId);
    }

    @Override
    public void checkBargainSucc(DialogBean dialogBean, String link) {
        // A dialog bean takes priority; only without one is the link opened.
        if (dialogBean != null) {
            JiujiUITools.showDialogBeanMsgDefault(context, dialogBean);
        } else {
            new MDRouters.Builder().build(link).create(context).go();
        }
    }

    @Override
    public void checkBargainFail(String msg) {
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    @Override
    public void onSuccGetCityInfo(Object object, boolean hasCurrentCity) {
    }

    @Override
    public void onFailedGetCityInfo() {
    }
}
