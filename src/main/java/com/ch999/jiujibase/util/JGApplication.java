/*
 * Holds shared constants and process-wide state for the chat screens: Bundle key names, activity
 * request and result codes, and message type codes. It also keeps static maps and lists that any
 * class can read and change, such as the @-mention flags keyed by Long ids and the messages picked
 * for forwarding. Its one method, startChatActivity, parses a link into Bundle extras and opens
 * the chat route through MDRouters.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.im.android.api.model.Message;

import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JGApplication {
    /**
     * Extra keys shared by the code that writes chat Bundles and the code that reads them; a
     * reader asking for a different string gets null for that extra.
     */
    public static final String ATALL = "atall";
    public static final String ATUSER = "atuser";
    public static final String MEMBERS_COUNT = "membersCount";
    public static final String UNREAD_COUNT = "";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String NOTENAME = "notename";
    public static final String GROUP_NAME = "groupName";
    public static final String CONV_TITLE = "conv_title";
    public static final String DRAFT = "draft";
    public static final String NAME = "name";
    public static final String GROUP_ID = "groupId";
    public static final String POSITION ="position";
    public static final String DELETE_MODE = "deleteMode";
    public static final String LOCAL_CONV_ID = "localConvId";
    public static final String NEED_REPORT = "needReport";

    public static final String SHARE_IS_CHAT_RUN = "isChat_run";//主页隐藏好友请求和消息免打扰的提示
    public static final String SHARE_IS_ALERTDIALOG = "isAlertDialog";//设置免打扰时是否有第一次遗弃提示
    /**
     * These static maps live for the whole process and are shared by every caller. Entries stay
     * until some code removes them, so an old id keeps its flag.
     */
    public static Map<Long, Boolean> isAtMe = new HashMap<Long, Boolean>();//@我或@所有人的state
    public static Map<Long, Boolean> isAtall = new HashMap<Long, Boolean>();//@所有人的state
    /**
     * Plain ArrayList shared across screens; its contents persist until some code clears it.
     */
    public static List<Message> forwardMsg = new ArrayList<Message>();//存储转发消息
    public static long registerOrLogin = 1;

    //GroupInfo
    public static final String MsgIDs = "msgIDs";//被转发消息的id集合
    public static final String IS_FROM_STAFFHOME = "isFromStaffHome";//判断是否从员工主页进入聊天界面



    //SearchAt
    public static final String SEARCH_AT_APPKEY = "search_at_appkey";//点击被@的用户名时直接进入好友信息页面不会在查询
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";

    public static final String OFFLINE = "offline";

    public static final String FROM_TYPE = "fromType";
    public static final String FROM_ID = "fromId";
    public static final String PRODUCT_INFO = "productInfo";


    public static final String STAFFTYPE = "staffType";

    public static final String ORDERID = "orderId";


    /**
     * Starts at 0; because it is not final, any caller can change it for every later reader.
     */
    public static int maxImgCount = 0;  //通用的图片选择，最大可选择数量

    public static List<String> forAddFriend = new ArrayList<String>(); //群成员添加好友

    /**
     * These three paths are public and not final, and they have no leading slash, so they are
     * relative and any code can repoint them.
     */
    public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";  //图片下载地址
    public static String FILE_DIR = "sdcard/JChatDemo/recvFiles/";  //文件下载地址
    public static String VIDEO_DIR = "sdcarVIDEOd/JChatDemo/sendFiles/";  //视频下载地址

    public static List<Message> ids = new ArrayList<Message>();   //转发


    public final static int MY_ORDER = 3;

    public final static int AFTER_SALES = 5;

    public final static int START_YEAR = 1900;
    public final static int END_YEAR = 2050;

    /**
     * No number appears twice across these request codes and the result codes below, so an
     * onActivityResult handler can tell every request and result apart by value alone.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int REQUEST_CODE_CROP_PICTURE = 18;
    public static final int REQUEST_CODE_SEND_LOCATION = 24;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int REQUEST_CODE_AT_MEMBER = 30;


    public static final int RESULT_CODE_AT_MEMBER = 31;
    public static final int RESULT_CODE_AT_ALL = 32;
    public static final int SEARCH_AT_MEMBER_CODE = 33;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final int RESULT_CODE_SELECT_FRIEND = 23;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int RESULT_CODE_SEND_FILE = 27;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;
    public static final int ON_GROUP_EVENT = 3004;

    public static final int IMAGE_MESSAGE = 1;
    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int RESULT_BUTTON = 2;
    public static final int SUGGEST = 6;
    public static final int BUSINESS_CARD = 7;
    public static final int RECENTLY_VIEWED = 4;

    /**
     * 根据链接启动聊天界面
     * @param context
     * @param url  n_staff_xxx?appkey=xxxx
     */

    public static void startChatActivity(Context context,String url) {
        //转换url解析内容
        if (url.contains("n_staff_")) {
            // url must be non-null, since contains is called on it first. This keeps only the text
            // after the first "n_staff_" and restores the prefix: for "n_staff_123?appkey=x" the
            // split gives ["", "123?appkey=x"], so the key becomes "n_staff_123?appkey=x". Text
            // before the first marker and after a second one is dropped.
            String staffComplexKey = "n_staff_" + url.split("n_staff_")[1];
            // Cuts at the first "?", turning the example into "n_staff_123"; without a "?" the
            // whole key is kept.
            String staffKey = staffComplexKey.contains("?") ? staffComplexKey.split("\\?")[0] : staffComplexKey;
            // The app key is always the fixed OA key; any appkey carried in the link is ignored.
            String appkey = AppKey.JPUSH_APPKEY_OA;

            Bundle bundle = new Bundle();
            bundle.putString(JGApplication.TARGET_ID, staffKey);
            bundle.putString(JGApplication.TARGET_APP_KEY, appkey);

            new MDRouters.Builder().build(RoutersAction.CHAT).bind(bundle).create(context).go();

        }else{
            //根据fromType和fromId 启动聊天界面
            String fromType = "";
            String fromId = "";
            Bundle bundle = new Bundle();
            try {
                // For "fromType=7&fromId=9" the first split leaves "7&fromId=9" and the second cut
                // keeps "7". A url containing "fromType" but not "fromType=" puts index 1 out of
                // range; the catch then leaves both values empty, because fromId is parsed after
                // this line.
                fromType = url.contains("fromType")?url.split("fromType=")[1].split("&")[0]:"";
                if (url.contains("fromId")) {
                    // Takes everything after the first "fromId=", including any later parameters;
                    // for the example that is "9".
                    fromId = url.split("fromId=")[1];
                }
            } catch (Exception e) {
                // Parsing failures are only logged; the chat route still opens with whatever was
                // parsed, possibly two empty strings.
                e.printStackTrace();
            }


            // These literal keys equal FROM_TYPE and FROM_ID, so a receiver reading with those
            // constants gets these values.
            bundle.putString("fromType", fromType);
            bundle.putString("fromId", fromId);
            new MDRouters.Builder().build(RoutersAction.CHAT).bind(bundle).create(context).go();

        }
    }


    private static final String JCHAT_CONFIGS = "JChat_configs";
}
