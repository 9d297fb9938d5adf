/*
 * Drives the home screen. It inflates one cached root view and asks HomePresenter for the current
 * city's labels, bottom tabbar items and background. It then builds one HomeSubFragment page per
 * label in a ViewPager, selectable from a TabLayout and from a RadioGroup in a full-screen popup,
 * both keyed by page position. Presenter results come back through onSucc and the city callbacks.
 * Otto bus events show or hide the floating ad and the back-to-top button, switch pages and
 * refresh the layout. On every resume it re-checks the location service and permission, locates
 * the device, and may offer to switch to the located area, which is written into BaseInfo and a
 * city cookie before the layout is reloaded. findView must run before any bus event or presenter
 * result, because it creates the views and registers the fragment on the bus.
 */
package com.ch999.home.View;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ch999.baseres.BaseFragment;
import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.BaseAdapter.CommonFragmentPagerAdapter;
import com.ch999.home.Model.bean.BgHomeModelBean;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.HomeData;
import com.ch999.home.Model.bean.HomeLabelBean;
import com.ch999.home.Model.bean.HomeTopFloatBean;
import com.ch999.home.Model.bean.TabbarBean;
import com.ch999.home.Presenter.HomePresenter;
import com.ch999.home.R;
import com.ch999.home.View.BaseView.IHomeView;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.data.ModelMachineRecordEntity;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.ModelMachineRecordHelper;
import com.ch999.jiujibase.util.SensorManagerHelper;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.ch999.util.FullScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.RxTools.cache.RxCache;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.Gps;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import config.PreferencesProcess;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import rx.functions.Action1;

/**
 * Acts as the presenter's view (IHomeView), as the single click handler for the header buttons and
 * popup, and as an Otto subscriber through onPostEvent.
 */
public class HomeFragment extends BaseFragment implements IHomeView, View.OnClickListener {

    private View mRootView;
    private HomePresenter mPresenter;
    private SensorManagerHelper mSensorHelper;
    private CircleImageView mBtnUp;
    //首页tab fragment集合
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Vertical distance in pixels (16dp) that the back-to-top button slides when it is shown or
     * hidden.
     */
    private int mOffset;
    /**
     * Static, so the selected tab position outlives this instance; fillLabels adds the tab at this
     * index as selected and styles it large, and onTabSelected updates it.
     */
    public static int mTabIndex;
    private PopupWindow mPopupWindow;

    private ImageView mIvBgHome;
    private ImageView mIvFakeStatusBar;
    private View mHasUnreadMsg;

    private Button mGoLoginBtn;
    //模糊背景
    private ImageView mIvBlur;
    private RadioGroup mRgLabels;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mLoginRl;
    private AppBarLayout homeAppBar;

    //当前标签数据
    private List<HomeLabelBean> mHomeLabelBeanList;

    private LinearLayout mScanLl;
    //搜索词切换
    private ViewFlipper mVfSearch;
    //摇一摇弹窗
    private PopupWindow mShakePopup;

    /**
     * True while the login bar is shrunk to make room for the back-to-top button, so hiding the
     * button restores the width only once.
     */
    boolean mIsShowAnim = false;

    /**
     * Per-tab flag for whether the back-to-top button should show; only read in this class, and a
     * missing entry counts as hidden.
     */
    public static Map<Integer, Boolean> mIndexVisitity = new HashMap();

    /**
     * Action code posted with the hidden state as "true" or "false" text whenever the fragment is
     * hidden or shown.
     */
    public static int BUSACTION_VIEWFLIPPER = 1114169;

    private LinearLayout llArea;
    public TextView tvArea;
    private LinearLayout llSearch;

    /**
     * The floating ad's layout params are kept and mutated in place; its rightMargin also acts as
     * its state: 10dp means fully shown and minus half its size means tucked half off screen.
     */
    private FrameLayout.LayoutParams mFloatAdvLayoutParams;
    private ImageView mIvFloatAdv;
    private View mRlMore;
    private int mFloatAdvSize;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and its views are looked up only once, so findView and the bus
        // registration inside it are not repeated when the view is recreated for the same
        // instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_home2, container, false);
            FullScreenUtils.setFullScreenDefault(getActivity(), mRootView.findViewById(R.id.fake_status_bar), false);
            findView();
        }
        // The presenter is rebuilt on every call, even when the cached root view is reused, and
        // the IMEI post and machine-record upload run again each time.
        mPresenter = new HomePresenter(getContext(), this);
        ((HomePresenter) mPresenter).postIMEI(getActivity());
        sendModelMachineRecord();
        return mRootView;
    }

    //上传演示机数据
    private void sendModelMachineRecord() {
        // Uploads stored per-day usage records. It stops completely at the first record dated
        // today, so records listed after it wait for a later call.
        List<ModelMachineRecordEntity> entity = ModelMachineRecordHelper.getInstance().getRecord();
        Logs.Debug("演示机统计：entity:" + (entity != null ? entity.toString() : "null"));
        if (entity == null || entity.size() == 0) return;
        for (ModelMachineRecordEntity modelMachineRecordEntity : entity) {
            // Dates are compared as yyyy-MM-dd text, so the record's own date must use the same
            // format to match.
            String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (currentDay.equals(modelMachineRecordEntity.getDate())) return;
            List<ModelMachineRecordEntity.RecordBean> beanList = modelMachineRecordEntity.getRecordBeans();
            for (ModelMachineRecordEntity.RecordBean recordBean : beanList) {
                Logs.Debug("演示机统计：duration:" + recordBean.getDuration() + ";ppid:" + recordBean.getPpid() + ";date:" + modelMachineRecordEntity.getDate());
                // Only durations of at least 360000 are sent. The value is divided by 1000 and
                // then by 3600 and formatted to two places, for example 7200000 gives 7200, then
                // "2.00", and the threshold itself gives "0.10"; if the duration is an integer
                // type, the first division drops the remainder.
                if (recordBean.getDuration() >= 100 * 60 * 60) {
                    ((HomePresenter) mPresenter).modelMachineRecord(recordBean.getPpid(), recordBean.getShopid(), String.format("%.2f", (float) (recordBean.getDuration() / 1000) / 3600), modelMachineRecordEntity.getDate());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.Debug("testshow-->onresume---homefragment---isvisible:" + isVisible());
        // Records the page view only when the fragment is actually on screen, since onResume also
        // runs while it is hidden behind another tab.
        if (isVisible()) {
            visibleForUser();
        }
        if (getContext() != null) {
            // Reloads the layout when no city is stored yet (id 0) or when the stored city differs
            // from the one used by the last setUp, for example after the city picker changed it.
            int cityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();
            if (cityId == 0 || mCurrentCityId != cityId) {
                setUp();
            }
            setCityNameView();
        }
        // User info is requested on every resume, and its result drives the search hints, the
        // unread badge and the cart count.
        getUserInfo();
        //每次resume都检查一次定位
        location();
        //延迟检查登录状态
        new Handler().postDelayed(() -> {
            // Runs 300 ms later, so isAlive guards against the view being gone by then.
            initLoginState();
        }, 300);
    }

    private void setCityNameView() {
        // Falls back to the default city name when the current one is empty, and leaves the label
        // unchanged when both are empty.
        String cityName = BaseInfo.getInstance(getContext()).getInfo().getCityName();
        if (Tools.isEmpty(cityName))
            cityName = BaseInfo.getInstance(getContext()).getInfo().getDefaultCityName();
        if (!Tools.isEmpty(cityName)) tvArea.setText(cityName);
    }

    //保存城市id用于更新地址数据时判断城市有没有变化
    private int mCurrentCityId = 0;

    private void initLoginState() {
        if (!isAlive()) return;
        // The login prompt shows only while no user id is stored; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId()))
            mLoginRl.setVisibility(View.VISIBLE);
        else
            mLoginRl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels HTTP requests tagged with this context so responses do not arrive after the
        // views are gone.
        if (getContext() != null) new OkHttpUtils().cancelTag(getContext());
        if (locationServiceDialog != null)
            locationServiceDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findView; the unregister happens in onDestroy rather
        // than onDestroyView because the root view, and so the registration, survives view
        // destruction.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Read by the shake handler so that shakes are ignored while another tab covers this fragment.
     */
    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.Debug("testshow-->hidden---homefragment:" + hidden);
        // The flipper-state event is posted for both hiding and showing, while the extra refresh
        // event and the page-view record are sent only when the fragment becomes visible.
        isHidden = hidden;
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(BUSACTION_VIEWFLIPPER);
        busEvent.setContent("" + hidden);
        BusProvider.getInstance().post(busEvent);
        if (!hidden) {
            BusEvent busEvent1 = new BusEvent();
            busEvent1.setAction(10057);
            BusProvider.getInstance().post(busEvent1);
            visibleForUser();
        }

    }

    /**
     * Timestamp of the last page-view record, used to drop repeats closer than one second apart.
     */
    private long lastRecordOPTime;

    private void visibleForUser() {
        long currentTime = System.currentTimeMillis();
        // For example, onResume and onHiddenChanged firing 200 ms apart produce a single record.
        if (currentTime - lastRecordOPTime > 1000) {
            Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap<>());
            lastRecordOPTime = currentTime;
        }
    }

    @Override
    public void findView() {
        // The floating ad is an ImageView created in code and added to the frame layout, 62dp
        // square, anchored bottom-right 65dp above the bottom and 10dp from the right edge.
        mOffset = UITools.dip2px(context, 16);
        mIvFakeStatusBar = mRootView.findViewById(R.id.fake_status_bar);
        mIvBgHome = mRootView.findViewById(R.id.iv_bg_cart);
        homeAppBar = mRootView.findViewById(R.id.home_app_bar);
        mTabLayout = mRootView.findViewById(R.id.tab_layout);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mScanLl = mRootView.findViewById(R.id.ll_home_scan);
        mVfSearch = mRootView.findViewById(R.id.vf_search);
        mHasUnreadMsg = mRootView.findViewById(R.id.v_has_unread_msg);
        mBtnUp = mRootView.findViewById(R.id.btn_up);
        llArea = mRootView.findViewById(R.id.ll_area);
        tvArea = mRootView.findViewById(R.id.tv_area);
        mGoLoginBtn = mRootView.findViewById(R.id.btn_home_login);
        mLoginRl = mRootView.findViewById(R.id.rl_home_showlogin);
        llSearch = mRootView.findViewById(R.id.llSearch);

        mGoLoginBtn.setOnClickListener(this);
        llArea.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mRootView.findViewById(R.id.imb_msg).setOnClickListener(this);
        mScanLl.setOnClickListener(this);
        mVfSearch.setOnClickListener(this);
        mRootView.findViewById(R.id.imb_more).setOnClickListener(this);
        mLoginRl.setOnClickListener(this);

        mIvFloatAdv = new ImageView(getContext());
        mIvFloatAdv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mFloatAdvSize = UITools.dip2px(getContext(), 62);
        mFloatAdvLayoutParams = new FrameLayout.LayoutParams(mFloatAdvSize, mFloatAdvSize);
        mFloatAdvLayoutParams.bottomMargin = UITools.dip2px(getContext(), 65);
        mFloatAdvLayoutParams.rightMargin = UITools.dip2px(getContext(), 10);
        mFloatAdvLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mIvFloatAdv.setLayoutParams(mFloatAdvLayoutParams);
        ((FrameLayout) mRootView.findViewById(R.id.frame_layout)).addView(mIvFloatAdv);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View pop_custom = View.inflate(getContext(), R.layout.layout_fast_locate, null);
        // The label popup is sized to the full display and created focusable, so it takes input
        // until it is dismissed; the empty ColorDrawable background lets outside touches close it.
        mPopupWindow = new PopupWindow(pop_custom, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight(), true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.DialogAnimationVerse);
        ColorDrawable dw = new ColorDrawable();
        mPopupWindow.setBackgroundDrawable(dw);
        //模糊背景
        mIvBlur = (ImageView) (mRlMore = pop_custom.findViewById(R.id.rl_more)).findViewById(R.id.iv_blur);
        mRgLabels = mRlMore.findViewById(R.id.rg_tabs);
        mRlMore.setOnClickListener(this);
        mRlMore.findViewById(R.id.imb_close).setOnClickListener(this);

        // Registration happens here and not in onCreate, so bus events arrive only once the views
        // they touch exist.
        BusProvider.getInstance().register(this);

        calculateTopViewHeight();
    }

    private void calculateTopViewHeight() {
        // Sizes three header views from the screen width using fixed design ratios. For example,
        // at 1080 px wide the background is 1041 px high (1080 × 0.9644), the search bar is 126 px
        // and the tab row is 115 px, each truncated to an int.
        int screenWith = context.getResources().getDisplayMetrics().widthPixels;

        //根据设计图的宽高比例计算布局宽高
        ViewGroup.LayoutParams layoutParams = mIvBgHome.getLayoutParams();
        layoutParams.width = screenWith;
        layoutParams.height = (int) (layoutParams.width * 0.9644);

        // 顶部标题栏设计图高度比例
        layoutParams = mRootView.findViewById(R.id.tb_home_search).getLayoutParams();
        layoutParams.width = screenWith;
        layoutParams.height = (int) (layoutParams.width * 0.11733);

        // 顶部标题栏设计图高度比例
        layoutParams = mRootView.findViewById(R.id.rl_home_tab).getLayoutParams();
        layoutParams.width = screenWith;
        layoutParams.height = (int) (layoutParams.width * 0.10667);
    }

    private void hideFloatAdv() {
        if (getActivity() == null)
            return;
        // Animates only from the fully shown margin (10dp). A call that arrives mid-animation, or
        // while the ad is already tucked, does nothing.
        int margin = mFloatAdvLayoutParams.rightMargin;
        if (margin == UITools.dip2px(getContext(), 10)) {
            // The margin goes to minus half the ad's size, for example 62dp at density 3 is 186
            // px, so it goes to -93 and half the image leaves the screen while its alpha drops to
            // 0.2 over 300 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(margin, -mFloatAdvSize / 2);
            valueAnimator.addUpdateListener(mMarginAnimatorListener);
            valueAnimator.setDuration(300);
            valueAnimator.start();

            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFloatAdv, "alpha", 1f, 0.2f);
            animator.setDuration(300).start();
        }
    }

    private void location() {
        checkSystemLocationService();
    }

    private void checkSystemLocationService() {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough to count as an enabled location
        // service.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            //已经开启系统定位服务
            checkLocationPermission();
        } else {
            //未开启系统定位服务
            BaseInfo.getInstance(context).update("lat", "0");   //lat==0表示没有开启定位权限
            BaseInfo.getInstance(context).update("lng", "0");   //lng==0表示没有开启定位权限
            // lat and lng are stored as "0" whenever the service is off, but the dialog appears
            // only until the "location_service" flag is set, which both dialog buttons do.
            if (!PreferencesProcess.getBoolean("location_service", false)) {
                showLocationServiceDialog();
            }
        }
    }

    private Dialog locationServiceDialog;

    private void showLocationServiceDialog() {
        // The dialog is built on first use. Later calls only reshow it through SafeDialogHandler,
        // and onDestroyView dismisses it.
        if (locationServiceDialog == null) {
            locationServiceDialog = UITools.showMsgAndClick(context, "温馨提示", getString(R.string.comp_jiuji_nick_name) + "还不能找到您，开启您的定位服务后为您提供精准的位置信息，现在去开启吧",
                    "去开启", "下次吧", false, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, FOR_RESULT_LOCATION_SERVICE);
                        PreferencesProcess.putBoolean("location_service", true);
                    }, (dialog, which) -> {
                        PreferencesProcess.putBoolean("location_service", true);
                        //未开启系统定位时选择切换城市
                        if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key", 9);
                            new MDRouters.Builder().bind(bundle).build(RoutersAction.CITYSELECT).create(context).go();
                            Statistics.getInstance().recordClickView(context, "切换城市");
                        }
                    });
        } else {
            SafeDialogHandler.INSTANCE.safeShowDailog(locationServiceDialog);
        }
    }

    /**
     * 跳转系统定位服务设置回调
     *
     */
    private static final int FOR_RESULT_LOCATION_SERVICE = 2179;


    private void checkLocationPermission() {
        // Both sides of the non-short-circuit & are evaluated. When the permission is missing and
        // an earlier denial was recorded, the request is skipped and only the zero coordinates are
        // stored.
        if (!RxLocation.checkPermission(context) & PreferencesProcess.getBoolean("home_location_reject", false)) {
            //定位权限未授予并且选择了不再提示
            BaseInfo.getInstance(context).update("lat", "0");   //lat==0表示没有开启定位权限
            BaseInfo.getInstance(context).update("lng", "0");   //lng==0表示没有开启定位权限
        } else {
            // Permission granted goes straight to doLocation. A denial is recorded so later
            // resumes stop asking, and the city picker opens if there is still no city.
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        doLocation();
                    } else {
                        PreferencesProcess.putBoolean("home_location_reject", true);
                        //未开启定位权限并且选择了不再提示时选择切换城市
                        if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key", 9);
                            new MDRouters.Builder().bind(bundle).build(RoutersAction.CITYSELECT).create(context).go();
                            Statistics.getInstance().recordClickView(context, "切换城市");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取回调处理
     * 1.获取关闭定位服务回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the system location settings re-runs the whole check, so enabling the
            // service there continues to the permission request.
            case FOR_RESULT_LOCATION_SERVICE:
                checkSystemLocationService();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches bus events by action code. Float-ad show, hide and content; a layout refresh with
     * the same labels, tabbars and background as a presenter result; back-to-top visibility, where
     * a null object counts as false; a page jump that is one-based, so the object is decreased by
     * one; a jump to the topline index; the login bar; and a presenter flag.
     */
    @Subscribe
    public void onPostEvent(BusEvent busEvent) {
        if (busEvent.getAction() == 11029) {
            //显示浮窗
            showFloatAdv();
        } else if (busEvent.getAction() == 11030) {
            //隐藏浮窗
            hideFloatAdv();
        } else if (busEvent.getAction() == 11031) {
            //设置浮窗图片和点击事件
            CommonProductBean bean = (CommonProductBean) busEvent.getObject();
            // The bean is stored as a view tag under the iv_cover key so the shared click listener
            // can read the link at click time.
            AsynImageUtil.display(bean.getImagePath(), mIvFloatAdv);
            mIvFloatAdv.setTag(R.id.iv_cover, bean);
            mIvFloatAdv.setOnClickListener(mFloatAdvClickListener);
        } else if (busEvent.getAction() == 11032) {
            //首页二次布局 刷新请求
            HashMap hashMap = (HashMap) busEvent.getObject();
            fillLabels((List<HomeLabelBean>) hashMap.get("labels"));
            fillTabbars((List<TabbarBean>) hashMap.get("tabbars"));
            setBgView((BgHomeModelBean) hashMap.get("topicFloat"));
        } else if (busEvent.getAction() == 110034) {
            topButtonAnim(busEvent.getObject() == null ? false : (Boolean) busEvent.getObject());
        } else if (busEvent.getAction() == 110036) {
            //分类跳转
            mViewPager.setCurrentItem((int) busEvent.getObject() - 1);
        } else if (busEvent.getAction() == 110038) {
            //发现跳转
            mViewPager.setCurrentItem(HomeLabelBean.toplineIndex);
        } else if (busEvent.getAction() == 110046) {
            //更新登录按钮显示和首页数据
            mLoginRl.setVisibility(View.VISIBLE);
            setUp();
        } else if (busEvent.getAction() == 3355444) {
            //隐藏登录按钮
            mLoginRl.setVisibility(View.INVISIBLE);
        } else if (busEvent.getAction() == 10058) {
            //控制首页触发特殊需求接口的属性
            HomePresenter.canRequestSpecial = true;
        }
    }

    //设置回顶按钮的状态
    private void setTopBtnShow(int index) {
        boolean show = false;
        // A tab never recorded in the map is treated as hiding the button.
        if (mIndexVisitity.get(index) == null || !mIndexVisitity.get(index)) {
            show = false;
        } else {
            show = true;
        }
        // Returns early when the button is already in the requested state, so repeated tab
        // selections do not replay the slide and width animations.
        if (show && mBtnUp.getVisibility() == View.VISIBLE) return;
        if (!show && mBtnUp.getVisibility() == View.GONE) return;

        topButtonAnim(show);
    }

    private void topButtonAnim(boolean show) {
        if (!isAdded()) return;
        // The login bar is animated between the full width (screen minus 24dp) and that width
        // minus 49dp for the button. For example, at 1080 px and density 3 that is 1008 to 861 px.
        int fullWidth = getResources().getDisplayMetrics().widthPixels - UITools.dip2px(getActivity(), 24);
        int btnWidth = UITools.dip2px(getActivity(), 49);
        if (!show) {
            // On hide the button is set GONE immediately, so the 200 ms slide runs on a view that
            // is no longer drawn; only the width restore of the login bar is visible.
            ViewCompat.animate(mBtnUp).translationY(mOffset).setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).start();
            mBtnUp.setVisibility(View.GONE);
            if (mIsShowAnim) {
                addAnim(fullWidth - btnWidth, fullWidth);
                mIsShowAnim = false;
            }
        } else {
            ViewCompat.animate(mBtnUp).translationY(-mOffset).setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).start();
            mBtnUp.setVisibility(View.VISIBLE);
            addAnim(fullWidth, fullWidth - btnWidth);
            mIsShowAnim = true;
        }
    }

    private void addAnim(int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int width = (int) valueAnimator1.getAnimatedValue();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoginRl.getLayoutParams();
            params.width = width;
            mLoginRl.setLayoutParams(params);
            mLoginRl.requestLayout();
        });
        valueAnimator.start();
    }

    /**
     * 强制设置CoordinatorLayout滑动到顶部
     */
    private void setCoordinatorToTop() {
        // Puts the app bar back to its fully expanded position by zeroing the behavior's offset.
        // It works only when the app bar's behavior is an AppBarLayout.Behavior, and it skips the
        // write when the offset is already 0.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) homeAppBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 展示浮窗
     */
    private void showFloatAdv() {
        if (getActivity() == null)
            return;
        int margin = mFloatAdvLayoutParams.rightMargin;
        // The mirror of hideFloatAdv: it runs only from the exact tucked margin of minus half the
        // size, back to 10dp, with alpha from 0.2 to 1.
        if (margin == -mFloatAdvSize / 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(margin, UITools.dip2px(getContext(), 10));
            valueAnimator.addUpdateListener(mMarginAnimatorListener);
            valueAnimator.setDuration(300);
            valueAnimator.start();

            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFloatAdv, "alpha", 0.2f, 1f);
            animator.setDuration(300).start();
        }
    }

    /**
     * Shared by the show and hide animators. Each frame writes the animated value into the shared
     * params and reapplies them, which triggers a relayout.
     */
    private ValueAnimator.AnimatorUpdateListener mMarginAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int marginRight = (int) valueAnimator.getAnimatedValue();
            mFloatAdvLayoutParams.rightMargin = marginRight;
            mIvFloatAdv.setLayoutParams(mFloatAdvLayoutParams);
        }
    };

    /**
     * Does nothing until an 11031 event has attached a bean, and navigates only when the bean's
     * link is non-empty.
     */
    private View.OnClickListener mFloatAdvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag(R.id.iv_cover) != null) {
                CommonProductBean bean = (CommonProductBean) view.getTag(R.id.iv_cover);
                if (getContext() != null && !Tools.isEmpty(bean.getLink())) {
                    new MDRouters.Builder().build(bean.getLink()).create(getContext()).go();
                }
            }
        }
    };

    /**
     * 获取首页布局信息
     */
    @Override
    public void setUp() {
        // Remembers the city used for this request in mCurrentCityId, which onResume compares
        // against to decide whether to reload. It needs fragment arguments to be set, because the
        // "noCache" flag is read from them.
        if (getContext() != null) {
            if (!Tools.isEmpty(String.valueOf(BaseInfo.getInstance(getContext()).getInfo().getCityId()))) {
                mCurrentCityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();
            } else {
                mCurrentCityId = 530120;
            }
            ((HomePresenter) mPresenter).getHomeStyleList(mCurrentCityId, "", getArguments().getBoolean("noCache"), 1);
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        if (getContext() != null) {
            ((HomePresenter) mPresenter).getUserInfo();
        }
    }

    /**
     * 根据服务获取数据创建tablayout
     *
     * @param homeLabelBeans
     */
    private void fillLabels(List<HomeLabelBean> homeLabelBeans) {
        // Syncs pages, tabs and popup radio buttons with a new label list. Pages and radio buttons
        // are rebuilt when the tab count changed, on first load, when the page count differs, or
        // when any label id differs at the same position; otherwise the existing ones are kept and
        // only retitled. Tabs are always recreated, and the background is finally set for index 0.
        mHomeLabelBeanList = homeLabelBeans;
        if (getContext() == null) return;
        // titles is filled in the loop below and handed to the pager adapter, so it must have
        // exactly one slot per label.
        String[] titles = new String[homeLabelBeans.size()];
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Each radio button gets a quarter of the screen width less 50dp. For example, 1080 px at
        // density 3 gives (1080 - 150) / 4 = 232 px, with 10dp left and top margins.
        int width = (wm.getDefaultDisplay().getWidth() - UITools.dip2px(getContext(), 50)) / 4;

        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                width, UITools.dip2px(getContext(), 28));
        lp.leftMargin = UITools.dip2px(getContext(), 10);
        lp.topMargin = UITools.dip2px(getContext(), 10);

        boolean labelNumberChanged = false;
        //刷新或更改地址时都需要移除旧的fragment重新创建新的
        int originFragmentSize = mFragments.size();
        boolean needRebuildFragment = false;
        //如果tab数量发生变化或第一次初始化或fragment数量有变化时移除旧的fragment重新创建
        if (mTabLayout.getTabCount() != homeLabelBeans.size())
            labelNumberChanged = true;
        // For example, old labels [A,B,C] and new [A,D,C] have equal counts but different ids at
        // position 1, so the pages are rebuilt; new [A,B] changes the count and also forces a
        // rebuild.
        if (!labelNumberChanged && originFragmentSize != 0 && originFragmentSize == homeLabelBeans.size()) {    //如果标签数量也没有变化并且不是第一次加载时
            for (int i = 0; i < homeLabelBeans.size(); i++) {
                if (!homeLabelBeans.get(i).getId().equals(((HomeSubFragment) mFragments.get(i)).getLabelId())) {
                    //id不一样时需要重建
                    needRebuildFragment = true;
                    break;
                }
            }
        } else {
            needRebuildFragment = true;
        }

        if (needRebuildFragment) {
            mFragments = new ArrayList<>();
        }

        //移除所有rb
        if (needRebuildFragment) {
            mRgLabels.removeAllViews();
        }
        // Tabs are cleared even when pages are reused, because their custom TextViews carry the
        // selected styling, which depends on mTabIndex.
        mTabLayout.removeAllTabs();

        for (int i = 0; i < homeLabelBeans.size(); i++) {
            HomeLabelBean homeLabelBean = homeLabelBeans.get(i);
            titles[i] = homeLabelBean.getTitle();
            mTabLayout.addTab(setTabLayoutData(i, titles[i]), i == mTabIndex);
            //需要重新移除创建fragment时才创建
            if (!needRebuildFragment) {
                // Reuse relies on the radio group still holding one button per label, which holds
                // because the no-rebuild path requires the old page count to equal the new label
                // count.
                RadioButton radioButton = (RadioButton) mRgLabels.getChildAt(i);
                radioButton.setText(homeLabelBean.getTitle());
            } else {
                HomeSubFragment homeSubFragment = HomeSubFragment.newInstance(homeLabelBean.getId(), homeLabelBean.getTitle()
                        , homeLabelBean.isNoCache(), (i == 0 || i == 2), i);
                homeSubFragment.updateData(homeLabelBean.getId());
                mFragments.add(homeSubFragment);
                RadioButton radioButton = new RadioButton(getContext());
                // The tag holds the page position, which the checked-change listener uses to move
                // the pager.
                radioButton.setTag(i);
                radioButton.setTextColor(getContext().getResources().getColorStateList(R.color.sel_label));
                radioButton.setText(homeLabelBean.getTitle());
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                radioButton.setButtonDrawable(new ColorDrawable());
                radioButton.setMaxLines(1);
                radioButton.setEllipsize(TextUtils.TruncateAt.END);
                radioButton.setBackgroundResource(R.drawable.sel_label);
                mRgLabels.addView(radioButton, lp);
            }
        }
        // A null adapter marks the first fill. Listeners are attached only then, so later
        // refreshes do not stack duplicate listeners.
        if (mViewPager.getAdapter() == null) {
            if (mRgLabels.getChildCount() > 0) {
                mRgLabels.check(mRgLabels.getChildAt(0).getId());
            }
            // Choosing a label in the popup closes it and moves the pager to that label's
            // position.
            mRgLabels.setOnCheckedChangeListener((group, checkedId) -> {
                mPopupWindow.dismiss();
                RadioButton rb = group.findViewById(checkedId);
                int position = (int) rb.getTag();
                mViewPager.setCurrentItem(position);
            });

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    Logs.Debug("homelabel->currentIndex:" + position);
                    setBgColor(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // setupWithViewPager ties the TabLayout to the pager so that swiping and tab taps stay
            // in step.
            mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments, titles));
            mTabLayout.setupWithViewPager(mViewPager);
            if (mTabLayout.getChildCount() > 0)
                changeTabSelect(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()));
            // Selecting a tab restyles it, stores its index in the static mTabIndex, and shows or
            // hides the back-to-top button for that tab.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    changeTabSelect(tab);
                    mTabIndex = mTabLayout.getSelectedTabPosition();
                    setTopBtnShow(mTabIndex);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    changeTabNormal(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

            });
        } else {
            //保存slidetab的滑动位置，避免重新setadapter后tab自动滑动到第一个item
            int scrollx = mTabLayout.getScrollX();
            // A count change needs a new adapter and resets the selected styling to tab 0. Same
            // count with new ids only refreshes the existing adapter's fragments and titles.
            if (labelNumberChanged) {
                //重新设置样式
                mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments, titles));
                mTabLayout.setupWithViewPager(mViewPager);
                if (mTabLayout.getChildCount() > 0)
                    changeTabSelect(mTabLayout.getTabAt(0));
            } else if (needRebuildFragment) {
                //移除了子fragment, 需要刷新setView重绘
                ((CommonFragmentPagerAdapter) mViewPager.getAdapter()).refresh(mFragments, titles);
            }
            // Restores the horizontal scroll saved before the adapter change, so the tab strip
            // does not jump back to the first tab.
            mTabLayout.scrollTo(scrollx, 0);
        }
        //数据添加完后再设置背景色
        setBgColor(0);
    }

    /**
     * 创建自定义tab
     */
    public TabLayout.Tab setTabLayoutData(int i, String data) {
        // The selected tab is styled 15sp pure white and the others 12sp white with alpha BF.
        // changeTabSelect and changeTabNormal repeat these values, so all three must change
        // together.
        TextView tv = new TextView(getActivity());
        tv.setText(data);
        tv.setTextSize(mTabIndex == i ? 15 : 12);
        tv.setTextColor(Color.parseColor(mTabIndex == i ? "#FFFFFF" : "#BFFFFFFF"));
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tv.setLayoutParams(layoutParams);
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setCustomView(tv);


        return tab1;
    }

    /**
     * tab选中
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        // Any exception, such as a tab whose custom view is missing or is not a TextView, is
        // printed and the tab keeps its current style.
        try {
            ((TextView) tab.getCustomView()).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) tab.getCustomView()).setTextSize(15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab未选中
     */
    private void changeTabNormal(TabLayout.Tab tab) {
        try {
            ((TextView) tab.getCustomView()).setTextColor(Color.parseColor("#BFFFFFFF"));
            ((TextView) tab.getCustomView()).setTextSize(12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fillTabbars(List<TabbarBean> tabbarBeans) {
        // Turns each tabbar item into two sidebar entries that share its title and link. The first
        // uses image 0; the second uses image 1 and carries the item id. Item i therefore becomes
        // entries 2i and 2i+1, for example 5 items give 10 entries.
        Log.i("BottomBusEvent", "fillTabbars:" + tabbarBeans.toString());
        HomeData homeData = new HomeData();
        List<HomeData.SidebariconEntity> sidebariconEntityList = new ArrayList<>();
        HomeData.SidebariconEntity sidebaricon;
        for (int i = 0; i < tabbarBeans.size(); i++) {
            TabbarBean tabbarBean = tabbarBeans.get(i);
            sidebaricon = new HomeData.SidebariconEntity();
            // A missing image leaves that entry's image URL unset instead of throwing on an empty
            // image list.
            if (tabbarBean.getImagePath().size() > 0)
                sidebaricon.setImgurl(tabbarBean.getImagePath().get(0));
            sidebaricon.setActivitytitle(tabbarBean.getTitle());
            sidebaricon.setUrl(tabbarBean.getLink());
            sidebariconEntityList.add(sidebaricon);
            sidebaricon = new HomeData.SidebariconEntity();
            sidebaricon.setAdvId(tabbarBean.getId());
            if (tabbarBean.getImagePath().size() > 1)
                sidebaricon.setImgurl(tabbarBean.getImagePath().get(1));
            sidebaricon.setActivitytitle(tabbarBean.getTitle());
            sidebaricon.setUrl(tabbarBean.getLink());
            sidebariconEntityList.add(sidebaricon);

        }
        homeData.setSidebaricon(sidebariconEntityList);

        //发送tabbar数据
        BusEvent busEvent = new BusEvent();
        // The built data is only posted on the bus under action 10029; this fragment does not
        // render it.
        busEvent.setAction(10029);
        busEvent.setObject(homeData);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void checkBargainFail(String activityMsg) {

    }

    @Override
    public void checkBargainSucc(DialogBean bean, String activityMsg) {

    }

    @Override
    public void onSucc(int tag, boolean isHttp, Object obj) {
        // Results that arrive after the fragment is detached are dropped, since every branch
        // touches views or the context.
        if (getActivity() == null)
            return;
        if (getContext() == null)
            return;

        BaseData baseData = BaseInfo.getInstance(context).getInfo();
        Logs.Debug("data===" + baseData.getCityName() + "==" + baseData.getCityId());
        // A style-list result is applied the same way as the 11032 bus refresh, and it also arms
        // shake detection when the shake entry has both a title and a link.
        if (tag == HomePresenter.STYLE_LIST) {
            HashMap hashMap = (HashMap) obj;
            fillLabels((List<HomeLabelBean>) hashMap.get("labels"));
            fillTabbars((List<TabbarBean>) hashMap.get("tabbars"));
            setBgView((BgHomeModelBean) hashMap.get("topicFloat"));
            //设置摇一摇数据
            HomeTopFloatBean shakeAdFloat = (HomeTopFloatBean) hashMap.get("shakeAdFloat");
            if (shakeAdFloat != null && !TextUtils.isEmpty(shakeAdFloat.getTitle())
                    && !TextUtils.isEmpty(shakeAdFloat.getLink())) {
                //摇一摇
                setShakeListener(shakeAdFloat.getTitle(), shakeAdFloat.getLink());
            }

        } else if (tag == HomePresenter.GET_USER_INFO) {
            BaseUserInfoData data = ((BaseUserInfoData) obj);
            showSearchFlipper(data);
            // The unread flag is written to preferences as well as to the badge, so that other
            // screens can read it.
            if (data.getUnreadCount() > 0) {
                //消息盒子
                PreferencesProcess.putBoolean("message_tip", true);
                mHasUnreadMsg.setVisibility(View.VISIBLE);
            } else {
                PreferencesProcess.putBoolean("message_tip", false);
                mHasUnreadMsg.setVisibility(View.GONE);
            }
            // Shares the cart count from the same user-info response as action 10030.
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(10030);
            busEvent.setObject(data.getCartCount());
            BusProvider.getInstance().post(busEvent);

        } else if (tag == HomePresenter.POST_IMEI) {
            Logs.Debug("postImei_sucess:" + obj);
        }
    }

    private void setBgView(BgHomeModelBean topicFloat) {
        // An empty or missing background falls back to the bundled default image, which also
        // serves as the placeholder while the remote image loads; the status-bar strip follows the
        // same rule.
        if (topicFloat == null || Tools.isEmpty(topicFloat.getBackground()))
            mIvBgHome.setImageResource(R.mipmap.bg_default_home);
        else
            AsynImageUtil.display(topicFloat.getBackground(),
                    mIvBgHome, R.mipmap.bg_default_home);

        if (topicFloat == null || Tools.isEmpty(topicFloat.getTopStatus()))
            mIvFakeStatusBar.setImageResource(R.mipmap.bg_default_home_status_bar);
        else
            AsynImageUtil.display(topicFloat.getTopStatus(),
                    mIvFakeStatusBar, R.mipmap.bg_default_home_status_bar);
    }

    private void setShakeListener(String title, String link) {
        // The sensor helper is created once. Later calls stop it before replacing the shake
        // listener, and start() at the end resumes it with the new title and link.
        if (mSensorHelper == null) {
            mSensorHelper = new SensorManagerHelper(getContext(), getActivity());
        } else {
            mSensorHelper.stop();
        }
        mSensorHelper.setOnShakeListener(() -> {
            // Shakes while the fragment is hidden are ignored, so no popup or vibration appears on
            // other tabs.
            if (isHidden) return;
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 400};
            // The pattern waits 100 ms and then vibrates for 400 ms; repeat -1 plays it once.
            vibrator.vibrate(pattern, -1);
            // The phone still vibrates while a popup is showing, but no second popup is stacked.
            if (mShakePopup != null && mShakePopup.isShowing()) return;
            // The same runnable instance is used for the timed close and for the tap, so
            // removeCallbacks on llSearch can cancel the pending run when the user taps first.
            Runnable runnable = () -> {
                if (isAlive() && mShakePopup != null) mShakePopup.dismiss();
                new MDRouters.Builder().build(link).create(context).go();
            };
            View contentView = View.inflate(getContext(), R.layout.popup_shake_msg, null);
            TextView textView = contentView.findViewById(R.id.tv_shake_msg);
            textView.setText(title);
            textView.setOnClickListener(v -> {
                llSearch.removeCallbacks(runnable);
                runnable.run();
            });
            // The popup is not focusable and dismisses on outside touches, so the page stays
            // usable while it shows.
            mShakePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mShakePopup.setTouchable(true);
            mShakePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable();
            mShakePopup.setBackgroundDrawable(dw);
            int[] location = new int[2];
            llSearch.getLocationOnScreen(location);
            mShakePopup.showAsDropDown(llSearch, 0, UITools.dip2px(getContext(), 20));

            // Without a tap, the popup closes and the link opens automatically after 2 seconds.
            llSearch.postDelayed(runnable, 2000);

        });
        mSensorHelper.start();
    }

    /**
     * 搜索顶
     */
    private void showSearchFlipper(BaseUserInfoData data) {
        // Builds the rotating search hints. It skips the rebuild when the flipper already has
        // views and the server hints match the saved comma-joined list in count and first entry.
        // For example, saved "a,b,c" against [a,x,y] still returns early.
        List<String> hintList = new ArrayList<>();
        String searchStrs = PreferencesProcess.getString("search_key_list", "搜索" + getString(R.string.comp_jiuji_short_name) + "商品");

        // Any exception in the comparison, such as a null hint list, falls through to a full
        // rebuild.
        try {
            if (!(mVfSearch.getChildCount() == 0 || data.getSearchHints().size() != searchStrs.split(",").length
                    || !data.getSearchHints().get(0).equals(searchStrs.split(",")[0]))) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the server sends no hints, the placeholder or a default search text is used, so
        // hintList always has at least one entry and the trailing-comma removal below always has a
        // character to remove.
        if (data.getSearchHints() != null && data.getSearchHints().size() > 0) {
            hintList.addAll(data.getSearchHints());
        } else
            hintList.add(Tools.isEmpty(data.getSearchPlaceholder()) ? "搜索" + getString(R.string.comp_jiuji_short_name) + "商品" : data.getSearchPlaceholder());
        mVfSearch.removeAllViews();
        StringBuilder strBuilder = new StringBuilder();
        // Maps each hint to its position; with duplicate hints the later position wins.
        Map<String, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < hintList.size(); i++) {
            String hint = hintList.get(i);
            indexMap.put(hint, i);
            strBuilder.append(hint);
            strBuilder.append(",");
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
            TextView tvSearch = (TextView) view.findViewById(R.id.tv_search_text);
            tvSearch.setHintTextColor(Color.parseColor("#999999"));
            tvSearch.setHint(hint);
            // The hint text is the view's tag, which the animation listener uses to find the
            // current hint.
            view.setTag(hint);
            mVfSearch.addView(view);
        }
        //保存搜索词列表
        PreferencesProcess.putString("search_key_list", strBuilder.deleteCharAt(strBuilder.length() - 1).toString());
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.search_in);
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.search_out);
        mVfSearch.setInAnimation(inAnim);
        mVfSearch.setOutAnimation(outAnim);

        // With two or more hints the flipper rotates. Each time an in-animation ends, the visible
        // hint and its index are saved and the index is posted as action 10049.
        if (hintList.size() > 1) {
            mVfSearch.startFlipping();
            PreferencesProcess.putString("search_key", hintList.get(0));
            PreferencesProcess.putInt("search_key_index", 0);
            mVfSearch.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        View view = mVfSearch.getCurrentView();
                        if (view.getTag() == null || !(view.getTag() instanceof String))
                            return;

                        PreferencesProcess.putString("search_key", (String) view.getTag());
                        // The index comes from indexMap by the view's tag; any failure here is
                        // caught so the flipping continues.
                        PreferencesProcess.putInt("search_key_index", indexMap.get(view.getTag()));
                        BusEvent busEvent1 = new BusEvent();
                        busEvent1.setAction(10049);
                        busEvent1.setContent("" + indexMap.get(view.getTag()));
                        BusProvider.getInstance().post(busEvent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // A single hint stops flipping and is saved as the current search key at index 0.
            mVfSearch.stopFlipping();
            if (hintList.size() == 1) {
                PreferencesProcess.putString("search_key", hintList.get(0));
                PreferencesProcess.putInt("search_key_index", 0);
            }
        }
    }

    @Override
    public void onSuccGetCityInfo(Object obj, boolean newuser) {
        if (obj == null)
            return;
        LocationCity locationCity = (LocationCity) obj;
        if (locationCity == null || locationCity.getArea() == null)
            return;
        LocationCity.AreaBean areaBean = locationCity.getArea();
        // Location is compared at county level: the county id is the located id and is stored as
        // "current_location_cityId" for the next comparison.
        final int locationId = areaBean.getCountyId();//locationId
        int lastLocationId = BaseInfo.getInstance(context).getInfo().getLastlocationCityId();
        //获取当前缓存的用户使用城市id
        int cacheId = BaseInfo.getInstance(context).getInfo().getCityId();
        //定位比对,只比对县一级，或者市一级
        int locationCacheId = PreferencesProcess.getInt("current_location_cityId", 0);

        if (locationCacheId != locationId) {
            PreferencesProcess.putInt("current_location_cityId", locationId);
        }
        // The location counts as the same city when the previous location equals it, when the
        // previous location equals the located area's city-level id, or when the user's chosen
        // city equals it.
        final boolean isSameCity = (locationCacheId == locationId
                || locationCacheId == areaBean.getCityId()
                || cacheId == locationId);

        // The switch prompt needs both a previous location and the new one to be non-zero. The
        // time is saved so doLocation skips lookups for the next 24 hours.
        if (locationCacheId != 0 && locationId != 0 && !isSameCity) {
            PreferencesProcess.putString("change_areaid_time", "" + System.currentTimeMillis());

            showChangeDialog(locationCity);
        }
        Logs.Debug("location city:" + areaBean.getCityName());
        // With no chosen city yet, the located area is adopted directly, which also reloads the
        // layout inside saveRealmData.
        if (cacheId == 0) {
            BaseInfo.getInstance(context).update("lastloctionCityId", areaBean.getCountyId() + "");
            saveRealmData(locationCity);
            if (!Tools.isEmpty(areaBean.getCityName()))
                tvArea.setText(areaBean.getCityName());
        } else {
            // When the located county differs from the last one saved, only a new user's label is
            // refreshed; otherwise the last location is updated and the label refreshed.
            if (lastLocationId != locationId) {
                if (newuser) {
                    setCityNameView();
                }
            } else {
                BaseInfo.getInstance(context).update("lastloctionCityId", areaBean.getCountyId() + "");
                setCityNameView();
            }
        }

        BaseData baseData = BaseInfo.getInstance(context).getInfo();
        // When the chosen city equals the located county, the stored has-shop flag is updated from
        // the lookup if they differ.
        if (baseData.getCityId() == locationId) {
            //检测同一个城市下,此城市专卖店的标志是否不同
            if (baseData.isHasShop() != areaBean.isHasShop()) {
                BaseInfo.getInstance(context).update("hasShop", "" + areaBean.isHasShop());
            }
        }

    }

    @Override
    public void onFailedGetCityInfo() {
        // A failed lookup changes nothing unless no city was ever chosen, in which case the fixed
        // default city is stored.
        if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
            setDefautCity();
        }
    }

    private void showChangeDialog(LocationCity locationCity) {
        LocationCity.AreaBean areaBean = locationCity.getArea();
        // Confirming adopts the located area, saves it and reloads the layout. Cancelling only
        // restores the label, since the located name may already be shown.
        UITools.showMsgAndClick(context, "温馨提示",
                "系统定位到您在" + areaBean.getCountyName() + ",需要切换至" + areaBean.getCountyName() + "吗?",
                "切换", "取消", false, (dialog, which) -> {
                    BaseInfo.getInstance(context).update("lastloctionCityId", areaBean.getCountyId() + "");
                    saveRealmData(locationCity);
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    //取消切换时恢复页面城市名称
                    setCityNameView();
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imb_more) {
            // Checking the radio button for the current page keeps the popup in step with the
            // pager. Any exception, such as no radio button at that index before labels load, is
            // swallowed and the popup is not shown.
            try {
                int currentIndex = mViewPager.getCurrentItem();
                mRgLabels.check(mRgLabels.getChildAt(currentIndex).getId());
                if (getContext() != null) {
                    // Blurs a capture of the activity's content view into the popup's background
                    // image before the popup appears.
                    Blurry.with(getContext())
                            .capture(getActivity().getWindow().getDecorView()
                                    .findViewById(android.R.id.content))
                            .into(mIvBlur);
                }
                mPopupWindow.showAsDropDown(mScanLl);
            } catch (Exception e) {

            }

        } else if (v.getId() == R.id.imb_close) {
            mPopupWindow.dismiss();
        } else if (v.getId() == R.id.vf_search) {
            new MDRouters.Builder().build(RoutersAction.PRODUCT_SEARCH).create(context).go();
        } else if (v.getId() == R.id.imb_msg) {
            new MDRouters.Builder().build(RoutersAction.MSGCENTER).create(context).go();
        } else if (v.getId() == R.id.ll_home_scan) {
            new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(granted -> {
                // Scanning opens only when the RxPermissions result and a direct permission check
                // both report the camera granted; otherwise a service dialog is shown.
                if (granted && UITools.checkoutPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
                    new MDRouters.Builder().build("ZXingScan").create(context).go();
                } else {
                    UITools.showServiceDialog(getContext(), 16789508);
                }
            });
        } else if (v.getId() == R.id.btn_up) {
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(110035);
            // Posts the current page's label id so that page can scroll itself to the top. It
            // needs fillLabels to have run, since mHomeLabelBeanList is read here.
            busEvent.setContent(mHomeLabelBeanList.get(mViewPager.getCurrentItem()).getId());
            BusProvider.getInstance().post(busEvent);
        } else if (v.getId() == R.id.ll_area) {
            new MDRouters.Builder().build("City").create(context).go();
        } else if (v.getId() == R.id.btn_home_login) {
            // Only triggers the login check; the result is not used here.
            BaseInfo.getInstance(context).checkLogin().subscribe(isLogined -> {
            });
        } else if (v.getId() == R.id.rl_home_showlogin) {

        }
    }


    public void saveRealmData(LocationCity locationCity) {
        try {
            // Default and current area are each saved only with a positive county id. A null or
            // zero area leaves BaseInfo, the cookie and the layout unchanged.
            LocationCity.AreaBean defaultArea = locationCity.getDefaultArea();
            LocationCity.AreaBean areaBean = locationCity.getArea();
            if (defaultArea != null) {
                if (defaultArea.getCountyId() > 0) {
                    BaseInfo.getInstance(context).update("defaultCityid", defaultArea.getCountyId() + "");
                    BaseInfo.getInstance(context).update("defaultCityname", defaultArea.getCountyName());
                }
            }
            if (areaBean != null) {
                if (areaBean.getCountyId() > 0) {
                    //保存当前城市信息
                    BaseInfo.getInstance(context).update("lat", areaBean.getLat());
                    BaseInfo.getInstance(context).update("lng", areaBean.getLng());
                    BaseInfo.getInstance(context).update("cityid", "" + areaBean.getCountyId());
                    BaseInfo.getInstance(context).update("cityname", areaBean.getCountyName());
                    BaseInfo.getInstance(context).update("pid", areaBean.getProvinceId() + "");
                    BaseInfo.getInstance(context).update("pname", areaBean.getProvinceName());
                    BaseInfo.getInstance(context).update("zid", "" + areaBean.getCityId());
                    BaseInfo.getInstance(context).update("zname", areaBean.getCountyName());
                    BaseInfo.getInstance(context).update("did", "" + areaBean.getCountyId());
                    BaseInfo.getInstance(context).update("dname", areaBean.getCountyName());
                    BaseInfo.getInstance(context).update("setcityid", "" + areaBean.getCountyId());
                    BaseInfo.getInstance(context).update("setcityname", areaBean.getCountyName());
                    BaseInfo.getInstance(context).update("hasShop", "" + areaBean.isHasShop());
                    // The cookie value has the form
                    // provinceId_provinceName-cityId_cityName-countyId_countyName-s_1 or -s_0,
                    // URL-encoded as UTF-8. For example, ids 1, 2, 3 with names P, C, D and a shop
                    // give "1_P-2_C-3_D-s_1".
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(areaBean.getProvinceId()).append("_");
                    buffer.append(areaBean.getProvinceName()).append("-");
                    buffer.append(areaBean.getCityId()).append("_");
                    buffer.append(areaBean.getCityName()).append("-");
                    buffer.append(areaBean.getCountyId()).append("_");
                    buffer.append(areaBean.getCountyName());
                    buffer.append("-s_").append(areaBean.isHasShop() ? 1 : 0);
                    Tools.setCookie(context, ".shop.example", "city=" + URLEncoder.encode(buffer.toString(), "UTF-8"));
                    // An empty county name stops before the label update and setUp, so the layout
                    // is not reloaded even though the stored data changed.
                    if (Tools.isEmpty(areaBean.getCountyName())) return;
                    tvArea.setText(areaBean.getCountyName());
                    setUp();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doLocation() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("key", 9);
        // A located state of -1 or a locate failure sends a user with no city to the picker with
        // key 9. A valid fix asks the presenter for the area unless a switch was offered in the
        // last day.
        RxLocation.get().locate(getActivity()).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps gps) {
                Log.d("GetCityInfo", "onLocatedSucc: " + gps.toString());
                if (gps.getState() == -1) {
                    //未开启定位时判断城市Id是否为零(第一次进入应用城市id为零)，如果为零跳转到手动选择城市页面
                    if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
                        new MDRouters.Builder().bind(mBundle).build(RoutersAction.CITYSELECT).create(context).go();
                        Statistics.getInstance().recordClickView(context, "切换城市");
                    }
                } else {
                    // The preference check and the area request run on a new background thread.
                    new Thread(() -> {
                        //一天内提示过切换地址则不再根据定位请求
                        String str = PreferencesProcess.getString("change_areaid_time", "");
                        if (!Tools.isEmpty(str)) {
                            long trueTimeMillis = System.currentTimeMillis();
                            try {
                                long hisTimeMillis = Long.parseLong(str);
                                long difTime = trueTimeMillis - hisTimeMillis;
                                // 86,400,000 ms is 24 hours. For example, a prompt saved 3 hours
                                // ago suppresses this lookup.
                                if (difTime < 1000 * 60 * 60 * 24) {
                                    return;
                                }
                            } catch (Exception e) {
                                // An unparsable saved time also suppresses the lookup, and it
                                // stays suppressed until the preference is replaced.
                                return;
                            }
                        }
                        // Sends WGS coordinates from the fix, with false as the third argument.
                        mPresenter.getAreaId(gps.getWgLat(), gps.getWgLon(), false);
                    }).start();
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {
                if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {

                    new MDRouters.Builder().bind(mBundle).build(RoutersAction.CITYSELECT).create(context).go();
                    Statistics.getInstance().recordClickView(context, "切换城市");
                }

            }
        });
    }

    private void setDefautCity() {
        // Writes one fixed default city into RxCache, BaseInfo and the city cookie. The cookie
        // text follows the same id_name-id_name-id_name-s_flag form that saveRealmData builds.
        String szname = "昆明市区";
        int did = 530102;
        RxCache.get(context).put("setting_city", szname);
        RxCache.get(context).put("set_cityId", did + "");
        BaseInfo.getInstance(context).update("cityid", did + "");
        BaseInfo.getInstance(context).update("cityname", szname);
        BaseInfo.getInstance(context).update("lng", "102.67500180639774");
        BaseInfo.getInstance(context).update("lat", "25.067386451277056");
        BaseInfo.getInstance(context).update("pname", "云南省");
        BaseInfo.getInstance(context).update("zname", "昆明市");
        BaseInfo.getInstance(context).update("dname", szname);
        BaseInfo.getInstance(context).update("pid", "53");
        BaseInfo.getInstance(context).update("zid", "5301");
        BaseInfo.getInstance(context).update("did", did + "");
        BaseInfo.getInstance(context).update("hasShop", "true");
        try {
            String cityName = "53_云南省-5301_昆明市-530102_昆明市区-s_1";
            Tools.setCookie(context, ".shop.example", "city=" + URLEncoder.encode(cityName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int tag, String msg) {

    }

    @Override
    public void refreshView() {

    }

    private void setBgColor(int currentIndex) {
        // The three HomeLabelBean index constants (qianggou, pintuan, bargain) get the es_gr3
        // background; every other page gets es_w.
        if (currentIndex == HomeLabelBean.qianggouIndex || currentIndex == HomeLabelBean.pintuanIndex || currentIndex == HomeLabelBean.bargainIndex) {
            mRootView.findViewById(R.id.rl_home_bg).setBackgroundResource(R.color.es_gr3);
        } else {
            mRootView.findViewById(R.id.rl_home_bg).setBackgroundResource(R.color.es_w);
        }
    }
}
