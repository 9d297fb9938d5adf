/*
 * Runs a full-screen demo loop for one product on a display device. It works out which product to
 * show from intent extras or from values cached by earlier runs, then asks ShowPlayPresenter for
 * the product details. On success it fills in the name, spec, price and promotion rows and stacks
 * one square ImageView per picture. A Handler loop then steps through the pictures at the
 * product's broadcast speed, and each finished pass toggles between showing the text panel and
 * letting the images fill the screen. The screen stays on and the keyguard is disabled until
 * onDestroy undoes both, and each resume-to-pause span is saved as a viewing record.
 */
package com.ch999.product.View.activity;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.ModelMachineRecordHelper;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.Contract.ShowPlayView;
import com.ch999.product.Data.GoodsInfoApp;
import com.ch999.product.Presenter.ShowPlayPresenter;
import com.ch999.product.R;
import com.ch999.product.utils.ShowPlayAlertor;
import com.ch999.util.CenterAlignImageSpan;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import config.PreferencesProcess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShowPlayActivity extends JiujiBaseActivity implements ShowPlayView {

    private static final String TAG = "ShowPlay";

    private MDToolbar mdToolbar;

    private RelativeLayout relativeLayout;

    private ShowPlayPresenter mPresenter;
    /***
     * 每次播放一张图片，currIndex加1，当跳到数组最大值则重置索引
     */
    private int currIndex;
    /**
     * Counts finished passes through the pictures; showImage uses its parity to choose between the
     * layout with the text panel (odd) and the full-image layout (even).
     */
    private int currentRoundPlay = 0;
    private String mPPID = "";
    private String mShopId = "";
    private String mType = "";
    private String mArea = "";
    private LinearLayout mContentPromotions,mContent;
    private Runnable mRunable;
    private Handler mHandler;
    private GoodsInfoApp mGoodsInfoApp;
    //已加载完成的图片数
    private int count;
    //设置动态屏幕密度
    private static float sNoncompatDensity;
    /**
     * Together with sNoncompatDensity, holds the system density values seen before
     * setCustomDensity first overwrote them; being static, they are captured once per process, and
     * this one is refreshed when the font scale changes.
     */
    private static float sNoncompatScaledDensity;

    private TextView mProductName,mProductConfig, mProductPrice;

    private float downX;
    KeyguardManager keyguardManager;
    KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock mWakelock;
    private LinearLayout llProductContentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout and every later dip value use
        // the density computed there.
        setCustomDensity(this, getApplication());
        setContentView(R.layout.activity_shwoplay);
        findViewById();
        setUp();

        // Only starts the request; the views are filled later in onGoodsInfoSucc, so the picture
        // loop does not exist until the product info arrives.
        loadData();
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
        relativeLayout = findViewById(R.id.rl);
        mProductName = findViewById(R.id.product_name);
        mProductConfig = findViewById(R.id.product_config);
        mProductPrice = findViewById(R.id.product_price);
        mContentPromotions = findViewById(R.id.content_promotions);
        mContent = findViewById(R.id.content);
        llProductContentArea = findViewById(R.id.product_content_area);


        // Tapping the product area logs a statistic, opens the product's own link when the loaded
        // info has one or otherwise a product page built from mPPID, and then closes the demo.
        mContent.setOnClickListener(view -> {
            mPresenter.statisticsInfo(mPPID, mShopId);
            if (mGoodsInfoApp != null && !Tools.isEmpty(mGoodsInfoApp.getLink())){
                new MDRouters.Builder().build(mGoodsInfoApp.getLink()).create(context).go();
            }else{
                new MDRouters.Builder().build("https://m.shop.example/product/" + mPPID).create(context).go();
            }
            finish();
        });
    }

    @Override
    public void setUp() {
        // 设置屏幕不休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //从本地缓存中获取PPID
        String ppid = PreferencesProcess.getString("SHOWPLAYPPID", "");
        String area = PreferencesProcess.getString("SHOWPLAYAREA", "");
        // Cached values from the last successful load come first and the intent extras below
        // override them, so a launch without extras resumes the last configured product; the shop
        // id is only taken from the cache when a cached PPID exists.
        if (!TextUtils.isEmpty(ppid)) {
            mPPID = ppid;
            mShopId = PreferencesProcess.getString("SHOWPLAYSHOPID", "");
        }
        if (!TextUtils.isEmpty(area)) {
            mArea = area;
        }
        mType = PreferencesProcess.getString("MACHINETYPE", "");
        // An intent carrying ppid replaces all three values at once, so shop id and machine type
        // take whatever those extras hold, even when the intent leaves them out.
        if (getIntent().hasExtra("ppid")) {
            mPPID = getIntent().getStringExtra("ppid");
            mShopId = getIntent().getStringExtra("shopid");
            mType = getIntent().getStringExtra("machineType");
        }

        if (getIntent().hasExtra("area")) {
            mArea = getIntent().getStringExtra("area");
            // The area is cached right away, while PPID, shop id and type are cached only after
            // the product info loads successfully in onGoodsInfoSucc.
            PreferencesProcess.putString("SHOWPLAYAREA", mArea);
        }

        mPresenter = new ShowPlayPresenter(context, this);
        if (!TextUtils.isEmpty(mPPID) && !TextUtils.isEmpty(mArea)) {//有PPID和区域时才创建提醒

            alertor = new ShowPlayAlertor(this, mPresenter, mArea, mPPID);
        }


        mdToolbar.setRightIcon(R.mipmap.icon_cancel_black, UITools.dip2px(context, 22), UITools.dip2px(context, 22));
        mdToolbar.setRightTitle("");
        mdToolbar.setBackTitle("");
        mdToolbar.setBackVisibility(View.GONE);
        mdToolbar.setMainTitle("");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onRigthClick() {
                // Sets isLauncher before leaving the demo for the shop home page and closing this
                // screen.
                PreferencesProcess.putBoolean("isLauncher",true);
                new MDRouters.Builder().build("https://m.shop.example").create(context).go();
                finish();

            }

            @Override
            public void onBackClick() {

            }
        });


        // Only the else branch holds a wake lock; it is acquired with no timeout and released,
        // together with the keyguard, in onDestroy.
        if (Build.VERSION.SDK_INT <= 8) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            //禁用系统锁屏
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("abc");
            keyguardLock.disableKeyguard();
        } else {

            //设置可在锁屏界面上显示
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("TAG");
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            keyguardLock.disableKeyguard();
            //保持唤醒状态
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
            mWakelock.acquire();
        }


    }


    @Override
    public void loadData() {
        super.loadData();
        // Called from onCreate after setUp, which must already have created mPresenter and settled
        // mPPID, mShopId and mType.
        mPresenter.getPhoneInfo(mPPID, mShopId, mType);
    }

    /**
     * Picture URLs from the loaded product info, set in onGoodsInfoSucc just before refreshView;
     * their order must match the order of the image views added to relativeLayout.
     */
    private List<String> pics;

    @Override
    public void refreshView() {

        // For second-hand machines the first five characters, "image", are covered by a centred
        // badge drawable sized 64x18 dip, so the visible name is the badge, the space at index 5
        // and then the product name.
        if (mType.equals("secondHand")) {
            SpannableString name = new SpannableString("image " + mGoodsInfoApp.getName());
            Drawable d = context.getResources().getDrawable(R.mipmap.ic_show_second);
            d.setBounds(0, 0, UITools.dip2px(context, 64), UITools.dip2px(context, 18));
            name.setSpan(new CenterAlignImageSpan(d), 0, 5, 1);
            mProductName.setText(name);
        } else {
            mProductName.setText(mGoodsInfoApp.getName());
        }
        mProductConfig.setText("商品规格：" + mGoodsInfoApp.getColor());
        mProductPrice.setText(mGoodsInfoApp.getAreaPrice());
        if (mGoodsInfoApp.getAreaPrice().equals("1234567")){//当价格为1234567时，需要显示为待发布
            mProductPrice.setText("¥待发布");
            findViewById(R.id.product_start).setVisibility(View.GONE);
            findViewById(R.id.product_last).setVisibility(View.GONE);
        }else {
            findViewById(R.id.product_start).setVisibility(View.VISIBLE);
            findViewById(R.id.product_last).setVisibility(View.VISIBLE);
        }

        // Cleared first so that a repeated refresh does not append a second copy of the promotion
        // rows.
        mContentPromotions.removeAllViews();
        for (GoodsInfoApp.PromotionsBean promotionsBean : mGoodsInfoApp.getPromotions()) {
            View view = getLayoutInflater().inflate(R.layout.item_product_showplay_promotion_normal, null);
            TextView tag = view.findViewById(R.id.tag);
            TextView description = view.findViewById(R.id.description);
            tag.setText(promotionsBean.getTitle());
            description.setText(promotionsBean.getDescription());
            mContentPromotions.addView(view);
        }

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Each picture gets a square, screen-width box centred in relativeLayout; a 1080 px wide
        // screen, for example, gives 1080x1080 views. The views start INVISIBLE, and only
        // showImage makes one visible.
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        for (int i = 0; i < pics.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(imageView, params);
            // Each finished load counts toward updateCount and sets the square size on the view
            // again before requesting a new layout.
            AsynImageUtil.display(pics.get(i), imageView, new AsynImageUtil.SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                    updateCount();
                    imageView.getLayoutParams().height = screenWidth;
                    imageView.getLayoutParams().width = screenWidth;
                    imageView.requestLayout();
                }
            });

        }
        // The runnable reposts itself, so it keeps ticking until onDestroy removes it; the delay
        // is the product's broadcast speed read as milliseconds, and a value that is not an
        // integer string makes parseInt throw.
        mRunable = new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
                mHandler.postDelayed(mRunable, Integer.parseInt(mGoodsInfoApp.getBroadcastSpeed()));
            }
        };
        // Created after mRunable but before the first post, so mHandler is already set when run()
        // reads it; the no-argument Handler binds to the calling thread's looper, here the main
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    //发送消息更新图片
                    currIndex++;
                    showImage();
                }
            }
        };

        // The first tick runs at once and increments currIndex before showing, so the first image
        // the timer shows is index 1, not 0.
        mHandler.post(mRunable);

    }

    /**
     * Counts finished image loads and starts showing once at least half have loaded; with 5
     * pictures, 5/2 is 2 in integer division, so the second load and every later one call
     * showImage.
     */
    private void updateCount() {
        count++;
        if (count >= (pics.size() / 2)) {
            showImage();
        }
    }


    /***
     * 广播 handler方式处理图片播放
     */
    private void showImage() {

        // Brings a negative index back into range before the modulo below, because Java's % keeps
        // the sign; for example, -1 with 4 pictures becomes 3.
        if (currIndex < 0) {
            currIndex += pics.size();
        }
        // With no pictures there is nothing to show, and returning here also keeps the modulo
        // below from dividing by zero.
        if (pics.size() == 0){
            return;
        }

        // Wraps past the end: with 3 pictures, ticks 1, 2 and 3 give indexes 1, 2 and 0, and
        // reaching 0 marks a finished pass.
        currIndex = currIndex % (pics.size());
        if (currIndex == 0) {

            currentRoundPlay++;
            // Odd passes show the name, spec and price panel and size the image area to its
            // content; even passes hide the panel and let the image area fill its parent.
            if (currentRoundPlay%2 == 1) {
                llProductContentArea.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layoutParams);
            }else{
                llProductContentArea.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                relativeLayout.setLayoutParams(layoutParams);
            }

        }


        // Child i of relativeLayout is treated as picture i, so only the view at currIndex is
        // shown and all the others are hidden.
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            relativeLayout.getChildAt(i).setVisibility(i == currIndex ? View.VISIBLE : View.INVISIBLE);
        }
    }

    ShowPlayAlertor alertor;

    @Override
    public void onGoodsInfoSucc(GoodsInfoApp mGoodsInfo) {
        // A successful load is what writes PPID, shop id, machine type and the product's wait time
        // to the cache that setUp reads on the next launch.
        PreferencesProcess.putString("SHOWPLAYPPID", mPPID);
        PreferencesProcess.putString("SHOWPLAYSHOPID", mShopId);
        PreferencesProcess.putInt("SHOWTIME", mGoodsInfo.getWaitTime());
        PreferencesProcess.putString("MACHINETYPE", mType);
        mGoodsInfoApp = mGoodsInfo;
        // Both mGoodsInfoApp and pics must be set before refreshView, which reads them without
        // null checks.
        pics = mGoodsInfo.getPictures();
        refreshView();
    }

    @Override
    public void onError(Exception e) {
        // Any load failure shows its message in a dialog whose only button closes the demo.
        UITools.showMsgAndClick_one(context, "温馨提示", e.getMessage(), "确定", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the self-reposting runnable is what ends the picture loop; mHandler is null
        // when the product never loaded.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunable);
        }
        // The isHeld check keeps this from releasing a wake lock that is not held, which would
        // throw.
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the span that onPause measures, and logs a statistic each time the demo comes
        // back to the foreground.
        startTime = System.currentTimeMillis();
        mPresenter.statisticsInfo(mPPID, mShopId);
        Logs.Debug("演示机： onResume");
    }

    long endTime;
    long startTime;

    @Override
    protected void onPause() {
        super.onPause();
        endTime = System.currentTimeMillis();
        Logs.Debug("演示机： onPause");
        // Milliseconds on screen since the last onResume; for example, resuming at 1000 and
        // pausing at 61000 records 60000, stored under today's date as yyyy-MM-dd with the PPID
        // and shop id.
        long during = endTime - startTime;
        String paytime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime()));
        ModelMachineRecordHelper.getInstance().saveRecord(paytime, mPPID, mShopId, during);


    }

    /**
     * Rescales dip so that the screen is 360 dip wide, writing the result into both the
     * application's and this activity's DisplayMetrics, which are changed in place for later
     * resource lookups.
     */
    private static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();


        // The original values are captured and the font-scale listener is registered only on the
        // first call in the process; later calls reuse the saved values, because by then the
        // application metrics already hold the overwritten ones.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            //添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //字体大小发生了变化
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        //目标density
        final float targetDensity = appDisplayMetrics.widthPixels / 360;
        //目标scaledDensity
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        //目标densityDpi
        final int targetDensityDpi = (int) (160 * targetDensity);

        // 将计算结果应用到System的DisplayMetrics上
        appDisplayMetrics.density = targetDensity;
        // Worked example: widthPixels 1080 gives density 1080/360 = 3 (integer division) and
        // densityDpi 480; with an original density of 2.75 and scaledDensity of 3.3, the new
        // scaled density is 3 × 1.2 = 3.6, which keeps the user's font scale.
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // 将计算结果应用到当前Activity的DisplayMetrics上
        final DisplayMetrics activityDisplayMetris = activity.getResources().getDisplayMetrics();
        // The activity's own metrics get the same values, so the views inflated by setContentView
        // in onCreate use them too.
        activityDisplayMetris.density = targetDensity;
        activityDisplayMetris.scaledDensity = targetScaledDensity;
        activityDisplayMetris.densityDpi = targetDensityDpi;
    }
}
