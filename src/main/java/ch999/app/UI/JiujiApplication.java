/*
 * Starts up the app process: it sets service endpoints, local storage, the HTTP client, push and
 * chat, statistics, beacon scanning and one-key login. It also supplies the router callback that
 * turns incoming URLs into native screens or a web page. onCreate does the light setup on the main
 * thread and hands the heavier SDK setup and activity-lifecycle tracking to a worker thread
 * (setUp). Router handling has two stages: beforeOpen claims known URL patterns first, and
 * notFound catches what the router could not match and falls back to openWebView. Font scaling is
 * kept at the default by overriding getResources.
 */
package ch999.app.UI;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import ch999.app.UI.Request.BaseHeaderInterceptor;
import ch999.app.UI.View.ExtrasActivity;
import ch999.app.UI.View.JiujiUpgradeActivity;
import ch999.app.UI.View.MainActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.ch999.chatjiuji.model.JiujiChatRealmModule;
import com.ch999.chatjiuji.receiver.JMesReceiver;
import com.ch999.commonUI.UITools;
import com.ch999.detect.mode.API;
import com.ch999.jiujibase.JiujiBaseApplication;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.RomUtil;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.ch999.msgcenter.Model.MsgCenterRealModule;
import com.ch999.news.Model.NewsModule;
import com.ch999.news.View.MsgToNewsHandler;
import com.ch999.news.View.NewsDetailActivity;
import com.ch999.product.Data.ProductRealmModule;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Model.iterface.Topicmodule;
import com.ch999.user.UserSettingActivity;
import com.ch999.util.BaseRealmModule;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.SimpleRouterCallback;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.RxTools.cache.LibRealmModule;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.baselib.http.interceptor.AddCookiesInterceptor;
import com.gardevex.baselib.http.interceptor.ReceivedCookiesInterceptor;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.SharePrefUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.leakcanary.LeakCanary;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import config.PreferencesProcess;

import imageloader.libin.com.images.loader.ImageLoader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

import rx.functions.Action1;

/**
 * The application class, which also acts as the router's callback provider and as the beacon
 * bootstrap notifier, so the router and the beacon library both call back into it.
 */
public class JiujiApplication extends JiujiBaseApplication implements RouterCallbackProvider, BootstrapNotifier {
    private static final String SPNAME_JIUJI_CONFIGS = "ch999_pre";
    private static final String SPNAME_JCHAT_CONFIGS = "JChat_configs";
    /**
     * Application context, assigned in onCreate; it is null before that, so helpers that use it
     * must not run earlier.
     */
    private Context context;
    /**
     * Foreground flag kept by the lifecycle callbacks: cleared while MainActivity or
     * UserSettingActivity is created or resumed, and set again when either stops or MainActivity
     * is destroyed.
     */
    private boolean IS_STOP = true;
    /**
     * Single switch fed to Statistics, Bugly, Logs and OkHttpUtils; it is fixed to false in
     * onCreate, so logging and debug modes stay off.
     */
    private boolean debug;
    private BackgroundPowerSaver backgroundPowerSaver;
    /**
     * Kept so beacon region monitoring can be re-enabled later; initBeacon disables it right after
     * creating it.
     */
    private RegionBootstrap regionBootstrap;
    public Context getContext() {
        return context;
    }

    /**
     * Order matters here: WebView's data directory has to be set before any WebView is created,
     * and Realm.init has to run before the configuration is built.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        debug = false;
        context = getApplicationContext();
        // Runs first, because on Android 9+ the WebView data directory suffix can only be set
        // before WebView is first used in the process.
        webviewSetPath(this);
        // Statistics setup is wrapped so that a failure there is printed and startup carries on.
        try {
            Statistics.STATISTICS_SERVER_URL = "https://m.mall.example/bigdata/api/statistic/json/v1";
            Statistics.getInstance().init(getApplicationContext());
            Statistics.getInstance().setLoggingEnabled(debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        API.BASE_DETECT_URL = "https://huishou.mall.example/";
        API.BASE_CHECK_URL = "https://m.mall.example/";
        // URIs with this scheme are routed natively; openWebView swaps it back to http when it
        // falls back to a web page.
        MDRouters.setDefaultScheme("iteng://");
        UITools.setCookieUrl(".mall.example");
        ImageLoader.init(context);
        PreferencesProcess.init(getApplicationContext(), SPNAME_JIUJI_CONFIGS);
        SharePreferenceManager.init(getApplicationContext(), SPNAME_JCHAT_CONFIGS);
        Realm.init(this);
        // The base class keeps this shared Realm configuration; deleteRealmIfMigrationNeeded means
        // any schema change in one of the listed modules wipes the local database instead of
        // migrating it.
        mRealmConfigurationInstance = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("iteng.realm")
                .modules(
                        new LibRealmModule(),
                        new BaseRealmModule(),
                        new ProductRealmModule(),
                        new Topicmodule(),
                        new MsgCenterRealModule(),
                        new NewsModule(),
                        new JiujiChatRealmModule()
                )
                .build();
        SharePrefUtil.init(context);
        AsynImageUtil.init(getApplicationContext());
        AsynImageUtil.initComFilter("qr.mall.example", "img.mall.example");
        // Built on the main thread before the worker thread starts, so the HTTP client is ready
        // before any screen issues a request.
        initOkHttpUtils();
        // The heavier SDK setup runs off the main thread; everything in setUp, including lifecycle
        // registration, happens after onCreate returns.
        new Thread(() -> {
            setUp();
        }).start();
        initBeacon();
        initOneKeyLogin();
        Statistics.getInstance().removeAllOrderProcess();
    }

    /**
     * Registers one-key login; when the init callback reports code 1022, phone info is prefetched
     * at once.
     */
    private void initOneKeyLogin(){
        OneKeyLoginManager.getInstance().init(getApplicationContext(),
                AppKey.ONE_KEY_LOGIN_APPID, (code, result) -> {
                    if (code == 1022) {
                        getPhoneInfo();
                    }
                });
    }

    /**
     * Only logs the prefetch result code and payload; nothing is stored.
     */
    private void getPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> Log.e("phone---" ,"code:"+code+"   result:"+result));
    }

    /**
     * Runs on the worker thread started in onCreate, so it can overlap with the first activity
     * starting up.
     */
    private void setUp() {
        Beta.autoCheckUpgrade = false;
        Beta.enableNotification = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);
        Logs.setIsDebug(debug);
        /**微博分享**/
        WbSdk.install(this,new AuthInfo(this,"YOUR_WEIBO_APP_KEY","http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        MyHttp.init(getApplicationContext(),"https://m.mall.example/app/2_0/ProductSearch.aspx");
        // The UUID is saved before the info is read below, so the debug log of the UUID sees the
        // stored value.
        BaseInfo.getInstance(this).saveUUID();

        // Reading city and user IDs can throw before any user info exists; the exception is
        // printed, and push setup still follows.
        try {
            int cityId = BaseInfo.getInstance(context).getInfo().getCityId();
            String userId = BaseInfo.getInstance(context).getInfo().getUserId();
            Logs.Debug("ukey--------"+BaseInfo.getInstance(context).getInfo().getUUID());
            Statistics.getInstance().setCityId(cityId);
            Statistics.getInstance().setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initJupsh();
        // Everything below is skipped in the leak-analysis process: no file setup, cookies or
        // lifecycle callbacks there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        FileUtil.init("iteng");
        initLoadLayout();
        // Maps the network type to a cookie value: 1 gives WIFI, 2 gives 2G, 3 gives 3G, and any
        // other non-zero value gives 4G. For example, apnType 3 sets networkStatus=3G; 0 sets no
        // cookie at all.
        int apnType=Tools.getAPNType(context);
        Logs.Debug("cookie_network:"+apnType);
        if(apnType!=0)
            Tools.setCookie(context,".mall.example","networkStatus=" +
                    (apnType==1?"WIFI":apnType==2?"2G":apnType==3?"3G":"4G"));
       // The cookie is reset to an empty value on every start.
       Tools.setCookie(context,".mall.example","contrast_lpids=");
        // Registered from the worker thread late in setUp, so activities that start before this
        // point are not seen by these callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Number of started but not stopped activities; it goes up in onActivityStarted and
            // down in onActivityStopped.
            private int activityStartCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainActivity) {
                    IS_STOP = false;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStartCount++;
                // Location runs only when the count moves from 0 to 1, that is when the app comes
                // to the foreground, and only if RxLocation's permission check passes; the
                // fine-location request then has to be granted too.
                boolean isPermission = RxLocation.checkPermission(activity);
                // locate once when the first activity comes to the foreground
                if (activityStartCount == 1 && isPermission) {
                    new RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isGranted) {
                            if (isGranted) {
                                doLocation(activity);
                            }
                        }
                    });
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // UserSettingActivity clears the flag only on resume, while MainActivity also
                // clears it on create.
                if (activity instanceof MainActivity || activity instanceof UserSettingActivity) {
                    IS_STOP = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            // The count is decremented for every activity, whatever its type; the flag is set only
            // for the two tracked activities.
            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof MainActivity) {
                    IS_STOP = true;
                }
                if (activity instanceof UserSettingActivity) {
                    IS_STOP = true;
                }
                activityStartCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    IS_STOP = true;
                }
            }
        });
        // Only on Oppo ROMs, as detected by RomUtil.
        if (RomUtil.isOppo()){
            fixOppoDaemonsBug();
        }
    }

    /**
     * Exceptions while building the client are printed and swallowed, so startup continues either
     * way.
     */
    private void initOkHttpUtils() {
        try {
            // Application interceptors run in the order added: received cookies are stored first,
            // then stored cookies are added, then the base headers. All three timeouts are 20
            // seconds.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .addInterceptor(new ReceivedCookiesInterceptor(context))
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .addInterceptor(new AddCookiesInterceptor(context))
                    .addInterceptor(new BaseHeaderInterceptor(getContext()))
                    .build();
            // User-facing messages that OkHttpUtils shows for data parse errors, network failure,
            // server failure, timeouts, network exceptions and cancelled requests.
            OkHttpUtils utils = new OkHttpUtils();
            utils.setHintTxtDataError("数据解析出错，请稍后再试");
            utils.setHintTxtNetworkError("网络连接失败，请检查您的网络连接");
            utils.setHintTxtRequestFail("服务器开小差，请稍后再试");
            utils.setHintTxtTimeout("请求超时，请稍后再试");
            utils.setHintTxtNetworkException("网络异常，请稍后再试");
            utils.setHintTxtRequestCancel("请求失败Cancel");
            utils.initClient(client, context, debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per foreground entry from the lifecycle callback; a failure is ignored, so the
     * stored coordinates are left unchanged.
     */
    private void doLocation(Activity activity) {
        RxLocation.get().locate(activity).subscribe(new LocationSubscriber() {
            @Override
            public void onLocatedSucc(Gps gps) {
                // Coordinates are stored only when the state is not -1 and the Gps text is
                // non-empty; lat and lng are saved as strings of the WGS values.
                if (gps.getState() != -1) {
                    if (!Tools.isEmpty(gps.toString())) {
                        BaseInfo.getInstance(context).update("lat", "" + gps.getWgLat());
                        BaseInfo.getInstance(context).update("lng", "" + gps.getWgLon());
                    }
                }
            }

            @Override
            public void onLocatedFail(Throwable e) {

            }

        });
    }

    /**
     * When the system font scale is not 1, getResources is called before super so the resources
     * are already reset to the default configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every time resources are fetched with a non-default font scale, the configuration is reset
     * to defaults, so text ignores the user's font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * JMessageClient is initialised with its flag set to true, and the JMessageHelper sync and the
     * chat receiver are set up after it.
     */
    private void initJupsh() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        JMessageClient.init(getApplicationContext(), true);
        JPushUtils.init(getApplicationContext());
        //极光IM初始化同步
        JMessageHelper.init(getApplicationContext());
        //极光聊天广播初始化
        JMesReceiver jMesReceiver = new JMesReceiver(getApplicationContext());
    }
    /**
     * Global texts, images and the loading animation used by every loading layout for the empty,
     * error and no-network states.
     */
    private void initLoadLayout(){
        LoadingLayoutConfig.getInstance()
                .setEmptyImageResId(R.mipmap.empty_flag).setEmptyDescription("抱歉，暂无数据")
                .setErrorImageResId(R.mipmap.empty_flag).setErrorDescription("出错啦，请稍后再试")
                .setErrorRepeat("点击重试")
                .setNoNetworkImageResId(R.mipmap.empty_flag).setNoNetworkDescription("无法连接网络，请检查您的网络设置")
                .setLoadingGifId(R.drawable.jiujigif)
                .setNoNetworkRepeat("点击重试");
    }
    /**
     * MultiDex is installed right after super, so classes in secondary dex files can be loaded
     * before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * The router calls beforeOpen for every URI. Returning true means the URI was handled here and
     * normal routing stops; false lets the router try its own routes and call notFound when
     * nothing matches.
     */
    @Override
    public RouterCallback provideRouterCallback() {
        return new SimpleRouterCallback() {
            // Branches are checked in order, so the first match wins: web-view URLs go first, then
            // the home and tab pages, then the login-gated screens.
            @Override
            public boolean beforeOpen(Context context, Uri uri) {
                Logs.Debug("MDRouter===" + uri.toString());
                String url = uri.toString();
                if (ExtrasActivity.isWebViewUrl(url)) {
                    openWebView(uri);
                    return true;
                }
                // Because && binds tighter than ||, a URL containing the store host's ?from goes
                // to the home page on its own. The site-root check applies only when the URL has
                // neither zu. nor the im host.
                if ((uri.toString().endsWith("mall.example") || uri.toString().endsWith("mall.example/"))
                        && !url.contains("zu.") && !url.contains("im.mall.example")
                        || url.contains("m.store.example?from")) {
                    RoutersUtil.showMainPage(context, 0, 1);
                    return true;
                }else if (url.contains("m.mall.example/?index") || url.contains("m.mall.example?index")
                        || url.contains("m.store.example?index")) {
                    // If index is missing or not a number, the parse error is printed and MAIN
                    // opens with an empty bundle.
                    Bundle bundle = new Bundle();
                    try {
                        int index = Integer.parseInt(uri.getQueryParameter("index"));
                        bundle.putInt("index", index);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    new MDRouters.Builder().bind(bundle).build(RoutersAction.MAIN).create(context).go();
                    return true;
                } else if(url.contains("https://m.mall.example/?tabs")){
                    // For example, ?tabs=2 shows main page tab 2. A missing or bad value throws
                    // inside the try, nothing opens, and the URL still counts as handled.
                    String tapStr = uri.getQueryParameter("tabs");
                    try {
                        RoutersUtil.showMainPage(context,0,Integer.parseInt(tapStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                else if (url.equals("https://m.mall.example/user/editinfo.aspx?m=password")) {
                    new MDRouters.Builder().build(RoutersAction.PWD).create(context).go();
                    return true;
                }else if (url.contains("?myphone=1")) {
                    // Opens the revaluation route with isApp set to true.
                    Bundle b = new Bundle();
                    b.putBoolean("isApp", true);
                    new MDRouters.Builder().build("iteng://revaluation").bind(b).create(context).go();
                    return true;
                } else if (url.contains("https://m.mall.example/news/") && url.contains(".html?from=app_push")) {
                    // For example, news/123.html?from=app_push is split after news/ and before
                    // .html, giving id 123. Creating the handler is enough to act on it; a
                    // non-numeric id throws out of beforeOpen.
                    int id = Integer.parseInt(url.split("news/")[1].split("\\.html")[0]);
                    MsgToNewsHandler handler = new MsgToNewsHandler(id, context);
                    return true;
                }
                else if (url.endsWith("vipclub/")
                        || url.endsWith("vipclub/#/")||url.endsWith("vipclub/?appRefresh=1")||url.equals("https://m.mall.example/vip")||url.endsWith("vip/#/")) {
                    // Login-gated: the URL is claimed at once, but the VIP club opens only after
                    // checkLogin emits true.
                    BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
                        if (isLogin) {
                            new MDRouters.Builder().build("user_vipclub").create(context).go();
                        }
                    });
                    return true;
                } else if(url.equals("https://m.mall.example/stores/purchased")) {
                    // Same login gate as above, for the purchased-stores screen.
                    BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
                        if (isLogin) {
                            new MDRouters.Builder().build("always_store").create(context).go();
                        }
                    });
                    return true;
                } else if (url.endsWith("m.mall.example/member/face-recognition")) {
                    // Reroutes to the main page URL with index 4 and an openCamera extra.
                    Bundle bundle = new Bundle();
                    bundle.putString("openCamera", "openCamera");
                    new MDRouters.Builder().bind(bundle).build("https://m.mall.example?index=4").create(context).go();
                    return true;
                } else if (url.endsWith("https://m.mall.example/download-app")) {
                    // Runs an update check and opens the upgrade screen with the returned
                    // UpdateBean; an error is only printed.
                    JiujiBaseControl jiujiBaseControl = new JiujiBaseControl();
                    jiujiBaseControl.checkUpdate(context, new ResultCallback<UpdateBean>(context, new JsonGenericsSerializator()) {
                        @Override
                        public void onSucc(Object object, String url, String msg, int code) {
                            JiujiUpgradeActivity.start(context, (UpdateBean) object);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                        }
                    });
                    return true;
                } else if (url.contains("https://m.mall.example/activity/5177")) {
                    // Behind the login gate, staffId is read from everything after staffId=. For
                    // example, staffId=7 gives 7. If more parameters follow, parsing fails, the
                    // bundle stays empty, and livePlayer still opens.
                    BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
                        if (isLogin) {
                            Bundle staffBundle = new Bundle();
                            try {
                                if (url.contains("staffId=")) {
                                    staffBundle.putInt("staffId", Integer.parseInt(url.split("staffId=")[1]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new MDRouters.Builder().build("livePlayer").bind(staffBundle).create(context).go();
                        }
                    });
                    return true;

                } else if (url.contains("https://m.mall.example/live/")) {
                    BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
                        if (isLogin) {
                            Bundle staffBundle = new Bundle();
                            try {
                                if (url.contains("live/")) {
                                    // For example, live/88 gives staffId 88. A non-numeric tail
                                    // leaves staffId out of the bundle.
                                    staffBundle.putInt("staffId", Integer.parseInt(url.split("live/")[1]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new MDRouters.Builder().build("livePlayer").bind(staffBundle).create(context).go();
                        }
                    });
                    return true;

                }
                // Unmatched URLs go back to the router's normal matching, and notFound handles
                // them if nothing matches there either.
                return false;
            }

            // Fallback for URIs the router cannot match: a few known pages are mapped to native
            // screens and everything else opens in the web view. Any exception is printed and
            // ignored.
            @Override
            public void notFound(Context context, Uri uri) {
                try {
                    Logs.Debug("MDRouter not found ====" + uri.toString());
                    String url = uri.toString();
                    // The member page URL opens the main screen on tab index 4.
                    if (url.equals("https://m.mall.example/member")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 4);
                        new MDRouters.Builder().bind(bundle).build(RoutersAction.MAIN).create(context).go();
                    } else if (url.contains("https://m.mall.example/user/orderDetail")) {
                        Bundle bundle = new Bundle();
                        // The order ID is the text after orderid=; if that marker is missing, the
                        // index access throws and is caught below.
                        bundle.putString("orderid", url.split("orderid=")[1]);
                        new MDRouters.Builder().bind(bundle).build(RoutersAction.ORDER).create(context).go();
                    } else if (url.startsWith("https://m.mall.example/news/") && url.contains(".html")) {
                        // For example, news/45.html becomes news/45 after the split, and removing
                        // the prefix leaves id 45 for NewsDetailActivity.
                        int id = Integer.parseInt(url.split("\\.html")[0].replace("https://m.mall.example/news/", ""));
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("author", "山风");
                        context.startActivity(intent);
                    } else if (url.contains("neadlogin=1")) {
                        // Pages marked neadlogin=1 send a signed-out user (empty userId) to login
                        // with the original URL as redirect; a signed-in user gets the web view.
                        String userId = BaseInfo.getInstance(context).getInfo().getUserId();
                        if (Tools.isEmpty(userId)) {
                            Bundle bunlde = new Bundle();
                            bunlde.putString("redirect", url);
                            new MDRouters.Builder().bind(bunlde).build("https://m.mall.example/login").create(context).go();
                            return;
                        }
                        openWebView(uri);
                    } else {
                        openWebView(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Only defers to the default error handling.
            @Override
            public void error(Context context, Uri uri, Throwable e) {
                super.error(context, uri, e);
            }


        };
    }

    /**
     * Wraps a URI for the Extras web screen: each query parameter is copied into the bundle, and
     * the full URL is added, encoded, as pathUrl.
     */
    private void openWebView(Uri uri) {
        String uriStr = uri.toString();
        Bundle webViewBundle = new Bundle();
        try {
            Set<String> queryNames = new HashSet<>();
            // Only hierarchical URIs expose query parameters; opaque ones leave the set empty, so
            // no parameters are copied.
            if (uri.isHierarchical()) {
                queryNames = uri.getQueryParameterNames();
            }
            for (String key : queryNames) {
                String value = uri.getQueryParameter(key);
                // getQueryParameterNames has no duplicates, and getQueryParameter returns the
                // first value, so a repeated key keeps only its first value.
                if (!webViewBundle.containsKey(key)) {
                    webViewBundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uriStr.startsWith("iteng://")) {
            uriStr = uriStr.replace("iteng://", "http://");
        }
        webViewBundle.putString("pathUrl", URLEncoder.encode(uriStr));
        // The no-op callback keeps this navigation out of the global callback above, so Extras is
        // not routed back through beforeOpen or notFound.
        new MDRouters.Builder().bind(webViewBundle).build("Extras").create(context).go(new RouterCallback() {
            @Override
            public boolean beforeOpen(Context context, Uri uri) {
                return false;
            }

            @Override
            public void afterOpen(Context context, Uri uri) {

            }

            @Override
            public void notFound(Context context, Uri uri) {

            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {

            }
        });
    }


    /**
     * Passes memory pressure on to the image loader's caches; on low memory all of its in-memory
     * caches are cleared.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearAllMemoryCaches();
    }

    /**
     * The region callbacks do nothing; monitoring is disabled in initBeacon, so these are not
     * expected to fire until it is re-enabled.
     */
    @Override
    public void didEnterRegion(Region region) {

    }

    @Override
    public void didExitRegion(Region region) {

    }

    @Override
    public void didDetermineStateForRegion(int i, Region region) {

    }

    /**
     * Adds a custom beacon layout to the parsers, then sets up region monitoring and background
     * power saving. Setup errors are printed and skipped.
     */
    private void initBeacon() {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        BeaconManager.setDebug(false);
        BeaconParser parser = new BeaconParser().setBeaconLayout( "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        beaconManager.getBeaconParsers().add(parser);

        try {
            // Null identifiers match any beacon; the package name serves only as the region's
            // unique ID.
            Region region = new Region(getPackageName(), null, null, null);// 创建一个Region
            regionBootstrap = new RegionBootstrap(this,region); // 启动监听Beacon
            // The bootstrap is created and then disabled at once, so it holds the region but no
            // monitoring runs.
            regionBootstrap.disable();
            //启动节电式的后台扫描
            backgroundPowerSaver = new BackgroundPowerSaver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses reflection to get the FinalizerWatchdogDaemon singleton from its INSTANCE field and
     * calls the stop method declared on its superclass. Any Throwable, including a missing class
     * or field, is printed and ignored.
     */
    public static void fixOppoDaemonsBug() {
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object o = field.get(null);
            method.invoke(o);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * On Android 9+ a process other than the default one gets its own WebView data directory
     * suffix, its process name, because processes cannot share one directory. Any exception is
     * printed.
     */
    public void webviewSetPath(Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName(context);
                if (!context.getPackageName().equals(processName)) {//判断不等于默认进程名称
                    Logs.Error("webviewSetPath:"+processName);
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Finds this process's name by matching its pid among the running app processes; it returns
     * null if the context is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
