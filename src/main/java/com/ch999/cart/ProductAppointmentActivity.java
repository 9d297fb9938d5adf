/*
 * Runs a product appointment confirmation screen where the user picks store pickup or home
 * delivery, chooses a store or receiving address, and submits the booking. setUp reads the product
 * and city from the intent and BaseInfo, restores the last delivery mode from MDCache, and asks
 * AppointmentConfimPresenter for either the store list or the receiving addresses. The presenter
 * answers through the AppointmentStateView callbacks, which fill mStoreList or mReceiveAddr and
 * call setAddrInfo to redraw the address row. The delivery bottom dialog reaches
 * changeDistribution through DistributionCheckedListener, and the store dialog's rows are rebuilt
 * from mStoreList each time showStoreAddressDialog runs. Otto bus events bring city changes and
 * picked addresses; the screen registers in setUp and unregisters in onDestroy.
 */
package com.ch999.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Presenter.AppointmentConfimPresenter;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.FullScreenUtils;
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
import com.gardevex.mylib.utils.AsynImageUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProductAppointmentActivity extends JiujiBaseActivity implements View.OnClickListener, AppointmentConfimPresenter.AppointmentStateView {

    /**
     * Backdrop whose color scaleContent and expandContent toggle between dark and transparent
     * while the store dialog is open.
     */
    View mainBackground;
    View mContentView;
    /**
     * True between scaleContent and expandContent; the store dialog's dismiss listener checks it
     * so the backdrop is restored only if it was darkened.
     */
    private boolean isBackViewScaled;
    MDToolbar mToolbar;
    ImageView mProductImg;
    TextView mProductDesc;
    TextView mDeliveryWay;
    TextView mUserInfo;
    TextView mTvAddr;
    TextView mTvIsAddrDefalut;


    private MDCoustomDialog mDistributionDialog;
    private TextView mAppointMsgTxt;
    private TextView mAppointModeText;
    private AppointmentConfimPresenter mPresenter;

    /**
     * Delivery mode codes kept in mDistribution, cached under DefaultDeliveryWay and passed to the
     * presenter's commitAppointment.
     */
    private final int Distribution_到店自取 = 1;
    private final int Distribution_送货上门 = 4;

    /**
     * Default city ID; setUp overwrites it from BaseInfo and falls back to this same value when
     * BaseInfo reports 0.
     */
    private int mCityID = 530102;
    private String mCityName;
    private CartConfirmOrderEntity.AddressBean mReceiveAddr;
    private StoreBean mStoreBean;
    private String mPPid;

    private MDCoustomDialog mStoreListDialog;
    /**
     * Stores for the current city, near stores first and then all stores; row click handlers index
     * into it, so rows must be rebuilt whenever it is refilled.
     */
    List<StoreBean> mStoreList = new ArrayList<>();
    /**
     * These stay true until the first store-list or address callback runs, success or failure;
     * while true, switching to that mode triggers a fetch instead of redisplaying held data.
     */
    private boolean isStoreListFirstRequest = true;
    private boolean isReceiveAddrFirstRequest = true;

    /**
     * Set by the city-change bus event so the next store-list success reopens the store dialog;
     * cleared after either store callback.
     */
    private boolean isChageCity = false;

    /**
     * Holds Distribution_到店自取 or Distribution_送货上门; setUp coerces any other cached value to
     * Distribution_送货上门.
     */
    private int mDistribution = Distribution_到店自取;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_appointment);
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar),true);
        // Views must be bound before initView and setUp, because both dereference them.
        findViewById();
        initView();
        setUp();
    }

    @Override
    public void findViewById() {
        mainBackground = findViewById(R.id.main_background);
        mContentView = findViewById(R.id.content);
        mToolbar = findViewById(R.id.toolbar);
        mProductImg = findViewById(R.id.product_img);
        mProductDesc = findViewById(R.id.product_desc);
        mDeliveryWay = findViewById(R.id.delivery_way);
        mUserInfo = findViewById(R.id.tv_user_info);
        mTvAddr = findViewById(R.id.tv_address);
        mTvIsAddrDefalut = findViewById(R.id.tv_default);
        mAppointMsgTxt = findViewById(R.id.tv_appoint_message);
        mAppointModeText = findViewById(R.id.tv_appoint_mode);
    }

    @Override
    public void setUp() {
        Intent intent = getIntent();
        String productImg = intent.getStringExtra("productImg");
        String productName = intent.getStringExtra("productName");
        mPPid = intent.getStringExtra("ppid");
        AsynImageUtil.display(productImg, mProductImg);
        mProductDesc.setText(productName);

        String appointMessage = intent.getStringExtra("appointMessage");
        mAppointMsgTxt.setText(appointMessage);

        //获取定位城市信息
        mCityID = BaseInfo.getInstance(context).getInfo().getCityId();
        mCityName = BaseInfo.getInstance(context).getInfo().getCityName();
        if (mCityID == 0) {
            mCityID = 530102;
            mCityName = "昆明市区";
        }

        BusProvider.getInstance().register(this);

        // If reading the cache throws, the exception is logged and the field keeps its initial
        // Distribution_到店自取.
        try {
            mDistribution = new MDCache(context).getInt("DefaultDeliveryWay");
        } catch (Exception e) {
            Logs.Error(e.toString());
        }

        mPresenter = new AppointmentConfimPresenter(context, this);

        // Example: a cached 4, 0 or any value other than 1 takes the else branch and is stored as
        // Distribution_送货上门; only the matching data is fetched now, and the other mode's data
        // waits for changeDistribution.
        if (mDistribution == Distribution_到店自取) {
            mDeliveryWay.setText("到店自取");
            mPresenter.getStoreList(mCityID+"");
        } else {
            mDistribution = Distribution_送货上门;
            mDeliveryWay.setText("送货上门");
            mPresenter.getReceiveAddress();
        }
    }


    private void initView() {
        TextView view = mToolbar.findViewById(R.id.title);
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(18);
        mToolbar.setMainTitle("确认预约");
        mToolbar.setRightVisibility(View.GONE);

        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
    }

    @Subscribe
    public void onBusEventListener(BusEvent event) {
        int action = event.getAction();
        switch (action) {
            // Rereads the city from BaseInfo and refetches stores; isChageCity makes
            // getStoreSuccess reopen the store dialog for the new city.
            case 10013:
                //点击返回城市
                isChageCity = true;
                mCityID = BaseInfo.getInstance(context).getInfo().getCityId();
                mCityName = BaseInfo.getInstance(context).getInfo().getCityName();
                mPresenter.getStoreList(mCityID+"");

                break;
            case 11008:
                // Payloads that are not an AddressBean are ignored; a match replaces the selected
                // receiving address and redraws the row.
                if (event.getObject() instanceof CartConfirmOrderEntity.AddressBean) {
                    mReceiveAddr = (CartConfirmOrderEntity.AddressBean) event.getObject();
                    Logs.Error("onBusEventListener: " + mReceiveAddr.getStreetName());
                    setAddrInfo();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {//提交
            commitAppointment();
        } else if (id == R.id.layout_delivery) {
            showDeliveryDialog();
        } else if (id == R.id.layout_addr) {
            // In delivery mode this opens the address list page with cart=1, adding the current
            // address ID when one is selected; in pickup mode it opens the store dialog for the
            // current city.
            if (mDistribution != Distribution_到店自取) {
                String receiveUrl = "https://m.shop.example/user/myaddresslist.aspx?cart=1";
                if (mReceiveAddr != null) {
                    receiveUrl += "&mAddressId=" + mReceiveAddr.getId();
                }
                new MDRouters.Builder().build(receiveUrl).create(context).go();
            } else {
                showStoreAddressDialog(mCityName,true);
            }
        }
    }

    @Override
    public void refreshView() {

    }


    /**
     * The dialog is built once and reused; the group is checked before the listener is attached,
     * so the initial check does not reach changeDistribution, whose dismiss call needs
     * mDistributionDialog to be assigned.
     */
    private void showDeliveryDialog() {
        if (mDistributionDialog == null) {
            View view = android.view.LayoutInflater.from(context).inflate(R.layout.dialog_delivery_way, null);
            android.widget.RadioGroup group = view.findViewById(R.id.rg_delivery_way);
            group.check(mDistribution == Distribution_到店自取 ? R.id.btn_get_in_store : R.id.btn_deliver_to_user);
            group.setOnCheckedChangeListener(new DistributionCheckedListener(this));
            mDistributionDialog = new MDCoustomDialog(context);
            mDistributionDialog.setCustomView(view);
            mDistributionDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
            mDistributionDialog.setGravity(Gravity.BOTTOM);
            mDistributionDialog.create();
        }
        mDistributionDialog.show();
    }

    private void dismissDistributionDialog(View view) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(mDistributionDialog.getDialog());
    }


    /**
     * 自取门店选择弹窗
     */
    private void showStoreAddressDialog(String s, boolean isShow) {

        // The dialog shell, its loading layout and the change-city click are set up only once; the
        // header and rows below are refreshed on every call.
        if (mStoreListDialog == null) {
            LinearLayout storeDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_select_store_addr, null, false);

            // Multiplying before dividing keeps integer precision: a 1920-pixel screen gives
            // 1920*3 = 5760, then /5 = 1152 pixels, whereas 3/5 alone would be 0.
            int height = context.getResources().getDisplayMetrics().heightPixels * 3 / 5;
            mStoreListDialog = createMDDialog(storeDialogLayout, height);

            LoadingLayout loadingLayout = storeDialogLayout.findViewById(R.id.loading_layout_store);
            loadingLayout.prepare();
            storeDialogLayout.findViewById(R.id.tv_change_city).setOnClickListener(v -> {
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
                ChangeCity();
            });
        }


        LinearLayout storeDialogLayout = (LinearLayout) mStoreListDialog.getCustomView();
        TextView tvCityName = storeDialogLayout.findViewById(R.id.tv_city_name);//城市名
        ImageView mImgPosition = storeDialogLayout.findViewById(R.id.img_switch_location);
        LinearLayout content = storeDialogLayout.findViewById(R.id.ll_content);
        LoadingLayout loadingLayout = storeDialogLayout.findViewById(R.id.loading_layout_store);

        // An empty city name falls back to the same default name setUp uses.
        tvCityName.setText(Tools.isEmpty(s) ? "昆明市区" : s);

        BaseInfo.getInstance(context).getInfo();
        if (mStoreList.size() > 0) {
            loadingLayout.setDisplayViewLayer(4);
        } else {
            loadingLayout.setDisplayViewLayer(1, "当前城市无门店", " ", 17);
        }

        // Old rows are removed first so repeated calls do not stack duplicate stores.
        content.removeAllViews();
        for (int i = 0; i < mStoreList.size(); i++) {
            StoreBean bean = mStoreList.get(i);
            FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.cart_item_select_store_layout, null);
            ImageView mImgSelect = frameLayout.findViewById(R.id.img_select);
            // Rows are matched to the selection by store ID rather than object identity, so a
            // refetched list still marks the chosen store.
            if (mStoreBean != null && mStoreBean.getId() == bean.getId()) {
                mImgSelect.setImageResource(R.mipmap.icon_check_true_cart);
            } else {
                mImgSelect.setImageResource(R.mipmap.icon_check_false_cart);
            }

            ((TextView) frameLayout.findViewById(R.id.tv_name)).setText(bean.getName());
            TextView mTvStoreType = frameLayout.findViewById(R.id.storetype);
            if (bean.getKind1() == 3) {
                mTvStoreType.setVisibility(View.VISIBLE);
            } else {
                mTvStoreType.setVisibility(View.GONE);
            }

            ((TextView) frameLayout.findViewById(R.id.tv_city_details)).setText(bean.getAddress());

            TextView distanceTv = frameLayout.findViewById(R.id.tv_distance);
            // Example: a distance of 1.2km gives 距离1.2km, and changeTextColor colors characters 0
            // up to 2, the two-character 距离 prefix, leaving the number in the default color; an
            // empty distance shows nothing.
            String s1 = Tools.isEmpty(bean.getDistance()) ? "" : "距离" + bean.getDistance();
            distanceTv.setText(Tools.isEmpty(bean.getDistance()) ? "" : changeTextColor(s1, getResources().getColor(R.color.es_b), 0, 2));

            // position is a per-iteration copy so each lambda keeps its own index; it reads
            // mStoreList at click time, which matches these rows because getStoreSuccess calls
            // this method right after refilling the list.
            int position = i;
            frameLayout.setOnClickListener(v -> {
                mStoreBean = mStoreList.get(position);
                setAddrInfo();
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
            });
            content.addView(frameLayout);
        }

        // With isShow false the rows are refreshed without opening the dialog; the isShowing check
        // avoids a second show, and scaleContent darkens the backdrop that the dismiss listener
        // restores.
        if (isShow && !mStoreListDialog.getDialog().isShowing()) {
            SafeDialogHandler.INSTANCE.safeShowDailog(mStoreListDialog.getDialog());
            scaleContent();
        }
    }

    /**
     * Builds a full-width bottom dialog of the given height with a transparent background; its
     * dismiss listener undoes scaleContent.
     */
    private MDCoustomDialog createMDDialog(View storeDialogLayout, int height) {
        int width = Utils.getWidth(context);
        MDCoustomDialog mDCoustomDialog = new MDCoustomDialog(context);
        mDCoustomDialog.setBackgroundColor(Color.TRANSPARENT);
        mDCoustomDialog.setCustomView(storeDialogLayout);
        mDCoustomDialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        mDCoustomDialog.setDialog_height(height);
        mDCoustomDialog.setDialog_width(width);
        mDCoustomDialog.setGravity(Gravity.BOTTOM);
        mDCoustomDialog.create();
        mDCoustomDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isBackViewScaled) {
                    expandContent();
                }
            }
        });
        return mDCoustomDialog;
    }

    /**
     * 弹窗显示时背景变暗
     */
    public void scaleContent() {
        mainBackground.setBackgroundResource(R.color.dark);
        isBackViewScaled = true;
    }

    public void expandContent() {
        isBackViewScaled = false;
        mainBackground.setBackgroundResource(R.color.transparent);
    }

    /**
     * Opens the AllCity route for a result with request code 0x64 and 0x9 under key; city changes
     * are handled by the 10013 case in onBusEventListener, which rereads BaseInfo.
     */
    private void ChangeCity() {
        Bundle bundle = new Bundle();
        bundle.putInt("key", (int) 0x9);
        new MDRouters.Builder().build("AllCity").requestCode(0x64)
                .bind(bundle).create(this).go();

    }

    //修改部分字体颜色
    private SpannableString changeTextColor(String s, int color, int indexS, int index) {
        // Colors characters from indexS up to but not including index; SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge out of the color.
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, indexS, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Redraws the address row for the current mode from mStoreBean or mReceiveAddr, showing a
     * prompt when nothing is selected; the default tag appears only for a default receiving
     * address.
     */
    private void setAddrInfo() {
        if (mDistribution == Distribution_到店自取) {//取货门店信息
            mTvIsAddrDefalut.setVisibility(View.GONE);
            if (mStoreBean != null) {
                mTvAddr.setText(mStoreBean.getAddress());

                // The regex drops a middle dot and the non-space run after it, so Main·North Hall
                // becomes Main Hall, and the phone follows after a space.
                mUserInfo.setText(mStoreBean.getName().replaceAll("·\\S*", "") + " " + mStoreBean.getPhone());
            } else {
                mTvAddr.setText("");
                mUserInfo.setText("当前城市暂无门店");
            }


        } else if (mDistribution == Distribution_送货上门) {//收货地址信息
            if (mReceiveAddr != null) {
                mTvIsAddrDefalut.setVisibility(mReceiveAddr.isIsDefault() ? View.VISIBLE : View.GONE);
                // City, street and detail address are joined with no separator.
                String addr = mReceiveAddr.getCityName() + mReceiveAddr.getStreetName() + mReceiveAddr.getAddress();
                mTvAddr.setText(addr);
                mUserInfo.setText(mReceiveAddr.getName() + " " + mReceiveAddr.getPhone());
            } else {
                mTvAddr.setText("");
                mTvIsAddrDefalut.setVisibility(View.GONE);
                mUserInfo.setText("您还没有收货地址，请点击添加");
            }

        }
    }

    /**
     * Receives the checked radio button ID; the chosen mode is cached so setUp restores it on the
     * next launch.
     */
    final void changeDistribution(int i) {
        if (i == R.id.btn_get_in_store) {
            mDistribution = Distribution_到店自取;
            new MDCache(context).put("DefaultDeliveryWay", mDistribution);
            mDeliveryWay.setText("到店自取");

            // Fetch only if this mode's data has never been requested; otherwise redisplay the
            // selection already held.
            if (isStoreListFirstRequest) {
                mPresenter.getStoreList(mCityID+"");
            } else {
                setAddrInfo();
            }

        } else if (i == R.id.btn_deliver_to_user) {
            mDistribution = Distribution_送货上门;
            new MDCache(context).put("DefaultDeliveryWay", mDistribution);
            mDeliveryWay.setText("送货上门");

            if (isReceiveAddrFirstRequest) {
                mPresenter.getReceiveAddress();
            } else {
                setAddrInfo();
            }

        }
        // The shown caller is the listener attached in showDeliveryDialog, by which time
        // mDistributionDialog is assigned.
        SafeDialogHandler.INSTANCE.safeDismissDialog(mDistributionDialog.getDialog());
    }


    /**
     * 提交预约
     */
    private void commitAppointment() {
        // addrId becomes the receiving address ID for delivery or the store ID for pickup; a
        // missing selection shows a toast and sends nothing.
        int addrId = -1;
        if (mDistribution == Distribution_送货上门) {
            if (mReceiveAddr == null) {
                CustomMsgDialog.showToastDilaog(context, "请选择收货地址！");
                return;
            }

            addrId = mReceiveAddr.getId();

        } else if (mDistribution == Distribution_到店自取) {
            if (mStoreBean == null) {
                CustomMsgDialog.showToastDilaog(context, "请选择取货门店！");
                return;
            }

            addrId = mStoreBean.getId();
        }

        mPresenter.commitAppointment(mPPid, mDistribution, addrId);
    }


    @Override
    public void getStoreSuccess(StoryInfoEntity storyInfoEntity) {
        // On the first load only, the first near store becomes the default pickup store; it is
        // picked before all stores are appended, so it never comes from the all-stores part.
        mStoreList.clear();
        mStoreList.addAll(storyInfoEntity.getNearStore());
        if (isStoreListFirstRequest) {
            if (mStoreList.size() > 0) {
                mStoreBean = mStoreList.get(0);
            }
        }
        mStoreList.addAll(storyInfoEntity.getAllStore());

        if (isStoreListFirstRequest) {
            setAddrInfo();
        }

        // Rows are refreshed on every success, but the dialog opens only after a city change; both
        // flags are then cleared.
        showStoreAddressDialog(mCityName,isChageCity);
        isChageCity = false;
        isStoreListFirstRequest = false;
    }

    @Override
    public void getStoreFailed(String error) {
        // A failed first load still redraws the row, which shows the no-stores prompt unless a
        // store is already selected; clearing the flag means switching modes will not refetch.
        if (isStoreListFirstRequest) {
            setAddrInfo();
        }
        CustomMsgDialog.showToastDilaog(context,error);
        isChageCity = false;
        isStoreListFirstRequest = false;
    }

    @Override
    public void getReceiveAddrSuccess(List<CartConfirmOrderEntity.AddressBean> addressBeans,boolean isAdd) {
        // Once addresses have loaded, later results flagged isAdd are ignored so the current
        // choice is kept; otherwise the first address becomes the selection, and an empty list
        // clears it.
        if (isAdd&&!isReceiveAddrFirstRequest){
            return;
        }
        isReceiveAddrFirstRequest = false;
        if (addressBeans.size() > 0) {
            mReceiveAddr = addressBeans.get(0);
        }else {
            mReceiveAddr = null;
        }

        setAddrInfo();
    }

    @Override
    public void getReceiveAddrFailed(String error) {
        isReceiveAddrFirstRequest = false;
        CustomMsgDialog.showToastDilaog(context,error);
        setAddrInfo();
    }

    @Override
    public void getAppointmentResult(boolean success, String message) {
        showDialog(success, message);

        // The 110047 event is posted whether or not the booking succeeded.
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(110047);
        BusProvider.getInstance().post(busEvent);
    }

    private void showDialog(boolean success, String msg) {
        String title = success?"商品预约成功":"商品预约失败";
        String button0 = "我的预约";
        String button1 = "知道了";

        // The first button opens the bookings page without finishing this screen; the second
        // dismisses the dialog and finishes the activity.
        UITools.showMsgAndClick(this, title, msg, button0, button1, success, (dialog, which) -> {
            dialog.dismiss();
            new MDRouters.Builder().build("https://m.shop.example/member/mybooking").create(context).go();
        }, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this context are cancelled before teardown, and the bus
        // registration made in setUp is released.
        new OkHttpUtils().cancelTag(context);
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
