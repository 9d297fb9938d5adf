// Stand-in for the JMessage IM SDK (not served here): a chat room and the users in it.
package cn.jpush.im.android.api.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class ChatRoomInfo {
    private final long roomID;
    final Set<String> members = new LinkedHashSet<>();

    public ChatRoomInfo(long roomID) {
        this.roomID = roomID;
    }

    public Set<String> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return "ChatRoomInfo{roomID=" + roomID + ", members=" + members.size() + "}";
    }
}
