// Stand-in for China Mobile's one-tap login SDK (a sign-in service, not served here). There is no carrier
// service on this device, so every request answers with the SDK's "not available" result code and no number.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthnHelper {
    /** The SDK's result code when the carrier's number check can't be done. */
    public static final String NOT_AVAILABLE = "200022";
    private static AuthnHelper instance;
    private AuthThemeConfig themeConfig;
    private final Map<String, AuthRegisterViewConfig> views = new LinkedHashMap<>();

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) instance = new AuthnHelper();
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener) {
        // Like loginAuth, this answers before returning, with requestCode 0, and ignores the ids
        // and the timeout, while the SDK checks the number with the carrier before it calls back.
        listener.onGetTokenComplete(0, notAvailable());
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(0, notAvailable());
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        themeConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        views.put(id, config);
    }

    /** No auth screen opens here, so the added views and theme are dropped. */
    public void quitAuthActivity() {
        views.clear();
        themeConfig = null;
    }

    private static JSONObject notAvailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", NOT_AVAILABLE);
            result.put("resultDesc", "本机号码认证不可用");
        } catch (JSONException ignored) {
        }
        return result;
    }
}
