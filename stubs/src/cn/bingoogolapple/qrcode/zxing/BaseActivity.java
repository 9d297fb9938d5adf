// Stand-in for BGAQRCode's scanner (not served here): the base of its capture screen, with the hooks
// that the capture screen fills.
package cn.bingoogolapple.qrcode.zxing;

import android.app.Activity;
import android.os.Handler;

public abstract class BaseActivity extends Activity {

    public abstract Handler getHandler();

    public abstract void handleDecodeInternally(String result);

    public abstract void playSound();

    public abstract void setStatusViewHeight(int height);
}
