/*
 * Runs the account settings screen: a profile header filled from the user-center response, two
 * lists of setting rows filled from the settings-list response, and a handler that acts on a
 * tapped row by its title. Each onResume asks the presenter for both responses, and the presenter
 * answers through onSucc, setListData or onFail on this fragment. The two row lists are handed to
 * their adapters once and then refilled in place. mIsClickedCheckUpgrade links an update check
 * started here to the bus event handled in onPostEvent. The bus registration lasts from
 * onCreateView to onDestroyView.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.statistics.Statistics;
import com.ch999.user.Adapter.UserSettingAdapter;
import com.ch999.user.Adapter.UserTopSettingAdapter;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Model.UserSettingListData;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.Request.UserControl;
import com.ch999.user.UserAboutUsActivity;
import com.ch999.user.UserSuggestActivity;
import com.ch999.user.Util.UserFragmentFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;
import com.squareup.otto.Subscribe;

import config.PreferencesProcess;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the presenter's connector, the toolbar's menu listener and the adapters' row listener,
 * so network results, toolbar taps and row taps all end up in methods of this one class.
 */
public class UserSettingFragment extends BaseFragment implements View.OnClickListener, UserConnector.centerSetting, MDToolbar.OnMenuClickListener, UserSettingAdapter.SettingClickListener{

    private MDToolbar mdToolbar;
    private UserPresenter presenter;
    private UserSettingAdapter mSettingAdapter;
    private UserTopSettingAdapter mSettingTopAdapter;
    private Button btn_exit;
    private Bundle bundle;
    private NewUserCenterData.UserBean mCenterData;
    private RecyclerView mRecyclerView;
    private RecyclerView mTopRecyclerView;
    /**
     * The same list objects are given to the adapters in findView, and setListData only clears and
     * refills them, so these fields must keep their instances; reassigning them would leave the
     * adapters showing the old lists.
     */
    private List<UserSettingListData.ItemsBeanX.ItemsBean> mTopList = new ArrayList<>();
    private List<UserSettingListData.ItemsBeanX.ItemsBean> mList = new ArrayList<>();

    /**
     * Set to true once loadUpgradeInfo has issued a request, and cleared by onPostEvent, so the
     * toast for bus action 10055 appears only after a check started from this screen, and only
     * once per check.
     */
    private boolean mIsClickedCheckUpgrade = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView and context are fields of BaseFragment; every later method reads them, so
        // both must be set before findView and the presenter are created.
        inflateView = inflater.inflate(R.layout.fragment_setting, null);
        context = this.getContext();
        // Paired with the unregister in onDestroyView, so onPostEvent only receives events while
        // this view exists.
        BusProvider.getInstance().register(this);
        findView();
        presenter = new UserPresenter(this);
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests and setUp run on every resume, not just once, so the header, the rows and
        // the exit button's visibility are recomputed each time the screen returns to the front,
        // for example after a login or binding screen opened from here closes.
        presenter.getNewUserCenter(getActivity());
        presenter.getNewUserSettingList(getActivity());
        setUp();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public void findView() {
        mdToolbar = (MDToolbar) inflateView.findViewById(R.id.toolbar);
        mTopRecyclerView = inflateView.findViewById(R.id.rlv_setting_top);
        mRecyclerView = inflateView.findViewById(R.id.rlv_setting_recycler);

        btn_exit = (Button) inflateView.findViewById(R.id.btn_exit);

        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters get the same settingClick handler, so a row from either list is dispatched
        // purely by its title and url, not by which list it came from.
        mSettingTopAdapter = new UserTopSettingAdapter(mTopList, this::settingClick);
        mTopRecyclerView.setAdapter(mSettingTopAdapter);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSettingAdapter = new UserSettingAdapter(mList, this::settingClick);
        mRecyclerView.setAdapter(mSettingAdapter);

        btn_exit.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("账户设置");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);


        // Visibility comes from the locally stored user ID, not from mCenterData, so the button
        // can be correct even before the user-center response arrives.
        if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            btn_exit.setVisibility(View.GONE);
        } else {
            btn_exit.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Looks up the header views on every call and is only called from onSucc when mCenterData is
     * non-null; the click listeners below are re-attached each time, which replaces the earlier
     * ones.
     */
    private void setUserInfo() {
        CircleImageView iv_user_face = (CircleImageView) inflateView.findViewById(R.id.iv_user_face);
        TextView tv_user_name = (TextView) inflateView.findViewById(R.id.tv_user_name);
        TextView tv_nick_name = (TextView) inflateView.findViewById(R.id.tv_nick_name);
        TextView tv_register_btn = (TextView) inflateView.findViewById(R.id.tv_register_btn);
        LinearLayout iv_user_class = (LinearLayout) inflateView.findViewById(R.id.ll_user_class);
        ImageView iv_class = (ImageView) inflateView.findViewById(R.id.iv_class);
        TextView tv_class_name = (TextView) inflateView.findViewById(R.id.tv_class_name);

        LinearLayout ll_weiChat = (LinearLayout) inflateView.findViewById(R.id.ll_weiChat);
        ImageView iv_weiChat = (ImageView) inflateView.findViewById(R.id.iv_weiChat);
        TextView tv_weiChat = (TextView) inflateView.findViewById(R.id.tv_weiChat);

        ll_weiChat.setVisibility(View.GONE);

        if (mCenterData != null) {
            AsynImageUtil.display(mCenterData.getAvatar(), iv_user_face);
            // A user ID of 0 is treated as a guest: the level badge and username are hidden, and
            // the nickname view becomes a smaller, normal-weight login prompt with the register
            // button shown.
            if (mCenterData.getUserId() == 0) {
                iv_user_class.setVisibility(View.GONE);
                tv_nick_name.setTextSize(13f);
                tv_nick_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_nick_name.setText("登录 ");
                tv_user_name.setVisibility(View.GONE);
                tv_register_btn.setVisibility(View.VISIBLE);

            } else {
                iv_user_class.setVisibility(View.VISIBLE);
                tv_register_btn.setVisibility(View.GONE);

                iv_user_face.setVisibility(View.VISIBLE);

                tv_user_name.setVisibility(View.VISIBLE);
                String s = "用户名：";
                tv_user_name.setText(s + mCenterData.getUsername());
                tv_nick_name.setTextSize(16f);

                tv_nick_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_nick_name.setText(mCenterData.getNickName());
                // For a non-zero user, getLevel() and getWechat() are dereferenced without checks,
                // so the response must carry both objects whenever a real user is returned.
                AsynImageUtil.display(mCenterData.getLevel().getLevelIcon(), iv_class);
                tv_class_name.setText(mCenterData.getLevel().getName());
                tv_class_name.setVisibility(View.GONE);

                AsynImageUtil.display(mCenterData.getWechat().getIcon(), iv_weiChat);
                if(mCenterData.getWechat().isBind()){
                    tv_weiChat.setText("已绑定");
                    tv_weiChat.setTextColor(context.getResources().getColor(R.color.font_dark));
                }else{
                    tv_weiChat.setText("未绑定");
                    tv_weiChat.setTextColor(context.getResources().getColor(R.color.es_gr));
                }

            }

        }

        inflateView.findViewById(R.id.ll_person_info).setOnClickListener(v -> {
            // Decided at tap time from the stored user ID. A guest is sent to the login route and
            // the hosting activity is finished, so after logging in the user does not come back to
            // this screen.
            if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                getActivity().finish();
            } else {

                new MDRouters.Builder().build("https://m.shop.example/user/myinfo.aspx").create(context).go();
            }

        });
        ll_weiChat.setOnClickListener(view -> {
            if(mCenterData!=null){
                // Uses whatever link was in the most recent user-center response; before the first
                // response arrives, the tap does nothing.
                new MDRouters.Builder().build(mCenterData.getWechat().getLink()).create(getContext()).go();
            }
        });

    }


    @Override
    public void onRigthClick() {

    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        bundle = new Bundle();

        if (id == R.id.btn_exit) {
            // The logout runs only from the confirm button, and the cancel listener is null. On
            // confirm it clears the login, asks the one-key login manager for phone info with a
            // callback that only logs the result, and closes the activity.
            UITools.showMsgAndClick(context, "温馨提示", "您确定要退出" + this.getResources().getString(R.string.title) + "吗？", "确定", "取消", false, (dialog, which) -> {
                Logs.Debug("logout->设置页手动登出");
                JiujiTools.loginOut(context);
                OneKeyLoginManager.getInstance().getPhoneInfo((code, result) ->
                        Log.e("phone---","code:" + code + "   result:" + result));
                getActivity().finish();

            }, null);

        }

    }

    private void loadUpgradeInfo() {
        // isAlive guards the success path, because the response can arrive after the fragment has
        // gone. An update is offered only when the remote versionCode is higher and the link is
        // non-empty. For example, remote 120 against installed 118 with a link opens the upgrade
        // route with the bean as JSON under "updateBean". Remote 118 against installed 118 shows
        // the up-to-date toast.
        presenter.checkUpdate(getContext(), new ResultCallback<UpdateBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                CustomMsgDialog.showCustomToastDilaog(getContext(),e.getMessage());
            }

            @Override
            public void onSucc(Object object, String tag, String stats, int dataStats) {
                if(!isAlive()){
                    return;
                }
                UpdateBean updateBean = (UpdateBean) object;
                if (updateBean.getVersionCode()>Tools.getVersionCode(getContext())&&!TextUtils.isEmpty(updateBean.getLink())){
                    Bundle bundle = new Bundle();
                    bundle.putString("updateBean",  new Gson().toJson(updateBean));
                    new MDRouters.Builder().build("JiujiUpgrade").bind(bundle).create(context).go();
                }else {
                CustomMsgDialog.showToastWithDilaog(context, "你已经是最新本版了");

                }

            }
        });
        // Set right after the request is issued, before any response, so a bus event 10055 posted
        // during the check is also caught by onPostEvent.
        mIsClickedCheckUpgrade = true;
    }

    @Override
    public void onFail(String err) {
        Logs.Debug(err);
        CustomMsgDialog.showToastDilaog(context, err);

    }

    @Override
    public void onSucc(Object data) {
        // A null response, or one without a user, leaves the header as it was instead of clearing
        // it.
        NewUserCenterData newUserCenterData = (NewUserCenterData) data;
        if (newUserCenterData == null) {
            return;
        }
        mCenterData = newUserCenterData.getUser();
        if (mCenterData != null) {
            setUserInfo();
        }


    }

    @Override
    public void setListData(Object data) {

        // Groups are matched by two fixed IDs: the first fills the lower list and the second the
        // upper list, and groups with any other ID are ignored. If a group is missing, its list
        // keeps its previous rows. If an ID repeats, the last group wins. Each group's ID must be
        // non-null, since equals is called on it.
        UserSettingListData userSettingListData = (UserSettingListData) data;
        if (userSettingListData == null) {
            return;
        }
        List<UserSettingListData.ItemsBeanX> list = userSettingListData.getItems();
        if(list==null||list.isEmpty()){
            return;
        }
        for(UserSettingListData.ItemsBeanX item:list){
            if(item.getId().equals("1206461598196486146")){
                mList.clear();
                mList.addAll(item.getItems());
                mSettingAdapter.notifyDataSetChanged();
            }
            if(item.getId().equals("1206743532382375937")){
                mTopList.clear();
                mTopList.addAll(item.getItems());
                mSettingTopAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Recorded on every onStart, so each return to the screen counts as a separate view.
        Statistics.getInstance().recordCustomView(this.getActivity(), "UserSettingFragment");
    }

    @Subscribe
    public void onPostEvent(BusEvent be) {

        // Only action 10055 is handled; any other action falls through and does nothing.
        switch (be.getAction()) {
            case 10055:
                if(mIsClickedCheckUpgrade){
                    CustomMsgDialog.showToastWithDilaog(context, "您已经是最新本版了");
                    mIsClickedCheckUpgrade = false;
                }

                break;
        }

    }

    /**
     * 分享给朋友
     */
    private void shareApp() {
        // Builds a share payload of type 3 whose link is made from this app's package name. The
        // copy text and the SMS text both end with that same link, read back through getUrl after
        // setUrl. The payload travels as a Serializable extra under "data", and the share screen
        // slides in from the bottom.
        Intent intent = new Intent(context, MyShareActivity.class);
        Bundle bundle = new Bundle();
        String content = "正品保障，价格优惠，售后服务好，还有各种会员福利等您来领取，快来" + getString(R.string.app_name) + "一起畅享吧！";
        ShareData data = new ShareData(content, 3);
        data.setTitle("推荐一个买手机的应用！");
        String app_url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName() + "&from=singlemessage&isappinstalled=0#opened";

        data.setUrl(app_url);
        data.setCopyURl("我发现了一个挺不错的买手机应用，正品有保障，关键价格实惠，售后服务还挺好，或许您也能用到 " + data.getUrl());
        data.setSmscontent("我发现了一个挺不错的买手机应用，正品有保障，关键价格实惠，售后服务还挺好，或许您也能用到 " + data.getUrl());
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_bottom2top, 0);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The cache is cleaned only after confirmation. The toast is posted 800 ms later through
        // the toolbar, which runs it on the UI thread.
        UITools.showMsgAndClick(context, "清理缓存", "确定清理缓存", "确定", "取消", false, (dialog, which) -> {
            FileUtil.cleanInternalCache(context);
            mdToolbar.postDelayed(()->{
                CustomMsgDialog.showToastDilaog(context, "清理完成");
            },800);
        }, null);

    }

    /**
     * 评分
     */
    private void grade() {
        // Opens the store details page for this package by its market URI, in a new task.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void setPayPassWord() {
        // Nothing happens unless checkLogin emits true. After that, the server decides which mode
        // the pay-password screen opens in.
        BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
            if (isLogin) {
                new UserControl().validtIsPayPwd(context,new DataResponse() {
                    @Override
                    public void onFail(String s) {
                        CustomMsgDialog.showToastDilaog(context, s);
                    }

                    @Override
                    public void onSucc(Object o) {
                        JSONObject object = JSON.parseObject(o.toString());
                        // On a stats of 1, the boolean in data picks the flag: false opens the
                        // pay-password route with flag 0, and true opens the same route with flag
                        // 1. Any other stats shows the server's msg.
                        if (object.getInteger("stats") == 1){
                            if(!object.getBoolean("data")) {
                                Bundle bundle_flag = new Bundle();
                                bundle_flag.putInt("flag",0);
                                new MDRouters.Builder().bind(bundle_flag).build(RoutersAction.PAYPASSWORD).create(context).go();
                            }else {
                                Bundle bundle_flag = new Bundle();
                                bundle_flag.putInt("flag",1);
                                new MDRouters.Builder().bind(bundle_flag).build(RoutersAction.PAYPASSWORD).create(context).go();
                            }
                        }else {
                            CustomMsgDialog.showToastDilaog(context, object.getString("msg"));
                        }
                    }
                });

            }
        });

    }

    /**
     * 登录后打开指定页面
     */
    private void checkLogin(String router) {
        // The route is opened only when the login check emits true; the shown code does nothing on
        // false.
        BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
            if (isLogin) {
                new MDRouters.Builder().build(router).create(context).go();
            }
        });

    }

    @Override
    public void settingClick(BaseQuickAdapter adapter, int position, String title, String url) {
        // This title is built from a string resource at run time, so it cannot be a case label;
        // the default branch compares it instead and returns before the generic url routing.
        String score = "给" + context.getString(R.string.comp_jiuji_short_name) + "评分";
        switch (title){
            case "账号绑定":
                checkLogin(RoutersAction.ACCOUNTMANAGER);
                break;
            case "登录密码":
                checkLogin(RoutersAction.PWD);
                break;
            case "支付密码":
                setPayPassWord();
                break;
            case "我的会员权益":
                if(!Tools.isEmpty(url)){
                    // Swaps the literal "type=1" for the user's stored level. For example, with
                    // level 3, "…?type=1" becomes "…?type=3". A url without "type=1" is passed on
                    // unchanged, and an empty url does nothing.
                    url = url.replace("type=1","type="+BaseInfo.getInstance(context).getInfo().getUserLevel());
                    checkLogin(url);
                }
                break;
            case "清理缓存":
                clearCache();
                break;
            case "分享给朋友":
                shareApp();
                break;
            case "意见反馈":
                //意见反馈
                UserSuggestActivity.startActivity(context, UserFragmentFactory.Feedback);
                break;
            case "关于我们":
                context.startActivity(new Intent(getContext(), UserAboutUsActivity.class));
                break;
            case "版本更新":
                //检查更新
                loadUpgradeInfo();
                break;
            case "全国服务热线":
                // The row's url itself is parsed as the phone URI for the dialer.
                Uri uri = Uri.parse(url);
                Tools.tel(context, uri);
                break;
            case "退出演示机模式":
                // Clears the stored preference, tells other bus subscribers through action 110040,
                // then removes the tapped row from the adapter it came from, so the option
                // disappears at once.
                PreferencesProcess.putString("SHOWPLAYPPID","");
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(110040);
                BusProvider.getInstance().post(busEvent);
                adapter.remove(position);
                break;
            default:
                if(title.equals(score)){
                    //评分
                    grade();
                    return;
                }
                // Any other title with a non-empty url is routed directly, which lets the server
                // add rows without changes here; rows with neither a known title nor a url do
                // nothing.
                if(!Tools.isEmpty(url)){
                    new MDRouters.Builder().build(url).create(context).go();
                }
                break;
        }
    }
}
