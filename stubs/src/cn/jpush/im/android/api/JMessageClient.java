// Stand-in for the JMessage IM SDK (not served here): there is no IM service, so login and settings report failure and no event is ever delivered.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    /** Response code of every call here: the IM service is not available. */
    public static final int CODE_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "IM service is not available";

    public static void init(Context context, boolean msgRoaming) {
    }

    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public static void logout() {
    }

    public static void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        callback.gotResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public static void registerEventReceiver(Object receiver) {
    }
}
