// Stand-in for the JMessage IM SDK (not served here): an IM user (user name, app key, nickname, extras).
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final String userName;
    private final String appKey;
    private final String nickname;
    private final Map<String, String> extras = new HashMap<>();

    public UserInfo(String userName, String appKey, String nickname) {
        this.userName = userName;
        this.appKey = appKey;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Nickname, else user name; JMessage's own version checks a note name first, which this stub
     * lacks.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public String toString() {
        return userName;
    }
}
