// Stand-in for BGAQRCode's scanner (not served here): the flash and light state the capture screen shares.
package cn.bingoogolapple.qrcode.core;

public class Constants {
    public static boolean isFlashOn = false;
    public static boolean isWeakLight = false;
}
