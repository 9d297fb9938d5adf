package com.ch999.product.View.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.NotifyDialog;
import com.ch999.product.Customize.NoScrollViewPager;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.CommentPageAdapter;
import com.ch999.product.adapter.ProductImagePagerAdapter;
import com.ch999.product.adapter.SpecificationsAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.CustomTabText;
import com.ch999.product.widget.video.CustomGSYVideoHelper;
import com.ch999.product.widget.video.CustomGSYVideoPlayer;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import rx.Subscription;

/**
 * Product detail page showing images and video, prices, promotions, specs, comments and delivery
 * info. It talks to its host through IDetailFragmentInteractionListener.
 */
public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    /**
     * Default number of items shown before the list is expanded.
     */
    public static final int DEFAULT_SHOW_COUNT = 6;
    /**
     * Tags naming which dialog to open from the detail page; the buy now, add cart and rush tags
     * are public so other classes can request those modes.
     */
    private static final String DIALOG_CHOSEN_NORMAL = "chosen_normal";
    public static final String DIALOG_CHOSEN_BUY_NOW = "chosen_buy_now";
    public static final String DIALOG_CHOSEN_ADD_CART = "chosen_add_cart";
    public static final String DIALOG_CHOSEN_RUSH = "rush_sale";
    public static final String DIALOG_CHOSEN_RUSH_ADD_CART = "rush_sale_add_cart";
    private static final String DIALOG_PROMOTION = "promotion";
    private static final String DIALOG_NEAREST_STORE = "nearest";
    private static final String DIALOG_NEARBY_STORE = "nearby";
    private static final String DIALOG_STAGE = "stage";
    private static final String DIALOG_USER_ADDR = "user_addr";
    private static final String DIALOG_USER_CITY = "user_city";
    String adv2Str;
    private View mBottomSheetRootView;
    private LinearLayout rl_current_price;
    private TextView mOriginalPrice;
    private ConstraintLayout priceArea;
    private View priceLine;
    private LinearLayout rl_baseParams;
    private TextView line_view_detail;
    private LinearLayout ll_view_detail;
    private TextView tv_priceNotic;
    private LinearLayout ll_priceNotic;
    private ImageView iv_priceNotic;
    private TextView tv_open;
    private LinearLayout ll_open;
    private ImageView iv_open;
    private TextView tv_trend;
    private LinearLayout ll_trend;
    private ImageView iv_trend;
    private ImageView iv_ad1;
    private TextView tv_more;
    private LinearLayout ll_more;
    private LinearLayout ll_askeveryone;
    private TextView tv_offer_hint;

    private LinearLayout mDownPaymentArea;
    private TextView mDownPaymentOriginPriceLable;
    private TextView mDownPaymentOriginPrice;
    RelativeLayout productImgLayout;
    private TextView mDownPaymentFinalPay;
    private LinearLayout mFinalPayArea;
    private TextView mDownPaymentPeopleNumber;
    private LinearLayout mSpecificationsContent;
    private TextView mEstimatedShipping;

    private LinearLayout mExclusive;
    private String mPhoneCallNumber;
    private TextView mCountDownTheme;
    private LinearLayout mllProductCountDownArea;
    private TextView mCountDownHour;
    private TextView mCountDownMinute;
    private TextView mCountDownSecond;
    private CountDownTimer mCountDownTimer;
    private CustomTabText customTab;
    private RecyclerView mDepositTags;
    private CircleIndicator mFittingsIndicator;
    private ViewPager mFittingsList;
    private TextView mChosen;
    private LinearLayout mDeliverLayout;
    private ViewFlipper mFlipperBuyRecord;
    private LinearLayout nearShopLayout;
    private LinearLayout mStockLayout;
    private LinearLayout ll_contrast;

    private int mToolbarHeight;


    private boolean isOtherAddrClick = false;
    /**
     * White bill state codes are 1, 2 and 3.
     */
    public static final int WHITE_BILL_TYPE_HAS_BROUT = 1;
    public static final int WHITE_BILL_TYPE_HASNT_BROUT = 2;
    public static final int WHITE_BILL_TYPE_NOT_ENOUGH = 3;
    private boolean isFlipDataSet = false;

    /**
     * Identifies the normal promotion dialog type.
     */
    public static final int PROMOTION_DIALOG_TYPE_NORMAL = 2333;
    private boolean isNeedRefreshChosenDialog = false;
    private View llActions;
    private BaseData mBaseInfo;
    private LinearLayout llLiving;
    private LinearLayout mRecommendFittingsTitle;
    private LinearLayout mRecommendFittings;

    private LinearLayout ll_salesList;


    /**
     * Request code matched against the result of the phone call permission request.
     */
    public static final int REQUEST_CODE_PHONE_CALL = 23333;

    TextView deal;
    RelativeLayout dealWait;
    DetailStaticEntity detailStatic;
    private int giftSelectMode;
    private List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> goodsBean;
    private CustomGSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private boolean isAddrUpdating;
    private boolean isShowAll;
    private boolean isStage;
    private ImageView ivLivingClose;
    private ImageView ivLivingImg;
    ViewPager.OnPageChangeListener listener;
    private LinearLayout ll_3dView;
    private LinearLayout ll_offer_hint;
    private LinearLayout ll_white_bill;
    private RelativeLayout mAppointmentArea;
    private TextView mAppointmentInfo;
    private LinearLayout mAppointmentLayout;
    private TextView mAppointmentReminder;
    private LinearLayout mAppointmentStep;
    private TextView mAppointmentTag;
    private RecyclerView mBaseParamsRecyclerView;
    private BottomSheetBehavior mBottomSheetBehavior;
    private TextView mBtnMoreCombProduct;
    private TextView mBuyComboText;
    private LinearLayout mBuyerLayoutTitle;
    private LinearLayout mBuyerPhotoLayout;
    private RecyclerView mBuyerPhotoList;
    private int mChosenMode;
    private TextView mComboDiscount;
    private LinearLayout mComboLayout;
    private TextView mComboOriginTotalText;
    private ImageView mComboProductImg;
    private TextView mComboProductNameText;
    private TextView mComboProductOriginPriceText;
    private TextView mComboProductPriceText;
    private RecyclerView mComboProductView;
    private TextView mComboTotalText;
    private LinearLayout mCommentContentLayout;
    private LinearLayout mCommentEmptyLayout;
    private LinearLayout mCommentFooterLayout;
    private ViewPager mCommentPage;
    private CommentPageAdapter mCommentPageAdapter;
    private LinearLayout mCommentTitleLayout;
    private TextView mCurrentPrice_01;
    private TextView mCurrentPrice_02;
    private List<ScrollAbleFragment> mDetailIntroductFragments;
    private BottomSheetDialog mDialog;
    private LinearLayout mDiscountCouponArea;
    private LinearLayout mDiscountCouponLayout;
    private TextView mEndTime;
    private ImageView mFirstAdvertisement;
    private boolean mIsLogin;
    private LinearLayout mLayoutSalesAndWbill;
    private LinearLayout mMoreProduct;
    private TabLayout mMoreProductTab;
    private NoScrollViewPager mMoreProductViewPager;
    NotifyDialog mNotifyDialog;
    private TextView mOldForNewDesc;
    private LinearLayout mOldForNewLayout;
    private TextView mOldForNewLocal;
    private TextView mOldForNewName;
    private TextView mOldForNewTitle;
    ProductDetailProductPresenter mPresenter;
    private ViewPager mProductImagePager;
    private TextView mProductInfo;
    private TextView mProductName;
    private LinearLayout mPromotionLayout;
    private LinearLayout mPromotionList;
    private ArrayList<ProvinceData> mProvince;
    private RelativeLayout mRushBuyArea;
    private TextView mRushBuyPrice;
    private TextView mRushCountDownDay;
    private TextView mRushCountDownHour;
    private TextView mRushCountDownMinute;
    private TextView mRushCountDownSecond;
    private TextView mRushDescriptionText;
    private ImageView mRushImgTag;
    private LinearLayout mRushSaleLayout;
    private LinearLayout mRushTagInfoArea;
    private TextView mRushTagOriginalPrice;
    private TextView mRushTagText;
    private SpecificationsAdapter mSpecificationsAdapter;
    private RecyclerView mSpecificationsLayout;
    private CircleIndicator mSupportServiceIndicator;
    private ViewPager mSupportServicePager;
    private TextView mTvUiit;
    private ImageView mUpBtn;
    private LinearLayout mUsedProductLayout;
    private TextView mWhiteBill;
    private TextView mWhiteBillTag;
    private DetailNoCacheEntity noCacheEntity;
    String pName;
    public String ppid;
    private SharedPreferences praiseSP;
    private ProCityDetailEntity proCityDetail;
    private ProductDetailDetailEntity productDetailDetailEntity;
    private ProductImagePagerAdapter productImagePagerAdapter;
    private RefreshLayout ptrframeLayout;
    private TextView salesList;
    private ScrollableLayout scrollableLayout;
    private ProductSpecEntity specEntity;
    private Subscription stringSubscription;
    private TabLayout tabLayout;
    private ArrayList<String> titleList;
    private TextView tvIndicator;
    private TextView tvLivingContent;
    private TextView tvMore;
    private DetailStaticEntity.VideoBean videoValue;
    private ViewPager viewPager;
    private TextView warm_prompt;
    private TextView white_bill_title;
    private String from = "";
    private String sid = "";
    public String qid = "";
    public String qPpid = "";
    /**
     * Selected gifts are keyed by an int index.
     */
    public SparseArray<String> mSelectedGift = new SparseArray<>();
    private String diy = "";
    private HashMap<String, String> mSupplementOptionMap = new HashMap<>();
    private HashMap<String, String> mCh999ServiceMap = new HashMap<>();
    /**
     * The purchase count starts at 1; the package count starts at 0, meaning no package is chosen.
     */
    private int mBuyCount = 1;
    private int mBuyPackageCount = 0;
    public int mSelectedStage = 0;
    private boolean isStockByAddr = true;
    private int selectedAddrIndex = 0;
    /**
     * Holds one saved scroll offset for each of three positions.
     */
    private int[] scrollY = new int[3];
    private int cityId = 0;
    private String mAddressId = "";
    /**
     * Starts at -2 before any permission type has been set.
     */
    int permissionType = -2;
    private int correntPosition = 0;
    private float mPositionOffset = 0.0F;
    private int time = 0;
    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();
    private boolean isBehaviorRecord = false;
    boolean continueRun = false;
    private boolean isComment = false;
    ImageView commentView = null;
    ImageView productImageView = null;
    boolean isRun = false;
    private boolean mBuyCombo = false;
    private ImageView mFittingView = null;
    private String state = "";
    Map<String, Integer> checkedPackage = new HashMap<>();

    /**
     * Callbacks the host provides for buying, booking, spec and delivery data, toolbar and title
     * changes, and switching to the comment page.
     */
    public interface IDetailFragmentInteractionListener {
        void buyNowBtnAddText(String text);

        void buyNowBtnRemoveText();

        void bookProduct();

        void appointProduct();

        void checkValidateBeforeAddcart(int packageId);

        void onGetProductDetail(DetailStaticEntity detailStaticEntity);

        void addToCartOrBuynow(int id);

        void onGetSpecInfo(ProductSpecEntity data);

        void backQPpid(String qPpid);

        void swithToCommentFragment(int selectedTab);

        /**
         * The float is a progress value for the toolbar state.
         */
        void changeToolBarStats(float f);

        void addDepositRemind();

        void scaleBackView(boolean isExpansion);

        void slideContent(int position);

        void onGetDeliverInfo(DetailNoCacheEntity detailNoCacheEntity);

        void showDialog(String sType, String mAreaID, String mCityid, String mAreaName, String mCityName);

        void changeTitleIndex(int index);
    }

    IDetailFragmentInteractionListener interactionListener;
    private Context mContext;
    /**
     * Lets a host that does not implement the interface receive the callbacks. An activity that
     * does implement it replaces this value when the fragment attaches.
     */
    public void setInteractionListener(IDetailFragmentInteractionListener listener){
        this.interactionListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host is used as the listener only when it implements the interface; otherwise a
        // listener set through setInteractionListener is kept.
        if (context instanceof IDetailFragmentInteractionListener) {
            interactionListener = (IDetailFragmentInteractionListener) context;
        }
    }

    // Before API 23 only onAttach(Activity) is called
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            mContext = activity;
            if (activity instanceof IDetailFragmentInteractionListener) {
                interactionListener = (IDetailFragmentInteractionListener) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is dropped on detach so it is not held after the fragment leaves its host.
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so returning to this fragment reuses
        // the same hierarchy instead of inflating it again; findView still runs each time to
        // rebind the fields.
        if(inflateView == null){
            inflateView = inflater.inflate(R.layout.fragment_productdetail, container,false);
        }
        findView();
        return inflateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showWaitDialog();
        initVideoHelper();
        // The image pager is forced to a square as wide as the screen; the height is written only
        // when it differs, to avoid touching layout params needlessly.
        if (mProductImagePager.getLayoutParams().height != MyUtil.getScreenWidth(getActivity())) {
            mProductImagePager.getLayoutParams().height = MyUtil.getScreenWidth(getActivity());
        }
        // Setup is posted with a short delay on the pager so preSetUp and setUp run after the
        // first layout pass, once views have real sizes; preSetUp must stay before setUp.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                preSetUp();
                setUp();
            }
        }, 20);

        mToolbarHeight = UITools.dip2px(context,48);
        ptrframeLayout.setRefreshHeader(new ClassicsHeader(context));
        ptrframeLayout.setEnableLoadMore(false);
        // Pull-to-refresh is allowed only when the scrollable layout reports it is at a position
        // where it can refresh, so a downward drag inside scrolled content scrolls instead of
        // refreshing. Loading more is always refused.
        ptrframeLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View v) {
                return scrollableLayout.canPtr();
            }

            @Override
            public boolean canLoadMore(View v) {
                return false;
            }
        });
        // Registered here and unregistered in onDestroyView, so bus events are only delivered
        // while a view exists.
        BusProvider.getInstance().register(this);
        ptrframeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A manual pull refresh requests the detail with false, while the resume path
                // passes true; keep the two flags distinct.
                requestDetail(false);
            }
        });
    }



    private CustomGSYVideoHelper smallVideoHelper;

    private void initVideoHelper(){
        smallVideoHelper = new CustomGSYVideoHelper(activity,new CustomGSYVideoPlayer(context),new CustomGSYVideoHelper.VideoHelperCallBack(){

            @Override
            public void onPlay() {
                // While the video plays in the small floating window the pager overlays are left
                // as they are; they are hidden only for inline playback.
                if (smallVideoHelper.isSmall())
                    return;
                ll_3dView.setVisibility(View.GONE);
                tvIndicator.setVisibility(View.GONE);
                customTab.setVisibility(View.GONE);
                // The adapter is refreshed so its pages redraw for the playing state.
                productImagePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd() {
                // After playback ends the 3D entry is shown again only when the static detail has
                // at least one three-dimensional picture.
                if (detailStatic != null && detailStatic.getThreeDimensionalPicture().size() > 0)
                    ll_3dView.setVisibility(View.VISIBLE);
                else
                    ll_3dView.setVisibility(View.GONE);
                tvIndicator.setVisibility(View.VISIBLE);
                customTab.setVisibility(View.VISIBLE);
                productImagePagerAdapter.notifyDataSetChanged();
            }
        });

         gsySmallVideoHelperBuilder = new CustomGSYVideoHelper.GSYVideoHelperBuilder();
         // Options shared by every video started through the helper: full screen hides the action
         // bar and status bar, allows locking, caches while playing, and picks full-screen
         // orientation from the video size.
         gsySmallVideoHelperBuilder
                  .setHideActionBar(true)
                 .setHideStatusBar(true)
                 .setNeedLockFull(true)
                 .setCacheWithPlay(true)
                 .setAutoFullWithSize(true)
                 .setShowFullAnimation(true)
                 .setLockLand(true)
                 .setVideoAllCallBack(new GSYSampleCallBack() {
                     @Override
                     public void onPrepared(String url, Object... objects) {
                         super.onPrepared(url, objects);
                     }

                     @Override
                     public void onQuitSmallWidget(String url, Object... objects) {
                         super.onQuitSmallWidget(url, objects);
                         // Only reacts when the small window being left belongs to the product
                         // image pager at position 0, identified by its play tag.
                         if (smallVideoHelper.getPlayPosition() == 0 && (smallVideoHelper.getPlayTAG()).equals("ProductImagePagerAdapter")) {
                             if (smallVideoHelper.getPlayPosition() != 0) {
                                 smallVideoHelper.releaseVideoPlayer();
                             }
                         }
                     }
                 });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

    }

    /**
     * Returns false before the video helper exists, so callers can ask before the view has been
     * created.
     */
    public boolean isFull(){
        if (smallVideoHelper == null)return false;
        return smallVideoHelper.isFull();
    }
    /**
     * Does nothing when the helper has not been created yet.
     */
    public void backFull(){
        if (smallVideoHelper != null)
        smallVideoHelper.backFromFull();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The countdown is cancelled so its ticks stop updating views after the fragment is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        smallVideoHelper.releaseVideoPlayer();
        // Releasing the helper's player and then all videos in the global manager makes sure no
        // player keeps running after the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.Debug("testshow-->isVisibleToUser---productdetailfragment:"+isVisibleToUser);
        // Order-process statistics are recorded each time the fragment becomes visible, tagged
        // with the current ppid; ppid may still be null if it has not been set.
        if (isVisibleToUser) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ppid", ppid);
            Statistics.getInstance().recordOrderProcess(this.getClass(), map);
        }
    }

    @Override
    public void onResume() {
        Logs.Debug("testshow-->onresume---productdetailfragment---isvisible:"+isVisible());
        super.onResume();
        mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
        // The detail is reloaded on resume only when a login was pending and a user id is now
        // present, or when returning from the comment flow. Both flags are cleared first so the
        // reload happens once per trigger.
        if ((mIsLogin && !Tools.isEmpty(mBaseInfo.getUserId())) || isComment) {
            isComment = false;
            mIsLogin = false;
            requestDetail(true);
        }
        // Video playback is resumed only if the adapter holds a video and the pager is on page 0,
        // where the adapter is expected to place it; on other pages the paused video stays paused.
        if (productImagePagerAdapter != null && productImagePagerAdapter.hasVideo()){
            if (mProductImagePager.getCurrentItem() == 0){
                GSYVideoManager.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always goes through the global manager, so any playing video stops when the
        // fragment leaves the foreground, whichever page is shown.
        GSYVideoManager.onPause();
    }

}
