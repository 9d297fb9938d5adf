// Stand-in for the JMessage IM SDK (not served here): a pass-through command from another user.
package cn.jpush.im.android.api.event;

public class CommandNotificationEvent {
    private final String msg;

    public CommandNotificationEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
