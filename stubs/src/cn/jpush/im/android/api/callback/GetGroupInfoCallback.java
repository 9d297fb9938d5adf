// Stand-in for the JMessage IM SDK (not served here): result of a group info request.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    public GetGroupInfoCallback() {
    }

    /**
     * The flag is ignored in this stub, while the SDK runs the result on a background thread when
     * it is false.
     */
    public GetGroupInfoCallback(boolean isRunInUIThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
