/*
 * Runs a checkout screen for one order. It reads the order number, price, order type and
 * crowdfunding id from the launching intent, then asks PayPresenter for payment details. The reply
 * shows the total, the coin and balance switches and the list of payment methods. Each resume and
 * each flip of either switch calls refreshView, which sends paymentDetail again with the amounts
 * currently switched on; the reply lands in showOrderLoadData, which rebuilds mDataList and
 * mPayType. The pay button either opens a password dialog when coin or balance is on, or calls
 * goPay, which dispatches on mPayType. Results come back through presenter callbacks or the Otto
 * bus (onPostEvent) and mostly end in paySuccessJump.
 */
package com.ch999.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonModel.PayOrderDataJS;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.MyListView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.InputKeyPasswordDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.payment.Adapter.PaymentMenuAdapter;
import com.ch999.payment.Model.bean.PaymentDetailData;
import com.ch999.payment.Presenter.PayPresenter;
import com.ch999.payment.Utils.RecyclerViewAdapterCommon;
import com.ch999.payment.Utils.RecyclerViewHolderCommon;
import com.ch999.payment.View.IPayView;
import com.ch999.util.FullScreenUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.App;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the toolbar menu listener, the click listener for the pay button and mask, and the
 * IPayView that PayPresenter reports to.
 */
public class PayMentActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener, View.OnClickListener, IPayView {
	/**
	 * Bus action codes that onPostEvent compares with BusEvent.getAction().
	 */
	public static final int BUSACTION_WXPAY_SUCCESS = 69905;
	public static final int BUSACTION_WXPAY_FAIL = -69905;
	public static final int BUSACTION_WXPAY_CANCEL = -139810;
	public static final int BUSACTION_PAY_SUCCESS = 19075633;
	/**
	 * Status codes returned by the installment-status request in getWhiteBillPermission; only 2
	 * and 3 make the white-bill entry disabled.
	 */
	public static final int WHITE_BILL_TYPE_HAS_BROUT	   = 1;//白条是否有预授权
	public static final int WHITE_BILL_TYPE_HASNT_BROUT	   = 2; //白条不同意
	public static final int WHITE_BILL_TYPE_NOT_ENOUGH	   = 3;//白条储蓄卡额度不够
	public static final int WHITE_BILL_TYPE_HASNT_PERMISSION = 0; //白条无权限
	/**
	 * Request code for the white-bill page started in goPay case 6.
	 */
	public static final int REQ_CODE_WHITE_BILL = 99;

	private Context mContext;

	private IWXAPI msgApi;
	private MDToolbar mdToolbar;// 工具条
	private Button mPayBtn;// 支付按钮
	private TextView mTotalPriceTxt;// 价格
	private MyListView mPayMethodView;
	private View mViewMask;

	private List<PaymentDetailData.PaymentBean> mDataList = new ArrayList<>();
	private PaymentMenuAdapter mItemAdapter;
	/**
	 * Zero means nothing chosen, and goPay then only shows a prompt. It is reset on every resume,
	 * then set from the entry the server marks selected, or from a list click.
	 */
	private int mPayType = 0;// 支付方式 1 支付宝, 2 微信, 3 微信代付
	private String sub_id = "";// 服务单号或订单号
	/**
	 * The "price" extra must be a string holding a decimal number, since it goes through
	 * Double.parseDouble in initVariables.
	 */
	private double mPrice = 0;// 实际支付的钱
	/**
	 * Drives paySuccessJump (5 closes, 8 opens the stage home route) and the order-list business
	 * in onRigthClick (2, 3, 7).
	 */
	private int mType = 1;// 订单类型
	private int mCrowducid = 0;// 众筹id

	private MDCoustomDialog mCustomDialog;
	private int preSelect = 0; //之前选中的
	/**
	 * Holds String.valueOf of the chosen item's isFreeRate, so "true" or "false"; empty until a
	 * dialog item is clicked.
	 */
	private String mHuabeiMianXi = "";
	private String mHuabeiMonth = "";

	private String mCreditPayUrl = "";
	private String mCCBPayUrl = "";
	/**
	 * Id of the selected installment item. Written by the adapter change listener, by dialog
	 * clicks and by binding a selected item. Used as the month for case 5 and as the fenQiNum
	 * value for cases 7 and 8.
	 */
	private int mCreditPayMonth;
	private Handler mHandler;

	private View mDivider1, mDivider2, mDivider3;

	//币，余额
	private LinearLayout llCoin, llBalance;
	private TextView tvJiujiCoin, tvJiujiCoinUse, tvBalance, tvBalanceUse, tvJiujiCoinHint;
	private SwitchButton sbCoin, sbBalance;
	/**
	 * Server total after coin and balance are applied; zero turns the screen into confirm-only
	 * mode.
	 */
	private double totalPrice;
	/**
	 * These two hold the amounts sent to the presenter. showOrderLoadData first sets each to the
	 * full total, then to the server's used amount when its switch is on, or to min(total,
	 * totalPrice) when it is off.
	 */
	private double jiujiCoin;
	private double balance;

	//支付详情数据
	private PaymentDetailData mDetailData;
	private PayOrderDataJS payOrderDataJS;
	/**
	 * Makes the server's description dialog appear only on the first detail load.
	 */
	private boolean isFirstIn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_payment);
		FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);

		mContext = this;
		// Creates the WeChat SDK API object and registers the app id with it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(AppKey.WX_APP_ID);

		// Registration here and unregistration in onDestroy keep onPostEvent receiving payment
		// events for the whole life of the activity.
		BusProvider.getInstance().register(this);
		// initVariables must run before setUp and the first refreshView, because the request uses
		// sub_id, mType and mPrice.
		initVariables();
		findViewById();
		setUp();
		// Used only by paySuccessJump for the delayed finish.
		mHandler = new Handler();
	}

	private void initVariables() {
		// Each extra is optional; a missing one leaves the field initialiser's default.
		if (getIntent().hasExtra("orderNo")) {
			sub_id = getIntent().getExtras().getString("orderNo");
		}
		if (getIntent().hasExtra("price")) {
			mPrice = Double.parseDouble(getIntent().getExtras().getString("price"));
		}
		if (getIntent().hasExtra("type")) {
			mType =  getIntent().getExtras().getInt("type");
		}
		if (getIntent().hasExtra("crowducid")) {
			mCrowducid = getIntent().getExtras().getInt("crowducid");
		}

		//支付中心的
		if (getIntent().hasExtra("payOrderDataJS")) {
			payOrderDataJS = (PayOrderDataJS) getIntent().getSerializableExtra("payOrderDataJS");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A method picked on an earlier visit is forgotten unless the fresh server reply marks one
		// as selected again.
		mPayType = 0;
		refreshView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BusProvider.getInstance().unregister(this);

		OkHttpUtils okHttpUtils = new OkHttpUtils();
		// Cancels requests tagged with this context, such as the installment-status request in
		// getWhiteBillPermission.
		okHttpUtils.cancelTag(context);
	}

	@Subscribe
	public void onPostEvent(BusEvent event) {
		switch (event.getAction()) {
			// The three WeChat outcomes re-enable the pay button that goPay case 2 disabled before
			// calling weixinPay.
			case BUSACTION_WXPAY_SUCCESS: {// 微信支付成功
				mPayBtn.setEnabled(true);
				App.toast("支付成功");
				// Navigation is posted to the UI thread, so it works whichever thread posted the
				// event.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						paySuccessJump();
					}
				});
				break;
			}
			case BUSACTION_WXPAY_FAIL: {// 微信支付失败
				mPayBtn.setEnabled(true);
				App.toast("支付失败");
				break;
			}
			case BUSACTION_WXPAY_CANCEL: {// 微信支付取消
				mPayBtn.setEnabled(true);
				App.toast("支付取消");
				break;
			}
			case BUSACTION_PAY_SUCCESS: {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						paySuccessJump();
					}
				});
				break;
			}
		}
	}

	public void paySuccessJump(){
		// For types other than 5 and 8, the success page opens first and this screen closes 500 ms
		// later.
		if (mType == 5) {
			finish();
		} else if (mType == 8) {
			new MDRouters.Builder().build(RoutersAction.STAGEHOME).create(context).go();
		} else {
			PaySuccess();
			// 跳转支付成功页后延迟关闭当前页
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 500);
		}
	}

	private void PaySuccess() {
		Bundle pamarms= new Bundle();
		pamarms.putInt("type", mType);
		pamarms.putString("id", sub_id);
		// "0" marks success here; onFail routes to the same page with "1".
		pamarms.putString("payState", "0");
		new MDRouters.Builder().bind(pamarms)
				.build("paysuccess").create(getApplication()).go();
	}

	@Override
	public void findViewById() {
		mdToolbar = findViewById(R.id.toolbar);
		mPayBtn = (Button) findViewById(R.id.btn_pay);
		mPayMethodView = findViewById(R.id.mly_pay_method);
		mTotalPriceTxt = findViewById(R.id.tv_money_to_pay);
		mDivider1 = findViewById(R.id.view_line_divider1);
		mDivider2 = findViewById(R.id.view_line_divider2);
		mDivider3 = findViewById(R.id.view_line_divider3);
		llCoin = findViewById(R.id.llCoin);
		llBalance = findViewById(R.id.llBalance);
		tvJiujiCoinHint = findViewById(R.id.tv_coin_hint);
		tvJiujiCoin = findViewById(R.id.jiujiCoin);
		tvJiujiCoinUse = findViewById(R.id.jiujiCoinUse);
		tvBalance = findViewById(R.id.balance);
		tvBalanceUse = findViewById(R.id.balanceUse);
		sbCoin = findViewById(R.id.sbCoin);
		sbBalance = findViewById(R.id.sbBalance);
		mViewMask = findViewById(R.id.view_mask);

		mdToolbar.setOnMenuClickListener(this);
		mPayBtn.setOnClickListener(this);
		mViewMask.setOnClickListener(this);

		tvJiujiCoinHint.setText(getString(R.string.comp_jiuji_short_name) + "币");
		// Flipping either switch fetches the details again with new amounts, so the server
		// recalculates the total and the used values.
		sbCoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				refreshView();
			}
		});
		sbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				refreshView();
			}
		});
	}

	@Override
	public void setUp() {
		mdToolbar.setMainTitle("收银台");
		mdToolbar.setRightTitle("订单中心");
		mdToolbar.setRightTitleColor(getResources().getColor(R.color.es_gr));
		int padding = UITools.dip2px(context, 15);
		mdToolbar.setRightIcon(R.mipmap.ic_new_arrow_right, padding,padding);
		mdToolbar.getRightTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

		mCustomDialog = new MDCoustomDialog(mContext);

		mPresenter = new PayPresenter(this, mContext, this);

		mItemAdapter = new PaymentMenuAdapter(mContext, null);
		mPayMethodView.setAdapter(mItemAdapter);
		// Rebuilds the button label from the method name and the server total, so mDetailData must
		// already be loaded. The loop then keeps the id of the last selected option item as the
		// installment month.
		mItemAdapter.setOnChangeListener(new PaymentMenuAdapter.OnChangeListener() {
			@Override
			public void onChang(PaymentDetailData.PaymentBean paymentBean) {
				mPayBtn.setText(paymentBean.getName()+" ¥" + mDetailData.getTotalPrice());
				if (paymentBean!=null && paymentBean.getOption()!=null && paymentBean.getOption().getItem()!=null){
					List<PaymentDetailData.PaymentBean.OptionBean.ItemBean> list =  paymentBean.getOption().getItem();
					for (PaymentDetailData.PaymentBean.OptionBean.ItemBean item: list ){
						if (item.isSelected()){
							mCreditPayMonth = item.getId();
						}
					}
				}
			}
		});
		mPayMethodView.setOnItemClickListener(new MyItemClickListener());
	}

	private PayPresenter mPresenter;

	@Override
	public void refreshView() {
		// Loading dialog stays up until showOrderLoadData or onFail dismisses it.
		SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
		// Only switched-on sources are sent. With coin on at 30 and balance off, the call gets 30
		// and 0.
		mPresenter.paymentDetail(mContext, mType, sub_id, mPrice,
				sbCoin.isChecked() ? jiujiCoin : 0,
				sbBalance.isChecked() ? balance : 0
		);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pay: {
				// Coin or balance needs the payment password. The chosen method runs later, only
				// if payByCBSuccess is called back.
				if (sbCoin.isChecked() || sbBalance.isChecked()) {
					showPwdDialog();
				} else {
					goPay(mPayType);
				}
				break;
			}
		}
	}

	private void goPay(int payType){
		switch (payType) {
			// Zero is the reset value from onResume when the server marks nothing selected and the
			// user picked nothing.
			case 0: {
				CustomMsgDialog.showToastDilaog(context, "请选择支付方式");
				break;
			}
			case 1: {
				mPresenter.aliPay(sub_id, Double.valueOf(mDetailData.getTotalPrice()), "", mType, mCrowducid,getIntent());
				break;
			}
			case 2: {
				if (mPresenter.isWXAppInstalledAndSupported(mContext)) {
					// The button stays disabled until a WeChat bus event arrives in onPostEvent.
					mPayBtn.setEnabled(false);
					mPresenter.weixinPay(sub_id, Double.valueOf(mDetailData.getTotalPrice()), mType, mCrowducid);
				} else
					UITools.showMsg(mContext, "您还木有安装微信客户端哦");

				break;
			}
			case 3: {
				// Case 3 passes the total and order to WXPayOtherActivity, which takes over from
				// there.
				if (!mPresenter.isWXAppInstalledAndSupported(mContext)) {
					UITools.showMsg(mContext, "您还木有安装微信客户端哦");
				} else {
                    Intent intent = new Intent(context, WXPayOtherActivity.class);
                    intent.putExtra("price", "" + mDetailData.getTotalPrice());
                    intent.putExtra("subid", "" + sub_id);
                    intent.putExtra("payType", mType);
                    intent.putExtra("weixinContent", "帮帮您朋友的小忙呗。。。");

                    startActivity(intent);
                }
				break;
			}
			case 5: { //花呗
				// Month comes from the last installment selection, turned into a string.
				mHuabeiMonth = "" + mCreditPayMonth;
				mPresenter.getHuabeiPay(context 	, String.valueOf(mType), mDetailData.getTotalPrice(), sub_id, mHuabeiMianXi, mHuabeiMonth,getIntent());
				break;
			}
			case 6: {//跳转到白条支付
				Intent intent = new Intent(mContext, WhiteBillPaymentActivity.class);
				intent.putExtra("page_title", "白条支付");
				intent.putExtra("order_price", ""+mDetailData.getTotalPrice());
				intent.putExtra("order_id", String.valueOf(sub_id));
				intent.putExtra("pay_type", mType);
				startActivityForResult(intent, REQ_CODE_WHITE_BILL);
				break;
			}
			case 7://分期支付
			{
				Bundle pambuldle = new Bundle();
				// Appends a timestamp, then replaces every fenQiNum value up to the next
				// ampersand. For example "...?fenQiNum=3&x=1" with month 6 becomes
				// "...?fenQiNum=6&x=1&t=<millis>". A URL without fenQiNum only gets the timestamp.
				String path = mCreditPayUrl +"&t="+ System.currentTimeMillis();
				path = path.replaceAll("(fenQiNum=[^&]*)", "fenQiNum="+mCreditPayMonth);
				new MDRouters.Builder().bind(pambuldle).build(path).create(context).go();
				break;
			}
			case 8:// CCB 分期支付
			{
				Bundle pambuldle = new Bundle();
				// Same rewrite as case 7, applied to the URL stored for method id 8.
				String path = mCCBPayUrl +"&t="+ System.currentTimeMillis();
				path = path.replaceAll("(fenQiNum=[^&]*)", "fenQiNum="+mCreditPayMonth);
				new MDRouters.Builder().bind(pambuldle).build(path).create(context).go();
				break;
			}
		}
	}

	/**
	 * These IPayView callbacks, and the three further down, do nothing on this screen.
	 */
	@Override
	public void onLoading() {

	}

	@Override
	public void onSucc(Object response) {
	}


	@Override
	public void showOrderLoadData(PaymentDetailData paymentDetailData,String des ) {
		SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);

		if (isFirstIn){
			isFirstIn=false;
			// Shows the server's description once per activity instance.
			JiujiUITools.showDialogBeanMsgDerect(context,des);
		}
		//判断是否是异常的订单
		boolean exception = paymentDetailData.isException();
		// An exceptional order shows the mask and dims the button. The mask's clicks go to
		// onClick, which ignores every id but the pay button, so taps on it do nothing.
		setPayDisabled(exception);

		mDetailData = paymentDetailData;
		totalPrice = JiujiTools.parsePriceToDouble(paymentDetailData.getTotalPrice());
		// Zero total: the label becomes plain confirm text. The adapter also gets false as its
		// third argument, and item clicks are ignored.
		if (totalPrice==0){
			mPayBtn.setText("确认支付");
		}
		jiujiCoin = JiujiTools.parsePriceToDouble(mDetailData.getCoin().getTotal());
		balance = JiujiTools.parsePriceToDouble(mDetailData.getBalance().getTotal());

		// A row is hidden when its total parses to zero. The first divider shows when either row
		// is shown, the second only when both are.
		llCoin.setVisibility( jiujiCoin==0 ? View.GONE : View.VISIBLE);
		llBalance.setVisibility( balance==0 ? View.GONE : View.VISIBLE);
		mDivider1.setVisibility( jiujiCoin>0 || balance>0 ? View.VISIBLE : View.GONE);
		mDivider2.setVisibility( jiujiCoin>0 && balance>0 ? View.VISIBLE : View.GONE);
		//后端描述字段
		mTotalPriceTxt.setText(mDetailData.getOriginTotalPrice());
		String used1;
		// Example: coin total 50, totalPrice 30, switch off gives jiujiCoin 30.0 and the label
		// "本次可用30.0". With the switch on, the server's used value is shown instead.
		if (sbCoin.isChecked()) {
			jiujiCoin = JiujiTools.parsePriceToDouble(mDetailData.getCoin().getUsed());
			used1 = "本次使用"+jiujiCoin;
		} else {
			jiujiCoin = JiujiTools.parsePriceToDouble(mDetailData.getCoin().getTotal());
			jiujiCoin = jiujiCoin > totalPrice ? totalPrice : jiujiCoin;
			used1 = "本次可用"+jiujiCoin;
		}
		String used2;
		if (sbBalance.isChecked()){
			balance = JiujiTools.parsePriceToDouble(mDetailData.getBalance().getUsed());
			used2 = "本次使用"+balance;
		} else {
			balance = JiujiTools.parsePriceToDouble(mDetailData.getBalance().getTotal());
			balance = balance > totalPrice ? totalPrice : balance;
			used2 = "本次可用"+balance;
		}

		// A switch is disabled when its usable amount is zero.
		sbCoin.setEnabled(jiujiCoin==0 ? false : true);
		sbBalance.setEnabled(balance==0 ? false : true);

		tvJiujiCoin.setText(mDetailData.getCoin().getTotal());
		tvBalance.setText("¥"+mDetailData.getBalance().getTotal());
		tvJiujiCoinUse.setText(used1);
		tvBalanceUse.setText(used2);
		// With an empty payment list the old mDataList is kept and passed to the adapter again.
		if (mDetailData.getPayment().size() > 0) {
			mDataList.clear();
			for (int i = 0; i < mDetailData.getPayment().size(); i++) {
				PaymentDetailData.PaymentBean paymentBean = mDetailData.getPayment().get(i);
				// Unsupported methods and id 4 are dropped. If several are marked selected, the
				// last one sets mPayType.
				if (paymentBean.isSupport() && paymentBean.getId() != 4) {		//不显示 id 为 4 的支付方式
					if (mDetailData.getPayment().get(i).isSelected()) {
						mPayType = mDetailData.getPayment().get(i).getId();
					}

					// Method 6 fires a status request on every load. Methods 7 and 8 store the URL
					// that goPay rewrites later.
					if (paymentBean.getId() == 6) {
						getWhiteBillPermission(sub_id, ""+mDetailData.getTotalPrice());
					} else {
						if (paymentBean.getId() == 7) {
							mCreditPayUrl = paymentBean.getPayUrl();
						}
						if (paymentBean.getId() == 8) {
							mCCBPayUrl = paymentBean.getPayUrl();
						}
					}
					mDataList.add(paymentBean);
				}
			}

		}
		// Passes -1 as the position, leaving selection to the beans' own flags.
		mItemAdapter.changeData(mDataList, -1, totalPrice!=0);
	}

	@Override
	public void onFail(String error) {
		// The marker text is stripped before the toast. Errors containing it are detail-load
		// failures and only toast; any other error opens the pay-success page with payState "1".
		CustomMsgDialog.showToastDilaog(mContext, error.replace("请求支付页信息", ""));
		SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
		if (!error.contains("请求支付页信息")){
			Bundle pamarms= new Bundle();
			pamarms.putInt("type", mType);
			pamarms.putString("id", sub_id);
			pamarms.putString("payState", "1");
			new MDRouters.Builder().build("paysuccess").bind(pamarms).create(getApplication()).go();
		}
	}

	/**
	 * 查看用户有无白条分期有无提额权限
	 */
	private void getWhiteBillPermission(String order_id, String order_amount){
		// Expects an Integer status. Codes 2 and 3 tell the adapter to disable the white-bill
		// entry, other codes change nothing, and errors are only logged. The order_id given to the
		// adapter is the callback's own parameter, which shadows this method's argument.
		OkHttpUtils okHttpUtils = new OkHttpUtils();
		okHttpUtils.get().url("https://installment.example/api/installment/installmentUser/installmentStatus")
				.param("ch999MemberID", BaseInfo.getInstance(context).getInfo().getUserId())
				.param("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket())
				.param("platOrderAmount", order_amount)
				.param("platOrdeId", order_id)
				.tag(context).build().execute(new ResultCallback<Integer>(context, new JsonGenericsSerializator()) {
			@Override
			public void onSucc(Object response, String msg, String order_id, int code) {
				if ((int)response == WHITE_BILL_TYPE_HASNT_BROUT ||
						(int)response == WHITE_BILL_TYPE_NOT_ENOUGH){
					mItemAdapter.notiFationisEnableWhite(false, order_id);
				}
			}

			@Override
			public void onError(Call call, Exception e, int i) {
				Logs.Debug(e.getLocalizedMessage());
			}

		});
	}

	@Override
	public void payByCBSuccess(String orderNo) {
		// A non-zero total means coin and balance covered only part of it, so the chosen method
		// pays the rest. Zero means they covered all of it.
		if (totalPrice != 0) { //总价判断值
			goPay(mPayType); //跳转支付
		} else {
			Bundle pamarms= new Bundle();
			pamarms.putInt("type", mType);
			pamarms.putString("id", sub_id);
			pamarms.putString("payState", "0"); //没有总价，直接认为支付成功
			new MDRouters.Builder().build("paysuccess").bind(pamarms).create(getApplication()).go();
			finish();
		}
	}

	@Override
	public void payByCBFail(String msg) {
		CustomMsgDialog.showToastDilaog(context,msg);
	}

	@Override
	public void setPayForOhter(Object response) {
	}

	@Override
	public void setApplePayHit(Object response) {
	}

	@Override
	public void setPayInfo(Object response) {
	}


	/**
	 * Lists the installment options of one method in the bottom dialog. A row click clears every
	 * item's flag, selects the clicked one, records its id and free-rate flag, refreshes the main
	 * list and closes the dialog.
	 */
	private class HuabeiDialogListAdapter extends RecyclerViewAdapterCommon<PaymentDetailData.PaymentBean.OptionBean.ItemBean> {

		private final SparseArray<CheckBox> checkBoxList = new SparseArray<>();

		@Override
		protected void preSetUp() {
			setLayoutResId(R.layout.item_product_detail_stage_dialog_list);
		}

		@Override
		protected void bindItemData(final RecyclerViewHolderCommon holderCommon, final PaymentDetailData.PaymentBean.OptionBean.ItemBean bean, final int position) {

			final CheckBox checkBox = (CheckBox) holderCommon.getComponentView(R.id.stage_checkbox);
			TextView stage_price = (TextView) holderCommon.getComponentView(R.id.stage_price);
			TextView stage_info = (TextView) holderCommon.getComponentView(R.id.stage_info);
			TextView tipsView = (TextView) holderCommon.getComponentView(R.id.tvTips);
			View line = holderCommon.getComponentView(R.id.line);

			// The checkbox only reflects state; a row click is the only way to change the
			// selection.
			checkBox.setEnabled(false);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();
			lp.leftMargin = UITools.dip2px(context,32);

			//控制选中状态
			holderCommon.itemView.setTag(position);

			stage_price.setText(bean.getTitle());
			stage_info.setText(bean.getDescription());
			tipsView.setText(bean.getTips());
			tipsView.setVisibility(Tools.isEmpty(bean.getTips())? View.GONE : View.VISIBLE);

			holderCommon.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mPosition = (int) v.getTag();
					ArrayList<PaymentDetailData.PaymentBean.OptionBean.ItemBean> arrayList = getData();
					for (PaymentDetailData.PaymentBean.OptionBean.ItemBean itemBean : arrayList) {
						itemBean.setSelected(false);
					}
					arrayList.get(mPosition).setSelected(true);
					mCreditPayMonth = arrayList.get(mPosition).getId();
					mHuabeiMianXi = ""+ arrayList.get(mPosition).isFreeRate();
					preSelect = position;
					mItemAdapter.notifyDataSetChanged();
					mCustomDialog.dismiss();

				}
			});

			// Binding a selected item also writes mCreditPayMonth, so opening the dialog already
			// sets the month to the preselected item.
			if (bean.isSelected()) {
				checkBox.setChecked(true);
				mCreditPayMonth = bean.getId();

			} else {
				checkBox.setChecked(false);
			}
		}

		void setpreSelection(int position) {
			preSelect = position;
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRigthClick() {
		// 订单中心
		String business = "mine";
		// Every other type opens the default "mine" list.
		if (mType == 2) {
			business = "repair";
		} else if (mType == 3) {
			business = "secondhand";
		} else if (mType == 7){ // type=7 租赁收银台  business = rent
			business = "rent";
		}

		Bundle bundle = new Bundle();
		bundle.putString("business", business);
		new MDRouters.Builder().bind(bundle)
				.build(RoutersAction.ORDERLIST).create(mContext).go();

	}

	private InputKeyPasswordDialog mKeyPasswordDialog;

	/**
	 * 显示密码弹窗
	 */
	private void showPwdDialog() {
		// Created once and reused. The listener reads both switches at submit time, so the current
		// amounts are charged.
		if (mKeyPasswordDialog == null) {
			mKeyPasswordDialog = new InputKeyPasswordDialog(mContext);
			mKeyPasswordDialog.create();
			mKeyPasswordDialog.setOnClickListener(new InputKeyPasswordDialog.onClickListener() {
				@Override
				public void onResetPassword() {
					Bundle argumentBundle = new Bundle();
					argumentBundle.putInt("flag", 2);
					new MDRouters.Builder().bind(argumentBundle).build(RoutersAction.PAYPASSWORD).create(context).go();
				}

				@Override
				public void onPassword(String key) {
					mPresenter.paymentByCoinOrBalance(context, sub_id,
							sbCoin.isChecked() ? jiujiCoin : 0,
							sbBalance.isChecked() ? balance : 0,
							key);
				}
			});
		}
		SafeDialogHandler.INSTANCE.safeShowDailog(mKeyPasswordDialog);
	}

	/**
	 * 分期选项弹窗
	 *
	 * @param paymentBean
	 */
	private void createHuabeiDialog(PaymentDetailData.PaymentBean paymentBean) {
		// The dialog content is inflated again on each open; removeAllViews below drops the
		// previous content.
		View contentView = getLayoutInflater().inflate(R.layout.dialog_installment, mCustomDialog.getContentView(), false);
		RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.list);
		TextView tvDialogTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		TextView tvStageHint = (TextView) contentView.findViewById(R.id.tv_stage_hint);

		tvDialogTitle.setText(paymentBean.getOption().getTitle());
		String hint = paymentBean.getOption().getTips();
		// tips2 is added on a new line when present, and the hint is hidden when the result is
		// empty.
		hint = Tools.isEmpty(paymentBean.getOption().getTips2()) ? hint : hint +"\n"+paymentBean.getOption().getTips2();
		tvStageHint.setVisibility(Tools.isEmpty(hint) ? View.GONE : View.VISIBLE);
		tvStageHint.setText(hint);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		HuabeiDialogListAdapter mAdapter = new HuabeiDialogListAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setpreSelection(0);
		ArrayList<PaymentDetailData.PaymentBean.OptionBean.ItemBean> mList = new ArrayList<>();
		// The list is new but the items are the bean's own objects, so setSelected in the adapter
		// changes the beans in mDataList as well.
		mList.addAll(paymentBean.getOption().getItem());
		mAdapter.setData(mList);

		contentView.findViewById(R.id.deal);
		// A tap anywhere on the dialog content also closes it.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		contentView.findViewById(R.id.iv_close)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						mCustomDialog.dismiss();
					}
				});
		mCustomDialog.setBackgroundColor(0);
		mCustomDialog.removeAllViews();
		mCustomDialog.setCustomView(contentView);
		mCustomDialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
		// Shown as a full-width sheet at the bottom, with the shared common dialog height.
		mCustomDialog.setDialog_height(JiujiUITools.getCommonDialogHeight(context));
		mCustomDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
		mCustomDialog.setGravity(Gravity.BOTTOM);
		mCustomDialog.create();
		mCustomDialog.show();
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Clicks are ignored on the white-bill entry once the adapter reports it disabled, and
			// on every entry when the total is zero.
			if( mDataList.get(position).getId()== 6 &&
					mItemAdapter.isWhiteBooean() == false ){//不能选中白条免密支付
				return ;
			} else if (totalPrice == 0 ) { //总价为0的情况无法多选

				return ;
			}
			// 刷新数据
			mItemAdapter.changeData(mDataList, position, totalPrice!=0);
			mPayType = mDataList.get(position).getId(); //更改支付方式
			//支付方式记忆
			mPresenter.recordUserPayment(context,mPayType);
			PaymentDetailData.PaymentBean bean = mDataList.get(position);
			// Methods 5, 7 and 8 open the option dialog, but only when they carry at least one
			// item.
			if (mDataList.get(position).getId() == 5 ) {
				if (bean!=null && bean.getOption()!=null && bean.getOption().getItem()!=null && bean.getOption().getItem().size() > 0) {
					createHuabeiDialog(mDataList.get(position));
				}
			} else if ( mDataList.get(position).getId() == 7 ||  mDataList.get(position).getId() == 8){
				if (bean!=null && bean.getOption()!=null && bean.getOption().getItem()!=null && bean.getOption().getItem().size() > 0) {
					createHuabeiDialog(bean);
				}
			}
		}
	}

	/**
	 * Mask visibility and button alpha both follow the exceptional-order flag from
	 * showOrderLoadData.
	 */
	private void setPayDisabled(boolean disabled) {
		mViewMask.setVisibility(disabled ? View.VISIBLE : View.GONE);
		mPayBtn.setAlpha(disabled ? 0.8f : 1);
	}

}
