/*
 * Lets the user pick a city from a province, city and county tree, a grid of hot cities, a list of
 * recently chosen cities, or the county found from the device location. setUp binds the views and
 * reads recent cities from TopicNearInfo. On a later main-thread turn it requests the hot cities
 * and the area tree, then checks location services and permission before locating. onSucc builds
 * the three tier grids once and preselects the tiers for mCityId, while onLocate, getCity and
 * succs fill the located-county row. Every final pick goes through saveCityInfo, which writes the
 * choice to several stores and posts bus events, and then either returns the city to the calling
 * activity (key 1) or just finishes.
 */
package com.ch999.topic.View.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonUI.MyGridView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Adapter.NearCityAdapter;
import com.ch999.topic.Adapter.TopicAllCityAdapter;
import com.ch999.topic.Adapter.TopicAllCityRecyclerAdapter;
import com.ch999.topic.Adapter.TopicHotCityAdapter;
import com.ch999.topic.Model.CityData;
import com.ch999.topic.Model.HotClitys;
import com.ch999.topic.Model.iterface.SubmitInterFace;
import com.ch999.topic.Model.iterface.TopicLocatInterface;
import com.ch999.topic.Persenter.LocationPersent;
import com.ch999.topic.Persenter.TopicCityPersent;
import com.ch999.topic.R;
import com.ch999.topic.TopicNearInfo;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.RxTools.cache.RxCache;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.Gps;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.RealmResults;
import io.realm.Sort;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * desc 全国分站
 */
public class TopicAllCityFragment extends BaseFragment implements View.OnClickListener, BaseView, SubmitInterFace, TopicLocatInterface, LoadingLayoutConfig.IOnLoadingRepeat {
    // key=1：选择后把城市回传给上一页面；key=9：以定位到的城市作为当前城市
    private int mKey;
    /**
     * Tab headers for the province, city and county tiers; each shows the chosen name, or "请选择"
     * while that tier has no pick yet.
     */
    private TextView mTvTitle1, mTvTitle2, mTvTitle3;
    private TopicAllCityRecyclerAdapter mAllCityAdapter1, mAllCityAdapter2, mAllCityAdapter3;
    private TopicAllCityRecyclerAdapter.OnCityItemClickListener mOnCityItemClickListener1, mOnCityItemClickListener2, mOnCityItemClickListener3;
    private RecyclerView mGridView1, mGridView2, mGridView3;
    private MyGridView mGridTop, mLinearCity;
    private TextView mLocatedCity;
    private TopicHotCityAdapter mHotCityAdapter;
    private List<HotClitys> mHotList = new ArrayList<>();
    private List<ProvinceData> mAllCityList = new ArrayList<>();
    /**
     * Indices of the current pick in mAllCityList: mOne is a province, mTwo a child of province
     * mOne, and mThree a child of that city. mTwo and mThree only mean something relative to the
     * indices before them.
     */
    private int mOne = 0, mTwo = 0, mThree = 0;
    private String mCity;
    /**
     * Replaced in setUp by the newest history entry, and by the located county in succs when mKey
     * is 9. getCityIndex searches the tree for this id to preselect the tiers.
     */
    private int mCityId = 530102;
    private View mView;
    /**
     * mList and mIdList hold up to four recent city names and their ids, as parallel lists.
     * mThreeList and mCityIdList are what the history grid shows, and clicks read both by the same
     * position, so the two pairs must stay aligned.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mThreeList = new ArrayList<>();
    private List<String> mIdList = new ArrayList<>();
    private List<String> mCityIdList = new ArrayList<>();
    private Context mContext;
    private NearCityAdapter nearCityAdapter;
    private TopicCityPersent mCityPersent;
    private LoadingLayout mLoadingLayout;
    private ImageView mLocationImageView;
    /**
     * True until the first area tree arrives in onSucc. It stops the adapters from being rebuilt,
     * and it makes fail show the error layer only before that point.
     */
    private boolean mFirstLoad;
    private LinearLayout mLayoutLocation;
    private TextView mShengLineTextView, mShiLineTextView, mQuLineTextView;
    private BusEvent mEvent, mEventCityId;
    /**
     * Area returned by the location lookup. It stays null until succs runs, and the current_city
     * click does nothing while it is null.
     */
    private LocationCity.AreaBean mAreaIdData;
    private LocationPersent mLocationPersent;
    private String mLat, mLng;
    /**
     * Request code for the system location-settings screen; onActivityResult reruns setUp only for
     * this code.
     */
    private static final int FOR_RESULT_LOCATION_SERVICE = 2150;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mFirstLoad is set before setUp, because the deferred block in setUp starts the request
        // whose onSucc depends on that flag.
        mView = inflater.inflate(R.layout.allcity_fragment, null);
        findView();
        mLoadingLayout.prepare();
        mFirstLoad = true;
        mLoadingLayout.setOnLoadingRepeatListener(this);
        setUp();
        return mView;
    }

    @Override
    public void findView() {
        mContext = getActivity();
        mLayoutLocation = mView.findViewById(R.id.ll_current_location);
        mLinearCity = mView.findViewById(R.id.ll_his);
        mLocatedCity = mView.findViewById(R.id.current_city);
        mTvTitle1 = mView.findViewById(R.id.title_1);
        mTvTitle2 = mView.findViewById(R.id.title_2);
        mTvTitle3 = mView.findViewById(R.id.title_3);
        mShengLineTextView = mView.findViewById(R.id.sheng_line_textview);
        mShiLineTextView = mView.findViewById(R.id.shi_line_textview);
        mQuLineTextView = mView.findViewById(R.id.qu_line_textview);
        mGridTop = mView.findViewById(R.id.top_area);
        mGridView1 = mView.findViewById(R.id.grid_1);
        mGridView2 = mView.findViewById(R.id.grid_2);
        mGridView3 = mView.findViewById(R.id.grid_3);
        mLoadingLayout = mView.findViewById(R.id.loading_layout);
        mLocationImageView = mView.findViewById(R.id.location_image);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUp() {
        // Layer 2 is the layer onFail and fail switch to, so tapping the error view reruns the
        // whole setup, including both data requests.
        mLoadingLayout.setOnClickListener(view -> {
            if (mLoadingLayout.getDisplayViewLayer() == 2) {
                setUp();
            }
        });

        // Rebinds the same views from mView, which lets setUp be rerun from the retry tap or from
        // onActivityResult.
        findView();
        //初始化完成开始请求数据
        mLocatedCity.postDelayed(() -> {
            if (!isAlive()) {
                return;
            }
            // The area and hot-city requests start before the location check, so the picker fills
            // in even when locating is refused.
            getData();
            // When both providers are off, checkLocationService has already opened its own dialog
            // before this branch runs.
            if (checkLocationService()) {
                //定位查询
                new RxPermissions(getActivity())
                        .request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(granted -> {
                            // Locating starts only once fine-location permission is granted. On
                            // refusal the located row is hidden and a service dialog is shown
                            // instead.
                            if (granted) {
                                onLocate();
                            } else {
                                mLayoutLocation.setVisibility(View.GONE);
                                mLocationImageView.setVisibility(View.GONE);
                                mLocatedCity.setText("定位中");
                                UITools.showServiceDialog(context, 16789507);
                            }
                        });
            } else {
                // Location services are off: the row is hidden just as in the refusal case, while
                // the dialog from checkLocationService stays open.
                mLayoutLocation.setVisibility(View.GONE);
                mLocationImageView.setVisibility(View.GONE);
                mLocatedCity.setText("定位中");
            }
        }, 0);
        Statistics.getInstance().recordCustomView(getActivity(), "TopicAllCityFragment");
        // The fragment must be created with arguments. A missing "key" reads as 0, which matches
        // neither the 1 nor the 9 branch, so picks only finish the activity.
        mKey = getArguments().getInt("key");
        Logs.Debug("==mKey===" + mKey);
        mLocatedCity.setOnClickListener(this);
        mTvTitle1.setOnClickListener(this);
        mTvTitle2.setOnClickListener(this);
        mTvTitle3.setOnClickListener(this);
        // Moves the stored current city to the top of the history by deleting its old record and
        // saving a fresh one stamped with the current time. With mKey 9 this is skipped, and succs
        // stores the located county instead.
        if (BaseInfo.getInstance(context).getInfo() != null && BaseInfo.getInstance(context).getInfo().getCityId() != 0 && mKey != 9) {
            int cityId = BaseInfo.getInstance(context).getInfo().getCityId();
            String cityName = BaseInfo.getInstance(context).getInfo().getCityName();
            CityData existData = TopicNearInfo.getInstance(mContext).findExist(cityId);
            if (existData != null) {
                TopicNearInfo.getInstance(mContext).deletCity(existData);
            }
            CityData city = new CityData();
            city.setCityId(cityId);
            city.setCityName(cityName);
            city.setDate(String.valueOf(System.currentTimeMillis()));
            TopicNearInfo.getInstance(mContext).save(city);
        }
        //查询最近访问城市
        RealmResults<CityData> cityData = TopicNearInfo.getInstance(mContext).findAll(CityData.class);
        // An empty history leaves mCity null and mCityId at its default, and hides the history
        // grid.
        if (null != cityData && cityData.size() > 0) {
            // date holds System.currentTimeMillis() as a string, so a descending sort puts the
            // newest save first while all stamps have the same number of digits.
            RealmResults<CityData> cityDataResults = cityData.sort("date", Sort.DESCENDING);
            // The newest entry becomes the city that getCityIndex later preselects in the tier
            // grids.
            mCity = cityDataResults.get(0).getCityName();
            mCityId = cityDataResults.get(0).getCityId();
            // Caps the history at four entries; for example, six stored records give four names
            // and four ids.
            int times = cityDataResults.size() > 4 ? 4 : cityDataResults.size();
            for (int i = 0; i < times; i++) {
                mList.add(cityDataResults.get(i).getCityName());
                mIdList.add(cityDataResults.get(i).getCityId() + "");
            }
            // Whatever the size, the loop ends with mThreeList and mCityIdList equal to mList and
            // mIdList. For example, with three entries it clears and refills three times and ends
            // with three. With one entry the loop runs once and adds that entry once.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.size() >= 4) {
                    mThreeList.clear();
                    mCityIdList.clear();
                    mThreeList.addAll(mList);
                    mCityIdList.addAll(mIdList);
                } else if (mList.size() == 1) {
                    mThreeList.add(mList.get(0));
                    mCityIdList.add(mIdList.get(0));
                } else {
                    mThreeList.clear();
                    mCityIdList.clear();
                    mThreeList.addAll(mList);
                    mCityIdList.addAll(mIdList);
                }
            }
            // The history grid stays hidden even when entries exist. Its adapter and click handler
            // are still set, so making the view visible is enough to enable it.
            mLinearCity.setVisibility(View.GONE);
            nearCityAdapter = new NearCityAdapter(context, mThreeList);
            mLinearCity.setAdapter(nearCityAdapter);
            mLinearCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ids are kept as strings in the history lists and parsed back here, and the
                    // same position indexes both parallel lists.
                    saveCityInfo(Integer.parseInt(mCityIdList.get(position)), mThreeList.get(position));
                    if (mKey == 1) {
                        setActivityResult(mCityIdList.get(position), mThreeList.get(position));
                    } else {
                        getActivity().finish();
                    }
                }
            });
        } else {
            mLinearCity.setVisibility(View.GONE);
        }
        // A hot city's own name is the fallback. The labelled loop replaces it with the name of
        // the first county-tier node whose id matches, so the saved name follows the area tree
        // when the tree holds that id.
        mGridTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Logs.Debug("gg========");
                HotClitys item = (HotClitys) parent.getItemAtPosition(position);
                String cityName = item.getName();
                try {
                    search:
                    for (ProvinceData provinceData : mAllCityList) {
                        for (ProvinceData.ChildrenBeanX childBean : provinceData.getChildren()) {
                            for (ProvinceData.ChildrenBeanX.ChildrenBean chilChildrenBean : childBean.getChildren()) {
                                if (chilChildrenBean.getId() == item.getId()) {
                                    cityName = chilChildrenBean.getName();
                                    break search;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveCityInfo(item.getId(), cityName);
                if (mKey == 1) {
                    setActivityResult(item.getId() + "", item.getName());
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    //检查定位是否开启
    private boolean checkLocationService() {
        // Returns true if either the GPS or the network provider is enabled; otherwise it opens
        // the settings prompt and returns false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        showLocationServiceDialog();
        return false;
    }

    //申请开启定位服务
    private void showLocationServiceDialog() {
        // Confirming opens the system location settings for a result, and the return lands in
        // onActivityResult, which reruns setUp. Declining hides the located row the same way the
        // refusal paths do.
        String appName = context.getString(R.string.comp_jiuji_nick_name);
        UITools.showMsgAndClick(context, appName + "提示您", appName + "还不能找到您，开启您的定位服务后为您提供精准的位置信息，现在去开启吧", "去开启", "下次吧", false,
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, FOR_RESULT_LOCATION_SERVICE);
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    mLayoutLocation.setVisibility(View.GONE);
                    mLocationImageView.setVisibility(View.GONE);
                    mLocatedCity.setText("定位中");
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen's return reruns setUp, so the location-services check and the
        // permission request run again.
        if (requestCode == FOR_RESULT_LOCATION_SERVICE) {
            setUp();
        }
    }

    /**
     * Searches all three tiers for a county with the given id and writes its province, city and
     * county names and ids, plus hasShop, into BaseInfo. It then sets a city cookie. For province
     * 1 "A", city 2 "B" and county 3 "C" with a shop, the cookie value is "1_A-2_B-3_C-s_1" before
     * URL-encoding. If no county matches, nothing is written. The loop does not stop early, so if
     * ids repeat, the last match wins.
     */
    private void setPZD(int currentCity) {
        for (int i = 0; i < mAllCityList.size(); i++) {
            for (int j = 0; j < mAllCityList.get(i).getChildren().size(); j++) {
                for (int k = 0; k < mAllCityList.get(i).getChildren().get(j).getChildren().size(); k++) {
                    if (currentCity == mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getId()) {
                        BaseInfo.getInstance(mContext).update("pname", mAllCityList.get(i).getName());
                        BaseInfo.getInstance(mContext).update("zname", mAllCityList.get(i).getChildren().get(j).getName());
                        BaseInfo.getInstance(mContext).update("dname", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getName());
                        BaseInfo.getInstance(mContext).update("pid", mAllCityList.get(i).getId() + "");
                        BaseInfo.getInstance(mContext).update("zid", mAllCityList.get(i).getChildren().get(j).getId() + "");
                        BaseInfo.getInstance(mContext).update("did", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getId() + "");
                        BaseInfo.getInstance(mContext).update("hasShop", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).isHasShop() + "");
                        try {
                            Tools.setCookie(context, ".citysite.example", "city=" + URLEncoder.encode(mAllCityList.get(i).getId() + "_" + mAllCityList.get(i).getName() + "-" + mAllCityList.get(i).getChildren().get(j).getId()
                                    + "_" + mAllCityList.get(i).getChildren().get(j).getName() + "-" + mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getId() + "_" +
                                    mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getName() + "-s_" + (mAllCityList.get(i).getChildren().get(j).getChildren().get(k).isHasShop() ? 1 : 0), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Result code 101 carries type 1 and the city id as a String, then closes the activity.
     * Callers pass ids already converted to strings.
     */
    private void setActivityResult(String cityId, String cityName) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        getActivity().setResult(101, intent);
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        // Going back to the province tier hides the city and county headers, so a new pick
        // restarts from the province. The active tab is red and regular weight, the others are
        // dark and bold.
        if (view.getId() == R.id.title_1) {
            mTvTitle1.setText("请选择");
            mGridView1.setVisibility(View.VISIBLE);
            mGridView2.setVisibility(View.GONE);
            mGridView3.setVisibility(View.GONE);
            mTvTitle1.setTextColor(getResources().getColor(R.color.es_r));
            mTvTitle2.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle3.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle1.setTypeface(Typeface.DEFAULT);
            mTvTitle2.setTypeface(Typeface.DEFAULT_BOLD);
            mTvTitle3.setTypeface(Typeface.DEFAULT_BOLD);
            mShengLineTextView.setVisibility(View.VISIBLE);
            mShiLineTextView.setVisibility(View.INVISIBLE);
            mQuLineTextView.setVisibility(View.INVISIBLE);
            mTvTitle3.setVisibility(View.GONE);
            mTvTitle2.setVisibility(View.GONE);
        } else if (view.getId() == R.id.title_2) {
            mTvTitle2.setText("请选择");
            mGridView2.setVisibility(View.VISIBLE);
            mGridView3.setVisibility(View.GONE);
            mGridView1.setVisibility(View.GONE);
            mTvTitle2.setTextColor(getResources().getColor(R.color.es_r));
            mTvTitle1.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle3.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle2.setTypeface(Typeface.DEFAULT);
            mTvTitle1.setTypeface(Typeface.DEFAULT_BOLD);
            mTvTitle3.setTypeface(Typeface.DEFAULT_BOLD);
            mShengLineTextView.setVisibility(View.INVISIBLE);
            mShiLineTextView.setVisibility(View.VISIBLE);
            mQuLineTextView.setVisibility(View.INVISIBLE);
            mTvTitle3.setVisibility(View.GONE);
        } else if (view.getId() == R.id.title_3) {
            mGridView3.setVisibility(View.VISIBLE);
            mGridView2.setVisibility(View.GONE);
            mGridView1.setVisibility(View.GONE);
            mTvTitle3.setTextColor(getResources().getColor(R.color.es_r));
            mTvTitle1.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle2.setTextColor(getResources().getColor(R.color.font_dark));
            mTvTitle3.setTypeface(Typeface.DEFAULT);
            mTvTitle1.setTypeface(Typeface.DEFAULT_BOLD);
            mTvTitle2.setTypeface(Typeface.DEFAULT_BOLD);
            mShengLineTextView.setVisibility(View.INVISIBLE);
            mShiLineTextView.setVisibility(View.INVISIBLE);
            mQuLineTextView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.current_city) {
            // The located county can be picked only after succs has stored it; before that, the
            // tap does nothing.
            if (null != mAreaIdData) {
                saveCityInfo(mAreaIdData.getCountyId(), mAreaIdData.getCountyName());
                if (mKey == 1) {
                    setActivityResult(mAreaIdData.getCountyId() + "", mAreaIdData.getCountyName());
                } else {
                    getActivity().finish();
                }
            }
        } else if (view.getId() == com.ch999.topic.R.id.top_back_img) {
            getActivity().finish();
        }
    }

    /**
     * The cast picks which callback pair gets each reply. Hot cities arrive in isSucc and the area
     * tree in onSucc, as the casts there show. The second assignment replaces the field, but the
     * first request has already been sent.
     */
    public void getData() {
        //获取热门城市
        mCityPersent = new TopicCityPersent((SubmitInterFace) this);
        mCityPersent.getHotCitys(mContext);
        //获取全国区域地址
        mCityPersent = new TopicCityPersent((BaseView) this);
        mCityPersent.getShopAreaList(mContext);
    }

    @Override
    public void onSucc(Object obj) {
        if (!isAlive()) {
            return;
        }
        // Later replies are ignored once the tree is built, so a retry after success does not
        // reset the tiers.
        if (mFirstLoad) {
            mFirstLoad = false;
            mAllCityList = (List<ProvinceData>) obj;
            // Assumes the tree has at least one province, and the first province at least one
            // city; an empty list would throw here.
            Logs.Debug("mAllCityList=====" + mAllCityList.get(0).getName());
            mTvTitle1.setText(mAllCityList.get(0).getName());
            mShengLineTextView.setVisibility(View.VISIBLE);
            // The tier-2 adapter starts on the children of province 0. The tier-3 adapter starts
            // on the children of province mOne (0 at this point) and city 0.
            mAllCityAdapter1 = new TopicAllCityRecyclerAdapter(mAllCityList, mContext, 1);
            mGridView1.setLayoutManager(new GridLayoutManager(mContext, 4));
            mGridView1.setAdapter(mAllCityAdapter1);
            mTvTitle2.setText(mAllCityList.get(0).getChildren().get(0).getName());
            mAllCityAdapter2 = new TopicAllCityRecyclerAdapter(mAllCityList, mContext, 2, 0);
            mGridView2.setLayoutManager(new GridLayoutManager(mContext, 4));
            mGridView2.setAdapter(mAllCityAdapter2);
            mTvTitle3.setText("请选择");
            mAllCityAdapter3 = new TopicAllCityRecyclerAdapter(mAllCityList, mContext, 3, mOne, 0);
            mGridView3.setLayoutManager(new GridLayoutManager(mContext, 4));
            mGridView3.setAdapter(mAllCityAdapter3);
            mOnCityItemClickListener1 = new TopicAllCityRecyclerAdapter.OnCityItemClickListener() {
                @Override
                public void onClickItemListener(int i) {
                    mTvTitle1.setText(mAllCityList.get(i).getName());
                    mTvTitle2.setText("请选择");
                    mTvTitle2.setVisibility(View.VISIBLE);
                    mOne = i;
                    mAllCityAdapter2.setTopicAllCityRecyclerAdapter(mAllCityList, mContext, 2, mOne);
                    mGridView2.setVisibility(View.VISIBLE);
                    mGridView1.setVisibility(View.GONE);
                    mGridView3.setVisibility(View.GONE);
                    mTvTitle2.setBackgroundColor(getResources().getColor(R.color.es_w));
                    mTvTitle2.setTextColor(getResources().getColor(R.color.es_r));
                    mTvTitle1.setTextColor(getResources().getColor(R.color.font_dark));
                    mTvTitle3.setTextColor(getResources().getColor(R.color.font_dark));
                    mTvTitle2.setTypeface(Typeface.DEFAULT);
                    mTvTitle1.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvTitle3.setTypeface(Typeface.DEFAULT_BOLD);
                    mShengLineTextView.setVisibility(View.INVISIBLE);
                    mShiLineTextView.setVisibility(View.VISIBLE);
                    mTvTitle3.setVisibility(View.GONE);
                }
            };
            mAllCityAdapter1.setOnCityItemClickListener(mOnCityItemClickListener1);
            mOnCityItemClickListener2 = new TopicAllCityRecyclerAdapter.OnCityItemClickListener() {
                @Override
                public void onClickItemListener(int i) {
                    mTvTitle2.setText(mAllCityList.get(mOne).getChildren().get(i).getName());
                    if (mIsLoadeSelect) {
                        return;
                    }
                    mIsLoadeSelect = false;
                    mTvTitle3.setText("请选择");
                    mTvTitle3.setVisibility(View.VISIBLE);
                    mTwo = i;
                    mAllCityAdapter3.setTopicAllCityRecyclerAdapter(mAllCityList, mContext, 3, mOne, mTwo);
                    mGridView3.setVisibility(View.VISIBLE);
                    mGridView1.setVisibility(View.GONE);
                    mGridView2.setVisibility(View.GONE);
                    mQuLineTextView.setVisibility(View.VISIBLE);
                    mShiLineTextView.setVisibility(View.INVISIBLE);
                    mTvTitle3.setTextColor(getResources().getColor(R.color.es_r));
                    mTvTitle2.setTextColor(getResources().getColor(R.color.font_dark));
                    mTvTitle1.setTextColor(getResources().getColor(R.color.font_dark));
                    mTvTitle3.setTypeface(Typeface.DEFAULT);
                    mTvTitle2.setTypeface(Typeface.DEFAULT_BOLD);
                    mTvTitle1.setTypeface(Typeface.DEFAULT_BOLD);
                }
            };
            mAllCityAdapter2.setOnCityItemClickListener(mOnCityItemClickListener2);
            mOnCityItemClickListener3 = new TopicAllCityRecyclerAdapter.OnCityItemClickListener() {
                @Override
                public void onClickItemListener(int i) {
                    mThree = i;
                    mTvTitle3.setText(mAllCityList.get(mOne).getChildren().get(mTwo).getChildren().get(mThree).getName());
                    ProvinceData.ChildrenBeanX.ChildrenBean item = (ProvinceData.ChildrenBeanX.ChildrenBean) mAllCityAdapter3.getItem(i);
                    saveCityInfo(item.getId(), item.getName());
                    if (mKey == 1) {
                        setActivityResult(item.getId() + "", item.getName());
                    } else {
                        getActivity().finish();
                    }
                }
            };
            mAllCityAdapter3.setOnCityItemClickListener(mOnCityItemClickListener3);
            // Runs after all three listeners are attached, because preselection works by calling
            // them. The loading layer is replaced only after that.
            getCityIndex();
            mLoadingLayout.setDisplayViewLayer(4);
        }
    }

    /**
     * Finds mCityId among county ids and replays a province click and a city click for its
     * indices, so the county grid of that city opens. For example, a match at i=2, j=1 sets mOne
     * to 2 and mTwo to 1, and shows the county grid with "请选择" as its header. It also stores the
     * path in BaseInfo, and fills cityid and cityname only when no city id is stored yet. Without
     * a match the province grid stays shown.
     */
    private void getCityIndex() {
        for (int i = 0; i < mAllCityList.size(); i++) {
            for (int j = 0; j < mAllCityList.get(i).getChildren().size(); j++) {
                for (int k = 0; k < mAllCityList.get(i).getChildren().get(j).getChildren().size(); k++) {
                    if (mCityId == mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getId()) {
                        mOnCityItemClickListener1.onClickItemListener(i);
                        mOnCityItemClickListener2.onClickItemListener(j);
                        mTvTitle3.setText("请选择");
                        mQuLineTextView.setVisibility(View.VISIBLE);
                        mTvTitle3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);
                        BaseInfo.getInstance(mContext).update("pname", mAllCityList.get(i).getName());
                        BaseInfo.getInstance(mContext).update("zname", mAllCityList.get(i).getChildren().get(j).getName());
                        BaseInfo.getInstance(mContext).update("dname", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getName());
                        BaseInfo.getInstance(mContext).update("pid", mAllCityList.get(i).getId() + "");
                        BaseInfo.getInstance(mContext).update("zid", mAllCityList.get(i).getChildren().get(j).getId() + "");
                        BaseInfo.getInstance(mContext).update("did", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getId() + "");
                        BaseInfo.getInstance(mContext).update("hasShop", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).isHasShop() + "");
                        if (BaseInfo.getInstance(mContext).getInfo().getCityId() == 0) {
                            BaseInfo.getInstance(mContext).update("cityid", mCityId + "");
                            BaseInfo.getInstance(mContext).update("cityname", mAllCityList.get(i).getChildren().get(j).getChildren().get(k).getName());
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.Debug("gg=======cityId=4=" + BaseInfo.getInstance(context).getInfo().getCityId() + "==" + BaseInfo.getInstance(context).getInfo().getCityName());
    }

    /**
     * An area-tree failure shows layer 2, which the loading-layout click in setUp treats as "tap
     * to retry".
     */
    @Override
    public void onFail(String errStr) {
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void isSucc(Object obj) {
        mHotList = (List<HotClitys>) obj;
        // On an empty list the hot grid never gets an adapter, which also keeps setGridViewHeight
        // from measuring item 0 of an empty adapter.
        if (mHotList.isEmpty()) return;
        // Keeps only the first six hot cities. Each index above 5 is removed and the index stepped
        // back; for example, nine entries lose index 6 three times and end with six.
        for (int i = 0; i < mHotList.size(); i++) {
            if (i > 5) {
                mHotList.remove(i);
                i--;
            }
        }
        mHotCityAdapter = new TopicHotCityAdapter(mHotList, mContext);
        mGridTop.setAdapter(mHotCityAdapter);
        setGridViewHeight(mGridTop, 2);
    }

    /**
     * Type 1 sums the measured height of every item from a TopicAllCityAdapter and divides by 3,
     * rounding up. For example, seven items of 40 px give 280 / 3 = 93 remainder 1, so 94. Any
     * other type sets the height of one item from a TopicHotCityAdapter. A null adapter returns 0
     * and leaves the layout unchanged. The adapter must be of the matching class, or the cast
     * throws.
     */
    public static int setGridViewHeight(GridView gridView, int type) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (type == 1) {
            TopicAllCityAdapter gridAdapter = (TopicAllCityAdapter) gridView.getAdapter();
            if (gridAdapter == null) {
                return 0;
            }
            int totalHeight = 0;
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                View listItem = gridAdapter.getView(i, null, gridView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            if (totalHeight % 3 > 0) {
                params.height = totalHeight / 3 + 1;
            } else {
                params.height = totalHeight / 3;
            }
            gridView.setLayoutParams(params);
        } else {
            TopicHotCityAdapter gridAdapter = (TopicHotCityAdapter) gridView.getAdapter();
            if (gridAdapter == null) {
                return 0;
            }
            View listItem = gridAdapter.getView(0, null, gridView);
            listItem.measure(0, 0);
            params.height = listItem.getMeasuredHeight();
            gridView.setLayoutParams(params);
        }
        return params.height;
    }

    boolean mIsLoadeSelect = false;

    /**
     * 定位城市
     */
    private void onLocate() {
        RxLocation.get().locate(getActivity())
                .subscribe(new LocationSubscriber() {
                    @Override
                    public void onLocatedSucc(Gps gps) {
                        Logs.Debug("===citygps=lat=" + gps.getWgLat() + "==lng===" + gps.getWgLon());
                        if (gps.getState() != -1 && !Tools.isEmpty(gps.toString())) {
                            mLat = gps.getWgLat() + "";
                            mLng = gps.getWgLon() + "";
                            getCity(mLat, mLng);
                            BaseInfo.getInstance(context).update("lat", gps.getWgLat() + "");
                            BaseInfo.getInstance(context).update("lng", gps.getWgLon() + "");
                        }
                    }

                    @Override
                    public void onLocatedFail(Throwable e) {
                        // Each failure with tryCount below 3 schedules a retry. The interval emits
                        // at 0 s and 1 s, take(2) then completes, and onCompleted calls onLocate
                        // about one second after the failure. The mapped values are not used. The
                        // fourth failure stops retrying and calls UITools.turnSets.
                        if (tryCount < 3) {
                            Observer<Long> observer = new Observer<Long>() {
                                @Override
                                public void onCompleted() {
                                    onLocate();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Long aLong) {

                                }
                            };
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
                            tryCount++;
                        } else {
                            UITools.turnSets(mContext);
                        }

                    }
                });
    }

    /**
     * Counts the retries onLocate has scheduled. Nothing in this class resets it, so reruns of
     * setUp share the same limit of three.
     */
    int tryCount = 0;

    /**
     * Receives the area from the lookup that getCity starts. The row is shown only for a positive
     * county id, which is also stored as lastloctionCityId.
     */
    @Override
    public void succs(Object obj) {
        mAreaIdData = ((LocationCity) obj).getArea();
        if (mAreaIdData != null && mAreaIdData.getCountyId() > 0) {
            mLayoutLocation.setVisibility(View.VISIBLE);
            BaseInfo.getInstance(context).update("lastloctionCityId", mAreaIdData.getCountyId() + "");
            mLocatedCity.setText(mAreaIdData.getCountyName());
            // With key 9 the located county is saved as the newest history entry and becomes
            // mCityId. getCityIndex runs only in the first onSucc, so the tiers preselect it only
            // if this reply arrives before the area tree.
            if (mKey == 9) {
                int cityId = mAreaIdData.getCountyId();
                String cityName = mAreaIdData.getCountyName();
                CityData city = new CityData();
                city.setCityId(cityId);
                city.setCityName(cityName);
                city.setDate(String.valueOf(System.currentTimeMillis()));
                TopicNearInfo.getInstance(mContext).save(city);
                mCityId = mAreaIdData.getCountyId();
            }
        } else {
            mLayoutLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void fail(String errStr) {
        // A lookup failure before the area list has loaded also switches the loading layer to 2,
        // so a tap retries setup.
        mLayoutLocation.setVisibility(View.GONE);
        if (mFirstLoad) {
            mLoadingLayout.setDisplayViewLayer(2);
        }
    }

    /**
     * Each call makes a new presenter; the reply comes back through succs or fail.
     */
    public void getCity(String lat, String lng) {
        mLocationPersent = new LocationPersent(this);
        mLocationPersent.getLocationCity(mContext, lat, lng);
    }

    /**
     * A hot-city failure is ignored: the hot grid keeps no adapter and the loading layer is not
     * changed.
     */
    @Override
    public void isFail(String errStr) {

    }

    /**
     * The parameter hides the mCityId field, which stays unchanged here. The choice is written to
     * RxCache and BaseInfo, then setPZD stores the full tier path, which it finds only for
     * county-tier ids.
     */
    public void saveCityInfo(int mCityId, String cityName) {
        RxCache.get(mContext).put("setting_city", cityName);
        RxCache.get(mContext).put("set_cityId", mCityId);
        BaseInfo.getInstance(mContext).update("cityid", mCityId + "");
        BaseInfo.getInstance(mContext).update("cityname", cityName);
        setPZD(mCityId);
        // Deleting the old record before saving keeps one history entry per city, with the newest
        // stamp.
        CityData existData = TopicNearInfo.getInstance(mContext).findExist(mCityId);
        if (existData != null) {
            TopicNearInfo.getInstance(mContext).deletCity(existData);
        }
        CityData city = new CityData();
        city.setCityId(mCityId);
        city.setCityName(cityName);
        city.setDate(String.valueOf(System.currentTimeMillis()));
        TopicNearInfo.getInstance(mContext).save(city);

        //消息方式通知Fragment改变
        mEvent = new BusEvent();
        mEvent.setAction(10013);
        mEventCityId = new BusEvent();
        mEventCityId.setAction(10019);
        mEvent.setObject(cityName);
        BusProvider.getInstance().post(mEvent);
        mEventCityId.setObject(mCityId);
        BusProvider.getInstance().post(mEventCityId);
    }

    /**
     * The loading layout's repeat callbacks do nothing; retry goes through the click listener set
     * in setUp.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void refreshView() {

    }
}
