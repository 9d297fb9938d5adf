/*
 * WebView meant to be inflated from XML; it renders JavaScript-enabled, fit-to-width, non-zoomable
 * pages and hands every link off instead of navigating itself. The constructor keeps the Context
 * for the inner client, then applies all settings once. The inner client sends tel links to a call
 * dialog, and sends http links or links the router can resolve to MDRouters.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ch999.commonUI.UITools;
import com.github.mzule.activityrouter.router.Routers;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

public class CustomWebView extends WebView{

    /**
     * Used by CustomWebViewClient to show the call dialog and to start router navigation.
     */
    private Context mContext;


    /**
     * Only the two-argument XML constructor exists, so creating this view from code needs an
     * AttributeSet.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initWebSetting(context);
    }

    /**
     * 初始化WebView设置
     */
    private void initWebSetting(final Context context) {

        WebSettings setting=getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        // API 19 and above use text autosizing; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19){
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else{
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Images load automatically only on API 19 and above; below that, automatic image loading
        // is switched off.
        if (Build.VERSION.SDK_INT >= 19){
            this.getSettings().setLoadsImagesAutomatically(true);
        }else{
            this.getSettings().setLoadsImagesAutomatically(false);
        }

        String userAgentString = setting.getUserAgentString();
        // Appends " iteng/", the app version and the device model to the stock user agent. For
        // example, version 3.2 on model X yields "... iteng/3.2/X".
        setting.setUserAgentString(userAgentString + " iteng/" + Tools.currentVersion(context, "") + "/" + android.os.Build.MODEL);
        // A wide viewport together with overview mode renders pages at their declared width,
        // scaled down to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        setting.setBuiltInZoomControls(false); // 不显示缩放按钮
        setting.setSupportZoom(false); // 不支持缩放
        setting.setDisplayZoomControls(false);
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Installed last, so this client handles every link click from the first load onward.
        setWebViewClient(new CustomWebViewClient());


    }





    private class CustomWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For "tel:10086", substring(4) removes the four characters "tel:" and leaves "10086"
            // for the dialog.
            if (url.startsWith("tel")) {
                UITools.showCallDialog(mContext, "温馨提示", url.substring(4), "确定", "取消");
            } else if (url.startsWith("http") || Routers.resolve(mContext, url) != null) {
                // http(s) links and router-resolvable schemes open through MDRouters rather than
                // inside this view.
                new MDRouters.Builder().build(url).create(mContext).go();
            }
            // Returns true for every URL, so the WebView never loads a clicked link itself; URLs
            // that match neither branch do nothing.
            return true;
        }
    }

}
