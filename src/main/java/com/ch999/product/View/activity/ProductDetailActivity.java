/*
 * Shows one product's detail screen as a two-page pager, with a detail fragment and a comment
 * fragment under two stacked toolbars, and turns server data about stock, rush sales and purchase
 * limits into the bottom buy, add-to-cart, collect, service and cart buttons. setUp cleans the
 * product and rush ids from the intent, builds both fragments and creates a
 * ProductDetailPresenter, which registers itself through setPresenter. Data then comes back
 * through onGetProductDetail, onGetDeliverInfo and onGetSpecInfo; the last two rebuild the buttons
 * once delivery data is held. Button taps open the fragment's choice dialog, which leads to
 * checkValidateBeforeAddcart and addToCartOrBuynow, and the *Response methods route the
 * presenter's answers to order confirmation, payment or a message. The cart badge reads a count
 * kept in the "CART" shared preferences, which add-to-cart and bus events update; the bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.ch999.product.View.activity;

import android.animation.ArgbEvaluator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ch999.app.UI.View.BadgeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.product.Data.DepositRemindBean;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Model.ProductDetailModel;
import com.ch999.product.Presenter.ProductDetailPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductDetailView;
import com.ch999.product.View.fragment.AllCommentFragment;
import com.ch999.product.View.fragment.ProductDetailFragment;
import com.ch999.product.View.fragment.YuyueResultDialog;
import com.ch999.product.adapter.ProductDetailsSelectAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.statistics.ParaData;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.ch999.util.FullScreenUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class ProductDetailActivity extends JiujiBaseActivity implements IProductDetailView, View.OnClickListener, ProductDetailFragment.IDetailFragmentInteractionListener, AllCommentFragment.ICommentFragmentInteractionListener {

    /**
     * Purchase types shared with the detail fragment's choice dialog. initBuynowAddcart passes the
     * same numbers (1, 2, 4, 5) to showChoseDialog, and checkValidateBeforeAddcart and
     * addToCartOrBuynow branch on them; type 3 goes to bookProduct instead of the presenter.
     */
    public static final int BUY_TYPE_ADD_CART = 1;
    public static final int BUY_TYPE_APPOINT = 3;
    public static final int BUY_TYPE_BUY_NOW = 2;
    public static final int BUY_TYPE_RUSH = 4;
    public static final int BUY_TYPE_RUSH_ADD_CART = 5;
    /**
     * Intent extra keys, also copied into the detail fragment's arguments in setUp.
     */
    public static final String SID = "sid";
    public static final String FROM = "from";

    private ViewPager viewPager;
    private View mainBackground;
    private View mContentView;
    private LinearLayout llCollect;
    private LinearLayout llCart;
    private LinearLayout llKefu;
    private ImageView ivKefu;
    private TextView tvKefu;
    private TextView tvCollect;
    private ImageView ivCollection;
    private ImageView ivCart;
    private TextView tvCart;
    private RelativeLayout rlCart;
    private TextView tvBuyNow;
    private TextView tvAddToCart;
    private LinearLayout llCartBadge;
    private TextView tvCartCount, tvStatus;

    private BadgeView badgeView;
    /**
     * Pager pages in order: index 0 is the detail fragment and index 1 the comment fragment.
     * onGetProductDetail casts index 1, so the order set in setUp must hold.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indicator tab last picked by the user (0 to 2). changeBtnStats only overwrites it when the
     * change was not automatic, so returning from the comment page restores it.
     */
    private int currentIndex;
    private ProductDetailFragment productDetailNewFragment;
    private AllCommentFragment allCommentFragment;

    /**
     * Static product data and no-cache delivery data from the presenter. Sharing needs both, and
     * the buy buttons are built only once the delivery data is held.
     */
    private DetailStaticEntity detailEntity;
    private DetailNoCacheEntity detailNoCacheEntity;
    private ProductSpecEntity specEntity;

    private ProductDetailPresenter presenter;

    /**
     * isNeedLogin is set by the login check in checkValidateBeforeAddcart. canBuy turns true when
     * the normal buy branch of initBuynowAddcart runs, and isCCB requires it.
     */
    private boolean isNeedLogin, canBuy;
    private SharedPreferences cartPreference;
    private String from;
    private ImageView animateView;

    private Toolbar mToolbar1, mToolbar2;
    /**
     * mQid stays empty unless a qid extra is given. fromType is sent to the chat screen and
     * switches to "rush" when a purchase limit applies.
     */
    private String mQid = "", mPpid, fromType = "product", sid;
    private View toolbarview;
    ColorBar colorBar;
    /**
     * Parallel arrays for the overflow popup. getPopupWindowData reads each at the same index, so
     * the image and url arrays must be at least as long as the tab array.
     */
    private String[] mSelectTabs = new String[]{"首页", "搜索", "浏览记录", "订单中心"};
    private int[] mSelectImgs = new int[]{R.mipmap.icon_select_home, R.mipmap.icon_select_search, R.mipmap.icon_select_history, R.mipmap.icon_select_order_center};
    private String[] mSelectUrls = new String[]{"m.shop.example/?index=0", RoutersAction.PRODUCT_SEARCH, "https://m.shop.example/member/history", "https://m.shop.example/member/order/more"};
    /**
     * Titles for the three indicator tabs; MyAdapter is built with count 3 and indexes this array.
     */
    String[] tabs = {"商品", "评价", "详情"};

    /**
     * Product id tied to the rush offer, set through backQPpid. Sharing uses the rush link only
     * when it equals the shown product's id.
     */
    private String mQPpid = "";
    private FixedIndicatorView fixedIndicatorView;
    private boolean isBackViewScaled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);

        findViewById();
        setUp();

        // When the shop cookie has no city entry, one is built from the stored location 20 ms
        // later. For example, pid 5, pname P, zid 6, zname Z, city 7, city name C, with a shop,
        // gives "5_P-6_Z-7_C-s_1", which is URL-encoded as UTF-8 before it is stored.
        if (!Tools.getCookie(context, ".shop.example").contains("city=")) {
            mainBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseData data = BaseInfo.getInstance(context).getInfo();
                    String str = data.getPid() + "_" + data.getPname() + "-" + data.getZid() + "_" + data.getZname() + "-" +
                            data.getCityId() + "_" + data.getCityName() + "-s_" + (data.isHasShop() ? 1 : 0);
                    try {
                        Tools.setCookie(context, ".shop.example", "city=" + URLEncoder.encode(str, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }, 20);
        }

        // Registers onPostEvent with the bus; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
    }

    /**
     * Interpolates the toolbar icon tint from fully transparent to black in changeToolBarStats. It
     * is created at the start of setUp because initToolbar already calls changeToolBarStats.
     */
    private ArgbEvaluator argbEvaluator;
    int startColor = Color.argb(0, 0, 0, 0); //透明色
    int endColor = Color.BLACK;   //背景色

    /**
     * Rebuilds the indicator on every call: a fresh three-tab adapter, a text-width underline 2 dp
     * thick in the end colour, text that is textEndColor and size 14 when selected and
     * textStartColor and size 13 otherwise, and the stored currentIndex reselected. Selecting a
     * tab returns to the detail page, stores the tab and scrolls the detail fragment to the
     * matching section.
     */
    private void setFixedIndicatorView(Indicator fixedIndicatorView, int textStartColor, int textEndColor) {
        MyAdapter adapter = new MyAdapter(3);
        fixedIndicatorView.setAdapter(adapter);
        fixedIndicatorView.setScrollBar(colorBar = new TextWidthColorBar(getApplicationContext(), fixedIndicatorView, textEndColor, UITools.dip2px(context, 2)));
        fixedIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(textEndColor, textStartColor).setSize(14, 13));
        fixedIndicatorView.setCurrentItem(currentIndex, true);

        fixedIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                switchToDetailFragment();
                changeBtnStats(select, false);
                productDetailNewFragment.scrollToPosition(select);
            }
        });


    }

    /**
     * Called by the comment fragment's back control; it only switches the pager and leaves the
     * indicator untouched.
     */
    @Override
    public void onCommentBackClick() {
        switchToDetailFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any result dialog still shown, allowing state loss because the activity is
        // already being destroyed.
        if (mYuyueResultDialog != null) {
            mYuyueResultDialog.dismissAllowingStateLoss();
        }
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void findViewById() {
        mainBackground = findViewById(R.id.main_background);
        mContentView = findViewById(R.id.content);
        mToolbar1 = findViewById(R.id.toolbar1);
        mToolbar2 = findViewById(R.id.toolbar2);
        toolbarview = findViewById(R.id.toolbarview);

        viewPager = findViewById(R.id.vp);
        llCollect = (LinearLayout) findViewById(R.id.customer_fav);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        tvCartCount = (TextView) findViewById(R.id.tv_badgeview);
        tvBuyNow = (TextView) findViewById(R.id.buy_now);
        tvAddToCart = (TextView) findViewById(R.id.add_to_cart);
        llCart = (LinearLayout) findViewById(R.id.cart);
        animateView = (ImageView) findViewById(R.id.anim_view);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        llCartBadge = (LinearLayout) findViewById(R.id.ll_cart_badge);
        tvCart = (TextView) findViewById(R.id.tv_cart);
        ivCart = (ImageView) findViewById(R.id.iv_cart);

        llKefu = (LinearLayout) findViewById(R.id.customer_service);
        ivKefu = (ImageView) findViewById(R.id.iv_customer_service);
        tvKefu = (TextView) findViewById(R.id.tv_customer_service);
        // Collect, service and cart taps go through onClick. For rush sales, initBuynowAddcart
        // later replaces the collect and service listeners.
        for (View button : new View[]{llCollect, llKefu, llCart}) button.setOnClickListener(this);

    }

    /**
     * Order matters here: the evaluator and toolbars come first, the cart preferences come before
     * the id checks, and the presenter comes last, since its callbacks use the fragments built
     * above.
     */
    @Override
    public void setUp() {
        argbEvaluator = new ArgbEvaluator();
        Bundle bundle = getIntent().getExtras();
        // An intent without extras still gets a bundle, because the fragment arguments are built
        // on it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        initToolbar();
        // read before the id checks: the cart-count events reach a screen that shows "not found" too
        cartPreference = getSharedPreferences("CART", MODE_PRIVATE);
        // Deep-link data is handed to the detail fragment as product_schema.
        if (!TextUtils.isEmpty(getIntent().getDataString())) {
            bundle.putString("product_schema", getIntent().getDataString());
        }
        // The ppid extra may arrive with a page suffix or a query. For example, "123.html?a=1"
        // loses ".html" and then everything from "?", leaving "123".
        mPpid = getIntent().getStringExtra("ppid");
        if (!Tools.isEmpty(mPpid)) {
            if (mPpid.endsWith(".html")) {
                mPpid = mPpid.replace(".html", "");
            }
        }
        if (!Tools.isEmpty(mPpid)) {
            if (mPpid.contains("?")) {
                mPpid = mPpid.substring(0, mPpid.indexOf("?"));
            }
        }
        // Any remaining junk is cut at the first non-digit. An empty ppid passes, but a
        // non-numeric one shows the not-found dialog and stops setUp before any fragment or
        // presenter exists.
        mPpid = getLegalId(mPpid);
        if (!Tools.isEmpty(mPpid) && !Tools.isNumeric(mPpid)) {
            showIdIllegalDialog();
            return;
        }
        // A qid is only checked when the extra is present, and unlike ppid it must be numeric
        // after cleaning.
        if (getIntent().hasExtra("qid")) {
            mQid = getIntent().getStringExtra("qid");
            mQid = getLegalId(mQid);
            if (!Tools.isNumeric(mQid)) {
                showIdIllegalDialog();
                return;
            }
            bundle.putString("qid", mQid);
        }

        bundle.putString(FROM, from = getIntent().getStringExtra(FROM));
        sid = getIntent().getStringExtra(SID);
        bundle.putString("product_name", getIntent().getStringExtra("product_name"));
        bundle.putString("product_image", getIntent().getStringExtra("product_image"));
        bundle.putString("product_price", getIntent().getStringExtra("product_price"));
        bundle.putString("ppid", mPpid);
        bundle.putString(SID, sid);


        // Both fragments are created once here; the detail fragment gets the prepared bundle as
        // its arguments.
        productDetailNewFragment = new ProductDetailFragment();
        productDetailNewFragment.setArguments(bundle);
        allCommentFragment = new AllCommentFragment(this);
        // A type extra preselects a tab in the comment fragment.
        if(getIntent().hasExtra("type")) {
            allCommentFragment.setSelectTab(getIntent().getIntExtra("type",0));
        }
        fragments.add(productDetailNewFragment);
        fragments.add(allCommentFragment);
        // Pages come straight from the fragments list by position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                boolean isMain = position == 0;
                mToolbar1.setVisibility(isMain ? View.VISIBLE : View.GONE);
                mToolbar2.setVisibility(isMain ? View.VISIBLE : View.GONE);
                findViewById(R.id.tbline).setVisibility(isMain ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // the presenter hands itself back through setPresenter
        new ProductDetailPresenter(context, this, new ProductDetailModel(context));
        // Records the page view with ppid and, when present, qid, together with the raw route URL
        // of the intent.
        ParaData paraData = new ParaData("ppid", mPpid);
        List<ParaData> list = new ArrayList<>();
        list.add(paraData);
        if (!Tools.isEmpty(mQid))
            list.add(new ParaData("qid", mQid));
        Statistics.getInstance().onCreate(this, getIntent().getStringExtra(Routers.KEY_RAW_URL), list);
    }

    /**
     * Keeps the leading digits of a non-numeric id by splitting on runs of non-digits and taking
     * the first piece. For example, "123abc456" gives "123", while "abc123" gives an empty first
     * piece. Empty or numeric ids come back unchanged.
     */
    private String getLegalId(String mPpid) {
        if (!Tools.isEmpty(mPpid) && !Tools.isNumeric(mPpid)) {
            Pattern p = Pattern.compile("[^0-9]+");
            String[] arr = p.split(mPpid);
            if (arr != null && arr.length > 0) {
                mPpid = arr[0];
            }
        }
        return mPpid;
    }

    /**
     * Shows a non-cancelable message; confirming opens the main screen and closes this one.
     */
    private void showIdIllegalDialog() {
        UITools.showMsgAndClick_one(context, "温馨提示", "查询不到商品", "确定", false,
                (dialog, which) -> {
                    new MDRouters.Builder().build(RoutersAction.MAIN).create(context).go();
                    finish();
                });
    }

    /**
     * Builds both toolbars: toolbar1 carries the grey icons, and toolbar2 carries the icons that
     * tint with scrolling plus the tab indicator. The drawables are mutated so alpha and tint
     * changes stay local to these views, and the starting state is then applied with alpha 0.
     */
    private void initToolbar() {

        View toolbar1 = getLayoutInflater().inflate(R.layout.toolbar_product_detail, mToolbar1, false);
        toolbar1.findViewById(R.id.back).setOnClickListener(this);
        toolbar1.findViewById(R.id.share).setOnClickListener(this);

        toolbar1.findViewById(R.id.iv_product_detail_select_gray).setOnClickListener(this);
        mToolbar1.addView(toolbar1);
        View toolbar2 = getLayoutInflater().inflate(R.layout.toolbar_product_detail_new, mToolbar2, false);
        toolbar2.findViewById(R.id.back).setOnClickListener(this);
        toolbar2.findViewById(R.id.share).setOnClickListener(this);
        toolbar2.findViewById(R.id.iv_product_detail_select_white).setOnClickListener(this);
        fixedIndicatorView = (FixedIndicatorView) toolbar2.findViewById(R.id.singleTab_fixedIndicatorView);
        mToolbar2.addView(toolbar2);

        tbline = findViewById(R.id.tbline).getBackground().mutate();
        tb2bg = mToolbar2.getBackground().mutate();
        back2 = ((ImageView) mToolbar2.findViewById(R.id.back)).getDrawable().mutate();
        share2 = ((ImageView) mToolbar2.findViewById(R.id.share)).getDrawable().mutate();
        selelect2 = ((ImageView) mToolbar2.findViewById(R.id.iv_product_detail_select_white)).getDrawable().mutate();

        changeToolBarStats(0f);

    }

    /**
     * Mutated drawables from initToolbar, changed in changeToolBarStats.
     */
    Drawable tb2bg, share2, selelect2, back2, tbline;

    /**
     * Builds one map per popup entry, with keys tab, img and url, for ProductDetailsSelectAdapter.
     */
    private List<Map<String, Object>> getPopupWindowData() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < mSelectTabs.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("tab", mSelectTabs[i]);
            map.put("img", mSelectImgs[i]);
            map.put("url", mSelectUrls[i]);
            data.add(map);
        }
        return data;
    }

    /**
     * Shows a focusable popup 112 dp wide, shifted 72 dp left of and 3 dp below the anchor. The
     * transparent background together with outside touch lets a tap outside dismiss it. The
     * adapter also receives the popup window.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_productdetail_select, null);
        RecyclerView rv = contentView.findViewById(R.id.rv_product_select_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));

        PopupWindow mPopupWindow = new PopupWindow(contentView, UITools.dip2px(this, 112), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow外部区域是否可触摸，默认为false
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopupWindow.setTouchable(true);

        ProductDetailsSelectAdapter adapter = new ProductDetailsSelectAdapter(this, mPopupWindow);
        rv.setAdapter(adapter);
        adapter.setData(getPopupWindowData());
        mPopupWindow.showAsDropDown(view, -UITools.dip2px(this, 72), UITools.dip2px(this, 3));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {  //后退
            // Back first leaves the comment page and restores the indicator to the stored tab;
            // only on the detail page does it close the screen.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                changeBtnStats(currentIndex, true);
            } else {
                finish();
            }
        } else if (id == R.id.share) {  //分享
            // Sharing waits until both detail objects have arrived. The title reads like "¥price元
            // | name sku", and the no-cache profile title and price take precedence over the
            // static ones.
            if (detailEntity == null || detailNoCacheEntity == null) {
                return;
            }
            Intent data = new Intent(this, MyShareActivity.class);
            Bundle bundle = new Bundle();
            ShareData shareData = new ShareData(detailNoCacheEntity.getProfile() != null ?
                    detailNoCacheEntity.getProfile().getTitle() : detailEntity.getProfile(), 3);
            shareData.setTitle("¥" + (detailNoCacheEntity != null ? detailNoCacheEntity.getPrice() : detailEntity.getPrice())
                    + "元 | " + detailEntity.getProductName() + " " + detailEntity.getSkuName());
            shareData.setImagerUrl(detailEntity.getSharePic());
            // The rush link is used only when a qid exists and the rush product id matches the
            // shown product; otherwise the plain product link is used.
            if (Tools.isEmpty(mQid)) {
                shareData.setUrl("https://m.shop.example/product/" + detailEntity.getPpid());
            } else if (!Tools.isEmpty(mQPpid) && mQPpid.equals(String.valueOf(detailEntity.getPpid()))) {
                shareData.setUrl("https://m.shop.example/product/rush/" + mQid);
            } else {
                shareData.setUrl("https://m.shop.example/product/" + detailEntity.getPpid());
            }
            bundle.putSerializable("data", shareData);
            data.putExtras(bundle);
            startActivity(data);
            overridePendingTransition(R.anim.in_bottom2top, 0);
        } else if (id == R.id.customer_fav) {  //收藏
            doCollect();
        } else if (id == R.id.customer_service) {   //客服
            callService();
        } else if (id == R.id.cart) {   //购物车
            showCart();
        } else if (id == R.id.iv_product_detail_select_white) {
            showPopupWindow(v);
        } else if (id == R.id.iv_product_detail_select_gray) {
            showPopupWindow(v);
        }
    }

    /**
     * Used by tab selection, slideContent and the comment back button; it does nothing when the
     * detail page is already shown.
     */
    public void switchToDetailFragment() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Rebuilds the bottom buttons from the delivery data. Callers only invoke it once
     * detailNoCacheEntity is set, and its city stock must be present because status is read first.
     * A rush sale with a non-zero id takes precedence over every stock status; otherwise the city
     * stock status picks the layout, with deposit products handled together with status 3. Each
     * branch sets the visibility, enabled state, text and click handler of the buttons.
     */
    private void initBuynowAddcart() {
        int status = detailNoCacheEntity.getCityStock().getStatus();
        // Resets the default look before a branch customises it, because this method runs again
        // each time spec or delivery data arrive.
        tvStatus.setVisibility(View.GONE);
        tvBuyNow.setBackgroundResource(R.drawable.bg_button_buy_it);
        tvBuyNow.setTextColor(getResources().getColor(R.color.es_w));
        // During a rush sale, the service and collect buttons are repurposed to open the rush list
        // and the product at its normal price. The listeners set here replace the ones from
        // findViewById.
        if (detailNoCacheEntity.getRushSale() != null && detailNoCacheEntity.getRushSale().getId() != 0) {
            tvKefu.setText("我的抢购");
            ivKefu.setImageResource(R.mipmap.iv_qianggou);
            llKefu.setOnClickListener(view -> {
                new MDRouters.Builder().build("https://m.shop.example/member/my-rush").create(context).go();
            });
            tvCollect.setText("原价购买");
            ivCollection.setImageResource(R.mipmap.ic_original_price);
            llCollect.setOnClickListener(view -> {
                if (Tools.isEmpty(mPpid))
                    return;
                new MDRouters.Builder().build("https://m.shop.example/product/" + mPpid).create(context).go();
            });

            tvBuyNow.setVisibility(View.VISIBLE);
            tvBuyNow.setEnabled(true);
            // Rush status code 1 offers a reminder (or shows that one is set), 4 shows that the
            // sale has ended, 2 shows both buttons, and any other code shows sold out. In every
            // case buy-now opens the rush dialog as type 4.
            if (detailNoCacheEntity.getRushSale().getStatusCode() == 1) {
                tvBuyNow.setText(!detailNoCacheEntity.getRushSale().isRemind() ? "抢购预约" : "开抢前5分钟将提醒您");
                tvAddToCart.setVisibility(View.GONE);
            } else if (detailNoCacheEntity.getRushSale().getStatusCode() == 4) {
                tvBuyNow.setText("抢购已结束");
                tvAddToCart.setVisibility(View.GONE);
            } else if (detailNoCacheEntity.getRushSale().getStatusCode() == 2) {
                tvBuyNow.setText("立即抢购");
                tvBuyNow.setBackgroundResource(R.drawable.bg_button_buy_now);
                tvAddToCart.setVisibility(View.VISIBLE);

                tvAddToCart.setEnabled(true);
                tvAddToCart.setBackgroundResource(R.drawable.bg_button_buy_it);
                tvAddToCart.setTextColor(getResources().getColor(R.color.es_w));
                setBuyNowText(getString(R.string.product_detail_add_to_cart));
                tvAddToCart.setOnClickListener(view -> {
                    productDetailNewFragment.showChoseDialog(5, "rush_sale_add_cart");
                });
            } else {
                tvBuyNow.setText("商品已抢完");
                tvBuyNow.setBackgroundResource(R.drawable.bg_btn_sale_out);
                tvAddToCart.setVisibility(View.GONE);
            }
            tvBuyNow.setOnClickListener(view -> {
                productDetailNewFragment.showChoseDialog(4, "rush_sale");
            });
        } else {
            // Deposit products show only the second button: a reminder during the appointment
            // window, and the deposit amount or sold-out text afterwards. Status 3 without a
            // deposit shows only the appointment button.
            if (status == 3 || detailNoCacheEntity.getCityStock().isIsDeposit()) {
                if (detailNoCacheEntity.getCityStock().isIsDeposit()) {
                    tvBuyNow.setVisibility(View.GONE);
                    tvAddToCart.setVisibility(View.VISIBLE);
                    tvAddToCart.setBackgroundResource(R.drawable.bg_button_buy_it);
                    tvAddToCart.setTextColor(getResources().getColor(R.color.es_w));
                    tvAddToCart.setEnabled(true);
                    if (detailNoCacheEntity.getCityStock().isInAppointTime()) {  //预约中
                        setBuyNowText(detailNoCacheEntity.getCityStock().isRemind() ? "开售前5分钟将提醒您" : "开抢提醒");
                    } else {
                        setBuyNowText(detailNoCacheEntity.getCityStock().isLootAll() ? "数量已抢完"
                                : "支付" + detailNoCacheEntity.getCityStock().getDepositInfo().getMoney() + "元订金");
                    }
                    tvAddToCart.setOnClickListener(view -> {
                        productDetailNewFragment.showChoseDialog(2, "chosen_buy_now");
                    });
                } else {
                    tvAddToCart.setVisibility(View.GONE);
                    tvBuyNow.setVisibility(View.VISIBLE);
                    tvBuyNow.setText(!detailNoCacheEntity.getCityStock().isRemind() ? "预约购买" : "货到后将短信通知您");
                    tvBuyNow.setEnabled(true);
                    tvBuyNow.setOnClickListener(view -> {
                        productDetailNewFragment.showChoseDialog(2, "chosen_buy_now");
                    });
                }
            } else if (status == 5) {
                //商品缺货// 5
                showStockStatus("商品目前缺货，非常抱歉！", R.color.bg_stock_out, R.color.text_stock_out);
                // Status 5 hides buy-now and turns the second button into an arrival notice. When
                // the fragment's deal view exists, its text follows the remind flag.
                tvBuyNow.setBackgroundResource(R.drawable.bg_btn_sale_out);
                tvBuyNow.setText("商品缺货");
                tvBuyNow.setEnabled(false);
                tvBuyNow.setVisibility(View.GONE);

                tvAddToCart.setEnabled(true);
                tvAddToCart.setTextColor(Color.WHITE);
                tvAddToCart.setVisibility(View.VISIBLE);
                setBuyNowText(detailNoCacheEntity.getCityStock().isRemind() ? "货到后将短信通知您" : "到货通知");
                if (productDetailNewFragment.getDeal() != null) {
                    productDetailNewFragment.getDeal().setText(detailNoCacheEntity.getCityStock().isRemind() ? R.string.product_detail_stockin_notify2 : R.string.product_detail_stockin_notify);
                }
                tvAddToCart.setOnClickListener(view -> {
                    productDetailNewFragment.showChoseDialog(2, "chosen_buy_now");
                });
                tvAddToCart.setBackgroundResource(R.drawable.bg_button_buy_now);
            } else if (status == 4) {
                //商品下市
                showStockStatus("该商品已经下市，非常抱歉！", R.color.bg_off_sale, R.color.text_off_sale);

                // Statuses 4 and 8 show a banner and only a disabled buy-now.
                tvBuyNow.setText("商品已下市");
                tvBuyNow.setBackgroundResource(R.drawable.bg_btn_sale_out);
                tvBuyNow.setEnabled(false);
                tvBuyNow.setVisibility(View.VISIBLE);

                tvAddToCart.setVisibility(View.GONE);
            } else if (status == 8) {
                //商品下架
                showStockStatus("该商品已经下架，非常抱歉！", R.color.bg_off_sale, R.color.text_off_sale);

                tvBuyNow.setText("商品已下架");
                tvBuyNow.setBackgroundResource(R.drawable.bg_btn_sale_out);
                tvBuyNow.setEnabled(false);
                tvBuyNow.setVisibility(View.VISIBLE);

                tvAddToCart.setVisibility(View.GONE);
            } else if (status == 9) {
                // Status 9 shows the server's button text and opens the repair URL it supplies.
                tvAddToCart.setVisibility(View.GONE);
                tvBuyNow.setText(detailNoCacheEntity.getCityStock().getBuyButtonText());
                tvBuyNow.setEnabled(true);
                tvBuyNow.setVisibility(View.VISIBLE);
                tvBuyNow.setOnClickListener(view -> new MDRouters.Builder().build(detailNoCacheEntity.getCityStock().getRepairUrl()).create(context).go());
            } else {

                // A set purchase limit switches fromType to "rush" and shows only buy-now, with
                // reminder text while the status code is 1. Its tap opens the choice dialog as
                // type 1.
                if (detailNoCacheEntity.getLimitbuy() != null && detailNoCacheEntity.getLimitbuy().isSetLimit()) {
                    fromType = "rush";
                    tvAddToCart.setVisibility(View.GONE);
                    if (detailNoCacheEntity.getLimitbuy().getStatusCode() == 1) {
                        tvBuyNow.setText(detailNoCacheEntity.getLimitbuy().getStatusCode() == 1 && detailNoCacheEntity.getLimitbuy().isRemind() ? "开抢前5分钟将提醒您" : "抢购预约");
                    } else {
                        tvBuyNow.setText("立即抢购");
                    }
                    tvBuyNow.setEnabled(true);
                    tvBuyNow.setVisibility(View.VISIBLE);
                    tvBuyNow.setOnClickListener(view -> {
                        productDetailNewFragment.showChoseDialog(1, "chosen_add_cart");
                    });
                } else {
                    // canBuy must be set before isCCB is called, because isCCB also requires it;
                    // in that mode only buy-now is shown.
                    canBuy = true;
                    if (!isCCB()) {
                        tvAddToCart.setEnabled(true);
                        tvAddToCart.setBackgroundResource(R.drawable.bg_button_buy_it);
                        tvAddToCart.setTextColor(getResources().getColor(R.color.es_w));
                        tvAddToCart.setVisibility(View.VISIBLE);


                        setBuyNowText(getString(R.string.product_detail_add_to_cart));
                        tvAddToCart.setOnClickListener(view -> {
                            Map<String, String> data = new HashMap<>();
                            data.put("tag", "detailAddCart");
                            data.put("name", "详情页加入购物车");
                            data.put("value", mPpid);
                            // Records the add-to-cart click with the ppid before the dialog opens.
                            Statistics.getInstance().recordClickView(context, "详情页加入购物车", data);

                            productDetailNewFragment.showChoseDialog(1, "chosen_add_cart");
                        });

                        tvBuyNow.setBackgroundResource(R.drawable.bg_button_buy_now);
                    } else {
                        tvAddToCart.setVisibility(View.GONE);
                    }
                    tvBuyNow.setEnabled(true);
                    tvBuyNow.setVisibility(View.VISIBLE);
                    tvBuyNow.setText(getString(R.string.product_detail_buy_now));
                    tvBuyNow.setOnClickListener(view -> {
                        productDetailNewFragment.showChoseDialog(2, "chosen_buy_now");
                    });
                }
            }
        }

        // The badge is refreshed from the stored cart count after every rebuild.
        setBadgeViewCount();

    }

    /**
     * Optional second line under the add-to-cart label, set and cleared through buyNowBtnAddText
     * and buyNowBtnRemoveText.
     */
    private String textAfterBuyNow;

    /**
     * Both methods re-render the button's current label, so the second line appears or disappears
     * at once.
     */
    @Override
    public void buyNowBtnAddText(String string) {
        this.textAfterBuyNow = string;
        setBuyNowText(tvAddToCart.getText().toString());
    }

    @Override
    public void buyNowBtnRemoveText() {
        this.textAfterBuyNow = "";
        setBuyNowText(tvAddToCart.getText().toString());
    }

    /**
     * Writes to tvAddToCart. Only the first line of the given text is kept, so passing the
     * button's own text back in drops any old second line. With extra text, the first line is bold
     * and the extra line is 10 dp; for example, "Add" and "x" give "Add\nx" with bold over 0..3
     * and size over 4..5. Without extra text, the whole label is bold plain text.
     */
    private void setBuyNowText(String text) {
        if (text.contains("\n"))
            text = text.substring(0, text.indexOf("\n"));
        if (!Tools.isEmpty(textAfterBuyNow)) {
            tvAddToCart.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            int textLen = text.length();
            String buynowText = text + "\n" + textAfterBuyNow;
            SpannableString sp = new SpannableString(buynowText);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, textLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(10, true), textLen + 1, buynowText.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvAddToCart.setText(sp);
        } else {
            tvAddToCart.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvAddToCart.setText(text);
        }
    }

    /**
     * Shows the status banner with the given message and colour resources.
     */
    private void showStockStatus(String msg, int bgcolorId, int textColorId) {

        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(msg);
        tvStatus.setBackgroundColor(getResources().getColor(bgcolorId));
        tvStatus.setTextColor(getResources().getColor(textColorId));
    }

    /**
     * Types 2 and 3 need a logged-in user; the login check's callback sets isNeedLogin, which the
     * next test reads. All gifts must then be chosen: type 3 closes the dialog and books, and
     * other types go to addToCartOrBuynow. If gifts are missing, a prompt appears whose confirm
     * reopens the promotion dialog for the same type.
     */
    @Override
    public void checkValidateBeforeAddcart(int type) {
        isNeedLogin = false;
        if (type == 2 || type == 3) { //直接购买或者预约不支持游客模式
            BaseInfo.getInstance(this).checkLogin().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isLogin) {
                    if (!isLogin) {
                        isNeedLogin = true;
                        return;
                    }
                }
            });
        }
        if (isNeedLogin)
            return;

        if (productDetailNewFragment.judgeGiftSelectedState()) {
            if (type == 3) {
                productDetailNewFragment.closeChoseDialog();
                bookProduct();
            } else {
                addToCartOrBuynow(type);
            }
        } else {
            UITools.showMsgAndClick_one(this, "还有赠品未选择", "亲，您还还有赠品未选择哦！", "确认", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    productDetailNewFragment.createPromotionDialog(type);
                }
            });
        }
    }

    /**
     * Sends the product to order confirmation as a deposit order. When a gift is chosen, the id is
     * "ppid-gift", for example "100-7".
     */
    @Override
    public void bookProduct() {
        Bundle bundle = new Bundle();
        String giftId = productDetailNewFragment.getSelectedGift();
        if (TextUtils.isEmpty(giftId)) {
            bundle.putString("id", productDetailNewFragment.ppid);
        } else {
            bundle.putString("id", productDetailNewFragment.ppid + "-" + giftId);
        }
        bundle.putString("type", "deposit");
        new MDRouters.Builder()
                .bind(bundle).build(RoutersAction.CONFIRMORDER).create(context).go();
    }

    /**
     * Collects the current choices from the detail fragment and shows the loading dialog, which
     * buyNowResponse, addCartResponse and addRushSaleResponse hide again. Type 4 only needs the
     * rush id from the intent. Cart adds use the fragment's qid for type 5 and the ppid otherwise,
     * and pass 5 or 0 as the last value. The add button stays disabled until the answer arrives or
     * the cart animation ends.
     */
    @Override
    public void addToCartOrBuynow(int type) {
        String ch999service = productDetailNewFragment.getCh999service();
        int count = productDetailNewFragment.getBuyCount(false);
        String presales = productDetailNewFragment.getSupplementOption();
        String giftId = productDetailNewFragment.getSelectedGift();
        String diy = productDetailNewFragment.getDiy();
        String ppid = productDetailNewFragment.getPpid();
        String qid = productDetailNewFragment.getQid();
        String ppidInGroup = productDetailNewFragment.getPpidInGroup();
        showDialog();
        if (type == 2) {
            presenter.buyNow(ppid, ppidInGroup, ch999service, diy, count, giftId, presales);
        } else if (type == 4) { //抢购buynow
            presenter.getRushSaleRecordId(mQid);
        } else {
            presenter.addToCart(type == 5 ? qid : ppid, ppidInGroup, ch999service, diy, count, giftId, presales, type == 5 ? 5 : 0);
            tvAddToCart.setEnabled(false);
        }
    }

    /**
     * The server's reserve tip replaces the default confirmation text when present. Confirming
     * shows loading and asks the presenter to book the fragment's ppid.
     */
    @Override
    public void appointProduct() {  //预约
        String tips = Tools.isEmpty(detailNoCacheEntity.getCityStock().getReserveTip()) ? "确定预约此商品？\n该商品正在预约，预约价格仅作为参考展示，购机请以实际开售价为准。" :
                detailNoCacheEntity.getCityStock().getReserveTip();
        UITools.showMsgAndClick(context, "确认预约", tips, "确定", "取消", false, (dialog, which) -> {
            showDialog();
            presenter.appointProduct(productDetailNewFragment.getPpid());
        }, null);
    }

    /**
     * Reads the stored count (0 when missing) and creates the badge on first use. Counts above 99
     * show "99+", so 120 shows "99+". Zero or less sets "0" with hide-on-null turned on.
     */
    private void setBadgeViewCount() {
        int count = cartPreference.getInt("cartNum", 0);
        if (badgeView == null) {
            badgeView = new BadgeView(context);
            badgeView.setTextSize(10);
            badgeView.setTargetView(tvCartCount);
            badgeView.setBackground(getResources().getDrawable(R.drawable.bg_origin));
        }
        if (count > 0) {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badgeView.setText("0");
            badgeView.setHideOnNull(true);
        }
    }

    /**
     * Opens the cart with type "2" and records an order-process step for this screen.
     */
    private void showCart() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        new MDRouters.Builder()
                .bind(bundle).build(RoutersAction.CART).create(context).go();
        Statistics.getInstance().recordOrderProcess(getClass(),new HashMap<>());
    }

    /**
     * Only a logged-in user reaches the chat. Product info starts from the intent extras, is
     * replaced by the static detail, and the no-cache price wins last. It is sent as
     * "image|title|price|ppid" only when all three pass MyUtil.checkNotNull.
     */
    private void callService() {
        BaseInfo.getInstance(this).checkLogin().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLogin) {
                if (!isLogin) {
                    return;
                }
                Bundle data = getIntent().getExtras();
                if (data == null) {
                    data = new Bundle();
                }
                String image = data.getString("product_image");
                String title = data.getString("product_name", "");
                String price = data.getString("product_price");
                if (detailEntity != null) {
                    image = detailEntity.getImagePath();
                    title = detailEntity.getProductName() + detailEntity.getSkuName();
                    price = "" + detailEntity.getPrice();
                }
                if (detailNoCacheEntity != null) {
                    price = "" + detailNoCacheEntity.getPrice();
                }
                Bundle extra = new Bundle();
                if (MyUtil.checkNotNull(image)
                        && MyUtil.checkNotNull(title)
                        && MyUtil.checkNotNull(price)) {
                    extra.putString("productInfo", image + "|"
                            + title + "|"
                            + price + "|"
                            + mPpid);
                }
                extra.putString("fromType", fromType);
                extra.putString("fromId", mPpid);
                new MDRouters.Builder().build(RoutersAction.CHAT).bind(extra).create(context).go();
            }
        });
    }

    private void doCollect() {
        // Needs delivery data first. The icon flips before the request, and collectResponse flips
        // it back if the request fails.
        if (detailNoCacheEntity == null) {
            return;
        }
        BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLogin) {
                if (!isLogin) {
                    return;
                }
                boolean isSelected = !llCollect.isSelected();
                setCollectStatus(isSelected);
                presenter.collectProduct(productDetailNewFragment.getPpid());
            }
        });
    }

    /**
     * Index 0 or 1 hides the extra toolbar view, and 2 shows it. With isAutoRotation true, the
     * stored currentIndex is kept and reapplied, so the indicator shows the user's last tab rather
     * than select.
     */
    private void changeBtnStats(int select, boolean isAutoRotation) {
        boolean isMain = select == 0 || select == 1;

        if (isMain) toolbarview.setVisibility(View.GONE);
        else if (select == 2) toolbarview.setVisibility(View.VISIBLE);

        if (!isAutoRotation) {
            this.currentIndex = select;
        }
        fixedIndicatorView.setCurrentItem(currentIndex, true);
    }

    /**
     * Opens the comment page. The comment fragment gets currentIndex+1 as its selected tab and
     * currentIndex for changeTab, while the indicator keeps its stored tab.
     */
    @Override
    public void swithToCommentFragment(int currentIndex) {
        viewPager.setCurrentItem(1);
        allCommentFragment.setSelectTab(currentIndex+1);
        allCommentFragment.changeTab(currentIndex);
        changeBtnStats(1, true);
    }

    /**
     * An empty ppid from the intent is filled in from the server's answer. The comment fragment at
     * index 1 receives the product id, and the image used by addCartAnimation is made as tall as
     * the display is wide and loaded with the product image.
     */
    @Override
    public void onGetProductDetail(DetailStaticEntity detail) {
        detailEntity = detail;
        if (Tools.isEmpty(mPpid)) {
            mPpid = "" + detail.getPpid();

        }
        Logs.Error("onGetProductDetail:" + mPpid);
        ((AllCommentFragment) fragments.get(1)).deliverProductId(String.valueOf(detail.getProductId()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animateView.getLayoutParams();
        params.height = getAnimateViewHeight();
        animateView.setLayoutParams(params);
        AsynImageUtil.display(detailEntity.getImagePath(), animateView);
    }

    /**
     * Stores the delivery data and rebuilds the buttons. onGetSpecInfo does the same, so either
     * order of arrival ends with the buttons built.
     */
    @Override
    public void onGetDeliverInfo(DetailNoCacheEntity detail) {
        detailNoCacheEntity = detail;
        setCollectStatus(detail.isFavorite());
        if (detailNoCacheEntity != null) {
            initBuynowAddcart();
        }
    }

    private void setCollectStatus(boolean isCollected) {
        llCollect.setSelected(isCollected);
        tvCollect.setText(isCollected ? "已收藏" : "收藏");
        ivCollection.setImageResource(isCollected ? R.mipmap.ic_collection_fill : R.mipmap.iv_collection);
    }

    @Override
    public void onGetSpecInfo(ProductSpecEntity info) {
        specEntity = info;
        if (detailNoCacheEntity != null) {
            initBuynowAddcart();
        }
    }

    /**
     * The message is shown either way; on failure, the toggle made by doCollect is undone.
     */
    @Override
    public void collectResponse(boolean isSuccess, String response) {
        CustomMsgDialog.showToastDilaog(this, response);
        if (!isSuccess) {
            setCollectStatus(!llCollect.isSelected());
        }
    }

    /**
     * Success closes the choice dialog, adds the bought count to the stored cart count and runs
     * the animation, which re-enables the buttons. A failure with code 1005 and a dialog object
     * shows that dialog so the user can retry with the returned data. Any other failure shows the
     * message and re-enables the buttons at once.
     */
    @Override
    public void addCartResponse(boolean isSuccess, String response, String data, final int type) {
        hideDialog();
        if (isSuccess) {
            productDetailNewFragment.closeChoseDialog();
            updateCartCount();
            addCartAnimation();
        } else {
            JSONObject obj = JSONObject.parseObject(data);
            if (obj != null && obj.containsKey("code") && obj.getIntValue("code") == 1005
                    && obj.containsKey("dialog")) {
                DialogBean bean = JSON.parseObject(obj.getString("dialog"), DialogBean.class);
                showExpireDialog(obj.getString("data"), bean, type);
            } else {
                CustomMsgDialog.showToastWithoutWordCount(this, response);
            }
            productDetailNewFragment.getDeal().setEnabled(true);
            tvAddToCart.setEnabled(true);

        }

    }

    /**
     * Adds the fragment's buy count to the stored total (3 stored plus 2 bought stores 5) and
     * commits synchronously before redrawing the badge.
     */
    private void updateCartCount() {
        int count = cartPreference.getInt("cartNum", 0);
        count += productDetailNewFragment.getBuyCount(true);
        cartPreference.edit().putInt("cartNum", count).commit();
        setBadgeViewCount();
    }

    /**
     * On success, the returned string is the id for order confirmation, typed with the from value
     * in isCCB mode and "cart" otherwise. A failure shows the message unless the data carries code
     * 1004.
     */
    @Override
    public void buyNowResponse(boolean isSuccess, String response, String data) {
        hideDialog();
        if (isSuccess) {
            productDetailNewFragment.closeChoseDialog();
            Bundle bundle = new Bundle();
            bundle.putString("id", response);
            bundle.putString("type", isCCB() ? from : "cart");
            new MDRouters.Builder()
                    .bind(bundle).build(RoutersAction.CONFIRMORDER).create(context).go();
        } else {
            JSONObject obj = JSONObject.parseObject(data);
            if (obj == null || !obj.containsKey("code") || obj.getIntValue("code") != 1004) {
                CustomMsgDialog.showToastWithoutWordCount(this, response);
            }

        }
    }

    /**
     * Closes the choice dialog and shows the server's dialog. Confirming repeats the cart add with
     * the original type, puts the response data where the group ppid would go, and uses qid only
     * for type 5.
     */
    public void showExpireDialog(String response, DialogBean data, int type) {
        productDetailNewFragment.closeChoseDialog();
        JiujiUITools.showDialogBeanMsg(context, data, (dialog, which) -> {
            String ch999service = productDetailNewFragment.getCh999service();
            int count = productDetailNewFragment.getBuyCount(false);
            String presales = productDetailNewFragment.getSupplementOption();
            String giftId = productDetailNewFragment.getSelectedGift();
            String diy = productDetailNewFragment.getDiy();
            String qid = productDetailNewFragment.getQid();
            String ppid = productDetailNewFragment.getPpid();
            showDialog();
            presenter.addToCart(type != 5 ? ppid : qid, response, ch999service, diy, count, giftId, presales, type);
            tvAddToCart.setEnabled(false);
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    /**
     * True only when from equals "ccb" and the normal buy branch has set canBuy.
     */
    private boolean isCCB() {
        return !Tools.isEmpty(from) && "ccb".equals(from) && canBuy;
    }

    /**
     * On success, posts bus action 10025 with the product id; the result dialog appears either
     * way.
     */
    @Override
    public void appointResponse(boolean isSuccess, String response) {
        hideDialog();
        if (isSuccess) {
            BusEvent mEvent = new BusEvent();
            mEvent.setAction(10025);
            mEvent.setObject(detailEntity.getPpid());
            BusProvider.getInstance().post(mEvent);
        }
        showYuyueDialogSuccess(isSuccess, response);
    }

    /**
     * On success, replaces any open result dialog with one built from the DepositRemindBean and
     * posts action 110047. On failure, the bean is the message string.
     */
    @Override
    public void addDepositRemind(boolean isSuccess, Object bean) {
        hideDialog();
        if (isSuccess) {

            if (mYuyueResultDialog != null)
                mYuyueResultDialog.dismissAllowingStateLoss();
            DepositRemindBean btnBean = (DepositRemindBean) bean;
            mYuyueResultDialog = new YuyueResultDialog.Builder()
                    .setTitleStr(btnBean.getTitle())
                    .setContentStr(btnBean.getInfo())
                    .setPositiveButton(btnBean.getBtn(), new YuyueResultDialog.Builder.OnClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }).create();
            mYuyueResultDialog.show(getSupportFragmentManager(), YuyueResultDialog.class.getName());

            BusEvent mEvent = new BusEvent();
            mEvent.setAction(110047);
            BusProvider.getInstance().post(mEvent);

        } else {
            CustomMsgDialog.showToastDilaog(context, (String) bean);
        }
    }

    /**
     * On success, the bean's text is parsed as JSON: code 0 carries the record id in data, and
     * code 2001 carries buyStatus, recordId, orderId and orderType when present. A non-zero code
     * shows the message unless buyStatus is 12 or 19. buyStatus 19 opens payment with orderType (1
     * when absent) and the order id; otherwise the record id goes to order confirmation, so code
     * 2001, buyStatus 12 and recordId 88 give id "88". A failed call shows the bean's text.
     */
    @Override
    public void addRushSaleResponse(boolean isSuccess, Object bean) {
        hideDialog();
        if (isSuccess) {
            JSONObject rushbean = JSON.parseObject(bean.toString());
            int code = rushbean.getInteger("code");
            String msg = "";
            String recordId = "";
            String orderId = "";
            String orderType = "";
            int buyStatus = 0;
            if (code == 0) {
                recordId = rushbean.getInteger("data") + "";
            } else if (code == 2001) {
                if (rushbean.getJSONObject("data").containsKey("buyStatus"))
                    buyStatus = rushbean.getJSONObject("data").getInteger("buyStatus");
                if (rushbean.getJSONObject("data").containsKey("recordId"))
                    recordId = rushbean.getJSONObject("data").getInteger("recordId") + "";
                if (rushbean.getJSONObject("data").containsKey("orderId"))
                    orderId = rushbean.getJSONObject("data").getString("orderId");
                if (rushbean.getJSONObject("data").containsKey("orderType"))
                    orderType = rushbean.getJSONObject("data").getString("orderType");
            }
            msg = rushbean.getString("msg");
            if (code != 0 && (buyStatus != 12) && (buyStatus != 19)) {
                CustomMsgDialog.showMsgDialogClickOne(this, msg, true);
            } else {
                Bundle bundle = new Bundle();
                if (buyStatus == 19) {
                    bundle.putInt("type", !Tools.isEmpty(orderType) ? Integer.parseInt(orderType) : 1);
                    bundle.putString("orderNo", orderId);
                    new MDRouters.Builder().build(RoutersAction.PAYMENT)
                            .bind(bundle).create(context).go();
                } else {
                    bundle.putString("id", recordId);
                    bundle.putString("type", isCCB() ? from : "rush");
                    new MDRouters.Builder()
                            .bind(bundle).build(RoutersAction.CONFIRMORDER).create(context).go();
                }
            }
        } else {
            CustomMsgDialog.showMsgDialogClickOne(this, bean.toString(), true);
        }
    }

    /**
     * Result dialog shared by the appointment and deposit reminder flows; onDestroy dismisses it.
     */
    private YuyueResultDialog mYuyueResultDialog;

    /**
     * The title depends on success. The positive button closes the dialog and opens the bookings
     * page.
     */
    private void showYuyueDialogSuccess(boolean isSuccess, String response) {
        mYuyueResultDialog = new YuyueResultDialog.Builder()
                .setTitleStr(isSuccess ? "商品预约成功" : "商品预约失败")
                .setContentStr(response)
                .setNegativButton("知道了", new YuyueResultDialog.Builder.OnClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                })
                .setPositiveButton("我的预约", new YuyueResultDialog.Builder.OnClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                        new MDRouters.Builder().build("https://m.shop.example/member/mybooking").create(context).go();
                    }
                })
                .create();
        mYuyueResultDialog.show(getSupportFragmentManager(), YuyueResultDialog.class.getName());

    }

    /**
     * Boolean.valueOf gives true only for "true" in any case, so any other text clears the
     * selection.
     */
    @Override
    public void checkCollectResponse(boolean isSuceess, String obj) {
        if (isSuceess) {
            boolean img = Boolean.valueOf(obj);
            llCollect.setSelected(img);
        }
    }

    /**
     * Moves the product image toward the cart button. The target is the cart's centre on screen,
     * and the start offset is half the display width on both axes, matching the image height set
     * in onGetProductDetail. For example, a width of 1080 and a cart centre of (540, 1900) give a
     * move of (0, 1360). The image shrinks to 20% around its centre over 800 ms, while the move
     * runs from 600 ms to 1100 ms.
     */
    private void addCartAnimation() {
        int llCart[] = new int[2];
        this.llCart.getLocationOnScreen(llCart);
        int cartX = llCart[0] + this.llCart.getWidth() / 2;
        int cartY = llCart[1] + this.llCart.getHeight() / 2;
        animateView.getLocationOnScreen(llCart);
        int startX = getAnimateViewHeight() / 2;
        int startY = getAnimateViewHeight() / 2;
        TranslateAnimation animation = new TranslateAnimation(0, cartX - startX, 0, cartY - startY);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setStartOffset(600);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setStartOffset(0);
        final AnimationSet addCartAnimationSet = new AnimationSet(true);
        addCartAnimationSet.addAnimation(scaleAnimation);
        addCartAnimationSet.addAnimation(animation);
        animateView.setVisibility(View.VISIBLE);
        addCartAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateView.setVisibility(View.GONE);
                productDetailNewFragment.getDeal().setEnabled(true);
                tvAddToCart.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the set 50 ms later, on the view's message queue.
        animateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateView.startAnimation(addCartAnimationSet);
            }
        }, 50);
    }

    /**
     * Returns the display width in pixels; it is used for the image height and the animation
     * offsets.
     */
    private int getAnimateViewHeight() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void setPresenter(ProductDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void changeTitleIndex(int index) {
        changeBtnStats(index, false);
    }

    /**
     * For the back key: leave the comment page, else leave the fragment's full-screen mode, else
     * close. Returning without calling super keeps the default back handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                changeBtnStats(currentIndex, true);
            } else {
                if (productDetailNewFragment != null && productDetailNewFragment.isFull()) {
                    productDetailNewFragment.backFull();
                } else {
                    finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void refreshView() {
    }

    @Override
    public void scaleBackView(boolean isScale) {

    }

    /**
     * Fades toolbar2 in with scrolling: alpha drives its background, the divider and the indicator
     * colours, so 0.75 gives 191 of 255. Work is skipped only when alpha stays at 1 after being 1.
     * At 0, toolbar2's icons are tinted transparent and toolbar1's grey icons are shown. Above
     * 0.5, toolbar1's icons hide and toolbar2's tint runs from transparent to black over the upper
     * half, so 0.75 gives the midpoint. In between, toolbar1's icons stay shown and the tint is
     * left unchanged.
     */
    @Override
    public void changeToolBarStats(float alpha) {

        if (lastF != 1 || alpha != lastF) {
            tb2bg.setAlpha((int) (alpha * 255));
            tbline.setAlpha((int) (alpha * 255));
            setFixedIndicatorView(fixedIndicatorView, Color.argb((int) (alpha * 255), 0, 0, 0), Color.argb((int) (alpha * 255), 255, 0, 0));

            if (alpha == 0) {
                calcColor = (int) argbEvaluator.evaluate(0f, startColor, endColor);

                back2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));
                share2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));
                selelect2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));

                calcColor = (int) argbEvaluator.evaluate(1f, startColor, endColor);

                if (mToolbar1.findViewById(R.id.back).getVisibility() == View.GONE) {

                    mToolbar1.findViewById(R.id.back).setVisibility(View.VISIBLE);
                    mToolbar1.findViewById(R.id.share).setVisibility(View.VISIBLE);
                    mToolbar1.findViewById(R.id.iv_product_detail_select_gray).setVisibility(View.VISIBLE);
                }
            } else if (alpha > .5f) {

                if (mToolbar1.findViewById(R.id.back).getVisibility() == View.VISIBLE) {
                    mToolbar1.findViewById(R.id.back).setVisibility(View.GONE);
                    mToolbar1.findViewById(R.id.share).setVisibility(View.GONE);
                    mToolbar1.findViewById(R.id.iv_product_detail_select_gray).setVisibility(View.GONE);

                }
                calcColor = (int) argbEvaluator.evaluate((alpha - .5f) * 2, startColor
                        , endColor);
                back2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));
                share2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));
                selelect2.setColorFilter(new PorterDuffColorFilter(calcColor, PorterDuff.Mode.SRC_IN));

            } else {
                if (mToolbar1.findViewById(R.id.back).getVisibility() == View.GONE) {
                    mToolbar1.findViewById(R.id.back).setVisibility(View.VISIBLE);
                    mToolbar1.findViewById(R.id.share).setVisibility(View.VISIBLE);
                    mToolbar1.findViewById(R.id.iv_product_detail_select_gray).setVisibility(View.VISIBLE);

                }
            }
        }
        lastF = alpha;
    }

    /**
     * Alpha from the previous call. It starts at 0 so the first call, from initToolbar, is
     * applied.
     */
    float lastF = 0f;
    int calcColor;

    /**
     * Jumps to a section using the same steps as selecting an indicator tab.
     */
    @Override
    public void slideContent(int to) {
        switchToDetailFragment();
        changeBtnStats(to, false);
        productDetailNewFragment.scrollToPosition(to);
    }

    /**
     * Shows loading and asks the presenter to add a deposit reminder for the fragment's ppid.
     */
    @Override
    public void addDepositRemind() {
        showDialog();
        presenter.addDepositRemind(productDetailNewFragment.getPpid());
    }

    /**
     * Server-driven dialog: the positive button opens url when one is given, and both buttons
     * dismiss.
     */
    @Override
    public void showDialog(String title, String msg, String positiveStr, String url, String negativeStr) {
        UITools.showMsgAndClick(this,
                title,
                msg,
                positiveStr,
                negativeStr,
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!Tools.isEmpty(url)) {
                            new MDRouters.Builder().build(url).create(context).go();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void backQPpid(String pid) {
        mQPpid = pid;
    }

    /**
     * Indicator adapter with a fixed tab count. Each tab is the tab_top layout used as a TextView,
     * 48 dp wide and titled from tabs, so count must not exceed tabs.length.
     */
    private class MyAdapter extends Indicator.IndicatorAdapter {
        private final int count;

        public MyAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setWidth(UITools.dip2px(getApplicationContext(), 48));
            textView.setText(tabs[position]);
            return convertView;
        }

    }

    /**
     * Shows and hides the dialog field through SafeDialogHandler.
     */
    private void showDialog() {
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
    }

    private void hideDialog() {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
    }

    /**
     * Action 10030 redraws the badge from the stored count. Action 10051 adds the current buy
     * count to it, once the detail fragment exists.
     */
    @Subscribe
    public void onPostEvent(BusEvent mEvent) {
        switch (mEvent.getAction()) {
            case 10030:
                setBadgeViewCount();
                break;
            case 10051:
                if (productDetailNewFragment != null)
                    updateCartCount();
                break;
        }
    }
}
