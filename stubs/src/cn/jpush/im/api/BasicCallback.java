// Stand-in for the JMessage IM SDK (not served here): result of an IM call, code 0 meaning success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
