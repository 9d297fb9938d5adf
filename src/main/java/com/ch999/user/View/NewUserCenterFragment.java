/*
 * Builds the user-centre screen: it shows profile, level, points, account properties, a function
 * menu, a rotating header banner and a member barcode, and routes taps to login, settings or
 * links. setUp first fills the screen from a bundled JSON asset while loadData asks UserPresenter
 * for live data. The presenter reports back through the UserConnector.centerPort callbacks
 * (showUserInfo, onSuccToken, onFail and the others), and showUserInfo rebinds every view from the
 * NewUserCenterData it is given. mCenterData is the state shared by the click handlers, so they
 * act on whatever data was bound last. An Otto bus subscription and a java.util.Timer for the
 * banner live from onCreateView to onDestroy.
 */
package com.ch999.user.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.MyGridView;
import com.ch999.commonUI.UITools;
import com.ch999.facedetect.activity.FaceDetectorActivity;
import com.ch999.facedetect.request.FaceDetectRequest;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.statistics.Statistics;
import com.ch999.user.Adapter.NewAccountAdapter;
import com.ch999.user.Adapter.NewUserFunctionAdapter;
import com.ch999.user.Adapter.UserTopAdvAdapter;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.UserSettingActivity;
import com.ch999.user.Util.UserFragmentFactory;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.StatusBarUtil;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ryan.baselib.util.ThreadUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.squareup.otto.Subscribe;
import com.tencent.bugly.crashreport.CrashReport;

import config.PreferencesProcess;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.kaelaela.verticalviewpager.VerticalViewPager;

/**
 * Implements View.OnClickListener so one onClick serves every view wired up in findView, and
 * centerPort so UserPresenter can call back into this fragment.
 */
public class NewUserCenterFragment extends BaseFragment implements View.OnClickListener, UserConnector.centerPort {


    private LinearLayout mClassLayout;
    private CircleImageView mUserFace;
    private CircleImageView ivUserFace1;
    private ImageView mClassImg;
    private ImageView ivBGToolbar;
    private TextView mUserName, tvUserName1, mRegisterBtn;
    private TextView mClassName;
    private TextView tvClassDistance;
    private TextView mWeiChatTxt;
    private LinearLayout mUserCodeContent;
    private MyGridView mUserAccountLayout;
    private RecyclerView mUserFunctionLayout;
    private LinearLayout mWeiChatLayout;
    private ImageView mWeiChatImg;
    private Context mContext;
    private UserPresenter mPresenter;
    private NestedScrollView mScrollView;
    private ImageView iv_top_adv_bg;
    private RCRelativeLayout rcrl_top_adv;
    private VerticalViewPager vvp_top_adv;

    private NewAccountAdapter mUserAccountAdapter;
    private NewUserFunctionAdapter mActionAdapter;
    private UserTopAdvAdapter userTopAdvAdapter;

    private SmartRefreshLayout mRefreshLayout; //刷新头部
    private TwoLevelHeader twoLevelHeader;
    private NewUserCenterData mCenterData;
    private ImageView mUserCodeIndicator;
    private ImageView mUserCode; //条形码
    private TextView mUserCodeNum;
    private RelativeLayout mUserCodeTitle;
    private LinearLayout mUserCodeItem;
    private LinearLayout llSetting1;
    private TextView tv_integral_text;
    private ImageView iv_integral_img;
    private LinearLayout ll_integral;

    /**
     * Pixel height of the custom toolbar; twice this value is the scroll distance over which the
     * toolbar background fades in.
     */
    private int mToolbarHeight;
    private TranslateAnimation outFormUp;
    private TranslateAnimation inFromUp;
    private ImageView ivBGUserinfo;
    /**
     * Alpha last passed to changeToolBarStats, used to skip repeated work once the toolbar is
     * fully opaque.
     */
    private float lastF;
    private View twoLevelFloor;
    private boolean needShowGuideDialog;
    /**
     * The banner timer and task are created together on the first banner bind and cancelled in
     * onDestroy; topAdvIndex is the page they advance.
     */
    private Timer topAdvTimer;
    private TimerTask topAdvTask;
    private int topAdvIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragmen_new_user, null);
        // The fake status bar view is handed to the full-screen helper so content can sit under
        // the system status bar.
        FullScreenUtils.setFullScreenDefault(getActivity(),inflateView.findViewById(R.id.fake_status_bar),false);
        mContext = getContext();
        // Registered here and unregistered in onDestroy, so onPostEvent receives bus events for
        // the fragment's whole life, including while it is hidden.
        BusProvider.getInstance().register(this);
        // findView must run before setUp, because setUp and loadData use the views that findView
        // looks up.
        findView();
        setUp();
        return inflateView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Stopping the timer ends the banner loop; without it the task would keep posting page
        // changes to a destroyed view pager.
        if(topAdvTimer!=null){
            topAdvTimer.cancel();
            topAdvTimer = null;
        }
        if(topAdvTask!=null){
            topAdvTask.cancel();
            topAdvTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Callers can open the face detector straight away by putting the "openCamera" key in the
        // arguments; only the key's presence is checked, not its value.
        if(getArguments() != null && getArguments().containsKey("openCamera")) {
            openFaceDetector();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.Debug("testshow-->hidden---newusercenterfragment:" + hidden);
        // Only the change to visible is recorded, so switching tabs back to this fragment counts
        // as a visit.
        if (!hidden) {
            this.visibleForUser();
        }

    }

    private void visibleForUser() {
        // Throttles the statistics call to at most one per second. lastRecordOPTime starts at 0,
        // so the first call always records; a second call 400 ms later is dropped.
        long current = System.currentTimeMillis();
        long duration = current - this.lastRecordOPTime;
        if (duration > 1000L) {
            Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap<String, String>());
            this.lastRecordOPTime = current;
        }
    }

    @Override
    public void loadData() {
        // mCenterData is reset to an empty object until the presenter answers, so click handlers
        // that run in between see empty data.
        mCenterData = new NewUserCenterData();
        mPresenter.askNewUserCenter(context);
        // The barcode token is fetched only for a logged-in user whose barcode panel is already
        // expanded; setUserCodemExpansion asks for it when the panel opens.
        if (!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId()) && mUserCodeContent.isShown()) {
            //用户条形码校验
            mPresenter.askUserToken(context);
        }
    }

    @Override
    public void findView() {
        //findViewById
        mScrollView = inflateView.findViewById(R.id.user_scroll_view);
        mUserFace = inflateView.findViewById(R.id.iv_user_face);
        mUserName = inflateView.findViewById(R.id.tv_user_name);
        tvUserName1 = inflateView.findViewById(R.id.tv_userName1);
        mRegisterBtn = inflateView.findViewById(R.id.tv_register_btn);

        mClassLayout = inflateView.findViewById(R.id.ll_user_class);
        mClassImg = inflateView.findViewById(R.id.iv_class);
        mClassName = inflateView.findViewById(R.id.tv_class_name);

        mWeiChatLayout = inflateView.findViewById(R.id.ll_weiChat);
        mWeiChatImg = inflateView.findViewById(R.id.iv_weiChat);
        mWeiChatTxt = inflateView.findViewById(R.id.tv_weiChat);

        mUserAccountLayout = inflateView.findViewById(R.id.mgv_my_account);
        mUserFunctionLayout = inflateView.findViewById(R.id.mly_function);
        mRefreshLayout = inflateView.findViewById(R.id.refreshLayout);
        twoLevelFloor = inflateView.findViewById(R.id.second_floor);
        twoLevelHeader = inflateView.findViewById(R.id.twoLevelHeader);

        mUserCode = inflateView.findViewById(R.id.userCode);
        mUserCodeNum = inflateView.findViewById(R.id.userCondeNum);
        mUserCodeContent = inflateView.findViewById(R.id.userCodeContent);
        mUserCodeItem = inflateView.findViewById(R.id.userCodeItem);
        mUserCodeIndicator = inflateView.findViewById(R.id.userCodeIndicator);
        mUserCodeTitle = inflateView.findViewById(R.id.userCodeTitle);
        tvClassDistance = inflateView.findViewById(R.id.tv_user_class_distance);
        ll_integral = inflateView.findViewById(R.id.ll_integral);
        iv_integral_img = inflateView.findViewById(R.id.iv_integral_img);
        tv_integral_text = inflateView.findViewById(R.id.tv_integral_text);
        ivUserFace1 = inflateView.findViewById(R.id.iv_user_face1);
        llSetting1 = inflateView.findViewById(R.id.ll_setting1);
        ivBGToolbar = inflateView.findViewById(R.id.iv_bg_toolbar1);
        ivBGUserinfo = inflateView.findViewById(R.id.iv_bg_userinfo);
        rcrl_top_adv = inflateView.findViewById(R.id.rcrl_top_adv);
        iv_top_adv_bg = inflateView.findViewById(R.id.iv_top_adv_bg);
        vvp_top_adv = inflateView.findViewById(R.id.vvp_top_adv);
        //setOnClickListener
        tvClassDistance.setOnClickListener(this);
        mUserFace.setOnClickListener(this);
        ivUserFace1.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mWeiChatLayout.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mClassImg.setOnClickListener(this);
        mClassName.setOnClickListener(this);
        mUserCodeTitle.setOnClickListener(this);
        mUserCode.setOnClickListener(this);
        llSetting1.setOnClickListener(this);

        // The second fake status bar inside the custom toolbar is resized to the real status-bar
        // height so the toolbar content starts below it.
        View viewStatusBar = inflateView.findViewById(R.id.fake_status_bar1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewStatusBar.getLayoutParams());
        layoutParams.height = StatusBarUtil.getStatusBarHeight(activity);
        viewStatusBar.setLayoutParams(layoutParams);
        // Gives the avatar block a quarter of the screen width after 24 dp of margin; on a 1080 px
        // screen where 24 dp is 72 px, that is (1080 - 72) / 4 = 252 px.
        int width=mContext.getResources().getDisplayMetrics().widthPixels;
        width-=UITools.dip2px(mContext,24);
        width/=4;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        inflateView.findViewById(R.id.rl_user_face).setLayoutParams(layoutParams2);
        // The WeChat badge starts hidden and nothing in this class makes it visible again,
        // although showUserInfo still sizes it.
        mWeiChatLayout.setVisibility(View.GONE);
    }


    @Override
    public void setUp() {
        mToolbarHeight = UITools.dip2px(context, 48);
        mUserFunctionLayout.setNestedScrollingEnabled(false);
        // The collapsed-toolbar views stay hidden until the first scroll event, when
        // changeToolBarStats makes them visible.
        ivBGToolbar.setVisibility(View.GONE);
        ivUserFace1.setVisibility(View.GONE);
        tvUserName1.setVisibility(View.GONE);

        mPresenter = new UserPresenter(this);
        // Banner pages are child fragments held by this adapter; setHeadAdvertisingData swaps in a
        // new list on every bind.
        userTopAdvAdapter = new UserTopAdvAdapter(getActivity().getSupportFragmentManager());
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Moves the second-floor view down with the pull. With a floor 800 px tall and a
                // 200 px pull it sits at -600 px, mostly above the screen. The min() stops it once
                // its bottom reaches the bottom of the refresh layout.
                twoLevelFloor.setTranslationY(Math.min(offset - twoLevelFloor.getHeight(), mRefreshLayout.getLayout().getHeight() - twoLevelFloor.getHeight()));
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh simply reloads; showUserInfo or onFail ends the refresh
                // animation.
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        //轻度下拉刷新
        twoLevelFloor.setVisibility(View.INVISIBLE);
        // Two-level mode is off, so the listener below fires only if something enables it; it
        // opens the face detector instead of a second-floor page.
        twoLevelHeader.setEnableTwoLevel(false);
        twoLevelHeader.setOnTwoLevelListener(refreshLayout -> {
            //二楼
            openFaceDetector();
            //不开启刷新，所以这里直接返回false
            return false;
        });
        // Maps the scroll offset to a toolbar alpha between 0 and 1. If mToolbarHeight is 144 px,
        // maxHeight is 288 px; a scroll of 144 gives 0.5 (avatar hidden) and 230 gives about 0.8
        // (avatar shown).
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float maxHeight = mToolbarHeight * 2.0f;
            float currentY = scrollY;
            if (currentY <= 0) {
                Logs.Debug("test:currentY <= minHeight");
                changeToolBarStats(0f);
            } else if (currentY >= maxHeight) {
                Logs.Debug("test:currentY >= maxHeight");
                changeToolBarStats(1.0f);
            } else {
                Logs.Debug("test:currentY >= other");
                changeToolBarStats(currentY / maxHeight);
            }
        });
        mUserName.setAlpha(1);
        mRegisterBtn.setAlpha(1);


        // Type 1 is Animation.RELATIVE_TO_SELF, so outFormUp slides a view up by 48% of its own
        // height and inFromUp slides it back down, each over 500 ms.
        this.outFormUp = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -0.48f);
        this.inFromUp = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -0.48f, 1, 0.0f);
        this.outFormUp.setDuration(500L);
        this.inFromUp.setDuration(500L);


        Type newUserCenterDataType = new TypeToken<NewUserCenterData>() {
        }.getType();
        // The bundled asset is parsed first so the screen has content before the network reply.
        // loadData runs before showUserInfo, so the asset data ends up in mCenterData until the
        // presenter's result replaces it.
        NewUserCenterData newUserCenterData = new Gson().fromJson(Tools.getJsonForAssets(context, "newUserCenterDefault.json"), newUserCenterDataType);
        loadData();
        showUserInfo(newUserCenterData);
    }

    private long lastRecordOPTime;

    /**
     * @param f
     * 功能：改变自定义顶部栏的透明度
     */
    public void changeToolBarStats(float f) {
        // On the first call the collapsed-toolbar views switch from GONE to VISIBLE, so they take
        // part in layout from then on.
        if (this.ivBGToolbar.getVisibility() == View.GONE) {
            this.ivBGToolbar.setVisibility(View.VISIBLE);
            this.ivUserFace1.setVisibility(View.VISIBLE);
            this.tvUserName1.setVisibility(View.VISIBLE);
        }
        // The update is skipped only when both the previous and the new alpha are 1, which avoids
        // repeated work while the user keeps scrolling below the fade range.
        if (lastF != 1f || f != lastF) {
            ivBGToolbar.setAlpha(f);
            // The small avatar and name show only when the toolbar is more than 75% opaque, so
            // they never appear over a faint background.
            if (f > 0.75) {
                ivUserFace1.setVisibility(View.VISIBLE);
                tvUserName1.setVisibility(View.VISIBLE);
            } else {
                ivUserFace1.setVisibility(View.INVISIBLE);
                tvUserName1.setVisibility(View.INVISIBLE);
            }
        }
        lastF = f;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.Debug("testshow-->onresume---newusercenterfragment---isvisible:" + isVisible());
        // isVisible is false while the fragment is hidden, so onResume behind another tab does not
        // record a visit; onHiddenChanged handles that case instead.
        if (this.isVisible()) {
            this.visibleForUser();
        }
        loadData();
        mRefreshLayout.requestFocus();
        // mIsReady starts true, so this block runs only after setUserCodeContent(false). It then
        // re-arms itself and may send the user to login once.
        if (!mIsReady) {
            mIsReady = true;
            // Goes to login when no user id is stored, or when an id exists but the name label
            // still shows the login text, meaning the screen has not yet been bound with a
            // logged-in user.
            if (mUserName.getText().toString().equals("登录 ") && !Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()) || Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                return;
            }
        }
        // Restores the barcode panel state; mIsExpansion is true after setUserCodeContent and
        // false after the user taps the panel title.
        setUserCodemExpansion(mIsExpansion);
    }

    private boolean mIsReady = true;
    private boolean mIsExpansion = false;

    /**
     * Called from outside to ask for the barcode panel to be expanded on the next onResume. With
     * ready set to true, it also sends a user who is not logged in to login straight away.
     */
    public void setUserCodeContent(boolean ready) {
        mIsReady = ready;
        mIsExpansion = true;
        if (mIsReady) {
            if (mUserName.getText().toString().equals("登录 ") && !Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()) || Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting1) {
            // mCenterData.getUser() is passed unchecked, so this relies on showUserInfo having
            // bound data with a user.
            UserSettingActivity.startActivity(getContext(), UserFragmentFactory.Setting, mCenterData.getUser());
        } else if (id == R.id.tv_user_name || id == R.id.tv_register_btn) {
            // Uses the same login test as onResume: login is opened only for a user who is not
            // logged in, and otherwise the tap does nothing.
            if (mUserName.getText().toString().equals("登录 ") && !Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()) || Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
            }
        } else if (id == R.id.ll_weiChat) {
            if (mCenterData != null) {
                new MDRouters.Builder().build("https://m.shop.example/wechat/bind").create(mContext).go();
            }
        } else if (id == R.id.iv_user_face || id == R.id.iv_user_face1) {
            // A logged-in user's avatar opens the settings page with the current user; anyone else
            // goes to login.
            if (mUserName.getText().toString().equals("登录 ") && !Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()) || Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
            } else {
                UserSettingActivity.startActivity(getContext(), UserFragmentFactory.Setting, mCenterData.getUser());
            }
        } else if (id == R.id.tv_class_name || id == R.id.iv_class) {
            if (mCenterData != null && mCenterData.getUser() != null) {
                // Follows the level's own URL when it has one, otherwise the fixed VIP-club route.
                if (!Tools.isEmpty(mCenterData.getUser().getLevel().getUrl())) {
                    new MDRouters.Builder().build(mCenterData.getUser().getLevel().getUrl()).create(context).go();
                } else {
                    new MDRouters.Builder().build("user_vipclub").create(context).go();
                }
            } else {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
            }
        } else if (id == R.id.userCodeTitle) {
            // Clearing mIsExpansion makes the next onResume collapse the panel. The toggle reads
            // whether the content is shown now: a shown panel collapses and a hidden one expands.
            mIsExpansion = false;
            setUserCodemExpansion(!mUserCodeContent.isShown());
        } else if (id == R.id.userCode) {
            // Tapping the barcode requests a fresh token, which onSuccToken turns into a new
            // barcode image.
            mPresenter.askUserToken(context);
        } else if (id == R.id.tv_user_class_distance) {
            if(mCenterData!=null&&mCenterData.getUser()!=null&&mCenterData.getUser().getLevel()!=null&&!Tools.isEmpty(mCenterData.getUser().getLevel().getLink())){
                new MDRouters.Builder().build(mCenterData.getUser().getLevel().getLink()).create(context).go();
            }
        }
    }

    /**
     * Shows or hides the barcode content and rotates the arrow indicator between 0 and -180
     * degrees over 200 ms. setFillAfter keeps the arrow at its final angle.
     */
    private void setUserCodemExpansion(boolean isExpansion) {
        if (!isExpansion) {
            mUserCodeContent.setVisibility(View.GONE);
            RotateAnimation rotateAnimation = new RotateAnimation(-180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            mUserCodeIndicator.startAnimation(rotateAnimation);
        } else {
            // A token is requested on every expansion, but only when a user id is stored, since a
            // user who is not logged in has no barcode.
            if (!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                mPresenter.askUserToken(context);
            }
            mUserCodeContent.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0f, -180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            mUserCodeIndicator.startAnimation(rotateAnimation);
        }
    }


    @Override
    public void refreshView() {

    }

    @Override
    public void showUserInfo(Object object) {
        // Both success and failure replies close the loading dialog and stop the pull-to-refresh
        // animation, so neither stays stuck.
        this.dialog.dismiss();
        this.mRefreshLayout.finishRefresh(1200);
        this.mCenterData = (NewUserCenterData) object;
        // Stores the avatar URL in the shared user info so other screens can read the latest face
        // image.
        BaseInfo.getInstance(this.context).update("userface", this.mCenterData.getUser().getAvatar());
        String name = this.mCenterData.getUser().getNickName();
        // The collapsed-toolbar name falls back to the username when the nickname is empty.
        if (Tools.isEmpty(name)) {
            name = mCenterData.getUser().getUsername();
        }
        AsynImageUtil.display(this.mCenterData.getUser().getAvatar(), this.mUserFace);
        AsynImageUtil.display(this.mCenterData.getUser().getAvatar(), this.ivUserFace1);
        AsynImageUtil.display(this.mCenterData.getHeadBgImgBig(), this.ivBGToolbar);
        AsynImageUtil.display(this.mCenterData.getHeadBgImgBig(), this.ivBGUserinfo);
        TextPaint textPaint = this.mUserName.getPaint();
        // A user id of 0 in the data means no one is logged in: level and points are hidden, the
        // label shows the login text that the click handlers test for, and the register button
        // appears.
        if (this.mCenterData.getUser().getUserId() == 0) {
            this.mClassLayout.setVisibility(View.GONE);
            this.tvUserName1.setText("未登录");
            this.mUserName.setText("登录 ");
            this.mUserName.setTextSize(15.0F);
            this.mUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.mRegisterBtn.setVisibility(View.VISIBLE);
            this.ll_integral.setVisibility(View.GONE);
            textPaint.setFakeBoldText(false);
        } else {
            this.mClassLayout.setVisibility(View.VISIBLE);
            mRegisterBtn.setVisibility(View.GONE);
            mUserName.setTextSize(16.0F);
            mUserName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            NewUserCenterData.UserBean.IntegralBean integralBean = mCenterData.getUser().getIntegral();
            // The points row shows only when either the total or the receivable amount is
            // positive. When points can be received, the text about receiving them wins over the
            // total.
            if (integralBean != null && (integralBean.getTotal() > 0 || integralBean.getReceive() > 0)) {
                ll_integral.setVisibility(View.VISIBLE);
                AsynImageUtil.display(integralBean.getImg(), iv_integral_img);
                tv_integral_text.setText(integralBean.getReceive() > 0 ? integralBean.getReceiveText() : integralBean.getTotalText());
                if (!Tools.isEmpty(integralBean.getLink())) {
                    // The click listener is set only when a link exists, so a listener from an
                    // earlier bind can stay on the row if a later bind has no link.
                    ll_integral.setOnClickListener(view -> new MDRouters.Builder().build(integralBean.getLink()).create(context).go());
                }
            } else {
                ll_integral.setVisibility(View.GONE);
            }
            textPaint.setFakeBoldText(true);
            // The big name shows the nickname only when it is non-empty and differs from the
            // username; otherwise it shows the username.
            if (!Tools.isEmpty(mCenterData.getUser().getNickName()) && !mCenterData.getUser().getNickName().equals(mCenterData.getUser().getUsername())) {
                mUserName.setText(mCenterData.getUser().getNickName());
            } else {
                mUserName.setText(mCenterData.getUser().getUsername());
            }
            tvUserName1.setText(name);
            AsynImageUtil.display(mCenterData.getUser().getLevel().getIcon(), mClassImg);
            mClassName.setText(mCenterData.getUser().getLevel().getName());
            tvClassDistance.setText("成长值" + mCenterData.getUser().getLevel().getGrowthValue());


            AsynImageUtil.display(mCenterData.getUser().getWechat().getIcon(), mWeiChatImg);

            // Without WeChat text the badge shrinks to an 18 dp square icon with 3 dp side
            // padding. With text it grows to fit the text, with 5 dp padding.
            if (Tools.isEmpty(mCenterData.getUser().getWechat().getText())) {
                mWeiChatLayout.getLayoutParams().width = UITools.dip2px(context, 18);
                mWeiChatLayout.getLayoutParams().height = UITools.dip2px(context, 18);
                mWeiChatLayout.setPadding(UITools.dip2px(context, 3), 0, UITools.dip2px(context, 3), 0);
                mWeiChatTxt.setVisibility(View.GONE);
            } else {
                mWeiChatLayout.setPadding(UITools.dip2px(context, 5), 0, UITools.dip2px(context, 5), 0);
                mWeiChatLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mWeiChatLayout.getLayoutParams().height = UITools.dip2px(context, 18);
                mWeiChatTxt.setVisibility(View.VISIBLE);
                mWeiChatTxt.setText(mCenterData.getUser().getWechat().getText());
                mWeiChatTxt.setTextColor(context.getResources().getColor(R.color.es_w));
            }
        }


        if (mCenterData.getProperty() != null) {
            setUserAccountAdapter(mCenterData.getProperty());
        }
        // The listener is set on every bind and reads mCenterData when tapped, so it always acts
        // on the latest data rather than the data from this call.
        mUserAccountLayout.setOnItemClickListener((parent, view, position, id) -> {
            if (mCenterData.getProperty() != null) {
                NewUserCenterData.PropertyBean item = mCenterData.getProperty().get(position);
                // The property whose title contains the app's short name plus the suffix shown
                // needs a login. It then starts a payment-password check, with the dialog shown
                // until isPayPwdSucc closes it.
                if (item.getTitle().contains(getString(R.string.comp_jiuji_short_name)+"白条")) {
                    if (Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                        new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                    } else {
                        dialog.show();
                        mPresenter.askValidtIsPayPwd(context);
                    }
                } else {
                    if (Tools.isEmpty(item.getLink()))
                        return;
                    // The balance page link gets a "#balance" fragment added before routing.
                    if (item.getLink().equals("https://m.shop.example/user/myyue.aspx")) {
                        new MDRouters.Builder()
                                .build(item.getLink() + "#balance").create(context).go();
                    } else if (item.getLink().contains("https://m.shop.example/member/favorite") || item.getLink().contains("https://m.shop.example/member/history")) {
                        // Favourite and history links open only after checkLogin emits true; a
                        // user who is not logged in stays on this screen.
                        BaseInfo.getInstance(mContext).checkLogin().subscribe(isLogin -> {
                            if (isLogin) {
                                new MDRouters.Builder()
                                        .build(item.getLink()).create(mContext).go();
                            }
                        });
                    } else {
                        new MDRouters.Builder()
                                .build(mCenterData.getProperty().get(position).getLink()).create(context).go();
                    }
                }
            }
        });

        if (mCenterData.getMenu() != null) {
            setUserFunctionAdapter(mCenterData.getMenu());
        }


        // The barcode section follows the stored user id, not the user id in the data, so it can
        // show before fresh data arrives.
        if (!TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            inflateView.findViewById(R.id.ll_user_qrcode).setVisibility(View.VISIBLE);
        } else {
            inflateView.findViewById(R.id.ll_user_qrcode).setVisibility(View.GONE);
        }
        setHeadAdvertisingData();
        // When no user id is stored and the data also has user id 0, the local session is cleared
        // through JiujiTools.loginOut.
        if(Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId()) && mCenterData!=null && mCenterData.getUser()!=null && mCenterData.getUser().getUserId()==0){
            Logs.Debug("logout->个人中心user数据为空时登出");
            JiujiTools.loginOut(mContext);
        }

    }

    /**
     * Shows a one-off guide image in a dialog and clears the preference flag, so the guide is not
     * offered again.
     */
    public void showGuideDilaog(String imgUrl){

        // Nothing is shown, and the flag stays as it was, when there is no image URL.
        if(Tools.isEmpty(imgUrl))return;


        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_guide, null);
        ImageView imgView = (ImageView) contentView.findViewById(R.id.iv_img);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        AsynImageUtil.display(imgUrl, imgView);
        final MDCoustomDialog msgDialog = CustomMsgDialog.createDialog(context, contentView, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgDialog.getDialog().setCancelable(true);
        msgDialog.show();
        // Tapping the area around the image or the close button dismisses the dialog; back also
        // works because the dialog is cancelable.
        contentView.setOnClickListener(view -> msgDialog.dismiss());
        // consume clicks on the image so they don't close the dialog
        imgView.setOnClickListener(view -> {

        });
        ivClose.setOnClickListener(view -> msgDialog.dismiss());
        PreferencesProcess.putBoolean("userCenterGuideNeedShow",false);
        needShowGuideDialog = false;
    }

    private void setHeadAdvertisingData() {
        NewUserCenterData.HeadAdvertisingBean headAdvertising = mCenterData.getHeadAdvertising();
        // The banner area is shown only when the data has at least one item; an empty or missing
        // list hides the whole rounded container.
        if(headAdvertising!=null&&headAdvertising.getItems()!=null&&headAdvertising.getItems().size()>0){
            rcrl_top_adv.setVisibility(View.VISIBLE);
            AsynImageUtil.display(headAdvertising.getBackgroundImg(),iv_top_adv_bg);
            final List<UserTopAdvItemFragment> fragments = new ArrayList<>();
            for (NewUserCenterData.HeadAdvertisingBean.ItemsBean item:headAdvertising.getItems()) {
                fragments.add(UserTopAdvItemFragment.newInstance(item));
            }
            userTopAdvAdapter.setFragments(fragments);
            // All pages are kept off screen, so each page's fragment is not recreated as the
            // banner cycles.
            vvp_top_adv.setOffscreenPageLimit(fragments.size());
            vvp_top_adv.setAdapter(userTopAdvAdapter);
            vvp_top_adv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Returns to the page the timer last reached, so a refresh does not restart the
            // rotation from the top.
            vvp_top_adv.setCurrentItem(topAdvIndex);

            // The timer and its task are created only once. Later binds reuse the running task,
            // which still holds the fragment list from the first bind.
            if(topAdvTimer == null){
                topAdvIndex = 0;                //计数器
                topAdvTask = new TimerTask() {           // TimeTask
                    @Override
                    public void run() {
                        // Advances one page every 5 seconds and wraps at the end. With 3 pages the
                        // index goes 0, 1, 2, 0, and so on.
                        if(topAdvIndex >= fragments.size()-1){
                            topAdvIndex = 0;
                        }else{
                            topAdvIndex++;
                        }
                        // The index changes on the timer thread, but the pager must be moved on
                        // the UI thread.
                        ThreadUtils.runOnUiThread(()->{
                            // Going back to page 0 jumps without animation so the banner does not
                            // scroll back through every page.
                            if(topAdvIndex==0){
                                vvp_top_adv.setCurrentItem(topAdvIndex,false);
                            }else{
                                vvp_top_adv.setCurrentItem(topAdvIndex);
                            }
                            Logs.Debug("testcurrentitem:"+topAdvIndex);
                        });

                    }
                };
                topAdvTimer = new Timer();
                topAdvTimer.schedule(topAdvTask, 5000, 5000);
            }
        }else{
            rcrl_top_adv.setVisibility(View.GONE);
        }
    }

    private void setUserAccountAdapter(List<NewUserCenterData.PropertyBean> list) {
        // One column per property, so all properties sit in a single row; five properties give
        // five columns.
        mUserAccountLayout.setNumColumns(list.size());
        // The adapter is created on the first bind and reused afterwards, so a refresh only swaps
        // its data.
        if (mUserAccountAdapter == null) {
            mUserAccountAdapter = new NewAccountAdapter(mContext, list, null);
            mUserAccountLayout.setAdapter(mUserAccountAdapter);
        } else {
            mUserAccountAdapter.changeData(list, null);
        }
    }

    private void setUserFunctionAdapter(List<NewUserCenterData.MenuBean> list) {
        if (mActionAdapter == null) {
            mActionAdapter = new NewUserFunctionAdapter(mContext, list);
            // The layout manager is set only with the first adapter, because later binds keep
            // both.
            mUserFunctionLayout.setLayoutManager(new LinearLayoutManager(mContext));
            mUserFunctionLayout.setAdapter(mActionAdapter);
        } else {
            mActionAdapter.changeData(list);
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccToken(String token) {
        // A non-empty token makes the barcode section visible even when the stored-id check in
        // showUserInfo hid it.
        if (!inflateView.findViewById(R.id.ll_user_qrcode).isShown() && !TextUtils.isEmpty(token)) {
            inflateView.findViewById(R.id.ll_user_qrcode).setVisibility(View.VISIBLE);
        }
        mUserCodeNum.setText(token);

        // The barcode encodes the token with an "A" prefix, at 300 by 65 dp converted to pixels.
        Bitmap mCreatBarcode = JiujiTools.creatBarcode("A" + token, UITools.dip2px(getActivity(), 300), UITools.dip2px(getActivity(), 65));
        mUserCode.setImageBitmap(mCreatBarcode);
    }

    @Override
    public void onFailToken(String msg) {
        // The failure is reported to the crash reporter as a caught exception and the barcode
        // section is hidden rather than showing an outdated code.
        CrashReport.postCatchedException(new Throwable(msg));
        if (inflateView.findViewById(R.id.ll_user_qrcode).isShown()) {
            inflateView.findViewById(R.id.ll_user_qrcode).setVisibility(View.GONE);
        }
    }

    @Override
    public void isPayPwdSucc(Object datas) {
        dialog.dismiss();
        JSONObject object = JSON.parseObject(datas.toString());
        // A false "data" value opens the payment-password screen with flag 0 and the isBaitiao
        // marker. True moves on to the qualification request.
        if (!object.getBoolean("data")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 0);
            bundle.putBoolean("isBaitiao", true);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(context).go();
        } else {
            mPresenter.askIfQualified(context);
        }
    }

    @Override
    public void onSucc(Object datas) {
        JSONObject object = JSON.parseObject(datas.toString());
        JSONObject jsonObject = object.getJSONObject("data");
        int code = jsonObject.getInteger("code");
        // Only a "code" of exactly 14 inside "data" leads to the "baitiao" route; any other code
        // opens the credit detail page. The loading dialog closes on both paths.
        if (code != 14) {
            dialog.dismiss();
            new MDRouters.Builder().build("https://credit.shop.example/m/detail").create(context).go();
        } else {
            dialog.dismiss();
            new MDRouters.Builder().build("baitiao").create(getContext()).go();
        }

    }

    @Override
    public void onFail(String msg) {
        // The loading dialog and the refresh animation are stopped first, so a failed request
        // never leaves either running.
        this.dialog.dismiss();
        this.mRefreshLayout.finishRefresh();
        // Any message other than an authentication failure only shows a toast. An authentication
        // failure clears the whole session and goes to login once the user confirms.
        if (!msg.equals("鉴权失败，需要重新登录")) {
            CustomMsgDialog.showToastDilaog(mContext, msg);
        } else {
            UITools.showMsgAndClick_one(context, "温馨提示", msg, "确定", false, (dialogInterface, i) -> {
                // Logging out here clears cookies, sets the isApp cookie again, drops the cached
                // login entries, push tags, the messaging session and the stored user info, then
                // opens login.
                UITools.removeAllCookie(context);
                Tools.setCookie(context, ".shop.example", "isApp=1");
                ACache.get(context).remove("login");
                ACache.get(context).remove("loginWX");
                ACache.get(context).remove("login_cache");
                JPushUtils.getInstance().clearTags();
                JMessageHelper.getInstance().extiJpushMessage();
                BaseInfo.getInstance(context).clearUserInfo();
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
            });
        }

    }

    @Subscribe
    public void onPostEvent(BusEvent busEvent) {
        // Only these two bus actions are handled: one reloads the data and the other opens the
        // face detector. All other actions are ignored.
        switch (busEvent.getAction()) {
            case 3355444:
                loadData();
                break;
            case 10048:
                openFaceDetector();
                break;
            default:
                break;
        }
    }

    private void openFaceDetector() {
        // The static base URL of the face-detect requests is set just before the activity starts,
        // so the detector uses it for its calls.
        FaceDetectRequest.BASE_URL = "https://m.shop.example";
        Intent intent = new Intent(getActivity(), FaceDetectorActivity.class);
        startActivity(intent);
        // Passing 0 for both animations turns off the activity transition, so the detector appears
        // at once.
        getActivity().overridePendingTransition(0, 0);
    }
}
