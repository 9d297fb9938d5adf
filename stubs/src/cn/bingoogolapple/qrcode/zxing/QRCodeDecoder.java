// Stand-in for BGAQRCode's scanner (not served here): decodes a picture's code with the ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.core.BarcodeType;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QRCodeDecoder {

    static Map<DecodeHintType, Object> hintsFor(BarcodeType type) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (type == BarcodeType.ONLY_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        } else if (type == BarcodeType.ONLY_CODE_128) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128));
        } else if (type == BarcodeType.ONLY_EAN_13) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // Only HybridBinarizer is tried here, whereas BGAQRCode's own decoder retries the same
            // pixels with GlobalHistogramBinarizer when that fails, so some pictures it reads give
            // null in this stub.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hintsFor(BarcodeType.ALL));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the code in the picture, or null. */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        Result result = decode(bitmap);
        return result == null ? null : result.getText();
    }
}
