/*
 * Shows the mystery red-packet popup opened from search results. onCreate offsets the window,
 * reads the gift and search key from the intent, and hides the packet frame. 50 ms later it drops
 * the packet in with a bounce and fills the amount, limit and validity texts. A tap on the button
 * closes the popup, sends a logged-out user to login, or plays a nine-frame opening animation
 * while the presenter sends the gift. Once that animation time has passed, the result panel is
 * revealed and the button switches to a closing image. The presenter's onSucc and onFail then
 * refresh the gift texts.
 */
package com.ch999.product.View.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Presenter.ProductRedPacketPresenter;
import com.ch999.product.R;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

/**
 * 搜索商品列表-红包弹窗
 */
public class RedPacketActivity extends Activity implements View.OnClickListener, BaseView {

    /**
     * Time per frame in milliseconds for each of the nine opening frames, so the whole animation
     * lasts 9 × 60 = 540 ms.
     */
    private final int ANIMDURATION = 60;
    private FrameLayout mFrameReaPacket;
    private ImageView mRed;
    private ImageView mBtnOpen;
    private ImageView mRedPacketLogo;
    private ImageView mIvRedPacketTopBg;
    private TextView mTvRedPacketStats;
    private TextView mTvRedPacketTips;
    private TextView mTvPrice;
    private TextView mTvUseLimit;
    private TextView mTvUseTime;
    private RelativeLayout mIvRedPacketDesc;
    private RelativeLayout mRedDesc;

    private AnimationDrawable mFrameAnim;
    private GiftEntity mGiftEntity;
    private Context mContext;
    private ProductRedPacketPresenter mPresenter;
    private String mSearchkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // Moves the window 500 pixels along y from the position its gravity gives it.
        params.y = 500;
        window.setAttributes(params);
        setContentView(R.layout.activity_redpacket);
        mContext = this;
        mPresenter = new ProductRedPacketPresenter(mContext, this);
        // Read once here and replaced only in onSucc. initView, initGiftInfo, onClick and onFail
        // all read this field.
        mGiftEntity = (GiftEntity) getIntent().getSerializableExtra("gift");
        mSearchkey = getIntent().getExtras().getString("searchkey");

        mRed = (ImageView) findViewById(R.id.iv_red_packet);
        mBtnOpen = (ImageView) findViewById(R.id.btn_ck);
        mTvRedPacketStats = (TextView) findViewById(R.id.tv_desc);
        mBtnOpen.setOnClickListener(this);
        mTvRedPacketTips = (TextView) findViewById(R.id.tv_redpacket_tips);
        mTvRedPacketTips.setText(Html.fromHtml("恭喜获得神秘红包一个<br><font color=\"#F48719\">每人只有一次领取红包机会</font>"));
        mIvRedPacketTopBg = (ImageView) findViewById(R.id.iv_redpacket_top_bg);
        mRedDesc = (RelativeLayout) findViewById(R.id.rl_red_packet_des);
        mIvRedPacketDesc = (RelativeLayout) findViewById(R.id.rl_red_packet);
        mRedPacketLogo = (ImageView) findViewById(R.id.iv_redpacket_logo);

        mFrameReaPacket = (FrameLayout) findViewById(R.id.fl_red_content);
        // Starts hidden, so the drop-in animation in initView is the first time it is seen.
        mFrameReaPacket.setVisibility(View.GONE);
        mIvRedPacketDesc.setVisibility(View.GONE);
        mRedDesc.setVisibility(View.VISIBLE);
        mIvRedPacketTopBg.setVisibility(View.GONE);

        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvUseLimit = (TextView) findViewById(R.id.tv_use_limit);
        mTvUseTime = (TextView) findViewById(R.id.tv_time);

        // The tag records the button state as an image id, and ic_ck means the packet is not yet
        // opened.
        mBtnOpen.setTag(R.mipmap.ic_ck);

        //延迟显示动画效果
        mFrameReaPacket.postDelayed(new Runnable() {
            @Override
            public void run() {
                initView(mFrameReaPacket);
            }
        }, 50);
    }

    private void initView(View view) {
        // The price is cut to an int, so 9.9 shows as "9".
        mTvPrice.setText("" + (int) mGiftEntity.getPrice());
        initGiftInfo();

        // Starts one full view height above its place (y from -1.0 to 0) and bounces down over 800
        // ms.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(800);
        // 自由落体
        translate.setInterpolator(new BounceInterpolator());
        //当前的位置就是最终的动画结束时所在的位置
        translate.setFillAfter(true);
        view.setAnimation(translate);
        view.setVisibility(View.VISIBLE);

        TranslateAnimation translate2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.03f, Animation.RELATIVE_TO_SELF, 0.03f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate2.setDuration(20);
        translate2.setRepeatCount(5);

        translate2.setInterpolator(new BounceInterpolator());
        translate2.setFillAfter(false);

        mFrameAnim = new AnimationDrawable();

        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_1), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_2), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_3), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_4), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_5), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_6), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_7), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_8), ANIMDURATION);
        mFrameAnim.addFrame(getResources().getDrawable(R.mipmap.ic_redpacket_9), ANIMDURATION);
        // Only installs the frames as background; onClick starts them.
        mRed.setBackgroundDrawable(mFrameAnim);

        translate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRedDesc.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRedDesc.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 初始化神秘红包信息
     */
    private void initGiftInfo() {
        // A zero price hides the amount and blanks the limit and time rows. Nothing here makes
        // them visible again, so they stay hidden on later calls from onSucc.
        if (mGiftEntity.getPrice() == 0) {
            mTvPrice.setVisibility(View.GONE);
            mTvUseLimit.setVisibility(View.INVISIBLE);
            mTvUseTime.setVisibility(View.INVISIBLE);
        }

        // With a start date the row reads "使用时间" start "至" end; without one the row is blanked.
        if (!Tools.isEmpty(mGiftEntity.getStart())) {
            mTvUseTime.setText("使用时间" + mGiftEntity.getStart() + "至" + mGiftEntity.getEnd());
        } else {
            mTvUseTime.setVisibility(View.INVISIBLE);
        }

        // A limit of 0 shows "无限制". Otherwise the limit is cut to an int, so 99.5 shows as "满99可用
        // ".
        if (mGiftEntity.getLimitPrice() == 0) {
            mTvUseLimit.setText("无限制");
        } else {
            mTvUseLimit.setText("满" + (int) mGiftEntity.getLimitPrice() + "可用 ");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ck) {
            // After opening, the tag holds one of these two ids, so the next tap finishes the
            // popup instead of opening it again.
            if (mBtnOpen.getTag().equals(R.mipmap.ic_sx) || mBtnOpen.getTag().equals(R.mipmap.ic_redpacket_close)) {
                finish();
                return;
            }
            // An empty user id counts as logged out. The popup stays open and unopened, so the
            // user can tap again after logging in.
            if (Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(mContext).go();
                return;
            }
            // The description is hidden while the frames play and comes back in the reveal below.
            mRedDesc.setVisibility(View.GONE);
            if (mFrameAnim != null && !mFrameAnim.isRunning()) {
                mFrameAnim.start();
            }
            // Adds up the frame durations, 9 × 60 = 540 ms, so the reveal runs as the last frame
            // ends.
            long duration = 0;
            for (int i = 0; i < mFrameAnim.getNumberOfFrames(); i++) {
                duration += mFrameAnim.getDuration(i);
            }
            // The send request goes out at once, alongside the animation. Its answer may change
            // the texts before or after the reveal.
            mPresenter.sendGift(mSearchkey, mGiftEntity.getRulecode());
            mRed.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFrameAnim.stop();
                    mRed.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_redpacket_bg));
                    mIvRedPacketTopBg.setVisibility(View.VISIBLE);
                    mRedDesc.setVisibility(View.VISIBLE);
                    mRedPacketLogo.setVisibility(View.VISIBLE);
                    mTvRedPacketTips.setText(mGiftEntity.getComment());
                    // A zero price, including one set by onFail, gives the close image; any other
                    // price gives ic_sx.
                    if (mGiftEntity.getPrice() == 0){
                        mBtnOpen.setImageResource(R.mipmap.ic_redpacket_close);
                        mBtnOpen.setTag(R.mipmap.ic_redpacket_close);
                    }else {
                        mBtnOpen.setImageResource(R.mipmap.ic_sx);
                        mBtnOpen.setTag(R.mipmap.ic_sx);
                    }

                    // The result panel slides up from one view height below (y from 1.0 to 0) over
                    // 350 ms and stays where it ends.
                    TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    translate.setDuration(350);
                    // 自由落体
                    translate.setInterpolator(new AccelerateInterpolator());
                    //当前的位置就是最终的动画结束时所在的位置
                    translate.setFillAfter(true);   //不让动画回位置
                    mIvRedPacketDesc.setAnimation(translate);

                    mIvRedPacketDesc.setVisibility(View.VISIBLE);
                    mIvRedPacketDesc.setVisibility(View.VISIBLE);
                }
            }, duration);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so an answer that arrives after the popup
        // closes does not touch its views.
        OkHttpUtils client = new OkHttpUtils();
        client.cancelTag(this);
    }

    @Override
    public void onLoading() {
        // no use
    }

    @Override
    public void onSucc(Object object) {
        // Only a GiftEntity result replaces the current gift; any other object changes nothing.
        if (object instanceof GiftEntity) {
            GiftEntity giftEntity = (GiftEntity) object;
            mGiftEntity = giftEntity;
            mTvPrice.setText("" + (int) mGiftEntity.getPrice());
            initGiftInfo();
        }
    }

    @Override
    public void onFail(String message) {
        // On failure the price is set to 0, so initGiftInfo blanks the amount rows and a reveal
        // still pending shows the close image. The message goes to the status text and to a
        // dialog.
        mGiftEntity.setPrice(0);
        initGiftInfo();
        mTvRedPacketStats.setText(message);
        CustomMsgDialog.showToastDilaog(mContext, message);
    }
}
