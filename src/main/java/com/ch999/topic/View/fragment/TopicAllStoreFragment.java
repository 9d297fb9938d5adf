/*
 * Shows the stores for one city in a pull-to-refresh list with a loading overlay. The city id and
 * name come from the fragment arguments, and extras on the host activity's intent override them.
 * onResume decides whether to load. setUp wires the list and refresh header and then calls
 * initData, which resolves the city and asks a presenter for the stores. The presenter answers
 * through onSucc or onFail, which stop the refresh and choose between the empty view and a loading
 * layer. mCurCityid is the shared record of the city that was last loaded.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Adapter.TopicAllStoreAdapter;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Persenter.TopicStorePersent;
import com.ch999.topic.R;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic - 全国门店接口调用后显示在这个fragment中
 *
 * @link TopicAllStoreAdapter
 * @link TopicStorePersent
 */
public class TopicAllStoreFragment extends BaseFragment implements BaseView, LoadingLayoutConfig.IOnLoadingRepeat {

    private Context mContext;
    private View mView;
    private LinearLayout mNothing;
    private TextView mTvText;
    private RecyclerView mRecycler;

    private List<StoreData2> mAllStoreList = new ArrayList<>();
    private TopicAllStoreAdapter mAllStoreAdapter;
    private TopicStorePersent mAllStorePersent;
    private SmartRefreshLayout mSipeToLoadLayout;
    /**
     * Set only in initData, and left empty until a name is read from the arguments or the intent.
     */
    private String mCityName="";
    /**
     * City id used by the last initData call; onResume compares a fresh candidate against it to
     * decide whether to reload.
     */
    private int mCurCityid=0;

    private LoadingLayout mLoadingLayout;
    /**
     * Stays true until the first onResume finishes, so the first resume always loads, even when
     * the city id equals the default 0.
     */
    private boolean isFirstIn = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mView = inflater.inflate(R.layout.topic_store_comment, null);

        // findView must run first, because it sets mContext and the view fields that setUp and the
        // callbacks use.
        findView();
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // Tapping the loading overlay reruns setUp, which rebuilds the list wiring and requests
        // the stores again.
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUp();
            }
        });
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The candidate starts as the last loaded id, and the argument and then the intent extra
        // may replace it; the extra wins because it is checked last. For example, with mCurCityid
        // 0, an argument of "530" and no extra, the candidate is 530, which differs from 0 and
        // triggers setUp.
        int _new_city_id = mCurCityid;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("cityId")){
            String cityName = arguments.getString("cityId");
            // The cityId argument is stored as a string and must hold a decimal integer, because
            // Integer.parseInt throws NumberFormatException otherwise.
            _new_city_id = Integer.parseInt(cityName);
        }
        Intent mainActivityIntent = getActivity().getIntent();
        if (mainActivityIntent.hasExtra("mCurCityid")){
            _new_city_id = getActivity().getIntent().getIntExtra("mCurCityid", 0);
        }
        // mCurCityid is not changed here. setUp reaches initData, which stores the new id, so a
        // later resume with the same city skips the reload.
        if (isFirstIn || mCurCityid != _new_city_id){// 只有 当第一次进入或者城市变更时才会刷新数据
            setUp();
        }
        isFirstIn = false;
    }


    @Override
    public void findView() {
        mContext = getActivity();
        mRecycler = (RecyclerView) mView.findViewById(R.id.swipe_target);
        mNothing = (LinearLayout) mView.findViewById(R.id.nothing);
        mTvText = (TextView) mView.findViewById(R.id.tv_text);
        mSipeToLoadLayout = (SmartRefreshLayout) mView.findViewById(R.id.swipe_load_layout);
        mLoadingLayout = (LoadingLayout) mView.findViewById(R.id.loading_layout);
        mTvText.setText("该地区暂无门店\n支持免邮快递配送");
    }

    @Override
    public void setUp() {
        // Each call replaces the layout manager, the refresh header, the footer and the refresh
        // listener, so repeated calls from onResume or the overlay click leave one listener in
        // place.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(manager);
        mSipeToLoadLayout.setRefreshHeader(new ClassicsHeader(context));
        mSipeToLoadLayout.setRefreshFooter(new FalsifyFooter(context));
        // A pull-down refresh reruns only initData and does not rebuild the wiring.
        mSipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // Uses the same precedence as onResume: the arguments are read first, and the intent
        // extras then override both the id and the name.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("cityId")) {
                String cityName = arguments.getString("cityId");
                mCurCityid = Integer.parseInt(cityName);
                mCityName = arguments.getString("cityName");
            }

        }
        Intent mainActivityIntent = getActivity().getIntent();
        if (mainActivityIntent.hasExtra("mCityName")){
            mCityName = getActivity().getIntent().getStringExtra("mCityName");
        }
        if (mainActivityIntent.hasExtra("mCurCityid")){
            mCurCityid = getActivity().getIntent().getIntExtra("mCurCityid", 0);
        }
        if (!Tools.isEmpty(mCurCityid + "") && !Tools.isEmpty(mCityName)) {
            getData(mCurCityid);
        }

    }

    private void getData(int city) {
        if (!Tools.isEmpty(city + "")) {
            Logs.Debug("======cityId===" + city);
            // A new presenter is created for every request, with this fragment as its view; the
            // list comes back through onSucc or onFail.
            mAllStorePersent = new TopicStorePersent(TopicAllStoreFragment.this);
            mAllStorePersent.getAllStores(mContext);
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(Object obj) {
        mSipeToLoadLayout.finishRefresh();
        // The presenter must pass a List of StoreData2, because this unchecked cast throws
        // ClassCastException on any other type.
        mAllStoreList = (List<StoreData2>) obj;
        if (mAllStoreList.size() > 0) {
            mNothing.setVisibility(View.GONE);
            // A fresh adapter is built for every non-empty result, so each refresh resets the
            // list, and the optional select argument is applied before the adapter is attached.
            mAllStoreAdapter = new TopicAllStoreAdapter(mAllStoreList, getActivity());
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("select")){
                mAllStoreAdapter.setSelect(arguments.getString("select"));
            }
            mRecycler.setAdapter(mAllStoreAdapter);
        } else {
            mNothing.setVisibility(View.VISIBLE);
        }
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void onFail(String msg) {
        mSipeToLoadLayout.finishRefresh();
        // The empty view is hidden so that it does not sit over the loading layer chosen next.
        mNothing.setVisibility(View.GONE);
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "TopicAllStoreFragment");
    }

    @Override
    public void onErrorRepeat() {
        // A retry from the loading layout reloads the data without rebuilding the list wiring.
        initData();
    }

    @Override
    public void onNoNetworkRepeat() {
    }
}
