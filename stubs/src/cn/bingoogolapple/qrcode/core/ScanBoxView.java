// Stand-in for BGAQRCode's scanner (not served here): the scan frame over the preview; in weak light
// its flash switch asks the listener to turn the flash on or off.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private onFlashLightStateChangeListener mFlashLightListener;
    private boolean mBarcodeStyle;
    private boolean mShowScanLine = true;

    public interface onFlashLightStateChangeListener {
        void openFlashLight(boolean open);
    }

    public ScanBoxView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (Constants.isWeakLight && mFlashLightListener != null) {
                mFlashLightListener.openFlashLight(!Constants.isFlashOn);
            }
        });
    }

    public void setOnFlashLightStateChangeListener(onFlashLightStateChangeListener listener) {
        mFlashLightListener = listener;
    }

    void setBarcodeStyle(boolean barcodeStyle) {
        mBarcodeStyle = barcodeStyle;
        invalidate();
    }

    void setShowScanLine(boolean show) {
        mShowScanLine = show;
        invalidate();
    }
}
