/*
 * Links the conversation list screen to its data. It can push the list stored in Realm straight to
 * the view, then fetch the server's list or customer service's group conversation, or send a
 * hide-status change, each through ChatJiujiControl with a typed ResultCallback. Each request
 * reports back through exactly one success or one failure method of ICLView. The presenter keeps
 * the activity and view for its whole life and holds no other state.
 */
package com.ch999.chatjiuji.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ch999.chatjiuji.helper.ChatJiujiControl;
import com.ch999.chatjiuji.model.MyConversation;
import com.ch999.chatjiuji.operation.MyConversationRealmOperation;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

/**
 * The conversation list's calls: the stored list, the server's list, customer service's group,
 * and hiding a conversation.
 */
public class ConversationListPresenter {
    /**
     * The screen's side of the presenter: showData receives the stored list, and each other method
     * reports the outcome of one request.
     */
    public interface ICLView {
        void getClSucc(List<MyConversation> list);

        void getCLFail(String msg);

        void getGroupConvFail(String msg);

        void getGroupConvSucc(MyConversation conversation);

        void updateHideSucc(String id, String status);

        void updateHideFail(String msg);

        void showData(List<MyConversation> list);
    }

    private final Activity activity;
    private final ICLView view;
    private final ChatJiujiControl control;

    public ConversationListPresenter(Activity activity, ICLView view) {
        this.activity = activity;
        this.view = view;
        // One control per presenter, built from the same activity that the callbacks get.
        this.control = new ChatJiujiControl(activity);
    }

    /** The stored list first (when asked), then the server's. */
    public void getConversationList(boolean withLocal, String userId) {
        // The stored list reaches showData right away, before the request starts, so the screen
        // can draw before the server answers.
        if (withLocal) view.showData(MyConversationRealmOperation.getInstance().getAll(userId));
        control.get("getConversationList", new String[]{"userId", userId},
                new ResultCallback<List<MyConversation>>(activity, new JsonGenericsSerializator()) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSucc(Object o, String json, String msg, int id) {
                        // The result arrives as a plain Object and is cast to the declared list
                        // type without a check.
                        view.getClSucc((List<MyConversation>) o);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception's message reaches the view, and it may be null.
                        view.getCLFail(e.getMessage());
                    }
                });
    }

    /** Customer service's group conversation; kept as "userId&&&json". */
    public void getGroupConv(String userId) {
        control.get("getGroupConv", new String[]{"userId", userId},
                new ResultCallback<MyConversation>(activity, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object o, String json, String msg, int id) {
                        // User id and JSON are joined with "&&&", e.g. user 12 gives "12&&&{...}",
                        // so the stored value records whose group it is; this happens before the
                        // view is told.
                        SharePreferenceManager.setGroupConversation(userId + "&&&" + JSON.toJSONString(o));
                        view.getGroupConvSucc((MyConversation) o);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.getGroupConvFail(e.getMessage());
                    }
                });
    }

    public void updateHideStatus(String id, boolean hide) {
        // The flag is sent as the text "true" or "false".
        control.post("updateHideStatus", new String[]{"id", id, "hide", String.valueOf(hide)},
                new ResultCallback<String>(activity, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object o, String json, String msg, int callId) {
                        // The response body is not used; the view gets back the id and the same
                        // flag text that was sent.
                        view.updateHideSucc(id, String.valueOf(hide));
                    }

                    @Override
                    public void onError(Call call, Exception e, int callId) {
                        view.updateHideFail(e.getMessage());
                    }
                });
    }
}
