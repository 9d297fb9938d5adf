// Stand-in for BGAQRCode's scanner (not served here): the scanner view that decodes the camera's
// frames with the ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(BarcodeType.ALL, null);
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        mReader.setHints(hints != null ? hints : QRCodeDecoder.hintsFor(barcodeType));
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            // Each frame is tried with HybridBinarizer alone, whereas BGAQRCode's view also tries
            // GlobalHistogramBinarizer, so frames it reads can give null here.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
