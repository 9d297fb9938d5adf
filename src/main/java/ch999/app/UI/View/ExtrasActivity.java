/*
 * In-app browser screen. onCreate binds the toolbar and WebView, then setUp reads the title and
 * URL from the intent, configures the WebView and loads the page after the cookie sync. If no
 * usable URL arrives, the screen closes before anything loads. The toolbar back button and the
 * system back both walk the WebView's history before leaving the screen.
 */
package ch999.app.UI.View;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch999.app.UI.R;
import ch999.app.UI.Utils;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.Tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Web view for every link the app has no screen for. Extras: "pathUrl" (URL-encoded) and the
 * optional title "webViewTitle"; without a title the page's own title is shown.
 */
public class ExtrasActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    /**
     * State of a WeChat auth request made from this screen; WXEntryActivity forwards its code.
     */
    public static final String GET_WX_INFO = "ExtrasActivity_WX_Info";

    private MDToolbar mToolbar;
    private WebView mWebView;
    private String mTitle;

    /**
     * Links that are always shown here rather than on a native screen; no such link is known.
     */
    public static boolean isWebViewUrl(String url) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extras);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar_extras);
        mWebView = findViewById(R.id.wv_extras);
    }

    @Override
    public void setUp() {
        mTitle = getIntent().getStringExtra(RoutersAction.WEBVIEWTITLE);
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        // A missing title leaves the toolbar blank until the first page reports its own title.
        mToolbar.setMainTitle(Tools.isEmpty(mTitle) ? "" : mTitle);
        mToolbar.setOnMenuClickListener(this);

        WebSettings settings = mWebView.getSettings();
        // Script and DOM storage are enabled before any load, so the first page already runs with
        // them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client is set before loadUrl so onPageFinished fires for the first page too.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, so without a passed title the toolbar follows
                // each page the user navigates to.
                if (Tools.isEmpty(mTitle) && view.getTitle() != null) {
                    mToolbar.setMainTitle(view.getTitle());
                }
            }
        });

        String url = getUrl();
        // Without a URL the screen closes at once; the return skips the cookie sync and the load.
        if (Tools.isEmpty(url)) {
            finish();
            return;
        }
        // Runs before loadUrl so whatever it sets is in place for the first request.
        Utils.syncCookie(this, mWebView);
        mWebView.loadUrl(url);
    }

    private String getUrl() {
        String pathUrl = getIntent().getStringExtra("pathUrl");
        if (pathUrl == null) {
            return null;
        }
        try {
            // URLDecoder also turns '+' into a space, so "q=a+b" becomes "q=a b". A malformed
            // escape such as a lone '%' throws IllegalArgumentException, and the raw extra is used
            // instead.
            return URLDecoder.decode(pathUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return pathUrl;
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only from the first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
