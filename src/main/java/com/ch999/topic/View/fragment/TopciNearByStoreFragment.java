/*
 * Shows the current city and a tabbed pager of store lists, and keeps the chosen city in the
 * shared BaseInfo store. When no city name is stored yet, setUp gets location permission and a GPS
 * fix, then sends the coordinates to LocationPersent. Its succs callback writes the county, city
 * and province ids and names back into BaseInfo. onStart copies the stored city name and id into
 * the host activity's intent extras. Picking a city opens AllCityActivity for a result, which
 * updates those extras and switches the pager to its first page.
 */
package com.ch999.topic.View.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Adapter.TableViewPageAdapter;
import com.ch999.topic.Model.iterface.TopicLocatInterface;
import com.ch999.topic.Persenter.LocationPersent;
import com.ch999.topic.R;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.flyco.tablayout.SlidingTabLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.Gps;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the TopicLocatInterface callback for LocationPersent, so location lookups report back
 * through succs and fail; the loading-layout retry hooks are no-ops.
 */
public class TopciNearByStoreFragment extends BaseFragment implements View.OnClickListener, TopicLocatInterface, LoadingLayoutConfig.IOnLoadingRepeat {

private Context mContext;
    private String mCityName;
    private String mTitle = "附近门店";
    private TextView mTvAllStoreInfo;
    private FrameLayout mFrameLayoutStore;
    private FragmentManager mFm;
    private TextView mTvNearByStoreInfo;
    /**
     * Area from the latest location lookup; it stays null until succs runs.
     */
    LocationCity.AreaBean mAreaIdData;
    /**
     * Kept as a string but parsed with Integer.valueOf before it goes into the activity intent, so
     * it must hold a decimal integer.
     */
    private String mCurCityid;
    private ImageView mIvLocate;
    /**
     * The child fragments are kept in fields so that getFragments builds each one only once.
     */
    TopicAllStoreFragment topicAllStoreFragment;//全国门店
    TopicNearStoreFragment topicNearStoreFragment;//附近门店
    TopicZDTFragment topicZDTFragment;
    private TextView mTvCity;
    private TextView mTvCityName;
    private ImageView ivReturn;
    private TextView mTvZtd;
    private Context context;
    /**
     * This fragment's own arguments, handed unchanged to every child fragment.
     */
    private Bundle mArguments;
    private Object mSelect;
    private View mView;

    LocationPersent mLocationPersent;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    ScrollIndicatorView mIndicatorView;
    String [] titleList;

    @Override
    public void findView() {
        // Needs mView to be inflated already, so it may only run from onCreateView after the
        // inflate call.
        mFm = getFragmentManager();
        mTvCity = (TextView) mView.findViewById(R.id.chioce_city);
        ImageView ivRightArrow = (ImageView) mView.findViewById(R.id.iv_right_arrow);
        mTvCityName = (TextView) mView.findViewById(R.id.tv_cityname);

        tabLayout=mView.findViewById(R.id.pagerStrip);
        mIndicatorView=mView.findViewById(R.id.moretab_indicator);
        viewPager=mView.findViewById(R.id.ItemViewFlipper);

        mIvLocate = (ImageView) mView.findViewById(R.id.iv_locate);
        ivReturn = (ImageView)  mView.findViewById(R.id.ivReturn);
        // The city label gets its click listener later, in setUp.
        ivReturn.setOnClickListener(this);
    }
    @Override
    public void setUp() {
        // A null stored city name means no city has been picked or located yet, which starts
        // location lookup instead of showing a name.
        if (BaseInfo.getInstance(mContext).getInfo().getCityName() == null) {
            //已经授予权限
            if (RxLocation.checkPermission(context)) {
                initLocation();
            } else {
                // Asks for fine location at run time: on a grant it locates, and on a refusal it
                // shows a service dialog instead.
                new RxPermissions(getActivity())
                        .request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    initLocation();
                                } else {
                                    UITools.showServiceDialog(context, 16789507);
                                }
                            }
                        });
            }
        } else {
            setCurrentCity();
        }
        mTvCity.setOnClickListener(this);
        // The pager is built straight away and does not wait for the location request, whose
        // result arrives later through succs.
        initViews();
    }

    private void setCurrentCity() {
        // Reads the name from BaseInfo and not from mCityName, so the label shows whatever
        // BaseInfo currently holds.
        String name = BaseInfo.getInstance(mContext).getInfo().getCityName();
        String locationName = BaseInfo.getInstance(mContext).getInfo().getLocationCityName();
        mTvCityName.setText(name);
    }

    private void initLocation() {
        // A failed fix is ignored, and the label keeps its current text.
        RxLocation.get().locate(getActivity()).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedFail(Throwable throwable) {
            }
            @Override
            public void onLocatedSucc(Gps gps) {
                // A state of -1 marks an unusable fix, so nothing is looked up or stored.
                if (gps.getState() == -1) {
                    return;
                }

                if (!Tools.isEmpty(gps.toString())) {
                    getCity(gps.getWgLat(), gps.getWgLon());
                    // Coordinates are stored as strings under "lat" and "lng" after the city
                    // lookup has been sent.
                    BaseInfo.getInstance(mContext).update("lat", gps.getWgLat() + "");
                    BaseInfo.getInstance(mContext).update("lng", gps.getWgLon() + "");
                }
            }
        });
    }

    private void getCity(double wgLat, double wgLon) {
        // Each call makes a new presenter bound to this fragment, and its answer comes back
        // through succs or fail.
        mLocationPersent = new LocationPersent(this);
        mLocationPersent.getLocationCity(mContext, wgLat + "", wgLon + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        mCityName = BaseInfo.getInstance(mContext).getInfo().getCityName();
        // The id is turned into a string here and back into an Integer for the intent extra. For
        // example, 12 becomes "12" and then 12.
        mCurCityid = BaseInfo.getInstance(mContext).getInfo().getCityId() + "";
        // Child pages can read the city from the host activity's intent under these two keys.
        getActivity().getIntent().putExtra("mCityName",mCityName);
        getActivity().getIntent().putExtra("mCurCityid",Integer.valueOf(mCurCityid));
        Statistics.getInstance().recordCustomView(getActivity(),"TopciNearByStoreFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the host container.
        mView = inflater.inflate(R.layout.topic_nearbystores, null);
        FullScreenUtils.setFullScreenDefault(getActivity(),mView.findViewById(R.id.fake_status_bar),true);
        // Both context fields and the arguments must be set before findView and setUp, since setUp
        // reads the context and getFragments reads mArguments.
        mContext = getActivity();
        context = getActivity();
        mArguments=getArguments();
        findView();
        setUp();
        return mView;
    }

    private void initViews() {
        titleList = new String[2];

        // Title order must match the fragment order in getFragments: index 0 is the all-stores
        // page and index 1 is the nearby page.
        titleList[0]="全部";
        titleList[1]="附近门店";
        List<Fragment> fragmentList=getFragments();

        TableViewPageAdapter tableViewPageAdapter=new TableViewPageAdapter(getChildFragmentManager(),getResources(),fragmentList,titleList);
        viewPager.setAdapter(tableViewPageAdapter);
        // Opens on index 1, the nearby-stores page. The tab strip is set to the same index just
        // below so that the two agree.
        viewPager.setCurrentItem(1);
        // A limit of 3 is more than the two pages, so neither page is destroyed when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setViewPager(viewPager,titleList);
        tabLayout.setCurrentTab(1);

    }


    /**
     * Creates each child fragment lazily, and all of them share the same arguments Bundle. The
     * returned list holds the all-stores fragment at index 0 and the nearby fragment at index 1.
     */
    private List<Fragment> getFragments(){
        List<Fragment> list=new ArrayList<>();
        FragmentManager fragmentManager=getFragmentManager();
        if (topicAllStoreFragment==null){
            topicAllStoreFragment=new TopicAllStoreFragment();
            topicAllStoreFragment.setArguments(mArguments);
        }
        if (topicNearStoreFragment==null){
            topicNearStoreFragment=new TopicNearStoreFragment();
            topicNearStoreFragment.setArguments(mArguments);
        }
        if (topicZDTFragment ==null){
            topicZDTFragment =new TopicZDTFragment();
            topicZDTFragment.setArguments(mArguments);
        }
        Collections.addAll(list,topicAllStoreFragment,
                topicNearStoreFragment);
        return list;
    }


    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; the city label and the return icon are the listeners
        // this class sets.
        if (v.getId() == R.id.linearOne) {
            getActivity().finish();
        } else if (v.getId() == R.id.chioce_city) {
            // Request code 1 and the key extra are what onActivityResult and the city picker use
            // to recognise this request.
            Intent intent = new Intent(mContext, AllCityActivity.class);
            intent.putExtra("key", 1);
            startActivityForResult(intent, 1);
        }else if (v.getId() == R.id.ivReturn){
            // When opened with a "shortcut" argument, the main screen is routed to before this
            // screen finishes, so closing does not leave the app.
            if (getArguments()!=null&&getArguments().containsKey("shortcut")){
                Bundle bundle1=new Bundle();
                bundle1.putInt("index",0);
                new MDRouters.Builder().build(RoutersAction.MAIN).create(mContext).go();
            }
            getActivity().finish();

        }
    }

    /**
     * Replaces the fragment's arguments with a new Bundle holding the current city id and name as
     * strings.
     */
    private void initBundle(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("cityId", mCurCityid);
        bundle.putString("cityName", mCityName);
        fragment.setArguments(bundle);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void fail(String msg) {

    }

    @Override
    public void succs(Object o) {
        // The presenter must deliver a LocationCity, or this cast throws.
        LocationCity data = (LocationCity) o;
        mAreaIdData = data.getArea();
        // A county id above zero marks a usable area. The county is saved both as the current city
        // (cityid, cityname) and under did and dname.
        if (mAreaIdData != null && mAreaIdData.getCountyId() > 0) {
            mTvCityName.setText(mAreaIdData.getCountyName());
            BaseInfo.getInstance(context).update("cityid", mAreaIdData.getCountyId() + "");
            BaseInfo.getInstance(context).update("cityname", mAreaIdData.getCountyName());
            BaseInfo.getInstance(context).update("pid", mAreaIdData.getProvinceId() + "");
            BaseInfo.getInstance(context).update("pname", mAreaIdData.getProvinceName());
            BaseInfo.getInstance(context).update("zid", mAreaIdData.getCityId() + "");
            BaseInfo.getInstance(context).update("zname", mAreaIdData.getCityName());
            BaseInfo.getInstance(context).update("did", mAreaIdData.getCountyId() + "");
            BaseInfo.getInstance(context).update("dname", mAreaIdData.getCountyName());
        }
        // The default area is stored under separate keys and does not change the displayed name.
        LocationCity.AreaBean defaultArea = data.getDefaultArea();
        if (defaultArea != null && defaultArea.getCountyId() > 0) {
            BaseInfo.getInstance(context).update("defaultCityid", defaultArea.getCountyId() + "");
            BaseInfo.getInstance(context).update("defaultCityname", defaultArea.getCountyName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's answer is handled: request code 1 with result code 101. The data
        // intent must then be non-null.
        if (requestCode == 1 && resultCode == 101) {
            int type = data.getIntExtra("type", 0);
            mCurCityid = data.getStringExtra("cityId");
            mCityName = data.getStringExtra("cityName");
            // The label is refreshed only for a non-empty name, and it is read from BaseInfo by
            // setCurrentCity.
            if (!Tools.isEmpty(mCityName)) {
                setCurrentCity();
            }
            getActivity().getIntent().putExtra("mCityName",mCityName);
            getActivity().getIntent().putExtra("mCurCityid",Integer.valueOf(mCurCityid));
            // After a city is picked, the pager jumps to index 0, the all-stores page.
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    public void onErrorRepeat() {
        //失败重试
    }

    @Override
    public void onNoNetworkRepeat() {
        //无网络重试
    }

    /**
     * Indicator adapter whose tab count comes from titleList and whose tabs are plain TextViews
     * sized to their text.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
        List<Fragment> fragmentList;
        public MyAdapter(FragmentManager fragmentManager,List<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList=fragmentList;
        }

        @Override
        public int getCount() {
            return titleList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when there is one, and otherwise makes a new TextView.
            TextView textView=null;
            if (convertView==null){
                textView=new TextView(context);
            }else {
                textView= (TextView) convertView;
            }
            textView.setText(titleList[position]);
            int textWidth = getTextWidth(textView);
            textView.setWidth(textWidth);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }


        /**
         * Returns the right edge of the text's drawn bounds, or 0 for a null view. For example,
         * bounds with left 2 and width 40 give 42.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();

            return width;
        }
    }
}
