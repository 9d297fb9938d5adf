/*
 * Runs the chat screen's server requests through ChatJiujiControl and reports each result to a
 * view interface. One constructor serves the chat screen (ICView) and the other the order picker
 * (IOLView). Each sets only its own view field, so a presenter takes only the calls of the view it
 * was built with. The inner Callback gives every ResultCallback the context and serializer.
 * sendImageToService links the upload, the JMessage send with the returned url, and the Realm
 * state of the pending row keyed by session id.
 */
package com.ch999.chatjiuji.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.chatjiuji.database.FileDataBean;
import com.ch999.chatjiuji.helper.ChatJiujiControl;
import com.ch999.chatjiuji.model.EvaluateTagBean;
import com.ch999.chatjiuji.model.MyMessage;
import com.ch999.chatjiuji.model.OrderDataListBean;
import com.ch999.chatjiuji.model.UserComment;
import com.ch999.chatjiuji.model.WelcomeInfoBean;
import com.ch999.chatjiuji.operation.FileDataRealmOperation;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import okhttp3.Call;

/**
 * The chat screen's server calls (customer service's welcome, its group, staff, history, orders)
 * and the image upload that precedes sending an image over the IM.
 */
public class ConversationPresenter {
    /**
     * Sent as the size parameter of every history request.
     */
    public static final int HISTORY_PAGE_SIZE = 10;

    public interface ICView {
        void getGroupIdFail(String msg);

        void getGroupIdSucc(long groupId);

        void getNewStaffIdSucc(String staffId);

        void deleteKefuHistorySucc(String msg);

        void handleUploadFail(int sessionId);

        void getOrderOrProductSucc();

        void handleSendMsg(int id, int sessionId);

        void getHistoryFail(String msg);

        void getHistorySucc(List<MyMessage> messages);

        void getKeFuCommentFail(String msg);

        void getKeFuCommentSucc(int staffId, EvaluateTagBean bean);

        void showToast(String msg);

        void getCurrentUserCommentSucc(List<UserComment> comments);

        void getWelcomeInfoFail(String msg);

        void getWelcomeInfoSucc(WelcomeInfoBean bean);
    }

    public interface IOLView {
        void getUserOrderByTypeSucc(OrderDataListBean data);

        void getUserOrderByTypeFail(String msg);
    }

    private final Context context;
    private final ChatJiujiControl control;
    /**
     * Null when built for the order picker, where only getUserOrderByType may be called.
     */
    private ICView view;
    /**
     * Null when built for the chat screen, so getUserOrderByType needs the second constructor.
     */
    private IOLView orderView;

    public ConversationPresenter(Activity activity, ICView view) {
        this.context = activity;
        this.view = view;
        this.control = new ChatJiujiControl(activity);
    }

    public ConversationPresenter(Context context, IOLView view) {
        this.context = context;
        this.orderView = view;
        this.control = new ChatJiujiControl(context);
    }

    /**
     * An inner class, so each callback reaches this presenter's context; subclasses add only
     * onSucc and onError.
     */
    private abstract class Callback<T> extends ResultCallback<T> {
        Callback() {
            super(context, new JsonGenericsSerializator());
        }
    }

    public void getWelcomeInfo(int unreadCount) {
        // The unread count travels as text, e.g. 3 becomes "3".
        control.get("getWelcomeInfo", new String[]{"unreadCount", String.valueOf(unreadCount)}, new Callback<WelcomeInfoBean>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                view.getWelcomeInfoSucc((WelcomeInfoBean) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.getWelcomeInfoFail(e.getMessage());
            }
        });
    }

    public void getCurrentUserComment() {
        control.get("getCurrentUserComment", new String[0], new Callback<List<UserComment>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSucc(Object o, String json, String msg, int id) {
                view.getCurrentUserCommentSucc((List<UserComment>) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure is reported as a success with null, so the view has to accept a null
                // list.
                view.getCurrentUserCommentSucc(null);
            }
        });
    }

    /** Tells customer service that the user came from the exclusive-advisor entry. */
    public void reportExclusive() {
        // Both outcomes are ignored and the view hears nothing; addOrderInfo and uploadEntrance
        // work the same way.
        control.post("reportExclusive", new String[0], new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** The user's customer-service group; kept as "userId_groupId". */
    public void getGroupid(String userId) {
        control.get("getGroupId", new String[]{"userId", userId}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                // A reply that isn't a whole number makes parseLong throw before anything is
                // stored or reported.
                long groupId = Long.parseLong((String) o);
                // Stored as user id, underscore, group id, e.g. "12_345", before the view is told.
                SharePreferenceManager.setGroupId(userId + "_" + groupId);
                view.getGroupIdSucc(groupId);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.getGroupIdFail(e.getMessage());
            }
        });
    }

    /** The staff member who took over from one who left. */
    public void getNewStaffId(String staffId, String localConvId) {
        control.get("getNewStaffId", new String[]{"staffId", staffId, "convId", localConvId}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                // The new staff id is passed on as the server sent it; a failure becomes a toast,
                // not a failure callback.
                view.getNewStaffIdSucc((String) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.showToast(e.getMessage());
            }
        });
    }

    /** Tells the staff member which order the user opened the chat from. */
    public void addOrderInfo(String targetId, int staffType, int orderId) {
        control.post("addOrderInfo", new String[]{"targetId", targetId, "staffType", String.valueOf(staffType),
                "orderId", String.valueOf(orderId)}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** Records where the chat was opened from (a product, an order …). */
    public void uploadEntrance(String fromType, String fromId) {
        control.post("uploadEntrance", new String[]{"fromType", fromType, "fromId", fromId}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** Deletes customer service's history before the time, on every device of the user. */
    public void deleteKefuHistory(long time) {
        control.post("deleteKefuHistory", new String[]{"time", String.valueOf(time)}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                // The server's reply string is passed on as the success text; a failure only shows
                // a toast.
                view.deleteKefuHistorySucc((String) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.showToast(e.getMessage());
            }
        });
    }

    /** A page (1 = the newest) of customer service's history older than what the IM holds. */
    public void getHistory(String targetId, int page) {
        control.get("getHistory", new String[]{"targetId", targetId, "page", String.valueOf(page),
                "size", String.valueOf(HISTORY_PAGE_SIZE)}, new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                // Without a logged-in IM user the name is empty, so a row counts as the user's own
                // only if its from field is empty too.
                String me = JMessageClient.getMyInfo() == null ? "" : JMessageClient.getMyInfo().getUserName();
                List<MyMessage> list = new ArrayList<>();
                JSONArray rows = JSON.parseArray((String) o);
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject r = rows.getJSONObject(i);
                    // Each row's content, type, sender, nickname and time build one MyMessage; it
                    // is marked outgoing when the sender matches the logged-in user name.
                    list.add(MyMessage.history(r.getString("content"), r.getString("type"), me.equals(r.getString("from")),
                            r.getString("from"), r.getString("nickname"), r.getLongValue("time")));
                }
                // The list keeps the order of the server's rows.
                view.getHistorySucc(list);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.getHistoryFail(e.getMessage());
            }
        });
    }

    public void getKeFuComment(int staffId) {
        // Uses the control's own request; staffId is captured so the view knows whose rating tags
        // arrived.
        control.getKeFuComment(staffId, new Callback<EvaluateTagBean>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                view.getKeFuCommentSucc(staffId, (EvaluateTagBean) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.getKeFuCommentFail(e.getMessage());
            }
        });
    }

    /**
     * Uploads the image, then sends it over the IM with its url; the pending row of the upload
     * (its session id) gives way to the sent message, or is marked failed.
     */
    public void sendImageToService(FileDataBean file, Conversation conv) {
        // Read once up front so both callbacks key the pending row by the same session id.
        int sessionId = file.getSessionId();
        control.uploadImage(new File(file.getPath()), new Callback<String>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                // The message is built from the same local file that was uploaded, with the
                // returned url and a type tag added as string extras.
                ImageContent content = new ImageContent(new File(file.getPath()));
                content.setStringExtra("url", (String) o);
                content.setStringExtra("type", "image");
                Message message = conv.createSendMessage(content);
                MessageSendingOptions options = new MessageSendingOptions();
                // Asks JMessage for read receipts on this message.
                options.setNeedReadReceipt(true);
                JMessageClient.sendMessage(message, options);
                // State 2 is set as soon as sendMessage is called, which drops the row from
                // getCurrentConFiles and getAllUNSend.
                FileDataRealmOperation.getInstance().setState(sessionId, 2);
                // The view gets the IM message id with the session id so it can replace the
                // pending item with the real message.
                view.handleSendMsg(message.getId(), sessionId);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // State 1 keeps the row in getCurrentConFiles but removes it from getAllUNSend,
                // which lists only state 0.
                FileDataRealmOperation.getInstance().setState(sessionId, 1);
                view.handleUploadFail(sessionId);
            }
        });
    }

    /** The user's orders of a type, for the order card picker. */
    public void getUserOrderByType(String type) {
        // A null type is sent as an empty string.
        control.get("getUserOrderByType", new String[]{"type", type == null ? "" : type}, new Callback<OrderDataListBean>() {
            @Override
            public void onSucc(Object o, String json, String msg, int id) {
                orderView.getUserOrderByTypeSucc((OrderDataListBean) o);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                orderView.getUserOrderByTypeFail(e.getMessage());
            }
        });
    }
}
