/*
 * Renders a product detail page inside a fragment. onViewCreated posts preSetUp, which shows a
 * preview from the fragment arguments, and then setUp, which creates the presenter and calls
 * requestDetail to ask for non-cached per-city data, static data, the introduction and a live
 * address. Each presenter callback stores its entity in a field (noCacheEntity, detailStatic,
 * proCityDetail, specEntity, productDetailDetailEntity) and redraws the sections built from it, so
 * many sections read entities that came from different responses. The selected ppid, the per-ppid
 * package choice in checkedPackage, the buy count and the service and option maps are shared by
 * the page, the bottom-sheet dialogs and the public getters the host reads. One BottomSheetDialog
 * field is rebuilt by createMDDialog for every sheet, and the host activity is reached through
 * IDetailFragmentInteractionListener for toolbar, cart and navigation actions.
 */
package com.ch999.product.View.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.NotifyDialog;
import com.ch999.jiujibase.view.SelectCityView;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Customize.FlowRadioGroup;
import com.ch999.product.Customize.NoScrollViewPager;
import com.ch999.product.Customize.ProductDetailPromotionEllipsis;
import com.ch999.product.Customize.ProductDetailPromotionNormal;
import com.ch999.product.Customize.ProductDetailSubHandLayout;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Data.ProductLiveAddress;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Data.PromotionStyleBean;
import com.ch999.product.Data.SpaciaPriceEntity;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.Model.ProductDetailModel;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.product.View.activity.ProductPriceTrendActivity;
import com.ch999.product.View.activity.ThreeDActivity;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.BaseParamsAdapter;
import com.ch999.product.adapter.ComboProductItemAdapter;
import com.ch999.product.adapter.CommentBuyerPhotoAdapter;
import com.ch999.product.adapter.CommentPageAdapter;
import com.ch999.product.adapter.DepositTagAdapter;
import com.ch999.product.adapter.MoreProductAdapter;
import com.ch999.product.adapter.NearbyStoreAdapter;
import com.ch999.product.adapter.ProductImagePagerAdapter;
import com.ch999.product.adapter.PromotionDialogListAdapter;
import com.ch999.product.adapter.RecommendFittingsPageAdapter;
import com.ch999.product.adapter.SpecificationsAdapter;
import com.ch999.product.adapter.StageDialogList2Adapter;
import com.ch999.product.adapter.StageDialogPagerAdapter;
import com.ch999.product.adapter.SupportServicePagerAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.CustomTabText;
import com.ch999.product.widget.video.CustomGSYVideoHelper;
import com.ch999.product.widget.video.CustomGSYVideoPlayer;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.ch999.util.CenterAlignImageSpan;
import com.ch999.util.SoftKeyboardHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    public static final int DEFAULT_SHOW_COUNT = 6;
    /**
     * Tag values for the bottom-sheet root view. createMDDialog stores the tag on the view, and
     * callers compare it with a tag to decide whether the current sheet content can be reused or
     * must be inflated again. Several callers pass the same strings as literals ("chosen_normal",
     * "stage", "user_addr", "user_city", "nearby", "nearest", "promotion") instead of these
     * constants, so a changed value here has to be changed at those call sites too.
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
    /**
     * URL of an image drawn in front of the product name. getProCityDetailSucess fills it from the
     * promotion image bean, and setProductName loads it with Glide and puts it in an image span
     * before the name when it is not empty.
     */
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

    /**
     * The 48 dp toolbar height in pixels, set in onViewCreated. The scroll listener uses it to
     * place the comment-section boundary and as the fade range of the host toolbar, where twice
     * this height gives full opacity.
     */
    private int mToolbarHeight;


    private boolean isOtherAddrClick = false;
    public static final int WHITE_BILL_TYPE_HAS_BROUT = 1;
    public static final int WHITE_BILL_TYPE_HASNT_BROUT = 2;
    public static final int WHITE_BILL_TYPE_NOT_ENOUGH = 3;
    /**
     * Guards setFlippData so the purchase-record flipper is filled and started only once per
     * fragment instance, even though static data can arrive again on every refresh.
     */
    private boolean isFlipDataSet = false;

    /**
     * Promotion-dialog type passed by the promotion row and its tags. Because it is neither 1, 2
     * nor 3, the dialog's deal button with this type runs the gift check and then only dismisses
     * the sheet without calling the host.
     */
    public static final int PROMOTION_DIALOG_TYPE_NORMAL = 2333;
    /**
     * When true, the next non-cache response and the next spec response rebuild the content of the
     * currently open chosen dialog through createChosenDialog. Spec and version clicks and a
     * successful addNotifyMe set it; the dialog buttons and a tap on the sheet root clear it.
     */
    private boolean isNeedRefreshChosenDialog = false;
    private View llActions;
    private BaseData mBaseInfo;
    private LinearLayout llLiving;
    private LinearLayout mRecommendFittingsTitle;
    private LinearLayout mRecommendFittings;

    private LinearLayout ll_salesList;


    public static final int REQUEST_CODE_PHONE_CALL = 23333;

    /**
     * Buy button and its waiting placeholder inside the chosen dialog that createChosenDialog
     * built last. requestDetail hides deal and shows dealWait while data is loading, and
     * getDetailNotCacheSuccess swaps them back; both stay null until a chosen dialog has been
     * built.
     */
    TextView deal;
    RelativeLayout dealWait;
    DetailStaticEntity detailStatic;
    private int giftSelectMode;
    /**
     * Recommended-combo items that are currently ticked. setRecommendCombo starts it with every
     * recommended item, the item click handler adds or removes entries, calculate sums it, and
     * getPpidInGroup reads it for a combo purchase.
     */
    private List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> goodsBean;
    private CustomGSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Set by UserAddrAdapter right before it asks for new data, so the next selectAddrDialog call
     * reuses the two existing delivery text views instead of rebuilding them and the address
     * sheet; selectAddrDialog clears it again.
     */
    private boolean isAddrUpdating;
    /**
     * Expanded state of the base-parameter list, toggled by the "more" row in setBaseParams.
     */
    private boolean isShowAll;
    /**
     * Set when the user continues from the installment sheet with its default deal action;
     * isStage() exposes it to the host.
     */
    private boolean isStage;
    private ImageView ivLivingClose;
    private ImageView ivLivingImg;
    /**
     * Page listener of the installment pager built last. showInstallmentDialog keeps it here so it
     * can call onPageSelected(0) after the sheet is built, which gives the deal button the right
     * text and action for the first tab.
     */
    ViewPager.OnPageChangeListener listener;
    /**
     * The listener added to the product image pager. setProductImageAdapter removes the previous
     * one before adding a new one, so repeated calls do not stack listeners that each update the
     * indicator and tabs.
     */
    private ViewPager.OnPageChangeListener productImagePageListener;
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
    /**
     * Mode of the chosen dialog. Value 1 gets the add-to-cart label and any other value the
     * buy-now label; 1 and 2 limit the count by the static buy limit, 4 and 5 by the rush sale's
     * surplus count; the value is handed to the host through addToCartOrBuynow and
     * checkValidateBeforeAddcart.
     */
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
    /**
     * Set right before routing to the login page from the VIP price area. onResume reloads the
     * detail once this is set and the user id is no longer empty, then clears it.
     */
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
    /**
     * Province list cached from the presenter. It stays null until the first city pick;
     * requestSelectCityDialog fetches it then, and later picks reuse it.
     */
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
    /**
     * Latest non-cached, per-city response (price, stock, rush and limit sales, deposit,
     * trade-in). Stored by getDetailNotCacheSuccess; many helpers dereference it, so they must run
     * after the first response.
     */
    private DetailNoCacheEntity noCacheEntity;
    String pName;
    public String ppid;
    private SharedPreferences praiseSP;
    /**
     * Latest per-city response (pictures, promotions, instalment, combo, fittings, coupon). Stored
     * by getProCityDetailSucess, which is requested only from getDetailStaticSucess.
     */
    private ProCityDetailEntity proCityDetail;
    private ProductDetailDetailEntity productDetailDetailEntity;
    private ProductImagePagerAdapter productImagePagerAdapter;
    private RefreshLayout ptrframeLayout;
    private TextView salesList;
    private ScrollableLayout scrollableLayout;
    /**
     * Latest spec response (SKU groups, versions, packages, services, supplement options), stored
     * by changeSpecSuccess and read by the chosen dialog and the price and image helpers.
     */
    private ProductSpecEntity specEntity;
    /**
     * Subscription of the last choice-label update. changeChoiceDsc unsubscribes it before
     * starting a new one, so an earlier label can't land after a later one.
     */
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
     * Selected gifts keyed by gift id. setUp replaces it with an empty array,
     * judgeGiftSelectedState checks its size, and getSelectedGift joins its keys.
     */
    public SparseArray<String> mSelectedGift = new SparseArray<>();
    /**
     * Value of the last SKU item the user tapped, exposed through getDiy.
     */
    private String diy = "";
    /**
     * Supplement option type mapped to the id of the chosen radio button; getSupplementOption
     * formats the pairs as "type-id".
     */
    private HashMap<String, String> mSupplementOptionMap = new HashMap<>();
    /**
     * Service name mapped to the ppid of the chosen service SKU, or to an empty string after the
     * user deselects it; getCh999service joins the values.
     */
    private HashMap<String, String> mCh999ServiceMap = new HashMap<>();
    /**
     * Buy count shown in the chosen dialog; the reduce button keeps it at least 1 and
     * setBuyCountLimit caps it.
     */
    private int mBuyCount = 1;
    /**
     * Number of extra items from a combo or package, recounted from zero by every getPpidInGroup
     * call and added by getBuyCount(true).
     */
    private int mBuyPackageCount = 0;
    public int mSelectedStage = 0;
    private boolean isStockByAddr = true;
    /**
     * Index into noCacheEntity.getAddressStock() of the saved address that is shown; -1 means a
     * city was picked through the city picker, and the city stock is shown instead.
     */
    private int selectedAddrIndex = 0;
    /**
     * Scroll offsets where the product, comment and detail sections begin. The scroll listener and
     * scrollToPosition recompute them from current view positions, so they follow layout changes.
     */
    private int[] scrollY = new int[3];
    /**
     * City and address sent with every non-cached and per-city request. Picking a saved address
     * sets both; picking a city sets the city and clears the address id.
     */
    private int cityId = 0;
    private String mAddressId = "";
    /**
     * White-bill permission. -2 means it was never fetched; initWhiteBill first sets -1 and then
     * the server's value, so only the first tap on the instalment row asks the presenter.
     */
    int permissionType = -2;
    /**
     * Page and offset of the last drag, shared by the product image pager and the comment pager
     * listeners; each scroll-state handler reads the values its own pager wrote during that drag.
     */
    private int correntPosition = 0;
    private float mPositionOffset = 0.0F;
    private int time = 0;
    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();
    private boolean isBehaviorRecord = false;
    boolean continueRun = false;
    /**
     * Set after opening a comment detail page so onResume reloads the detail when the user comes
     * back.
     */
    private boolean isComment = false;
    /**
     * Arrow views handed over by the comment and image adapters; their rotation follows the drag
     * offset past the last real page.
     */
    ImageView commentView = null;
    ImageView productImageView = null;
    /**
     * Keeps one swipe on the comment pager from switching to the comment fragment twice; every
     * onPageScrolled call resets it.
     */
    boolean isRun = false;
    /**
     * One-shot flag set by the "buy combo" button; getPpidInGroup reads the combo items and clears
     * it.
     */
    private boolean mBuyCombo = false;
    private ImageView mFittingView = null;
    /**
     * Prefix of the rush countdown text, chosen by the sale status in setRushSale and initLimitBuy
     * and read on every tick.
     */
    private String state = "";
    /**
     * Package id selected per ppid. -1 is the default entry that changeSpecSuccess puts first in
     * mPackageList; the price, name, image and goods helpers only use a package when its id is
     * selected for the current ppid.
     */
    Map<String, Integer> checkedPackage = new HashMap<>();

    /**
     * Callbacks the host activity implements. The fragment uses them to change toolbar alpha and
     * title, resize the back view while a sheet is open, switch pages, show dialogs and start
     * cart, booking or reminder flows.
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

        void changeToolBarStats(float f);

        void addDepositRemind();

        void scaleBackView(boolean isExpansion);

        void slideContent(int position);

        void onGetDeliverInfo(DetailNoCacheEntity detailNoCacheEntity);

        void showDialog(String sType, String mAreaID, String mCityid, String mAreaName, String mCityName);

        void changeTitleIndex(int index);
    }

    /**
     * Host callbacks. onAttach sets them when the context implements the interface; otherwise the
     * host must call setInteractionListener before the scroll listener and data callbacks run, as
     * these call it without a null check.
     */
    IDetailFragmentInteractionListener interactionListener;
    /**
     * Context the fragment is attached to. createMDDialog and setUp build dialogs with it, and
     * onDetach clears it.
     */
    private Context mContext;
    public void setInteractionListener(IDetailFragmentInteractionListener listener){
        this.interactionListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Wires the host only when it implements the listener, so an unrelated host is left for
        // setInteractionListener.
        if (context instanceof IDetailFragmentInteractionListener) {
            interactionListener = (IDetailFragmentInteractionListener) context;
        }
    }

    // Before API 23 only onAttach(Activity) is called
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later onAttach(Context) above already did this, so the check avoids doing
        // it twice.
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
        // Dropping the context here means sheets must not be built after detach, since
        // createMDDialog passes mContext to the dialog.
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, while findView runs every time so the
        // fields and listeners point at the current views.
        if(inflateView == null){
            inflateView = inflater.inflate(R.layout.fragment_productdetail, container,false);
        }
        findView();
        return inflateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before data is requested; the per-city success callback hides it.
        showWaitDialog();
        initVideoHelper();
        // Keeps the image pager square: its height equals the screen width.
        if (mProductImagePager.getLayoutParams().height != MyUtil.getScreenWidth(getActivity())) {
            mProductImagePager.getLayoutParams().height = MyUtil.getScreenWidth(getActivity());
        }
        // The 20 ms post lets the views lay out first. preSetUp must run before setUp because it
        // reads ppid, qid and the other arguments that requestDetail sends.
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
        // Pull-to-refresh only starts when the scrollable layout reports it is at its top; loading
        // more is never allowed.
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
        // Registers for onPostEvent; onDestroyView unregisters, so each view lifecycle registers
        // once.
        BusProvider.getInstance().register(this);
        // A pull reloads without the wait dialog; getProCityDetailSucess ends the refresh
        // animation.
        ptrframeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDetail(false);
            }
        });
    }



    private CustomGSYVideoHelper smallVideoHelper;

    private void initVideoHelper(){
        // The callback hides the 3D entry, the picture indicator and the picture tabs while the
        // video plays inline, and restores them when it ends; playback in the small floating
        // window leaves them alone.
        smallVideoHelper = new CustomGSYVideoHelper(activity,new CustomGSYVideoPlayer(context),new CustomGSYVideoHelper.VideoHelperCallBack(){

            @Override
            public void onPlay() {
                if (smallVideoHelper.isSmall())
                    return;
                ll_3dView.setVisibility(View.GONE);
                tvIndicator.setVisibility(View.GONE);
                customTab.setVisibility(View.GONE);
                productImagePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd() {
                // The 3D entry comes back only when the static data has 3D pictures.
                if (detailStatic != null && detailStatic.getThreeDimensionalPicture().size() > 0)
                    ll_3dView.setVisibility(View.VISIBLE);
                else
                    ll_3dView.setVisibility(View.GONE);
                tvIndicator.setVisibility(View.VISIBLE);
                customTab.setVisibility(View.VISIBLE);
                productImagePagerAdapter.notifyDataSetChanged();
            }
        });

         // Player options: full screen hides the action and status bars, locks, switches
         // orientation with the video size, animates, and caches while playing.
         gsySmallVideoHelperBuilder = new CustomGSYVideoHelper.GSYVideoHelperBuilder();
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
                         if (smallVideoHelper.getPlayPosition() == 0 && (smallVideoHelper.getPlayTAG()).equals("ProductImagePagerAdapter")) {
                             if (smallVideoHelper.getPlayPosition() != 0) {
                                 smallVideoHelper.releaseVideoPlayer();
                             }
                         }
                     }
                 });
        // The builder is shared with the image pager adapter through setProductImageAdapter.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

    }

    /**
     * Lets the host ask whether the product video is in full screen; false before the helper
     * exists.
     */
    public boolean isFull(){
        if (smallVideoHelper == null)return false;
        return smallVideoHelper.isFull();
    }
    /**
     * Leaves full screen when the helper exists; does nothing otherwise.
     */
    public void backFull(){
        if (smallVideoHelper != null)
        smallVideoHelper.backFromFull();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A running rush or deposit countdown would keep ticking and call requestDetail after the
        // fragment is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Releases the inline player and every GSY video.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.Debug("testshow-->isVisibleToUser---productdetailfragment:"+isVisibleToUser);
        // Each time the page becomes visible, the current ppid is recorded through the statistics
        // service.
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
        // The user may have logged in or out while away, so the cached user info is read again.
        mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
        // Reload after a login started from the VIP price area (mIsLogin plus a now non-empty user
        // id) or after a return from a comment page; both flags are cleared so it happens once.
        if ((mIsLogin && !Tools.isEmpty(mBaseInfo.getUserId())) || isComment) {
            isComment = false;
            mIsLogin = false;
            requestDetail(true);
        }
        // Resumes the video only when its page (index 0) is on screen.
        if (productImagePagerAdapter != null && productImagePagerAdapter.hasVideo()){
            if (mProductImagePager.getCurrentItem() == 0){
                GSYVideoManager.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }


    @Override
    public void findView() {
        ptrframeLayout = inflateView.findViewById(R.id.ptrframeLayout);
        tabLayout = inflateView.findViewById(R.id.tlDetail);
        viewPager = inflateView.findViewById(R.id.vpDetail);
        mFlipperBuyRecord = inflateView.findViewById(R.id.viewflipper_buy_record);
        scrollableLayout = inflateView.findViewById(R.id.scrollableLayout);
        mProductImagePager = inflateView.findViewById(R.id.product_image_pager);
        productImgLayout = inflateView.findViewById(R.id.image_pager_container);
        customTab = inflateView.findViewById(R.id.product_custom_tab);
        tvIndicator = inflateView.findViewById(R.id.tvIndicator);
        mProductName = inflateView.findViewById(R.id.product_name);
        mProductInfo = inflateView.findViewById(R.id.product_info);
        mAppointmentLayout = inflateView.findViewById(R.id.ll_appointment);
        mllProductCountDownArea = inflateView.findViewById(R.id.ll_product_count_down_area);
        mCountDownTheme = inflateView.findViewById(R.id.tv_count_down_theme);
        mCountDownHour = inflateView.findViewById(R.id.tv_count_down_hour);
        mCountDownMinute = inflateView.findViewById(R.id.tv_count_down_minute);
        mCountDownSecond = inflateView.findViewById(R.id.tv_count_down_second);
        mEndTime = inflateView.findViewById(R.id.tv_end_time);
        mEstimatedShipping = inflateView.findViewById(R.id.tv_estimated_shipping);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // info area are consumed there.
        inflateView.findViewById(R.id.product_content_info_area).setOnClickListener(null);

        mRushBuyArea = inflateView.findViewById(R.id.rush_buy);
        mRushBuyPrice = inflateView.findViewById(R.id.rush_buy_price);
        mRushImgTag = inflateView.findViewById(R.id.rush_img_tag);
        mOriginalPrice = inflateView.findViewById(R.id.tv_original_price);
        // Strike-through for the original price.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mRushCountDownDay = inflateView.findViewById(R.id.tv_rush_count_down_day);
        mRushCountDownHour = inflateView.findViewById(R.id.tv_rush_count_down_hour);
        mRushCountDownMinute = inflateView.findViewById(R.id.tv_rush_count_down_minute);
        mRushCountDownSecond = inflateView.findViewById(R.id.tv_rush_count_down_second);
        mRushTagInfoArea = inflateView.findViewById(R.id.ll_rush_tag_info_area);
        mRushTagOriginalPrice = inflateView.findViewById(R.id.tv_rush_tag_original_price);
        mRushTagText = inflateView.findViewById(R.id.tv_rush_tag);
        mRushDescriptionText = inflateView.findViewById(R.id.tv_rush_description);
        mRushImgTag.setVisibility(View.GONE);

        mDownPaymentArea = inflateView.findViewById(R.id.down_payment);
        mDownPaymentOriginPriceLable = inflateView.findViewById(R.id.tv_downpayment_origin_lable);
        mDownPaymentOriginPrice = inflateView.findViewById(R.id.tv_downpayment_origin_price);
        mDownPaymentPeopleNumber = inflateView.findViewById(R.id.tv_downpayment_people_number);
        mFinalPayArea = inflateView.findViewById(R.id.ll_final_pay);
        mDownPaymentFinalPay = inflateView.findViewById(R.id.tv_downpayment_final_pay);
        mDownPaymentOriginPriceLable.setText(getString(R.string.comp_jiuji_short_name) + "价");

        mAppointmentTag = inflateView.findViewById(R.id.tv_appointment_tag);
        mAppointmentInfo = inflateView.findViewById(R.id.tv_appointment_info);
        mAppointmentStep = inflateView.findViewById(R.id.ll_appointment_step);
        mDepositTags = inflateView.findViewById(R.id.rl_deposit_tags);
        rl_current_price = inflateView.findViewById(R.id.rl_current_price);
        llActions = inflateView.findViewById(R.id.ll_actions);
        priceArea = inflateView.findViewById(R.id.price);
        mCurrentPrice_01 = inflateView.findViewById(R.id.current_price_01);
        mCurrentPrice_02 = (TextView) inflateView.findViewById(R.id.current_price_02);
        mTvUiit = (TextView) inflateView.findViewById(R.id.tv_unit);
        priceLine = inflateView.findViewById(R.id.price_line);
        mExclusive = inflateView.findViewById(R.id.ll_exclusive);
        mUsedProductLayout = inflateView.findViewById(R.id.stub_used_product);
        mPromotionLayout = inflateView.findViewById(R.id.ll_promotion);
        mPromotionList = inflateView.findViewById(R.id.promotion);
        rl_baseParams = inflateView.findViewById(R.id.rl_baseParams);
        mBaseParamsRecyclerView = inflateView.findViewById(R.id.base_params);
        ll_more = inflateView.findViewById(R.id.ll_more);
        ll_view_detail = inflateView.findViewById(R.id.ll_view_detail);
        line_view_detail = inflateView.findViewById(R.id.line_view_detail);
        tv_more = inflateView.findViewById(R.id.tv_more);
        mCommentTitleLayout = inflateView.findViewById(R.id.stub_comment_title);
        mCommentEmptyLayout = inflateView.findViewById(R.id.ll_comment_empty);
        mCommentContentLayout = inflateView.findViewById(R.id.ll_comment_content);
        mCommentPage = inflateView.findViewById(R.id.content_pager);
        mCommentFooterLayout = inflateView.findViewById(R.id.stub_comment_footer);
        mSupportServicePager = inflateView.findViewById(R.id.support_service);
        mSupportServiceIndicator = inflateView.findViewById(R.id.service_indicator);
        mRecommendFittings = inflateView.findViewById(R.id.ll_recommend_fittings);
        mRecommendFittingsTitle = inflateView.findViewById(R.id.recommend_fittings_title);
        mFittingsList = inflateView.findViewById(R.id.list_recommend_fittings);
        mFittingsIndicator = inflateView.findViewById(R.id.indicator_recommend_fittings);
        mMoreProductTab = inflateView.findViewById(R.id.more_product_title);
        mMoreProductViewPager = inflateView.findViewById(R.id.more_product_pager);
        mMoreProduct = inflateView.findViewById(R.id.more);
        tvMore = inflateView.findViewById(R.id.tvMore);
        ll_white_bill = inflateView.findViewById(R.id.ll_white_bill);
        white_bill_title = inflateView.findViewById(R.id.white_bill_title);
        mWhiteBill = inflateView.findViewById(R.id.white_bill);
        mWhiteBillTag = inflateView.findViewById(R.id.white_bill_tag);
        mChosen = inflateView.findViewById(R.id.chosen);
        mDeliverLayout = inflateView.findViewById(R.id.deliver);
        mStockLayout = inflateView.findViewById(R.id.stock);
        nearShopLayout = inflateView.findViewById(R.id.nearShop);
        iv_ad1 = inflateView.findViewById(R.id.iv_ad1);
        ll_trend = inflateView.findViewById(R.id.ll_trend);
        iv_trend = inflateView.findViewById(R.id.iv_trend);
        iv_priceNotic = inflateView.findViewById(R.id.iv_priceNotic);
        iv_open = inflateView.findViewById(R.id.iv_open);
        tv_trend = inflateView.findViewById(R.id.tv_trend);
        tv_priceNotic = inflateView.findViewById(R.id.tv_priceNotic);
        tv_open = inflateView.findViewById(R.id.tv_open);
        ll_priceNotic = inflateView.findViewById(R.id.ll_priceNotic);
        ll_3dView = inflateView.findViewById(R.id.ll_3dView);
        ll_open = inflateView.findViewById(R.id.ll_open);
        ll_contrast = inflateView.findViewById(R.id.ll_contrast);
        mFirstAdvertisement = inflateView.findViewById(R.id.first_stub_advertisement);
        mAppointmentArea = inflateView.findViewById(R.id.appointment);
        warm_prompt = inflateView.findViewById(R.id.warm_prompt);
        mAppointmentReminder = inflateView.findViewById(R.id.tv_appointment_Reminder);
        mRushSaleLayout = inflateView.findViewById(R.id.ll_RushSale_step);

        mBuyerPhotoLayout = inflateView.findViewById(R.id.ll_buyer_photos);
        mBuyerLayoutTitle = inflateView.findViewById(R.id.buyer_photos_title);
        mBuyerPhotoList = inflateView.findViewById(R.id.list_buyer_photos);

        ll_salesList = inflateView.findViewById(R.id.ll_salesList);
        mLayoutSalesAndWbill = inflateView.findViewById(R.id.layout_sales_and_wbill);
        salesList = inflateView.findViewById(R.id.salesList);
        ll_askeveryone = inflateView.findViewById(R.id.ll_askeveryone);
        mDiscountCouponLayout = inflateView.findViewById(R.id.stub_discount_coupon);
        mDiscountCouponArea = mDiscountCouponLayout.findViewById(R.id.discount_coupon_area);

        mSpecificationsContent = inflateView.findViewById(R.id.ll_specifications);
        mSpecificationsLayout = inflateView.findViewById(R.id.rl_specifications);

        mComboLayout = inflateView.findViewById(R.id.ll_product_combo);
        mComboProductImg = inflateView.findViewById(R.id.ivPic);
        mComboProductNameText = inflateView.findViewById(R.id.tv_product_name);
        mComboProductPriceText = inflateView.findViewById(R.id.tv_product_price);
        mComboProductOriginPriceText = inflateView.findViewById(R.id.tv_product_origin_price);
        mComboProductView = inflateView.findViewById(R.id.rv_combo_list);
        mComboProductView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mComboProductView.setNestedScrollingEnabled(false);

        mComboTotalText = inflateView.findViewById(R.id.tv_combo_total);
        mComboOriginTotalText = inflateView.findViewById(R.id.tv_combo_origin_total);
        mComboDiscount = inflateView.findViewById(R.id.tv_combo_discount);
        mBuyComboText = inflateView.findViewById(R.id.tv_buy_combo);
        mBtnMoreCombProduct = inflateView.findViewById(R.id.btn_more_combo_product);

        mUpBtn = inflateView.findViewById(R.id.btn_up);
        mOldForNewLayout = inflateView.findViewById(R.id.ll_old_for_new);
        mOldForNewName = inflateView.findViewById(R.id.tv_old_for_new_name);
        mOldForNewTitle = inflateView.findViewById(R.id.tv_old_for_new_title);
        mOldForNewDesc = inflateView.findViewById(R.id.tv_old_for_new_desc);
        mOldForNewLocal = inflateView.findViewById(R.id.tv_old_for_new_local);
        ll_offer_hint = inflateView.findViewById(R.id.ll_offer_hint);
        tv_offer_hint = inflateView.findViewById(R.id.tv_offer_hint);

        llLiving = inflateView.findViewById(R.id.ll_living);
        ivLivingImg = inflateView.findViewById(R.id.iv_living_img);
        tvLivingContent = inflateView.findViewById(R.id.tv_living_content);
        ivLivingClose = inflateView.findViewById(R.id.iv_living_close);


        // These rows all go through onClick(View), which switches on the view id.
        ll_trend.setOnClickListener(this);
        ll_priceNotic.setOnClickListener(this);
        ll_3dView.setOnClickListener(this);
        ll_contrast.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        mUpBtn.setOnClickListener(this);
        mOldForNewLayout.setOnClickListener(this);
        // Measuring with UNSPECIFIED specs gives the image container a measured height before
        // layout, which the parallax check reads on the first scroll.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        productImgLayout.measure(w, h);


        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            // Scroll offset past which the product image pager is out of view
            int pagerHeight = MyUtil.getScreenWidth(activity) + 10;
            // Scroll offset past which the back-to-top button is shown.
            final double HIDE_THRESHOLD = JiujiUITools.getBackTopImageShowHeight(getContext());

            @Override
            public void onScroll(int currentY, int maxY) {
                // Parallax effect on the image area
                if (currentY <= productImgLayout.getMeasuredHeight()) {
                    // Parallax: translating by currentY / 1.5 makes the image lag the scroll; with
                    // currentY 300 it moves down 200 px, so it rises only 100 px on screen.
                    productImgLayout.setTranslationY((float) (currentY / 1.5));
                }

                // The visibility checks make the animation run once per crossing rather than on
                // every scroll event.
                if (currentY < HIDE_THRESHOLD && mUpBtn.getVisibility() == View.VISIBLE) {
                    isShwoMoveUpOrDown(false);
                } else if (currentY > HIDE_THRESHOLD && mUpBtn.getVisibility() == View.GONE) {
                    isShwoMoveUpOrDown(true);
                }

                // Switch the product video to a floating small window once the pager scrolls away
                if (productImagePagerAdapter != null && productImagePagerAdapter.hasVideo()) {
                    if (currentY >= 0) {
                        // Posting to the player runs after the current scroll frame; the checks
                        // inside stop a second small window from opening or a full-screen player
                        // from shrinking.
                        if (currentY > pagerHeight) {
                            smallVideoHelper.getGsyVideoPlayer().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                                        // The floating window is 150 x 100 dp.
                                        int w = UITools.dip2px(context, 150);
                                        int h = UITools.dip2px(context, 100);
                                        smallVideoHelper.showSmallVideo(new Point(w, h), true, true);
                                    }
                                }
                            });
                        } else {
                            smallVideoHelper.getGsyVideoPlayer().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolling back above the pager returns a floating video to
                                    // its normal place.
                                    if (smallVideoHelper.isSmall()) {
                                        smallVideoHelper.smallVideoToNormal();
                                    }
                                }
                            });
                        }
                    }
                }

                // Scroll positions where the product, comment and detail sections begin
                scrollY[0] = 0;
                // The comment section starts at its title's Y plus the image container height,
                // minus the toolbar so it lands below the toolbar.
                scrollY[1] = (int) mCommentTitleLayout.getY() + productImgLayout.getHeight() - mToolbarHeight;
                scrollY[2] = (int) tabLayout.getY();

                final float minHeight = 0.0f;
                // Toolbar alpha rises linearly over twice the toolbar height: with a 144 px
                // toolbar the range is 288 px, so currentY 144 gives 0.5.
                final float maxHeight = mToolbarHeight * 2.0f;

                if (currentY <= minHeight) {
                    Logs.Debug("test:currentY <= minHeight");
                    interactionListener.changeToolBarStats(0.0f);
                } else if (currentY >= maxHeight) {
                    Logs.Debug("test:currentY >= maxHeight");
                    interactionListener.changeToolBarStats(1.0f);
                } else {
                    Logs.Debug("test:currentY >= other");
                    interactionListener.changeToolBarStats(currentY / maxHeight);
                }
                Logs.Debug("test:currentY ->" + currentY);
                // Title index: 0 before the comment section, 1 until one toolbar height above the
                // detail tabs, 2 beyond.
                if (currentY >= scrollY[0] && currentY < scrollY[1]) {
                    interactionListener.changeTitleIndex(0);
                } else if (currentY >= scrollY[1] && currentY < scrollY[2] - mToolbarHeight) {
                    interactionListener.changeTitleIndex(1);
                } else {
                    interactionListener.changeTitleIndex(2);
                }
            }
        });
    }
    /**
     * Animates the back-to-top button: hiding moves it down by 16 dp plus its width, showing moves
     * it 16 dp up, both over 200 ms; visibility is switched at once.
     */
    public void isShwoMoveUpOrDown(boolean show) // true 显示，false:隐藏
    {
        if (show == false)
        {
            ViewCompat.animate(mUpBtn).translationY(UITools.dip2px(context, 16) + mUpBtn.getWidth()).setDuration(200).setInterpolator(new DecelerateInterpolator(1)).start();
            mUpBtn.setVisibility(View.GONE);
        }
        else
        {
            ViewCompat.animate(mUpBtn).translationY(-UITools.dip2px(context, 16)).setDuration(200).setInterpolator(new DecelerateInterpolator(1)).start();
            mUpBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 5. 设置 购买记录
     */
    private void setFlippData(boolean isNotShowNull) {
        // isNotShowNull is the flag passed to getDetailStaticSucess; when true nothing is filled
        // and the one-time guard stays unset.
        if (isFlipDataSet||isNotShowNull) {
            return;
        }
        isFlipDataSet = true;

        List<DetailStaticEntity.PurchaseRecord> purchaseRecord = null;
        if(detailStatic != null && detailStatic .getPurchaseRecord() !=null){
            purchaseRecord = detailStatic.getPurchaseRecord();
        }

        // Old rows are removed so a later fill can't duplicate them.
        mFlipperBuyRecord.removeAllViews();
        if (purchaseRecord != null && purchaseRecord .size() > 0 ) {
            for (int i = 0; i < purchaseRecord.size(); i++) {
                final DetailStaticEntity.PurchaseRecord record = purchaseRecord.get(i);
                LinearLayout buyRecord = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_product_buyer_record_banner,
                        mFlipperBuyRecord, false);
                ImageView headIcon = (ImageView) buyRecord.findViewById(R.id.iv_buyer_avatar);
                TextView buyInfo = (TextView) buyRecord.findViewById(R.id.tv_buy_info);
                AsynImageUtil.display(record.getHeadPortrait(), headIcon);
                buyInfo.setText(record.getDescription());
                // The last row carries a true tag, which showNextFlip reads to stop cycling after
                // it.
                buyRecord.setTag(i == purchaseRecord.size()-1?true:false);
                mFlipperBuyRecord.addView(buyRecord);
            }

            mFlipperBuyRecord.setVisibility(View.VISIBLE);
            // Hides the first row and replays the in-animation on it, so it slides in instead of
            // just appearing.
            mFlipperBuyRecord.getCurrentView().setVisibility(View.GONE);
            mFlipperBuyRecord.getCurrentView().startAnimation(mFlipperBuyRecord.getInAnimation());
            mFlipperBuyRecord.getCurrentView().setVisibility(View.VISIBLE);
            // The first row stays for 5 s before showNextFlip runs.
            mFlipperBuyRecord.postDelayed(() -> showNextFlip(false), 5 * 1000);
        } else {
            mFlipperBuyRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the out-animation on the current record and hides it. When that record is the last one
     * and lastRefresh is false it stops there; otherwise after 5 s it shows the next record, which
     * then stays 5 s before this runs again.
     */
    private void showNextFlip(boolean lastRefresh) {
        mFlipperBuyRecord.getCurrentView().startAnimation(mFlipperBuyRecord.getOutAnimation());
        mFlipperBuyRecord.getCurrentView().setVisibility(View.GONE);
        if (!lastRefresh && (boolean) mFlipperBuyRecord.getCurrentView().getTag()) {
            return;
        }
        mFlipperBuyRecord.postDelayed(() -> {
            mFlipperBuyRecord.showNext();
            mFlipperBuyRecord.postDelayed(() -> showNextFlip(false), 5 * 1000);
        }, 5 * 1000);
    }

    @Override
    public void setUp() {
        // A new sheet and an empty gift selection for this page.
        mDialog = new BottomSheetDialog(mContext);
        mSelectedGift = new SparseArray<>();
        // The presenter is handed this view; mPresenter is assigned only through setPresenter, and
        // requestDetail below needs it.
        new ProductDetailProductPresenter(context, new ProductDetailModel(getActivity()), this);

        // The detail tabs must exist before data arrives, since setDetailIntroduceData reads
        // viewPager and the fragment list.
        initTabLayout();  //  设置picTab
        requestDetail(true);
        
    }

    @Override
    public void setAllCityData(TextView addressTv, List<ProvinceData> privinceData) {
        mProvince = (ArrayList<ProvinceData>) privinceData;
        hideWaitDialog();
        showSelectCityDialog(addressTv);
    }

    @Override
    public void getRushBuyRecordId(boolean success, String msg) {
        hideWaitDialog();
        if (success) {
            new MDRouters.Builder().build("https://m.store.example/trade/confirm/rush/" +msg).create(context).go();
        } else if (!Tools.isEmpty(msg)) {
            CustomMsgDialog.showToastDilaog(context, msg);
        }
    }

    @Override
    public void addNotifyMe(boolean success, Object msg) {
        if (success) {
            UITools.showMsg(context, msg.toString());
            isNeedRefreshChosenDialog = true;
            requestDetail(true);
        } else {
            CustomMsgDialog.showToastDilaog(context, msg.toString());
        }
    }

    /**
     * Stops any video, marks the chosen dialog's button as loading, and asks the presenter for all
     * page data of the current ppid, city and address.
     */
    private void requestDetail (boolean isNeedShowDialog) {
        stopVideo();
        if(deal != null){
            deal.setVisibility(View.GONE);
            dealWait.setVisibility(View.VISIBLE);
        }
        
        if(isNeedShowDialog) showWaitDialog();
        String adviceId;
        // The qid applies only to the product it was opened with: once qPpid is set and ppid has
        // changed to another spec, an empty id is sent; with qPpid "100" and ppid "101" the advice
        // id is "".
        if(!Tools.isEmpty(qPpid) && !qPpid .equals(ppid)){
            adviceId = "";
        }else{
            adviceId = qid ;
        }
        // Non-cached data is always requested; getPosition runs again for each call that needs it.
        mPresenter.getDetailNotCache(ppid, cityId, mAddressId,adviceId ,getPosition());

        // Static data, introduction and live address are requested only when ppid or qid is
        // non-empty.
        if(!(Tools.isEmpty(ppid) && Tools.isEmpty(qid))){
            mPresenter.getDetailStatic(ppid , adviceId);
            mPresenter.getDetailIntroduce(ppid,adviceId,getPosition());
            mPresenter.getLiveAddress(ppid);
        }
    }

    /**
     * 3.1 设置 客户定位，返回客户的定位
     */
    public String getPosition() {
        // The permission and location results arrive through subscriptions, so unless they deliver
        // at once the method returns the coordinates stored in BaseInfo; a fix that arrives later
        // is saved there for the next call.
        String[] position = new String[] {""};
        if (RxLocation.checkPermission(context)) {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)//如果需使用多个权限只需在后添加即可
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            //允许定位
                            RxLocation.get().locate(getActivity()).subscribe(geoPointResult -> {
                                if (geoPointResult.getState()!=-1&&!Tools.isEmpty(geoPointResult.toString())) {
                                    // Longitude first, then latitude, joined by a comma.
                                    position[0] = geoPointResult.getWgLon() + "," + geoPointResult.getWgLat();
                                    BaseInfo.getInstance(context).update("lat", geoPointResult.getWgLat() + "");
                                    BaseInfo.getInstance(context).update("lng", geoPointResult.getWgLon() + "");
                                }
                            }, throwable -> {

                            });
                        }
                    });
        }
        if (Tools.isEmpty(position[0])) {
            // Falls back to the stored longitude/latitude string.
            return BaseInfo.getInstance(context).getInfo().getLngLatStr();
        } else {
            return position[0];
        }
    }

    private void stopVideo() {
        // -1 means no video is playing, so there is nothing to stop.
        if (smallVideoHelper.getPlayPosition() == -1) {
            return;
        }
        if (smallVideoHelper.isSmall()) {
            // The floating window is hidden before the players are released.
            smallVideoHelper.getGsyVideoPlayer().hideSmallVideo();
        }
        GSYVideoManager.releaseAllVideos();
        smallVideoHelper.playEnd();
    }

    /**
     * 2. 预加载的时候设置的参数
     */
    public void preSetUp() {
        Bundle arg = getArguments();

        mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();

        // ppid, from, sid and qid come from the fragment arguments; requestDetail and the stats
        // calls use them.
        ppid = arg.getString("ppid");
        from = arg.getString("from");
        sid  = arg.getString("sid");
        qid = arg.getString("qid");
        if (Tools.isEmpty(ppid)&&TextUtils.isEmpty(ppid)) {
            // Without a ppid the last path segment of the product schema is used: "a/b/123" gives
            // "123".
            String product_schema = getArguments().getString("product_schema");
            if (!Tools.isEmpty(product_schema)) ppid = product_schema.split("/")[product_schema.split("/").length-1];
        }

        String str = arg.getString("product_image");

        if (MyUtil.checkNotNull(str)) {
            ArrayList<String> images = new ArrayList<String>();
            // Swaps the directory just above the file name for "440x440": "img/p/big/abc.jpg"
            // becomes "img/p/440x440/abc.jpg". The path needs at least two "/" characters, as the
            // inner substring looks for a second one.
            images.add(str.substring(0,str.lastIndexOf("/"))
                    .substring(0,str.substring(0,str.lastIndexOf("/")).lastIndexOf("/"))
                    + "/440x440"
                    + str.substring(str.lastIndexOf("/"),str.length()));
            // A one-picture preview; getProCityDetailSucess replaces this adapter with the full
            // list.
            setProductImageAdapter(images,null,new ArrayList<String>());
        }

        // 名称
        String str2 = arg.getString("product_name", "");
        // Name and price from the arguments are shown until the real data arrives.
        if (MyUtil.checkNotNull(str2)) setProductName(str2);
        // 价格
        String str3 = arg.getString("product_price");
        if (MyUtil.checkNotNull(str3))
            setPrice(JiujiTools.formatPrice(str3));

        // 商品信息
        String str4 = arg.getString("product_info");
        if (MyUtil.checkNotNull(str4)) {
            mProductInfo.setVisibility(View.VISIBLE);
            // The argument text is HTML.
            mProductInfo.setText(Html.fromHtml(str4));
        } else {
            mProductInfo.setVisibility(View.GONE);                                                                                                                                          
        }
    }


    /**
     * Resolves the price shown on the page. A selected non-default package wins; otherwise the
     * passed string; if that is empty, the active rush price, then the non-cached price, then the
     * static price. The result is split at the decimal point into two text views.
     */
    private void setPrice(String str3) {
        if (specEntity != null && specEntity.getPackagesList() != null) {
            if (specEntity.getPackagesList().size() > 0) {
                for (ProCityDetailEntity.PackagesList item : specEntity.getPackagesList()) {
                    if (checkedPackage.containsKey(ppid)) {
                        // Only the package chosen for the current ppid counts; the default entry
                        // (-1) keeps the passed price.
                        if (checkedPackage.get(ppid) == item.getId()) {
                            if(item.getId() != -1){
                                str3 = JiujiTools.formatPrice(item.getPrice());
                            }
                            break;
                        }
                    }
                }
            }
        }
        if(Tools.isEmpty(str3)) {
            if (noCacheEntity != null) {
                if (noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0) {
                    str3 = noCacheEntity.getRushSale().getPrice();
                } else {
                    str3 = noCacheEntity.getPrice();
                }
            } else {
                // With no string and no non-cached data yet, detailStatic must already be set.
                str3 = detailStatic.getPrice();
            }
        }
        // The string must be numeric. The value is the same unpublished-price marker
        // initAppointmentNum checks, and it shows placeholder text with no decimals.
        if (Double.parseDouble(str3)==1234567.00) {
            mCurrentPrice_01.setText("¥待发布");
            mCurrentPrice_02.setVisibility(View.GONE);
            return;
        }
        mCurrentPrice_02.setVisibility(View.VISIBLE);
        // "5999.00" is split into "5999" and ".00"; a price without a point fills only the first
        // view.
        int pos = str3.indexOf(".");
        if (pos != -1) {
            mCurrentPrice_01.setText(str3.substring(0, pos));
            mCurrentPrice_02.setText(str3.substring(pos));
        } else {
            mCurrentPrice_01.setText(str3);
            mCurrentPrice_02.setText("");
        }

        // The VIP price and price tags both read noCacheEntity.
        if (noCacheEntity != null) {
            setBack_VIP_Price();
            setPriceHintTag();
        }
        // Mirrors the price into the rush-buy price view.
        if(!Tools.isEmpty(str3)){
            if(str3.contains( "\\.")){
                SpannableString sp = new SpannableString(str3);   //要使用的字符串
                sp.setSpan(new AbsoluteSizeSpan(28, true), 1, str3.indexOf("\\."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mRushBuyPrice.setText(sp);
            }else{
                mRushBuyPrice.setText("¥"+str3);
            }
        }
    }

    /**
     * 设置价格标签
     */
    private void setPriceHintTag() {
        // Posting waits for priceArea to be measured, since its height sizes the tags. All
        // children are removed and priceArea is added back first, so repeated calls don't stack
        // tags.
        if (noCacheEntity.getHintTags() != null && noCacheEntity.getHintTags().size() > 0) {
            priceArea.post(() -> {
                rl_current_price.removeAllViews();
                rl_current_price.addView(priceArea);
                JiujiUITools.addPriceTag(context, noCacheEntity.getHintTags(), rl_current_price, priceArea.getMeasuredHeight(), 12, 12, 13,
                        UITools.dip2px(context,3f), UITools.dip2px(context,6f));
            });
        }
    }

    /**
     * Shows the exclusive (VIP) price strip. Logged in with a positive special price, it shows
     * that price and shrinks the normal price to small gray text; logged out on an exclusive
     * product, it shows a login prompt; in any other case the strip is hidden and the normal price
     * stays red.
     */
    private void setBack_VIP_Price() {
        LinearLayout mVipBackPrice = (LinearLayout) inflateView.findViewById(R.id.ll_vip_black);
        TextView mTvSpecialLeft = (TextView) inflateView.findViewById(R.id.tv_left);
        TextView mTvSpecialPrice = (TextView) inflateView.findViewById(R.id.tv_price);
        ImageView imgBlack = (ImageView) inflateView.findViewById(R.id.img_image_black);
        TextView tv_login = (TextView) inflateView.findViewById(R.id.tv_login);
        TextView tv_black_pric = (TextView) inflateView.findViewById(R.id.tv_black_pric);
        // The views are looked up on each call because this layout part has no fields.
        if(noCacheEntity!=null&&noCacheEntity.getSpecialPrice() != null){
            mVipBackPrice.setVisibility(View.VISIBLE);
            final SpaciaPriceEntity specialPriceEntity = noCacheEntity.getSpecialPrice();
            // Cleared first so a later refresh doesn't leave the login action on.
            tv_black_pric.setOnClickListener(null);
            AsynImageUtil.display(specialPriceEntity.getImg(), imgBlack);
            priceLine.setVisibility(View.GONE);
            // The special price must be a numeric string here.
            if(!Tools.isEmpty(mBaseInfo.getUserId()) && Double.parseDouble(noCacheEntity.getSpecialPrice() .getSpecialPrice()) > 0){//设置了专享价,且登陆了
                mTvSpecialLeft.setVisibility(View.VISIBLE);
                mTvSpecialPrice.setVisibility(View.VISIBLE);

                mTvSpecialPrice .setText(specialPriceEntity .getSpecialPrice());

                mExclusive.setVisibility(View.GONE);
                tv_login.setVisibility(View.GONE);
                tv_black_pric.setVisibility(View.GONE);
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mCurrentPrice_01.setTextSize(12);
                mCurrentPrice_02.setTextSize(12);
                mCurrentPrice_01.setTypeface(Typeface.DEFAULT);
                mTvUiit.setTextSize(12);
                priceLine.setVisibility(View.VISIBLE);
            }else if(Tools.isEmpty(mBaseInfo .getUserId()) && noCacheEntity.getSpecialPrice().isIsSetSpecial()){//未登录且为专属产品
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_r));
                mVipBackPrice.setVisibility(View.VISIBLE);
                mTvSpecialLeft.setVisibility(View.GONE);
                mTvSpecialPrice.setVisibility(View.GONE);
                tv_black_pric.setText(specialPriceEntity .getDescription());
                tv_black_pric.setVisibility(View.VISIBLE);
                // mIsLogin makes onResume reload once the login returns with a user id.
                tv_login.setOnClickListener(v->{
                    mIsLogin = true;
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                });
                tv_black_pric.setOnClickListener(v->{
                    mIsLogin = true;
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                });
            }else{
                mVipBackPrice.setVisibility(View.GONE);
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_r));
            }
        }else{
            mVipBackPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the product name. An empty argument reuses pName, which always holds the name without
     * a package prefix, so repeated calls don't stack prefixes.
     */
    private void setProductName (String str2) {
        str2 = Tools.isEmpty(str2)?pName :str2;
        pName  =  str2;
        if (mPackageList != null) {
            for (ProCityDetailEntity.PackagesList item : mPackageList) {
                if (checkedPackage.containsKey(ppid)) {
                    if (checkedPackage.get(ppid) == item.getId()) {
                        // A selected non-default package is put in brackets in front: package
                        // "Gift Pack" and name "Phone X" give "【Gift Pack】Phone X".
                        if (item.getId() != -1) str2 = "【" + item.getName() + "】" + pName;
                        break;
                    }
                }
            }
        }
        // With an ad image the name is set only when Glide delivers the image.
        if(Tools.isEmpty(adv2Str)){
            mProductName.setText(str2);
        }else{

            final String finalStr = str2;
            Glide.with(context)
                    .load(adv2Str)
                    .into(new AsynImageUtil.SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // "image " is a placeholder; the span over its first five characters
                            // draws the picture, scaled to twice the text size wide and one text
                            // size high.
                            SpannableString spannable = new SpannableString("image "+ finalStr);
                            int textSize = (int) mProductName.getTextSize();
                            resource.setBounds(0,0,2*textSize,textSize);
                            spannable.setSpan(new CenterAlignImageSpan(resource), 0 , 5 ,1);
                            mProductName.setText(spannable);
                        }
                    });
        }

    }

    /**
     * Pager adapter for the three detail tabs. It uses the activity's fragment manager;
     * setFragments must be called before setAdapter, and titles come from titleList.
     */
    private class MainViewPageAdapter extends FragmentPagerAdapter {

        private List<ScrollAbleFragment> fragmentList;

        MainViewPageAdapter() {
            super(getActivity().getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        void setFragments(List<ScrollAbleFragment> fragments) {
            this.fragmentList = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * Builds the product image pager from the main pictures plus the close-up detail pictures,
     * with an optional video. It resets the page indicator, replaces the page listener, and
     * configures the video/picture/detail tabs, whose callbacks jump to the first page of each
     * group.
     */
    private void setProductImageAdapter(final ArrayList<String> imageUrlList, DetailStaticEntity.VideoBean videoBean, List<String> detailImageUrlList) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.addAll(imageUrlList);
        if (hasDetail(detailImageUrlList))
            imageUrls.addAll(detailImageUrlList);
        // The indicator counts pictures and detail pictures: 5 + 3 gives "1/8".
        final int totalCount = imageUrls.size();
        tvIndicator.setText("1/" + totalCount);
        if (mProductImagePager.getLayoutParams().height != MyUtil.getScreenWidth(getActivity())) {
            mProductImagePager.getLayoutParams().height = MyUtil.getScreenWidth(getActivity());
        }
        productImagePagerAdapter = new ProductImagePagerAdapter(context, getActivity());
        // The promotion overlay image comes from static data when it has arrived.
        if (detailStatic != null)
            productImagePagerAdapter.setPromotionImage2(
                    detailStatic.getPromotionImage2());
        else
            productImagePagerAdapter.setPromotionImage2(null);
        productImagePagerAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        productImagePagerAdapter.setImageUrls(imageUrls, videoBean);
        // The adapter reports the arrow view of its trailing page, which the drag handler rotates.
        productImagePagerAdapter.setListener(productImageView -> {
            this.productImageView = productImageView;
        });
        mProductImagePager.setAdapter(productImagePagerAdapter);
        if (productImagePageListener != null) {
            mProductImagePager.removeOnPageChangeListener(productImagePageListener);
            productImagePageListener = null;
        }
        // The listener is installed only once the per-city pictures exist.
        if (proCityDetail != null && proCityDetail.getPictures() != null) {
            mProductImagePager.addOnPageChangeListener(productImagePageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    correntPosition = position;
                    mPositionOffset = positionOffset;
                    // On the last real page the arrow turns with the drag past it: offsets below
                    // 0.15 hold it at 180°, above 0.25 at 360°, and 0.2 gives 180 + 0.05 / 0.1 ×
                    // 180 = 270°.
                    if (correntPosition == totalCount - 1) {
                        if (productImageView != null) {
                            if (positionOffset > 0.15 && positionOffset < 0.25) {
                                productImageView.setRotation(180f + ((positionOffset - 0.15f) / 0.1f * 180));
                            } else {
                                if (positionOffset < 0.15)
                                    productImageView.setRotation(180f);
                                else
                                    productImageView.setRotation(360f);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(final int position) {
                    // Index totalCount is the page after the last picture; selecting it jumps back
                    // to the last picture and moves the host content to position 2.
                    if (position != totalCount) {
                        tvIndicator.setText((position + 1) + "/" + totalCount);
                    } else {
                        interactionListener.slideContent(2);
                        mProductImagePager.post(() -> {
                            mProductImagePager.setCurrentItem(totalCount - 1, true);
                            scrollToOldForNewView();
                        });
                    }
                    // The tabs stay hidden when there is neither a video nor detail pictures.
                    if (!productImagePagerAdapter.hasVideo() && !hasDetail(detailImageUrlList)) {
                        customTab.setVisibility(View.GONE);
                    } else {
                        if (position == 0) {
                            if (productImagePagerAdapter.hasVideo()) {
                                GSYVideoManager.onResume();
                                customTab.setSelect(0);
                            } else {
                                customTab.setSelect(1);
                            }
                        } else {
                            // Positions below the main picture count select the pictures tab and
                            // later ones the detail tab; leaving page 0 pauses the video.
                            if (position < imageUrlList.size()) {
                                customTab.setSelect(1);
                            } else {
                                customTab.setSelect(2);
                            }
                            if (productImagePagerAdapter.hasVideo()) {
                                GSYVideoManager.onPause();
                            }
                            if (detailStatic != null && detailStatic.getThreeDimensionalPicture().size() > 0)
                                ll_3dView.setVisibility(View.VISIBLE);
                            else
                                ll_3dView.setVisibility(View.GONE);
                            tvIndicator.setVisibility(View.VISIBLE);

                            customTab.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    if (correntPosition == totalCount - 1) {
                        // State 2 is ViewPager.SCROLL_STATE_SETTLING. A release past 35 % of the
                        // trailing page moves to the detail content.
                        if (state == 2) {
                            if (mPositionOffset > 0.35) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        interactionListener.slideContent(2);
                                        mProductImagePager.setCurrentItem(totalCount - 1);
                                        tvIndicator.setText(totalCount + "/" + totalCount);
                                        scrollToOldForNewView();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        // Initial tab state: with a video the video tab is selected, otherwise the pictures tab.
        if (!productImagePagerAdapter.hasVideo() && !hasDetail(detailImageUrlList)) {
            customTab.setVisibility(View.GONE);
        } else {
            customTab.setVisibility(View.VISIBLE);
            if (productImagePagerAdapter.hasVideo()) {
                customTab.setSelect(0);
                customTab.setHasVideo(true);
            } else {
                customTab.setHasVideo(false);
                customTab.setSelect(1);
            }
            if (hasDetail(detailImageUrlList))
                customTab.setHasDetail(true);
            else
                customTab.setHasDetail(false);
        }
        customTab.setCallBack(new CustomTabText.OnTabCallBack() {
            @Override
            public void callVideo() {
                mProductImagePager.setCurrentItem(0, true);
            }

            @Override
            public void callPicture() {
                if (productImagePagerAdapter.hasVideo()) {
                    mProductImagePager.setCurrentItem(1, true);
                } else {
                    mProductImagePager.setCurrentItem(0, true);
                }
            }

            @Override
            public void callDetail() {
                // The detail pictures start right after the main pictures.
                mProductImagePager.setCurrentItem(imageUrlList.size(), true);
            }
        });
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean hasDetail(List<String> detailImageUrlList) {
        return detailImageUrlList != null && detailImageUrlList.size() > 0;
    }

    /**
     * Creates the three detail tabs (introduction, parameters, after-sales) and their fragments. A
     * tab change pushes data to the new fragment, makes it the container ScrollableLayout scrolls,
     * and scrolls it back to the top.
     */
    private void initTabLayout() {
        titleList = new ArrayList<>();
        titleList.add("图文详情");
        titleList.add("详细参数");
        titleList.add("售后保障");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));


        // The first tab is bolded here because the selection listener is not yet attached.
        updateTabTextView(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mDetailIntroductFragments = new ArrayList<>();
        mDetailIntroductFragments.add(new ProductDetailImageTextFragment());
        mDetailIntroductFragments.add(new ProductDetailParamFragment());
        mDetailIntroductFragments.add(new ProductDetailServiceFragment());
        MainViewPageAdapter mainViewPageAdapter = new MainViewPageAdapter();
        mainViewPageAdapter.setFragments(mDetailIntroductFragments);
        viewPager.setAdapter(mainViewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setDetailIntroduceData();
                //这行是动态切换内部scrolllative控件
                scrollableLayout.getHelper().setCurrentScrollableContainer(mDetailIntroductFragments.get(position));
                // The cast assumes each detail fragment's scrollable view is a ScrollView.
                ScrollView scrollView = (ScrollView) mDetailIntroductFragments.get(position).getScrollableView();
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first fragment scrolls with the layout until a tab changes.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mDetailIntroductFragments.get(0));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which come from the
        // same titleList.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Bolds or un-bolds a tab title. It relies on TabLayout's internal views: child 0 is the strip
     * and each tab view's child 1 is its TextView.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        LinearLayout ll_tab = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
        TextView textView = (TextView) ll_tab.getChildAt(1);
        textView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        textView.setText(tab.getText());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_3dView) {
            Intent intent = new Intent(getContext(), ThreeDActivity.class);
            intent.putExtra("title", "3D视图");
            // The 3D and open-box pages only open when their picture lists are non-empty.
            if (detailStatic != null && detailStatic.getThreeDimensionalPicture() != null && detailStatic.getThreeDimensionalPicture().size() > 0) {
                intent.putStringArrayListExtra("pics", (ArrayList<String>) detailStatic.getThreeDimensionalPicture());
                startActivity(intent);
            }
        } else if (id == R.id.ll_open) {
            Intent intent = new Intent(getContext(), ThreeDActivity.class);
            intent.putExtra("title", "开箱演示");
            intent.putExtra("has_lanscape_mode", true);
            if (detailStatic != null && detailStatic.getOpenPictures() != null && detailStatic.getOpenPictures().size() > 0) {
                intent.putStringArrayListExtra("pics", detailStatic.getOpenPictures());
                startActivity(intent);
            }
        } else if (id == R.id.ll_contrast) {
            // The compare page opens in a web view with an empty title.
            String contrastUrl = "https://m.store.example/product/contrast/" + ppid;
            Bundle bundle=new Bundle();
            bundle.putString(RoutersAction.WEBVIEWTITLE,"");
            bundle.putString("webview_key",RoutersAction.WEBVIEW_CA);
            MDRouters.Builder builder=new MDRouters.Builder().bind(bundle);
            builder.build(contrastUrl).create(context).go();
        } else if (id == R.id.ll_trend) {
            Intent intent = new Intent(getContext(), ProductPriceTrendActivity.class);
            intent.putExtra("ppid", ppid);
            startActivity(intent);
        } else if (id == R.id.ll_priceNotic) {
            showOnSaleOrStockActivity(2);
        } else if (id == R.id.iv_close) {
            // Every sheet's close icon routes here.
            mDialog.dismiss();
        } else if (id == R.id.btn_up) {
            scrollableLayout.scrollTo(0, 0);
        } else if (id == R.id.ll_old_for_new) {
            // The trade-in row is shown only when setTradeInData found trade-in data.
            new MDRouters.Builder().build(noCacheEntity.getTradeIn().getLink()).create(context).go();
        }
    }

    @Override
    public void setPresenter(ProductDetailProductPresenter productDetailProductPresneter) {
        // Called by the presenter with itself; requestDetail needs it.
        this.mPresenter = productDetailProductPresneter;
    }

    //修改弹窗内 商品图片
    public void setDialogImg(ImageView imageView) {
        // Picks the picture for the chosen dialog. It starts with the per-city pictures; a
        // selected package with pictures shows its first one and makes the gallery use its list,
        // and otherwise the static main image is shown. A tap opens the gallery at index 0.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (proCityDetail != null) {
            for (String url : proCityDetail.getPictures()) {
                imageUrls.add(url);
            }
        }
        if (specEntity != null && specEntity.getPackagesList() != null &&
                specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList pack : specEntity.getPackagesList()) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == pack.getId()) {
                    imageUrls.clear();
                    List<String> pictures = pack.getPackagePicList();
                    if (pictures != null && !pictures.isEmpty()) {
                        AsynImageUtil.display(pictures.get(0), imageView);
                        imageUrls.addAll(pictures);
                    } else {
                        AsynImageUtil.display(detailStatic.getImagePath(), imageView);
                    }
                    break;
                } else if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == -1) {
                    AsynImageUtil.display(detailStatic.getImagePath(), imageView);
                }
            }
        } else {
            AsynImageUtil.display(detailStatic.getImagePath(), imageView);
        }
        imageView.setOnClickListener(view -> {
            ImageGalleryActivity.startActivity(context, imageUrls, 0, 0, "");
        });
    }

    //修改弹窗内 商品价格
    public void setDialogPrice(LinearLayout linearLayout) {
        // Fills the price views inside the chosen dialog: the selected package's price first, then
        // the rush price when a rush id is set, otherwise the non-cached price, with the same
        // placeholder for an unpublished price.
        String current_price = "";
        if (specEntity != null && specEntity.getPackagesList() != null && specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList pack : specEntity.getPackagesList()) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == pack.getId()) {
                    current_price = JiujiTools.formatPrice(pack.getPrice());
                    break;
                }
            }
        }
        if (noCacheEntity != null && "".equals(current_price)) {
            // 1.234567E6 is the unpublished-price marker.
            if (JiujiTools.parsePriceToDouble(noCacheEntity.getPrice()) == 1.234567E6) {
                current_price = "待发布";
            } else {
                current_price = noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0 ? noCacheEntity.getRushSale().getPrice() : noCacheEntity.getPrice();
            }
        }
        TextView tvPriceTag = linearLayout.findViewById(R.id.tv_price_tag);
        TextView tvPriceBefore = linearLayout.findViewById(R.id.tv_price_before);
        // Each optional view is used only when the passed layout contains it.
        if (tvPriceTag != null) {
            if (specEntity != null && !Tools.isEmpty(specEntity.getPriceTagTitle())) {
                tvPriceTag.setVisibility(View.VISIBLE);
                tvPriceTag.setText(specEntity.getPriceTagTitle());
            } else {
                tvPriceTag.setVisibility(View.GONE);
            }
        }
        if (tvPriceBefore != null) {
            if (noCacheEntity != null && noCacheEntity.getRushSale() != null
                    && !Tools.isEmpty(noCacheEntity.getRushSale().getOriginalPrice())) {
                tvPriceBefore.setVisibility(View.VISIBLE);
                String originalPrice = "¥" + noCacheEntity.getRushSale().getOriginalPrice();
                tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPriceBefore.setText(originalPrice);
            } else {
                tvPriceBefore.setVisibility(View.GONE);
            }
        }
        if ("待发布".equals(current_price)) {
            ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText("待发布");
            linearLayout.findViewById(R.id.current_price_02).setVisibility(View.GONE);
        } else {
            // Split at the decimal point as in setPrice: "129.90" gives "129" and ".90".
            int pointIndex = current_price.indexOf(".");
            if (pointIndex != -1) {
                ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText(current_price.substring(0, pointIndex));
                ((TextView) linearLayout.findViewById(R.id.current_price_02)).setText(current_price.substring(pointIndex));
            } else {
                ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText(current_price);
                ((TextView) linearLayout.findViewById(R.id.current_price_02)).setText("");
            }
        }
    }

    @Override
    public void showWaitDialog() {
        // dialog is the loading dialog; the checks make show and dismiss idempotent.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void getDetailStaticSucess(DetailStaticEntity detailStatic, boolean b) {
        if (!isAlive()) return;

        this.detailStatic = detailStatic;
        String qid_ = "";
        // Same qid rule as requestDetail.
        if (Tools.isEmpty(qPpid) || qPpid.equals(ppid)) {
            qid_ = qid;
        }
        if (!b) {
            mPresenter.changeSpec(ppid, "", qid_);
            mPresenter.getProCityDetail(ppid, from, qid_, cityId, mAddressId);
            // isBehaviorRecord makes the click and view stats go out once, not on every refresh.
            if (!isBehaviorRecord) {
                isBehaviorRecord = true;
                mPresenter.clickstatistics("" + this.detailStatic.getPpid(), "" + this.detailStatic.getProductId(), sid);
                mPresenter.getviews("" + this.detailStatic.getPpid(), sid);
            }
        }

        setFlippData(b);

        setDetailInfo();

        setUsedProduct();

        initAskeveryone();

        setNewComments();

        setBuyerPhoto(b);

        initSalesList();

        // Mobile products get the horizontal spec strip; others the parameter list.
        if (detailStatic.isIsMobile()) {
            mSpecificationsContent.setVisibility(View.VISIBLE);
            rl_baseParams.setVisibility(View.GONE);
            setSpecification();
        } else {
            mSpecificationsContent.setVisibility(View.GONE);
            rl_baseParams.setVisibility(View.VISIBLE);
            setBaseParams();
        }
        if (detailStatic.getThreeDimensionalPicture().size() > 0) {
            ll_3dView.setVisibility(View.VISIBLE);
        } else {
            ll_3dView.setVisibility(View.GONE);
        }
        // Without open-box pictures the entry is unclickable and dimmed: icon alpha 0.3 and text
        // gray with alpha 0x4D (77/255, about 30 %).
        if (detailStatic.getOpenPictures().size() > 0) {
            ll_open.setClickable(true);
            iv_open.setAlpha(1f);
            iv_open.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_open));
            tv_open.setTextColor(Color.parseColor("#333333"));
        } else {
            ll_open.setClickable(false);
            iv_open.setAlpha(0.3f);
            iv_open.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_open));
            tv_open.setTextColor(Color.parseColor("#4D333333"));
        }

        // The host receives the static data after the page sections are drawn.
        interactionListener.onGetProductDetail(detailStatic);

        // The appointment area only becomes visible inside initAppointmentNum, which needs
        // noCacheEntity, so this re-runs it once non-cached data are present.
        if (mAppointmentArea.getVisibility() == View.VISIBLE) {
            this.initAppointmentNum();
        }
    }


    @Override
    public void getDetailStaticFailed() {
        if (!isAlive()) return;
    }

    @Override
    public void getProCityDetailSucess(ProCityDetailEntity proCityDetail) {
        if (!isAlive()) return;

        this.proCityDetail = proCityDetail;

        hideWaitDialog();
        ptrframeLayout.finishRefresh();

        // The reminder goes to both text views; initAppointmentNum later shows one of them.
        if (!Tools.isEmpty(proCityDetail.getReminder())) {
            warm_prompt.setVisibility(View.VISIBLE);
            warm_prompt.setText(proCityDetail.getReminder());
            mAppointmentReminder.setText(proCityDetail.getReminder());
        }
        if (proCityDetail.isAppIsFavorPrice()) {
            mExclusive.setVisibility(View.VISIBLE);
        } else {
            mExclusive.setVisibility(View.GONE);
        }
        if (proCityDetail.getPromotionImageBean() != null) {
            // The ad image goes in front of the name; an empty argument keeps pName.
            adv2Str = proCityDetail.getPromotionImageBean().getAd2();
            setProductName("");
        }

        DetailStaticEntity.VideoBean video = null;
        ArrayList<String> closeUpPictures = new ArrayList<>();
        // getProCityDetail is requested only from getDetailStaticSucess, so the video and close-up
        // pictures are normally available here.
        if (detailStatic != null) {
            video = detailStatic.getVideo();
            closeUpPictures = detailStatic.getCloseUpPic();
        }
        setProductImageAdapter(this.proCityDetail.getPictures(), video, closeUpPictures);

        // Reapplies the margin, which depends on whether the trade-in row is visible.
        if (mLayoutSalesAndWbill.getVisibility() == View.VISIBLE) {
            setLayoutSalesAndWbillVisible();
        }
        initSecondAdvertisement();
        setWhiteBillData();

        setPromotionData();
        initDiscountCoupon();
        setRecommendFittings();
        setRecommendCombo();
        setSupportService();

        setDetailIntroduceData();
    }

    /**
     * Shows the image when the URL is not empty and hides it otherwise.
     */
    private void fillPromotionImage(String normalPromotionImgUrl, ImageView imgView) {
        if (!TextUtils.isEmpty(normalPromotionImgUrl)) {
            imgView.setVisibility(View.VISIBLE);
            AsynImageUtil.display(normalPromotionImgUrl, imgView);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailIntroduceSuccess(ProductDetailDetailEntity detailEntity) {
        // Stores the introduction and pushes it to the visible detail tab.
        if (!isAlive()) return;
        this.productDetailDetailEntity = detailEntity;
        setDetailIntroduceData();
    }

    private void setDetailIntroduceData() {
        // Does nothing until the introduction has arrived. Only the current tab's fragment gets
        // data; the pager listener calls this again on tab changes.
        if (productDetailDetailEntity == null) return;
        int currentItem = viewPager.getCurrentItem();
        Fragment currentFragment = mDetailIntroductFragments.get(currentItem);
        // An empty GuessYouLike and an empty subsidy URL are passed when per-city data is missing.
        ProCityDetailEntity.GuessYouLike guessYouLike = new ProCityDetailEntity.GuessYouLike();
        if (proCityDetail != null && proCityDetail.getGuessYouLike() != null) {
            guessYouLike = proCityDetail.getGuessYouLike();
        }
        String subsidyAppUrl = "";
        if (proCityDetail  != null && proCityDetail.getTradeIn() != null && !Tools.isEmpty(proCityDetail.getTradeIn().getSubsidyAppUrl())) {
            subsidyAppUrl = proCityDetail.getTradeIn().getSubsidyAppUrl();
        }
        if (currentFragment instanceof ProductDetailImageTextFragment) {
            ProductDetailImageTextFragment fragment = (ProductDetailImageTextFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getIntroductionUrl(), subsidyAppUrl, guessYouLike);

        } else if (currentFragment instanceof ProductDetailParamFragment) {
            ProductDetailParamFragment fragment = (ProductDetailParamFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getParams(), subsidyAppUrl, guessYouLike);

        } else if (currentFragment instanceof ProductDetailServiceFragment) {
            ProductDetailServiceFragment fragment = (ProductDetailServiceFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getAfterService(), subsidyAppUrl, guessYouLike);
            if (noCacheEntity != null) {
                fragment.setMaintainStation(noCacheEntity.getMaintainStation());
            }
        }
    }

    /**
     * 商品信息
     */
    private void setDetailInfo() {
        // Name is product, SKU and tags, each tag with a leading space: "Phone", "8GB" and tags
        // ["5G", "New"] give "Phone 8GB 5G New". setPrice(null) resolves the price from the stored
        // entities.
        String tag = "";
        for (String s : detailStatic.getTags()) {
            tag += " " + s;
        }
        setProductName(detailStatic.getProductName() + " " + detailStatic.getSkuName() + tag);
        setPrice(null);
    }

    /**
     * Shows the profile line under the name. With both link text and link, the link text is
     * appended to the title and made a red, underlined clickable span; with only a title, plain
     * text; otherwise the view is hidden.
     */
    private void setProfileData() {
        if (MyUtil.checkNotNull(noCacheEntity) && MyUtil.checkNotNull(noCacheEntity.getProfile())) {
            if (!Tools.isEmpty(noCacheEntity.getProfile().getLinkText()) && !Tools.isEmpty(noCacheEntity.getProfile().getLink())) {
                String result = noCacheEntity.getProfile().getTitle() + " " + noCacheEntity.getProfile().getLinkText();
                SpannableString cropStr = new SpannableString(result);

                ClickableSpan clickLink = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.es_red1));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        new MDRouters.Builder().build(noCacheEntity.getProfile().getLink()).create(context).go();
                    }
                };
                // The span covers the trailing link text: "Sale" and "More" give "Sale More" with
                // the span on 5–9.
                cropStr.setSpan(clickLink, cropStr.length() - noCacheEntity.getProfile().getLinkText().length(), cropStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!Tools.isEmpty(cropStr.toString())) {
                    mProductInfo.setVisibility(View.VISIBLE);
                    // A transparent highlight avoids a colored box on tap, and LinkMovementMethod
                    // is what delivers the span's clicks.
                    mProductInfo.setHighlightColor(Color.TRANSPARENT);
                    mProductInfo.setText(cropStr);
                    mProductInfo.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mProductInfo.setVisibility(View.GONE);
                }

            } else if (!Tools.isEmpty(noCacheEntity.getProfile().getTitle())) {
                mProductInfo.setVisibility(View.VISIBLE);
                mProductInfo.setText(noCacheEntity.getProfile().getTitle());
            } else {
                mProductInfo.setVisibility(View.GONE);
            }

        } else {
            mProductInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the horizontal spec strip with parameters that have an image and are marked for detail
     * display. The adapter is created once and refreshed later; tapping an item scrolls to the
     * detail tabs and opens the parameter tab.
     */
    private void setSpecification() {
        List<DetailStaticEntity.ParamsBean> mSpecifications = new ArrayList<>();
        if (detailStatic != null && detailStatic.getParams() != null && detailStatic.getParams().size() > 0) {
            for (int i = 0; i < detailStatic.getParams().size(); i++) {
                if (!TextUtils.isEmpty(detailStatic.getParams().get(i).getImgPath()) && detailStatic.getParams().get(i).isDetailShow()) {
                    mSpecifications.add(detailStatic.getParams().get(i));
                }
            }
        }
        // One-row staggered grid turned horizontal.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        mSpecificationsLayout.setLayoutManager(staggeredGridLayoutManager);
        if (mSpecifications.size() > 0) {
            if (mSpecificationsAdapter == null) {
                mSpecificationsAdapter = new SpecificationsAdapter(context, mSpecifications);
                mSpecificationsLayout.setAdapter(mSpecificationsAdapter);
            } else {
                mSpecificationsAdapter.refreshData(mSpecifications);
            }
            mSpecificationsAdapter.setOnItemClickListener(new SpecificationsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    scrollToPosition(2);
                    // Assumes the host is ProductDetailActivity.
                    if (activity != null) {
                        ((ProductDetailActivity) activity).switchToDetailFragment();
                    }
                    viewPager.setCurrentItem(1);
                }
            });
            mSpecificationsContent.setVisibility(View.VISIBLE);
        } else {
            mSpecificationsContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row of up to three alternatives: a one-hand price and a second-hand price from
     * the non-cached sale model, and a rent price from static data. Each is added only when its
     * price is above zero, and each opens its URL on tap.
     */
    private void setUsedProduct() {
        if (MyUtil.checkNotNull(mUsedProductLayout)) {
            List<DetailStaticEntity.ProTagBean> proTag = new ArrayList<>();
            if (noCacheEntity != null && noCacheEntity.getSaleModel() != null) {
                DetailNoCacheEntity.SeleModel.OneHandBean oneHand = noCacheEntity.getSaleModel().getOneHand();
                if (oneHand != null && oneHand.getPrice() > 0) {
                    DetailStaticEntity.ProTagBean bean = new DetailStaticEntity.ProTagBean();
                    bean.setPrice(oneHand.getPrice() + "");
                    bean.setUrl(oneHand.getUrl());
                    bean.setTag(getString(R.string.product_detail_one_hand));
                    proTag.add(bean);
                }

                DetailNoCacheEntity.SeleModel.SecondHandBean SecondHandBean = noCacheEntity.getSaleModel().getSecondHand();
                if (SecondHandBean != null && SecondHandBean.getPrice() > 0) {
                    DetailStaticEntity.ProTagBean bean = new DetailStaticEntity.ProTagBean();
                    bean.setPrice(SecondHandBean.getPrice() + "");
                    bean.setUrl(SecondHandBean.getUrl());
                    bean.setTag(getString(R.string.product_detail_second_hand));
                    proTag.add(bean);
                }
            }
            if (detailStatic != null && detailStatic.getRent() != null && !Tools.isEmpty(detailStatic.getRent().getPrice()) && Double.parseDouble(detailStatic.getRent().getPrice()) > 0) {
                DetailStaticEntity.ProTagBean rentBean = new DetailStaticEntity.ProTagBean();
                rentBean.setPrice(detailStatic.getRent().getPrice());
                rentBean.setUrl(detailStatic.getRent().getUrl());
                rentBean.setTag(getString(R.string.product_detail_rent));
                proTag.add(rentBean);
            }
            if (proTag.size() > 0) {
                mUsedProductLayout.setVisibility(View.VISIBLE);
                mUsedProductLayout.removeAllViews();
                for (DetailStaticEntity.ProTagBean bean : proTag) {
                    ProductDetailSubHandLayout marketPriceLayout;
                    // Layout variant 1 for three entries, 2 for fewer; a single entry is centered
                    // vertically and shows the arrow.
                    if (proTag.size() == 3) {
                        marketPriceLayout = new ProductDetailSubHandLayout(getContext(), 1);
                    } else {
                        marketPriceLayout = new ProductDetailSubHandLayout(getContext(), 2);
                    }
                    TextView tv_name = marketPriceLayout.findViewById(R.id.tv_name);
                    TextView tv_content = marketPriceLayout.findViewById(R.id.tv_content);
                    if (proTag.size() == 1) {
                        ((LinearLayout) tv_name.getParent()).setGravity(Gravity.CENTER_VERTICAL);
                        if (marketPriceLayout.findViewById(R.id.arrow_right) != null) {
                            marketPriceLayout.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
                        }
                    }
                    // A divider precedes every entry but the first.
                    if (mUsedProductLayout.getChildCount() > 0) {
                        marketPriceLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    } else {
                        marketPriceLayout.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                    tv_name.setText(bean.getTag());
                    String contentString = getString(R.string.product_detail_price_flag, JiujiTools.formatPrice(bean.getPrice()));
                    // The per-day suffix is added only when the tag equals this literal, so the
                    // rent string resource must hold the same text.
                    if (bean.getTag().equals("租机体验")) {
                        contentString += "/日 起";
                    }
                    SpannableString priceContent = new SpannableString(contentString);
                    // Bold 16 sp span over the digits after "¥" up to the decimal point or "/",
                    // e.g. "3999" in "¥3999.00".
                    int start = contentString.indexOf("\u00a5") + 1;
                    int end = contentString.contains(".") ? contentString.indexOf(".") : contentString.contains("/") ? contentString.indexOf("/") : contentString.length();
                    priceContent.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    priceContent.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_content.setText(priceContent);
                    marketPriceLayout.setOnClickListener(v ->
                            new MDRouters.Builder().build(bean.getUrl()).create(context).go()
                    );
                    // Zero width with weight 1 gives all entries equal width.
                    marketPriceLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    mUsedProductLayout.addView(marketPriceLayout);
                }
            } else {
                mUsedProductLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows up to three promotion rows. The first two are full rows; a third is a full row only
     * when there are exactly three, otherwise an ellipsis row holds all promotions from index 2 on
     * as tags. Five promotions give rows for 0 and 1 and tags for 2, 3 and 4.
     */
    private void setPromotionData() {
        if (MyUtil.checkNotNull(mPromotionLayout)) {
            // getPromotions() must be non-null.
            if (proCityDetail != null && proCityDetail.getPromotions().size() > 0) {
                mPromotionLayout.setVisibility(View.VISIBLE);
                mPromotionList.removeAllViews();
                List<ProCityDetailEntity.PromotionsBean> promotions = proCityDetail.getPromotions();
                List<ProCityDetailEntity.PromotionsBean> ellipsisList = new ArrayList<>();
                int count = promotions.size();
                for (int i = 0; i < (count > 3 ? 3 : count); i++) {
                    ProCityDetailEntity.PromotionsBean promotions1 = promotions.get(i);
                    if (i < 2 || (i == 2 && count == 3)) {
                        ProductDetailPromotionNormal promotionNormal = new ProductDetailPromotionNormal(context, false);
                        promotionNormal.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView tag = promotionNormal.findViewById(R.id.tag);
                        TextView description = promotionNormal.findViewById(R.id.description);
                        tag.setText(promotions.get(i).getTitle());
                        description.setText(promotions1.getDescription());
                        mPromotionList.addView(promotionNormal);
                    } else {
                        ProductDetailPromotionEllipsis promotionNormal = new ProductDetailPromotionEllipsis(getContext());
                        for (int i2 = i; i2 < count; i2++) {
                            ellipsisList.add(promotions.get(i2));
                        }
                        promotionNormal.setAdapter(new TagAdapter<ProCityDetailEntity.PromotionsBean>(ellipsisList) {
                            @Override
                            public View getView(FlowLayout parent, int position, ProCityDetailEntity.PromotionsBean promotions) {
                                TextView tv = (TextView) getActivity().getLayoutInflater()
                                        .inflate(R.layout.item_product_detail_promotion_tag, parent, false);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                                layoutParams.width = UITools.dip2px(context, 50);
                                layoutParams.setMarginEnd(UITools.dip2px(context, 10));
                                layoutParams.topMargin = UITools.dip2px(context, 2);
                                layoutParams.bottomMargin = layoutParams.topMargin;
                                tv.setLayoutParams(layoutParams);
                                tv.setText(promotions.getTitle());
                                tv.setOnClickListener(v -> {
                                    createPromotionDialog(PROMOTION_DIALOG_TYPE_NORMAL);
                                });
                                return tv;
                            }
                        });
                        mPromotionList.addView(promotionNormal);
                    }
                }
                // Any tap opens the full promotion sheet.
                mPromotionLayout.setOnClickListener(v -> {
                    createPromotionDialog(PROMOTION_DIALOG_TYPE_NORMAL);
                });
            } else {
                mPromotionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the promotion sheet: the selected package first, then each promotion with a style
     * code that tells the adapter whether it has options. The deal button shows only when a
     * promotion with options has a non-zero type; it runs the gift check, calls the host for types
     * 1–3, and always dismisses.
     */
    public void createPromotionDialog(final int type) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_promotion, (ViewGroup) mBottomSheetRootView, false);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
        RecyclerView list = (RecyclerView) v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        TextView deal = (TextView) v.findViewById(R.id.deal);

        tv_title.setText("促销活动");

        ArrayList<PromotionStyleBean> list1 = new ArrayList<>();
        // specEntity must be set.
        if (specEntity.getPackagesList() != null && specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList packagesList : specEntity.getPackagesList()) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == packagesList.getId()) {
                    list1.add(new PromotionStyleBean(0x222224, packagesList));
                    break;
                }
            }
        }


        deal.setVisibility(View.GONE);
        for (ProCityDetailEntity.PromotionsBean promotionsBean : proCityDetail.getPromotions()) {
            if (promotionsBean.getOptions() != null && promotionsBean.getOptions().size() > 0) {
                if (deal.getVisibility() == View.GONE && promotionsBean.getType() != 0) {
                    deal.setVisibility(View.VISIBLE);
                }
                list1.add(new PromotionStyleBean(0x222223, promotionsBean));
            } else {
                list1.add(new PromotionStyleBean(0x222222, promotionsBean));
            }
        }

        list.setAdapter(new PromotionDialogListAdapter(context, this, list1));
        deal.setOnClickListener(v1 -> {
            if (judgeGiftSelectedState()) {
                if (type == 2 || type == 1) {
                    interactionListener.addToCartOrBuynow(type);
                } else if (type == 3) {
                    interactionListener.bookProduct();
                }
            }
            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
        });

        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, v, "promotion");

        showMDDialog(true);
    }

    /**
     * Returns true when no type-1 promotion offers gift options or at least one gift is selected,
     * and false without per-city data.
     */
    public boolean judgeGiftSelectedState() {
        if (!MyUtil.checkNotNull(proCityDetail)) return false;
        boolean noAct = true;
        for (ProCityDetailEntity.PromotionsBean bean :
                proCityDetail.getPromotions()) {
            if (bean.getType() == 1 && (bean.getOptions() != null && bean.getOptions().size() > 0)) {
                noAct = false;
                break;
            }
        }
        if (noAct) return true;
        else {
            if (mSelectedGift.size() > 0) return true;
            else return false;
        }
    }


    /**
     * Fills the parameter list and the toggle between all parameters and the first six: 9
     * parameters show 6 collapsed and 9 expanded. With fewer than 6 the toggle is hidden; with
     * none the whole block is hidden.
     */
    private void setBaseParams() {
        if (MyUtil.checkNotNull(detailStatic.getParams()) && detailStatic.getParams().size() != 0) {
            mBaseParamsRecyclerView.setLayoutManager((new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)));
            BaseParamsAdapter baseParamsAdapter = new BaseParamsAdapter(context);
            mBaseParamsRecyclerView.setAdapter(baseParamsAdapter);
            baseParamsAdapter.setUrlClickListener(bean -> {
                new MDRouters.Builder().build(bean.getLink()).create(context).go();
            });
            ArrayList<DetailStaticEntity.ParamsBean> params = new ArrayList<>();
            for (DetailStaticEntity.ParamsBean param : detailStatic.getParams()) {
                params.add(param);
            }
            if (params.size() < 6) {
                ll_more.setVisibility(View.GONE);
            }
            baseParamsAdapter.setData(params);
            ll_more.setOnClickListener(view -> {
                if (!isShowAll) {
                    isShowAll = true;
                    tv_more.setText("收起");
                    baseParamsAdapter.setShowAll(isShowAll);
                    baseParamsAdapter.setShowingItemCount(params.size());
                    ll_view_detail.setVisibility(View.VISIBLE);
                    line_view_detail.setVisibility(View.VISIBLE);
                } else {
                    isShowAll = false;
                    tv_more.setText("显示更多");
                    baseParamsAdapter.setShowAll(isShowAll);
                    baseParamsAdapter.setShowingItemCount(6);
                    ll_view_detail.setVisibility(View.GONE);
                    line_view_detail.setVisibility(View.GONE);
                }
            });


            // Opens the parameter tab of the detail section, as the spec strip does.
            ll_view_detail.setOnClickListener(view -> {

                scrollToPosition(2);

                if (activity != null) {
                    ((ProductDetailActivity) activity).switchToDetailFragment();
                }
                viewPager.setCurrentItem(1);
            });

        } else {
            rl_baseParams.setVisibility(View.GONE);
        }

    }

    /**
     * Joins category and brand, then thirteen "-0" parts and "-1-0_0": category 5 and brand 7 give
     * "5-7" followed by those parts.
     */
    private String makeUpColl() {
        StringBuilder sb = new StringBuilder();
        sb.append(detailStatic.getCategoryId());
        sb.append("-");
        sb.append(detailStatic.getBrandId());
        for (int i = 0; i < 13; i++) {
            sb.append("-0");
        }
        sb.append("-1-0_0");
        return sb.toString();
    }


    /**
     * Shows the first comment of the static data with avatar, date, praise and reply counts and
     * stars; tapping the title or body opens the comment fragment. Without comments the body is
     * hidden.
     */
    private void setNewComments() {


        TextView tv_second_text_area = (TextView) mCommentTitleLayout.findViewById(R.id.second_text_area);
        RelativeLayout rl_content = (RelativeLayout) inflateView.findViewById(R.id.rl_content);
        CircleImageView iv_avatar = (CircleImageView) inflateView.findViewById(R.id.avatar);
        TextView tv_userName = (TextView) rl_content.findViewById(R.id.name);
        LinearLayout ll_starts = (LinearLayout) inflateView.findViewById(R.id.rating);

        TextView tv_date = (TextView) inflateView.findViewById(R.id.date);
        TextView tv_content = (TextView) inflateView.findViewById(R.id.content);
        TextView tv_praise = (TextView) inflateView.findViewById(R.id.praise);
        TextView tv_comment = (TextView) inflateView.findViewById(R.id.comment);
        ImageView img_my_evaluate = (ImageView) inflateView.findViewById(R.id.img_my_evaluate);
        // Local praise records keyed by comment id.
        praiseSP = context.getSharedPreferences("user_praise_record", Context.MODE_PRIVATE);
        if (detailStatic.getComment() != null && detailStatic.getComment().getList().size() > 0) {
            rl_content.setVisibility(View.VISIBLE);
            tv_second_text_area.setText("更多评价");
            tv_second_text_area.setPadding(0, 0, 0, 0);
            tv_second_text_area.setCompoundDrawablesWithIntrinsicBounds(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);
            tv_second_text_area.setOnClickListener((View view) -> {
                interactionListener.swithToCommentFragment(0);
            });

            rl_content.setOnClickListener((View view) -> {
                interactionListener.swithToCommentFragment(0);
            });
            CommentDataListBean commentDataListBean = detailStatic.getComment().getList().get(0);
            tv_userName.setText(commentDataListBean.getUserName());
            tv_content.setText(commentDataListBean.getContent());
            // An empty avatar gets a default image URL.
            String avatarUrl = Tools.isEmpty(commentDataListBean.getAvatar()) ? "https://img.cdn.example//images/usericon.png" : commentDataListBean.getAvatar();
            AsynImageUtil.display(avatarUrl, iv_avatar);
            iv_avatar.setOnClickListener(view -> {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(avatarUrl);
                ImageGalleryActivity.startActivity(context, imgs, 1, 0, "");
            });
            // The comment time is preferred; the plain time is the fallback.
            if (TextUtils.isEmpty(commentDataListBean.getCommentTime())) {
                tv_date.setText(commentDataListBean.getTime());
            } else {
                tv_date.setText(commentDataListBean.getCommentTime());
            }
            // A positive count is shown as a number, otherwise a placeholder label.
            tv_praise.setText(commentDataListBean.getPraiseCount() > 0 ? String.valueOf(commentDataListBean.getPraiseCount()) : "点赞");
            tv_praise.setTag(commentDataListBean);
            tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Praise is only handled after checkLogin reports a logged-in user.
                    BaseInfo.getInstance(ProductDetailFragment.this.getContext())
                            .checkLogin()
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    onPraiseClick(commentDataListBean, tv_praise);
                                }
                            });

                }
            });
            setPraise(isPraise(commentDataListBean), tv_praise);
            tv_comment.setText(commentDataListBean.getReplyCount() > 0 ? commentDataListBean.getReplyCount() + "" : "评论");
            tv_comment.setTag(commentDataListBean);
            tv_comment.setText(commentDataListBean.getReplyCount() > 0 ? commentDataListBean.getReplyCount() + "" : "评论");
            tv_comment.setOnClickListener((View view) -> {
                BaseInfo.getInstance(getContext())
                        .checkLogin()
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                                intent.putExtra("id", commentDataListBean.getId());
                                intent.putExtra("ppid", "");
                                getContext().startActivity(intent);
                                // isComment makes onResume reload when the user returns.
                                isComment = true;
                            }
                        });

            });
            setCommentDrawable(tv_comment);
            // Stars map to indices: 4 stars give startSum 3, so indices 0–3 are red and index 4 is
            // gray.
            int startSum = commentDataListBean.getStars();
            if (startSum >= 1) {
                startSum = startSum - 1;
            }

            // ll_starts must hold five ImageView children.
            for (int j = 0; j < 5; j++) {
                ImageView imageView = (ImageView) ll_starts.getChildAt(j);
                if (j <= startSum) {
                    AsynImageUtil.display(R.mipmap.ic_star_red, imageView);
                } else if (j - startSum < 1) {
                    // 半星
                    AsynImageUtil.display(R.mipmap.ic_star_half, imageView);
                } else {
                    AsynImageUtil.display(R.mipmap.ic_star_gray, imageView);
                }
            }
        } else {
            rl_content.setVisibility(View.GONE);
            tv_second_text_area.setText("暂无相关评价");
            tv_second_text_area.setPadding(0, 0, UITools.dip2px(context, 4.5f), 0);
        }

    }


    /**
     * Updates optimistically: the local record, the count and the icon change first, then the
     * request is sent; onError reverts all three and shows the error message.
     */
    private void onPraiseClick(CommentDataListBean itemEntity, TextView tv_praise) {//点赞，判断当前用户是否已点赞

        // A comment counts as praised when the server says so or the local record does.
        boolean result = praiseSP.getBoolean(itemEntity.getId(), false) || itemEntity.isIsPrise();
        if (result) {
            CustomMsgDialog.showToastDilaog(getContext(), "您已经点过赞了哦~");
            return;
        }
        // commit writes synchronously, so a second tap sees the record.
        praiseSP.edit().putBoolean(itemEntity.getId(), true).commit();
        itemEntity.setPraiseCount(itemEntity.getPraiseCount() + 1);
        setPraise(true, tv_praise);
        tv_praise.setText(String.valueOf(itemEntity.getPraiseCount()));

        new ProductDetailCommentModel(getContext()).requestPraise(String.valueOf(itemEntity.getId()), new ResultCallback<String>(getContext(), new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                praiseSP.edit().putBoolean(itemEntity.getId(), false).commit();
                itemEntity.setPraiseCount(itemEntity.getPraiseCount() - 1);
                setPraise(false, tv_praise);
                tv_praise.setText(String.valueOf(itemEntity.getPraiseCount()));
                CustomMsgDialog.showToastDilaog(ProductDetailFragment.this.getContext(), e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String message, String url, int id) {


            }
        });
    }

    /**
     * True when the server or the local record marks the comment as praised.
     */
    private boolean isPraise(CommentDataListBean entity) {//判断该条评价是否点过赞了,false是没点赞,true是点过赞了
        return entity.isIsPrise() || praiseSP.getBoolean(entity.getId(), false);
    }

    /**
     * Red filled icon when praised, gray outline otherwise.
     */
    private void setPraise(boolean isSelect, TextView praise) {
        int colorId;
        int praiseIcon;
        if (isSelect) {
            colorId = R.color.es_red1;
            praiseIcon = R.mipmap.ic_like;
        } else {
            colorId = R.color.es_gr;
            praiseIcon = R.mipmap.ic_not_like;
        }
        Drawable drawable = context.getResources().getDrawable(praiseIcon);
        // setCompoundDrawables needs explicit bounds, here 16 dp square.
        drawable.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        praise.setCompoundDrawables(drawable, null, null, null);
        praise.setTextColor(context.getResources().getColor(colorId));
    }

    private void setCommentDrawable(TextView mTvComments) {
        Drawable drawable3 = context.getResources().getDrawable(R.mipmap.ic_comment);
        drawable3.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        mTvComments.setCompoundDrawables(drawable3, null, null, null);
    }

    /**
     * 产品评论相关
     */
    private void setCommentData(){
        // Builds the comment pager with title and footer buttons. Swiping to any page but 0 snaps
        // back to 0 and opens the comment fragment once per swipe through isRun.
        if (MyUtil.checkNotNull(mCommentTitleLayout)) {
            TextView titleFirst = (TextView) mCommentTitleLayout.findViewById(R.id.first_text_area);
            final TextView titleSecond = (TextView) mCommentTitleLayout.findViewById(R.id.second_text_area);
            titleFirst.setGravity(Gravity.START);
            titleFirst.setVisibility(View.VISIBLE);
            titleSecond.setGravity(Gravity.END);
            titleSecond.setVisibility(View.VISIBLE);
            int totalComment = detailStatic.getComment().getTotal();
            String goodPercent = detailStatic.getComment().getGoodCommentPercent();
            if (detailStatic.getComment() != null && detailStatic.getComment().getList().size() > 0) {
                mCommentContentLayout.setVisibility(View.VISIBLE);
                mCommentPage.setVisibility(View.VISIBLE);
                titleFirst.setText("评论");
                mCommentPageAdapter = new CommentPageAdapter(context, detailStatic.getProductId() + "", detailStatic.getComment().getList(), interactionListener, mCommentPage);
                mCommentPageAdapter.setListener(new CommentPageAdapter.CommentListener() {
                    @Override
                    public void bindView(ImageView imageView) {
                        commentView = imageView;
                    }
                });

                mCommentPage.setAdapter(mCommentPageAdapter);

                mCommentPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        correntPosition = i;
                        mPositionOffset = v;
                        if (correntPosition == 0 && commentView != null) {
                            if (v > 0.15 && v < 0.25) {
                                // Arrow rotation follows the drag: 0° below 0.15, 180° above 0.25,
                                // and 0.2 gives 90°.
                                commentView.setRotation((v - 0.15f) / 0.1f * 180f);
                            } else if (v < 0.15) {
                                commentView.setRotation(0);
                            } else {
                                commentView.setRotation(180);
                            }
                        }
                        isRun = false;
                    }

                    @Override
                    public void onPageSelected(int i) {
                        Logs.Debug("postition2:" + i);
                        if (i != 0) {
                            mCommentPage.setCurrentItem(0);
                            if (!isRun){
                                isRun = true;
                                interactionListener.swithToCommentFragment(0);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        // State 2 is settling; a release past 35 % opens the comment fragment.
                        if (correntPosition == 0 && i == 2 && mPositionOffset > 0.35) {
                            if (!isRun){
                                isRun = true;
                                interactionListener.swithToCommentFragment(0);
                            }
                        }
                    }
                });
                TextView commentFirst = (TextView) mCommentFooterLayout.findViewById(R.id.first_text_area);
                TextView commentSecond = (TextView) mCommentFooterLayout.findViewById(R.id.second_text_area);
                commentFirst.setBackgroundResource(R.drawable.bg_gray_stroke_1dp);
                commentSecond.setBackgroundResource(R.drawable.bg_gray_stroke_1dp);
                commentFirst.setText(getString(R.string.product_detail_turn_total_comment, detailStatic.getComment().getTotal()));
                commentSecond.setText(getString(R.string.product_detail_turn_buy_consult, detailStatic.getConsultCount()));
                commentFirst.setGravity(Gravity.CENTER);
                commentSecond.setGravity(Gravity.CENTER);
                titleFirst.setText(getString(R.string.product_detail_comment));
                // With no comments the title's right text is hidden and the consult button shown;
                // the all-comments button is hidden when there are consults.
                if (totalComment == 0) {
                    titleSecond.setVisibility(View.GONE);
                    commentSecond.setVisibility(View.VISIBLE);
                    if (detailStatic.getConsultCount() > 0) {
                        commentFirst.setVisibility(View.GONE);
                    }
                } else {
                    String str = "好评" + goodPercent;
                    // With comments the title shows the good-comment percentage in red.
                    titleSecond.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_r), 0, str.length()));
                    commentFirst.setVisibility(View.VISIBLE);
                    commentSecond.setVisibility(View.VISIBLE);
                }
                commentFirst.getPaint().setFakeBoldText(true);
                commentSecond.getPaint().setFakeBoldText(true);
                int marginSmall = UITools.getXmlDef(getContext(), R.dimen.base_margin);
                ((LinearLayout.LayoutParams) commentFirst.getLayoutParams()).setMarginEnd(marginSmall);
                int marginLarge = UITools.getXmlDef(getContext(), R.dimen.es_pitch16);
                commentFirst.setPadding(marginLarge, marginLarge, marginLarge, marginLarge);
                commentSecond.setPadding(marginLarge, marginLarge, marginLarge, marginLarge);
                commentFirst.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font14));
                commentSecond.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font14));
                ((LinearLayout.LayoutParams) commentSecond.getLayoutParams()).leftMargin = marginLarge * 2;

                commentFirst.setOnClickListener(v -> interactionListener.swithToCommentFragment(0));
                commentSecond.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(RoutersAction.WEBVIEWTITLE, detailStatic.getProductName());
                    bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                    new MDRouters.Builder().bind(bundle).build("https://m.shop.example/product/consult/" + ppid).create(context).go();
                });

            } else {
                /**
                 * 无评论
                 */
                mCommentContentLayout.setVisibility(View.GONE);
                mCommentPage.setVisibility(View.GONE);
                titleSecond.setVisibility(View.VISIBLE);
                String str = getString(R.string.product_detail_turn_buy_consult, detailStatic.getConsultCount());
                titleSecond.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_gr), 0, str.length()));
                titleFirst.setText("暂无评论");
                titleSecond.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.mipmap.newrightarrow), null);
                titleSecond.setCompoundDrawablePadding(UITools.getXmlDef(getActivity(), R.dimen.es_pitch4));
                TextView tvConsult = (TextView) mCommentEmptyLayout.findViewById(R.id.tv_consult_buy);
                titleSecond.setOnClickListener(v -> {

                    Bundle bundle = new Bundle();
                    bundle.putString(RoutersAction.WEBVIEWTITLE, detailStatic.getProductName());
                    bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                    new MDRouters.Builder().bind(bundle).build("https://m.shop.example/product/consult/" + ppid).create(context).go();
                });


            }
        }
    }

    /**
     * Shows buyer photos collected from every listed comment in a horizontal strip; the title
     * opens the comment fragment at tab 4.
     */
    private void setBuyerPhoto(boolean showEmpty) {
        if (detailStatic.getComment() != null && detailStatic.getComment().getPicInfo() != null
                && detailStatic.getComment().getPicInfo().getFiles() != null
                && detailStatic.getComment().getPicInfo().getFiles().size() > 0) {
            mBuyerPhotoLayout.setVisibility(View.VISIBLE);
            TextView look_more = (TextView) mBuyerPhotoLayout.findViewById(R.id.tv_look_more_iv);
            look_more.setCompoundDrawablesWithIntrinsicBounds(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);
            look_more.setText("全部" + "(" + detailStatic.getComment().getPicInfo().getTotal() + ")");
            StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            layout.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
            mBuyerPhotoList.setLayoutManager(layout);
            List<FilesBean> file1 = new ArrayList<>();
            for (CommentDataListBean file : detailStatic.getComment().getList()) {
                if (file != null && file.getFiles() != null && file.getFiles().size() > 0) {
                    file1.addAll(file.getFiles());
                }
            }
            CommentBuyerPhotoAdapter buyerPhotoAdapter = new CommentBuyerPhotoAdapter(getContext(), file1, detailStatic.getComment().getList());
            mBuyerPhotoList.setAdapter(buyerPhotoAdapter);
            mBuyerLayoutTitle.setOnClickListener(v -> {
                interactionListener.swithToCommentFragment(4);
            });
        } else {
            mBuyerPhotoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 商品服务信息
     */
    private void setSupportService() {
        // Three services per page: 7 services give ceil(7 / 3) = 3 pages kept offscreen; the
        // indicator appears only above three services. getSupportServices() must be non-null.
        mSupportServicePager.setOffscreenPageLimit((int) Math.ceil((double) (proCityDetail.getSupportServices().size()) / 3));
        mSupportServicePager.setAdapter(new SupportServicePagerAdapter(proCityDetail.getSupportServices(), context, this));
        if (proCityDetail.getSupportServices().size() > 3) {
            mSupportServiceIndicator.setViewPager(mSupportServicePager);
        } else {
            mSupportServiceIndicator.setVisibility(View.GONE);
        }
        // The pager re-measures with its new adapter.
        mSupportServicePager.requestLayout();
    }

    /**
     * 套卡推荐
     */
    private void setRecommendCombo() {
        // Shows the combo block. Every recommended item starts ticked, and the total counts them
        // plus the main product. The main product's original price is price plus reduction: 100
        // and 20 give ¥120.
        if (proCityDetail != null && proCityDetail.getRecommendPackage() != null && proCityDetail.getRecommendPackage().getGoodsList() != null && proCityDetail.getRecommendPackage().getGoodsList().size() > 0) {
            mComboLayout.setVisibility(View.VISIBLE);
            goodsBean = new ArrayList<>();
            goodsBean.addAll(proCityDetail.getRecommendPackage().getGoodsList());
            int deviceCount = proCityDetail.getRecommendPackage().getGoodsList().size() + 1;
            ProCityDetailEntity.RecommendPackageBean.GoodsListBean malinBean = proCityDetail.getRecommendPackage().getMainProduct();
            AsynImageUtil.display(malinBean.getPicUrl(), mComboProductImg);
            mComboProductNameText.setText(malinBean.getName());
            mComboProductPriceText.setText("¥" + JiujiTools.formatPrice(malinBean.getPrice()));
            double reducedPrice = JiujiTools.parsePriceToDouble(malinBean.getReducedPrice());
            mComboProductOriginPriceText.setVisibility(reducedPrice > 0 ? View.VISIBLE : View.GONE);
            mComboProductOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            mComboProductOriginPriceText.setText("¥" + JiujiTools.formatPrice(
                    "" + (JiujiTools.parsePriceToDouble(malinBean.getPrice()) + reducedPrice)
            ));
            calculate();
            mBtnMoreCombProduct.setVisibility(proCityDetail.getRecommendPackage().getRecommendPackageNum() > 1 ? View.VISIBLE : View.GONE);
            mBtnMoreCombProduct.setText(proCityDetail.getRecommendPackage().getCheckOutMorePackage());
            mBtnMoreCombProduct.setOnClickListener(v -> {
                if (!Tools.isEmpty(proCityDetail.getRecommendPackage().getRecommendPackageUrl())) {
                    new MDRouters.Builder().build(proCityDetail.getRecommendPackage().getRecommendPackageUrl()).create(context).go();
                }
            });
            ComboProductItemAdapter adapter = new ComboProductItemAdapter(getContext(), proCityDetail.getRecommendPackage().getGoodsList());
            mComboProductView.setAdapter(adapter);
            // Toggles a recommended item in goodsBean and redraws totals.
            adapter.setOnClickListener((position, view) -> {
                if (goodsBean != null && goodsBean.size() > 0) {
                    //若数组存在该商品，remove移除item。
                    for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {

                        if (bean.getPpid() == proCityDetail.getRecommendPackage().getGoodsList().get(position).getPpid()) {

                            // Returning right after the removal ends the loop, so the list isn't
                            // changed under a running iterator.
                            goodsBean.remove(bean);
                            AsynImageUtil.display(R.mipmap.icon_check_false_cart, view);
                            calculate();
                            return;
                        }
                    }
                    //若数组不存在该商品，add添加item。
                    goodsBean.add(proCityDetail.getRecommendPackage().getGoodsList().get(position));
                    AsynImageUtil.display(R.mipmap.icon_check_true_cart, view);
                    calculate();

                } else {
                    //若存在商品，但是该商品数组为空，新建数组，然后添加item到数组中
                    goodsBean = new ArrayList<>();
                    goodsBean.add(proCityDetail.getRecommendPackage().getGoodsList().get(position));
                    AsynImageUtil.display(R.mipmap.icon_check_true_cart, view);
                    calculate();
                }
            });
            mBuyComboText.setText("购买此套餐(" + (deviceCount) + "件商品)");
            mBuyComboText.setOnClickListener(v -> {
                mBuyCombo = true;
                // Mode 2 is passed to the host for validation; mBuyCombo makes getPpidInGroup use
                // the combo items.
                interactionListener.checkValidateBeforeAddcart(2);
            });

        } else {
            mComboLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sums ticked items and the main product. Main 1000 with reduction 100 and one item 200 with
     * reduction 50 give total 1200, original 1350 and savings 150. With nothing ticked only the
     * main product's figures are used and the original and savings lines are hidden.
     */
    private void calculate() {
        if (goodsBean != null && goodsBean.size() > 0) {
            double price = 0, priceDiscount = 0;
            for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {
                price += JiujiTools.parsePriceToDouble(bean.getPrice());
                priceDiscount += JiujiTools.parsePriceToDouble(bean.getReducedPrice());
            }
            ProCityDetailEntity.RecommendPackageBean.GoodsListBean malinBean = proCityDetail.getRecommendPackage().getMainProduct();
            price += JiujiTools.parsePriceToDouble(malinBean.getPrice());
            priceDiscount += JiujiTools.parsePriceToDouble(malinBean.getReducedPrice());
            setComboTotalPrice(JiujiTools.formatPrice("" + price));
            setComboOriginTotalPrice(JiujiTools.formatPrice("" + (price + priceDiscount)), false);
            setComboDiscount(JiujiTools.formatPrice("" + priceDiscount), false);
            mBuyComboText.setText("购买此套餐(" + (goodsBean.size() + 1) + "件商品)");
        } else {
            setComboTotalPrice("" + (JiujiTools.parsePriceToDouble(proCityDetail.getRecommendPackage().getMainProduct().getPrice()) + JiujiTools.parsePriceToDouble(proCityDetail.getRecommendPackage().getMainProduct().getReducedPrice())));
            setComboOriginTotalPrice(proCityDetail.getRecommendPackage().getMainProduct().getPrice(), true);
            setComboDiscount(proCityDetail.getRecommendPackage().getMainProduct().getReducedPrice(), true);
            mBuyComboText.setText("购买此商品(1件商品)");
        }
    }

    /**
     * "总价 " is dark and the rest red; "¥" is 12 sp and the integer part bold 16 sp. In "总价
     * ¥1200.00" the integer span covers "1200". The formatted price must contain "¥".
     */
    private void setComboTotalPrice(String price) {
        SpannableString spannableString = new SpannableString("总价 " + getString(R.string.product_detail_price_flag, price));
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int endRunningPrice = 0;
        if (spannableString.toString().contains(".")) {
            endRunningPrice = spannableString.toString().indexOf(".");
        } else {
            endRunningPrice = spannableString.toString().length();
        }
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spannableString.toString().indexOf("¥") + 1, endRunningPrice, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.toString().indexOf("¥"), spannableString.toString().indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.toString().indexOf("¥") + 1, endRunningPrice, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mComboTotalText.setText(spannableString);
    }

    /**
     * isNull hides the struck-through original total.
     */
    private void setComboOriginTotalPrice(String price, boolean isNull) {
        if (isNull) {
            mComboOriginTotalText.setVisibility(View.GONE);
        } else {
            mComboOriginTotalText.setVisibility(View.VISIBLE);
            String price1 = getString(R.string.product_detail_price_flag, price);
            mComboOriginTotalText.setText(price1);
            mComboOriginTotalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        }
    }

    /**
     * isNull hides the savings label.
     */
    private void setComboDiscount(String price, boolean isNull) {
        if (isNull) {
            mComboDiscount.setVisibility(View.GONE);
        } else {
            mComboDiscount.setVisibility(View.VISIBLE);
            String price1 = "节省 " + getString(R.string.product_detail_price_flag, price);
            mComboDiscount.setText(price1);
        }
    }

    /**
     * Shows recommended fittings, six per page, with an indicator only above six; the title opens
     * the fittings link when there is one.
     */
    private void setRecommendFittings() {
        if (proCityDetail.getAccessories() != null && proCityDetail.getAccessories().getList() != null && proCityDetail.getAccessories().getList().size() > 0) {
            mRecommendFittings.setVisibility(View.VISIBLE);
            mFittingsList.setOffscreenPageLimit((int) Math.ceil(proCityDetail.getAccessories().getList().size() / 6));
            mFittingsList.setAdapter(new RecommendFittingsPageAdapter(getContext(), proCityDetail.getAccessories().getList()));
            if (proCityDetail.getAccessories().getList().size() > 6) {
                mFittingsIndicator.setVisibility(View.VISIBLE);
                mFittingsIndicator.setViewPager(mFittingsList);
            } else {
                mFittingsIndicator.setVisibility(View.GONE);
            }
            mFittingsList.requestLayout();
            mRecommendFittingsTitle.setOnClickListener(view -> {
                if (!Tools.isEmpty(proCityDetail.getAccessories().getLink())) {
                    new MDRouters.Builder().build(proCityDetail.getAccessories().getLink()).create(context).go();
                }
            });
        } else {
            mRecommendFittings.setVisibility(View.GONE);
        }
    }

    /**
     * Shows recommended products as tabs over a 180 dp pager. Selecting a tab resets its inner
     * pager, updates the "see more" label and scales the tab to 1.1; the row below opens the
     * current tab's link. With no recommendations all three views are hidden.
     */
    private void setMoreProduct() {
        if (proCityDetail.getRecommend() == null || proCityDetail.getRecommend().size() < 1) {
            mMoreProductTab.setVisibility(View.GONE);
            mMoreProductViewPager.setVisibility(View.GONE);
            mMoreProduct.setVisibility(View.GONE);
            return;
        }
        List<String> tabNames = new ArrayList<>();
        for (ProCityDetailEntity.RecommendBean bean : proCityDetail.getRecommend()) {
            tabNames.add(bean.getName());
        }
        mMoreProductViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 180)));
        MoreProductAdapter mainAdapter = new MoreProductAdapter(context, proCityDetail.getRecommend());
        mMoreProductViewPager.setOffscreenPageLimit(tabNames.size());
        mainAdapter.setListener((imageView, positionOffset) -> {
            // The arrow turns from 0° to 180° between offsets 0.15 and 0.25.
            if (positionOffset > 0.15 && positionOffset < 0.25) {
                imageView.setRotation((positionOffset - 0.15f) / 0.1f * 180);
            } else if (positionOffset < 0.15) {
                imageView.setRotation(0);
            } else {
                imageView.setRotation(180);
            }
        });
        mMoreProductViewPager.setAdapter(mainAdapter);
        mMoreProductTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mMoreProductViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mainAdapter.resetChildViewPagerFirstPage(position);
                tvMore.getPaint().setFakeBoldText(true);
                int padding = UITools.getXmlDef(context, R.dimen.es_pitch16);
                tvMore.setPadding(padding + 50, padding, padding + 50, padding);
                tvMore.setText("查看更多" + proCityDetail.getRecommend().get(position).getName());
                changeTabSelect(mMoreProductTab, mMoreProductTab.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                changeTabNormal(mMoreProductTab, mMoreProductTab.getSelectedTabPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mainAdapter.resetChildViewPagerFirstPage(tab.getPosition());
            }
        });
        mMoreProduct.setOnClickListener(view -> {
            int currentItemPosition = mMoreProductViewPager.getCurrentItem();
            String link = proCityDetail.getRecommend().get(currentItemPosition).getLink();
            new MDRouters.Builder().build(link).create(context).go();
        });
        mMoreProductTab.setupWithViewPager(mMoreProductViewPager);
        LinearLayout mTabStrip = (LinearLayout) mMoreProductTab.getChildAt(0);
        // Each tab gets 50 dp side margins after setupWithViewPager has created the tab views.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.leftMargin = UITools.dip2px(context, 50);
            layoutParams.rightMargin = UITools.dip2px(context, 50);
            tabView.setLayoutParams(layoutParams);
            tabView.invalidate();
        }
    }

    private void changeTabSelect(TabLayout tabLayout, int currentItemPosition) {
        // Posted so the tab view exists; the try covers TabLayout's internal child order.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View currentTabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(currentItemPosition);
                    ViewCompat.animate(currentTabView).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void changeTabNormal(TabLayout tabLayout, int currentItemPosition) {
        // Scales the given tab back to 1.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View currentTabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(currentItemPosition);
                    ViewCompat.animate(currentTabView).scaleX(1).scaleY(1).setDuration(200).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the instalment row when instalment details exist. The first tap fetches the white-bill
     * permission and initWhiteBill then opens the sheet; later taps open it directly.
     */
    public void setWhiteBillData() {
        if (proCityDetail.getInstalment() != null && proCityDetail.getInstalment().getDetail() != null && proCityDetail.getInstalment().getDetail().size() > 0) {
            white_bill_title.setText(proCityDetail.getInstalment().getName());
            // Full-width "￥" becomes "¥".
            mWhiteBill.setText(proCityDetail.getInstalment().getDescription().replace("￥", "¥"));
            if (Tools.isEmpty(proCityDetail.getInstalment().getTag())) {
                // INVISIBLE keeps the tag's space in the row.
                mWhiteBillTag.setVisibility(View.INVISIBLE);
            } else {
                mWhiteBillTag.setVisibility(View.VISIBLE);
                mWhiteBillTag.setText(proCityDetail.getInstalment().getTag());
            }
            ll_white_bill.setVisibility(View.VISIBLE);
            setLayoutSalesAndWbillVisible();
            ll_white_bill.setOnClickListener(view -> {
                if (permissionType == -2) {
                    showWaitDialog();
                    mPresenter.getWhiteBillPermission(context);
                } else {
                    showInstallmentDialog();
                }
            });
        } else {
            ll_white_bill.setVisibility(View.GONE);
            // The shared container is hidden only when both the sales and instalment rows are
            // gone.
            if (ll_salesList.getVisibility() == View.GONE) {
                mLayoutSalesAndWbill.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the instalment sheet unless the current root is already tagged "stage". The first
     * detail's list decides between the tabbed plan view and the plain fallback list. detail must
     * be non-empty, which the row's visibility rule ensures.
     */
    private void showInstallmentDialog() {
        if (mBottomSheetRootView == null || !mBottomSheetRootView.getTag().toString().equals("stage")) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_stage, (ViewGroup) mBottomSheetRootView, false);
            LinearLayout ll_stage_normal = view.findViewById(R.id.ll_stage_normal);
            SlidingTabLayout tab = view.findViewById(R.id.title);
            ViewPager pager = view.findViewById(R.id.content_pager);
            TextView deal = view.findViewById(R.id.deal);
            LinearLayout ll_stage_noData = view.findViewById(R.id.ll_stage_noData);
            RecyclerView rv_stage_localList = view.findViewById(R.id.rv_stage_localList);
            if (proCityDetail.getInstalment().getDetail().get(0).getList() != null && proCityDetail.getInstalment().getDetail().get(0).getList().size() > 0) {
                ll_stage_normal.setVisibility(View.VISIBLE);
                ll_stage_noData.setVisibility(View.GONE);
                List<ProCityDetailEntity.InstalmentBean.DetailBean> fenqiList = new ArrayList<>();
                ArrayList<String> mTitlelist = new ArrayList<>();
                for (ProCityDetailEntity.InstalmentBean.DetailBean detailBean : proCityDetail.getInstalment().getDetail()) {
                    fenqiList.add(detailBean);
                    mTitlelist.add(detailBean.getName());
                }

                // For white-bill pages the deal button routes to login, to the host's buy-now flow
                // (2) when the permission is 1, 2 or 3, or to the presenter's white-bill process;
                // other pages hide the button.
                pager.addOnPageChangeListener(listener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (fenqiList.get(position).isIsBaitiao()) {
                            deal.setVisibility(View.VISIBLE);
                            if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                                deal.setText("下一步");
                                deal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                        mBottomSheetRootView.setTag("null");
                                        BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else if (permissionType == 2 || permissionType == 1 || permissionType == 3) {
                                if (permissionType == 2) {
                                    deal.setText("下一步");
                                    deal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            interactionListener.addToCartOrBuynow(2);
                                        }
                                    });
                                } else {
                                    deal.setText("下一步");
                                    deal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            interactionListener.addToCartOrBuynow(2);
                                        }
                                    });
                                }
                            } else {
                                deal.setText("下一步");
                                deal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //判断能否使用白条
                                        mPresenter.getWhiteBillProcess();
                                        mDialog.dismiss();

                                    }
                                });
                            }
                        } else
                            deal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                StageDialogPagerAdapter stageDialogPagerAdapter;
                pager.setAdapter(stageDialogPagerAdapter = new StageDialogPagerAdapter(context, this, fenqiList, null, mTitlelist, ppid));
                pager.setOffscreenPageLimit(fenqiList.size());
                tab.setViewPager(pager);
                pager.setCurrentItem(0);
                // Default action; onPageSelected, run for page 0 through the post below, replaces
                // it on white-bill pages and hides the button on others.
                deal.setOnClickListener(view1 -> {
                    isStage = true;
                    mDialog.cancel();
                    interactionListener.checkValidateBeforeAddcart(1);
                });
            } else {
                ll_stage_normal.setVisibility(View.GONE);
                ll_stage_noData.setVisibility(View.VISIBLE);
                rv_stage_localList.setNestedScrollingEnabled(false);
                rv_stage_localList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                StageDialogList2Adapter stageDialogList2Adapter = new StageDialogList2Adapter();
                rv_stage_localList.setAdapter(stageDialogList2Adapter);
                stageDialogList2Adapter.setData((ArrayList<ProCityDetailEntity.InstalmentBean.DetailBean>) proCityDetail.getInstalment().getDetail());
            }

            createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view, "stage");
            if (listener!=null){
                // Posted so the pager is laid out before the first page's state is applied.
                pager.post(()-> listener.onPageSelected(0));
            }
        }
        showMDDialog(true);
    }

    /**
     * Shows the current choice with an arrow and opens the chosen sheet on tap, reusing the
     * "chosen_normal" content if it is current.
     */
    private void initChosen() {
        setChosenText();

        Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
        int w = UITools.dip2px(context, 14);
        drawable.setBounds(0, 0, w, w);
        mChosen.setCompoundDrawables(null, null, drawable, null);
        mChosen.setCompoundDrawablePadding(UITools.getXmlDef(context, R.dimen.es_pitch8));

        mChosen.setCompoundDrawablePadding(UITools.getXmlDef(getActivity(), R.dimen.es_pitch8));

        mChosen.setOnClickListener(view -> {
            if (mBottomSheetRootView == null || !mBottomSheetRootView.getTag().toString().equals("chosen_normal")) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_chosen, (ViewGroup) mBottomSheetRootView, false);
                // A rush product opened with a qid gets mode 4, otherwise mode 1.
                if (!Tools.isEmpty(qPpid) && noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 1;
                createChosenDialog(view1, "加入购物车", mChosenMode, true);
                createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view1, "chosen_normal");
            }
            showMDDialog(true);
        });
    }

    /**
     * Shows spec, package and count, such as "8GB+256GB Gift Pack 2件"; returns early until spec
     * data exist.
     */
    private void setChosenText() {
        if (specEntity == null)
            return;

        String productName = "";
        if (mPackageList != null && mPackageList.size() > 0) {
            for (ProCityDetailEntity.PackagesList previewSku : mPackageList) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == previewSku.getId()) {
                    productName = previewSku.getName();
                    break;
                }
            }
        }


        mChosen.setText(specEntity.getSelectedSpec() + " " + (Tools.isEmpty(productName) ? "" : productName + " ") + mBuyCount + "件");
    }

    /**
     * Shows the fast-delivery row. A local city or selectedAddrIndex -1 uses the city stock;
     * otherwise the saved address at selectedAddrIndex. It is hidden when that source has no
     * express info.
     */
    private void set3hourData(boolean isLocalCity) {
        LinearLayout ll_3hour = inflateView.findViewById(R.id.ll_3hour);
        ImageView icon_3hour_arrive = inflateView.findViewById(R.id.icon_3hour_arrive);
        TextView tv_3hour_arrive_description = inflateView.findViewById(R.id.tv_3hour_arrive_description);
        if (isLocalCity || selectedAddrIndex == -1) {
            DetailNoCacheEntity.CityStockBean cityStockBean = noCacheEntity.getCityStock();
            if (cityStockBean != null && cityStockBean.getExpress() != null && !Tools.isEmpty(cityStockBean.getExpress().getInfo())) {
                ll_3hour.setVisibility(View.VISIBLE);
                if (Tools.isEmpty(cityStockBean.getExpress().getIcon())) {
                    icon_3hour_arrive.setVisibility(View.GONE);
                } else {
                    icon_3hour_arrive.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(cityStockBean.getExpress().getIcon(), icon_3hour_arrive);
                }
                tv_3hour_arrive_description.setText(cityStockBean.getExpress().getInfo());
                ll_3hour.setOnClickListener(view -> new MDRouters.Builder().build(cityStockBean.getExpress().getLink()).create(getContext()).go());
            } else {
                ll_3hour.setVisibility(View.GONE);
            }
        } else {
            List<DetailNoCacheEntity.AddressStockBean> mAddrList = noCacheEntity.getAddressStock();
            if (mAddrList != null && mAddrList.size() > 0 && mAddrList.get(selectedAddrIndex).getExpress() != null) {
                ll_3hour.setVisibility(View.VISIBLE);
                if (Tools.isEmpty(mAddrList.get(selectedAddrIndex).getExpress().getIcon())) {
                    icon_3hour_arrive.setVisibility(View.GONE);
                } else {
                    icon_3hour_arrive.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(mAddrList.get(selectedAddrIndex).getExpress().getIcon(), icon_3hour_arrive);
                }
                tv_3hour_arrive_description.setText(mAddrList.get(selectedAddrIndex).getExpress().getInfo());
                ll_3hour.setOnClickListener(view -> new MDRouters.Builder().build(mAddrList.get(selectedAddrIndex).getExpress().getLink()).create(getContext()).go());
            } else {
                ll_3hour.setVisibility(View.GONE);
            }
        }
    }
    private void setDeliverData() {
        // Returns when the fragment has no activity.
        if (new WeakReference<>(getActivity()).get() == null) return;
        TextView tag = mDeliverLayout.findViewById(R.id.tag);
        LinearLayout detail = mDeliverLayout.findViewById(R.id.detail);
        detail.setOrientation(LinearLayout.VERTICAL);
        tag.setText(getString(R.string.product_detail_deliver));
        // Not logged in or no saved addresses selects the city view; otherwise the address view.
        if (Tools.isEmpty(BaseInfo.getInstance(getContext()).getInfo().getUserId())
                || noCacheEntity.getAddressStock() == null || noCacheEntity.getAddressStock().size() <= 0) {
            selectCityDialog(detail, null);
            set3hourData(true);
        } else {
            selectAddrDialog(detail);
            set3hourData(false);
        }
    }

    /**
     * Shows the rush-sale block: status 1 counts down to the start, 3 (sold out) and others count
     * down to the end, and 4 shows fixed zeros. Then it draws the reserve, rush and ship steps.
     */
    private void setRushSale() {
        DetailNoCacheEntity.RushSaleBean rushSale = noCacheEntity.getRushSale();

        if (rushSale.isShowProgress()) {
            mRushSaleLayout.setVisibility(View.VISIBLE);
        } else {
            mRushSaleLayout.setVisibility(View.GONE);
        }

        mRushTagInfoArea.setVisibility(View.VISIBLE);

        mRushBuyArea.setVisibility(View.VISIBLE);
        priceArea.setVisibility(View.GONE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        String strOriginalPrice = "¥" + rushSale.getOriginalPrice();
        mOriginalPrice.setText(strOriginalPrice);
        mRushTagOriginalPrice.setText("");
        long time;
        if (rushSale.getStatusCode() == 1) {
            mRushTagText.setText("预约中");
            mRushDescriptionText.setText("预约后请关注提醒，及时抢购哟~");
            state = "距开始 ";
            // Any "-" is removed before parsing, so "-120" is read as 120 seconds.
            time = Long.parseLong(rushSale.getToStartTime().replace("-", ""));
        } else if (rushSale.getStatusCode() == 4) {
            mRushTagText.setText("已结束");
            mRushDescriptionText.setText("该商品抢购已结束，下次早点吧~");
            state = "已结束";
            time = 0;

            mRushCountDownDay.setText("已结束");
            mRushCountDownHour.setText("00");
            mRushCountDownMinute.setText("00");
            mRushCountDownSecond.setText("00");
        } else if (rushSale.getStatusCode() == 3) {
            mRushTagText.setText("已抢光");
            mRushDescriptionText.setText("商品被抢光了，下次继续吧~");
            state = "距结束 ";
            time = Long.parseLong(rushSale.getToEndTime().replace("-", ""));
        } else {
            mRushTagText.setText("抢购中");
            mRushDescriptionText.setText("付款后第一时间发货，数量有限");
            state = "距结束 ";
            time = Long.parseLong(rushSale.getToEndTime().replace("-", ""));
        }
        if (rushSale.getStatusCode() != 4){
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            // Seconds become milliseconds. A tick with 90061000 ms gives 1501 minutes: day 1, 61
            // minutes left, hour 1, minute 1, second 1.
            mCountDownTimer = new CountDownTimer((time * 1000), 1000) {
                @SuppressLint("DefaultLocale")
                @Override
                public void onTick(long millisUntilFinished) {
                    long totalMin = millisUntilFinished / (1000 * 60);
                    int day = (int) (totalMin / 1440);
                    totalMin = totalMin % 1440;
                    int hour = (int) (totalMin / 60);
                    totalMin = totalMin % 60;
                    int minute = (int) totalMin;
                    int second = (int) ((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60) / 1000);
                    mRushCountDownDay.setText(state + (day > 0 ? Integer.toString(day) : "") + (day > 0 ? " 天" : ""));
                    mRushCountDownHour.setText(String.format("%02d", hour));
                    mRushCountDownMinute.setText(String.format("%02d", minute));
                    mRushCountDownSecond.setText(String.format("%02d", second));
                }

                @Override
                public void onFinish() {
                    mRushCountDownHour.setText("00");
                    mRushCountDownMinute.setText("00");
                    mRushCountDownSecond.setText("00");
                    // A finished countdown reloads, so the new status redraws the block.
                    requestDetail(false);
                }
            }.start();
        }

        int radius = UITools.dip2px(context, 12);
        mRushSaleLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UITools.dip2px(context, 22));
        LinearLayout.LayoutParams stroke_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        //预约
        TextView bookingButton = new TextView(context);
        bookingButton.setText("预约");
        bookingButton.setTextColor(Color.WHITE);
        bookingButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bookingButton.setGravity(Gravity.CENTER);
        bookingButton.setMinWidth(UITools.dip2px(context, 56));

        int firstColor;
        if (rushSale.getStatusCode() == 4) {
            firstColor = getContext().getResources().getColor(R.color.es_gr1);
        } else {
            firstColor = getContext().getResources().getColor(R.color.es_red1);
        }
        // Steps are colored by status. Reserve is red unless ended; the first dash is red when
        // reminded in status 1 or in status 2–3; rush is red in 2–3; the second dash only in 3;
        // ship is always gray.
        bookingButton.setBackground(getColorRectangleDrawable(firstColor, radius));
        mRushSaleLayout.addView(bookingButton, params);

        //预约进抢购
        TextView bookingStrokeLine = new TextView(context);
        // Dashed strokes are drawn in a software layer, as hardware acceleration may draw them
        // solid.
        bookingStrokeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int secondColor;
        if ((rushSale.getStatusCode() == 1 && rushSale.isRemind()) || (rushSale.getStatusCode() > 1 && rushSale.getStatusCode() < 4)) {
            secondColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            secondColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        bookingStrokeLine.setBackground(getDashDrawable(secondColor, UITools.dip2px(context, 1.5f), UITools.dip2px(context, 1.5f), UITools.dip2px(context, 3)));
        mRushSaleLayout.addView(bookingStrokeLine, stroke_params);

        //抢购
        TextView rushButton = new TextView(context);
        rushButton.setText("抢购");
        rushButton.setTextColor(Color.WHITE);
        rushButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rushButton.setGravity(Gravity.CENTER);
        rushButton.setMinWidth(UITools.dip2px(context, 56));

        int thirdColor;
        if ((rushSale.getStatusCode() > 1 && rushSale.getStatusCode() < 4)) {
            thirdColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            thirdColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        rushButton.setBackground(getColorRectangleDrawable(thirdColor, radius));
        mRushSaleLayout.addView(rushButton, params);

        //抢购进发货
        TextView rushStrokeLine = new TextView(context);
        rushStrokeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int forthColor;
        if (rushSale.getStatusCode() == 3) {
            forthColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            forthColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        rushStrokeLine.setBackground(getDashDrawable(forthColor, UITools.dip2px(context, 1.5f), UITools.dip2px(context, 1.5f), UITools.dip2px(context, 3)));
        mRushSaleLayout.addView(rushStrokeLine, stroke_params);

        //发货
        TextView consignmentButton = new TextView(context);
        consignmentButton.setText("发货");
        consignmentButton.setTextColor(Color.WHITE);
        consignmentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        consignmentButton.setGravity(Gravity.CENTER);
        consignmentButton.setMinWidth(UITools.dip2px(context, 56));
        consignmentButton.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_gr1), radius));
        mRushSaleLayout.addView(consignmentButton, params);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void selectAddrDialog(final LinearLayout deliverLayout) {
        // Shows delivery to a saved address and builds the sheet to pick one. Returns at once when
        // the list is empty.
        final List<DetailNoCacheEntity.AddressStockBean> addressStockList = noCacheEntity.getAddressStock();
        if (addressStockList.size() == 0) return;

        TextView deliverCityText;
        TextView deliverText;
        // After an address pick the existing text views are reused: child 0 is the address and
        // child 1 the stock text.
        if (isAddrUpdating) {
            isAddrUpdating = false;
            deliverText = (TextView) deliverLayout.getChildAt(0);
            deliverCityText = (TextView) deliverLayout.getChildAt(1);
        } else {
            deliverLayout.removeAllViews();

            deliverCityText = (TextView) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.item_product_detail_deliver_text, deliverLayout, false);
            deliverCityText.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font11));
            deliverCityText.setTextColor(getContext().getResources().getColor(R.color.es_sb1));
            deliverCityText.setGravity(Gravity.START);
            int padding = UITools.getXmlDef(getContext(), R.dimen.es_pitch4);
            deliverCityText.setPadding(padding, padding, padding, 0);

            deliverText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, deliverLayout, false);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
            int size = UITools.dip2px(context, 14);
            drawable.setBounds(0, 0, size, size);
            deliverText.setLines(1);
            deliverText.setCompoundDrawables(null, null, drawable, null);
            deliverText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.es_pitch6));
            deliverText.setGravity(Gravity.LEFT);

            deliverLayout.addView(deliverText);
            deliverLayout.addView(deliverCityText);

            // The sheet view is built once and reused each time the row is tapped.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_useraddr, (ViewGroup) mBottomSheetRootView, false);
            view.findViewById(R.id.iv_close).setOnClickListener(this);

            TextView title = view.findViewById(R.id.tv_dialog_title);
            title.setText("配送至");
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            UserAddrAdapter adapter = new UserAddrAdapter(deliverText, deliverCityText);

            recyclerView.setAdapter(adapter);
            adapter.setData((ArrayList<DetailNoCacheEntity.AddressStockBean>) noCacheEntity.getAddressStock());

            Button setAddrBtn = view.findViewById(R.id.btn_set_addr);
            setAddrBtn.setTag(deliverText);
            // Switches to the city picker for a non-saved address.
            setAddrBtn.setOnClickListener(v -> {
                mDialog.dismiss();
                isOtherAddrClick = true;
                selectCityDialog(deliverLayout, (TextView) setAddrBtn.getTag());
            });


            deliverLayout.setOnClickListener(v -> {
                createMDDialog(JiujiUITools.getCommonDialogHeight(context),
                        context.getResources().getDisplayMetrics().widthPixels,
                        view,
                        "user_addr"
                );
                showMDDialog(true);
            });
        }

        if (deliverCityText != null && deliverText != null) {
            if (selectedAddrIndex != -1) {
                // Without stock text, position and tips are shown, colored from after the first
                // ideographic space (U+3000); with no such space the index is 0 and the whole
                // string is colored.
                if (Tools.isEmpty(addressStockList.get(selectedAddrIndex).getStockText())) {
                    String str = addressStockList.get(selectedAddrIndex).getStockPosition()
                            + " " + addressStockList.get(selectedAddrIndex).getStockPositionTips();
                    if (!Tools.isEmpty(str)) {
                        deliverCityText.setVisibility(View.VISIBLE);
                    } else {
                        deliverCityText.setVisibility(View.GONE);
                    }
                    deliverCityText.setText(MyUtil.changeTextColor(str, getContext().getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
                } else {
                    deliverCityText.setVisibility(View.VISIBLE);
                    // With stock text, it plus the following space is red: "In stock" (8 chars)
                    // colors 0–9.
                    deliverCityText.setText(MyUtil.changeTextColor(addressStockList.get(selectedAddrIndex).getStockText()
                                    + " " + addressStockList.get(selectedAddrIndex).getStockPosition()
                                    + " " + addressStockList.get(selectedAddrIndex).getStockPositionTips(),
                            context.getResources().getColor(R.color.es_red1),
                            0, addressStockList.get(selectedAddrIndex).getStockText().length() + 1));
                }
                deliverText.setText(Html.fromHtml(addressStockList.get(selectedAddrIndex).getCityName() + noCacheEntity.getAddressStock().get(selectedAddrIndex).getAddress()));
            }
        }

        if (deliverCityText != null && deliverText != null){
            // A city picked through the picker shows the city stock.
            if (selectedAddrIndex == -1) {
                DetailNoCacheEntity.CityStockBean cityStock = noCacheEntity.getCityStock();
                if (Tools.isEmpty(cityStock.getStatusText())) {
                    String str = cityStock.getStockPosition() + " "
                            + cityStock.getStockPositionTips();
                    if (!Tools.isEmpty(str)) {
                        deliverCityText.setVisibility(View.VISIBLE);
                    } else {
                        deliverCityText.setVisibility(View.GONE);
                    }
                    deliverCityText.setText(MyUtil.changeTextColor(str, getContext().getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
                } else {
                    deliverCityText.setVisibility(View.VISIBLE);
                    deliverCityText.setText(MyUtil.changeTextColor(cityStock.getStatusText()
                                    + " " + cityStock.getStockPosition()
                                    + " " + cityStock.getStockPositionTips(),
                            context.getResources().getColor(R.color.es_red1),
                            0, cityStock.getStatusText().length() + 1));
                }

                deliverText.setText(cityStock.getProvinceName() + " " + cityStock.getCityName() + " " + cityStock.getCountyName());
            }
        }

    }

    /**
     * With an address view passed (from the other-address button), this only opens the city
     * picker. Otherwise it rebuilds the city line and status line.
     */
    private void selectCityDialog(final LinearLayout deliverLayout, TextView addressTextView) {
        if (addressTextView != null) {
            requestSelectCityDialog(addressTextView);
            return;
        }
        TextView deliverText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, deliverLayout, false);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
        int size = UITools.dip2px(context, 14);
        drawable.setBounds(0, 0, size, size);
        deliverText.setCompoundDrawables(null, null, drawable, null);
        deliverText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.es_pitch6));
        Logs.Debug("data=======" + mBaseInfo.getPname() + mBaseInfo.getZname() + mBaseInfo.getDname());
        deliverText.setGravity(Gravity.LEFT);
        DetailNoCacheEntity.CityStockBean cityStock = noCacheEntity.getCityStock();
        deliverText.setText(cityStock.getProvinceName() + " " + cityStock.getCityName() + " " + cityStock.getCountyName());
        deliverLayout.removeAllViews();
        deliverLayout.addView(deliverText);
        deliverText.setOnClickListener(v -> {
            requestSelectCityDialog((TextView) v);
        });

        TextView status = (TextView) getActivity()
                .getLayoutInflater()
                .inflate(R.layout.item_product_detail_deliver_text, deliverLayout, false);
        status.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font10));
        status.setTextColor(context.getResources().getColor(R.color.es_r));
        // Status, an ideographic space, then position and tips as HTML; the part after the space
        // gets the second color.
        String str = cityStock.getStatusText() + "　" + Html.fromHtml(cityStock.getStockPosition()
                + " " + cityStock.getStockPositionTips());
        status.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
        status.setGravity(Gravity.START);
        int padding = UITools.getXmlDef(getContext(), R.dimen.es_pitch4);
        status.setPadding(padding, padding, padding, 0);
        deliverLayout.addView(status);
    }

    private void showSelectCityDialog(final TextView address) {
        // An empty province list shows an error toast.
        if (mProvince.size() == 0) {
            CustomMsgDialog.showToastDilaog(getContext(), "获取地区信息失败");
            return;
        }
        SelectCityView selectCityView = new SelectCityView(context, mProvince, null, cityId, false, false);
        selectCityView.setSucessListener(new SelectCityView.EventListener() {
            @Override
            public void selectSuccess(String s, String code) {
                mDialog.dismiss();
                if (address != null) {
                    // ":" in the picked name becomes a space.
                    address.setText(s.replaceAll(":", " "));
                }
                selectedAddrIndex = -1;
                // The code's third ":"-separated part is the city id: "1:2:3" gives 3. The address
                // id is cleared and the index set to -1.
                cityId = Integer.parseInt(code.split(":")[2]);
                mAddressId = "";
                requestDetail(true);
                isStockByAddr = false;
            }

            @Override
            public void closeCick() {
                mDialog.dismiss();
            }
        });

        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, selectCityView, "user_city");
        showMDDialog(true);
    }

    public void closeChoseDialog() {
        // Dismisses the sheet through the safe handler when it is showing.
        if (mDialog != null && mDialog.isShowing()) {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
        }
    }

    private void requestSelectCityDialog(TextView address) {
        // The first pick fetches the provinces; setAllCityData then opens the picker.
        if (mProvince == null) {
            showWaitDialog();
            mPresenter.getShopAreaList(address);
        } else {
            showSelectCityDialog(address);
        }
    }


    @Override
    public void getDetailNotCacheSuccess(DetailNoCacheEntity entity, Boolean needShowWait) {

        if (!isAlive()) return;
        this.noCacheEntity = entity;
        interactionListener.onGetDeliverInfo(noCacheEntity);

        setUsedProduct();
        DetailNoCacheEntity.RushSaleBean rushal = noCacheEntity != null ? noCacheEntity.getRushSale() : null;
        // Opened with only a qid, the ppid comes from the rush sale and is reported to the host.
        if (!Tools.isEmpty(qid) && Tools.isEmpty(ppid) && rushal != null) {
            qPpid = String.valueOf(rushal.getPpid());
            ppid = String.valueOf(rushal.getPpid());
            interactionListener.backQPpid(qPpid);
        }
        initAppointmentNum();

        // A qid with a rush original price draws the rush block; otherwise the limit-buy block.
        if (!Tools.isEmpty(qid) && rushal != null && !Tools.isEmpty(rushal.getOriginalPrice())) {
            setRushSale();
        } else {
            initLimitBuy();
        }
        setDeliverData();
        initStock();
        initNearShop();
        setPromotionData();
        setPrice(null);
        setProfileData();
        setTradeInData();
        setOfferHintData();

        if (deal != null) {
            deal.setVisibility(View.VISIBLE);
            dealWait.setVisibility(View.GONE);
        }


        // Mode 1 stays; other modes become 4 for a rush product or 2 otherwise.
        if (isNeedRefreshChosenDialog) {
            if (mChosenMode != 1) {
                if (!Tools.isEmpty(qPpid) && rushal != null && rushal.getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 2;
            }
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mChosenMode, false);
            hideWaitDialog();
        }
    }

    /**
     * Shows the discount hint line and the buy-now suffix. A selected non-default package hides
     * both.
     */
    private void setOfferHintData() {
        boolean testing = true;
        if (mPackageList != null && mPackageList.size() > 0) {
            for (ProCityDetailEntity.PackagesList packageInfo : mPackageList) {
                if (checkedPackage.containsKey(ppid)) {
                    if (checkedPackage.get(ppid) == packageInfo.getId() && packageInfo.getId() != -1) {
                        testing = false;
                        break;
                    }
                }
            }
        }
        if (noCacheEntity != null)
            noCacheEntity.getDiscountAfterPrice();
        if (noCacheEntity != null && noCacheEntity.getDiscountAfterPrice() != null && testing) {
            if (noCacheEntity.getDiscountAfterPrice().getLabelTextList() != null && noCacheEntity.getDiscountAfterPrice().getLabelTextList().size() > 0) {
                ll_offer_hint.setVisibility(View.VISIBLE);
                StringBuilder sp = new StringBuilder();
                ArrayList<String> stringArr = new ArrayList<>();
                for (DetailNoCacheEntity.DiscountAfterPriceBean.LabelTextListBean labelTextListBean : noCacheEntity.getDiscountAfterPrice().getLabelTextList()) {
                    // Each segment is stored as "color&&&start&&&end": "A" in #ff0000 then "BC" in
                    // #000000 give "#ff0000&&&0&&&1" and "#000000&&&1&&&3".
                    stringArr.add(labelTextListBean.getColor() + "&&&" + sp.length() + "&&&" + (sp.length() + labelTextListBean.getText().length()));
                    sp.append(labelTextListBean.getText());
                }
                Spannable spanString = new SpannableString(sp.toString());
                for (String sxx : stringArr) {
                    spanString.setSpan(
                            new ForegroundColorSpan(Color.parseColor(sxx.split("&&&")[0])),
                            JiujiTools.parseToInt(sxx.split("&&&")[1]), JiujiTools.parseToInt(sxx.split("&&&")[2]), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                }
                tv_offer_hint.setText(spanString);
                // A tap opens the label link when there is one, otherwise the dialog bean.
                ll_offer_hint.setOnClickListener(v -> {
                    if (!Tools.isEmpty(noCacheEntity.getDiscountAfterPrice().getLabelLink())) {
                        new MDRouters.Builder().build(noCacheEntity.getDiscountAfterPrice().getLabelLink()).create(context).go();

                    } else {
                        JiujiUITools.showDialogBeanMsgDefault(context, noCacheEntity.getDiscountAfterPrice().getDialog());
                    }
                });
            } else {
                ll_offer_hint.setVisibility(View.GONE);
            }
            // The buy-now button text follows the suffix.
            if (!Tools.isEmpty(noCacheEntity.getDiscountAfterPrice().getTextAfterBuyNow())) {
                interactionListener.buyNowBtnAddText(noCacheEntity.getDiscountAfterPrice().getTextAfterBuyNow());
            } else {
                interactionListener.buyNowBtnRemoveText();
            }
        } else {
            ll_offer_hint.setVisibility(View.GONE);
            interactionListener.buyNowBtnRemoveText();
        }


    }

    /**
     * Shows the trade-in row when it has a name or description. With a local name the local line
     * and description show, and the name part gets 12 sp: "Up to " + "300" + " off" spans 6–9.
     */
    private void setTradeInData() {
        if (noCacheEntity.getTradeIn() != null && (!Tools.isEmpty(noCacheEntity.getTradeIn().getName()) || !Tools.isEmpty(noCacheEntity.getTradeIn().getDesc()))) {
            DetailNoCacheEntity.TradeInBean entity = noCacheEntity.getTradeIn();
            mOldForNewLayout.setVisibility(View.VISIBLE);

            mOldForNewName.setText(entity.getName());
            if ((entity.getLocal() != null && !Tools.isEmpty(entity.getLocal().getName()))) {
                mOldForNewLocal.setVisibility(View.VISIBLE);
                mOldForNewDesc.setVisibility(View.VISIBLE);

                mOldForNewTitle.setText(entity.getTitle());
                String local = entity.getLocal().getTitle() + entity.getLocal().getName() + entity.getLocal().getText();
                SpannableString sp = new SpannableString(local);
                sp.setSpan(new AbsoluteSizeSpan(12, true),
                        entity.getLocal().getTitle().length(),
                        local.length() - entity.getLocal().getText().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mOldForNewLocal.setText(sp);
                mOldForNewDesc.setText(entity.getDesc());
            } else {
                mOldForNewTitle.setText(entity.getTitle());
                mOldForNewLocal.setVisibility(View.GONE);
                mOldForNewDesc.setVisibility(View.GONE);
            }
        } else {
            mOldForNewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSpecSuccess(ProductSpecEntity newEntity) {
        if (!isAlive()) return;
        specEntity = newEntity;
        mPackageList.clear();
        if (newEntity != null && newEntity.getPackagesList() != null && newEntity.getPackagesList().size() > 0) {
            ProCityDetailEntity.PackagesList packageInfo = new ProCityDetailEntity.PackagesList();
            packageInfo.setName("官方标配");
            packageInfo.setId(-1);
            mPackageList.add(packageInfo);
            // The default is set only when no package or the default is chosen.
            if (!checkedPackage.containsKey(ppid) || (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == -1)) {
                checkedPackage.put(ppid, -1);
            }
            mPackageList.addAll(newEntity.getPackagesList());
            setProductName("");
        }
        interactionListener.onGetSpecInfo(newEntity);
        if (isNeedRefreshChosenDialog) {
            if (mChosenMode != 1) {
                if (!Tools.isEmpty(qPpid) && noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 2;
            }
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mChosenMode, true);
            hideWaitDialog();
        }
        initChosen();
    }

    @Override
    public void onStockNotifyResponse(boolean isSuccess, String msg) {
        // The loading dialog is dismissed and the message shown.
        dialog.dismiss();
        UITools.showMsg(context, msg);
    }

    /**
     * 初始化库存数据
     */
    private void initStock() {
        // The stock row is hidden when the shop list is null or empty. Otherwise the code goes on
        // to use the list.
        if (!MyUtil.checkNotNull(noCacheEntity.getShopStock().getShopList()) || noCacheEntity.getShopStock().getShopList().size() < 1) {
            mStockLayout.setVisibility(View.GONE);
            return;
        } else {
            mStockLayout.setVisibility(View.VISIBLE);
        }
        TextView tag = (TextView) mStockLayout.findViewById(R.id.tag);
        LinearLayout detail = (LinearLayout) mStockLayout.findViewById(R.id.detail);
        // getString needs the fragment to be attached.
        if (isAdded()) {
            tag.setText(getString(R.string.product_detail_stock));
        }
        int color = context.getResources().getColor(R.color.es_red1);

        TextView detailView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, detail, false);


        Drawable right = JiujiUITools.getDrawablebySize(context, R.mipmap.more, 14);
        detailView.setCompoundDrawables(null, null, right, null);

        if (noCacheEntity.getShopStock().getShopList().size() > 0) {
            // County and stock status; the status is red from the first space on.
            String body = noCacheEntity.getCityStock().getCountyName() + " " + noCacheEntity.getShopStock().getStatusText() + " ";
            int indexOf = body.indexOf(" ");
            detailView.setText(MyUtil.changeTextColor(body, color, indexOf, body.length()));
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        detailView.setOnClickListener(v -> showStockDialog());

        detail.removeAllViews();
        detail.addView(detailView);

    }

    /**
     * 显示门店库存
     */
    private void showStockDialog() {
        // An empty shop list shows a toast instead of the sheet.
        if (noCacheEntity.getShopStock() == null || noCacheEntity.getShopStock().getShopList().size() < 1) {
            CustomMsgDialog.showToastDilaog(getContext(), "定位失败");
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_nearby_store, (ViewGroup) mBottomSheetRootView, false);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("门店库存");
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.list);
        // Shops are shown in two columns.
        list.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        NearbyStoreAdapter adapter = new NearbyStoreAdapter(context);
        list.setAdapter(adapter);
        adapter.setData((ArrayList) noCacheEntity.getShopStock().getShopList());
        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view, "nearby");
        showMDDialog(true);
    }

    /**
     * 初始化门店数据
     */
    private void initNearShop() {
        // Shows the nearest shop with status and distance, plus an optional real-device line; a
        // tap opens the shop page. A null name hides the row.
        DetailNoCacheEntity.ShopStockBean.NearShopBean nearShop = noCacheEntity.getShopStock().getNearShop();
        if (!MyUtil.checkNotNull(nearShop)) {
            nearShopLayout.setVisibility(View.GONE);
            return;
        } else {
            nearShopLayout.setVisibility(View.VISIBLE);
        }

        TextView tag = (TextView) nearShopLayout.findViewById(R.id.tag);
        LinearLayout detail = (LinearLayout) nearShopLayout.findViewById(R.id.detail);

        tag.setText(getString(R.string.product_detail_nearshop));
        TextView detailView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin_wrap, detail, false);

        detail.removeAllViews();
        detail.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nameDistanceLinearLayout = new LinearLayout(context);
        nameDistanceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpNews = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpNews.weight = 1;
        nameDistanceLinearLayout.addView(detailView, lpNews);
        detail.addView(nameDistanceLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (nearShop.getName() == null) {
            nearShopLayout.setVisibility(View.GONE);
            detailView.setEnabled(false);
            detailView.setCompoundDrawables(null, null, null, null);
            detailView.setText("请检查定位服务是否开启");
        } else {
            detailView.setEnabled(true);
            String body = nearShop.getName() + " " + nearShop.getStatusText() + "    ";
            detailView.setTextColor(context.getResources().getColor(R.color.es_b));
            // Status is red from the first space.
            int start = body.indexOf(" ") + 1;
            detailView.setText(MyUtil.changeTextColor(body, context.getResources().getColor(R.color.es_r), start, body.length()));

            TextView distanceTitleView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin_wrap, detail, false);
            nameDistanceLinearLayout.addView(distanceTitleView);
            distanceTitleView.setTextSize(UITools.getXmlDef(context, R.dimen.es_font13));
            String distanceStr = "距离 " + nearShop.getDistance();
            start = distanceStr.indexOf(" ") + 1;
            distanceTitleView.setTextColor(context.getResources().getColor(R.color.es_gr));
            distanceTitleView.setText(MyUtil.changeTextColor(distanceStr, context.getResources().getColor(R.color.es_b), start, distanceStr.length()));
            Drawable left = JiujiUITools.getDrawablebySize(context, R.mipmap.icon_location_red, 14);
            Drawable right = JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14);
            distanceTitleView.setCompoundDrawables(left, null, right, null);

            // 真机展示
            if (!Tools.isEmpty(nearShop.getRealMachineDes()) || !Tools.isEmpty(nearShop.getRealMachineImg())) {
                View realMachineView = this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_nearshop_realmachine, detail, false);
                ImageView realMachineTag = realMachineView.findViewById(R.id.real_machine_tag);
                TextView realMachineDesc = realMachineView.findViewById(R.id.real_machine_desc);
                AsynImageUtil.display(nearShop.getRealMachineImg(), realMachineTag);
                realMachineDesc.setText(nearShop.getRealMachineDes());
                // 将视图添加到布局中
                detail.addView(realMachineView);
            }

            detail.setOnClickListener(v -> seeNearStop(nearShop));
        }
    }

    private void showNearshopDialog() {

        // Shows shop details in a sheet half the screen high, with parking, map and call actions
        // and a row per shop activity.
        String name = noCacheEntity.getShopStock().getNearShop().getName();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        DetailNoCacheEntity.ShopStockBean shopStock = noCacheEntity.getShopStock();
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_nearest_store_info, (ViewGroup) mBottomSheetRootView, false);
        TextView shopName = view.findViewById(R.id.name);
        TextView tvDistance = view.findViewById(R.id.tv_distance);
        TextView tvDuty = view.findViewById(R.id.tvDuty);
        StringBuilder sb = new StringBuilder();
        // Services are joined with spaces.
        for (String s : shopStock.getNearShop().getService()) {
            sb.append(s).append(" ");
        }
        tvDuty.setText("提供服务：" + sb.toString());
        shopName.setText(name);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tvDistance.setText("距离" + shopStock.getNearShop().getDistance());
        TextView shopInfo = view.findViewById(R.id.info);
        shopInfo.setText(shopStock.getNearShop().getAddress());
        TextView shopTime = view.findViewById(R.id.time);
        shopTime.setText("营业时间：" + shopStock.getNearShop().getOpenTime());
        RelativeLayout park = (RelativeLayout) view.findViewById(R.id.park);
        park.setOnClickListener(v ->  {
            Bundle bundle = new Bundle();
            bundle.putString("shopId", String.valueOf(shopStock.getNearShop().getId()));
            bundle.putString("parkingTitle", shopStock.getNearShop().getAddress());
            bundle.putString("shopName", shopStock.getNearShop().getName());
            new MDRouters.Builder().bind(bundle).build("parkGuidance").create(getContext()).go();
        });
        RelativeLayout map = (RelativeLayout) view.findViewById(R.id.map);
        map.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", shopStock.getNearShop().getId());
            new MDRouters.Builder().bind(bundle).build(RoutersAction.GUIDE_MAP).create(context).go();
        });
        RelativeLayout call = view.findViewById(R.id.call);
        call.setOnClickListener(v -> {
            mPhoneCallNumber = shopStock.getNearShop().getPhone();
            UITools.showCallDialog(this.getContext(), "温馨提示", mPhoneCallNumber, "确定", "取消");
            SafeDialogHandler.INSTANCE.safeDismissDialog(this.dialog);
        });

        // 获取activityList数据
        List<DetailNoCacheEntity.ShopStockBean.NearShopBean.ShopActivityBean> activityList = shopStock.getNearShop().getActivities();

        // 获取包含动态添加View的容器
        LinearLayout containerLayout = view.findViewById(R.id.ll_nearest_store_activities);
        containerLayout.removeAllViews();

        // 判断activityList是否为null或其大小是否为零
        if (activityList == null || activityList.size() == 0) {
            containerLayout.setVisibility(View.GONE);
        } else {
            containerLayout.setVisibility(View.VISIBLE);

            // 遍历activityList中的每一项
            for (DetailNoCacheEntity.ShopStockBean.NearShopBean.ShopActivityBean activity : activityList) {
                // 动态加载XML布局文件，获取对应的View
                View itemView = this.getActivity().getLayoutInflater().inflate(R.layout.item_store_activity, (ViewGroup) mBottomSheetRootView, false);

                // 获取ImageView并加载图标
                ImageView ivActivityIcon = itemView.findViewById(R.id.iv_activity_icon);
                TextView tvActivityText = itemView.findViewById(R.id.tv_activity_content);
                AsynImageUtil.display(activity.getTag(),ivActivityIcon);
                tvActivityText.setText(activity.getInfo());
                // 将加载好的View添加到容器中
                containerLayout.addView(itemView);
            }
        }
        createMDDialog(context.getResources().getDisplayMetrics().heightPixels * 1 / 2, context.getResources().getDisplayMetrics().widthPixels, view, "nearest");
        showMDDialog(true);
    }

    /**
     * Buy button of the last chosen sheet.
     */
    public TextView getDeal() {
        return deal;
    }

    // 展示变选页面
    public void createChosenDialog(View default_layout, String chosenStatus, int chosenMode, boolean isShowSpec) {
        // Builds the chosen sheet for the current data. A city status applies only without an
        // active rush: 5 notify, 3 or deposit reserve/deposit, 4 and 8 disabled labels, 9 repair
        // link; otherwise limit buy, rush or normal buy. Returns when detached or without
        // non-cached data.
        if (isAlive()) {
            if (noCacheEntity == null) {
                return;
            }
        } else {
            return;
        }
        // A tap on the root cancels the sheet and clears the refresh flag.
        default_layout.setOnClickListener((view) -> {
            mDialog.cancel();
            isNeedRefreshChosenDialog = false;
        });
        // deal and dealWait now point to this layout.
        deal = default_layout.findViewById(R.id.deal);
        dealWait = default_layout.findViewById(R.id.dealWait);
        int selectButtonType = 0;
        final DetailNoCacheEntity.RushSaleBean rushSale = noCacheEntity.getRushSale();
        final DetailNoCacheEntity.CityStockBean cityStockBean = noCacheEntity.getCityStock();
        final DetailNoCacheEntity.LimitBuyEntity limitBuyEntity = noCacheEntity.getLimitbuy();

        if (cityStockBean != null && (rushSale == null || rushSale.getId() == 0)) {
            selectButtonType = cityStockBean.getStatus();
        }

        // Arrival notice: a new reminder opens the notify page; an existing one shows a dialog.
        if (selectButtonType == 5) {
            deal.setBackgroundResource(R.drawable.bg_button_buy_now);
            deal.setText(getString(cityStockBean.isRemind() ? R.string.product_detail_stockin_notify2 : R.string.product_detail_stockin_notify));
            deal.setOnClickListener(v -> {
                mDialog.dismiss();
                isNeedRefreshChosenDialog = false;
                //到货通知
                if (!cityStockBean.isRemind()) {
                    showOnSaleOrStockActivity(1);
                } else {
                    interactionListener.showDialog("温馨提示", "您已经设置过到货通知，货到后将短信通知您", "", "", "知道了");
                }
            });
        } else {
            //判断定金
            if (selectButtonType == 3 || cityStockBean.isIsDeposit()) {
                if (cityStockBean.isIsDeposit()) {
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);//定金
                    if(cityStockBean.isInAppointTime()){
                        deal.setText(cityStockBean.isRemind()?"您已预约，开售前5分钟将提醒您":"开抢提醒" );
                    }else{
                        deal.setText(cityStockBean.isLootAll() ? "数量已抢完" : "支付" + cityStockBean.getDepositInfo().getMoney() + "元订金");

                    }
                    deal.setOnClickListener(v -> {
                        mDialog.dismiss();
                        isNeedRefreshChosenDialog = false;
                        //判断是否在支付定金之前需要预约
                        if(cityStockBean.isInAppointTime()){
                            //未预约时
                            if (!cityStockBean.isRemind()){
                                BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isLogin) {
                                        // 添加定金提醒
                                        if (isLogin) {
                                            interactionListener.addDepositRemind();
                                        }
                                    }
                                });

                            }else {
                                BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isLogin) {
                                        // 已预约：开抢前5分钟提醒
                                        if (isLogin) {
                                            interactionListener.showDialog("温馨提示",
                                                    "您已经预约过此商品，开抢前5分钟将提醒您",
                                                    "我的预约",
                                                    "https://m.shop.example/member/mybooking",
                                                    "知道了");
                                        }
                                    }
                                });

                            }
                        }else if(!cityStockBean.isLootAll()){
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    // 支付订金前校验（3：订金）
                                    if (isLogin) {
                                        // 3 is the deposit validation.
                                        interactionListener.checkValidateBeforeAddcart(3);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Plain reservation: reminded users get a dialog, others go to the booking
                    // page.
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    deal.setText(getString(cityStockBean.isRemind() ? R.string.product_detail_appointment_buy2 : R.string.product_detail_appointment_buy));
                    deal.setOnClickListener(v -> {
                        mDialog.dismiss();
                        isNeedRefreshChosenDialog = false;
                        //取消预约
                        if (cityStockBean.isRemind()) {
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    // 已预约：货到后短信通知
                                    if (isLogin) {
                                        interactionListener.showDialog("温馨提示",
                                                "您已经预约过此商品，货到后将短信通知您",
                                                "我的预约",
                                                "https://m.shop.example/member/mybooking",
                                                "知道了");
                                    }
                                }
                            });
                        } else {
                            //提交预约
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    // 跳转商品预约页，结果以请求码10025返回
                                    if (isLogin) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("productImg", detailStatic.getImagePath());
                                        bundle.putString("productName", detailStatic.getProductName() + " " + detailStatic.getSkuName());
                                        bundle.putString("ppid", "" + detailStatic.getPpid());
                                        bundle.putString("appointMessage", detailStatic.getProfile());
                                        new MDRouters.Builder().bind(bundle).build("product_appointment").requestCode(10025).create(getActivity()).go();
                                    }
                                }
                            });
                        }
                    });
                }
            } else if (selectButtonType == 4) {
                deal.setText(getString(R.string.product_detail_delisting));
                deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
            } else if (selectButtonType == 8) {
                deal.setText(getString(R.string.product_detail_undercarriage));
                deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
            } else if (selectButtonType == 9) {
                deal.setText(cityStockBean.getBuyButtonText());
                deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                deal.setOnClickListener(v -> {
                    mDialog.dismiss();
                    isNeedRefreshChosenDialog = false;
                    new MDRouters.Builder().build(cityStockBean.getRepairUrl()).create(context).go();
                });
            } else {
                //补充预约
                if (limitBuyEntity != null && limitBuyEntity.isSetLimit()) {
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    if (limitBuyEntity.getStatusCode() == 1) {
                        if (limitBuyEntity.isRemind()) {
                            deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                            deal.setText("开抢前5分钟将提醒您");
                            deal.setOnClickListener((View v) -> {
                            });
                        } else {
                            deal.setText("抢购预约");
                            deal.setOnClickListener((View v) -> {
                                mNotifyDialog = null;
                                mNotifyDialog = new NotifyDialog(getContext(), new NotifyDialog.NotifyCallback() {
                                    @Override
                                    public void onOKClick(String email) {
                                        SafeDialogHandler.INSTANCE.safeDismissDialog(mNotifyDialog);
                                        mPresenter.notifyMe(limitBuyEntity.getLimitbuyId()+"", email);
                                    }
                                });
                                SafeDialogHandler.INSTANCE.safeShowDailog(mNotifyDialog);
                                SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            });
                        }
                    } else {
                        deal.setText("立即抢购");
                        deal.setOnClickListener(v -> {
                            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            BaseInfo.getInstance(getContext()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        showWaitDialog();
                                        mPresenter.getRushBuyRecordId(Integer.toString(limitBuyEntity.getLimitbuyId()), new Random().nextInt());
                                    }
                                }
                            });
                        });
                    }
                } else if (rushSale != null && rushSale.getId() != 0) {
                    // Rush: 1 reserve, 2 buy with an optional captcha, 3 sold out, others ended.
                    if (rushSale.getStatusCode() == 1) {
                        if (rushSale.isRemind()) {
                            deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                            deal.setText("您已预约，开抢前5分钟将提醒您");
                            deal.setOnClickListener((View v) -> {
                            });
                        } else {
                            deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                            deal.setText("抢购预约");
                            deal.setOnClickListener((View v) -> {
                                mNotifyDialog = null;
                                mNotifyDialog = new NotifyDialog(getContext(), new NotifyDialog.NotifyCallback() {
                                    @Override
                                    public void onOKClick(String email) {
                                        SafeDialogHandler.INSTANCE.safeDismissDialog(mNotifyDialog);
                                        mPresenter.notifyMe(rushSale.getRushId(), email);
                                    }
                                });
                                SafeDialogHandler.INSTANCE.safeShowDailog(mNotifyDialog);
                                SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            });
                        }
                    } else if (rushSale.getStatusCode() == 2) {
                        deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                        deal.setText(chosenMode == 4 ? "立即抢购" : "加入购物车");
                        deal.setOnClickListener((View v) -> {
                            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        // The captcha must pass before the host call.
                                        if (rushSale.isNeedPicVerify()) { //需要验证码
                                            SwipeCaptchaDialog dialog = SwipeCaptchaDialog.newInstance();
                                            dialog.setResultListener(new SwipeCaptchaDialog.ResultListener() {
                                                @Override
                                                public void result() {
                                                    interactionListener.addToCartOrBuynow(chosenMode);
                                                }
                                            });
                                            dialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
                                        } else {
                                            interactionListener.addToCartOrBuynow(chosenMode);
                                        }
                                    }
                                }
                            });
                        });
                    } else if (rushSale.getStatusCode() == 3) {
                        deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                        deal.setText("很抱歉,商品已抢完");
                        deal.setOnClickListener((View v) -> {
                        });
                    } else {
                        deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                        deal.setText("很抱歉，抢购已结束");
                        deal.setOnClickListener((View v) -> {
                        });
                    }
                } else {
                    if (deal == null) {
                        deal = default_layout.findViewById(R.id.deal);
                    }
                    deal.setText(chosenStatus);
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    deal.setOnClickListener((View v) -> {
                        interactionListener.checkValidateBeforeAddcart(chosenMode);
                        isNeedRefreshChosenDialog = false;
                        // Mode 1 disables the button, so a second tap in this sheet does nothing.
                        if (chosenMode == 1) {
                            deal.setEnabled(false);
                        }
                    });
                }
            }
        }

        ImageView img = default_layout.findViewById(R.id.img);
        if (detailStatic != null && !TextUtils.isEmpty(detailStatic.getImagePath())) {
            String imageURL = detailStatic.getImagePath();
            AsynImageUtil.display(imageURL, img);
            setDialogImg(img);
        }
        LinearLayout price = default_layout.findViewById(R.id.price);
        TextView ppid = default_layout.findViewById(R.id.PPriceId);
        TextView tvChoiceDsc = default_layout.findViewById(R.id.tv_choice_dsc);
        // 设置价格
        setDialogPrice(price);
        // The shown ppid is the rush ppid when rush is active.
        if (rushSale != null && rushSale.getId() != 0) {
            ppid.setText("商品编号：" + rushSale.getPpid());
        } else {
            ppid.setText("商品编号：" + detailStatic.getPpid());
        }

        if (isShowSpec) {
            // 生成规格选择view,点击后改价格
            LinearLayout sku_layout = default_layout.findViewById(R.id.sku_layout);
            addSku((LinearLayout) sku_layout, price, tvChoiceDsc, img);
        }

        LinearLayout supplement_layout = default_layout.findViewById(R.id.supplement_layout);
        addSupplemention(supplement_layout);

        TextView count_reduce = default_layout.findViewById(R.id.count_reduce);
        TextView tv_buy_limit = default_layout.findViewById(R.id.tv_buy_limit);
        TextView count = default_layout.findViewById(R.id.count);
        TextView count_add = default_layout.findViewById(R.id.count_add);
        // A limit of 9999 or more shows no label; 2 shows "限购2件".
        tv_buy_limit.setText(detailStatic.getBuyLimit() >= 9999 ? "" : "限购" + detailStatic.getBuyLimit() + "件");
        setBuyCount(count_reduce, count, count_add);

        TextView config_tips = default_layout.findViewById(R.id.config);
        TextView config_text = default_layout.findViewById(R.id.config_info);
        LinearLayout config_layout = default_layout.findViewById(R.id.ll_config);
        if (MyUtil.checkNotNull(detailStatic.getConfig())) {
            config_text.setText(detailStatic.getConfig());
        } else {
            config_tips.setVisibility(View.GONE);
            config_text.setVisibility(View.GONE);
            config_layout.setVisibility(View.GONE);
        }
        // 门店库存
        LinearLayout repertory_layout = default_layout.findViewById(R.id.repertory_layout);
        repertory_layout.removeAllViews();
        setShopData(repertory_layout);// 设置门店及库存

        // 服务
        LinearLayout service_layout = default_layout.findViewById(R.id.service_layout);
        View ll_service = default_layout.findViewById(R.id.ll_service);
        service_layout.removeAllViews();
        addJiujiServices(ll_service, service_layout);
    }

    // 加载补充选项
    private void addSupplemention(LinearLayout convertView) {
        // Builds one radio group per supplement type; a check stores type and id.
        convertView.removeAllViews();
        if (specEntity != null && specEntity.getSupplementOption() != null) {
            for (final ProductSpecEntity.SupplementOptionBean map : specEntity.getSupplementOption()) {
                View layout = LayoutInflater.from(context).inflate(R.layout.item_product_detail_spec_layout, null);

                TextView title = layout.findViewById(R.id.tv_title);
                title.setText(map.getTitle());

                FlowRadioGroup flowRadioGroup = layout.findViewById(R.id.rg);
                RadioButton radioButton;
                for (final ProductSpecEntity.SupplementOptionBean.ListBeanXX bean : map.getList()) {
                    // 加载单个radioButton
                    radioButton = (RadioButton) View.inflate(context, R.layout.radiobutton_product_spec, null);
                    radioButton.setText(bean.getValue());
                    radioButton.setTag(bean.getId());
                    FlowRadioGroup.LayoutParams layoutParams = getTagLayoutParams(FlowRadioGroup.LayoutParams.WRAP_CONTENT);
                    flowRadioGroup.addView(radioButton, layoutParams);// 添加view
                }
                // 添加监听
                flowRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    View radioButton1 = group.findViewById(checkedId);
                    int id = (int) radioButton1.getTag();
                    mSupplementOptionMap.put(map.getType(), String.valueOf(id));
                });
                convertView.addView(layout);
            }
        }
    }


    /**
     * Binds the count controls. Plus is enabled only in modes 1, 2, 4 and 5; minus stops at 1.
     */
    private void setBuyCount(TextView bntReduce, TextView buyCount, TextView bntPlus) {
        String s1 = getString(R.string.product_detail_chosen);
        buyCount.setText(String.valueOf(mBuyCount));
        bntPlus.setEnabled(mChosenMode == 1 || mChosenMode == 2 || mChosenMode == 4 || mChosenMode == 5);
        bntPlus.setOnClickListener(v -> {
            setBuyCountLimit(buyCount, mBuyCount + 1);
        });

        bntReduce.setOnClickListener(v -> {
            if (mBuyCount == 1) {
                CustomMsgDialog.showToastDilaog(getContext(), "最少购买1件哦");
                return;
            }
            mBuyCount = mBuyCount - 1;
            buyCount.setText(String.valueOf(mBuyCount));
            setChosenText();
        });

        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();
        softKeyboardHelper.observeSoftKeyboard(getActivity(), new SoftKeyboardHelper.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeybardVisible(int height, boolean visible) {
                // 键盘收起时按输入的数量校验限购
                if (!visible) {
                    // When the keyboard hides, empty input becomes 1 and non-numeric input keeps
                    // the previous count; the limit then applies.
                    if (buyCount.getText().length() == 0) {
                        mBuyCount = 1;
                    } else {
                        try {
                            mBuyCount = Integer.parseInt(buyCount.getText().toString());
                        } catch (Exception e) {

                        }
                    }
                    setBuyCountLimit(buyCount, mBuyCount);
                }
            }
        });
    }

    /**
     * Caps the count. Modes 1–2 use the static limit, 4–5 the rush surplus; 0 means no limit. The
     * cap applies once the current count reaches the limit: with limit 3 and count 2, plus gives
     * 3; at 3, plus stays 3 with a toast.
     */
    private void setBuyCountLimit(TextView buyCount, int i) {
        // 数量限制
        int purchaseLimit = 0;
        // 限购逻辑
        String text = "";
        if (mChosenMode == 1 || mChosenMode == 2) {
            purchaseLimit = detailStatic.getBuyLimit();
            text = "该商品每个用户限购" + purchaseLimit + "件";
        } else if (mChosenMode == 4 || mChosenMode == 5) {
            purchaseLimit = noCacheEntity.getRushSale().getSurplusCount();
            text = noCacheEntity.getRushSale().getOverSurplusText();
        }
        if (purchaseLimit != 0 && mBuyCount >= purchaseLimit) {
            buyCount.setText("" + purchaseLimit);
            mBuyCount = purchaseLimit;
            CustomMsgDialog.showToastWithoutWordCount(context, text);
        } else {
            mBuyCount = i;
            buyCount.setText(String.valueOf(i));
            setChosenText();
        }
    }

    /**
     * Adds the stock and nearest shop tags, each half the width less 28 dp.
     */
    private void setShopData(LinearLayout repertory_layout) {
        // 门店等信息赋值
        if (noCacheEntity == null || noCacheEntity.getShopStock() == null) {
            return;
        }
        int viewWidth = (width - UITools.dip2px(context, 28.0f)) / 2;// 一个view平均算出来宽度
        final DetailNoCacheEntity.ShopStockBean shopData = noCacheEntity.getShopStock(); // 门店信息
        int color = context.getResources().getColor(R.color.es_r);
        TextView repertory_view;
        if (shopData.getShopList().size() > 0) {
            LinearLayout imgLayout = (LinearLayout) View.inflate(context, R.layout.textview_product_spec_warp, null);
            TextView tvStock = imgLayout.findViewById(R.id.tv);
            Drawable drawable = JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14);
            tvStock.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            String str = shopData.getStatusText();// 有货无货等信息
            if (Tools.isEmpty(str)) {
                tvStock.setText(noCacheEntity.getCityStock().getCountyName());
            } else {
                str = noCacheEntity.getCityStock().getCountyName() + " " + str;
                tvStock.setText(MyUtil.changeTextColor(str, color, str.indexOf(" "), str.length()));
            }
            imgLayout.setOnClickListener(v -> {
                showStockDialog();
            });
            repertory_layout.addView(imgLayout, getTagLayoutParams(viewWidth));
        }

        // 最近门店信息
        repertory_view = (TextView) View.inflate(context, R.layout.textview_product_spec, null);
        if (shopData.getNearShop() != null && !Tools.isEmpty(shopData.getNearShop().getName())) {
            String shopText = "最近：" + shopData.getNearShop().getName() + "  " + shopData.getNearShop().getStatusText();
            repertory_view.setText(MyUtil.changeTextColor(shopText, color, shopText.indexOf(" "), shopText.length()));
            // 门店查看地址
            repertory_view.setOnClickListener((View v) -> {
                seeNearStop(shopData.getNearShop());
            });
            LinearLayout.LayoutParams layoutParams = getTagLayoutParams(viewWidth);
            layoutParams.rightMargin = 0;
            repertory_layout.addView(repertory_view, layoutParams);
        }
    }


    /**
     * One row per service with SKU tags in two columns; at most one tag per service is selected.
     */
    private void addJiujiServices(View view, LinearLayout linearLayout) {
        if (specEntity == null || specEntity.getJiujiService() == null) {
            return;
        }
        linearLayout.removeAllViews();
        int flowLayoutWidth = ((width) - (UITools.dip2px(context, 28))) / 2;
        for (ProductSpecEntity.JiujiServiceBean jiujiServiceBean : specEntity.getJiujiService()) {
            View item = View.inflate(context, R.layout.item_product_jiuji_service, null);
            LinearLayout mServiceTip = (LinearLayout) item.findViewById(R.id.ll_serviceTip);
            TextView mServiceTitle = (TextView) item.findViewById(R.id.tv_service_title);
            TextView title = (TextView) item.findViewById(R.id.tv_title);
            ImageView icon = (ImageView) item.findViewById(R.id.iv_title);
            TextView tv_config = (TextView) item.findViewById(R.id.tv_config);
            if (!Tools.isEmpty(jiujiServiceBean.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                AsynImageUtil.display(jiujiServiceBean.getIcon(), icon);
            }
            title.setTextColor(getContext().getResources().getColor(R.color.font_sub));
            title.setText(jiujiServiceBean.getName());
            tv_config.setText("");
            if (!TextUtils.isEmpty(jiujiServiceBean.getServiceTitle()) && !TextUtils.isEmpty(jiujiServiceBean.getServiceLink())) {
                mServiceTip.setVisibility(View.VISIBLE);
                mServiceTitle.setText(jiujiServiceBean.getServiceTitle());
                mServiceTip.setOnClickListener(v -> new MDRouters.Builder().build(jiujiServiceBean.getServiceLink()).create(context).go());
            } else {
                mServiceTip.setVisibility(View.GONE);
            }
            com.ch999.jiujibase.view.FlowLayout fl = item.findViewById(R.id.fl);
            for (ProductSpecEntity.JiujiServiceBean.SkuBeanX skuBeanX : jiujiServiceBean.getSku()) {
                TextView tv = (TextView) View.inflate(context, R.layout.textview_product_spec, null);
                tv.setText(skuBeanX.getName() + "  ¥" + JiujiTools.formatPrice("" + skuBeanX.getPrice()));
                tv.setTag(skuBeanX.getPpid());
                if (mCh999ServiceMap.containsKey(jiujiServiceBean.getName()) && mCh999ServiceMap.get(jiujiServiceBean.getName()).equals("" + skuBeanX.getPpid())) {
                    tv.setSelected(true);
                    tv_config.setText(skuBeanX.getConfig());
                }
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselects the first other selected tag, then toggles the tapped one.
                        for (int i = 0; i < fl.getChildCount(); i++) {
                            View d = fl.getChildAt(i);
                            if (!d.equals(v)) {
                                if (d.isSelected()) {
                                    d.setSelected(false);
                                    break;
                                }
                            }
                        }
                        v.setSelected(!v.isSelected());

                        if (!v.isSelected()) {
                            mCh999ServiceMap.put(jiujiServiceBean.getName(), "");
                            tv_config.setText("");
                        } else {
                            int tag = (int) v.getTag();
                            mCh999ServiceMap.put(jiujiServiceBean.getName(), String.valueOf(tag));
                            tv_config.setText(skuBeanX.getConfig());
                        }
                    }
                });
                RadioGroup.LayoutParams layoutParams = getTagLayoutParams(flowLayoutWidth);
                // Even indexes keep the right margin and odd ones lose it, forming two columns.
                layoutParams.rightMargin = jiujiServiceBean.getSku().indexOf(skuBeanX) % 2 == 0 ? layoutParams.rightMargin : 0;
                fl.addView(tv, layoutParams);

            }

            linearLayout.addView(item);

        }
        if (linearLayout.getChildCount() > 0) {
            view.setVisibility(View.VISIBLE);
            addHorizontalLine(linearLayout, 0, UITools.dip2px(context, 4));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds SKU groups, the version group and the package group. SKU and version taps change ppid
     * and reload.
     */
    private void addSku(LinearLayout fl_spec, LinearLayout dialog_ll_price, TextView choiceDsc, ImageView imageView) {
        if (specEntity == null)
            return;
        fl_spec.removeAllViews();
        for (ProductSpecEntity.SkuBean skuBean : specEntity.getSku()) {
            View item = View.inflate(context, R.layout.item_product_spec, null);
            TextView tv_spec_title = (TextView) item.findViewById(R.id.tv_spec_title);
            tv_spec_title.setText(skuBean.getTitle());
            AutoFlowLayout afl = item.findViewById(R.id.afl);
            View[] itemViews = new View[skuBean.getList().size()];
            afl.setAdapter(new FlowAdapter(skuBean.getList()) {

                @Override
                public View getView(int position) {
                    View child = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
                    TextView textView = (TextView) child.findViewById(R.id.tv_item_title);
                    TextView rankTextView = (TextView) child.findViewById(R.id.tv_item_rank);
                    ProductSpecEntity.SkuBean.ListBeanX listBeanX = skuBean.getList().get(position);
                    String title = listBeanX.getValue();
                    int rank = listBeanX.getRank();
                    if (listBeanX.isSelected()) {
                        child.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected));
                    } else if (!listBeanX.isEnable()) {
                        child.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal);
                    } else {
                        child.setEnabled(true);
                        textView.setEnabled(true);
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_normal));
                    }
                    textView.setText(title);
                    if (rank != 0) {
                        rankTextView.setVisibility(View.VISIBLE);
                        rankTextView.setText("No." + rank);
                    } else {
                        rankTextView.setVisibility(View.INVISIBLE);
                    }
                    if (child.isSelected()) {
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                    } else if (!listBeanX.isEnable()) {
                        textView.setTextColor(getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                    itemViews[position] = child;
                    return child;
                }
            });
            afl.setMultiChecked(true);
            afl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_item_title);
                    textView.setTextColor(getResources().getColor(R.color.es_red1));
                    view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected);
                    // The tapped item is marked, the others reset.
                    for (int i = 0; i < itemViews.length; i++) {
                        if (i != position) {
                            ((TextView) itemViews[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                            itemViews[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal);
                        }
                    }
                    ProductSpecEntity.SkuBean.ListBeanX listBeanX = skuBean.getList().get(position);
                    diy = listBeanX.getDiy();
                    ppid = "" + listBeanX.getPpid();
                    isNeedRefreshChosenDialog = true;
                    requestDetail(true);
                }
            });
            fl_spec.addView(item);

        }

        if (specEntity.getRelation().size() > 0) {
            View relationView = View.inflate(context, R.layout.item_product_spec, null);
            TextView tv_spec_title = (TextView) relationView.findViewById(R.id.tv_spec_title);
            tv_spec_title.setText("版本");
            TextView tv_rank_hint = (TextView) relationView.findViewById(R.id.tv_rank_hint);
            tv_rank_hint.setVisibility(View.GONE);
            AutoFlowLayout afl = relationView.findViewById(R.id.afl);
            View[] relationViews = new View[specEntity.getRelation().size()];
            afl.setAdapter(new FlowAdapter(specEntity.getRelation()) {
                @Override
                public View getView(int position) {
                    View child = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
                    TextView textView = (TextView) child.findViewById(R.id.tv_item_title);
                    TextView rankTextView = (TextView) child.findViewById(R.id.tv_item_rank);
                    ProductSpecEntity.RelationBean relationBean = specEntity.getRelation().get(position);
                    String title = relationBean.getValue();
                    int rank = relationBean.getRank();
                    if (relationBean.isSelected()) {
                        child.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected));
                    } else if (!relationBean.isEnable()) {
                        child.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal);
                    }
                    textView.setText(title);
                    if (rank != 0) {
                        rankTextView.setVisibility(View.VISIBLE);
                        rankTextView.setText("No." + rank);
                    } else {
                        rankTextView.setVisibility(View.INVISIBLE);
                    }
                    if (child.isSelected()) {
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                    } else if (!relationBean.isEnable()) {
                        textView.setTextColor(getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                    relationViews[position] = child;
                    return child;
                }
            });
            afl.setMultiChecked(true);
            afl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_item_title);
                    textView.setTextColor(getResources().getColor(R.color.es_red1));
                    view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected);
                    for (int i = 0; i < relationViews.length; i++) {
                        if (i != position) {
                            ((TextView) relationViews[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                            relationViews[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal);
                        }
                    }
                    ProductSpecEntity.RelationBean relationBean = specEntity.getRelation().get(position);
                    ppid = "" + relationBean.getPpid();
                    isNeedRefreshChosenDialog = true;
                    requestDetail(true);
                }
            });
            fl_spec.addView(relationView);
        }

        // Package group: divider when other groups are above; the current package is checked.
        if (specEntity != null && mPackageList != null && mPackageList.size() > 0) {
            //组装套餐box
            View item = View.inflate(context, R.layout.item_product_detail_spec_layout, null);
            TextView title = (TextView) item.findViewById(R.id.tv_title);
            title.setText("套餐");
            FlowRadioGroup rg = item.findViewById(R.id.rg);
            if (fl_spec.getChildCount() > 0) {
                item.findViewById(R.id.line_divider).setVisibility(View.VISIBLE);
            } else {
                item.findViewById(R.id.line_divider).setVisibility(View.GONE);
            }
            for (ProCityDetailEntity.PackagesList packagesList : mPackageList) {
                RadioButton tv = (RadioButton) View.inflate(context, R.layout.radiobutton_product_spec, null);
                tv.setText(packagesList.getName());
                tv.setTag(packagesList.getId());
                rg.addView(tv, getTagLayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT));
                if (checkedPackage.containsKey(ppid)) {
                    if (checkedPackage.get(ppid) == packagesList.getId()) {
                        rg.check(tv.getId());
                        changeChoiceDsc(choiceDsc, packagesList.getName());
                    }
                }
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A package change redraws name, price, hint, dialog price, chosen line,
                    // choice label and image.
                    checkedPackage.put(ppid, (int) group.findViewById(checkedId).getTag());

                    // 切换的同时更换主页面显示的 套餐费用文案
                    {
                        setProductName(detailStatic.getProductName() + " " + detailStatic.getSkuName());
                        setPrice(null);
                        setOfferHintData();
                        setDialogPrice(dialog_ll_price);
                        initChosen();

                        // 更改已选文案 套餐名
                        changeChoiceDsc(choiceDsc, ((RadioButton) group.findViewById(checkedId)).getText().toString());
                        setDialogImg(imageView);
                    }
                }
            });

            fl_spec.addView(item);

        } else {
            changeChoiceDsc(choiceDsc, "");
        }
        // A bottom line is added when any group exists.
        if (fl_spec.getChildCount() > 0) {
            addHorizontalLine(fl_spec, 0, UITools.dip2px(context, 4));
            fl_spec.setVisibility(View.VISIBLE);
            choiceDsc.setVisibility(View.VISIBLE);
        } else {
            fl_spec.setVisibility(View.GONE);
            choiceDsc.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "已选：" plus spec plus tail off the main thread; a running update is unsubscribed
     * first.
     */
    private void changeChoiceDsc(TextView mtvChoice, String tail) {
        if (detailStatic == null) {
            mtvChoice.setText("");
            return;
        }

        if (stringSubscription != null && !stringSubscription.isUnsubscribed()) {
            stringSubscription.unsubscribe();
        }

        stringSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("已选：" + specEntity.getSelectedSpec() + (Tools.isEmpty(tail) ? "" : tail));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(p -> mtvChoice.setText(p), e -> mtvChoice.setText(""));
    }

    /**
     * Width as given, with 8 dp right and bottom margins.
     */
    private RadioGroup.LayoutParams getTagLayoutParams(int width) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = UITools.dip2px(context, 8);
        layoutParams.bottomMargin = UITools.dip2px(context, 8);
        return layoutParams;
    }

    /**
     * A 0.2 dp line with the given margins.
     */
    private void addHorizontalLine(LinearLayout linearLayout, int top, int bottom) {
        View line = new View(context);
        LinearLayout.LayoutParams layotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 0.2f));
        layotos.topMargin = top;
        layotos.bottomMargin = bottom;
        line.setBackgroundColor(getContext().getResources().getColor(R.color.es_gr1));
        linearLayout.addView(line, layotos);
    }

    /**
     * Opens the shop detail page with id, address and name.
     */
    private void seeNearStop(DetailNoCacheEntity.ShopStockBean.NearShopBean n) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", "" + n.getId());
        bundle.putString("parkingTitle", n.getAddress());
        bundle.putString("shopName", n.getName());
        new MDRouters.Builder().bind(bundle).build(RoutersAction.STORESHOPDETAIL).create(context).go();
    }


    /**
     * Creates a fresh sheet for the view, tags it, sizes it to the given height, expands it and
     * unscales the host on dismiss.
     */
    public void createMDDialog(int dialogHeight, int dwith, View mBottomSheetRootView, String tag) {


        mDialog = new BottomSheetDialog(mContext);
        mBottomSheetRootView.setTag(tag);

        if (mBottomSheetRootView != null) {
            // The view may still belong to the previous sheet; a view can have only one parent.
            if (mBottomSheetRootView.getParent() != null) {
                ((ViewGroup) mBottomSheetRootView.getParent()).removeView(mBottomSheetRootView);
            }
        }

        mDialog.setContentView(mBottomSheetRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));
        this.mBottomSheetRootView = mBottomSheetRootView;
        mBottomSheetBehavior =
                BottomSheetBehavior.from((View) (mBottomSheetRootView.getParent()));

        ViewGroup view = mDialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));


        mBottomSheetRootView.setTag(tag);
        mBottomSheetBehavior.setPeekHeight(dialogHeight);


        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging it fully away dismisses and resets the state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialog.dismiss();
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        SafeDialogHandler.INSTANCE.safeShowDailog(mDialog);

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        mDialog.setOnDismissListener(dialogInterface -> {

            interactionListener.scaleBackView(false);

        });

    }

    /**
     * Scales the host back view when asked and shows the sheet.
     */
    public void showMDDialog(boolean scale) {
        if (scale)
            interactionListener.scaleBackView(true);

        mDialog.show();



    }

    /**
     * After login opens the notify page with type, ppid, name, price and SKU.
     */
    public void showOnSaleOrStockActivity(int type) {
        BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
            if (!isLogin) {
                return;
            }
            String price = noCacheEntity != null ? noCacheEntity.getPrice() + "" : detailStatic.getPrice()+"";
            Bundle bundle = new Bundle();
            bundle.putString("type", type+"");
            bundle.putString("ppid", ppid);
            bundle.putString("name", detailStatic.getProductName());
            bundle.putString("price", price);
            bundle.putString("sku", detailStatic.getSkuName());
            new MDRouters.Builder()
                    .build("productSaleNotify")
                    .bind(bundle).create(context).go();
        });

    }

    /**
     * Host entry for the chosen sheet. The same tag reuses the root; otherwise it inflates new
     * content with a mode-based label.
     */
    public void showChoseDialog(int mode, String tag) {

        mChosenMode = mode;

        if (null == mDialog)
            mDialog = new BottomSheetDialog(mContext);
        if (mBottomSheetRootView != null && mBottomSheetRootView.getTag().toString().equals(tag)) {
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mode, true);
            createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, mBottomSheetRootView, tag);
        } else {
            View rootView = getActivity().getLayoutInflater().inflate(com.ch999.product.R.layout.dialog_product_detail_chosen, (ViewGroup) mBottomSheetRootView, false);

            if (mode == 4) {
                String str = noCacheEntity.getRushSale().getStatusCode() == 1 ? (noCacheEntity.getRushSale().isRemind()) ? "您已预约，开抢前5分钟将提醒您" : "抢购预约" : noCacheEntity.getRushSale().getStatusCode() == 2 ? "立即抢购" : noCacheEntity.getRushSale().getStatusCode() == 3 ? "很抱歉,商品已抢完" : "很抱歉，抢购已结束";
                createChosenDialog(rootView, str, mode, true);
            } else if (mode == 5) {
                createChosenDialog(rootView, "加入购物车", mode, true);
            } else {
                createChosenDialog(rootView, mode == 1 ? "加入购物车" : "立即购买", mode, true);
            }

            createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, rootView, tag);
        }
        showMDDialog(true);

    }

    public String getSelectedGift() {
        // Joins gift ids: keys 3 and 7 give "3,7".
        StringBuffer idStr = new StringBuffer();
        for (int i = 0; i < mSelectedGift.size(); i++) {
            int key = mSelectedGift.keyAt(i);
            idStr.append(key).append(",");
        }
        if (idStr.length() > 0) idStr.deleteCharAt(idStr.length() - 1);
        return idStr.toString();
    }

    /**
     * A combo purchase is one-shot: the flag is cleared on read so the next call falls back to the
     * package chosen for the current ppid. Each call recounts mBuyPackageCount from zero, and
     * getBuyCount(true) adds that count to mBuyCount.
     */
    public String getPpidInGroup() {
        // A combo uses goodsBean; otherwise the selected package's goods. A package with ppids 11
        // and 12 gives "11,12", count 2.
        StringBuffer events = new StringBuffer();
        mBuyPackageCount = 0;
        if (mBuyCombo) {
            mBuyCombo = false;
            for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {
                mBuyPackageCount++;
                events.append(bean.getPpid()).append(",");
            }
        } else {
            if (null != specEntity && null != specEntity.getPackagesList() && specEntity.getPackagesList().size() > 0)
                for (int i = 0; i < specEntity.getPackagesList().size(); i++) {
                    ProCityDetailEntity.PackagesList packagesList = specEntity.getPackagesList().get(i);
                    if (checkedPackage.containsKey(ppid)) {
                        if (checkedPackage.get(ppid) == packagesList.getId()) {
                            for (ProCityDetailEntity.PackagesList.GoodsListBean goodsListBean : packagesList.getGoodsList()) {
                                mBuyPackageCount++;
                                events.append(goodsListBean.getPpid()).append(",");
                            }
                        }
                    }

                }
        }
        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }

    public String getCh999service() {
        StringBuffer events = new StringBuffer();
        // Values are joined in HashMap order; deselected services keep an empty value.
        for (String id : mCh999ServiceMap.keySet()) {
            events.append(mCh999ServiceMap.get(id));
            events.append(",");
        }

        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }

    public int getBuyCount(boolean withPackage) {

        // With mBuyCount 1 and 2 package items, true gives 3.
        return withPackage ? mBuyCount + mBuyPackageCount : mBuyCount;
    }

    public String getSupplementOption() {
        // Pairs in HashMap order: {"color": "3"} gives "color-3".
        StringBuffer events = new StringBuffer();
        for (String id : mSupplementOptionMap.keySet()) {

            events.append(id + "-" + mSupplementOptionMap.get(id));
            events.append(",");
        }
        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }



    public String getDiy() {
        return diy;
    }

    public String getPpid() {
        return ppid;
    }

    public String getQid() {
        return qid;
    }

    /**
     * True after the instalment sheet's default deal.
     */
    public boolean isStage(){
        return isStage;
    }
    public boolean isShareInSP(){
        // False without per-city data.
        if(proCityDetail == null) return false;
        return proCityDetail.isShareInSP();
    }

    private void initSecondAdvertisement() {
        // The banner is a tenth of the screen width: 1080 px gives 108 px.
        if (proCityDetail.getBanner() == null || Tools.isEmpty(proCityDetail.getBanner().getImagePath()) || mFirstAdvertisement == null) {
            mFirstAdvertisement.setVisibility(View.GONE);
            return;
        }
        mFirstAdvertisement.setVisibility(View.VISIBLE);
        mFirstAdvertisement.getLayoutParams().height = MyUtil.getScreenWidth(getActivity()) / 10;
        AsynImageUtil.display(proCityDetail.getBanner().getImagePath(), mFirstAdvertisement);
        mFirstAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                new MDRouters.Builder().bind(bundle).build(proCityDetail.getBanner().getLink()).create(context).go();
            }
        });

    }

    /**
     * Updates the appointment / deposit area of the product page from the city stock data,
     * including the countdown, the payment steps and the price labels.
     */
    public void initAppointmentNum() {

        // A running countdown is canceled; this one may restart it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        DetailNoCacheEntity.CityStockBean cityStockEntity = noCacheEntity.getCityStock();

        // Status 3 or a deposit shows the appointment area instead of the normal price.
        if (cityStockEntity != null && (cityStockEntity.getStatus() == 3 || cityStockEntity.isIsDeposit())) {
            mAppointmentArea.setVisibility(View.VISIBLE);
            mProductInfo.setPadding(UITools.dip2px(context, 10), 0, UITools.dip2px(context, 10), UITools.dip2px(context, 10));
            rl_current_price.setVisibility(View.GONE);

            LinearLayout ll_white_blank = mAppointmentArea.findViewById(R.id.ll_white_blank);
            TextView mAppointmentName = mAppointmentArea.findViewById(R.id.name);
            TextView mAppointmentNumber = mAppointmentArea.findViewById(R.id.num);
            TextView mAppointmentNumberTitle = mAppointmentArea.findViewById(R.id.tv_num_title);

            String text = "";

            if (cityStockEntity.isIsDeposit()) {
                text = "订金 ¥" + cityStockEntity.getDepositInfo().getMoney();
            } else {
                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                // 1.234567E06 marks a price that has not been published yet
                if (price == 1.234567E06) {
                    text = "¥待发布";
                } else {
                    text = "¥" + noCacheEntity.getPrice();
                }
            }
            Spannable span = new SpannableString(text);
            if (cityStockEntity.isIsDeposit()) {
                // "订金 ¥" is four characters: "¥" at 3 gets 16 sp and the amount from 4 gets 28 sp
                // bold.
                span.setSpan(new AbsoluteSizeSpan((28), true), 4, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((16), true), 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((16), true), text.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 4, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mAppointmentNumberTitle.setText("可抵");
                mAppointmentNumber.setText("¥" + cityStockEntity.getDepositInfo().getTotal());

                // The blank row hides when the deductible total is at most the deposit or not
                // numeric.
                try {
                    double dou1 = Double.parseDouble(cityStockEntity.getDepositInfo().getTotal());
                    double dou2 = Double.parseDouble(cityStockEntity.getDepositInfo().getMoney());
                    if (dou1 <= dou2) {
                        ll_white_blank.setVisibility(View.GONE);
                    } else {
                        ll_white_blank.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    ll_white_blank.setVisibility(View.GONE);
                }

            } else {
                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                if (price == 1.234567E06) {
                    span.setSpan(new AbsoluteSizeSpan((22), true), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mAppointmentNumberTitle.setText("已预约");
                    mAppointmentNumber.setText(cityStockEntity.getAppointCount() + "人");
                    ll_white_blank.setVisibility(View.VISIBLE);
                } else {
                    span.setSpan(new AbsoluteSizeSpan((25), true), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mAppointmentNumberTitle.setText("已预约");
                    mAppointmentNumber.setText(cityStockEntity.getAppointCount() + "人");
                    ll_white_blank.setVisibility(View.VISIBLE);
                }

            }

            mAppointmentName.setText(span);

            if (cityStockEntity.isIsDeposit()) {
                mAppointmentLayout.setVisibility(View.VISIBLE);
                mDownPaymentArea.setVisibility(View.VISIBLE);
                mllProductCountDownArea.setVisibility(View.VISIBLE);
                warm_prompt.setVisibility(View.GONE);
                if (Tools.isEmpty(mAppointmentReminder.getText().toString())) {
                    mAppointmentReminder.setVisibility(View.GONE);
                } else {
                    mAppointmentReminder.setVisibility(View.VISIBLE);
                }
                mCountDownTheme.setText(cityStockEntity.isInAppointTime() ? "距开始" : "距结束");
                // Seconds from the server become milliseconds; the string must be numeric.
                long dis = Long.parseLong(cityStockEntity.isInAppointTime() ? cityStockEntity.getDepositToStartDis() : cityStockEntity.getDepositToEndDis()) * 1000;
                if (dis > 0) {
                    mllProductCountDownArea.setVisibility(View.VISIBLE);
                    mCountDownTimer = new CountDownTimer(dis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            long minutes = millisUntilFinished / 60000;
                            int days = (int) (minutes / 1440);
                            int hours = (int) ((minutes % 1440) / 60);
                            int minutesCount = (int) ((minutes % 1440) % 60); // Calculate the remaining minutes
                            int seconds = (int) ((millisUntilFinished % 86400000) % 60000 / 1000); // Calculate the remaining seconds

                            String prefix = cityStockEntity.isInAppointTime() ? "距开始 " : "距结束 ";
                            mCountDownTheme.setText(prefix + (days > 0 ? Integer.toString(days) : "") + (days > 0 ? " 天" : ""));

                            mCountDownHour.setText(String.format("%02d", hours));
                            mCountDownMinute.setText(String.format("%02d", minutesCount));
                            mCountDownSecond.setText(String.format("%02d", seconds));
                        }

                        @Override
                        public void onFinish() {
                            mCountDownHour.setText("00");
                            mCountDownMinute.setText("00");
                            mCountDownSecond.setText("00");
                            mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
                            if (mPresenter != null) {
                                requestDetail(true);
                            }
                        }
                    }.start();
                } else {
                    mllProductCountDownArea.setVisibility(View.GONE);
                }

                if (cityStockEntity.getAppointmentTag() != null && !Tools.isEmpty(cityStockEntity.getAppointmentTag().getTag()) && !Tools.isEmpty(cityStockEntity.getAppointmentTag().getInfo())) {
                    inflateView.findViewById(R.id.tag_info_area).setVisibility(View.VISIBLE);
                    mAppointmentTag.setText(cityStockEntity.getAppointmentTag().getTag());
                    mAppointmentInfo.setText(cityStockEntity.getAppointmentTag().getInfo());
                } else {
                    inflateView.findViewById(R.id.tag_info_area).setVisibility(View.GONE);
                }

                int sizeBig = UITools.dip2px(context, 20);
                int sizeSmall = UITools.dip2px(context, 12);

                int lineSize = UITools.dip2px(context, 1.5f);
                int lineGap = UITools.dip2px(context,3);

                int h = UITools.dip2px(context, 22);

                mAppointmentStep.removeAllViews();

                /****2 预约****/
                if (cityStockEntity.getDepositInfo().isNeedReserve()) {
                    TextView yuyueView = new TextView(context);
                    yuyueView.setText("预约");
                    yuyueView.setTextColor(Color.WHITE);
                    yuyueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    yuyueView.setGravity(Gravity.CENTER);
                    yuyueView.setMinWidth(UITools.dip2px(context, 56));
                    yuyueView.setBackground(getColorRectangleDrawable(Color.parseColor("#f21c1c"), sizeSmall));
                    LinearLayout.LayoutParams yuyueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                    mAppointmentStep.addView(yuyueView, yuyueParams);

                    /****2-3 线****/
                    TextView line1 = new TextView(context);
                    line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    line1.setBackground(getDashDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), lineSize, lineSize, lineGap));
                    mAppointmentStep.addView(line1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }


                /****3 付订金****/
                TextView dingjinView = new TextView(context);
                dingjinView.setText("付订金");
                dingjinView.setTextColor(Color.WHITE);
                dingjinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                dingjinView.setGravity(Gravity.CENTER);
                dingjinView.setMinWidth(UITools.dip2px(context,56));
                dingjinView.setBackground(getColorRectangleDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), sizeSmall));
                LinearLayout.LayoutParams dingjinParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(dingjinView, dingjinParams);

                /****3-2 线****/
                TextView line2 = new TextView(context);
                line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                line2.setBackground(getDashDrawable(Color.parseColor(cityStockEntity.isInAppointTime() ? "#dfdfdf" : "#f21c1c"), lineSize, lineSize, lineGap));
                mAppointmentStep.addView(line2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


                /****4 付尾款****/
                TextView zhifuweikuanView = new TextView(context);
                zhifuweikuanView.setText("付尾款");
                zhifuweikuanView.setTextColor(Color.WHITE);
                zhifuweikuanView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                zhifuweikuanView.setGravity(Gravity.CENTER);
                zhifuweikuanView.setMinWidth(UITools.dip2px(context,56));
                zhifuweikuanView.setBackground(getColorRectangleDrawable(Color.parseColor("#dfdfdf"), sizeSmall));
                LinearLayout.LayoutParams zhifuweikuanParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(zhifuweikuanView, zhifuweikuanParams);

                /****4-5 线****/
                TextView line3 = new TextView(context);
                line3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                line3.setBackground(getDashDrawable(Color.parseColor("#dfdfdf"), lineSize, lineSize, lineGap));
                mAppointmentStep.addView(line3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


                /****5 发货****/
                TextView faHuoView = new TextView(context);
                faHuoView.setText("发货");
                faHuoView.setTextColor(Color.WHITE);
                faHuoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                faHuoView.setGravity(Gravity.CENTER);
                faHuoView.setMinWidth(UITools.dip2px(context,56));
                faHuoView.setBackground(getColorRectangleDrawable(Color.parseColor("#dfdfdf"), sizeSmall));
                LinearLayout.LayoutParams faHuoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                mAppointmentStep.addView(faHuoView, faHuoParams);

                SpannableString mDownFinalorginSp;

                double price = JiujiTools.parsePriceToDouble(noCacheEntity.getPrice());
                if (price == 1.234567E06) {
                    mDownFinalorginSp = new SpannableString("¥待发布");
                    // The span covers the three characters after "¥".
                    mDownFinalorginSp.setSpan(new AbsoluteSizeSpan(19, true), 1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    String downOriginPrice = "¥" + noCacheEntity.getPrice();
                    mDownFinalorginSp = new SpannableString(downOriginPrice);
                    mDownFinalorginSp.setSpan(new AbsoluteSizeSpan(15, true), 1, downOriginPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                mDownPaymentOriginPrice.setText(mDownFinalorginSp);

                mDownPaymentPeopleNumber.setText("(已预订：" + cityStockEntity.getAppointCount() + "位)");

                // A non-numeric final payment counts as 0, which hides the row.
                double finalPayment = 0d;
                try {
                    finalPayment = Double.parseDouble(cityStockEntity.getDepositInfo().getFinalPayment());
                } catch (Exception e){
                    // not a number: treated as no final payment
                }
                if (finalPayment == 0) {
                    mFinalPayArea.setVisibility(View.GONE);
                } else {
                    String finalPay = "¥" + JiujiTools.formatPrice("" + finalPayment);
                    SpannableString mDownFinalPaySp = new SpannableString(finalPay);
                    mDownFinalPaySp.setSpan(new AbsoluteSizeSpan(15, true), 1, finalPay.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mDownPaymentFinalPay.setText(mDownFinalPaySp);
                    mFinalPayArea.setVisibility(View.VISIBLE);
                }

                String timeText = cityStockEntity.isInAppointTime() ? cityStockEntity.getDepositStartTime() : cityStockEntity.getDepositEndTime();

                if (Tools.isEmpty(timeText)) {
                    mEndTime.setVisibility(View.GONE);
                } else {
                    mEndTime.setVisibility(View.VISIBLE);
                    mEndTime.setText((cityStockEntity.isInAppointTime() ? "开抢时间：" : "结束时间：") + timeText);
                }

                if (Tools.isEmpty(cityStockEntity.getDepositSaleTime())) {
                    mEstimatedShipping.setVisibility(View.GONE);
                } else {
                    mEstimatedShipping.setText("发货时间：" + cityStockEntity.getDepositSaleTime());
                    mEstimatedShipping.setVisibility(View.VISIBLE);
                }

                if (cityStockEntity.getDepositTags() != null && cityStockEntity.getDepositTags().size() > 0) {
                    mDepositTags.setVisibility(View.VISIBLE);
                    mDepositTags.setLayoutManager(new GridLayoutManager(context, 1));
                    mDepositTags.setNestedScrollingEnabled(false);
                    mDepositTags.setAdapter(new DepositTagAdapter(context, cityStockEntity.getDepositTags()));
                } else {
                    mDepositTags.setVisibility(View.GONE);
                }

            } else {
                mDownPaymentArea.setVisibility(View.GONE);
                mAppointmentLayout.setVisibility(View.GONE);
                mllProductCountDownArea.setVisibility(View.GONE);
                if (Tools.isEmpty(warm_prompt.getText().toString())) {
                    warm_prompt.setVisibility(View.GONE);
                } else {
                    warm_prompt.setVisibility(View.VISIBLE);
                }
                mAppointmentReminder.setVisibility(View.GONE);
            }

        } else {
            mAppointmentArea.setVisibility(View.GONE);
            mAppointmentLayout.setVisibility(View.GONE);
            mDownPaymentArea.setVisibility(View.GONE);
            mProductInfo.setPadding(UITools.dip2px(context, 10), 0, UITools.dip2px(context, 10), 0);
            rl_current_price.setVisibility(View.VISIBLE);
        }

        // Trend and price notice are active except for status 3, 4 or 8.
        if (cityStockEntity == null || (cityStockEntity.getStatus() != 3 && cityStockEntity.getStatus() != 4 && cityStockEntity.getStatus() != 8)) {

            ll_trend.setClickable(true);
            iv_trend.setAlpha(1f);
            iv_trend.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_trend));
            tv_trend.setTextColor(Color.parseColor("#333333"));

            iv_priceNotic.setAlpha(1f);
            ll_priceNotic.setClickable(true);

            iv_priceNotic.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_notice));
            tv_priceNotic.setTextColor(Color.parseColor("#333333"));

        } else {

            ll_trend.setClickable(false);
            iv_trend.setAlpha(0.3f);
            iv_trend.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_trend));
            tv_trend.setTextColor(Color.parseColor("#4D333333"));

            ll_priceNotic.setClickable(false);
            iv_priceNotic.setAlpha(0.3f);
            iv_priceNotic.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_notice));
            tv_priceNotic.setTextColor(Color.parseColor("#4D333333"));


        }

    }
    /**
     * Shows limit buy when the status isn't 3 and a limit is set: a countdown and reserve, rush
     * and ship steps.
     */
    private void initLimitBuy() {
        DetailNoCacheEntity.LimitBuyEntity limitbuy = noCacheEntity.getLimitbuy();
        if (noCacheEntity.getCityStock().getStatus() != 3 && limitbuy != null && limitbuy.isSetLimit()) {
            mRushSaleLayout.setVisibility(View.VISIBLE);
            mRushBuyArea.setVisibility(View.VISIBLE);
            mRushTagInfoArea.setVisibility(View.VISIBLE);
            priceArea.setVisibility(View.GONE);

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            String originalPrice = "¥" + limitbuy.getOriginalPrice();
            mOriginalPrice.setText(originalPrice);

            //处理小数点位数
            if (originalPrice.contains(".")) {
                SpannableString spannableString = new SpannableString(originalPrice);
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 1, originalPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mRushTagOriginalPrice.setText(spannableString);
            } else {
                mRushTagOriginalPrice.setText(originalPrice);
            }
            long time;
            if(limitbuy.getStatusCode() == 1){
                mRushTagOriginalPrice.setText("");
                mRushTagText.setText("预约中");
                state = "距开始 ";
                mRushDescriptionText.setText("预约后请关注提醒，及时抢购哟~");
                // Status 1 counts to start and clears the price; others count to end.
                time = Long.parseLong(limitbuy.getToStartTime().replace("-", ""));
            }else {
                mRushTagText.setText("抢购中");
                state = "距结束 ";
                mRushDescriptionText.setText("抢购结束后恢复原价 ");
                time = Long.parseLong(limitbuy.getToEndTime().replace("-", ""));
            }
            if (null != mCountDownTimer){
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long allminutes = millisUntilFinished / 1000 / 60;
                    int day = (int) (allminutes / 1440);
                    long allhours = allminutes % 1440;
                    int hour = (int) (allhours / 60);
                    int minute = (int) (allhours % 60);

                    long millisSurplus = millisUntilFinished % (1000 * 60 * 60 * 24) % (1000 * 60);
                    int second = (int) (millisSurplus / 1000);

                    mRushCountDownDay.setText(state + (day > 0 ? Integer.toString(day) : "") + (day > 0 ? " 天" : ""));
                    mRushCountDownHour.setText(String.format("%02d", hour));
                    mRushCountDownMinute.setText(String.format("%02d", minute));
                    mRushCountDownSecond.setText(String.format("%02d", second));
                }

                @Override
                public void onFinish() {
                    mRushCountDownHour.setText("00");
                    mRushCountDownMinute.setText("00");
                    mRushCountDownSecond.setText("00");
                    /***活动结束刷新详情*/
                    requestDetail(false);
                }
            }.start();

            mRushSaleLayout.removeAllViews();

            LinearLayout.LayoutParams bookParams = new LinearLayout.LayoutParams(UITools.dip2px(context,68f), UITools.dip2px(context,24f));
            bookParams.setMargins(UITools.dip2px(context,3f),0,UITools.dip2px(getContext(),3f),0);
            LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(0, WindowManager.LayoutParams.WRAP_CONTENT,1f);//设置虚线参数

            TextView bookingTv = new TextView(context);
            bookingTv.setText("预约");
            bookingTv.setTextColor(Color.WHITE);
            bookingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            bookingTv.setGravity(Gravity.CENTER);
            bookingTv.setMinWidth(UITools.dip2px(context,68f));
            bookingTv.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_red1), UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(bookingTv,bookParams);

            TextView dash1 = new TextView(context);
            dash1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The first dash is gray only while reserving without a reminder.
            dash1.setBackground(
                    (limitbuy.getStatusCode() == 1 && !limitbuy.isRemind()) ?
                            getDashDrawable(getContext().getResources().getColor(R.color.es_gr1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
                            :getDashDrawable(getContext().getResources().getColor(R.color.es_red1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
            );
            mRushSaleLayout.addView(dash1,dashParams);

            TextView rush = new TextView(context);
            rush.setText("抢购");
            rush.setTextColor(Color.WHITE);
            rush.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            rush.setGravity(Gravity.CENTER);
            rush.setMinWidth(UITools.dip2px(context,68f));
            rush.setBackground(getColorRectangleDrawable((limitbuy.getStatusCode() > 1)
                    ? getContext().getResources().getColor(R.color.es_red1) : getContext().getResources().getColor(R.color.es_gr1)
                    , UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(rush, bookParams);

            TextView dash2 = new TextView(context);
            dash2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The second dash is red once anything was bought.
            dash2.setBackground(
                    limitbuy.getBuyNum() > 0 ? getDashDrawable(getContext().getResources().getColor(R.color.es_red1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
                    :getDashDrawable(getContext().getResources().getColor(R.color.es_gr1),UITools.dip2px(context,1.5f),UITools.dip2px(context,1.5f), UITools.dip2px(context,3f))
            );
            mRushSaleLayout.addView(dash2,dashParams);

            TextView send = new TextView(context);
            send.setText("发货");
            send.setTextColor(Color.WHITE);
            send.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            send.setGravity(Gravity.CENTER);
            send.setMinWidth(UITools.dip2px(context,68f));
            send.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_gr1), UITools.dip2px(context,12f)));
            mRushSaleLayout.addView(send, bookParams);
        } else {
            mRushBuyArea.setVisibility(View.GONE);
            mRushTagInfoArea.setVisibility(View.GONE);
            priceArea.setVisibility(View.VISIBLE);
            /***预约栏目显示*/
            mRushSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A filled rounded rectangle in the given color.
     */
    private Drawable getColorRectangleDrawable(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A dashed line stroke; the view is drawn with a software layer.
     */
    private Drawable getDashDrawable(int color, int width, int dashWidth, int dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.LINE);
        drawable.setStroke(width, color, dashWidth, dashGap);

        return drawable;
    }

    /**
     * 滚动到贴片区域
     *
     * @param position
     */
    public void scrollToPosition(int position) {
        // Recomputes offsets and scrolls: 0 top, 1 comments, 2 detail tabs.
        if (mCommentTitleLayout != null && tabLayout != null) {
            scrollY[0] = 0;
            scrollY[1] = (int) mCommentTitleLayout.getY() + productImgLayout.getHeight() - UITools.dip2px(context, 48);
            scrollY[2] = (int) tabLayout.getY();

            scrollableLayout.scrollTo(0, scrollY[position]);
        }
    }

    public void scrollToOldForNewView() {
        // Only with a subsidy URL; the visible tab's fragment scrolls.
        if (proCityDetail != null && proCityDetail.getTradeIn() != null && !Tools.isEmpty(proCityDetail.getTradeIn().getSubsidyAppUrl())) {
            Fragment fragment = mDetailIntroductFragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ProductDetailImageTextFragment) {
                ((ProductDetailImageTextFragment) fragment).scrollToOldForNewView();
            } else if (fragment instanceof ProductDetailParamFragment) {
                ((ProductDetailParamFragment) fragment).scrollToOldForNewView();
            } else if (fragment instanceof ProductDetailServiceFragment) {
                ((ProductDetailServiceFragment) fragment).scrollToOldForNewView();
            }
        }
    }

    /**
     * 根据白条状态跳转对应页面
     *
     * @param data
     */
    @Override
    public void reactForWhiteBillProccess(Object data) {
        if (!isAlive()) {
            return;
        }

        // data.code 14 opens the "baitiao" route, other codes the web detail page.
        JSONObject jsonObject = JSON.parseObject(data.toString());
        Integer resultData = jsonObject.getJSONObject("data").getInteger("code");
        if (resultData != 14) {
            dialog.dismiss();
            new MDRouters.Builder().build("https://baitiao.store.example/m/detail").create(context).go();
        } else {
            dialog.dismiss();
            new MDRouters.Builder().build("baitiao").create(getContext()).go();
        }
    }

    /**
     * 初始化领券立减
     */
    private void initDiscountCoupon() {
        // Shows the coupon row; a logged-in tap requests the coupon code.
        if (!MyUtil.checkNotNull(mDiscountCouponLayout) || !MyUtil.checkNotNull(proCityDetail.getCoupon()) || !proCityDetail.getCoupon().isIsCoupon()) {
            mDiscountCouponLayout.setVisibility(View.GONE);
            return;
        }
        mDiscountCouponLayout.setVisibility(View.VISIBLE);
        mDiscountCouponArea.removeAllViews();
        final ProCityDetailEntity.CouponBean quan = proCityDetail.getCoupon();

        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.item_product_detail_discount_coupon, mDiscountCouponArea, false);
        TextView mDiscount = layout.findViewById(R.id.discount);
        TextView mNum = layout.findViewById(R.id.num);
        mDiscount.setText("领券立减");
        mNum.setText(quan.getDescription());
        mDiscountCouponArea.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为登录状态
                BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean login) {
                        if (login) {
                            mPresenter.requestSendCouponCode(quan.getCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化销售榜单
     */
    private void initSalesList() {
        // Shows the sales ranking row with its link; hides the shared container when the
        // instalment row is hidden too.
        if (!MyUtil.checkNotNull(ll_salesList) || !MyUtil.checkNotNull(detailStatic.getRank()) || !detailStatic.getRank().isHas()) {
            ll_salesList.setVisibility(View.GONE);
            if (ll_white_bill.getVisibility() == View.GONE) {
                mLayoutSalesAndWbill.setVisibility(View.GONE);
            }
            return;
        }
        ll_salesList.setVisibility(View.VISIBLE);
        setLayoutSalesAndWbillVisible();
        salesList.setText(detailStatic.getRank().getText());
        ll_salesList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MDRouters.Builder().build(detailStatic.getRank().getLink()).create(context).go();
            }
        });
    }

    /**
     * 初始化问大家
     */
    private void initAskeveryone() {
        // Shows questions with answer counts, or an empty state; all rows open the question page
        // for this ppid.
        if (!MyUtil.checkNotNull(ll_askeveryone) || !MyUtil.checkNotNull(detailStatic.getAskEveryOne())) {
            ll_askeveryone.setVisibility(View.GONE);
            return;
        }

        ll_askeveryone.setVisibility(View.VISIBLE);
        LinearLayout ll_allAsk = ll_askeveryone.findViewById(R.id.ll_allAsk);
        LinearLayout ll_nullAsk = ll_askeveryone.findViewById(R.id.ll_nullAsk);
        LinearLayout ll_question = ll_askeveryone.findViewById(R.id.ll_question);
        TextView tv_askCount = ll_askeveryone.findViewById(R.id.tv_askCount);
        TextView tv_askOther = ll_askeveryone.findViewById(R.id.tv_askOther);
        tv_askCount.setCompoundDrawables(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);

        if (detailStatic.getAskEveryOne().getTotal() > 0) {
            tv_askOther.setText("问大家");
            tv_askCount.setText("全部(" + detailStatic.getAskEveryOne().getTotal() + ")");
            tv_askCount.setTextColor(getResources().getColor(R.color.es_gr));
            tv_askCount.setVisibility(View.VISIBLE);
            ll_nullAsk.setVisibility(View.GONE);
            ll_question.setVisibility(View.VISIBLE);
            ll_question.removeAllViews();
            for (DetailStaticEntity.AskEveryOneBean.QuestionsBean bean : detailStatic.getAskEveryOne().getQuestions()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_askeveryone_question, null);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvCount = view.findViewById(R.id.tvCount);
                tvTitle.setText(bean.getQuestion());
                tvCount.setText(bean.getAnswerCount() + "个回答");
                ll_question.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();
                    }
                });
            }
        } else {
            tv_askOther.setText("暂无问答");
            tv_askCount.setVisibility(View.GONE);
            ll_nullAsk.setVisibility(View.VISIBLE);
            ll_question.setVisibility(View.GONE);
            ll_nullAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();
                }
            });
        }
        ll_allAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MDRouters.Builder().build("https://m.store.example/product/faq/" + detailStatic.getPpid()).create(context).go();

            }
        });
    }


    @Override
    public void showSuccessMsg(String msg) {
        // Shows the message as a toast dialog.
        CustomMsgDialog.showToastDilaog(context, msg);

    }

    @Override
    public void showFailMsg(String errorString) {
        // Shows the error as a toast dialog.
        CustomMsgDialog.showToastDilaog(context, errorString);
    }
    /**
     * 获取白名单成功后记录权限并展示分期弹窗
     *
     * @param result
     */
    @Override
    public void initWhiteBill(String result) {
        // Result "0" keeps -1, so later taps open the sheet without fetching again.
        permissionType = -1;
        if (!isAlive()) {
            return;
        }
        hideWaitDialog();
        if (!"0".equals(result)) {
            JSONObject object = JSON.parseObject(result);
            permissionType = object.getIntValue("data");
        }
        showInstallmentDialog();
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Actions 3355444 and 62465 reload with the wait dialog, 100001 syncs a comment's praise
        // count by id, 110047 reloads silently.
        if (event.getAction() == 3355444) {
            mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();
            requestDetail(true);
        } else if (event.getAction() == 62465) {
            requestDetail(true);
        } else if (event.getAction() == 100001) {
            // 同步评论点赞数
            CommentDataListBean commentDataListBean = (CommentDataListBean) event.getObject();
            if (detailStatic != null && detailStatic.getComment() != null) {
                for (int i = 0; i < detailStatic.getComment().getList().size(); i++) {
                    if (detailStatic.getComment().getList().get(i).getId().equals(commentDataListBean.getId())) {
                        detailStatic.getComment().getList().get(i).setPraiseCount(commentDataListBean.getPraiseCount());

                    }
                }
            }
            if (mCommentPageAdapter != null)
                mCommentPageAdapter.refreshData(detailStatic.getComment().getList());

        } else if (event.getAction() == 110047) {
            requestDetail(false);
        }
    }

    private void setLayoutSalesAndWbillVisible() {
        // A 10 dp top margin applies only while the trade-in row is hidden.
        mLayoutSalesAndWbill.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutSalesAndWbill.getLayoutParams();
        params.topMargin = mOldForNewLayout.getVisibility() == View.GONE ? UITools.dip2px(context, 10f) : 0;
        mLayoutSalesAndWbill.setLayoutParams(params);
    }

    @Override
    public void getLiveAddressFail(String msg) {
        // The live row is hidden on failure.
        if (llLiving != null) {
            llLiving.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void getLiveAddressSucc(ProductLiveAddress address1) {
        // The close icon hides the row until the next success.
        if (address1 == null || Tools.isEmpty(address1.getAddress()) || llLiving == null) {
            llLiving.setVisibility(View.GONE);
            return;
        }
        llLiving.setVisibility(View.VISIBLE);
        AsynImageUtil.display(address1.getWriteIcon(), ivLivingImg);
        tvLivingContent.setText(address1.getDescription());
        llLiving.setOnClickListener(v -> {
            new MDRouters.Builder()
                    .build(address1.getAddress())
                    .create(context)
                    .go();
        });
        ivLivingClose.setOnClickListener(v -> {
            llLiving.setVisibility(View.GONE);
        });
    }

    /**
     * Lists saved addresses in the delivery sheet, marking selectedAddrIndex.
     */
    private class UserAddrAdapter extends RecyclerViewAdapterCommon<DetailNoCacheEntity.AddressStockBean> {
        private TextView tvAddress;
        private TextView tvDeliver;

        public UserAddrAdapter(TextView tvAddress, TextView tvDeliver) {
            this.tvAddress = tvAddress;
            this.tvDeliver = tvDeliver;
        }

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_detail_useraddr_text);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder, DetailNoCacheEntity.AddressStockBean itemEntity, int position) {
            TextView textView = (TextView) holder.getComponentView(R.id.tv_tile);
            textView.setText(Html.fromHtml(itemEntity.getCityName() + itemEntity.getAddress()));
            ImageView ivLoc = (ImageView) holder.getComponentView(R.id.iv_loc);
            // The selected address is red with a checked icon.
            if (position == selectedAddrIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.es_red1));
                ivLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.mipmap.icon_check_true_cart);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.dark));
                ivLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.mipmap.icon_check_false_cart);
            }
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder, DetailNoCacheEntity.AddressStockBean itemEntity, int position) {
            super.bindItemEvent(holder, itemEntity, position);
            //选中当前地址
            //1:修改为当前显示文本
            //2.城市或地址变化时重新请求详情
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The texts update at once; a request goes out only when the city or address
                    // id changed, so picking the same address again sends nothing.
                    selectedAddrIndex = position;
                    List<DetailNoCacheEntity.AddressStockBean> addressStock = noCacheEntity.getAddressStock();
                    tvAddress.setText(Html.fromHtml(addressStock.get(position).getCityName() +
                            noCacheEntity.getAddressStock().get(position).getAddress()));
                    /**
                     * 当前地址的到货信息
                     */
                    if (Tools.isEmpty(addressStock.get(position).getStockText())) {
                        String string = addressStock.get(position).getStockPosition() + " " +
                                addressStock.get(position).getStockPositionTips();
                        SpannableString stockString = MyUtil.changeTextColor(
                                string, getContext().getResources().getColor(R.color.es_sb1),
                                string.indexOf("\u3000")+1, string.length());
                        tvDeliver.setText(stockString);
                    } else {
                        String text = addressStock.get(position).getStockText() + " " +
                                addressStock.get(position).getStockPosition() + " " +
                                addressStock.get(position).getStockPositionTips();
                        SpannableString stockString = MyUtil.changeTextColor(
                                text, context.getResources().getColor(R.color.es_red1),
                                0, addressStock.get(position).getStockText().length() + 1);
                        tvDeliver.setText(stockString);
                    }
                    refresh();
                    if (cityId != itemEntity.getCityId() || !String.valueOf(itemEntity.getId()).equals(mAddressId)) {
                        cityId = itemEntity.getCityId();
                        mAddressId = String.valueOf(itemEntity.getId());
                        // isAddrUpdating makes selectAddrDialog reuse the text views.
                        isAddrUpdating = true;
                        requestDetail(true);
                    }
                }
            });

        }


    }
}
