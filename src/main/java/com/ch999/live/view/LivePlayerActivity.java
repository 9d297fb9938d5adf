/*
 * Plays a live FLV stream full-screen with TXLivePlayer and joins the matching JMessage chat room,
 * showing chat, entry notices, likes, a product card, coupons, notices and a follow button over
 * the video. Startup runs from setUp's anchor lookup into onGetAnchorList, which reads the pull
 * address, room id and staff id and then starts the ViewModel requests; the public on… methods
 * update the UI from their BaseObserverData results. Chat-room events reach onEventMainThread,
 * where control messages trigger refreshes and any unmatched messages are appended to the chat
 * list. One Handler, delayHandler, runs the delayed work: flushing like counts, retrying the
 * product card, and a three-minute poll of viewer count, coupons and notices. On pause, playback
 * moves to a floating window unless the share screen was just opened, and onDestroy tears down
 * timers, handler messages, the chat room and the player.
 */
package com.ch999.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.aacBase.BaseAACActivity;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.floatUtil.IFloatWindowImpl;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.live.R;
import com.ch999.live.adapter.LiveCouponListAdapter;
import com.ch999.live.adapter.LiveNoticeListAdapter;
import com.ch999.live.adapter.MessageListAdapter;
import com.ch999.live.adapter.ProductListAdapter;
import com.ch999.live.bean.CurrentAnchorInfo;
import com.ch999.live.bean.LiveAnchorInfo;
import com.ch999.live.bean.LiveCouponBean;
import com.ch999.live.bean.LiveNoticeBean;
import com.ch999.live.bean.LiveOnlineCount;
import com.ch999.live.bean.LiveProductListBean;
import com.ch999.live.utils.LiveUtils;
import com.ch999.live.utils.SoftKeyboardStateHelper;
import com.ch999.live.viewMode.LivePlayerViewModel;
import com.ch999.live.widget.FloatPlayerView;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageUtil;
import com.ch999.util.SoftKeyboardHelper;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wapchief.likestarlibrary.like.TCHeartLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own player-event listener, click listener, keyboard-state listener and Handler
 * callback, so every UI and SDK callback lands in one of the methods below and shares the fields
 * declared here.
 */
public class LivePlayerActivity extends BaseAACActivity<LivePlayerViewModel> implements ITXLivePlayListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, Handler.Callback {
    private final String TAG = LivePlayerActivity.class.getSimpleName();

    /**
     * Message codes for delayHandler; handleMessage switches on them. The like code carries a
     * debounced like count, the product code retries the product card, and the online-count code
     * drives the periodic poll.
     */
    private final int HANDLER_WHAT_CLICK_LIKE = 0;
    private final int HANDLER_WHAT_CURRENT_PRODUCT = 1;
    private final int HANDLER_WHAT_ONLINE_COUNT = 2;

    /**
     * Delay in milliseconds between polls, i.e. 180000 ms = 3 minutes; handleMessage reschedules
     * itself with it after each poll.
     */
    private final static int GET_ONLINE_COUNT_INTERVAL = 180000;
    /**
     * 是否在分享页面
     */
    public static boolean isStartShareAcitivty = false;

    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer;
    /**
     * FLV pull address taken from the anchor info; it is used both for the main player and for the
     * floating window started in onPause.
     */
    private String pullUrl;
    private String shareLink;
    private boolean isFirstPlay = true;

    // UI
    private ConstraintLayout clRoot;
    private ConstraintLayout clBottomParent;
    private RelativeLayout rlPause;//直播暂停view
    private TXCloudVideoView mView;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvViewerNum;
    private LinearLayout llFollow;
    private ImageView ivFollow;
    private TextView tvFollow;
    private ImageView ivClose;
    private ImageView ivCart;
    private ImageView ivCoupon;
    ImageView ivLike;
    private ImageView ivShare;

    private LinearLayout llNotice;
    private TextView tvNotice;

    private ImageView ivCurrentProduct;
    private TextView tvProductTag;
    private TextView tvProductName;
    private TextView tvProductPrice;

    private LinearLayout llBottom;
    private LinearLayout llEt;
    private RecyclerView msgList;
    private MessageListAdapter mAdapter;
    EditText etInput;
    private TextView tvEnterRoomRemind;
    private ProductListAdapter mProductListAdapter;
    /**
     * Only one bottom sheet exists at a time: showBottomDialog dismisses the previous one before
     * creating a new one, and the three list dialogs share this field.
     */
    private MDCoustomDialog mBottomDialog;
    private RelativeLayout clAnchorinfo;
    private RelativeLayout rlCurrentProduct;
    private RelativeLayout rlMsgList;

    /**
     * These four animators form one chain built in initProductAnim: list up, card in, card out,
     * list down. showCurrentProduct checks all four before starting a new run.
     */
    private ObjectAnimator rvUpAnim;
    private ObjectAnimator showProductAnim;
    private ObjectAnimator rvDownAnim;
    private ObjectAnimator hideProductAnim;
    private LinearInterpolator linearInterpolator;
    private int mScreenWidth;

    // 公告列表
    private LiveNoticeListAdapter liveNoticeListAdapter;
    /**
     * Set when the notice sheet opens and cleared by that sheet's dismiss listener; while true, a
     * new notice list only refreshes the open adapter instead of building another sheet.
     */
    private boolean isNoticeListShowing;
    TextView tvNoticeListDialogTitle;

    // 优惠券列表
    private LiveCouponListAdapter liveCouponListAdapter;
    private boolean isCouponListShowing;

    /**
     * Chat room id parsed from the anchor info's room id string; it is used to enter and leave the
     * room and is sent with the online-count poll.
     */
    private long roomID;
    /**
     * Anchor staff id as returned by the server; it keys the product, coupon, notice, fans and
     * online-count requests. paramStaffId below only picks which lookup setUp and the refresh
     * event run, and 0 means none was passed.
     */
    private int staffId;
    private int paramStaffId;// 前一页面传过来的staffId

    /**
     * Likes counted since the last flush. Timer ticks increment it off the main thread, and
     * handleMessage sends it as one clickLike message and resets it to 0.
     */
    int likeCount;// 点赞计数
    private Timer timerLike = null;
    private TimerTask taskLike = null;

    //软键盘
    private SoftKeyboardStateHelper softKeyboardHelper;

    /**
     * Wall-clock time in milliseconds when the room was joined. onEventMainThread drops non-text
     * messages created before it, so replayed control or entry messages from earlier are not acted
     * on.
     */
    private long initJiGuangTime;

    private LiveProductListBean productList;
    private List<LiveCouponBean> couponList;
    private List<LiveNoticeBean> noticeList;
    /***
     * 是否正在显示商品列表
     */
    private boolean isProductListShowing;
    TextView tvProductListDialogTitle;
    private Conversation mConversation;

    /**
     * 记录当前讲解的商品信息
     */
    private LiveProductListBean.ProductListBean currentProduct;
    private LinearLayoutManager mLayoutManager;
    /**
     * SystemClock.uptimeMillis of the last refresh request of each kind. onEventMainThread skips a
     * new request if the previous one was 500 ms or less ago.
     */
    private long updateProductListTime;
    private long updateCouponListTime;
    private long updateNoticeListTime;
    TCHeartLayout floatHeartView;
    /**
     * Viewer count shown in the header. The poll result sets it, and entry events raise it locally
     * between polls.
     */
    private int onlineCount;
    private boolean isFans;
    private FloatPlayerView mFloatPlayerView;
    private IFloatWindowImpl mFloatWindow;


    /**
     * Views must be bound before setUp, because setUp attaches the keyboard helper to clRoot and
     * the player to mView. Fast clicks are allowed so the like button and chat controls react to
     * rapid taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), false);
        //设置ui界面为快速切换事件
        setbInterceptFastClick(false);
        findViewById();
        setUp();
    }

    @Override
    public Class<LivePlayerViewModel> getViewModelClass() {
        return LivePlayerViewModel.class;
    }

    /**
     * Binds every view and attaches the listeners. The like button gets a touch listener for
     * press-and-hold bursts, the input box gets a 30-character cap and send-on-IME-action, and the
     * chat RecyclerView gets its adapter.
     */
    @Override
    public void findViewById() {
        clRoot = findViewById(R.id.cl_root);
        clBottomParent = findViewById(R.id.cl_bottom_parent);
        rlPause = (RelativeLayout) findViewById(R.id.rl_pause);
        mView = (TXCloudVideoView) findViewById(R.id.video_view);
        mView.setOnClickListener(this);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvName = (TextView) findViewById(R.id.tv_name);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        ivCart = (ImageView) findViewById(R.id.iv_live_cart);
        ivCart.setOnClickListener(this);
        ivCoupon = (ImageView) findViewById(R.id.iv_live_coupon);
        ivCoupon.setOnClickListener(this);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        // Press-and-hold liking: ACTION_DOWN starts a Timer that fires at once and then every 200
        // ms. Each tick shows a heart on the UI thread, counts a like and pushes the 2-second
        // flush back. For example, holding for 1 s gives about 6 ticks, and one clickLike message
        // with that count is sent 2 s after the last tick.
        ivLike.setOnTouchListener((v, event) -> {
            Logs.Debug("testTouchEvent：" + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                taskLike = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivLike.setImageResource(R.mipmap.ic_live_like);
                                floatHeartView.addFavor();
                            }
                        });
                        likeCount++;
                        // Removing the pending flush before posting a new one makes the 2-second
                        // window restart on every tick, so a continuous hold is reported once
                        // after release rather than in pieces.
                        delayHandler.removeMessages(HANDLER_WHAT_CLICK_LIKE);
                        delayHandler.sendEmptyMessageDelayed(HANDLER_WHAT_CLICK_LIKE, 2000);
                    }
                };
                timerLike = new Timer();
                timerLike.schedule(taskLike, 0, 200);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (timerLike != null) {
                    timerLike.cancel();
                    timerLike = null;
                }
                if (taskLike != null) {
                    taskLike.cancel();
                    taskLike = null;
                }
                ivLike.postDelayed(() -> ivLike.setImageResource(R.mipmap.ic_live_like_default), 200);
            }
            // Returning false does not consume the touch, so the normal click dispatch to onClick
            // still happens.
            return false;
        });
        floatHeartView = findViewById(R.id.heart_layout);
        // Floating hearts pick from these four drawables.
        floatHeartView.setDrawableIds(new int[]{R.mipmap.like_heart_1, R.mipmap.like_heart_2, R.mipmap.like_heart_3, R.mipmap.like_heart_4});

        rlCurrentProduct = findViewById(R.id.rl_current_product);
        ivCurrentProduct = findViewById(R.id.iv_current_product);
        tvProductTag = findViewById(R.id.tv_product_tag);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvEnterRoomRemind = findViewById(R.id.tv_enter_room_remind);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llBottom.setOnClickListener(this);
        llEt = (LinearLayout) findViewById(R.id.ll_et);
        rlMsgList = findViewById(R.id.rl_msg_list);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        clAnchorinfo = (RelativeLayout) findViewById(R.id.cl_anchor_info);

        etInput = (EditText) findViewById(R.id.et_input);
        tvViewerNum = (TextView) findViewById(R.id.tv_viewer_num);
        llFollow = findViewById(R.id.ll_follow);
        ivFollow = findViewById(R.id.iv_follow);
        tvFollow = findViewById(R.id.tv_follow);
        llFollow.setOnClickListener(this);

        llNotice = findViewById(R.id.ll_notice);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        llNotice.setOnClickListener(this);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多输入30个字，超出部分截掉
                if (s.length() > 30) {
                    etInput.removeTextChangedListener(this);
                    etInput.setText(s.toString().substring(0, 30));
                    CustomMsgDialog.showToastDilaog(LivePlayerActivity.this, "嘿~最多只能输入30个汉字");
                    etInput.addTextChangedListener(this);
                }
            }
        });

        // monitor enter keyboard
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME send action posts a message. The trimmed text is wrapped for
            // mConversation, and the input is cleared, the keyboard hidden and the message added
            // to the local list only after the send callback reports code 0; any other code is
            // logged and toasted.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                Message message = LiveUtils.createMsg(this, v.getText().toString().trim(), "text", mConversation);
                message.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i == 0) {
                            etInput.setText("");
                            SoftKeyboardHelper.hideKeyboard(LivePlayerActivity.this);
                            addMsgAndScrollToEnd(message);
                        } else {
                            Log.e(TAG, "消息发送失败，" + " code:" + i + ", responseMsg:" + s);
                            CustomMsgDialog.showToastDilaog(LivePlayerActivity.this, "消息发送失败，" + " code:" + i + ", responseMsg:" + s);
                        }
                    }
                });
                JMessageClient.sendMessage(message);
            }
            // Returning true consumes every editor action, including ones other than send.
            return true;
        });
        // The chat list uses its own LinearLayoutManager kept in mLayoutManager;
        // addMsgAndScrollToEnd and onEventMainThread scroll it to the last item.
        msgList = (RecyclerView) findViewById(R.id.msg_list);
        mAdapter = new MessageListAdapter(context);
        mLayoutManager = new LinearLayoutManager(this);
        msgList.setLayoutManager(mLayoutManager);
        msgList.setAdapter(mAdapter);
    }

    /**
     * A staffId extra of 0, which is also the default when the extra is absent, requests the
     * anchor list with argument 2; otherwise the host for that staff id is requested. The refresh
     * chat event repeats exactly this choice.
     */
    @Override
    public void setUp() {
        // 获取主播信息
        paramStaffId = getIntent().getIntExtra("staffId", 0);
        if (paramStaffId == 0) {
            mViewModel.getAnchorList(this, 2);
        } else {
            mViewModel.getLiveHostByStaffId(this, paramStaffId);
        }

        // delayHandler is created here on the main thread. The like timer, onGetAnchorList and
        // showCurrentProduct all post to it, so setUp has to run before any of them.
        delayHandler = new Handler(this);

        // The keyboard helper watches clRoot and reports open and close through
        // onSoftKeyboardOpened and onSoftKeyboardClosed.
        softKeyboardHelper = new SoftKeyboardStateHelper(clRoot);
        softKeyboardHelper.addSoftKeyboardStateListener(this);

        mPlayConfig = new TXLivePlayConfig();
        // The player renders into mView, scaled to fill the screen, and reports play events to
        // onPlayEvent.
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePlayer.setPlayerView(mView);
        mLivePlayer.setPlayListener(this);

        // 创建动画
        initProductAnim();
    }


    /**
     * Sets the player's cache-time bounds. Mode 1 auto-adjusts between 1 and 5, mode 2 fixes both
     * bounds at 5 with auto-adjust off, and any other mode auto-adjusts with both bounds at 1.
     */
    private void setPlayMode(int mode) {
        if (mode == 1) {
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(5);
        } else if (mode == 2) {
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setMinAutoAdjustCacheTime(5);
            mPlayConfig.setMaxAutoAdjustCacheTime(5);
        } else {
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(1);
        }
    }

    /**
     * Joins the chat room for roomID. It records the join time used to filter old messages and
     * re-registers the event receiver; unregistering first keeps a repeated call from registering
     * twice. It then queries the room info and enters the room only when that query returns a
     * list.
     */
    private void initJiGuang(LiveAnchorInfo anchorInfo) {
        initJiGuangTime = new Date().getTime();
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.registerEventReceiver(this);
        Set<Long> chatRoomIds = Collections.singleton((roomID));
        ChatRoomManager.getChatRoomInfos(chatRoomIds, new RequestCallback<List<ChatRoomInfo>>() {
            @Override
            public void gotResult(int i, String s, List<ChatRoomInfo> list) {
                // A null list leaves result null and leads to the error branch below.
                String result = null;
                if (list != null) {
                    result = list.toString();
                }
                if (!TextUtils.isEmpty(result)) {
                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                        @Override
                        public void gotResult(final int i, final String s, Conversation conversation) {
                            Log.e(TAG, "enter room, gotResult, " + "code:" + i + ", msg:" + s);
                            // The conversation comes from the enter callback, else from the
                            // client's stored chat-room conversation, else a newly created one, so
                            // mConversation is non-null for sending afterwards.
                            if (conversation != null) {
                                mConversation = conversation;
                            } else {
                                mConversation = JMessageClient.getChatRoomConversation(roomID);
                            }
                            if (mConversation == null) {
                                mConversation = Conversation.createChatRoomConversation(roomID);
                            }
                            // The chat entry bar appears only once the room has been entered, so
                            // messages cannot be typed before a conversation exists.
                            llBottom.setVisibility(View.VISIBLE);
                            // 通知群聊 "欢迎"
                            Message message = LiveUtils.createMsg(LivePlayerActivity.this, "", "inRoom", mConversation);
                            JMessageClient.sendMessage(message);
                            showEnterRoomAnim(LiveUtils.getName(message.getFromUser()));

                            // A non-empty board text from the anchor info is added locally as a
                            // pinned notice and is not sent to the room.
                            if (!Tools.isEmpty(anchorInfo.getBoardContent())) {
                                // 添加置顶公告
                                Message noticeTop = LiveUtils.createMsg(LivePlayerActivity.this, anchorInfo.getBoardContent(), "notice1", conversation);
                                addMsgAndScrollToEnd(noticeTop);
                            }
                        }
                    });
                } else {
                    // The message includes the result code and room id. It is toasted and also
                    // reported to Bugly as a caught exception.
                    String error = "聊天室初始化失败，如需聊天，请重新登录(" + i + ", " + roomID + ")";
                    CustomMsgDialog.showToastWithDilaog(LivePlayerActivity.this, error);
                    CrashReport.postCatchedException(new Exception(error));
                }
            }
        });
    }

    /**
     * Appends one message and smooth-scrolls to it; the size check skips scrolling when the
     * adapter still reports no items.
     */
    final void addMsgAndScrollToEnd(Message message) {
        // 添加消息
        mAdapter.addMsg(message);
        int size = mAdapter.getItemCount();
        if (size - 1 >= 0) {
            msgList.smoothScrollToPosition(size - 1);
        }

    }

    /**
     * Shows the paused-stream overlay and hides the chat entry bar; it is used when there is no
     * live anchor, no pull URL, or setup throws.
     */
    private void showPauseView() {
        rlPause.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh bottom sheet for the given content view, spanning the full screen width with
     * wrap-content height, anchored to the bottom, with background colour 0 and a transparent
     * theme. Callers attach their dismiss listener after this returns.
     */
    private void showBottomDialog(View customView) {
        if (mBottomDialog != null) {
            mBottomDialog.dismiss();
        }
        mBottomDialog = new MDCoustomDialog(this);
        mBottomDialog.setBackgroundColor(0);
        mBottomDialog.setCustomView(customView);
        mBottomDialog.setDialog_height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels);
        mBottomDialog.setGravity(Gravity.BOTTOM);
        mBottomDialog.setThemeResId(R.style.live_transparent_dialog);
        mBottomDialog.create();
        mBottomDialog.show();

    }

    /**
     * Receives chat-room messages on the main thread. The batch is copied into a mutable list, and
     * control messages are acted on and removed while iterating. Whatever remains, text and any
     * unmatched types, is appended to the chat list at the end.
     */
    public void onEventMainThread(ChatRoomMessageEvent chatRoomMessageEvent) {

        List<Message> newMessages = new ArrayList<>();
        newMessages.addAll(chatRoomMessageEvent.getMessages());

        Log.e(TAG, "onEventMainThread, 接收消息：" + newMessages.size());
        Iterator<Message> iterator = newMessages.iterator();
        while (iterator.hasNext()) {
            Message next = iterator.next();
            String type = next.getContent().getStringExtra("type");
            // A message created before initJiGuangTime is dropped unless it is plain text, so
            // earlier chat stays visible while earlier events are not replayed.
            if (next.getCreateTime() < initJiGuangTime && !"text".equals(type)) {
                Log.e(TAG, "移除之前的非文字消息");
                iterator.remove();
                continue;
            }

            if ("leaveRoom".equals(type)) {
                Log.e(TAG, "onEventMainThread: 离房事件");
                iterator.remove();
            } else if ("inRoom".equals(type)) {
                Log.e(TAG, "onEventMainThread: 进房事件");
                showEnterRoomAnim(LiveUtils.getName(next.getFromUser()));
                iterator.remove();
                // Entry events raise the local viewer count by a step that shrinks as the count
                // grows. At 10 or fewer it adds 3 and plays two extra "有新朋友" banners, from 11 to
                // 30 it adds 2 and plays one extra banner, and above 30 it adds 1. For example, 10
                // becomes 13 with three banners in total.
                int increment;
                if (onlineCount <= 10)
                    increment = 3;
                else if (onlineCount <= 30)
                    increment = 2;
                else
                    increment = 1;
                onlineCount = onlineCount + increment;
                if (increment > 1)
                    showEnterRoomAnim("有新朋友");
                if (increment > 2)
                    showEnterRoomAnim("有新朋友");
                setOnlineCountStr();

            } else if ("refreshProduct".equals(type)) {
                Log.e(TAG, "onEventMainThread: 刷新商品列表事件");
                // 刷新商品列表
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - updateProductListTime > 500) {
                    mViewModel.getLiveProduct(this, staffId);
                    updateProductListTime = currentTime;
                }
                // 移除该消息
                iterator.remove();
            } else if ("refreshDiscount".equals(type)) {
                Log.e(TAG, "onEventMainThread: 刷新优惠券列表事件");
                // 刷新优惠券列表
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - updateCouponListTime > 500) {
                    mViewModel.getLiveCouponList(this, staffId);
                    updateCouponListTime = currentTime;
                }
                // 移除该消息
                iterator.remove();
            } else if ("refreshAnnouncement".equals(type)) {
                Log.e(TAG, "onEventMainThread: 刷新公告列表事件");
                // 刷新公告列表
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - updateNoticeListTime > 500) {
                    mViewModel.getLiveNoticeList(this, staffId);
                    updateNoticeListTime = currentTime;
                }
                // 移除该消息
                iterator.remove();
            } else if ("topAnnouncement".equals(type)) {
                Log.e(TAG, "onEventMainThread: 置顶公告事件");
                String content = next.getContent().getStringExtra("content");
                // 添加置顶公告
                Message noticeTop = LiveUtils.createMsg(this, content, "notice2", null);
                addMsgAndScrollToEnd(noticeTop);
                iterator.remove();
            } else if ("refresh".equals(type)) {
                // 刷新整个页面
                if (paramStaffId == 0)
                    mViewModel.getAnchorList(this, 2);
                else
                    mViewModel.getLiveHostByStaffId(this, paramStaffId);
                iterator.remove();
            } else if ("sold_notice".equals(type)) {
                // 刷新商品列表
                mViewModel.getLiveProduct(this, staffId);
                // 移除该消息
                iterator.remove();
            }
        }

        // The scroll waits 500 ms after the batch is added before moving to the last item.
        if (!newMessages.isEmpty()) {
            Log.e(TAG, "onEventMainThread, addMsg到adapter中：" + newMessages.size());
            mAdapter.addMsg(newMessages);
            msgList.postDelayed(() -> {
                msgList.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }, 500);
        }
    }

    /**
     * Slides the entry banner in from the left edge over 500 ms, holds it 2 s, then slides it back
     * out over 500 ms, about 3 s in total. The text is set when the slide-in starts, and an empty
     * name hides the banner instead.
     */
    private void showEnterRoomAnim(String name) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Interpolator linearInterpolator = new LinearInterpolator();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvEnterRoomRemind, "translationX", -screenWidth, 0);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(linearInterpolator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!Tools.isEmpty(name)) {
                    tvEnterRoomRemind.setText(name + "来了");
                    tvEnterRoomRemind.setVisibility(View.VISIBLE);
                } else {
                    tvEnterRoomRemind.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvEnterRoomRemind.postDelayed(() -> {
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(tvEnterRoomRemind, "translationX", 0, -screenWidth);
                    objectAnimator1.setDuration(500);
                    objectAnimator1.setInterpolator(linearInterpolator);
                    objectAnimator1.start();
                }, 2000);
            }
        });
        objectAnimator.start();
    }

    /**
     * 离开聊天室
     */
    private void leaveChatRoom() {
        // The leaveRoom message is sent only when a conversation was obtained. Other clients drop
        // it in onEventMainThread. The leave result is only logged.
        if (mConversation != null)
            JMessageClient.sendMessage(LiveUtils.createMsg(this, "", "leaveRoom", mConversation));
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.e(TAG, "leaveChatRoom: " + s);
            }
        });
    }

    /**
     * Stores the product list, refreshes the product sheet if its adapter exists, and shows the
     * first product as the current product card. The list is read without a null check, so the
     * bean must carry a list.
     */
    public void onGetProductList(BaseObserverData<LiveProductListBean> data) {
        Log.e(TAG, "onGetProductList: ");
        if (data.isSucc()) {
            productList = data.getData();
            if (mProductListAdapter != null) {
                mProductListAdapter.setData(productList.getProductList(), tvProductListDialogTitle);
            }
            if (!productList.getProductList().isEmpty())
                showCurrentProduct(productList.getProductList().get(0));
        } else {
            data.toastErrorMsg(this);
        }
    }

    /**
     * Stores the coupons and pushes them into the coupon sheet's adapter if it has been created;
     * couponList stays null until the first success.
     */
    public void onGetCouponListResult(BaseObserverData<List<LiveCouponBean>> data) {
        Log.e(TAG, "onGetCouponList: ");
        if (data.isSucc()) {
            couponList = data.getData();
            if (liveCouponListAdapter != null) {
                liveCouponListAdapter.setData(couponList);
            }
        } else {
            data.toastErrorMsg(this);
        }
    }

    /**
     * Shows the notice chip with the count, for example "3条公告", or hides it when the list is null
     * or empty, then refreshes the notice sheet's adapter if it exists.
     */
    public void onGetCNoticeListResult(BaseObserverData<List<LiveNoticeBean>> data) {
        Log.e(TAG, "onGetCouponList: ");
        if (data.isSucc()) {
            noticeList = data.getData();
            if (noticeList != null && noticeList.size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
                tvNotice.setText(noticeList.size() + "条公告");
            } else {
                llNotice.setVisibility(View.GONE);
            }
            if (liveNoticeListAdapter != null) {
                liveNoticeListAdapter.setData(noticeList, tvNoticeListDialogTitle);
            }
        } else {
            data.toastErrorMsg(this);
        }
    }

    /**
     * After a coupon is claimed, the coupon list is fetched again so claimed state shows in the
     * open sheet via onGetCouponListResult.
     */
    public void onGetCouponResult(BaseObserverData<String> data) {
        Log.e(TAG, "onGetCouponList: ");
        if (data.isSucc()) {
            // 领取成功后刷新列表
            UITools.toastShowShort(context, "领取成功");
            mViewModel.getLiveCouponList(context, staffId);
        } else {
            data.toastErrorMsg(this);
        }
    }


    /**
     * Fills the anchor header with portrait and nickname and makes it visible only on a
     * successful, non-null result.
     */
    public void onGetAnchorInfo(BaseObserverData<CurrentAnchorInfo> data) {
        if (data.isSucc() && data.getData() != null) {
            CurrentAnchorInfo anchorInfo = data.getData();
            Log.e(TAG, "onGetAnchorInfo, " + anchorInfo);
            AsynImageUtil.display(anchorInfo.getPortrait(), ivPhoto);
            tvName.setText(anchorInfo.getNick());
            clAnchorinfo.setVisibility(View.VISIBLE);
        } else {
            data.toastErrorMsg(this);
        }
    }

    /**
     * Central startup step. A null or inactive anchor shows the pause overlay. Otherwise it reads
     * the pull URL, staff id, room id and share link, requests products, and, if the URL is
     * present, loads the header and fans state, joins chat, starts FLV playback and starts the
     * poll loop.
     */
    public void onGetAnchorList(BaseObserverData<LiveAnchorInfo> data) {
        if (data.isSucc()) {
            if (data.getData() == null) {
                showPauseView();
                return;
            }

            LiveAnchorInfo anchorInfo = data.getData();
            if (anchorInfo == null || !anchorInfo.isStatus()) {
                showPauseView();
                return;
            }


            // Long.parseLong throws on a missing or non-numeric room id, and any exception in this
            // block falls back to the pause overlay.
            try {
                pullUrl = anchorInfo.getPullUrl_flv();
                staffId = anchorInfo.getStaffId();
                roomID = Long.parseLong(anchorInfo.getRoomId());
                shareLink = anchorInfo.getShareLink();
                // 获取商品列表
                mViewModel.getLiveProduct(this, staffId);

                Log.e(TAG, "onGetAnchorList, roomID:" + roomID + ", staffId:" + staffId + ", pullUrl:" + pullUrl);

                if (TextUtils.isEmpty(pullUrl)) {
                    showPauseView();
                    return;
                }
                mViewModel.getAnchorInfo(LivePlayerActivity.this, staffId);
                mViewModel.isFans(LivePlayerActivity.this, staffId);

                // 走进直播间
                initJiGuang(anchorInfo);

                mLivePlayer.startPlay(pullUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                // Sending the online-count message immediately runs the first poll now, and each
                // poll reschedules the next one three minutes later.
                delayHandler.sendEmptyMessage(HANDLER_WHAT_ONLINE_COUNT);
                rlPause.setVisibility(View.GONE);
                if (!isFirstPlay) {
                    rlPause.setVisibility(View.GONE);
                } else {
                    isFirstPlay = false;
                }

            } catch (Exception e) {
                showPauseView();
            }
        } else {
            data.toastErrorMsg(this);
        }
    }

    /**
     * Event -2301 and 2006, network loss and play end per the inline comments, show the pause
     * overlay, and the play-begin event hides it; all other events are only logged.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        Log.e(TAG, "onPlayEvent, msg:" + bundle.getString(TXLiveConstants.EVT_MSG));
        switch (i) {
            case -2301: // 网络断连
            case 2006: // 播放结束
                rlPause.setVisibility(View.VISIBLE);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: // 开始播放
                rlPause.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Called from onPause. It skips the floating window when the share screen was just opened;
     * otherwise it shows a floating player for pullUrl and hands it mLivePlayer to continue
     * playback after a delay.
     */
    private void startWindowPlayDelay() {
        if (isStartShareAcitivty) return; // 说明是从分享页面返回 不走浮窗挂起
        mFloatWindow = (IFloatWindowImpl) FloatPlayerView.showFloatPlayer(this, pullUrl);
        if (mFloatWindow != null) {
            mFloatPlayerView = (FloatPlayerView) mFloatWindow.getView();
            // The float view is kept in mFloatPlayerView so onResume, share and onDestroy can
            // reach it.
            mFloatPlayerView.startPlayDelay(mLivePlayer);
        }
    }

    /**
     * Called on resume. It clears the share flag so the next pause can float again, lets the
     * window show again and pauses the floating player; mFloatWindow is set whenever
     * mFloatPlayerView is.
     */
    private void stopWindowPlay() {
        isStartShareAcitivty = false;
        if (mFloatPlayerView != null) {
            mFloatWindow.setForceUnshow(false);
            mFloatPlayerView.onPause();
        }
    }

    /**
     * The main player and its view are paused before the floating window is started.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLivePlayer.pause();
        mView.onPause();

        // 打开浮窗播放
        startWindowPlayDelay();
    }

    /**
     * The floating window is stopped before the main player resumes, so the two do not play at the
     * same time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        stopWindowPlay();
        mLivePlayer.resume();
        mView.onResume();

    }

    /**
     * Stops the like timer, the poll loop and chat events before leaving the room, cancels the
     * product animations, then stops the player and releases the video view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerLike != null) {
            timerLike.cancel();
            timerLike = null;
        }
        if (taskLike != null) {
            taskLike.cancel();
            taskLike = null;
        }
        // Only the poll message is removed here; like and product messages are not removed.
        delayHandler.removeMessages(HANDLER_WHAT_ONLINE_COUNT);
        JMessageClient.unRegisterEventReceiver(this);
        if (mFloatPlayerView != null) {
            mFloatPlayerView.onDestroy();
        }
        leaveChatRoom();

        cancelProductAnim();
        mLivePlayer.stopPlay(true);
        mView.onDestroy();
    }


    /**
     * Dispatches taps by view id. The like button's taps are handled by its touch listener
     * instead.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_like) {// 点赞
        } else if (view.getId() == R.id.iv_live_cart) {// 购物车
            showProductListDialog(productList);
        } else if (view.getId() == R.id.iv_live_coupon) {// 优惠券
            showCouponListDialog(couponList);
        } else if (view.getId() == R.id.ll_notice) {// 公告
            showNoticeListDialog(noticeList);
        } else if (view.getId() == R.id.iv_share) {//分享
            share();
        } else if (view.getId() == R.id.ll_bottom) {
            llBottom.setVisibility(View.GONE);
            llEt.setVisibility(View.VISIBLE);
            // The keyboard is requested only after llEt has been laid out visible, since focusing
            // a view that is still gone would not bring it up. The listener removes itself so it
            // runs once per tap.
            llEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llEt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    etInput.requestFocus();
                    SoftKeyboardStateHelper.showKeyboard(LivePlayerActivity.this, etInput);
                }
            });
        } else if (view.getId() == R.id.video_view) {
            if (softKeyboardHelper != null && softKeyboardHelper.isKeyboardOpened()) {
                SoftKeyboardStateHelper.hideKeyBoard(this, llEt);
            }
        } else if (view.getId() == R.id.iv_close) {// 关闭当前页面
            finish();
        } else if (view.getId() == R.id.ll_follow) {
            // Unfollowing asks for confirmation first, while following is sent at once; results
            // arrive in onAddFansResult and onRemoveFansResult.
            if (isFans) {
                UITools.showMsgAndClick(context, "温馨提示", "您确定要取消关注主播么", "确定", "继续关注", false, (dialog, which) -> {
                    ((LivePlayerViewModel) mViewModel).removeFans(context, staffId);
                }, (dialog, which) -> {
                    dialog.dismiss();
                });
            } else {
                mViewModel.addFans(context, staffId);
            }
        }
    }

    /***
     * 显示商品列表
     * @param bean 商品列表
     */
    private void showProductListDialog(LiveProductListBean bean) {
        if (bean == null) {
            return;
        }
        List<LiveProductListBean.ProductListBean> productList = bean.getProductList();
        if (isProductListShowing) {
            if (bean != null) {
                mProductListAdapter.setData(productList, tvProductListDialogTitle);
                if (productList.isEmpty())
                    mBottomDialog.dismiss();
            }
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_product_list, null);
            tvProductListDialogTitle = view.findViewById(R.id.tv_title);
            TextView tvMore = view.findViewById(R.id.tv_more);
            if (!Tools.isEmpty(bean.getSecondHandUrl())) {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setOnClickListener(v -> {
                    new MDRouters.Builder()
                            .build(bean.getSecondHandUrl())
                            .create(this)
                            .go();
                });
            } else {
                tvMore.setVisibility(View.GONE);
            }

            RecyclerView rvProductList = view.findViewById(R.id.rv_product_list);
            if (mProductListAdapter == null) {
                mProductListAdapter = new ProductListAdapter(this);
            }
            mProductListAdapter.setData(productList, tvProductListDialogTitle);
            rvProductList.setLayoutManager(new LinearLayoutManager(this));
            rvProductList.setAdapter(mProductListAdapter);
            isProductListShowing = true;
            showBottomDialog(view);
            // The dismiss listener is attached after showBottomDialog, because that method creates
            // a new dialog object each time.
            mBottomDialog.getDialog().setOnDismissListener(di -> isProductListShowing = false);
        }
    }

    /**
     * 显示优惠券列表
     *
     * @param couponList
     */
    private void showCouponListDialog(List<LiveCouponBean> couponList) {

        // Same open-or-refresh pattern as the product sheet. Tapping a coupon requests it by its
        // rule code, and the outcome goes to onGetCouponResult.
        if (isCouponListShowing) {
            if (couponList != null) {
                liveCouponListAdapter.setData(couponList);
                if (couponList.isEmpty())
                    mBottomDialog.dismiss();
            }
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_coupon_list, null);
            RecyclerView rvCouponList = view.findViewById(R.id.rv_coupon_list);
            if (liveCouponListAdapter == null) {
                liveCouponListAdapter = new LiveCouponListAdapter(this);
                liveCouponListAdapter.setItemListener(
                        (bean) -> mViewModel.getLiveCoupon(context, bean.getRuleCode()));
            }
            liveCouponListAdapter.setData(couponList);
            rvCouponList.setLayoutManager(new LinearLayoutManager(this));
            rvCouponList.setAdapter(liveCouponListAdapter);
            isCouponListShowing = true;
            showBottomDialog(view);
            mBottomDialog.getDialog().setOnDismissListener(di -> isCouponListShowing = false);
        }
    }

    /**
     * 显示公告列表
     *
     * @param noticeListData
     */
    private void showNoticeListDialog(List<LiveNoticeBean> noticeListData) {
        // Same open-or-refresh pattern. The title view is captured so the adapter can update the
        // sheet title with the list.
        if (isNoticeListShowing) {
            if (noticeListData != null) {
                liveNoticeListAdapter.setData(noticeListData, tvNoticeListDialogTitle);
                if (noticeListData.isEmpty())
                    mBottomDialog.dismiss();
            }
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_notice_list, null);
            tvNoticeListDialogTitle = view.findViewById(R.id.tv_title);
            RecyclerView rvNoticeList = view.findViewById(R.id.rv_notice_list);
            if (liveNoticeListAdapter == null) {
                liveNoticeListAdapter = new LiveNoticeListAdapter(this);
            }
            liveNoticeListAdapter.setData(noticeListData, tvNoticeListDialogTitle);
            rvNoticeList.setLayoutManager(new LinearLayoutManager(this));
            rvNoticeList.setAdapter(liveNoticeListAdapter);
            isNoticeListShowing = true;
            showBottomDialog(view);
            mBottomDialog.getDialog().setOnDismissListener(di -> isNoticeListShowing = false);
        }
    }

    /**
     * 显示讲解的商品
     */
    private void showCurrentProduct(LiveProductListBean.ProductListBean productBean) {
        // The latest product is stored before the busy check, so a delayed retry from
        // handleMessage shows the newest product, not the one that was delayed. A pending retry is
        // removed so only one stays queued.
        currentProduct = productBean;
        delayHandler.removeMessages(HANDLER_WHAT_CURRENT_PRODUCT);
        // While any animator in the chain is running, the card is retried 3500 ms later instead of
        // restarting mid-run.
        if (rvUpAnim != null && rvUpAnim.isRunning()
                || showProductAnim != null && showProductAnim.isRunning()
                || rvDownAnim != null && rvDownAnim.isRunning()
                || hideProductAnim != null && hideProductAnim.isRunning()) {
            delayHandler.sendEmptyMessageDelayed(HANDLER_WHAT_CURRENT_PRODUCT, 3500);
            Log.e(TAG, "showCurrentProduct delay......");
            return;
        }
        Log.e(TAG, "showCurrentProduct: ");
        AsynImageUtil.display(productBean.getPic(), ivCurrentProduct);
        tvProductName.setText(productBean.getGleavel() + productBean.getName());
        if (TextUtils.isEmpty(productBean.getTag())) {
            tvProductTag.setVisibility(View.GONE);
        } else {
            tvProductTag.setText(productBean.getTag());
            tvProductTag.setVisibility(View.VISIBLE);
        }
        String price;
        // A parsed price equal to 1.234567E6 shows the fixed "¥待发布" text instead of a number.
        if (JiujiTools.parsePriceToDouble(productBean.getLastPrice()) == 1.234567E6) {
            price = "¥待发布";
        } else {
            price = "¥" + productBean.getLastPrice();
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(price);
        // The span covers only index 0, the "¥", and sets it to 10 dp with the second argument
        // true, so the currency sign is smaller than the digits.
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProductPrice.setText(spannableString);
        rlCurrentProduct.setOnClickListener(v -> new MDRouters.Builder().build(productBean.getLink()).create(context).go());
        // Any card still showing is reset before the chain starts again from the list-up step.
        cancelProductAnim();
        rvUpAnim.start();
    }

    /**
     * Builds the card chain, each step 300 ms and linear. The message list moves up 55 dp, the
     * card becomes visible and slides in from the left, it holds for 2 s, slides back out, and the
     * list returns. The whole run takes 300 + 300 + 2000 + 300 + 300 = 3200 ms.
     */
    private void initProductAnim() {
        linearInterpolator = new LinearInterpolator();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        rvUpAnim = ObjectAnimator.ofFloat(rlMsgList, "translationY", 0f, -UITools.dip2px(this, 55));
        rvUpAnim.setDuration(300);
        rvUpAnim.setInterpolator(linearInterpolator);
        rvUpAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rlCurrentProduct.setVisibility(View.VISIBLE);
                showProductAnim.start();
            }
        });

        showProductAnim = ObjectAnimator.ofFloat(rlCurrentProduct, "translationX", -mScreenWidth, 0);
        showProductAnim.setDuration(300);
        showProductAnim.setInterpolator(linearInterpolator);
        showProductAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlCurrentProduct.postDelayed(() -> rvDownAnim.start(), 2000);
            }
        });

        rvDownAnim = ObjectAnimator.ofFloat(rlCurrentProduct, "translationX", 0f, -mScreenWidth);
        rvDownAnim.setDuration(300);
        rvDownAnim.setInterpolator(linearInterpolator);
        rvDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideProductAnim.start();
            }
        });

        hideProductAnim = ObjectAnimator.ofFloat(rlMsgList, "translationY", -UITools.dip2px(this, 55), 0f);
        hideProductAnim.setDuration(300);
        hideProductAnim.setInterpolator(linearInterpolator);
    }

    /**
     * The card is hidden and the list translation reset before cancelling, so the views rest in
     * place even when a step is stopped halfway.
     */
    private void cancelProductAnim() {
        rlCurrentProduct.setVisibility(View.GONE);
        if (rlMsgList != null)
            rlMsgList.setTranslationY(0f);
        if (rvUpAnim != null && rvUpAnim.isRunning())
            rvUpAnim.cancel();
        if (rvDownAnim != null && rvDownAnim.isRunning())
            rvDownAnim.cancel();
        if (showProductAnim != null && showProductAnim.isRunning())
            showProductAnim.cancel();
        if (hideProductAnim != null && hideProductAnim.isRunning())
            hideProductAnim.cancel();
    }

    /**
     * Created in setUp with this activity as its callback, so all three message codes are handled
     * in handleMessage on the main thread.
     */
    Handler delayHandler;

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // The like count is sent as message text and also added to the local list, then reset so
        // the next burst starts from 0.
        if (msg.what == HANDLER_WHAT_CLICK_LIKE) {
            Message message = LiveUtils.createMsg(this,
                    String.valueOf(likeCount), "clickLike",
                    mConversation);
            addMsgAndScrollToEnd(message);
            JMessageClient.sendMessage(message);
            likeCount = 0;
        } else if (msg.what == HANDLER_WHAT_CURRENT_PRODUCT) {
            Log.e(TAG, "handleMessage: ");
            showCurrentProduct(currentProduct);
        } else if (msg.what == HANDLER_WHAT_ONLINE_COUNT) {
            // One poll refreshes the viewer count, coupons and notices, then queues the next poll.
            mViewModel.getOnlineCount(this, String.valueOf(staffId), String.valueOf(roomID));
            mViewModel.getLiveCouponList(context, staffId);
            mViewModel.getLiveNoticeList(context, staffId);
            delayHandler.sendEmptyMessageDelayed(HANDLER_WHAT_ONLINE_COUNT, GET_ONLINE_COUNT_INTERVAL);
        }
        return false;
    }

    /**
     * 分享
     */
    private void share() {
        mLivePlayer.snapshot(bitmap -> {
            if (bitmap != null) {
                // 截图成功
                isStartShareAcitivty = true;
                if (mFloatPlayerView != null) {
                    mFloatWindow.setForceUnshow(true);
                }
                Intent intent = new Intent(context, MyShareActivity.class);
                Bundle bundle = new Bundle();
                ShareData shareData = new ShareData("墙裂推荐，实在太6了！！！来自"+getResources().getString(R.string.comp_jiuji_short_name)+"直播", 3);
                shareData.setTitle("我在看《" + tvName.getText().toString().trim() + "》的直播，太精彩了！");
                shareData.setUrl(shareLink);
                // The snapshot is saved as a JPG named with the current time in milliseconds and
                // passed to the share screen as a local image path.
                String path = FileUtil.appSavePathFile("liveShare_" + new Date().getTime() + ".jpg");
                ImageUtil.saveBitmapToJPGFile(bitmap, new File(path));
                shareData.setLocalImg(true);
                shareData.setImagerUrl(path);
                bundle.putSerializable("data", shareData);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_bottom2top, 0);
            }
        });
    }


    /**
     * Swaps the entry bar for the input row and lifts the bottom container by the keyboard height,
     * only when llEt itself has no translation.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        llBottom.setVisibility(View.GONE);
        llEt.setVisibility(View.VISIBLE);
        if (llEt.getTranslationY() == 0)
            clBottomParent.setTranslationY(-keyboardHeight);
    }

    /**
     * Restores the entry bar, hides the input row and drops the bottom container back to its
     * resting position.
     */
    @Override
    public void onSoftKeyboardClosed() {
        llBottom.setVisibility(View.VISIBLE);
        llEt.setVisibility(View.GONE);
        clBottomParent.setTranslationY(0);
    }

    /**
     * A failed or empty result keeps the previous count, but the label is still redrawn.
     */
    public void onGetOnlineCountResult(BaseObserverData<LiveOnlineCount> data) {
        if (data.isSucc() && data.getData() != null) {
            onlineCount = data.getData().getOnlineCount();
        }
        setOnlineCountStr();
    }

    /**
     * A count of 0 or less makes the label INVISIBLE, so it keeps its layout space and the header
     * does not shift.
     */
    private void setOnlineCountStr() {
        if (onlineCount > 0) {
            tvViewerNum.setVisibility(View.VISIBLE);
            tvViewerNum.setText(onlineCount + "观看");
        } else {
            tvViewerNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The follow button appears only after a successful fans check; on failure it stays hidden, so
     * no follow action can be sent without a known state.
     */
    public void onIsFansResult(BaseObserverData<Boolean> data) {
        if (data.isSucc()) {
            llFollow.setVisibility(View.VISIBLE);
            isFans = data.getData();
            if (isFans) {
                tvFollow.setText("已关注");
                tvFollow.setTextColor(getResources().getColor(R.color.live_followed_text_color));
                ivFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setText("关注");
                tvFollow.setTextColor(getResources().getColor(R.color.live_unfollow_text_color));
                ivFollow.setVisibility(View.VISIBLE);
            }
        } else {
            llFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful true result switches the button to the followed state and toasts; any
     * other result leaves the state unchanged.
     */
    public void onAddFansResult(BaseObserverData<Boolean> data) {
        if (data.isSucc() && data.getData()) {
            isFans = true;
            tvFollow.setText("已关注");
            tvFollow.setTextColor(getResources().getColor(R.color.live_followed_text_color));
            ivFollow.setVisibility(View.GONE);
            UITools.toastShowShort(context, "关注成功");
        }
    }

    /**
     * Mirror of onAddFansResult: only a successful true result returns the button to the
     * unfollowed state.
     */
    public void onRemoveFansResult(BaseObserverData<Boolean> data) {
        if (data.isSucc() && data.getData()) {
            isFans = false;
            tvFollow.setText("关注");
            tvFollow.setTextColor(getResources().getColor(R.color.live_unfollow_text_color));
            ivFollow.setVisibility(View.VISIBLE);
            UITools.toastShowShort(context, "取消关注成功");
        }
    }
}
