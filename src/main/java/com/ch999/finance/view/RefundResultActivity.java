/*
 * Shows the outcome of a repayment attempt. onCreate records when the screen started showing,
 * binds the views, then setUp reads the intent extras and picks one of three layouts from flag.
 * Flag 0 shows a failure with the hint text plus retry and customer-service buttons. Flag 1 shows
 * a deduction success without them. Any other value shows the repayment-success panel with two
 * timestamps. Clicks either close this screen, close every activity tracked by ActivityCollector,
 * or route to the chat screen.
 */
package com.ch999.finance.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.finance.R;
import com.ch999.finance.activity.ActivityCollector;
import com.ch999.finance.data.RefundresultEntity;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.Routers.MDRouters;

import java.text.SimpleDateFormat;

public class RefundResultActivity extends JiujiBaseActivity implements View.OnClickListener {

	private RefundresultEntity refundresultEntity;
	/**
	 * Read from the "flag" extra with default 0, so a launch without it shows the failure layout.
	 */
	private int flag;// 是否支付成功
    private String hint;
    /* 点击按钮时间 */
    private long mOnClickTimeTime;
    /* 开始显示占位界面时间 */
    private long mstartTime;
    /**
     * Intent extra key for the click timestamp in epoch milliseconds. When it is absent the value
     * is 0, and the success panel then prints the epoch start in the device time zone.
     */
    public static final String EXTRACT_TIME = "time";
    /**
     * Intent extra key for a parcelable RefundresultEntity. When present, its submit and bank
     * times are shown instead of the locally recorded timestamps.
     */
    public static final String EXTRACT = "EXTRACT";
	
    private MDToolbar mToolbar;
    private ImageView ivIcon;
    private TextView tvStatus;
    private TextView tvHint;
    private TextView tvTry;
    private TextView tvReturn;
    private TextView tvKefu;
    private LinearLayout llRefundresultFaile;
    private LinearLayout llRefundresultSuccess;
    private TextView tvOnClickTime;
    private TextView tvLoadinigTime;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_refundresult);
    	//记录开始展示加载界面时间
        mstartTime = System.currentTimeMillis();
    	getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.es_gr3));
    	// Views must be bound before setUp, because setUp writes to every one of them.
    	findViewById();
    	setUp();
    }
    
	@Override
	public void findViewById() {
	
		mToolbar = (MDToolbar) findViewById(R.id.toolbar);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvHint = (TextView) findViewById(R.id.tvHint);
		
		tvTry = (TextView) findViewById(R.id.tvTry);
		tvReturn = (TextView) findViewById(R.id.tvReturn);
		tvKefu = (TextView) findViewById(R.id.tvKefu);
		
		tvOnClickTime = (TextView) findViewById(R.id.tv_time_start);
		tvLoadinigTime = (TextView) findViewById(R.id.tv_time_loading);
		
		llRefundresultFaile = (LinearLayout) findViewById(R.id.ll_Refundresult_fail);
		llRefundresultSuccess = (LinearLayout) findViewById(R.id.ll_ll_Refundresult_success);
		
		tvTry.setOnClickListener(this);
		tvReturn.setOnClickListener(this);
		tvKefu.setOnClickListener(this);
        //支付成功返回按钮
		findViewById(R.id.tv_return).setOnClickListener(this);
	}

	@Override
	public void setUp() {
	    flag = getIntent().getIntExtra("flag", 0);
        hint=getIntent().getStringExtra("hint");

        // refundresultEntity stays null when the extra is absent, which sends the success branch
        // to the locally formatted times.
        if(getIntent().hasExtra(EXTRACT)){
            refundresultEntity= getIntent().getParcelableExtra(EXTRACT);
        }
        //记录点击事件时间
        mOnClickTimeTime= getIntent().getLongExtra(EXTRACT_TIME,0);
		mToolbar.setBackTitle("");
		mToolbar.setRightTitle("");
		mToolbar.setMainTitle("还款结果");
		// The right-hand menu does nothing and the back arrow only closes this screen.
		mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {

			@Override
			public void onRigthClick() {

			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		if(flag==0){//扣款失败
			llRefundresultFaile.setVisibility(View.VISIBLE);
			llRefundresultSuccess.setVisibility(View.GONE);
			
			ivIcon.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_pay_failed));
			tvStatus.setText("扣款失败");
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(hint);
			
			tvTry.setVisibility(View.VISIBLE);
			tvKefu.setVisibility(View.VISIBLE);
		}else if(flag==1){//扣款成功
			// Deduction success reuses the failure container with the success icon, and hides the
			// hint and both action buttons.
			llRefundresultFaile.setVisibility(View.VISIBLE);
			llRefundresultSuccess.setVisibility(View.GONE);
			
			ivIcon.setImageBitmap(UITools.readBitMap(context, R.mipmap.icon_pay_succed));
			tvStatus.setText("扣款成功");
			tvHint.setVisibility(View.GONE);
			
			tvTry.setVisibility(View.GONE);
			tvKefu.setVisibility(View.GONE);
		}else  {//还款成功
			llRefundresultFaile.setVisibility(View.GONE);
			llRefundresultSuccess.setVisibility(View.VISIBLE);
			if(refundresultEntity!=null){
				//时间
				tvOnClickTime.setText(refundresultEntity.getSubmitTime());
				tvLoadinigTime.setText(refundresultEntity.getBankTime());
			}else {
                // mstartTime comes from onCreate, so the second time is the moment this screen
                // opened, not a server time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tvOnClickTime.setText(simpleDateFormat.format(mOnClickTimeTime));
                tvLoadinigTime.setText(simpleDateFormat.format(mstartTime));
			}

		}
		
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// Retry only closes this screen, returning to the one that launched it.
		if (id == R.id.tvTry) {//重试
            finish();
		} else if (id == R.id.tvReturn) {//返回
			// finishAll closes the activities registered with ActivityCollector, then finish
			// closes this one as well.
			ActivityCollector.finishAll();
            finish();
		} else if (id == R.id.tvKefu) {//联系客服
			// Opens the chat route through the router, using the context held by the base
			// activity.
			new MDRouters.Builder().build(RoutersAction.CHAT).create(context).go();
		} else if (id == R.id.tv_return) { //扣款成功
            ActivityCollector.finishAll();
            finish();
		}
		
	}

	/**
	 * Nothing to reload here, since the screen is filled once in setUp.
	 */
	@Override
	public void refreshView() {
		
	}
}
