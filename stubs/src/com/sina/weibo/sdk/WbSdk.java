// Stand-in for the Weibo SDK's WbSdk (not served here; the served core lacks it): registering the app key does nothing, as no Weibo service is reached.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
