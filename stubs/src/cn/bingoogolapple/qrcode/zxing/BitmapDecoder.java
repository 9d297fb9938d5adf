// Stand-in for BGAQRCode's scanner (not served here): decodes a picture into ZXing's raw result.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;

public class BitmapDecoder {
    public BitmapDecoder(Context context) {
    }

    public Result getRawResult(Bitmap bitmap) {
        return QRCodeDecoder.decode(bitmap);
    }
}
