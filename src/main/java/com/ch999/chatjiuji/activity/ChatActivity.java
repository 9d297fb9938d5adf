/*
 * Runs a JMessage chat screen for either a one-to-one conversation, chosen by a targetId extra, or
 * a customer-service group whose id is first resolved through the presenter. onCreate reads the
 * extras, and initData then builds the conversation, the list adapter and the emoticon keyboard.
 * For one-to-one chats it also starts a 60-second timer that adds or removes waiting hints in the
 * list. Incoming IM events, Otto bus events, presenter callbacks and activity results all feed
 * messages into the shared ChattingListAdapter, and work from other threads reaches the views
 * through UIHandler or runOnUiThread. Drafts are saved to shared preferences per localConvId on
 * pause and restored when initData runs.
 */
package com.ch999.chatjiuji.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.adapter.ChattingListAdapter;
import com.ch999.chatjiuji.database.FileDataBean;
import com.ch999.chatjiuji.database.OrderDataBean;
import com.ch999.chatjiuji.database.ProductDataBean;
import com.ch999.chatjiuji.entity.Event;
import com.ch999.chatjiuji.entity.EventType;
import com.ch999.chatjiuji.fragment.EvaluateFragment;
import com.ch999.chatjiuji.helper.AndroidBug5497Workaround;
import com.ch999.chatjiuji.model.Constants;
import com.ch999.chatjiuji.model.EvaluateTagBean;
import com.ch999.chatjiuji.model.MyMessage;
import com.ch999.chatjiuji.model.UserComment;
import com.ch999.chatjiuji.model.WelcomeInfoBean;
import com.ch999.chatjiuji.operation.FileDataRealmOperation;
import com.ch999.chatjiuji.operation.MyConversationRealmOperation;
import com.ch999.chatjiuji.operation.ReadMsgRealmOperation;
import com.ch999.chatjiuji.pickerimage.PickImageActivity;
import com.ch999.chatjiuji.pickerimage.utils.SendImageHelper;
import com.ch999.chatjiuji.pickerimage.utils.StringUtil;
import com.ch999.chatjiuji.presenter.ConversationPresenter;
import com.ch999.chatjiuji.service.ChatService;
import com.ch999.chatjiuji.utils.IdHelper;
import com.ch999.chatjiuji.utils.SimpleCommonUtils;
import com.ch999.chatjiuji.utils.event.ImageEvent;
import com.ch999.chatjiuji.utils.keyboard.XhsEmoticonsKeyBoard;
import com.ch999.chatjiuji.utils.keyboard.data.EmoticonEntity;
import com.ch999.chatjiuji.utils.keyboard.interfaces.EmoticonClickListener;
import com.ch999.chatjiuji.utils.keyboard.utils.EmoticonsKeyboardUtils;
import com.ch999.chatjiuji.utils.keyboard.widget.FuncLayout;
import com.ch999.chatjiuji.view.ChatView;
import com.ch999.chatjiuji.view.DropDownListView;
import com.ch999.chatjiuji.view.SimpleAppsGridView;
import com.ch999.chatjiuji.view.TipItem;
import com.ch999.chatjiuji.view.TipView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ClipboardInterface;
import com.ch999.jiujibase.util.JGApplication;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.ch999.jiujibase.util.StorageType;
import com.ch999.jiujibase.util.StorageUtil;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageData;
import com.ch999.util.PickImageUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.gardevex.mylib.utils.FileUtil;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sj.emoji.EmojiBean;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's ICView, so the presenter's success and failure callbacks below land
 * here, and as the keyboard's func listener it scrolls to the newest message when the panel opens.
 */
public class ChatActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener,View.OnClickListener ,ConversationPresenter.ICView{

    /**
     * Message codes for UIHandler; REFRESH_LAST_PAGE loads an older page into the list and
     * REFRESH_CHAT_TITLE is posted after a group info lookup succeeds.
     */
    private static final int REFRESH_LAST_PAGE = 0x1023;
    private static final int REFRESH_CHAT_TITLE = 0x1024;
    private DropDownListView lvChat;
    private ChatView mChatView;
    private ChattingListAdapter mChatAdapter;
    /**
     * The conversation that every send, draft and event check works on; null until initData runs.
     */
    private Conversation mConv;
    private InputMethodManager mImm;
    /**
     * Set when a mention is inserted from an activity result and cleared by the text watcher once
     * the field holds text.
     */
    private boolean mLongClick = false;
    /**
     * Stays true until initData takes the group path, which matters because onResume can run
     * before the group id is known.
     */
    private boolean mIsSingle = true;
    private boolean mShowSoftInput = false;
    /**
     * Empty or null selects the customer-service group path in initBundle.
     */
    private String mTargetId;
    private String mTargetAppKey;
    /**
     * Group id from the extras, the stored value or the server lookup; incoming group messages are
     * compared with it.
     */
    private long mGroupId;
    private UserInfo mMyInfo;
    private List<UserInfo> forDel = new ArrayList<>();
    private Activity mContext;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread;
     * the timer and worker threads post through it.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    /**
     * Set from the all-members pick result and cleared once its mention text leaves the field.
     */
    private boolean mAtAll = false;
    public static final String JPG = ".jpg";
    /**
     * Extra key under which the file-send result carries the message ids to hand to the adapter.
     */
    private static String MsgIDs = "msgIDs";
    /**
     * Otto bus action codes handled in onPostEvent(BusEvent): send an order card, send a product
     * card, or open the rating screen.
     */
    public static final int POST_MESSAGE_ORDER = 0x10060;
    public static final int POST_MESSAGE_ORDER_RECORD = 0x10061;
    public static final int POST_JCHAT_EVALUATE = 0x11027;

    /**
     * Lets getOrderOrProductSucc jump to the bottom only after the first order or product load.
     */
    private boolean isFirstgetOrder = true;

    public XhsEmoticonsKeyBoard ekBar;
    private ConversationPresenter presenter;
    private BaseData mUserData;
    /**
     * Routes taps from the emoticon panel: the delete key goes to SimpleCommonUtils.delClick, a
     * big sticker is sent at once as an image, and an emoji or small emoticon is inserted as text.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {

                // A null item does nothing once the delete key has been ruled out.
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // An emoji or entity with no text, or an item of any other type, leaves the
                    // field unchanged.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserting at the selection start puts the text at the cursor rather than at
                    // the end; with the cursor between b and c in "abc" and content X the field
                    // becomes "abXc".
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };
    /**
     * Shows a one-item copy menu under a long-pressed message; the adapter resolves the row
     * position to a Message and rows without one are ignored.
     */
    private ChattingListAdapter.ContentLongClickListener longClickListener = new ChattingListAdapter.ContentLongClickListener() {
        @Override
        public void onContentLongClick(int position, View view) {
            final Message msg = mChatAdapter.getMessage(position);
            if (msg == null) {
                return;
            }
            //仅普通文本消息支持长按复制
            if (msg.getContentType() == ContentType.text && "text".equals(msg.getContent().getStringExtra("type"))
                    && msg.getContent().getStringExtra("businessCard") == null) {
                // Received and sent messages get identical menus; both branches anchor the tip at
                // the horizontal centre and bottom edge of the pressed view in screen coordinates.
                if (msg.getDirect() == MessageDirect.receive) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    // For a view at (100, 400) that is 200 wide and 60 tall the tip points at
                    // (200, 460).
                    new TipView.Builder(ChatActivity.this, mChatView, (int) x + view.getWidth() / 2,
                            (int) y + view.getHeight()).addItem(new TipItem("复制"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String str, int itemPosition) {
                                    // Index 0 is the only item added, the copy entry.
                                    if (itemPosition == 0) {
                                        if (msg.getContentType() == ContentType.text) {
                                            String content = ((TextContent) msg.getContent()).getText();
                                            // From API 12 on the text is written to the system
                                            // clipboard as plain-text ClipData; the copied toast
                                            // shows either way.
                                            if (Build.VERSION.SDK_INT > 11) {
                                                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                                clipboard.setPrimaryClip(ClipData.newPlainText("Simple text", content));
                                            } else {
                                                android.text.ClipboardManager clip = (android.text.ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                                if (clip.hasText()) {
                                                    clip.getText();
                                                }
                                            }
                                            Toast.makeText(ChatActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ChatActivity.this, "只支持复制文字", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).create();
                } else {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    new TipView.Builder(ChatActivity.this, mChatView, (int) x + view.getWidth() / 2,
                            (int) y + view.getHeight()).addItem(new TipItem("复制"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String str, int itemPosition) {
                                    if (itemPosition == 0) {
                                        if (msg.getContentType() == ContentType.text) {
                                            String content = ((TextContent) msg.getContent()).getText();
                                            if (Build.VERSION.SDK_INT > 11) {
                                                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                                clipboard.setPrimaryClip(ClipData.newPlainText("Simple text", content));
                                            } else {
                                                android.text.ClipboardManager clip = (android.text.ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                                if (clip.hasText()) {
                                                    clip.getText();
                                                }
                                            }
                                            Toast.makeText(ChatActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ChatActivity.this, "只支持复制文字", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).create();
                }
            }
        }
    };
    /**
     * Whether the counterpart is offline; starts from the extra and may be overridden in initData
     * by the offline extra on the user's own JMessage info. When true, the waiting-hint timer is
     * never started.
     */
    private boolean offline;
    /**
     * Key for this conversation's draft in the draftForConv preference map, also sent with the
     * replacement-staff request.
     */
    private String localConvId;
    /**
     * Welcome-message polling task and its timer, cancelled by the task itself or in onDestroy.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Group members mentioned in the current input; created on the first member pick.
     */
    private List<UserInfo> mAtList;
    /**
     * Parsed from the extras and passed to the presenter's welcome request.
     */
    private int unreadCount;
    /**
     * Set when launched from a group list; the title and member count then come straight from the
     * extras instead of the group info.
     */
    private boolean fromGroup;
    private boolean isFromStaffHome;
    private final static int ADD_OFFLINE_MSG = 0x1025;
    private final static int HIDE_CLIP_HINT = 0x1026;
    /**
     * Runs checkLastMessageTime every 60 seconds in one-to-one chats; stopTimer cancels it.
     */
    private Timer timerCheckLastMessage;
    /**
     * A non-zero value together with isFromStaffHome makes initData attach order info through the
     * presenter; it is also handed to the adapter with staffType.
     */
    private int orderId;
    /**
     * Rating tags per staff id, filled by getKeFuCommentSucc and read through getEvaluateTag.
     */
    private Map<Integer, EvaluateTagBean> mEvaluaDatas = new HashMap<>();
    /**
     * Counts timer checks that found the user's own message newest without the self-sent flag;
     * reaching 5 stops the timer, and any message event resets it to 0.
     */
    private int checkTime = 0;
    /**
     * Set by bus action 10056 so the next check does not count toward checkTime.
     */
    private boolean isSendMessageBySelf;
    private int staffType;
    private String productInfo;
    private List<UserComment> userComments = new ArrayList<>();
    /**
     * Text after the n_staff_ prefix of a one-to-one target id; needed with localConvId to request
     * a replacement when the counterpart is offline.
     */
    private String staffId;
    /**
     * Whether a welcome tip was received; it must be set before initData because it is passed to
     * the adapter constructor.
     */
    private boolean hasWelcom = false;
    /**
     * Member count from the extras, shown in the title when fromGroup is set.
     */
    private int membersCount;
    private String fromType;
    private String fromId;
    private String mTitle;
    /**
     * Time the user confirmed deleting history, captured before the request so the success
     * callback stores the same cutoff that was sent.
     */
    private long deleteKefuHistoryTime;
    private boolean needReport;
    /**
     * Draft restored from preferences for localConvId; null when none is stored or no conversation
     * exists.
     */
    private String draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat feature switch is checked before any view or service is touched; finishing
        // inside onCreate sends the activity straight to onDestroy, whose null checks cover the
        // skipped setup.
        if(!JiujiTools.isChatServiceEnable(this)) {
            finish();
            return ;
        }
        AndroidBug5497Workaround.assistActivity(this);
        mContext = this;
        // The user id in this stored info is what initGroupData matches against the stored group
        // id.
        mUserData = BaseInfo.getInstance(this).getInfo();
        // ChatService is started on every create; onStop stops it again once no unsent file record
        // remains.
        startService(new Intent(mContext, ChatService.class));
        setContentView(R.layout.activity_chatjiuji);
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar),true);
        // A null own user info means the IM session is gone, so a global dialog asks for a new
        // login and this screen closes before the presenter exists.
        if (JMessageClient.getMyInfo() == null) {
            GlobalDialogActivity.start(mContext.getApplicationContext(), "温馨提示", "该账号已在其他地方登录，请重新登录", "重新登录", "我知道了", 1);
            finish();
            return;
        }
        // The presenter must exist before initBundle, which may call it right away in the
        // customer-service path.
        presenter = new ConversationPresenter(mContext, this);

        mChatView = findViewById(R.id.chat_view);
        lvChat = findViewById(R.id.lv_chat);
        ekBar = findViewById(R.id.ek_bar);

        mChatView.initModule(this);
        // The back arrow goes through returnBtn, the same path as a back press with no fragment
        // open, so the draft is posted and the conversation exited.
        mChatView.getmBackTv().setOnClickListener(view -> returnBtn());

        mImm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        mChatView.setListeners(this);
        initBundle();
    }

    /**
     * Reads every launch value as a string extra and parses numbers and flags through JiujiTools,
     * then picks the path. A non-empty targetId opens a one-to-one chat at once; otherwise the
     * customer-service chat waits for the welcome request, whose callbacks resolve the group and
     * only then call initData.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // targetId and targetAppKey must both match an incoming single-chat message for it to
            // be shown.
            mTargetId = bundle.getString("targetId");
            mTargetAppKey = bundle.getString("targetAppKey");
            mTitle = bundle.getString("conv_title");
            offline = JiujiTools.parseToBoolean(bundle.getString("offline"));
            localConvId = bundle.getString("localConvId");
            unreadCount = JiujiTools.parseToInt(bundle.getString(""));
            isFromStaffHome = JiujiTools.parseToBoolean(bundle.getString("isFromStaffHome"));
            orderId = JiujiTools.parseToInt(bundle.getString("orderId"));
            staffType = JiujiTools.parseToInt(bundle.getString("staffType"));
            fromType = bundle.getString("fromType");
            fromId = bundle.getString("fromId");
            mGroupId = JiujiTools.parseToLong(bundle.getString("groupId"));
            fromGroup = JiujiTools.parseToBoolean(bundle.getString("fromGroup"));
            membersCount = JiujiTools.parseToInt(bundle.getString("membersCount"));
            productInfo = bundle.getString("productInfo");
            needReport = JiujiTools.parseToBoolean(bundle.getString("needReport"));
        }
        if (!TextUtils.isEmpty(mTargetId)) {
            initData();
        } else {
            // Customer-service path: the call button and default title are set now, while the
            // group id is still unknown.
            mChatView.showRightCallBtn();
            mTitle = getString(R.string.app_name) + "客服";
            presenter.getWelcomeInfo(unreadCount);
            presenter.getCurrentUserComment();
            // needReport from the extras decides whether the presenter also sends its exclusive
            // report request.
            if(needReport){
                presenter.reportExclusive();
            }
        }
    }

    /**
     * Without a group id the screen cannot continue, so the activity closes when the message
     * dialog is dismissed; if no dialog is returned the activity stays open.
     */
    @Override
    public void getGroupIdFail(String msg) {
        mToastDialog = CustomMsgDialog.showToastWithDilaog(mContext,msg);
        if (mToastDialog != null){
            mToastDialog.getDialog().setOnDismissListener(dialog -> finish());
        }
    }

    /**
     * Server lookup result requested by initGroupData; with the id stored, initData can open the
     * group conversation.
     */
    @Override
    public void getGroupIdSucc(long groupID) {
        mGroupId = groupID;
        initData();
    }

    /**
     * Cancels both timers so no check or welcome poll runs against a destroyed screen; each cancel
     * is skipped when its timer was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (task != null){
            task.cancel();
            task = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only pull-down is enabled; each pull posts REFRESH_LAST_PAGE with no delay so the older page
     * loads in UIHandler, and the header rebounds within 10 ms.
     */
    private void initRefreshRule() {
        mChatView.getRefreshLayout().setEnableLoadMore(false);
        mChatView.getRefreshLayout().setEnableRefresh(true);
        mChatView.getRefreshLayout().setReboundDuration(10);
        mChatView.getRefreshLayout().setRefreshHeader(new ClassicsHeader(mContext));
        mChatView.getRefreshLayout().setOnRefreshListener(refreshLayout -> mUIHandler.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 0));
    }

    /**
     * Lists the local file records for this user and target and shows each one in the list as
     * already uploaded.
     */
    private void initFileLocalMsg() {
        List<FileDataBean> fileDataBeanList = FileDataRealmOperation.getInstance().getCurrentConFiles(mMyInfo.getUserName(),
                mTargetId);
        for (FileDataBean fileDataBean : fileDataBeanList) {
            handleLocalFileMsg(fileDataBean,true);
        }
    }

    /**
     * Shared by both paths once the target is known: it builds the conversation, the adapter and
     * the views in a fixed order, then starts the extra requests. It is called directly for
     * one-to-one chats and from initGroupData or getGroupIdSucc for the customer-service group.
     */
    private void initData() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        mMyInfo = JMessageClient.getMyInfo();
        // The offline extra on the user's own info overrides the launch value only when present;
        // any exception keeps the launch value.
        try {
            String extra = mMyInfo.getExtra("offline");
            if (!Tools.isEmpty(extra)){
                offline = Boolean.parseBoolean(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(mTargetId)) {
            mIsSingle = true;
            // An existing local conversation is reused, otherwise one is created, so mConv is set
            // before the adapter is built.
            mConv = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(mTargetId, mTargetAppKey);
            }
            // The target's nickname fills the title only when no title came from the extras.
            if (Tools.isEmpty(mTitle) && mConv != null && mConv.getTargetInfo() != null){
                mTitle = ((UserInfo)(mConv.getTargetInfo())).getNickname();
            }
            mChatView.setChatTitle(mTitle);
            // The waiting-hint check runs at once and then every 60 seconds on the timer thread,
            // but only when the counterpart is online.
            if(!offline){
                timerCheckLastMessage = new Timer();
                Logs.Debug("timer:开启倒计时，60秒检查一次");
                timerCheckLastMessage.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkLastMessageTime();
                    }
                }, 0, 60 * 1000);
            }
            // For a target such as n_staff_123 the split yields 123 as staffId; other ids leave
            // staffId null.
            if (mTargetId.contains("n_staff_")) {
                staffId = mTargetId.split("n_staff_")[1];
            }
        } else {
            mIsSingle = false;
            // fromGroup trusts the title and member count passed in; otherwise the stored group
            // info decides, and a user not found among the members gets a title without a count.
            if (fromGroup) {
                mChatView.setChatTitle(mTitle,membersCount);
                mConv = JMessageClient.getGroupConversation(mGroupId);
            } else {
                mConv = JMessageClient.getGroupConversation(mGroupId);
                if (mConv != null) {
                    GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
                    UserInfo userInfo = groupInfo.getGroupMemberInfo(mMyInfo.getUserName(),
                            mMyInfo.getAppKey());
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                            mChatView.setChatTitle(mTitle,groupInfo.getGroupMembers().size());
                        } else {
                            mChatView.setChatTitle(mTitle,groupInfo.getGroupMembers().size());
                        }
                    } else {
                        if (!TextUtils.isEmpty(mTitle)){
                            mChatView.setChatTitle(mTitle);
                        }else{
                            mChatView.setChatTitle(R.string.group);
                        }
                    }
                } else {
                    // No local group conversation exists yet, so one is created for the id.
                    mConv = Conversation.createGroupConversation(mGroupId);
                }
                // Fetches fresh group info from the server; a zero response code posts
                // REFRESH_CHAT_TITLE to UIHandler.
                JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback(false) {
                    @Override
                    public void gotResult(int responseCode, String responseMessage,
                                          GroupInfo groupInfo) {
                        if (responseCode == 0) {
                            mUIHandler.sendEmptyMessage(REFRESH_CHAT_TITLE);

                        }
                    }
                });
            }
        }

        // The adapter needs mConv, mIsSingle and hasWelcom, so it is built only after the branches
        // above.
        mChatAdapter = new ChattingListAdapter(mContext, mConv, longClickListener, presenter, mChatView, mIsSingle,hasWelcom);
        // The draft is restored before initView attaches the text watcher, so filling the field
        // sends no typing command.
        getAndSetDraft();
        mChatAdapter.setOrderidAndStaffType(orderId, staffType);
        mChatView.setChatListAdapter(mChatAdapter);
        initRefreshRule();
        mChatView.setToBottom();
        // initView must follow setChatListAdapter because initListView binds mChatAdapter to the
        // list.
        initView();
        initFileLocalMsg();
        // When the adapter asks for a refresh, the first older page is requested at once through
        // UIHandler.
        if (mChatAdapter.getNeedRefersh()) {
            mUIHandler.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 0);
        }
        if (!Tools.isEmpty(productInfo)){
            mChatView.setProductInfo(productInfo);
        }
        // For an offline counterpart a hint is added, the input area is hidden, and a replacement
        // staff id is requested when both staffId and localConvId are known.
        if(offline){
            mChatAdapter.addMsgToList(MyMessage.fillMessage("该客服不在线，请联系其他在线客服 联系客服",true));
            ekBar.hideBottomView();
            if(!Tools.isEmpty(staffId) && !Tools.isEmpty(localConvId)){
                presenter.getNewStaffId(staffId,localConvId);
            }
        }
        // Order info is attached only when opened from the staff home page with a non-zero order
        // id.
        if(isFromStaffHome && orderId != 0){
            presenter.addOrderInfo(mTargetId,staffType,orderId);
        }
        // The entrance source is reported only when both fromType and fromId are present.
        if (!Tools.isEmpty(fromType) && !Tools.isEmpty(fromId)){
            presenter.uploadEntrance(fromType,fromId);
        }
    }

    /**
     * Reads this conversation's draft from the draftForConv preference map written by
     * checkAndSaveDraft; an empty draft leaves the field as it is.
     */
    private void getAndSetDraft() {
        Map<String, String> map = SharePreferenceManager.getMap("draftForConv");
        if (map != null && mConv != null) {
            draft = map.get(localConvId);
        }
        if (draft != null && !TextUtils.isEmpty(draft)) {
             ekBar.getEtChat().setText(draft);
        }
    }

    /**
     * Called when the counterpart has left and a replacement was looked up. Confirming with an
     * empty or "0" id opens the general chat route; any other id closes this screen and opens a
     * one-to-one chat with n_staff_ plus that id. Cancelling just closes the screen.
     */
    @Override
    public void getNewStaffIdSucc(String staffId) {
        UITools.showMsgAndClick(mContext, "温馨提示", "很抱歉，该员工已离职，已为您安排其他优秀员工解决您的问题。", "确定", "取消", false,
                (dialog, which) -> {
                    if (Tools.isEmpty(staffId) || "0".equals(staffId)) {
                        new MDRouters.Builder().build(RoutersAction.CHAT).create(mContext).go();
                    } else {
                        finish();
                        JGApplication.startChatActivity(mContext, "n_staff_" + staffId);
                    }
                },
                (dialog, which) -> {
                    finish();
                });
    }

    /**
     * Decides which waiting hint to show from the 20 newest messages. If the newest was sent by
     * this user, it finds the latest received message among them and measures minutes from the
     * user's last message to now (diff) and from that received message to the user's last one
     * (diffReceive, 6 when none is found). It is synchronized because the timer thread, the
     * message event and the bus event all call it.
     */
    private synchronized void checkLastMessageTime() {
        Logs.Debug("timer:开始检查：" + checkTime);
        List<Message> messageList = mConv.getMessagesFromNewest(0, 20);
        // A conversation with no messages changes no hint and adds nothing to the count.
        if (messageList != null && messageList.size() != 0) {
            Message lastMessage = messageList.get(0);
            if (mMyInfo.getUserName().equals(lastMessage.getFromUser().getUserName())) {
                Message preReceiveMessage = null;
                for (Message msg : messageList) {
                    // The scan stops at the newest received message, so older ones do not matter.
                    if (!mMyInfo.getUserName().equals(msg.getFromUser().getUserName())) {
                        preReceiveMessage = msg;
                        break;
                    }
                }
                long now = new Date().getTime();
                int diff = JiujiTools.getTimeMinuteDiffer(lastMessage.getCreateTime(), now);
                // With minutes as computed by JiujiTools.getTimeMinuteDiffer: if the counterpart
                // wrote at 9:50 and the user at 10:00, diffReceive is 10. A check at 10:03 then
                // gives diff 3 and arg1 1, one at 10:07 gives diff 7 and arg1 2, and one more than
                // a day later posts nothing.
                int diffReceive = preReceiveMessage == null ? 6 : JiujiTools.getTimeMinuteDiffer(preReceiveMessage.getCreateTime(), lastMessage.getCreateTime());
                if (diff > 24 * 60 || diffReceive <= 5) {//超过一天或距上次收到消息不足5分钟时不提示
                } else if (diff > 5) {
                            android.os.Message message = new android.os.Message();
                            message.what = ADD_OFFLINE_MSG;
                            message.arg1 = 2;
                            mUIHandler.sendMessage(message);
                } else {
                            android.os.Message message = new android.os.Message();
                            message.what = ADD_OFFLINE_MSG;
                            message.arg1 = 1;
                            mUIHandler.sendMessage(message);
                }
                // A check run right after the user's own send consumes the flag instead of
                // counting, so only the other checks move toward the limit of five.
                if (isSendMessageBySelf) {
                    isSendMessageBySelf = false;
                } else {
                    checkTime++;
                }
                // Five counted checks with the user's message still newest stop the timer; with
                // the 60-second period that is about five minutes without any message event.
                if (checkTime == 5) {
                    Logs.Debug("timer:checkTime = 5 关闭倒计时");
                    stopTimer();
                }
            } else {
                // When the counterpart's message is newest, arg1 3 only removes any waiting hint.
                android.os.Message message = new android.os.Message();
                message.what = ADD_OFFLINE_MSG;
                message.arg1 = 3;
                mUIHandler.sendMessage(message);
            }
        }
    }

    /**
     * Cancels and drops the check timer; later calls do nothing once it is null.
     */
    private void stopTimer() {
        if (timerCheckLastMessage != null) {
            timerCheckLastMessage.cancel();
            timerCheckLastMessage = null;
        }
    }

    /**
     * Sets up the keyboard bar and the list, then watches the input to send typing notices and to
     * keep the mention list in step with the text.
     */
    private void initView() {
        initEmoticonsKeyBoardBar();
        initListView();
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            // Holds the latest text seen by onTextChanged so afterTextChanged can tell whether the
            // field is non-empty.
            private CharSequence temp = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
                if (s.length() > 0 && count >= 1
                        && s.subSequence(start, start + 1).charAt(0) == '@') {
                    if (!mLongClick && (mConv != null)) {
                        ConversationType type = mConv.getType();
                        if (type == ConversationType.group) {
                        }
                    }
                }
                // isInputing makes each transition send one command: the first character sends the
                // typing notice, and emptying the field, including the clear after a send, sends
                // the finished notice. Typing "ab" and then deleting both characters sends two
                // commands in all.
                if (s.length() > 0 && !isInputing) {
                    JMessageClient.sendSingleTransCommand(mConv.getTargetId(), null, "正在输入", new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            Logs.Debug("jchat->命令透传正在输入发送结果：" + i + "(" + s + ")");
                        }
                    });
                    isInputing = true;
                } else if (s.length() == 0 && isInputing) {
                    JMessageClient.sendSingleTransCommand(mConv.getTargetId(), null, "输入完成", new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            Logs.Debug("jchat->命令透传输入完成发送结果：" + i + "(" + s + ")");
                        }
                    });
                    isInputing = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    mLongClick = false;
                }
                // A mention stays in mAtList only while its exact "@name " text, with the trailing
                // space, is still in the field; deleting any character of it queues the member in
                // forDel for removal.
                if (mAtList != null && mAtList.size() > 0) {
                    for (UserInfo info : mAtList) {
                        String userName = info.getDisplayName();
                        if (!s.toString().contains("@".concat(userName).concat(" "))) {
                            forDel.add(info);
                        }
                    }
                    mAtList.removeAll(forDel);
                }
                // Removing the all-members mention text turns the all-members flag off.
                if (!s.toString().contains("@所有成员 ")) {
                    mAtAll = false;
                }
            }
        });
    }

    /**
     * True between the typing and finished notices sent by the text watcher.
     */
    boolean isInputing;

    /**
     * Wires the emoticon adapter, the apps grid panel, the send button and the voice toggle onto
     * ekBar.
     */
    private void initEmoticonsKeyBoardBar() {
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        SimpleAppsGridView appsGridView = new SimpleAppsGridView(this);
        ekBar.addFuncView(appsGridView);
        // Focus is remembered so onResume can re-check the clipboard, and gaining focus checks it
        // now.
        ekBar.getEtChat().setOnFocusChangeListener((v, hasFocus) -> {
            Logs.Debug("chatTest:etFocus->" + hasFocus);
            etChatfocus = hasFocus;
            if (hasFocus) {
                checkClipText();
            }
        });
        // Any size change of the input field, such as a new line, keeps the newest message in
        // view.
        ekBar.getEtChat().setOnSizeChangedListener((w, h, oldw, oldh) -> scrollToBottom());
        ekBar.getBtnSend().setOnClickListener(v -> {
            String text = ekBar.getEtChat().getText().toString();
            scrollToBottom();
            // Whitespace-only input is refused with a toast; the text itself is sent untrimmed.
            if (text.trim().isEmpty()) {
                CustomMsgDialog.showToastWithDilaog(mContext, "不能发送空白消息");
                return;
            }
            // Type 0 with the input text builds the text message for mConv; the same factory
            // builds order (3) and product (4) cards in onPostEvent.
            Message message = MyMessage.createMessage(mContext, 0, text, "", 0L, 0, 0, 0, 0L, "", 0L, mConv, 0, "");
            MessageSendingOptions options = new MessageSendingOptions();
            // Read receipts are requested so MessageReceiptStatusChangeEvent can later update the
            // unread count for this message.
            options.setNeedReadReceipt(true);
            JMessageClient.sendMessage(message, options);

            // The message is added locally right after sending; when its echo reaches onEvent with
            // the same id as the adapter's last message, the list is only refreshed instead of
            // adding it twice.
            mChatAdapter.addMsgFromReceiptToList(message);
            // Clearing the field fires the text watcher, which sends the input-finished notice.
            ekBar.getEtChat().setText("");
            if (mAtList != null) {
                mAtList.clear();
            }

            if (forDel != null) {
                forDel.clear();
            }

        });

        // Switching while in text mode needs the record-audio permission and does nothing if it is
        // denied; the other direction asks for none. Each switch hands the conversation and
        // adapter to the voice button again.
        ekBar.getVoiceOrText().setOnClickListener(v -> {
            if (v.getId() == R.id.btn_voice_or_text) {
                if (ekBar.isText()) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> {
                                if (granted) {
                                    ekBar.setVideoText();
                                    ekBar.getBtnVoice().initConv(this, mConv, mChatAdapter, mChatView, mMyInfo.getUserName(), mTargetId);
                                }
                            });

                } else {
                    ekBar.setVideoText();
                    ekBar.getBtnVoice().initConv(this, mConv, mChatAdapter, mChatView, mMyInfo.getUserName(), mTargetId);
                }
            }
        });

    }

     /**
      * Last focus state of the input, set by its focus listener.
      */
     boolean etChatfocus;
    /**
     * Offers the clipboard text in a hint unless it is empty or equals the text whose hint was
     * last closed; a hint already on screen is left alone. A worker thread waits five seconds and
     * then asks UIHandler to hide the hint, passing along the text that was offered.
     */
    private void checkClipText() {

        final String clipText = ClipboardInterface.getText(mContext);
        if (Tools.isEmpty(clipText) || clipText.equals(SharePreferenceManager.getClipLastCloseText())) {
            mChatView.hideClipHintView(null);
            return;
        }
        if (mChatView.clipViewIsShow()) {
            return;
        }
        mChatView.showClipHintView(clipText);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(5 * 1000);
                    android.os.Message msg = new android.os.Message();
                    msg.what = HIDE_CLIP_HINT;
                    Bundle bundle = new Bundle();
                    bundle.putString("text", clipText);
                    msg.setData(bundle);
                    mUIHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Handles the title bar's call and delete buttons; deleting asks for confirmation and sends
     * the current time to the presenter as the cutoff.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.right_call) {
            UITools.showCallDialog(mContext, "温馨提示", this.getString(R.string.txt_customer_service_tell), "呼叫", "取消");
        } else if (i == R.id.right_delete) {
            UITools.showMsgAndClick(mContext, "温馨提示", "确定删除与客服所有的聊天记录吗？", "确定", "取消", false,
                    (dialog, which) -> {
                        deleteKefuHistoryTime = new Date().getTime();
                        presenter.deleteKefuHistory(deleteKefuHistoryTime);

                    },
                    (dialog, which) -> dialog.dismiss()
            );
        }
    }

    /**
     * Stores the cutoff per target id in the deleteKefuHistoryTime preference map, creating the
     * map on first use, then makes the adapter rebuild its data.
     */
    @Override
    public void deleteKefuHistorySucc(String msg) {
        UITools.toastShowShort(mContext, msg);
        Map<String, String> map = SharePreferenceManager.getMap("deleteKefuHistoryTime");
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(mConv.getTargetId(), deleteKefuHistoryTime + "");
        SharePreferenceManager.putMap("deleteKefuHistoryTime", map);
        if (mChatAdapter != null){
            mChatAdapter.setOrRefershData();
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The back stack is read before super.onBackPressed, which pops an open rating fragment;
        // only a press with no fragment open leaves the chat through returnBtn.
        boolean hasFragment = ((FragmentActivity) mContext).getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onBackPressed();
        if (!hasFragment) {
            returnBtn();
        }
    }

    /**
     * Leaves the IM conversation and posts the current input as a draft event with the
     * conversation on the Otto bus before finishing.
     */
    private void returnBtn() {
        dismissSoftInput();
        JMessageClient.exitConversation();
        BusProvider.getInstance().post(new Event.Builder().setType(EventType.draft)
                .setConversation(mConv).setDraft(ekBar.getEtChat().getText().toString()).build());
        finish();
    }
    /**
     * When the keyboard is flagged as shown it is hidden and the thread pauses 200 ms before
     * returnBtn continues.
     */
    private void dismissSoftInput() {
        if (mShowSoftInput) {
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(ekBar.getEtChat().getWindowToken(), 0);
                mShowSoftInput = false;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // In full-screen mode the keyboard bar sees key events first and the activity handles only
        // those it did not consume.
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            boolean isConsume = ekBar.dispatchKeyEventInFullScreen(event);
            return isConsume ? isConsume : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    private void initListView() {
        lvChat.setAdapter(mChatAdapter);
        lvChat.setMyScrollListener(new AbsListView.OnScrollListener() {//listview设置滑动监听
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                Logs.Debug("jchat->lvChat滑动监听onScrollStateChanged");
                // A finger-driven scroll collapses the keyboard bar through ekBar.reset.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    ekBar.reset();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                Logs.Debug("jchat->lvChat滑动监听onScroll");
            }
        });
    }

    private void scrollToBottom() {
        // The layout request is made first and the selection is posted, so it runs after the
        // pending layout has placed the rows.
        lvChat.requestLayout();
        lvChat.post(() -> lvChat.setSelection(lvChat.getBottom()));
    }

    @Override
    public void OnFuncPop(int height) {
        // Opening the function panel shrinks the list, so it is scrolled back to the newest
        // message.
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exits the IM conversation while the screen is hidden, collapses the keyboard bar and
        // saves the draft.
        JMessageClient.exitConversation();
        ekBar.reset();
        checkAndSaveDraft();
    }

    /**
     * Always writes the current text for localConvId, so an empty field replaces an older draft
     * with an empty one, which getAndSetDraft then ignores.
     */
    private void checkAndSaveDraft() {
        String text = ekBar.getEtChat().getText().toString();
        text = text == null ? "" : text;

        Map<String, String> map = SharePreferenceManager.getMap("draftForConv");
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(localConvId, text);
        SharePreferenceManager.putMap("draftForConv", map);

    }

    /**
     * Holds the activity weakly and drops messages once it is gone; every case runs on the main
     * thread.
     */
    private class UIHandler extends Handler {
        private final WeakReference<ChatActivity> mActivity;

        public UIHandler(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ChatActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Loads an older page from the adapter. When more pages exist the list keeps
                    // the previously first row under the header using the adapter's offset,
                    // otherwise it jumps to the top; either way the list records the offset.
                    case REFRESH_LAST_PAGE:
                        boolean isSuccess = activity.mChatAdapter.dropDownToRefresh();
                        if (isSuccess) {
                            if (activity.mChatAdapter.isHasLastPage()) {
                                // setSelectionFromTop with the header height keeps rows below the
                                // pull header; older API levels only select the row.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    activity.mChatView.getListView().setSelectionFromTop(activity.mChatAdapter.getOffset(), activity.mChatView.getListView().getHeaderHeight());
                                } else {
                                    activity.mChatView.getListView().setSelection(activity.mChatAdapter.getOffset());
                                }
                                activity.mChatAdapter.refreshStartPosition();
                            } else {
                                activity.mChatView.getListView().setSelection(0);
                            }
                            activity.mChatView.getListView().setOffset(activity.mChatAdapter.getOffset());
                        }
                        break;
                    // arg1 comes from checkLastMessageTime: 1 and 2 replace any earlier waiting
                    // hint with one of two hints, and 3 only removes it.
                    case ADD_OFFLINE_MSG:
                        if(msg.arg1 == 1){
                            mChatAdapter.checkOfflineMsgAndRemove();
                            mChatAdapter.addMsgToList(MyMessage.fillMessage("\u60a8\u597d\uff0c\u8bf7\u60a8\u8010\u2f3c\u7b49\u5f85\uff0c\u7a0d\u540e\u2f2f\u4f5c\u2f08\u5458\u56de\u590d\u60a8",false));
                        }else if(msg.arg1 == 2){
                            mChatAdapter.checkOfflineMsgAndRemove();
                            mChatAdapter.addMsgToList(MyMessage.fillMessage("\u2fae\u5e38\u62b1\u6b49\uff01\u8be5\u5ba2\u670d\u73b0\u5728\u7e41\u5fd9\uff0c\u4e3a\u4fdd\u8bc1\u60a8\u7684\u95ee\u9898\u80fd\u591f\u89e3\u51b3\uff0c\u8bf7\u8054\u7cfb\u5176\u4ed6\u5728\u7ebf\u5ba2\u670d \u8054\u7cfb\u5ba2\u670d",true));
                        }else if (msg.arg1 == 3){
                            mChatAdapter.checkOfflineMsgAndRemove();
                        }
                        break;
                    case REFRESH_CHAT_TITLE:
                        break;
                    case HIDE_CLIP_HINT:
                        // Receives the text that was offered when the five-second wait began.
                        activity.mChatView.hideClipHintView(msg.getData().getString("text"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Marks the chat as not running in ACache and clears the unread count locally, in Realm and
     * for listeners through bus action 10051; ChatService is stopped unless file records are still
     * unsent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ACache.get(mContext).put("isChat_run", false);
        if (this.mConv != null) {
            this.mConv.resetUnreadCount();
            MyConversationRealmOperation.getInstance().resetUnreadCount(mConv);
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(10051);
            busEvent.setObject(this.mConv);
            BusProvider.getInstance().post(busEvent);
        }
        if (ReadMsgRealmOperation.getInstance().getAllUNSend().size() == 0) {//当前无未发送完的文件
            stopService(new Intent(mContext, ChatService.class));
        }
    }

    /**
     * Records a statistics event, marks the chat as running and enters the IM conversation for
     * this target.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        params.put("isGroup",""+!mIsSingle);
        Statistics.getInstance().recordOrderProcess(this.getClass(),params);

        ACache.get(mContext).put("isAlertDialog", false);
        ACache.get(mContext).put("isChat_run", true);

        // getExtras can be null here, so an empty bundle stands in for missing extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String targetId = bundle.getString("targetId");
        // Until initData has run, mIsSingle keeps its default true; on the first resume of the
        // customer-service path the targetId extra is null, so no conversation is entered then.
        if (!mIsSingle) {
            // The group id set by initBundle or the server lookup is used, falling back to a
            // long extra when none was set.
            long groupId = mGroupId != 0 ? mGroupId : bundle.getLong("groupId", 0);
            if (groupId != 0) {
                // Entering a group also clears its at-me and at-all flags in JGApplication.
                JGApplication.isAtMe.put(groupId, false);
                JGApplication.isAtall.put(groupId, false);
                JMessageClient.enterGroupConversation(groupId);
            }
        } else {
            if (targetId != null) {
                String targetAppKey = bundle.getString("targetAppKey");
                JMessageClient.enterSingleConversation(targetId, targetAppKey);
            }
        }
        // Messages listed in JGApplication.ids are dropped from the adapter each time the screen
        // resumes.
        if (mChatAdapter != null && JGApplication.ids != null && JGApplication.ids.size() > 0) {
            for (Message msg : JGApplication.ids) {
                mChatAdapter.removeMessage(msg);
            }
        }
        if (mChatAdapter != null){
            mChatAdapter.notifyDataSetChanged();
        }
        // Returning with the input focused shows a clipboard hint for text copied elsewhere.
        if (etChatfocus) {
            checkClipText();
        }
    }

    /**
     * Pass-through commands are logged and not shown in the list.
     */
    public void onEventMainThread(CommandNotificationEvent event) {
        String msg = event.getMsg();
        Logs.Debug("jchat->透传消息：" + msg);
    }

    /**
     * Adds a live message when it belongs to this chat: a single message must match both the
     * target user name and app key, a group message the group id. A message whose id equals the
     * adapter's last one, such as the echo of one just sent, only refreshes the list. The list
     * scrolls to the bottom for every shown event.
     */
    public void onEvent(MessageEvent event) {
        Logs.Debug("jchat->正常消息：" + event.getMessage().getContent());
        final Message message = event.getMessage();
        //事件通知类消息不展示
        if (message.getContentType() == ContentType.eventNotification) {
            return;
        }
        runOnUiThread(() -> {
            if (message.getTargetType() == ConversationType.single) {
                UserInfo userInfo = (UserInfo) message.getTargetInfo();
                String targetID = userInfo.getUserName();
                String appKey = userInfo.getAppKey();
                if (mIsSingle && targetID.equals(mTargetId) && appKey.equals(mTargetAppKey)) {
                    Message lastMsg = mChatAdapter.getLastMsg();
                    if (lastMsg != null && message.getId() == lastMsg.getId()) {
                        mChatAdapter.notifyDataSetChanged();
                    } else {
                        mChatAdapter.addMsgToList(message);
                    }
                }
            } else {
                GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
                if (groupInfo.getGroupID() == mGroupId) {
                    Message lastMsg = mChatAdapter.getLastMsg();
                    if (lastMsg != null && message.getId() == lastMsg.getId()) {
                        mChatAdapter.notifyDataSetChanged();
                    } else {
                        mChatAdapter.addMsgToList(message);
                    }
                }
            }
            scrollToBottom();
        });
        // The counter reset and the check share the lock with checkLastMessageTime, so a message
        // event restarts the five-check count; the check is skipped until initData has set mConv
        // and mMyInfo.
        synchronized (this) {
            checkTime = 0;
            if (mConv != null && mMyInfo != null) {
                checkLastMessageTime();
            }
        }
    }

    public void onEventMainThread(MessageRetractEvent event) {
        Message message = event.getRetractedMessage();
        mChatAdapter.delMsgRetract(message);
    }

    /**
     * Adds a batch of messages that arrived while offline, using the same target matching as
     * onEvent(MessageEvent); empty lists are ignored and the adapter changes are posted to the UI
     * thread.
     */
    public void onEvent(OfflineMessageEvent event) {//离线消息
        Conversation conversation = event.getConversation();
        if (conversation.getType().equals(ConversationType.single)) {
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            String targetId = userInfo.getUserName();
            String appKey = userInfo.getAppKey();
            if (mIsSingle && targetId.equals(mTargetId) && appKey.equals(mTargetAppKey)) {
                List<Message> singleMsgList = event.getOfflineMessageList();
                if (singleMsgList != null && singleMsgList.size() > 0) {
                    runOnUiThread(() -> {
                        mChatView.setToBottom();
                        mChatAdapter.addMsgListToList(singleMsgList);
                    });
                }
            }
        } else {
            GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
            if (groupInfo.getGroupID() == mGroupId) {
                List<Message> singleMsgList = event.getOfflineMessageList();
                if (singleMsgList != null && singleMsgList.size() > 0) {
                    runOnUiThread(() -> {
                        mChatView.setToBottom();
                        mChatAdapter.addMsgListToList(singleMsgList);
                    });
                }
            }
        }
    }

    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> list =
                event.getMessageReceiptMetas();
        // Each meta pairs a server message id with the count of recipients who have not read it;
        // the adapter updates the matching row.
        for (MessageReceiptStatusChangeEvent.MessageReceiptMeta meta : list) {
            long serviceMsgId = meta.getServerMsgId();
            int unReceiptCount = meta.getUnReceiptCnt();
            mChatAdapter.setUpdateReceiptCount(serviceMsgId, unReceiptCount);
        }
    }

    @Subscribe
    public void onPostEvent(ImageEvent event) {
        // Handles taps from the apps grid panel. Picking images needs storage permission and
        // taking a photo needs camera, storage and record-audio; when one is missing a toast
        // points to the app settings instead of asking.
        switch (event.getFlag()) {
            case JGApplication.IMAGE_MESSAGE:
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                    CustomMsgDialog.showToastWithDilaog(ChatActivity.this, "请在应用管理中打开“读写存储”访问权限！");
                } else {
                    // Request code 4 is the one onActivityResult routes to
                    // onPickImageActivityResult; tempFile supplies a new path for each pick.
                    PickImageActivity.start(ChatActivity.this, 4, 1, tempFile(),
                            true, 9, false, false, 0, 0);
                }
                break;
            case JGApplication.TAKE_PHOTO_MESSAGE:
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
                    CustomMsgDialog.showToastWithDilaog(ChatActivity.this, "请在应用管理中打开“相机,读写存储,录音”访问权限！");
                } else {
                    openCamera();
                }
                break;
            case JGApplication.MY_ORDER:
                Intent intent = new Intent(mContext, OrderListActivity.class);
                startActivity(intent);
                break;
            case JGApplication.RECENTLY_VIEWED:
                Intent intentProduct = new Intent(mContext, OrderWatchRecordActivity.class);
                startActivity(intentProduct);
                break;
            case JGApplication.AFTER_SALES:
                new MDRouters.Builder().build("https://m.shop.example/after-service/selPhone").create(mContext).go();
                break;
            case JGApplication.SUGGEST:
                new MDRouters.Builder().build("https://m.shop.example/m/tousu.aspx?addHash=1#upimg").create(mContext).go();
                break;
        }
    }

    /**
     * Asks for the camera permission when it is missing and opens the camera only if granted; a
     * refusal shows the service dialog.
     */
    private void openCamera() {
        if (!Tools.checkoutPermissions(mContext, new String[]{Manifest.permission.CAMERA})) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            PickImageUtil.startCamera(ChatActivity.this);

                        } else {
                            UITools.showServiceDialog(mContext, 16789508);
                        }
                    });
        } else {
            PickImageUtil.startCamera(ChatActivity.this);

        }
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Handles app-wide bus actions: 10056 rechecks the waiting hint after the user's own send,
        // the two POST codes send an order or product card with read receipts and add it to the
        // list, POST_JCHAT_EVALUATE opens the rating screen for the event's message, and 110046
        // closes the chat.
        switch (event.getAction()) {
            case 10056:
                isSendMessageBySelf = true;
                checkLastMessageTime();
                break;
            case POST_MESSAGE_ORDER:
                OrderDataBean orderData = (OrderDataBean) event.getObject();
                // Message type 3 carries the order id and its order-name type; type 4 below
                // carries the product ppid.
                Message orderMessage = MyMessage.createMessage(mContext, 3, "", "", 0L,
                        0, 0, 0, orderData.getId(),
                        orderData.getOderName().getType(),
                        0L, mConv, 0, "");
                MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
                messageSendingOptions.setNeedReadReceipt(true);//发送需要回执的消息
                JMessageClient.sendMessage(orderMessage, messageSendingOptions);
                mChatAdapter.addMsgFromReceiptToList(orderMessage);
                break;
            case POST_MESSAGE_ORDER_RECORD:
                ProductDataBean productData = (ProductDataBean) event.getObject();
                Message productMessage = MyMessage.createMessage(mContext, 4, "", "",
                        0L, 0, 0, 0,
                        0, "", productData.getPpid(), mConv, 0, "");
                MessageSendingOptions productMessageSendingOptions = new MessageSendingOptions();
                productMessageSendingOptions.setNeedReadReceipt(true);//发送需要回执的消息
                JMessageClient.sendMessage(productMessage, productMessageSendingOptions);
                mChatAdapter.addMsgFromReceiptToList(productMessage);
                break;
            case POST_JCHAT_EVALUATE:
                showEvaluateFragment((Message) event.getObject());
                break;
            case 110046:
                finish();
                break;
        }
    }

    /**
     * Reads staffId and dialogueId from the message extras and replaces the content view with the
     * rating fragment on the back stack, which is why onBackPressed checks the back stack before
     * leaving.
     */
    protected void showEvaluateFragment(Message message) {
        EvaluateFragment fragment = EvaluateFragment.newInstance(message.getContent().getNumberExtra("staffId").intValue(), message.getContent().getStringExtra("dialogueId"));
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ViewPagerFragment").addToBackStack(null).commit();

    }

    //生成临时文件路径
    private String tempFile() {
        // A new id from StringUtil.get32UUID plus .jpg in the temporary storage area gives each
        // pick its own file.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 4 and the camera request are handled first; the switch after them runs for
        // every result except a cancelled camera one and dispatches by result code alone, whatever
        // request returned it.
        if (requestCode == 4) {
            onPickImageActivityResult(intent);
        }else if (requestCode == PickImageUtil.REQUEST_CAMERA) {
            // A cancelled camera result is dropped before any path is read.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            Uri uri = PickImageUtil.handleResult(requestCode, resultCode, intent);
            // The bounds are read from the photo's path so compression can use the original width
            // and height.
            int[] size = getImageWidthHeight(uri.getPath());
            compressImage(uri, size);
        }
        switch (resultCode) {
            // Sends the picked place as a location message with read receipts; a customMsg extra
            // of -1 means there is no extra local message to show.
            case JGApplication.RESULT_CODE_SEND_LOCATION:
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                int zoom = intent.getIntExtra("mapview", 0);
                String imgPath = intent.getStringExtra("path");
                String address = intent.getStringExtra("street");
                LocationContent locationContent = new LocationContent(latitude, longitude, zoom, address);
                locationContent.setStringExtra("path", imgPath);
                Message locationMessage = mConv.createSendMessage(locationContent);
                MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
                messageSendingOptions.setNeedReadReceipt(true);//发送需要回执的消息
                JMessageClient.sendMessage(locationMessage, messageSendingOptions);
                mChatAdapter.addMsgFromReceiptToList(locationMessage);
                int customMsg = intent.getIntExtra("customMsg", -1);
                if (-1 != customMsg) {
                    Message customLocationMessage = mConv.getMessage(customMsg);
                    mChatAdapter.addMsgToList(customLocationMessage);
                }
                mChatView.setToBottom();
                break;
            // Updates the title after the details screen: groups show a member count only when the
            // user is still a member, and an empty title falls back to the group string. A
            // deleteMsg flag clears the list.
            case JGApplication.RESULT_CODE_CHAT_DETAIL:
                String conversationTitle = intent.getStringExtra("conv_title");
                if (!mIsSingle) {
                    GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
                    UserInfo userInfo = groupInfo.getGroupMemberInfo(mMyInfo.getUserName(),
                            mMyInfo.getAppKey());
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(conversationTitle)) {
                            mChatView
                                    .setChatTitle(IdHelper.getString(mContext,"group"),
                                            intent.getIntExtra("membersCount", 0));
                        } else {
                            mChatView.setChatTitle(conversationTitle,
                                    intent.getIntExtra("membersCount", 0));
                        }
                    } else {
                        if (TextUtils.isEmpty(conversationTitle)) {
                            mChatView.setChatTitle(IdHelper.getString(mContext,"group"));
                        } else {
                            mChatView.setChatTitle(conversationTitle);
                        }
                    }
                } else {
                    mChatView.setChatTitle(conversationTitle);
                }
                boolean isDeleteMsg = intent.getBooleanExtra("deleteMsg", false);
                if (isDeleteMsg) {
                    mChatAdapter.clearMsgList();
                }
                break;
            // Adds the picked member to mAtList, appends their name as a mention and moves the
            // cursor to the end; only group chats take this result.
            case JGApplication.RESULT_CODE_AT_MEMBER: {
                //群聊发送消息，添加@功能选择群成员返回
                if (!mIsSingle) {
                    String username = intent.getStringExtra("targetId");
                    String appKey = intent.getStringExtra("targetAppKey");
                    GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
                    UserInfo member = groupInfo.getGroupMemberInfo(username, appKey);
                    if (mAtList == null) {
                        mAtList = new ArrayList<>();
                    }
                    mAtList.add(member);
                    mLongClick = true;//这里激活长按不删除输入@的功能
                    ekBar.getEtChat().appendMention(intent.getStringExtra("name"));
                    ekBar.getEtChat().setSelection(ekBar.getEtChat().getText().length());
                }
                break;
            }
            case JGApplication.RESULT_CODE_AT_ALL:
                // With the all-members flag set, the all-members text and a space are appended, so
                // the text watcher keeps the flag while "@" plus that text stays in the field.
                mAtAll = intent.getBooleanExtra("atall", false);
                mLongClick = true;
                if (mAtAll) {
                    ekBar.getEtChat().setText(ekBar.getEtChat().getText().toString().concat("所有成员").concat(" "));
                    ekBar.getEtChat().setSelection(ekBar.getEtChat().getText().length());
                }
                break;
            // Result 88 carries a recorded video path; it becomes a file message tagged as mp4 and
            // goes to the adapter with session -1. A file that cannot be read is logged and
            // skipped.
            case 88:
                if (intent != null) {
                    String videoPath = intent.getStringExtra("video");
                    try {
                        FileContent videoContent = new FileContent(new File(videoPath));
                        videoContent.setStringExtra("video", "mp4");
                        Message videoMessage = mConv.createSendMessage(videoContent);
                        handleSendMsg(videoMessage.getId(),-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Result 99 carries a photo path that goes through the same upload path as picked
            // images.
            case 99:
                if (intent != null) {
                    String picPath = intent.getStringExtra("take_photo");
                        newSendImage(new File(picPath));
                }
                break;
            // Each message id from the msgIDs extra goes to the adapter with session -1.
            case JGApplication.RESULT_CODE_SEND_FILE:
                int[] ids = intent.getIntArrayExtra(MsgIDs);
                for (int id : ids) {
                    handleSendMsg(id,-1);
                }
                break;

        }
    }

    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // inJustDecodeBounds reads only the image header, so no bitmap is allocated; a file that
        // cannot be decoded yields -1 for both values.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private void compressImage(Uri uri, int[] size) {
        ImageData imageData = new ImageData(uri);
        // The current time in milliseconds names the output, and the same name is passed to
        // compress and used to locate the file that is then sent.
        String imageName = new Date().getTime() + ".jpg";
        //压缩图片
        imageData.compress(mContext, size[0], size[1], imageName);
        String newPath = FileUtil.appSavePathFile(imageName);

        newSendImage(new File(newPath));

    }

    private void onPickImageActivityResult(Intent data) {
        // Only results marked from_local are sent; a null intent does nothing.
        if (data == null) {
            return;
        }
        if (data.getBooleanExtra("from_local", false)) {
            sendImageAfterSelfImagePicker(data);
        }
    }

    /**
     * 自定义 图片选择器的 发送图片
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        // Each file chosen in the picker is sent through newSendImage; isOrig is not passed on.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                newSendImage(file);
            }
        });
    }

    /**
     * Records the image as a local file row for this user and target, shows it as not yet uploaded
     * only when the Realm write succeeded, and always asks the presenter to upload it.
     * handleUploadFail and handleSendMsg later update the row by session id.
     */
    private void newSendImage(File picFile){
        FileDataBean fileDataBean = new FileDataBean(new Date().getTime(),picFile.getAbsolutePath(),mMyInfo.getUserName(),mTargetId,0, picFile.length(),0,"",0);
        if(FileDataRealmOperation.getInstance().insertOrUpdate(fileDataBean)){
            handleLocalFileMsg(fileDataBean,false);
        }
        presenter.sendImageToService(fileDataBean,mConv);
    }


    private void OnSendImage(String uri) {
        String imagePath = uri.substring("file://".length());
        ImageContent.createImageContentAsync(new File(imagePath), new ImageContent.CreateImageContentCallback() {

            @Override
            public void gotResult(int status, String desc, ImageContent imageContent) {
                if (status == 0) {
                    imageContent.setStringExtra("jiguang", "xiong");
                    Message imageMsg = mConv.createSendMessage(imageContent);
                    handleSendMsg(imageMsg.getId(),-1);
                } else {
                    mToastDialog = CustomMsgDialog.showToastWithDilaog(mContext, desc);

                }
            }
        });
    }

    public void handleLocalFileMsg(FileDataBean bean,boolean hasUpload) {
        mChatAdapter.showLocalFileMsg(bean,hasUpload);
        mChatView.setToBottom();
    }

    /**
     * The presenter reports a failed upload by session id, and the adapter marks that local row.
     */
    @Override
    public void handleUploadFail(int sessionId) {
        mChatAdapter.changeLocalFileState(sessionId);
        mChatView.setToBottom();
    }

    /**
     * Presenter callback after order or product data loads; only the first load scrolls to the
     * bottom.
     */
    @Override
    public void getOrderOrProductSucc() {
        mChatAdapter.notifyDataSetChanged();
        if(isFirstgetOrder){
            mChatView.setToBottom();
            isFirstgetOrder = false;
        }
    }

    /**
     * Links a created message id with an upload session id; the video, sticker and file paths in
     * this activity pass -1 as the session.
     */
    @Override
    public void handleSendMsg(int id,int sessionId) {
        mChatAdapter.setSendMsgs(id,sessionId);
        mChatView.setToBottom();
    }

    /**
     * Only stops the pull-to-refresh spinner so the header can be pulled again.
     */
    @Override
    public void getHistoryFail(String msg) {
        mChatView.getRefreshLayout().finishRefresh();
    }

    /**
     * Adds a page of server history. The first page scrolls to the bottom and clears the adapter's
     * refresh flag, and positioning then matches the REFRESH_LAST_PAGE case of UIHandler.
     */
    @Override
    public void getHistorySucc(List<MyMessage> messages) {
        mChatView.getRefreshLayout().finishRefresh();
        mChatAdapter.addServiceMsgListToList(messages);
        if (mChatAdapter.getNeedRefersh()) {
            scrollToBottom();
            mChatAdapter.setNeedRefersh(false);
        }
        if (mChatAdapter.isHasLastPage()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mChatView.getListView().setSelectionFromTop(mChatAdapter.getOffset(), mChatView.getListView().getHeaderHeight());
            } else {
                mChatView.getListView().setSelection(mChatAdapter.getOffset());
            }
            mChatAdapter.refreshStartPosition();
        } else {
            mChatView.getListView().setSelection(0);
        }
        mChatView.getListView().setOffset(mChatAdapter.getOffset());
    }

    @Override
    public void getKeFuCommentFail(String msg) {
        mToastDialog = CustomMsgDialog.showToastWithDilaog(mContext,"获取评价标签错误："+msg);
    }

    /**
     * Tags are reversed in place once per received bean, and a later bean for the same staff id
     * replaces the cached one.
     */
    @Override
    public void getKeFuCommentSucc(int staffId, EvaluateTagBean bean) {
        Collections.reverse(bean.getTags());
        mEvaluaDatas.put(staffId, bean);
    }

    /**
     * Null until the tags for that staff id have loaded.
     */
    public EvaluateTagBean getEvaluateTag(int staffId) {
        return mEvaluaDatas.get(staffId);
    }

    @Override
    public void showToast(String msg) {
        mToastDialog = CustomMsgDialog.showToastWithDilaog(mContext,msg);
    }

    @Override
    public void getCurrentUserCommentSucc(List<UserComment> resultArray) {
        // A null result is stored as an empty list; the list starts empty too (a single chat never
        // loads it), so getUserComments never returns null and a rating made here is kept.
        if (resultArray == null){
            resultArray = new ArrayList<>();
        }
        userComments = resultArray;
        if(mChatAdapter != null){
            mChatAdapter.notifyDataSetChanged();
            mChatView.setToBottom();
        }
    }

    public List<UserComment> getUserComments(){
        return userComments;
    }

    /**
     * hasWelcom is cleared before initGroupData, which may reach initData and pass it to the
     * adapter.
     */
    @Override
    public void getWelcomeInfoFail(String msg) {
        hasWelcom = false;
        initGroupData();
    }

    /**
     * Uses the stored group id when it belongs to this user: a stored value of 42_9001 with user
     * id 42 opens group 9001 at once. Anything else sets the title and asks the presenter, whose
     * getGroupIdSucc or getGroupIdFail continues.
     */
    private void initGroupData() {
        String  groupIdmd5= SharePreferenceManager.getGroupId();
        if (!Tools.isEmpty(groupIdmd5) && groupIdmd5.contains("_") && mUserData.getUserId().equals(groupIdmd5.split("_")[0])){
            mGroupId = Long.parseLong(groupIdmd5.split("_")[1]);
            initData();
        }else {
            mChatView.setChatTitle(mTitle);
            presenter.getGroupid(mUserData.getUserId());
        }
    }

    /**
     * A non-empty welcome tip sets hasWelcom before initGroupData. The adapter may only exist
     * later, after the server group lookup, so a timer polls every 50 ms and, once the adapter is
     * there, adds the tip, the welcome card and any main menus on the UI thread, then cancels
     * itself.
     */
    @Override
    public void getWelcomeInfoSucc(WelcomeInfoBean welcomeInfoBean) {
        if (welcomeInfoBean != null && !Tools.isEmpty(welcomeInfoBean.getWelcomeTip())) {
            hasWelcom = true;
            initGroupData();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Polling ends only once initData has built the adapter; onDestroy cancels it
                    // if that never happens.
                    if (mChatAdapter == null) {
                        return;
                    }
                    runOnUiThread(() -> {
                        if (!Tools.isEmpty(welcomeInfoBean.getWelcomeTip())) {
                            mChatAdapter.addMsgToList(MyMessage.fillMessage(welcomeInfoBean.getWelcomeTip()));
                        }
                        mChatAdapter.addMsgToList(MyMessage.fillMessage(welcomeInfoBean));
                        if (welcomeInfoBean.getMainMenus() != null && welcomeInfoBean.getMainMenus().size() > 0) {
                            ekBar.showNeedMenu(welcomeInfoBean.getMainMenus(), mConv, mChatAdapter);
                        }
                    });
                    // Cancelling here stops further runs, while the UI work already posted still
                    // runs once.
                    task.cancel();
                    timer.cancel();
                }

            };
            timer = new Timer();
            timer.schedule(task, 0, 50);
        } else {
            hasWelcom = false;
            initGroupData();
        }
    }

}
