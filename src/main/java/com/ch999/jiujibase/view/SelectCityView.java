/*
 * Builds a three-level region picker (province, city, district) inside a FrameLayout, with one
 * header tab per level above a four-column grid of choices. It first preselects a region, either
 * the district whose id was passed in or the ids stored in BaseInfo. Each grid tap then fills the
 * next level until a district is picked, and the chosen names and ids are reported to an
 * EventListener, each joined with ":". The region tree comes from mProvince or, when that is null,
 * from mCitySels; both branches read the same three levels through different getters. The
 * positions, tier and per-level lists are shared by initView's setup code and the click lambdas it
 * registers, and LocationCityPresenter may fill a separate current-location shortcut row.
 */
package com.ch999.jiujibase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonModel.CitySelData;
import com.ch999.commonModel.ProvinceData;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.adapter.ProvinceItemAdapter;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.preseter.LocationCityPresenter;
import com.ch999.util.BaseData;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.ArrayList;

/**
 * Implements LocationCityView so the presenter created in the data constructor can deliver the
 * location lookup through onGetCitySuc or onGetCityFailed.
 */
public class SelectCityView extends FrameLayout implements LocationCityPresenter.LocationCityView {
    private Context context;
    /**
     * Receives the final selection and close taps; set through setSucessListener after
     * construction.
     */
    private EventListener sucessListener;
    /**
     * Index into the shown list at each level: [0] province, [1] city, [2] district; they start at
     * 0, so a level whose id is not found falls back to its first entry.
     */
    private int[] positions = {0, 0, 0};//当前各级显示的位置
    /**
     * 0, 1 or 2: the level the grid is listing now; grid taps move it deeper, taps on the first
     * two header tabs move it back.
     */
    private int tier = 0;//左右切换显示的层级

    /**
     * Zero means not set yet; initView fills these from the cityId search or from the stored
     * BaseData values.
     */
    private int mPid;//主页显示的一级id
    private int mZid;//主页显示的二级id
    private int mCId;//主页显示的三级id
    private TextView mTvTitle;
    private ArrayList<ProvinceData> mProvince;
    private ArrayList<CitySelData> mCitySels;
    /**
     * District id to preselect; 0 skips the search and uses the stored ids instead.
     */
    private int cityId;
    private boolean needUpdateData;
    private boolean needUpdateUi;
    LocationCityPresenter mLocationPresenter;
    /**
     * Kept only when the response has an area with a countyId above 0, so the shortcut click can
     * read it.
     */
    private LocationCity mLocationCity;//当前经纬度返回数据
    private TextView mTvCityName;
    private View mLLCurCity;
    private View mLLCurCityInfo;

    /**
     * The XML constructors leave context and the data fields unset and do not inflate the layout;
     * only the six-argument constructor builds the content.
     */
    public SelectCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectCityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSucessListener(EventListener sucessListener) {
        this.sucessListener = sucessListener;
    }

    /***
     *
     * @param context 上下文
     * @param province 数据源
     * @param needUpdateData 点击直接保存数据
     * @param needUpdateUi 点击直接刷新首页顶部UI
     */
    public SelectCityView(Context context, ArrayList<ProvinceData> province, ArrayList<CitySelData> citySels, int cityId, boolean needUpdateData, boolean needUpdateUi) {
        super(context);
        this.context = context;
        this.mProvince = province;
        this.mCitySels = citySels;
        this.cityId = cityId;
        this.needUpdateData = needUpdateData;
        this.needUpdateUi = needUpdateUi;
        mLocationPresenter = new LocationCityPresenter(context,this);
        String lat = BaseInfo.getInstance(context).getInfo().getLatStr();
        String lng = BaseInfo.getInstance(context).getInfo().getLngStr();
        // The location lookup is requested only when both stored coordinate strings are non-empty;
        // otherwise the shortcut row stays hidden.
        if(!Tools.isEmpty(lat)&&!Tools.isEmpty(lng)){
            mLocationPresenter.getLocationCity(context,lat,lng);
        }
        initView();
    }

    /**
     * Inflates the layout, preselects a region, then wires the header tabs, the location row and
     * the grid; all later interaction runs through the lambdas registered here.
     */
    private void initView() {
        // Clears earlier children so the inflate below, which attaches to this view, does not
        // stack a second copy of the layout.
        this.removeAllViews();

        @SuppressLint("ResourceType") View view = LayoutInflater.from(context).inflate(R.layout.layout_select_city, SelectCityView.this, true);
        // These three arrays are indexed by level: header container, label text, and an indicator
        // view that is hidden once that level has a choice.
        LinearLayout[] lls = {view.findViewById(R.id.ll1), view.findViewById(R.id.ll2), view.findViewById(R.id.ll3)};
        TextView[] tv = {view.findViewById(R.id.tv1), view.findViewById(R.id.tv2), view.findViewById(R.id.tv3)};
        TextView[] iv = {view.findViewById(R.id.iv1), view.findViewById(R.id.iv2), view.findViewById(R.id.iv3)};
        RecyclerView rv = view.findViewById(R.id.rv);
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mTvTitle.setText("配送至");
        mTvCityName = view.findViewById(R.id.current_city);
        mLLCurCity = view.findViewById(R.id.ll_cur_location);
        mLLCurCityInfo = view.findViewById(R.id.ll_cur_location_info);
        // Hidden until onGetCitySuc confirms a usable area.
        mLLCurCity.setVisibility(GONE);
        // Reports the located area in the same form as a grid selection, names then ids joined by
        // ":", for example "1:2:3"; it does nothing until a valid area and a listener exist.
        mLLCurCityInfo.setOnClickListener(view1 -> {
            if (mLocationCity!=null&&mLocationCity.getArea()!=null
                    &&mLocationCity.getArea().getCountyId()>0&&sucessListener!=null){
                LocationCity.AreaBean area = mLocationCity.getArea();
                String positonName = area.getProvinceName()+":"+area.getCityName()+":"+area.getCountyName();
                String positionId = area.getProvinceId()+":"+area.getCityId()+":"+area.getCountyId();
                sucessListener.selectSuccess(positonName,positionId);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            sucessListener.closeCick();
        });

        ProvinceItemAdapter adapter = new ProvinceItemAdapter(context);
        rv.setAdapter(adapter);

        // One list per level; each grid tap clears and refills the next level's list, and the
        // header tabs later reuse these same objects.
        ArrayList<ProvinceItemAdapter.ItemData>[] itemDataLists = new ArrayList[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};

        //判断cityid
        if (cityId != 0) {
            // Set before the search whether or not a match is found; the fallback checks below may
            // overwrite it.
            tier = 2;
            if (mProvince!=null){
                for (int i = 0; i < mProvince.size(); i++) {
                    for (int j = 0; j < mProvince.get(i).getChildren().size(); j++) {
                        for (int a = 0; a < mProvince.get(i).getChildren().get(j).getChildren().size(); a++) {
                            // The break leaves only the innermost loop, so scanning continues, and
                            // a later district with the same id would overwrite positions and ids.
                            if (cityId == mProvince.get(i).getChildren().get(j).getChildren().get(a).getId()) {
                                positions[0] = i;
                                positions[1] = j;
                                positions[2] = a;
                                mPid = mProvince.get(i).getId();
                                mZid = mProvince.get(i).getChildren().get(j).getId();
                                mCId = cityId;
                                break;
                            }
                        }
                    }
                }
            }else {
                for (int i = 0; i < mCitySels.size(); i++) {
                    for (int j = 0; j < mCitySels.get(i).getC().size(); j++) {
                        for (int a = 0; a < mCitySels.get(i).getC().get(j).getA().size(); a++) {
                            if (cityId == mCitySels.get(i).getC().get(j).getA().get(a).getSid()) {
                                positions[0] = i;
                                positions[1] = j;
                                positions[2] = a;
                                mPid = mCitySels.get(i).getPid();
                                mZid = mCitySels.get(i).getC().get(j).getNid();
                                mCId = cityId;
                                break;
                            }
                        }
                    }
                }
            }

        }
        // Any id still 0 is taken from the stored data, and each check overwrites tier, so the
        // last check that fires decides it; for example, if all three are 0, tier ends at 2.
        BaseData data = BaseInfo.getInstance(context).getInfo();
        if (mPid == 0) {
            mPid = data.getPid();
            tier = 0;
        }
        if (mZid == 0) {
            mZid = data.getZid();
            tier = 1;
        }
        if (mCId == 0) {
            mCId = data.getCityId();
            tier = 2;
        }

        // Province-level start: only the first list is built and the lower tabs are hidden.
        if (tier == 0) {
            if (mProvince!=null){
                for (ProvinceData provinceData : mProvince) {
                    // mProvince names get ":" plus the hasShop flag appended, for example
                    // "Name:true"; the CitySelData branch adds no suffix.
                    itemDataLists[0].add(new ProvinceItemAdapter.ItemData(provinceData.getId(), provinceData.getName() + ":" +provinceData.isHasShop()));
                    if (mPid == provinceData.getId()) {
                        // positions[0] becomes the index of the matching province; if none
                        // matches, it keeps its earlier value.
                        positions[0] = itemDataLists[0].size() - 1;
                    }
                }
            }else {
                for (CitySelData provinceData : mCitySels) {
                    itemDataLists[0].add(new ProvinceItemAdapter.ItemData(provinceData.getPid(), provinceData.getP()));
                    if (mPid == provinceData.getPid()) {
                        positions[0] = itemDataLists[0].size() - 1;
                    }
                }
            }

            setAdapterData(adapter, itemDataLists[0], mPid);
            lls[1].setVisibility(View.GONE);
            lls[2].setVisibility(View.GONE);
            tv[0].setText("请选择");
            tv[0].setTypeface(Typeface.DEFAULT);
            tv[0].setTextColor(getResources().getColor(R.color.es_red1));
        } else {
            if (mProvince!=null){
                for (ProvinceData provinceData : mProvince) {
                    itemDataLists[0].add(new ProvinceItemAdapter.ItemData(provinceData.getId(), provinceData.getName() + ":" + provinceData.isHasShop()));
                    if (mPid == provinceData.getId()) {
                        positions[0] = itemDataLists[0].size() - 1;
                    }
                }

                // Uses positions[0] as just resolved; mProvince.get would throw if the list were
                // empty.
                for (ProvinceData.ChildrenBeanX provinceData : mProvince.get(positions[0]).getChildren()) {
                    itemDataLists[1].add(new ProvinceItemAdapter.ItemData(provinceData.getId(), provinceData.getName() + ":" +provinceData.isHasShop()));
                    if (mZid == provinceData.getId()) {
                        positions[1] = itemDataLists[1].size() - 1;
                    }
                }

                for (ProvinceData.ChildrenBeanX.ChildrenBean provinceData : mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren()) {
                    itemDataLists[2].add(new ProvinceItemAdapter.ItemData(provinceData.getId(), provinceData.getName() + ":" +provinceData.isHasShop()));
                    if (mCId == provinceData.getId()) {
                        positions[2] = itemDataLists[2].size() - 1;
                    }
                }
            }else {

                for (CitySelData provinceData : mCitySels) {
                    itemDataLists[0].add(new ProvinceItemAdapter.ItemData(provinceData.getPid(), provinceData.getP()));
                    if (mPid == provinceData.getPid()) {
                        positions[0] = itemDataLists[0].size() - 1;
                    }
                }

                for (CitySelData.CBean provinceData : mCitySels.get(positions[0]).getC()) {
                    itemDataLists[1].add(new ProvinceItemAdapter.ItemData(provinceData.getNid(), provinceData.getN() ));
                    if (mZid == provinceData.getNid()) {
                        positions[1] = itemDataLists[1].size() - 1;
                    }
                }

                for (CitySelData.CBean.ABean provinceData : mCitySels.get(positions[0]).getC().get(positions[1]).getA()) {
                    itemDataLists[2].add(new ProvinceItemAdapter.ItemData(provinceData.getSid(), provinceData.getS()));
                    if (mCId == provinceData.getSid()) {
                        positions[2] = itemDataLists[2].size() - 1;
                    }
                }
            }

            // The grid opens on the district list; the first two tabs show the chosen names in
            // bold, and the third shows the red prompt.
            setAdapterData(adapter, itemDataLists[2], mCId);
            for (int i = 0; i < 3; i++) {
                lls[i].setVisibility(View.VISIBLE);
                if (i < 2) {
                    iv[i].setVisibility(View.GONE);
                    tv[i].setTypeface(Typeface.DEFAULT_BOLD);
                    // Removes the ":hasShop" suffix for display: "Name:true" becomes "Name", while
                    // a name without ":" is shown whole.
                    tv[i].setText(itemDataLists[i].get(positions[i]).getName().contains(":") ?
                            itemDataLists[i].get(positions[i]).getName().split(":")[0] :
                            itemDataLists[i].get(positions[i]).getName());
                } else {
                    tv[i].setText("请选择");
                    tv[i].setTypeface(Typeface.DEFAULT);
                    tv[i].setTextColor(getResources().getColor(R.color.es_red1));
                }
            }
        }

        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        // Goes back to the province list only when a deeper level is showing. mPid is never
        // changed by taps, so the id passed to the adapter is still the initial one.
        lls[0].setOnClickListener(view1 -> {
            if (tier > 0) {
                tier = 0;
                setAdapterData(adapter, itemDataLists[0], mPid);
                lls[1].setVisibility(View.GONE);
                lls[2].setVisibility(View.GONE);
                iv[0].setVisibility(View.VISIBLE);
                tv[0].setText("请选择");
                tv[0].setTypeface(Typeface.DEFAULT);
                tv[0].setTextColor(getResources().getColor(R.color.es_red1));

            }
        });
        // Goes back to the city list only from the district level, hiding the district tab and
        // prompting again on tab 1.
        lls[1].setOnClickListener(view1 -> {
            if (tier > 1) {
                tier = 1;
                setAdapterData(adapter, itemDataLists[1], mZid);
                lls[2].setVisibility(View.GONE);
                iv[1].setVisibility(View.VISIBLE);
                tv[1].setText("请选择");
                tv[1].setTypeface(Typeface.DEFAULT);
                tv[1].setTextColor(getResources().getColor(R.color.es_red1));
            }

        });
        // position is the index in the list now shown; what a tap does depends on tier, and each
        // branch but the last advances it.
        adapter.setItemClicklistener(position -> {

            if (tier == 0) {
                tier = 1;
                // Only positions[0] is updated here; positions[1] keeps its old value until a city
                // is tapped.
                positions[0] = position;
                tv[0].setText(itemDataLists[0].get(position).getName().contains(":") ?
                        itemDataLists[0].get(position).getName().split(":")[0] :
                        itemDataLists[0].get(position).getName());
                tv[0].setTextColor(getResources().getColor(R.color.dark));
                tv[0].setTypeface(Typeface.DEFAULT_BOLD);
                iv[0].setVisibility(View.GONE);

                lls[1].setVisibility(View.VISIBLE);
                // Refilled in place, so the tab 1 handler later shows the cities of the newly
                // chosen province.
                itemDataLists[1].clear();
                if (mProvince != null) {
                    for (ProvinceData.ChildrenBeanX bean : mProvince.get(position).getChildren()) {
                        itemDataLists[1].add(new ProvinceItemAdapter.ItemData(bean.getId(), bean.getName() + ":" +bean.isHasShop()));
                    }
                } else {
                    for (CitySelData.CBean bean : mCitySels.get(position).getC()) {
                        itemDataLists[1].add(new ProvinceItemAdapter.ItemData(bean.getNid(), bean.getN()));
                    }
                }
                tv[1].setText("请选择");
                tv[1].setTypeface(Typeface.DEFAULT);
                tv[1].setTextColor(getResources().getColor(R.color.es_red1));
                setAdapterData(adapter, itemDataLists[1], mZid);
            } else if (tier == 1) {
                // Moves to the district level and rebuilds its list from the province stored in
                // positions[0] and the city just tapped.
                tier = 2;
                positions[1] = position;
                tv[1].setText(itemDataLists[1].get(position).getName().contains(":") ?
                        itemDataLists[1].get(position).getName().split(":")[0] :
                        itemDataLists[1].get(position).getName());
                tv[1].setTextColor(getResources().getColor(R.color.dark));
                tv[1].setTypeface(Typeface.DEFAULT_BOLD);
                iv[1].setVisibility(View.GONE);

                lls[2].setVisibility(View.VISIBLE);
                itemDataLists[2].clear();
                if (mProvince != null) {
                    for (ProvinceData.ChildrenBeanX.ChildrenBean bean : mProvince.get(positions[0]).getChildren().get(position).getChildren()) {
                        itemDataLists[2].add(new ProvinceItemAdapter.ItemData(bean.getId(), bean.getName() + ":" +bean.isHasShop()));
                    }
                } else {
                    for (CitySelData.CBean.ABean bean : mCitySels.get(positions[0]).getC().get(position).getA()) {
                        itemDataLists[2].add(new ProvinceItemAdapter.ItemData(bean.getSid(), bean.getS() ));
                    }
                }
                tv[2].setText("请选择");
                tv[2].setTypeface(Typeface.DEFAULT);
                tv[2].setTextColor(getResources().getColor(R.color.es_red1));
                setAdapterData(adapter, itemDataLists[2], mCId);
            } else {
                // The district level is final: tier stays 2, so another tap reports a new district
                // without going back.
                positions[2] = position;

                // Persistence covers only the mProvince form; "did" and "cityid" both receive the
                // district's id, and "dname" and "cityname" both receive its name.
                if (this.needUpdateData && mProvince != null) {
                    BaseInfo.getInstance(getContext()).update("pid", String.valueOf(mProvince.get(positions[0]).getId()));
                    BaseInfo.getInstance(getContext()).update("pname", mProvince.get(positions[0]).getName());
                    BaseInfo.getInstance(getContext()).update("zid", mProvince.get(positions[0]).getChildren().get(positions[1]).getId() + "");
                    BaseInfo.getInstance(getContext()).update("zname", mProvince.get(positions[0]).getChildren().get(positions[1]).getName());
                    BaseInfo.getInstance(getContext()).update("did", mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getId() + "");
                    BaseInfo.getInstance(getContext()).update("dname", mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getName());

                    BaseInfo.getInstance(getContext()).update("cityid", mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getId() + "");
                    BaseInfo.getInstance(getContext()).update("cityname", mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getName());
                }

                // Posts two bus events, 10013 with the district name and 10019 with the district
                // id, again only for mProvince data.
                if (needUpdateUi && mProvince != null) {
                    BusEvent e = new BusEvent();
                    e.setAction(10013);
                    e.setObject(mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getName());
                    BusProvider.getInstance().post(e);

                    BusEvent e2 = new BusEvent();
                    e2.setAction(10019);
                    e2.setObject(mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getId());
                    BusProvider.getInstance().post(e2);
                }

                String cityName="";
                // This local shadows the cityId field from here to the end of the lambda.
                String cityId="";

                if (mProvince!=null){
                    // Uses the raw getName values, so no ":hasShop" suffix appears; with ids 1, 2
                    // and 3 the result is names "A:B:C" and ids "1:2:3".
                    cityName = mProvince.get(positions[0]).getName() + ":" + mProvince.get(positions[0]).getChildren().get(positions[1]).getName() + ":" +
                            mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getName();
                    cityId = mProvince.get(positions[0]).getId() + ":" + mProvince.get(positions[0]).getChildren().get(positions[1]).getId() + ":" +
                            mProvince.get(positions[0]).getChildren().get(positions[1]).getChildren().get(positions[2]).getId();
                }else {
                    cityName = mCitySels.get(positions[0]).getP() + ":" + mCitySels.get(positions[0]).getC().get(positions[1]).getN() + ":" +
                            mCitySels.get(positions[0]).getC().get(positions[1]).getA().get(positions[2]).getS();
                    cityId = mCitySels.get(positions[0]).getPid() + ":" + mCitySels.get(positions[0]).getC().get(positions[1]).getNid() + ":" +
                            mCitySels.get(positions[0]).getC().get(positions[1]).getA().get(positions[2]).getSid();
                }

                if (sucessListener != null) {
                    sucessListener.selectSuccess(cityName,cityId);
                }
            }


        });
    }


    /**
     * Every grid refresh goes through here: the adapter gets the level's list and the id passed
     * for that level.
     */
    private void setAdapterData(ProvinceItemAdapter adapter, ArrayList<ProvinceItemAdapter.ItemData> list, int id) {
        adapter.setLists(list, id);
    }

    /**
     * Only works after the data constructor has run initView, since mTvTitle is assigned there; it
     * replaces the default "配送至".
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onGetCitySuc(LocationCity locationCity) {
        // Shows the county name and caches the response only for a valid area; otherwise the row
        // is hidden and any earlier cached value stays in place.
        if (locationCity!=null&&locationCity.getArea()!=null&&locationCity.getArea().getCountyId()>0){
            mLocationCity = locationCity;
            mLLCurCity.setVisibility(VISIBLE);
            mTvCityName.setText(locationCity.getArea().getCountyName());
        }else {
            mLLCurCity.setVisibility(GONE);
        }

    }

    @Override
    public void onGetCityFailed(String err) {
        // A failed lookup hides the shortcut row, and the picker itself still works.
        mLLCurCity.setVisibility(GONE);
    }

    /**
     * selectSuccess gets names and ids in province, city, district order, each joined with ":";
     * closeCick is called from the close button.
     */
    public interface EventListener {
        void selectSuccess(String positonName,String positionId);

        void closeCick();
    }
}
