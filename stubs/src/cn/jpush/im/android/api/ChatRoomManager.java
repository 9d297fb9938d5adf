// Stand-in for the JMessage IM SDK (not served here): chat rooms of the in-memory IM in JMessageClient.
package cn.jpush.im.android.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {
    public static void getChatRoomInfos(Set<Long> roomIds, RequestCallback<List<ChatRoomInfo>> callback) {
        if (JMessageClient.getMyInfo() == null) {
            JMessageClient.post(() -> callback.gotResult(JMessageClient.ERROR_NOT_LOGGED_IN, "user not logged in", null));
            return;
        }
        List<ChatRoomInfo> infos = new ArrayList<>();
        for (Long id : roomIds) infos.add(JMessageClient.room(id));
        JMessageClient.post(() -> callback.gotResult(0, "Success", infos));
    }

    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        int code = JMessageClient.joinRoom(roomId, true);
        Conversation conv = code == 0 ? Conversation.createChatRoomConversation(roomId) : null;
        JMessageClient.post(() -> callback.gotResult(code, code == 0 ? "Success" : "user not logged in", conv));
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        int code = JMessageClient.joinRoom(roomId, false);
        JMessageClient.post(() -> callback.gotResult(code, code == 0 ? "Success" : "user not logged in"));
    }
}
