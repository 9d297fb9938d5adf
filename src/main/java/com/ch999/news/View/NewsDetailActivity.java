/*
 * Shows one news article as a header above a comment list whose loading, paging and reply handling
 * come from BaseNewsListActivity. The header holds a WebView with the article page plus title,
 * summary, author, read count and recommended links; onSucc fills it once the base class has new
 * detail data. The WebView client keeps the article's own URL inside the view and routes other
 * links through MDRouters. After each page load it injects a script bridge, restores the saved
 * list position and hides the loading layer. The chrome client shows full-screen video in a black
 * container added to the decor view and removes it again. The event bus registration, reflective
 * WebView pause and resume, and saving the list position are tied to the activity lifecycle.
 */
package com.ch999.news.View;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MyListView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.news.Adapter.RecommendAdapter;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;
import com.ch999.news.Widget.NewsCommentsLayout;
import com.ch999.util.ImageUtil;
import com.cocosw.bottomsheet.BottomSheet;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import config.PreferencesProcess;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * 新闻页Activity
 *
 */
public class NewsDetailActivity extends BaseNewsListActivity implements MDToolbar.OnMenuClickListener {

    /**
     * Shared by the full-screen container and the video view inside it so both fill the window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebView webview;
    private TextView productTitle;
    private TextView productContent;
    private TextView productAuthor;
    private TextView productReadNum;
    private MyListView mRecommendList;

    /**
     * Used when the intent carries no "author" extra; an empty value passed in leaves the author
     * view unchanged.
     */
    private String mAuthor = "资讯小编";

    private RecommendAdapter mRecomAdapter;

    /**
     * Becomes true after reloadData; from then on a page-1 result refreshes the header text but
     * does not reload the WebView.
     */
    private boolean isAllRefurbish = false;
    private MDToolbar mdToolbar;

    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while a full-screen video is showing; the callback is kept so hideCustomView
     * can tell the WebView it ended.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Reused to pass the store id when a store link is opened.
     */
    private Bundle bundle = new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        BusProvider.getInstance().register(this);
        if (getIntent().hasExtra("author")) {
            mAuthor =getIntent().getExtras().getString("author");
        }

        setUp();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销事件总线
        BusProvider.getInstance().unregister(this);
    }

    @Override
    CommentsData getNewsData() {
        return null;
    }


    /**
     * @return 获取当前页新闻id
     */
    @Override
    int getNewsId() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; Bundle.getInt returns 0 when "id" is missing.
        return bundle.getInt("id");
    }

    /**
     * WebView内容View布局
     *
     * @return 详情页内容WebView布局
     */
    @Override
    int[] getViewParams() {
        // Layout and view ids for the base class, in the fixed positions it expects: layout,
        // loading view, list target, input bar, swipe layout.
        return new int[]{R.layout.activity_news_detail, R.id.loading_layout, R.id.swipe_target, R.id.bottom_input_view, R.id.swipe_load_layout};
    }



    @Override
    public void findViewById() {

        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);

        // HeaderView 添加
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_news_detail_webview_header, null);
        NewsCommentsLayout target = (NewsCommentsLayout) findViewById(R.id.swipe_target);
        // The WebView and article fields live inside this header, so they are found through
        // headerView rather than the activity.
        target.setHeader(headerView);

        webview = (WebView) headerView.findViewById(R.id.webview);
        productTitle = (TextView) headerView.findViewById(R.id.tv_title);
        productContent = (TextView) headerView.findViewById(R.id.tv_content);
        productAuthor = (TextView) headerView.findViewById(R.id.tv_author);
        productReadNum = (TextView) headerView.findViewById(R.id.tv_read_num);
        mRecommendList = (MyListView) headerView.findViewById(R.id.mlv_recommend);

        // 修正WebView的底部
        FrameLayout content = (FrameLayout) headerView.findViewById(R.id.layout_content);
        // Keeps the content area at least one screen tall while the web page is still loading.
        content.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setMainTitle(getString(R.string.comp_jiuji_short_name) + "头条");
        mdToolbar.setRightTitle("");

        // The share icon is drawn 20 dp square, converted to pixels here.
        int subtractnum = UITools.dip2px(context, 20);
        mdToolbar.setRightIcon(R.mipmap.icon_share_black, subtractnum, subtractnum);
        //初始化标题栏
        mdToolbar.setOnMenuClickListener(this);
        //初始化新闻内容布局
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {


        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String ua = webview.getSettings().getUserAgentString();
        // Appends an app marker, the app version and the device model to the default user agent.
        webview.getSettings().setUserAgentString(ua + "  " + "shopapp" + "/" + Tools.currentVersion(context, "") + "/" + Build.MODEL);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存状态
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());
        // A transparent background lets the header's own background show through.
        webview.setBackgroundColor(0);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
                // An empty full-size frame stands in for the loading indicator shown while a video
                // buffers.
                frameLayout.setLayoutParams(new SwipeToLoadLayout.LayoutParams(SwipeToLoadLayout.LayoutParams.MATCH_PARENT,SwipeToLoadLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.Debug("url====" + url);
                // Only the article's own URL is loaded by the WebView itself; every other URL is
                // handled below and then blocked by returning true.
                if (url.equals(mDetailData.getResult_str())) {
                    return false;
                }
                if (url.contains("shopapp://jsBridge:0/pageShare")) {
                    // 拦截，不做跳转
                } else if (url.contains("shopapp://jsBridge:0/photoAlbum")) {
                    // The "list" parameter is comma-separated; for list "a,b,c" and current "b",
                    // the gallery opens at index 1, and an unmatched current gives -1.
                    String current = Uri.parse(url).getQueryParameter("current");
                    String url1s = Uri.parse(url).getQueryParameter("list");
                    String[] strings =url1s.split(",");
                    ArrayList<String> data =new ArrayList<>();
                    for(String u:strings){
                        data.add(u);
                    }
                    int c = data.indexOf(current);
                    ImageGalleryActivity.startActivity(context,data,2,c,"");
                } else if (url.contains("shopapp.example/stores/") && !url.endsWith("/shopdetail.aspx")) {
                    //门店
                    String store = url.replace("shopapp.example/stores/", ";");
                    String[] num = store.split(";");

                    try {

                        int storeId = Integer.parseInt(num[num.length - 1]);
                        bundle.putString("id", Integer.toString(storeId));
                        new MDRouters.Builder().build("store/shopdetail").bind(bundle).create(context).go();
                        // This screen closes after the store detail page is opened.
                        finish();
                    } catch (Exception e) {
                        // When the last piece is not a number, the raw URL goes to the router
                        // instead.
                        new MDRouters.Builder().build(url).create(context).go();
                    }
                } else {
                    new MDRouters.Builder().build(url).create(context).go();
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webview != null) {
                    // Defines a bridge object whose pay and photoAlbum functions navigate to
                    // bridge-scheme URLs, which shouldOverrideUrlLoading then catches; photoAlbum
                    // opens the gallery, and pay falls through to the router.
                    view.loadUrl("javascript:" + mStrBridgeJs);
                }

                viewTitleRewrite(String.valueOf(view.getTitle()));

                // Restores the first visible comment position saved in onStop under this news id,
                // or 0 if none was saved.
                int firstPos = PreferencesProcess.getInt("" + mNewsId, 0);
                if (mCommentLayout != null) {
                    mCommentLayout.scrollToPosition(firstPos);
                }

                Handler handler = new Handler();
                // Hides the loading layer 300 ms after the page finishes.
                handler.postDelayed(() -> {
                    mLoading.setDisplayViewLayer(View.INVISIBLE);
                }, 300);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the error as "code/description".
                CustomMsgDialog.showToastWithDilaog(context, errorCode + "/" + description);

            }
        });

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on an image opens the save and copy sheet and consumes the event;
                // other long presses keep the WebView's default handling.
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                // 如果是图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // 弹出保存图片的对话框
                    showSaveDialog(hitTestResult.getExtra());

                    return true;
                }
                return false;
            }
        });


    }

    private void showSaveDialog(String extra) {//显示保存对话框

        new BottomSheet.Builder(this).sheet(R.menu.news_sava_copy_img).listener((dialog, which) -> {
            if (which == R.id.ic_save) {
                ImageUtil.downloadAndSaveImg(this,extra);
            } else if (which == R.id.ic_copy) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                Uri uri = Uri.parse(extra);
                // Copies the image address to the clipboard as a URI clip.
                android.content.ClipData clip = android.content.ClipData.newUri(getContentResolver(), "uri", uri);
                cmb.setPrimaryClip(clip);
            } else if (which == R.id.ic_cancel) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // The container sits on top of the whole window, so the video covers the toolbar and list.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback runs after the container is removed so the WebView goes back to inline
        // playback.
        customViewCallback.onCustomViewHidden();
        webview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickHot() {
        resetReplyState();
        mCommentLayout.scrollToPosition(1);
    }

    /**
     * 设置全屏
     *
     * @param show 是否显示状态栏
     */
    private void setStatusBarVisibility(boolean show) {
        // A flag of 0 restores the normal system bars; on Lollipop and later, hiding uses
        // immersive sticky mode to hide both the status and navigation bars.
        int flag = 0;
        if (!show) {
            flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * Black backdrop for full-screen video; onTouchEvent returns true so touches never reach the
     * views underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * 刷新视图方法
     */
    @Override
    public void refreshView() {
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRigthClick() {
        Intent intent = new Intent(context, MyShareActivity.class);
        Bundle bundle = new Bundle();
        // The share payload carries the article summary, type 3, the title and the link URL; the
        // share screen slides in from the bottom.
        ShareData data = new ShareData(mDetailData.getLinkcontent(), 3);
        data.setTitle(mDetailData.getLinktitle());
        data.setUrl(mDetailData.getLinkurl());
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_bottom2top, 0);
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Replies posted elsewhere reach the base class's reply handling through the bus.
        handleReplyComments(event);
    }


    @Override
    public void onSucc(Object obj) {
        // The base class runs first so the detail data is current; a reload result stops here
        // without touching the header.
        super.onSucc(obj);
        if (isReload) {
            return;
        }

        // The header is filled only for the first page of comments, while the read count updates
        // for every page.
        if (page == 1) {
            if (!isAllRefurbish) {

                // 把城市id写入H5页面的Cookie
                Tools.setCookie(context, ".shopapp.example", "cityid=" + BaseInfo.getInstance(context).getInfo().getCityId());

                webview.loadUrl(mDetailData.getResult_str());
            }

            productTitle.setText(mDetailData.getLinktitle());
            productContent.setText(mDetailData.getLinkcontent());
            if (!TextUtils.isEmpty(mAuthor)) {
                productAuthor.setText("作者: " + mAuthor);
            }


            // The adapter is created once; later results only swap its data.
            if (mRecomAdapter == null) {
                mRecomAdapter = new RecommendAdapter(context, mDetailData.getLinklist());
                mRecommendList.setAdapter(mRecomAdapter);
            } else {
                mRecomAdapter.ChagngeData(mDetailData.getLinklist());
            }

        }
        productReadNum.setText(mDetailData.getReview() + "阅读");
    }

    @Override
    protected void reloadData(int position) {
        super.reloadData(position);
        // Marks that a reload happened so the next page-1 result skips reloading the WebView.
        isAllRefurbish = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webview != null) {
            // Saves the first visible list position per news id; onPageFinished reads it back.
            PreferencesProcess.putInt("" + mNewsId, mCommentLayout.getFirstPosition());
        }

    }

    //-----------------------------------js---------------------------------------------------
    String mStrBridgeJs = "window.jiujiJsBridge = { " +
            "nativeCallback:{}, " +
            "objectToParamString:function(obj){ var param = ''; for(var i in obj){ param+=(i+'='+obj[i]+'&'); } param=param.substring(0,param.length-1); return param; }, " +
            "pay: function (data,callback) { this.nativeCallback.pay = callback; var param=this.objectToParamString(data); location.href = 'shopapp://jsBridge:0/pay?' + param; }, " +
            "photoAlbum: function (data,callback) { this.nativeCallback.photoAlbum = callback; var param=this.objectToParamString(data); location.href = 'shopapp://jsBridge:0/photoAlbum?' + param; } }; " +
            "if (window.onJiujiJsBridgeReady && typeof(window.onJiujiJsBridgeReady) === 'function') { setTimeout(window.onJiujiJsBridgeReady(), 100); }";


    @Override
    protected void onResume() {
        super.onResume();
        // 通过反射调用WebView的onResume
        try {
            // Pauses and resumes the WebView through reflection, and any failure is only printed.
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据webview获取到的标题重写标题View
     *
     * @param title webview获取到的标题
     */
    private void viewTitleRewrite(String title) {
        // Falls back to the default short-name headline when the page has no title.
        if (Tools.isEmpty(title)) {
            mdToolbar.setMainTitle(getString(R.string.comp_jiuji_short_name) + "头条");
        } else {
            mdToolbar.setMainTitle(title);
        }
    }

}
