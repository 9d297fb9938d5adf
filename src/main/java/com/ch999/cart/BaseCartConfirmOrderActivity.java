/*
 * Shows an order before it is submitted and keeps the buyer's choices, while the concrete subclass
 * loads and submits through the abstract hooks. Loading starts in onCreate through getInitData,
 * and the subclass pushes each answer back through the public bind and set methods. Choosing a
 * delivery way clears the time and asks again for coupons and times, and picking a store asks
 * again for times. Every change that affects money goes through showTotal, which takes the order
 * total and freight, then takes off coupons, then balance, then coin. getCommitOrderEntity reads
 * the same state to build what is submitted or sent with the pay password.
 */
package com.ch999.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ch999.cart.Adapter.SelectAppointTimeAdapter;
import com.ch999.cart.Adapter.SelectAppointTimeItemAdapter;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.CommitOrderEntity;
import com.ch999.cart.Model.StockStateTimeData;
import com.ch999.cart.Presenter.CartConfimOrderPresenter;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm-order screen: the products, delivery (to an address) or pick-up (at a store, by a
 * named person), the time, the coupons, balance and coin (which need the pay password), the pay
 * way and a note. The subclass loads and submits; this class shows the data and keeps the
 * choices, which getCommitOrderEntity hands over.
 */
public abstract class BaseCartConfirmOrderActivity extends JiujiBaseActivity {
    protected static final String TAG = "CartConfirmOrder";
    /**
     * Ids of the delivery ways; they are compared with the ids of the radio buttons built from the
     * server's options, so they must equal those option ids.
     */
    public static final int Distribution_到店自取 = 1;
    public static final int Distribution_快递 = 4;
    /**
     * Request code matched in onActivityResult for the coupon picker's answer.
     */
    private static final int REQUEST_COUPON = 4097;

    protected Context mContext;
    protected LoadingLayout mLoadingLayout;
    protected CartConfimOrderPresenter mCartConfimOrderPresenter;
    /**
     * Starts as express delivery; changeDistribution overwrites it with the checked radio id.
     */
    protected int mDistributionType = Distribution_快递;
    /**
     * Comma-joined codes of the coupons in use, set by setCouponInfo or by the coupon picker's
     * result.
     */
    protected String mSelectCodId = "";
    /**
     * Shop and address ids are kept as strings, "0" until a store or address is bound, because
     * they go straight into the subclass queries.
     */
    protected String mStoryShopId = "0";
    protected String mStoryaddressId = "0";
    /**
     * Value of the chosen time slot, empty while none is chosen; an empty value lets
     * bindStorkAddressTimeDialog take the first slot.
     */
    protected String mStoryaddressTime = "";
    /**
     * Comma-joined product ppids rebuilt by bindCartDataView; changeDistribution and the store
     * dialog read it, so it must be bound first.
     */
    protected StringBuilder mStoryPPIDBuilder;
    protected boolean selectFastSend;
    protected boolean isSetPayPassWord;

    private CartConfirmOrderEntity mEntity;
    /**
     * Last coupon answer and the summed price of its coupons in use; the sum lowers the total in
     * totalAfterCoupon.
     */
    private CouponBean mCouponBean;
    private double mCouponPrice;
    /**
     * Checked pay radio id; starts at 1, the same fallback bindCartDataView uses when the order
     * has none.
     */
    private int mPay = 1;
    private CartConfirmOrderEntity.AddressBean mAddress;
    private StoreBean mStore;
    private MDCoustomDialog mStoreDialog;

    private LinearLayout mProducts, mAddressLayout, mStoreLayout;
    private RadioGroup mDistribution, mPayGroup;
    private TextView mAddressText, mStoreText, mTimeText, mStockText, mCouponText, mTotalText, mSubmit;
    private EditText mPickName, mPickPhone, mBackup;
    private CheckBox mUseBalance, mUseCoin, mRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cart_confirm_order);
        findViewById();
        // Registered for the life of the screen; onDestroy unregisters so the bus keeps no
        // reference to a finished activity.
        BusProvider.getInstance().register(this);
        mLoadingLayout.prepare();
        // Views are found before this call, since the subclass's answers write into them.
        getInitData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void findViewById() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        mProducts = findViewById(R.id.ll_products);
        mAddressLayout = findViewById(R.id.ll_address);
        mStoreLayout = findViewById(R.id.ll_store);
        mDistribution = findViewById(R.id.rg_distribution);
        mPayGroup = findViewById(R.id.rg_pay);
        mAddressText = findViewById(R.id.tv_address);
        mStoreText = findViewById(R.id.tv_store);
        mTimeText = findViewById(R.id.tv_time);
        mStockText = findViewById(R.id.tv_stock);
        mCouponText = findViewById(R.id.tv_coupon);
        mTotalText = findViewById(R.id.tv_total);
        mSubmit = findViewById(R.id.btn_commit);
        mPickName = findViewById(R.id.et_pick_name);
        mPickPhone = findViewById(R.id.et_pick_phone);
        mBackup = findViewById(R.id.et_backup);
        mUseBalance = findViewById(R.id.cb_balance);
        mUseCoin = findViewById(R.id.cb_coin);
        mRemind = findViewById(R.id.cb_remind);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Opens the address list through the router, passing the current address id.
        mAddressLayout.setOnClickListener(v -> new MDRouters.Builder()
                .build("https://m.iteng.com/user/myaddresslist.aspx?cart=1&mAddressId=" + mStoryaddressId).create(this).go());
        mStoreLayout.setOnClickListener(v -> getStoreList(true, false));
        mTimeText.setOnClickListener(v -> showTimeDialog());
        // The coupon picker gets the current coupon data, codes, delivery way, shop and address,
        // with an empty string as the new code.
        mCouponText.setOnClickListener(v -> selectCoupon(mCouponBean, mSelectCodId, "", mDistributionType + "", mStoryShopId, mStoryaddressId));
        // Ticking balance or coin only redraws the sum; the amounts themselves are worked out when
        // shown or submitted.
        mUseBalance.setOnCheckedChangeListener((b, on) -> showTotal());
        mUseCoin.setOnCheckedChangeListener((b, on) -> showTotal());
        // The remind flag is sent at once, 1 for on and 0 for off, tied to the current address id.
        mRemind.setOnCheckedChangeListener((b, on) -> mCartConfimOrderPresenter.setRemindFlag(mStoryaddressId, on ? 1 : 0));
        // The order is built from the screen state at the moment of the tap.
        mSubmit.setOnClickListener(v -> commitOrder(getCommitOrderEntity()));
    }

    @Override
    public void refreshView() {
    }

    /**
     * Hooks the subclass fills for fetching, querying and submitting; their answers come back
     * through the public bind and set methods below.
     */
    public abstract void getInitData(Intent intent);

    protected abstract void selectStoryTime(String ppid, int distributionType, String shopId, String aid);

    protected abstract void getStoreList(boolean selectShop, boolean isChangeCity);

    protected abstract void ChangeCity();

    protected abstract void commitOrder(CommitOrderEntity commitOrderEntity);

    protected abstract void selectCoupon(CouponBean couponBean, String selectCodeId, String newCode, String delivery, String shopId, String addressId);

    protected abstract void queryCoupon(String selectId, String storyId, String storyAddressId, String storyTimeId);

    public void setSetPayPassWord(boolean set) {
        isSetPayPassWord = set;
    }

    /**
     * Turned off by showInputKeyDialog before the password check so submit cannot be tapped again
     * meanwhile.
     */
    public void setCommitCancleAble(boolean able) {
        mSubmit.setEnabled(able);
    }

    /** Shows the loaded order and asks for its coupons and its stock and times. */
    public void bindCartDataView(CartConfirmOrderEntity entity) {
        mEntity = entity;
        mLoadingLayout.setDisplayViewLayer(4);
        // Rows and the ppid list are rebuilt from scratch, so binding again does not duplicate
        // products.
        mProducts.removeAllViews();
        mStoryPPIDBuilder = new StringBuilder();
        for (CartConfirmOrderEntity.ProductBean p : entity.getProduct()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_product, mProducts, false);
            AsynImageUtil.display(p.getImagePath(), (ImageView) row.findViewById(R.id.img));
            ((TextView) row.findViewById(R.id.name)).setText(p.getName());
            ((TextView) row.findViewById(R.id.tv_spec)).setText(p.getSpec() == null ? "" : p.getSpec());
            ((TextView) row.findViewById(R.id.price)).setText("¥" + JiujiTools.formatPrice(p.getPrice()) + " ×" + p.getCount());
            mProducts.addView(row);
            // Commas go only between ids, e.g. ppids 11 and 12 give "11,12".
            mStoryPPIDBuilder.append(mStoryPPIDBuilder.length() == 0 ? "" : ",").append(p.getPpid());
        }
        // The listener is attached after the radios are added and before the check further down,
        // so that check runs changeDistribution.
        mDistribution.removeAllViews();
        for (CartConfirmOrderEntity.OptionBean option : entity.getDistributionList()) {
            mDistribution.addView(radio(option));
        }
        mDistribution.setOnCheckedChangeListener((group, checkedId) -> changeDistribution(checkedId));
        mPayGroup.removeAllViews();
        for (CartConfirmOrderEntity.OptionBean option : entity.getPayList()) {
            mPayGroup.addView(radio(option));
        }
        // The checked id is itself the pay value, since each radio's id is its option id.
        mPayGroup.setOnCheckedChangeListener((group, checkedId) -> mPay = checkedId);
        // A pay of 0 from the server means none, and 1 is checked instead.
        mPayGroup.check(entity.getPay() == 0 ? 1 : entity.getPay());
        mUseBalance.setText("使用余额（可用¥" + entity.getBalance() + "）");
        // The row hides when the balance is zero, negative or not a number, since parse turns bad
        // text into 0.
        mUseBalance.setVisibility(parse(entity.getBalance()) > 0 ? View.VISIBLE : View.GONE);
        mUseCoin.setText("使用九机币（可用¥" + entity.getJiujiCorn() + "）");
        mUseCoin.setVisibility(parse(entity.getJiujiCorn()) > 0 ? View.VISIBLE : View.GONE);
        mPickName.setText(entity.getPickName());
        mPickPhone.setText(entity.getPickPhone());
        if (entity.getAddress() != null) {
            bindAddressView(entity.getAddress());
        } else {
            mAddressText.setText("请添加收货地址");
        }
        // Checked last because changeDistribution reads the ppids and address bound above; a
        // distribution of 0 falls back to express.
        mDistribution.check(entity.getDistribution() == 0 ? Distribution_快递 : entity.getDistribution());
        // Uses whatever coupon sum is already held; setCouponInfo redraws the sum when coupons
        // arrive.
        showTotal();
    }

    private RadioButton radio(CartConfirmOrderEntity.OptionBean option) {
        RadioButton button = new RadioButton(this);
        // The option id becomes the view id, which is how checked ids map back to delivery ways
        // and pay values.
        button.setId(option.getId());
        button.setText(option.getName());
        return button;
    }

    /**
     * Every way other than pick-up shows the address and remind rows and hides the pick-up fields.
     */
    private void changeDistribution(int type) {
        mDistributionType = type;
        boolean pickUp = type == Distribution_到店自取;
        mAddressLayout.setVisibility(pickUp ? View.GONE : View.VISIBLE);
        mRemind.setVisibility(pickUp ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_pick_up).setVisibility(pickUp ? View.VISIBLE : View.GONE);
        // The old time does not fit the new way, so it is cleared before new times arrive.
        mStoryaddressTime = "";
        mTimeText.setText("请选择时间");
        // Coupons are asked for again with the new way, shop and address.
        queryCoupon(mSelectCodId, mDistributionType + "", mStoryShopId, mStoryaddressId);
        if (pickUp && mStore == null) {
            // the times come once a store is picked
            getStoreList(false, false);
        } else {
            // Times are asked for with the current shop and address ids.
            selectStoryTime(mStoryPPIDBuilder.toString(), mDistributionType, mStoryShopId, mStoryaddressId);
        }
    }

    public void bindAddressView(CartConfirmOrderEntity.AddressBean address) {
        mAddress = address;
        // This id is also what coupons, times and the remind flag are keyed on.
        mStoryaddressId = String.valueOf(address.getId());
        mAddressText.setText(address.getName() + " " + address.getPhone() + "\n"
                + address.getCityName() + address.getStreetName() + address.getAddress());
    }

    public void bindStoryAddressView(StoreBean store) {
        mStore = store;
        // Binding only sets the store and its text; callers decide whether to reload times.
        mStoryShopId = String.valueOf(store.getId());
        mStoreText.setText(store.getName() + "\n" + (store.getAddress() == null ? "" : store.getAddress()));
    }

    /** The nearest store is the pick-up store until the user picks another. */
    public void setNearStore(StoreBean store) {
        // Only fills an empty slot, so a store the user picked is never replaced.
        if (mStore == null) {
            bindStoryAddressView(store);
        }
    }

    /** The stores of the city to pick the pick-up store from; the city can be changed. */
    public void showSelectStoryCreateDialog(List<StoreBean> stores, String cityName) {
        // A dialog still open from an earlier call is closed so only one list shows.
        if (mStoreDialog != null) mStoreDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_store_addr, null);
        ((TextView) view.findViewById(R.id.tv_city_name)).setText(cityName);
        view.findViewById(R.id.tv_change_city).setOnClickListener(v -> ChangeCity());
        LinearLayout list = view.findViewById(R.id.ll_content);
        mStoreDialog = new MDCoustomDialog(this);
        for (StoreBean store : stores) {
            View row = LayoutInflater.from(this).inflate(R.layout.cart_item_select_store_layout, list, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(store.getName());
            ((TextView) row.findViewById(R.id.tv_city_details)).setText(store.getAddress());
            ((TextView) row.findViewById(R.id.tv_distance)).setText(Tools.isEmpty(store.getDistance()) ? "" : "距离" + store.getDistance());
            ((ImageView) row.findViewById(R.id.img_select)).setImageResource(mStore != null && mStore.getId() == store.getId()
                    ? R.mipmap.icon_check_true_cart : R.mipmap.icon_check_false_cart);
            // Picking a store clears the time before asking for that store's times, so
            // bindStorkAddressTimeDialog sees no time and takes the first slot.
            row.setOnClickListener(v -> {
                bindStoryAddressView(store);
                mStoryaddressTime = "";
                mTimeText.setText("请选择时间");
                mStoreDialog.dismiss();
                selectStoryTime(mStoryPPIDBuilder.toString(), mDistributionType, mStoryShopId, mStoryaddressId);
            });
            list.addView(row);
        }
        mStoreDialog.setCustomView(view);
        mStoreDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
        // The sheet fills the width and two thirds of the height, anchored at the bottom.
        mStoreDialog.setDialog_height(getResources().getDisplayMetrics().heightPixels * 2 / 3);
        mStoreDialog.setGravity(android.view.Gravity.BOTTOM);
        mStoreDialog.create();
        mStoreDialog.show();
    }

    /**
     * Days from the last stock answer, each with its slots; empty until then, which keeps the time
     * dialog from opening.
     */
    private List<StockStateTimeData.AppointToShopTimeBean> mTimes = new ArrayList<>();

    /** The stock words and the times to choose from; the first time is taken until another is chosen. */
    public void bindStorkAddressTimeDialog(boolean ok, StockStateTimeData data) {
        // A failed or empty answer leaves an empty list rather than null.
        mTimes = ok && data != null && data.getAppointToShopTime() != null ? data.getAppointToShopTime() : new ArrayList<>();
        mStockText.setText(ok && data != null && data.getStockText() != null ? data.getStockText() : "");
        // Only the first day is checked for slots; with none, the time is cleared and the
        // empty-state text shown.
        if (mTimes.isEmpty() || mTimes.get(0).getItem() == null || mTimes.get(0).getItem().isEmpty()) {
            mStoryaddressTime = "";
            mTimeText.setText("暂无可选时间");
        } else if (TextUtils.isEmpty(mStoryaddressTime)) {
            setTime(mTimes.get(0), mTimes.get(0).getItem().get(0));
        }
    }

    private void setTime(StockStateTimeData.AppointToShopTimeBean day, StockStateTimeData.AppointToShopTimeBean.ItemBeanX time) {
        // The slot's value is what is submitted; the day and slot labels are what is shown.
        mStoryaddressTime = time.getValue();
        mTimeText.setText(day.getLabel() + " " + time.getLabel());
    }

    /** Day and time wheels over the times the server gave. */
    private void showTimeDialog() {
        if (mTimes.isEmpty()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_time, null);
        NumberPicker days = view.findViewById(R.id.np_day);
        NumberPicker times = view.findViewById(R.id.np_time);
        // The adapters get copies, so the wheels show the list as it stood when the dialog opened.
        SelectAppointTimeAdapter dayAdapter = new SelectAppointTimeAdapter(new ArrayList<>(mTimes), mTimes.size());
        wheel(days, dayAdapter.getItemsCount(), dayAdapter::getItem);
        // The time wheel is refilled from whichever day the day wheel shows, once at start and
        // again on each day change.
        Runnable fillTimes = () -> {
            SelectAppointTimeItemAdapter timeAdapter = new SelectAppointTimeItemAdapter(
                    new ArrayList<>(mTimes.get(days.getValue()).getItem()), 0);
            wheel(times, timeAdapter.getItemsCount(), timeAdapter::getItem);
        };
        fillTimes.run();
        days.setOnValueChangedListener((p, o, n) -> fillTimes.run());
        MDCoustomDialog timeDialog = new MDCoustomDialog(this);
        timeDialog.setCustomView(view);
        timeDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
        timeDialog.setDialog_height(getResources().getDisplayMetrics().heightPixels / 2);
        timeDialog.setGravity(android.view.Gravity.BOTTOM);
        timeDialog.create();
        timeDialog.show();
        // Confirm reads both wheels; a day with no slots leaves the dialog open and the time
        // unchanged.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            StockStateTimeData.AppointToShopTimeBean day = mTimes.get(days.getValue());
            if (day.getItem().isEmpty()) return;
            setTime(day, day.getItem().get(times.getValue()));
            timeDialog.dismiss();
        });
    }

    /**
     * Lets wheel take any adapter's getItem as a method reference.
     */
    private interface Labels {
        Object get(int i);
    }

    /**
     * Loads labels 0 to count-1 into a picker and moves it back to the first.
     */
    private static void wheel(NumberPicker picker, int count, Labels labels) {
        // At least one entry is made, so a count of 0 gives a single blank label rather than an
        // empty range.
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) values[i] = String.valueOf(labels.get(i));
        // Old labels are dropped before the range changes and new ones set only after it matches
        // them, since NumberPicker wants the labels to cover the range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    /** The coupons of the order and the ones in use. */
    public void setCouponInfo(CouponBean bean) {
        // Each answer replaces the coupon state, and the sum restarts at 0.
        mCouponBean = bean;
        mCouponPrice = 0;
        List<String> used = new ArrayList<>();
        int enabled = 0;
        if (bean != null && bean.getList() != null) {
            for (CouponBean.ListBean coupon : bean.getList()) {
                if (coupon.isEnable()) enabled++;
                if (coupon.isUse()) {
                    used.add(coupon.getCode());
                    mCouponPrice += parse(coupon.getPrice());
                }
            }
        }
        // The codes in use become the selection sent next time, e.g. "A,B"; none gives an empty
        // string.
        mSelectCodId = TextUtils.join(",", used);
        // E.g. two coupons in use priced 10 and 5 show 2 selected and -¥15; none in use but three
        // enabled shows 3 available.
        mCouponText.setText(used.isEmpty() ? (enabled > 0 ? enabled + "张可用" : "暂无可用")
                : "已选" + used.size() + "张  -¥" + JiujiTools.formatPrice(String.valueOf(mCouponPrice)));
        showTotal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker's OK result with data is handled; its codes go to queryCoupon,
        // whose answer comes back through setCouponInfo.
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            mSelectCodId = data.getStringExtra("code");
            queryCoupon(mSelectCodId, mDistributionType + "", mStoryShopId, mStoryaddressId);
        }
    }

    /**
     * Null or non-numeric text counts as 0, so server amounts never throw here.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Total plus freight less coupons, never below 0, e.g. 100 + 10 - 15 = 95.
     */
    private double totalAfterCoupon() {
        return mEntity == null ? 0 : Math.max(0, parse(mEntity.getTotalPrice()) + parse(mEntity.getFreight()) - mCouponPrice);
    }

    private double balanceUsed() {
        // Balance pays at most what coupons left; needs mEntity, which showTotal and
        // getCommitOrderEntity check first.
        return mUseBalance.isChecked() ? Math.min(parse(mEntity.getBalance()), totalAfterCoupon()) : 0;
    }

    private double coinUsed() {
        // Coin pays what balance left, e.g. 95 due, balance 60 and coin 50 give balance 60, coin
        // 35 and 0 to pay.
        return mUseCoin.isChecked() ? Math.min(parse(mEntity.getJiujiCorn()), totalAfterCoupon() - balanceUsed()) : 0;
    }

    private double actualFee() {
        return Math.max(0, totalAfterCoupon() - balanceUsed() - coinUsed());
    }

    private void showTotal() {
        if (mEntity == null) return;
        mTotalText.setText("实付：¥" + JiujiTools.formatPrice(String.valueOf(round(actualFee()))));
    }

    private static double round(double d) {
        // Rounds to cents, e.g. 3.456 becomes 3.46.
        return Math.round(d * 100) / 100.0;
    }

    /** The order as chosen on the screen. */
    public CommitOrderEntity getCommitOrderEntity() {
        CommitOrderEntity e = new CommitOrderEntity();
        e.distribution = String.valueOf(mDistributionType);
        e.address = mAddress == null ? "" : String.valueOf(mAddress.getId());
        e.store = mStore == null ? "" : String.valueOf(mStore.getId());
        e.pay = mPay;
        // The chosen time goes to the to-shop field for pick-up and to the arrive field otherwise;
        // the other stays unset.
        if (mDistributionType == Distribution_到店自取) {
            e.appointToShopTime = mStoryaddressTime;
        } else {
            e.appointArriveTime = mStoryaddressTime;
        }
        // Pick-up name and phone are trimmed and sent for every way; the note is sent as typed.
        e.appointToShopName = mPickName.getText().toString().trim();
        e.appointToShopPhone = mPickPhone.getText().toString().trim();
        e.backup = mBackup.getText().toString();
        e.coupon = mSelectCodId;
        // Amounts are filled only once an order is bound, rounded the same way as the shown sum.
        if (mEntity != null) {
            e.balance = String.valueOf(round(balanceUsed()));
            e.jiujiCorn = String.valueOf(round(coinUsed()));
            e.actualFee = String.valueOf(round(actualFee()));
        }
        e.selectFastSend = selectFastSend;
        e.ch999_id = BaseInfo.getInstance(this).getInfo().getUserId();
        return e;
    }

    /** The pay password, six digits, before balance or coin is spent. */
    public void showInputKeyDialog(CommitOrderEntity entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_password, null);
        EditText input = view.findViewById(R.id.et_pay_password);
        // Digits only, and masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        MDCoustomDialog keyDialog = new MDCoustomDialog(this);
        keyDialog.setCustomView(view);
        keyDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
        keyDialog.setDialog_height(getResources().getDisplayMetrics().heightPixels / 3);
        keyDialog.setGravity(android.view.Gravity.BOTTOM);
        keyDialog.create();
        keyDialog.show();
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            String pwd = input.getText().toString();
            // Anything but exactly six characters keeps the dialog open with a prompt.
            if (pwd.length() != 6) {
                UITools.showMsg(this, "请输入6位支付密码");
                return;
            }
            // The password is stored on the entity and submit is turned off before the check goes
            // to the presenter, so a second tap cannot send it again.
            entity.payPwd = pwd;
            keyDialog.dismiss();
            setCommitCancleAble(false);
            mCartConfimOrderPresenter.verifyPayPwd(entity, pwd);
        });
        // Forgot opens the pay-password route and leaves this dialog open.
        view.findViewById(R.id.tv_forget).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            new MDRouters.Builder().bind(bundle).build(com.ch999.jiujibase.config.RoutersAction.PAYPASSWORD).create(this).go();
        });
    }
}
