/*
 * Receives JPush broadcasts and acts on each by intent action. Registration and rich-push
 * callbacks are only logged. Custom messages become either a local notification or a bus event.
 * Received notifications raise a stored counter and post two bus events. Opened notifications are
 * routed to a screen chosen by the "type" field of their extra JSON. mContext is saved at the
 * start of every onReceive and used later by the routing code. The static isLaunchMainPaged flag
 * decides whether a click is routed at once or after a 300 ms delay through mHandler.
 */
package com.ch999.jiujibase.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.jpush.utils.CustomNotification;
import com.ch999.jiujibase.util.JPushUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.tencent.bugly.crashreport.CrashReport;

import config.PreferencesProcess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * The what-code for a delayed click message; mHandler reacts to no other code.
     */
    private static final int NOTIFICATION_CLICK_ACTION = 1008612;
    /**
     * Overwritten on every broadcast, so a delayed click routes with the context of the most
     * recent onReceive.
     */
    private Context mContext;
    //为 false 时,通知点击延迟后再处理
    public static boolean isLaunchMainPaged = false;

    /**
     * Each message's obj is the bundle of the opened notification, passed through unchanged to the
     * routing method.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NOTIFICATION_CLICK_ACTION:
                    onClickPushNotifation((Bundle) msg.obj);
                    isLaunchMainPaged = false;
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Stored before the action branches so that onClickPushNotifation, including its delayed
        // call, has a context to route with.
        mContext = context;

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Raises the stored "msgCount" by one, starting from 0 when the key is absent; for
            // example, a stored 4 becomes 5. The two events that follow carry only an action code
            // and no object.
            PreferencesProcess.putInt("msgCount", PreferencesProcess.getInt("msgCount", 0) + 1);
            BusEvent event1 = new BusEvent();
            event1.setAction(10031);
            BusProvider.getInstance().post(event1);

            BusEvent event = new BusEvent();
            event.setAction(803);
            BusProvider.getInstance().post(event);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The open is reported to JPush by message id before any navigation starts.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            notificationClick(bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            // This only moves the flag from false to true. Once it is true, a later disconnect
            // does not clear it here.
            if (!JPushUtils.isJpushInit) {
                JPushUtils.isJpushInit = connected;
            }
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * 跳转至相应处
     */
    private void onClickPushNotifation(Bundle bundle) {
        // "error" marks a missing extra, so an extra whose text is literally "error" is ignored
        // too. Non-JSON text or a missing int "type" throws JSONException, which is caught below,
        // and then nothing opens.
        String datas = bundle.getString(JPushInterface.EXTRA_EXTRA, "error");
        if (!datas.equals("error")) {
            try {
                JSONObject jsonObject = new JSONObject(datas);
                int type = jsonObject.getInt("type");
                Log.d(TAG, "onClickPushNotifation: " + type);
                switch (type) {
                    case 0:
                        //不处理
                        break;
                    case 1:
                        //打开商品详情页
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("ppid", jsonObject.getString("value"));
                        // The product screen gets "value" as the "ppid" string.
                        new MDRouters.Builder().bind(bundle1).build(RoutersAction.PRODUCT).create(mContext).go();
                        break;
                    case 2:
                        //按 value 给出的地址跳转
                        new MDRouters.Builder().build(jsonObject.getString("value"))
                                .create(mContext).go();
                        break;
                    case 3:
                        //value 格式为 "类型-参数"
                        if (jsonObject.has("value") && jsonObject.getString("value").contains("-")
                                && jsonObject.getString("value").length() > 1) {
                            String thirdName = jsonObject.getString("value").substring(0, 1);
                            String thirdValue = jsonObject.getString("value").substring(2);
                            int switchCase = 0;
                            try {
                                // If the first character is not a digit, the exception is sent to
                                // Bugly and switchCase stays 0. Zero matches no case, so nothing
                                // opens.
                                switchCase = Integer.parseInt(thirdName);
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }
                            switch (switchCase) {
                                case 1:
                                    // Cases 1 to 5 add their keys to the original push bundle, so
                                    // the target screen also receives all the JPush extras.
                                    bundle.putString("orderId", String.valueOf(thirdValue));
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.ORDERDETAIL).create(mContext).go();
                                    break;
                                case 2:
                                    bundle.putInt("homeGoodsId", Integer.parseInt(thirdValue));
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.GoodsDetail).create(mContext).go();
                                    break;
                                case 3:
                                    bundle.putInt("biaoshi", 3);
                                    bundle.putInt("orderId", Integer.parseInt(thirdValue));
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.EVALUATION).create(mContext).go();
                                    break;
                                case 4:
                                    bundle.putString("orderId", thirdValue);
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.REFUND).create(mContext).go();
                                    break;
                                case 5:
                                    bundle.putInt("id", Integer.parseInt(thirdValue));
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.CHECKREPORT).create(mContext).go();
                                    break;
                                case 6:
                                    // Only sub-type 6 starts a fresh bundle, so the gossip screen
                                    // gets just type "1002".
                                    bundle = new Bundle();
                                    bundle.putString("type", "1002");
                                    new MDRouters.Builder().bind(bundle).build(RoutersAction.GOOSSIP).create(mContext).go();
                                    break;
                            }
                        } else {
                            new MDRouters.Builder().build("https://m.store.example?index=2").create(mContext).go();
                        }
                        break;
                    default:
                        // Any type other than 0 to 3, including negative ones, opens the main
                        // screen with the whole push bundle.
                        MDRouters.Builder builder = new MDRouters.Builder();
                        builder.bind(bundle).build(RoutersAction.MAIN).create(mContext).go();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id is read as an int and the connection flag as a boolean. Every other
        // key is read as a string, so a non-string value prints as null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // Text containing "customMsg" is shown as a local notification, and the extras are not
        // examined.
        String customMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (!Tools.isEmpty(customMsg) && customMsg.contains("customMsg")) {
            CustomNotification notification = new CustomNotification(context);
            notification.notifyNotification(customMsg);
            return;
        }

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // fastjson returns null for null input, so a message without extras ends here.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(extras);
        if (jsonObject == null) {
            return;
        }
        // Only the first key found, checked in the order MsgRead, show, close, input, topicInfo,
        // produces an event. A payload holding several of these keys still posts one event.
        BusEvent event = new BusEvent();

        if (jsonObject.containsKey("MsgRead")) {
            String uuid = jsonObject.getString("MsgRead");
            // An empty or null MsgRead value posts nothing.
            if (!TextUtils.isEmpty(uuid)) {
                event.setAction(65588);
                event.setObject(uuid);
                BusProvider.getInstance().post(event);
            }
        } else if (jsonObject.containsKey("show")) {
            event.setAction(65589);
            // "show" passes the raw extras string, while "topicInfo" passes the object serialized
            // again by fastjson.
            event.setObject(extras);
            BusProvider.getInstance().post(event);
        } else if (jsonObject.containsKey("close")) {
            event.setAction(65590);
            BusProvider.getInstance().post(event);
        } else if (jsonObject.containsKey("input")) {
            event.setAction(65591);
            // The object is a Boolean, which is null when "input" is present but has a null value.
            event.setObject(jsonObject.getBoolean("input"));
            BusProvider.getInstance().post(event);
        } else if (jsonObject.containsKey("topicInfo")) {
            event.setAction(65592);
            event.setObject(jsonObject.toString());
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Returns 0 when msg is not JSON or has no int "type". Zero is also the type that click
     * routing ignores.
     */
    public int getType(String msg) {
        int type = 0;
        try {
            type = (new JSONObject(msg)).getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    private void notificationClick(Bundle bundle) {
        if (!isLaunchMainPaged) {
            Message message = Message.obtain();
            message.what = NOTIFICATION_CLICK_ACTION;
            message.obj = bundle;
            // The 300 ms delay gives the main page time to launch before routing. The flag is
            // reset only once the handler has run.
            mHandler.sendMessageDelayed(message, 300);
        } else {
            // The main page is already up, so routing happens at once and the flag is left
            // unchanged.
            onClickPushNotifation(bundle);
        }
    }
}
