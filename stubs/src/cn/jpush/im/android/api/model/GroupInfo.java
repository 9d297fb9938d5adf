// Stand-in for the JMessage IM SDK (not served here): a group and its members.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final long groupID;
    private String groupName;
    private final List<UserInfo> members = new ArrayList<>();

    public GroupInfo(long groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<UserInfo> getGroupMembers() {
        return members;
    }

    public UserInfo getGroupMemberInfo(String userName, String appKey) {
        for (UserInfo u : members) {
            // A null appKey matches a member of any app key here, where the SDK takes null as this
            // app's own key.
            if (u.getUserName().equals(userName) && (appKey == null || appKey.equals(u.getAppKey()))) return u;
        }
        return null;
    }

    /** Adds the user unless a member of that name is in already. */
    public UserInfo addMember(UserInfo user) {
        UserInfo in = getGroupMemberInfo(user.getUserName(), null);
        if (in != null) return in;
        members.add(user);
        return user;
    }
}
