/*
 * Finds stores near the device. Each start triggers a refresh that checks that a location provider
 * is on, gets the fine-location permission if needed, locates the device and sends the coordinates
 * to two presenters, one for nearby stores and one for the city. Store results come back through
 * onSucc and onFail, while succs and fail from the location interface only stop the refresh and
 * switch the loading layer. Turning location on goes through the system settings screen and
 * returns through onActivityResult. A failed fix is retried after about a second, up to three
 * times.
 */
package com.ch999.topic.View.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Adapter.TopicAllStoreAdapter;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Model.iterface.TopicLocatInterface;
import com.ch999.topic.Persenter.LocationPersent;
import com.ch999.topic.Persenter.TopicNearStorePersent;
import com.ch999.topic.R;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.Gps;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * topic附近门店
 *
 * @link TopicAllStoreAdapter
 * @link TopicNearStorePersent
 */
public class TopicNearStoreFragment extends BaseFragment implements BaseView, TopicLocatInterface, LoadingLayoutConfig.IOnLoadingRepeat {

    private Context mContext;
    private View mView;
    /**
     * 定位得到的经纬度
     */
    private double mLat;
    private double mLng;
    private LocationPersent mLocationPersent;
    private TopicNearStorePersent mNearStorePersent;
    /**
     * Request code that ties the return from the system location settings screen to
     * onActivityResult.
     */
    private static final int FOR_RESULT_LOCATION_SERVICE = 2150;
    private LoadingLayout mLoadingLayout;

    private LinearLayout mNothing;
    private TextView mTvText;
    private RecyclerView mRecycler;
    private List<StoreData2> mNearStoreList = new ArrayList<>();
    private TopicAllStoreAdapter mNearStoreAdapter;

    private SmartRefreshLayout mSwipeToLoadLayout;

    /**
     * Counts the delayed retries scheduled after failed fixes; onLocatedFail schedules another
     * only while it is below 3.
     */
    int tryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mView = inflater.inflate(R.layout.topic_store_comment, null);
        // mContext is set before findView and setUp run, because the layout manager and the
        // presenters take it.
        mContext = getActivity();
        findView();
        return mView;
    }

    @Override
    public void findView() {
        mRecycler = (RecyclerView) mView.findViewById(R.id.swipe_target);
        mNothing = (LinearLayout) mView.findViewById(R.id.nothing);
        mTvText = (TextView) mView.findViewById(R.id.tv_text);
        mSwipeToLoadLayout = (SmartRefreshLayout) mView.findViewById(R.id.swipe_load_layout);
        mLoadingLayout = (LoadingLayout) mView.findViewById(R.id.loading_layout);
    }

    @Override
    public void onStart() {
        super.onStart();

        // setUp runs on every start and replaces the listener and layout manager. autoRefresh then
        // fires onRefresh, so each return to the fragment relocates the device and reloads the
        // list.
        setUp();
        mSwipeToLoadLayout.autoRefresh();
        Statistics.getInstance().recordCustomView(getActivity(), "TopicNearStoreFragment");
    }

    @Override
    public void setUp() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(manager);
        mTvText.setText("该地区暂无门店");
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);

        mSwipeToLoadLayout.setRefreshHeader(new ClassicsHeader(context));
        mSwipeToLoadLayout.setRefreshFooter(new FalsifyFooter(context));
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With no provider enabled, checkLocationService has already shown the settings
                // dialog, so the refresh stops here and the dialog's buttons finish it.
                if (!checkLocationService()) {
                    return;
                }
                // Without the permission, doLocation asks for it first and calls onLocation only
                // if it is granted.
                if (!RxLocation.checkPermission(context)) {
                    doLocation();
                } else {
                    onLocation();
                }
            }
        });

    }

    @SuppressLint("CheckResult")
    private void doLocation() {
        // The permission request needs an attached activity, so the call is skipped when
        // getActivity() returns null.
        if(getActivity() == null){
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            onLocation();
                        } else {
                            mSwipeToLoadLayout.finishRefresh();
                            mNothing.setVisibility(View.VISIBLE);
                            mLoadingLayout.setDisplayViewLayer(4);
                            UITools.showServiceDialog(context, 16789507);
                        }

                    }
                });
    }

    private boolean checkLocationService() {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断定位服务是否开启，未开启则提示去开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        showLocationServiceDialog();
        return false;
    }

    private void showLocationServiceDialog() {

        String nickName = context.getString(R.string.comp_jiuji_nick_name);
        // The first button opens the system location settings for a result. The second stops the
        // refresh and shows the empty view, as a denied permission does.
        UITools.showMsgAndClick(context, nickName + "提示您", nickName + "还不能找到您，开启您的定位服务后为您提供精准的位置信息，现在去开启吧",
                "去开启", "下次吧", false, (dialogInterface, i) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), FOR_RESULT_LOCATION_SERVICE), (dialogInterface, i) -> {
                    mSwipeToLoadLayout.finishRefresh();
                    mLoadingLayout.setDisplayViewLayer(4);
                    mNothing.setVisibility(View.VISIBLE);
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the provider state decides. If location is still off,
        // checkLocationService shows the dialog again. If it is on, doLocation asks for the
        // permission before locating.
        if (requestCode == FOR_RESULT_LOCATION_SERVICE) {
            if (checkLocationService()) {
                doLocation();
            }
        }
    }


    private void onLocation() {
        RxLocation.get().locate(getActivity()).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps gps) {
                // A state of -1 skips both requests and only switches the loading layout to layer
                // 1.
                if (gps.getState() == -1) { // 防止定位异常
                    mLoadingLayout.setDisplayViewLayer(1);
                    return;
                }
                if (!Tools.isEmpty(gps.toString())) {
                    // The same coordinate pair, read from getWgLat and getWgLon, feeds both the
                    // store request and the city lookup.
                    mLat = gps.getWgLat();
                    mLng = gps.getWgLon();
                    initData(mLat, mLng);
                    getCity(mLat, mLng);
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {
                // 定位失败时延迟重试，最多重试3次
                if (tryCount < 3) {
                    // The observer ignores each tick and calls onLocation only when the timer
                    // stream completes.
                    Observer<Long> observer = new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            onLocation();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {

                        }
                    };
                    // interval(0, 1 s).take(2) emits at 0 s and 1 s and then completes, so the
                    // retry starts about one second after the failure. The map turns 0 and 1 into
                    // 1 and 0, values the observer ignores. observeOn runs onCompleted, and so
                    // onLocation, on the main thread.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(2)
                            .map(new Func1<Long, Long>() {
                                @Override
                                public Long call(Long aLong) {
                                    return 1 - aLong;
                                }
                            })
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {

                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    // The count rises when a retry is scheduled, not when it runs. Retries are
                    // scheduled at tryCount 0, 1 and 2, and the next failure, with tryCount at 3,
                    // takes the else branch.
                    tryCount += 1;
                } else {
                    UITools.turnSets(mContext);
                    mSwipeToLoadLayout.finishRefresh();
                }
            }
        });
    }

    private void getCity(double lat, double lng) {
        // A new presenter is created per lookup, with this fragment as its view, and it receives
        // the coordinates as strings.
        mLocationPersent = new LocationPersent(TopicNearStoreFragment.this);
        mLocationPersent.getLocationCity(mContext, "" + lat, "" + lng);
    }

    /**
     * 数据初始化，利用定位的返回参数获取请求的需求参数，请求接口，返回门店列表数据
     *
     * @param lat 纬度
     * @param lng 经度
     * @link TopicNearStorePersent
     */
    public void initData(double lat, double lng) {
        // A new presenter is created for every call, with this fragment as its view.
        mNearStorePersent = new TopicNearStorePersent(TopicNearStoreFragment.this);
        mNearStorePersent.getNearStore(mContext, lat, lng);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object obj) {
        // When isAlive() reports false, the result is dropped before any view is touched.
        if (!isAlive()) {
            return;
        }
        mSwipeToLoadLayout.finishRefresh();
        // The presenter must pass a List of StoreData2. The adapter is rebuilt on each non-empty
        // result and receives the optional select argument before it is attached.
        mNearStoreList = (List<StoreData2>) obj;
        if (mNearStoreList.size() > 0) {
            mNothing.setVisibility(View.GONE);
            mNearStoreAdapter = new TopicAllStoreAdapter(mNearStoreList, getActivity());
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("select")) {
                mNearStoreAdapter.setSelect(arguments.getString("select"));
            }
            mRecycler.setAdapter(mNearStoreAdapter);
        } else {
            mNothing.setVisibility(View.VISIBLE);
        }
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void onFail(String msg) {
        mSwipeToLoadLayout.finishRefresh();
        // The empty view is hidden so that it does not sit over loading layer 2.
        mNothing.setVisibility(View.GONE);
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void succs(Object obj) {
        // These callbacks only stop the refresh and set a loading layer; they leave the store list
        // unchanged.
        mSwipeToLoadLayout.finishRefresh();
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void fail(String msg) {
        mSwipeToLoadLayout.finishRefresh();
        mLoadingLayout.setDisplayViewLayer(2);
    }


    @Override
    public void onErrorRepeat() {
        // A retry from the loading layout skips the provider check and relocates only when the
        // permission is already held; otherwise nothing happens.
        if (RxLocation.checkPermission(context)) {
            onLocation();
        }
    }

    @Override
    public void onNoNetworkRepeat() {
        // The no-network retry follows the same rule: it relocates only when the permission is
        // already held.
        if (RxLocation.checkPermission(context)) {
            onLocation();
        }
    }
}
