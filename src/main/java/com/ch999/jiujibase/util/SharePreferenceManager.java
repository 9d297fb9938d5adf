/*
 * A static wrapper over one SharedPreferences file: init opens the file, and every other method
 * reads or writes one key in it. Writes go through apply, so they return at once and reach disk in
 * the background, while reads in the same process already see the new value. Getters fall back to
 * "" or false when a key was never written.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Chat settings kept in their own SharedPreferences file, opened once by init.
 */
public class SharePreferenceManager {

    private static final String KEY_OA_SIGNATURE = "oaSignature";
    private static final String KEY_NEED_GET_SIGNATURE = "needGetSignature";
    private static final String KEY_UNREAD_MSG_NUM = "unReadMsgNum";
    private static final String KEY_SHOW_WELCOME_INFO = "showWelcomeInfo";
    private static final String KEY_CLIP_LAST_CLOSE_TEXT = "clipLastCloseText";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_GROUP_CONVERSATION = "groupConversation";

    /**
     * Null until init runs, so a getter or setter called earlier throws a NullPointerException.
     */
    private static SharedPreferences sp;

    /**
     * Calling init again with another name switches every later call to that file.
     */
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The cached IM signature as "userName&&&randomSign".
     */
    public static String getOaSignature() {
        return sp.getString(KEY_OA_SIGNATURE, "");
    }

    public static void setOaSignature(String signature) {
        sp.edit().putString(KEY_OA_SIGNATURE, signature).apply();
    }

    public static boolean getNeedGetSignature() {
        return sp.getBoolean(KEY_NEED_GET_SIGNATURE, false);
    }

    public static void setNeedGetSignature(boolean need) {
        sp.edit().putBoolean(KEY_NEED_GET_SIGNATURE, need).apply();
    }

    public static void setUnReadMsgNum(int num) {
        sp.edit().putInt(KEY_UNREAD_MSG_NUM, num).apply();
    }

    public static void setShowWelcomeInfo(boolean show) {
        sp.edit().putBoolean(KEY_SHOW_WELCOME_INFO, show).apply();
    }

    /**
     * The clipboard text whose paste hint the user last closed.
     */
    public static String getClipLastCloseText() {
        return sp.getString(KEY_CLIP_LAST_CLOSE_TEXT, "");
    }

    /**
     * The cached group id as "userId_groupId".
     */
    public static String getGroupId() {
        return sp.getString(KEY_GROUP_ID, "");
    }

    public static void setClipLastCloseText(String text) {
        sp.edit().putString(KEY_CLIP_LAST_CLOSE_TEXT, text).apply();
    }

    public static void setGroupId(String userIdAndGroupId) {
        sp.edit().putString(KEY_GROUP_ID, userIdAndGroupId).apply();
    }

    public static void setGroupConversation(String userIdAndJson) {
        sp.edit().putString(KEY_GROUP_CONVERSATION, userIdAndJson).apply();
    }

    /**
     * The cached group conversation as "userId&&&json".
     */
    public static String getGroupConversation() {
        return sp.getString(KEY_GROUP_CONVERSATION, "");
    }

    /**
     * A map stored as JSON under the key; null when nothing is stored.
     */
    public static Map<String, String> getMap(String key) {
        // An empty string and an absent key both count as nothing stored.
        String json = sp.getString(key, "");
        if (json.isEmpty()) {
            return null;
        }
        // The anonymous TypeReference keeps the generic Map<String, String> type, so fastjson
        // builds string values instead of guessing types.
        return JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
    }

    /**
     * The caller chooses the key, and it shares the file with the fixed keys above, so those names
     * must not be reused.
     */
    public static void putMap(String key, Map<String, String> map) {
        sp.edit().putString(key, JSON.toJSONString(map)).apply();
    }
}
