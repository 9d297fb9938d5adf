// Stand-in for China Mobile's one-tap login SDK (a sign-in service, not served here): the SDK's answer listener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
