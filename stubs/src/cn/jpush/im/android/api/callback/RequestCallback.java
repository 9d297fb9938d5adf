// Stand-in for the JMessage IM SDK (not served here): result of an IM request with a value.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
