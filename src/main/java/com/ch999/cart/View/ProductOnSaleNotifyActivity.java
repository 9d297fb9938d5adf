/*
 * Screen where a user subscribes to a restock notice or a price-drop notice for one product and
 * picks in-store pickup or home delivery. setUp reads the intent extras, shows the fields for the
 * chosen notice type, restores the cached delivery mode and asks the presenter for either the
 * store list or the receive addresses. The presenter callbacks fill mStoreList, mStoreBean and
 * mReceiveAddr, and setAddrInfo renders whichever of them matches mDistribution. Confirm checks
 * the selection and the phone number, shows the progress dialog and submits with request code
 * COMMIT; onSucc and onFail both dismiss it. Bus events for a city change and for a picked address
 * update the same state, and onDestroy cancels requests and unregisters from the bus.
 */
package com.ch999.cart.View;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Presenter.ProductOnSalePresenter;
import com.ch999.cart.R;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.BaseData;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.cache.MDCache;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 可售通知
 */
public class ProductOnSaleNotifyActivity extends JiujiBaseActivity implements ProductOnSalePresenter.IBaseView {

    /**
     * Values of the "type" intent extra: 1 sets up the restock notice and 2 the price-drop notice;
     * any other value leaves the views as the layout inflates them.
     */
    public static final int TYPE_STOCK = 1;
    public static final int TYPE_ONSALE = 2;
    /**
     * Request code passed to the presenter on submit and matched in onSucc to show the result and
     * finish.
     */
    private static final int COMMIT = 0;


    private TextView tvCurrentPrice;
    private EditText etAdmirePrice;
    private EditText etMobile;
    private TextView tvContent;
    private View vAdmirePrice;
    private TextView tvTitle;
    private View vProductName;
    private TextView tvProductName;
    private View vCurrentPrice;

    private String ppid;
    private String price;
    private int type;


    private ProductOnSalePresenter presenter;
    View mainBackground;
    View mContentView;


    /**
     * Delivery mode codes, also the values cached under "DefaultDeliveryWay" and sent with the
     * submission.
     */
    private final int Distribution_到店自取 = 1;
    private final int Distribution_送货上门 = 2;
    /**
     * Set when a store dialog darkens the background; the dialog's dismiss listener restores it
     * only while this is true.
     */
    private boolean isBackViewScaled;
    /**
     * Placeholder city id, replaced in setUp by the stored city or the same fallback when that is
     * 0.
     */
    private int mCityID = 530102;
    private String mCityName;
    /**
     * Near stores followed by all stores, in the order the last store response gave them.
     */
    List<StoreBean> mStoreList = new ArrayList<>();

    /**
     * While true, the first near store becomes the default selection and changeDistribution
     * fetches stores instead of just re-rendering.
     */
    private boolean isStoreListFirstRequest = true; // 门店数据是否为初次获取

    private MDCoustomDialog mStoreListDialog;
    private MDCoustomDialog mDistributionDialog;
    /**
     * Selected pickup store; stays null until defaulted from the first response or clicked in the
     * store dialog.
     */
    private StoreBean mStoreBean;
    /**
     * Selected delivery address; null means none exists or none has been loaded yet.
     */
    private CartConfirmOrderEntity.AddressBean mReceiveAddr;
    private boolean isReceiveAddrFirstRequest = true;// 收货地址是否为初次获取
    /**
     * Set by the city-change bus event so the next store response opens the store dialog; reset
     * after every store response.
     */
    private boolean isChageCity = false; // 用作标记是重新定位还是初次定位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before setUp, because setUp writes text and visibility into those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_stockin_notify);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        tvCurrentPrice = findViewById(R.id.tv_current_price);
        etAdmirePrice = findViewById(R.id.et_admire_price);
        tvContent = findViewById(R.id.tv_content);
        etMobile = findViewById(R.id.et_phone);
        vAdmirePrice = findViewById(R.id.v_admire_price);
        tvTitle = findViewById(R.id.tv_title);
        vProductName = findViewById(R.id.v_product_name);
        tvProductName = findViewById(R.id.tv_product_name);
        vCurrentPrice = findViewById(R.id.v_current_price);
        mainBackground = findViewById(R.id.main_background);
        mContentView = findViewById(R.id.content);
        mDeliveryWay = findViewById(R.id.delivery_way);
        mUserInfo = findViewById(R.id.tv_user_info);
        mTvAddr = findViewById(R.id.tv_address);
        mTvIsAddrDefalut = findViewById(R.id.tv_default);
    }

    @Override
    public void setUp() {
        // Integer.parseInt throws if the "type" extra is missing or not numeric, so callers must
        // always pass it as a string.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        ppid = getIntent().getStringExtra("ppid");
        price = getIntent().getStringExtra("price");
        presenter = new ProductOnSalePresenter(this, this);
        if (type == TYPE_STOCK) {
            tvContent.setText("当商品到货时我们将通知您，通知消息最多发送一次，不会对您造成干扰");
            vAdmirePrice.setVisibility(View.GONE);
            vCurrentPrice.setVisibility(View.GONE);
            vProductName.setVisibility(View.VISIBLE);
            tvTitle.setText("到货通知");
            String sku = getIntent().getStringExtra("sku");
            String pdName = getIntent().getStringExtra("name");
            // Name and sku are joined with no separator, e.g. "Phone" and "128G" give "Phone128G".
            tvProductName.setText(pdName+sku);
        } else if (type == TYPE_ONSALE) {
            tvContent.setText("当商品价格低于您设置的价格时，我们会以消息推送的方式通知您，只会通知一次，不会影响到您的正常使用");
            vAdmirePrice.setVisibility(View.VISIBLE);
            vCurrentPrice.setVisibility(View.VISIBLE);
            vProductName.setVisibility(View.GONE);
            tvTitle.setText("降价通知");
            // Here price is still the field read from the intent, i.e. the current price.
            tvCurrentPrice.setText("¥" + JiujiTools.formatPrice(price));
        }

        BaseData data = BaseInfo.getInstance(this).getInfo();
        // The phone field is made visible only when no user id is stored; for a logged-in user the
        // stored mobile, if present, is prefilled instead.
        if (Utils.isEmpty(data.getUserId())) {
            etMobile.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(data.getUserMobile()))
                etMobile.setText(data.getUserMobile());
        }
        mCityID = BaseInfo.getInstance(context).getInfo().getCityId();
        mCityName = BaseInfo.getInstance(context).getInfo().getCityName();
        // A stored city id of 0 falls back to a fixed city id and name.
        if (mCityID == 0) {
            mCityID = 530102;
            mCityName = "昆明市区";
        }

        // Paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);
        // 获取下到货方式缓存  1到店自取   2送货上门
        try {
            MDCache mCache = new MDCache(context);
            // If the cache read throws, mDistribution keeps its initializer value, i.e. pickup.
            mDistribution = mCache.getInt("DefaultDeliveryWay");
        } catch (Exception e) {
            Logs.Error(e.toString());
        }
        // Any cached value other than the pickup code is labelled and loaded as home delivery.
        if (mDistribution == Distribution_到店自取) {
            mDeliveryWay.setText("到店自取");
            presenter.getStoreList(mCityID + "");
        } else {
            mDeliveryWay.setText("送货上门");
            presenter.getReceiveAddress();
        }
    }

    /**
     * Initialized at construction, before onCreate runs, so pickup is the default whenever the
     * cache gives nothing.
     */
    private int mDistribution = Distribution_到店自取;
    TextView mDeliveryWay;
    TextView mUserInfo;
    TextView mTvAddr;//收货地址
    TextView mTvIsAddrDefalut;

    @Subscribe
    public void onBusEventListener(BusEvent event) {
        switch (event.getAction()) {
            case 10013:
                // The flag makes getStoreSuccess open the store dialog for the newly chosen city.
                isChageCity = true;
                mCityID = BaseInfo.getInstance(context).getInfo().getCityId();
                mCityName = BaseInfo.getInstance(context).getInfo().getCityName();

                presenter.getStoreList(mCityID + "");

                break;
            case 11008:
                // Only AddressBean payloads replace the selected address; any other object is
                // ignored.
                if (event.getObject() instanceof CartConfirmOrderEntity.AddressBean) {
                    mReceiveAddr = (CartConfirmOrderEntity.AddressBean) event.getObject();
                    Logs.Error("onBusEventListener: " + mReceiveAddr.getStreetName());
                    setAddrInfo();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity so their callbacks do not touch the
        // views of a destroyed screen.
        new OkHttpUtils().cancelTag(this);
        BusProvider.getInstance().unregister(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // This local shadows the price field, so a price-drop submission sends the typed
            // expected price, not the current price.
            String price = etAdmirePrice.getText().toString();
            String phone = etMobile.getText().toString();
            // Holds the address id for delivery or the store id for pickup; stays -1 if
            // mDistribution matches neither code.
            int receiveAddrId = -1;// 如果为送货上门，这个就是收货地址的ID
            // The selection is checked before the price and phone, so a missing address or store
            // is reported first.
            if (mDistribution == Distribution_送货上门) {
                if (mReceiveAddr == null) {
                    CustomMsgDialog.showMsgDialogClickOne(context, "请选择收货地址！", false);
                    return;
                } else {
                    receiveAddrId = mReceiveAddr.getId();
                }
            } else if (mDistribution == Distribution_到店自取) {
                if (mStoreBean == null) {
                    CustomMsgDialog.showMsgDialogClickOne(context, "请选择取货门店！", false);
                    return;
                } else {
                    receiveAddrId = mStoreBean.getId();
                }
            }

            if (type == TYPE_ONSALE) {
                if (isOnSaleDataValid(price, phone)) {
                    // The progress dialog is dismissed in onSucc or onFail.
                    SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
                    presenter.notifyOnSale(COMMIT, ppid, price, "0", phone, mDistribution, receiveAddrId);
                }
            } else if (type == TYPE_STOCK) {
                // A restock notice needs only a valid phone; no price is checked or sent.
                if (isMobileValid(phone)) {
                    SafeDialogHandler.INSTANCE.safeShowDailog(this.dialog);
                    presenter.notifyStock(COMMIT, ppid, phone, mDistribution, receiveAddrId);
                }
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.layout_delivery) {
            showDeliveryDialog();
        } else if (v.getId() == R.id.layout_addr) {
            // 选择收货地址
            if (mDistribution != Distribution_到店自取) {
                String url = "https://m.shop.example/user/myaddresslist.aspx?cart=1";
                if (mReceiveAddr != null) {
                    // The current address id is appended so the address list can receive the
                    // existing choice.
                    url = url + "&mAddressId=" + Integer.valueOf(mReceiveAddr.getId());
                }
                new MDRouters.Builder().build(url).create(context).go();
            } else {
                // 选择自提门店
                showStoreAddressDialog(mCityName, true);
            }
        }
    }


    /**
     * 校验可售数据
     */
    private boolean isOnSaleDataValid(String price, String phone) {
        // Only emptiness is checked; the number format and its relation to the current price are
        // not.
        if (TextUtils.isEmpty(price)) {
            CustomMsgDialog.showMsgDialogClickOne(context, "请输入您的期望价格", false);
            return false;
        }

        if (isMobileValid(phone)) {
            return true;
        }
        return false;
    }

    /**
     * 手机号是否合法
     */
    private boolean isMobileValid(String phone) {
        // Accepts exactly 11 characters starting with "1": "12345678901" passes, while
        // "1234567890" (10 chars) or "23456789012" fail; digits are not checked.
        if (!phone.startsWith("1") || phone.length() != 11) {
            CustomMsgDialog.showMsgDialogClickOne(context, "请输入正确的手机号码", false);
            return false;
        }
        return true;
    }

    @Override
    public void onSucc(int requestCode, Object object) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        // Runs on every success, whatever the request code, and offers a dialog when notifications
        // are disabled.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {// 检测是否开启推送
            UITools.showServiceDialog(context, 16789506);
        }
        if (requestCode == COMMIT) {
            // Finishes the activity only when the user confirms the message.
            UITools.showMsgAndClick_one(context, "温馨提示", (String) object, "确定", false, (dialog, which) -> finish());
            // Tags push registration with the product id before broadcasting the bus event below.
            JPushUtils.getInstance().addTagsPPID(ppid);
            BusEvent event = new BusEvent();
            event.setAction(62465);
            BusProvider.getInstance().post(event);
        }
    }

    @Override
    public void onFail(int requestCode, String desc) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        CustomMsgDialog.showMsgDialogClickOne(this, desc, false);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void getStoreSuccess(StoryInfoEntity storyInfoEntity) {
        // Clears first so a repeated response, such as after a city change, does not append to the
        // old list.
        mStoreList.clear();
        mStoreList.addAll(storyInfoEntity.getNearStore());

        // Only the first response picks a default store, and only from the near stores; later
        // responses keep the user's choice.
        if (isStoreListFirstRequest && mStoreList.size() > 0) {
            mStoreBean = mStoreList.get(0);
        }
        // All stores are appended after the default is chosen, so the list shows near stores
        // first.
        mStoreList.addAll(storyInfoEntity.getAllStore());

        // Only the first response renders the address area; later ones leave it until a row is
        // clicked.
        if (isStoreListFirstRequest) {
            setAddrInfo();
        }
        // The dialog rows are rebuilt on every response but the dialog opens only after a city
        // change.
        showStoreAddressDialog(mCityName, isChageCity);
        isChageCity = false;
        isStoreListFirstRequest = false;
    }

    @Override
    public void getStoreFailed(String msg) {
        // A first-time failure still renders the area, which then shows the no-store text when no
        // store is selected.
        if (isStoreListFirstRequest) {
            setAddrInfo();
        }
        CustomMsgDialog.showToastDilaog(context, msg);
        isChageCity = false;
        isStoreListFirstRequest = false;
    }

    @Override
    public void getReceiveAddrSuccess(List<CartConfirmOrderEntity.AddressBean> addressBeans, boolean isUpdate) {
        // With isUpdate true, a response arriving after an address has already been applied is
        // ignored, keeping the current selection.
        if (isUpdate && !isReceiveAddrFirstRequest) return;

        isReceiveAddrFirstRequest = false;
        // An empty list clears the selection so setAddrInfo shows the prompt to add an address.
        if (addressBeans.size() > 0) {
            mReceiveAddr = addressBeans.get(0);
        } else {
            mReceiveAddr = null;
        }
        setAddrInfo();

    }

    @Override
    public void getReceiveAddrFailed(String msg) {
        // Clearing the flag means later switches to delivery re-render instead of retrying the
        // request.
        isReceiveAddrFirstRequest = false;
        CustomMsgDialog.showToastDilaog(context, msg);
        setAddrInfo();
    }

    private void dismissDistributionDialog(View view) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(mDistributionDialog.getDialog());
    }

    /**
     * 显示门店信息
     */
    private void showStoreAddressDialog(String city, boolean isShow) {
        // The dialog, its loading layout and the change-city link are built once; later calls only
        // refresh its contents.
        if (mStoreListDialog == null) {
            LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_select_store_addr, null, false);
            // Height is three fifths of the screen, e.g. 2400 px tall gives 2400 * 3 / 5 = 1440
            // px.
            mStoreListDialog = createMDDialog(dialogView, context.getResources().getDisplayMetrics().heightPixels * 3 / 5);

            LoadingLayout loadingLayout = dialogView.findViewById(R.id.loading_layout_store);
            loadingLayout.prepare();
            // 切换城市
            View changeCity = dialogView.findViewById(R.id.tv_change_city);
            // Closes the store dialog before routing to the city picker.
            changeCity.setOnClickListener(v -> {
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
                ChangeCity();
            });
        }
        LinearLayout dialogView = (LinearLayout) mStoreListDialog.getCustomView();
        TextView tvCityName = dialogView.findViewById(R.id.tv_city_name);
        ImageView imgSwitchLocation = dialogView.findViewById(R.id.img_switch_location);

        LinearLayout mLayoutContent = dialogView.findViewById(R.id.ll_content);
        LoadingLayout mLoadingLayout = dialogView.findViewById(R.id.loading_layout_store);
        // An empty city name falls back to the same default name used in setUp.
        tvCityName.setText(Tools.isEmpty(city) ? "昆明市区" : city);
        BaseData data = BaseInfo.getInstance(context).getInfo();
        // The location icon shows only when a city is stored and it equals the last located city.
        if (data != null && data.getCityId() != 0) {
            if (data.getLastlocationCityId() == data.getCityId()) { // 判断是否为自动定位
                imgSwitchLocation.setVisibility(View.VISIBLE);
            } else {
                imgSwitchLocation.setVisibility(View.GONE);
            }
        } else {
            imgSwitchLocation.setVisibility(View.GONE);
        }
        // Switches the loading layout to its content layer when stores exist, otherwise to a
        // centered empty message.
        if (mStoreList.size() > 0) {
            mLoadingLayout.setDisplayViewLayer(4);
        } else {
            mLoadingLayout.setDisplayViewLayer(1, "当前城市无门店", " ", Gravity.CENTER);
        }
        // Rows are removed before rebuilding so repeated calls do not duplicate them.
        mLayoutContent.removeAllViews();
        for (int i = 0; i < mStoreList.size(); i++) {
            StoreBean storeBean = mStoreList.get(i);
            FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.cart_item_select_store_layout, null);
            ImageView imgSelect = layout.findViewById(R.id.img_select);
            // Matching is by id, so the check mark survives the list being refilled with new
            // StoreBean objects.
            if (mStoreBean != null && mStoreBean.getId() == storeBean.getId()) {
                imgSelect.setImageResource(R.mipmap.icon_check_true_cart);
            } else {
                imgSelect.setImageResource(R.mipmap.icon_check_false_cart);
            }
            TextView tvStoreName = layout.findViewById(R.id.tv_name);
            tvStoreName.setText(storeBean.getName());

            TextView tvStoreType = layout.findViewById(R.id.storetype);
            // Only stores whose kind1 is 3 show the store-type tag.
            if (storeBean.getKind1() == 3) {
                tvStoreType.setVisibility(View.VISIBLE);
            } else {
                tvStoreType.setVisibility(View.GONE);
            }

            TextView tvCityDetail = layout.findViewById(R.id.tv_city_details);
            tvCityDetail.setText(storeBean.getAddress());

            TextView tvStoreDistance = layout.findViewById(R.id.tv_distance);

            // Colors only the two-character prefix: a distance "1.2km" becomes "距离1.2km" with
            // chars 0 and 1 colored; an empty distance leaves the text empty.
            String distance = Tools.isEmpty(storeBean.getDistance()) ? "" : ("距离" + storeBean.getDistance());
            CharSequence charSequence = "";
            if (!Tools.isEmpty(storeBean.getDistance())) {
                charSequence = changeTextColor(distance, getResources().getColor(R.color.es_b), 0, 2);
            }
            tvStoreDistance.setText(charSequence);
            // Copied into a local because the lambda needs an effectively final index.
            int index = i;
            // Clicking a row selects that store, renders it and closes the dialog.
            layout.setOnClickListener(v -> {
                mStoreBean = mStoreList.get(index);
                setAddrInfo();
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
            });
            mLayoutContent.addView(layout);
        }
        if (isShow) {
            // Skips showing and darkening when the dialog is already open.
            if (!mStoreListDialog.getDialog().isShowing()) {
                SafeDialogHandler.INSTANCE.safeShowDailog(mStoreListDialog.getDialog());
                scaleContent();
            }
        }
    }

    /**
     * 生成底部对话框
     */
    private MDCoustomDialog createMDDialog(View dialogView, int height) {
        // Builds a full-width bottom dialog of the given height with a transparent background.
        int screenWidth = Utils.getWidth(context);
        MDCoustomDialog mdCoustomDialog = new MDCoustomDialog(context);
        mdCoustomDialog.setBackgroundColor(Color.TRANSPARENT);
        mdCoustomDialog.setCustomView(dialogView);
        mdCoustomDialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        mdCoustomDialog.setDialog_height(height);
        mdCoustomDialog.setDialog_width(screenWidth);
        mdCoustomDialog.setGravity(Gravity.BOTTOM);
        mdCoustomDialog.create();
        // Restores the background on any dismissal, whether by row click, change-city link or back
        // press.
        mdCoustomDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isBackViewScaled) {
                    expandContent();
                }
            }
        });
        return mdCoustomDialog;
    }

    /**
     * 内容缩小
     */
    public void scaleContent() {
        // Only darkens the background and sets the flag that the dismiss listener checks.
        mainBackground.setBackgroundResource(R.color.dark);
        isBackViewScaled = true;
    }

    /**
     * 内容放大
     */
    public void expandContent() {
        isBackViewScaled = false;
        mainBackground.setBackgroundResource(R.color.transparent);
    }

    private void ChangeCity() {
        // Opens the city picker with a fixed bundle key and request code 100.
        Bundle bundle = new Bundle();
        bundle.putInt("key", 9);
        new MDRouters.Builder().build("AllCity")
                .requestCode(100)
                .bind(bundle)
                .create(this).go();
    }

    private SpannableString changeTextColor(String str, int color, int start, int end) {

        // The SpannableString wraps the whole text, and the span colors chars start up to, but not
        // including, end.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /**
         *  start 为开始变色的位置
         *  end   为结束变色的位置
         *  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE  这个是变色的范围 这里只是包含start，不包含end
         */
        return spannableString;
    }

    /**
     * Renders the pickup store or the delivery address depending on mDistribution; a mode that
     * matches neither code changes nothing.
     */
    private void setAddrInfo() {
        if (mDistribution == Distribution_到店自取) {
            mTvIsAddrDefalut.setVisibility(View.GONE);

            if (mStoreBean != null) {
                mTvAddr.setText(mStoreBean.getAddress());
                // The regex drops a middle dot and the non-space chars after it from the store
                // name, e.g. "Store·North 2" becomes "Store 2", then the phone is appended.
                mUserInfo.setText(mStoreBean.getName().replaceAll("·\\S*", "") + " " + mStoreBean.getPhone());
            } else {
                mTvAddr.setText("");
                mUserInfo.setText("当前城市暂无门店");
            }
        } else if (mDistribution == Distribution_送货上门) {
            if (mReceiveAddr != null) {
                mTvIsAddrDefalut.setVisibility(mReceiveAddr.isIsDefault() ? View.VISIBLE : View.GONE);
                // City, street and detail address are joined without separators.
                mTvAddr.setText(mReceiveAddr.getCityName() + mReceiveAddr.getStreetName() + mReceiveAddr.getAddress());
                mUserInfo.setText(mReceiveAddr.getName() + " " + mReceiveAddr.getPhone());
            } else {
                mTvAddr.setText("");
                mTvIsAddrDefalut.setVisibility(View.GONE);
                mUserInfo.setText("您还没有收货地址，请点击添加");
            }
        }

    }

    /**
     * Called only from the radio listener, which exists only after showDeliveryDialog created
     * mDistributionDialog, so the dismiss below has a dialog.
     */
    final void changeDistribution(int id){
        if (id == R.id.btn_get_in_store) {
            mDistribution = Distribution_到店自取;

            MDCache mCache = new MDCache(context);
            // Caching the mode makes setUp restore it on the next visit.
            mCache.put("DefaultDeliveryWay", mDistribution);
            mDeliveryWay.setText("到店自取");
            // Fetches stores only until the first store result arrives; after that it re-renders
            // the held selection.
            if (isStoreListFirstRequest) {
                presenter.getStoreList(mCityID + "");
            } else {
                setAddrInfo();
            }
        } else if (id == R.id.btn_deliver_to_user) {
            mDistribution = Distribution_送货上门;

            MDCache mCache = new MDCache(context);
            mCache.put("DefaultDeliveryWay", mDistribution);
            mDeliveryWay.setText("送货上门");
            // Fetches addresses only until the first address result arrives; after that it
            // re-renders the held address.
            if (isReceiveAddrFirstRequest) {
                presenter.getReceiveAddress();
            } else {
                setAddrInfo();
            }
        }
        SafeDialogHandler.INSTANCE.safeDismissDialog(mDistributionDialog.getDialog());
    }

    private void showDeliveryDialog() {
        if (mDistributionDialog == null) {
            View view = android.view.LayoutInflater.from(context).inflate(R.layout.dialog_delivery_way, null);
            android.widget.RadioGroup group = view.findViewById(R.id.rg_delivery_way);
            // The initial check is set before the listener is attached so it does not trigger
            // changeDistribution.
            group.check(mDistribution == Distribution_到店自取 ? R.id.btn_get_in_store : R.id.btn_deliver_to_user);
            group.setOnCheckedChangeListener(new DeliveryWayCheckListener(this));
            mDistributionDialog = new MDCoustomDialog(context);
            mDistributionDialog.setCustomView(view);
            mDistributionDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
            mDistributionDialog.setGravity(Gravity.BOTTOM);
            mDistributionDialog.create();
        }
        // Reuses the one dialog, so its radio group keeps the last checked mode between openings.
        mDistributionDialog.show();
    }

}
