/*
 * Stateless static helpers that each check a string or read or act through a Context. They share
 * no state, except that getIMEI saves a generated id in the mylib_device preferences. Several
 * methods report failure by value instead of throwing: 0 or an empty string for a missing package
 * or asset, and false when there is no network.
 */
package com.gardevex.mylib.Tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Static helpers: string checks, device and app info, network type, WebView cookies and dialling.
 */
public class Tools {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty here, unlike Utils.isEmpty.
        return s == null || s.trim().length() == 0;
    }

    /** Stores "name=value" for the domain (e.g. ".shop.example") in the WebView cookie store. */
    public static void setCookie(Context context, String domain, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        // Cookie acceptance is switched on before the write so the store takes the cookie.
        manager.setAcceptCookie(true);
        manager.setCookie(domain, cookie);
        // flush writes the cookie store to persistent storage right away instead of waiting for
        // the WebView's own sync.
        manager.flush();
    }

    /** The cookies stored for the domain as "a=1; b=2", or "" when there are none. */
    public static String getCookie(Context context, String domain) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String cookie = manager.getCookie(domain);
        return cookie == null ? "" : cookie;
    }

    /**
     * The telephony device id; where that id is not permitted, the ANDROID_ID, and without that an
     * id made once for this installation.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // not permitted on this device: fall back to the stable device id
        }
        // isEmpty also treats a whitespace-only device id as missing.
        if (isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("mylib_device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            // The UUID is made once and saved, so later calls return the same value while the
            // app's preferences are kept.
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    /** Opens the dialler with the number, which may already start with "tel:". */
    public static void tel(Context context, String number) {
        // A bare number gets the prefix, so "123456" becomes "tel:123456", while "tel:123456" is
        // used as is.
        tel(context, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number));
    }

    public static void tel(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Starting an activity from a non-Activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobile(String s) {
        // Matches "13912345678" but not "12912345678" or a number with 12 digits.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    /** A phone number: 11 digits starting with 1, or a landline with an optional area code. */
    public static boolean isPhone(String s) {
        // matches() requires the whole string, so "010-12345678" and "12345678" pass but a bare
        // "0101234" does not.
        return s != null && s.matches("^(1\\d{10})|((0\\d{2,3}-?)?\\d{7,8})$");
    }

    public static boolean isNumeric(String s) {
        // Digits only, with no sign or decimal point; an empty string fails.
        return s != null && s.matches("^\\d+$");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Reads the integer versionCode of this app; a package that is not found gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return currentVersion(context, "");
    }

    /** The version name of the package, or of this app when the package is empty. */
    public static String currentVersion(Context context, String packageName) {
        try {
            String pkg = isEmpty(packageName) ? context.getPackageName() : packageName;
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when every permission is granted. */
    public static boolean checkoutPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array gives true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The network type: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G or better. */
    @SuppressWarnings("deprecation")
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Mobile subtypes are grouped by generation. Any subtype not listed, including LTE, newer
        // types and unknown ones, counts as 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 4;
        }
    }

    /** The text of an assets file, or "" when it cannot be read. */
    public static String getJsonForAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path. A missing file throws
        // IOException, which gives the empty string.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The collected bytes are decoded as UTF-8 in one step, so a multi-byte character
            // split across 4096-byte reads is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Formats a number with a DecimalFormat pattern such as "##0.0", rounding half up: 3.85 gives "3.9". */
    public static String valueFormat(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Going through Float.toString keeps the decimal the float prints as. 3.85f therefore
        // rounds from 3.85 and not from its binary value just below it, which would give "3.8".
        return format.format(new BigDecimal(Float.toString(value)));
    }

    /** A numeric string with two decimals, e.g. "12.5" becomes "12.50". */
    public static String valueFormat(String value) {
        // A non-numeric string throws NumberFormatException. Rounding uses DecimalFormat's
        // default, HALF_EVEN, unlike the pattern overload above.
        return new DecimalFormat("0.00").format(Double.parseDouble(value));
    }

    /** Starts another app: its launcher screen, or the given activity class when not empty. */
    public static void startapp(Context context, String packageName, String className) {
        Intent intent;
        if (isEmpty(className)) {
            // A missing package, or one without a launcher activity, gives null, and then nothing
            // is started.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
        }
        // The new-task flag is always added so the other app opens in its own task, whatever kind
        // of context is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String int2string(int value) {
        return String.valueOf(value);
    }
}
