/*
 * Groups stateless helpers that screens call directly; the only shared state is cookieUrl. Every
 * dialog builder goes through the private show method, which skips showing when the owning
 * activity is finishing. The dialog-returning variants hand the dialog back either way, so callers
 * can dismiss it. The settings and dialer prompts are built on showMsgAndClick and launch their
 * intents from the positive button with FLAG_ACTIVITY_NEW_TASK, so a non-activity context can
 * start them too.
 */
package com.ch999.commonUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ch999.baseres.R;

/**
 * Static UI helpers: unit conversion, toasts, the standard alert dialogs, permission and settings
 * prompts, and cookie clearing.
 */
public class UITools {

    /**
     * Message codes that showServiceDialog receives as plain numbers, one per permission.
     */
    private static final int SERVICE_NOTIFICATION = 16789506;
    private static final int SERVICE_LOCATION = 16789507;
    private static final int SERVICE_CAMERA = 16789508;
    private static final int SERVICE_STORAGE = 16789509;

    /**
     * Cookie domain of the shop site, set once at start-up.
     */
    private static String cookieUrl = "";

    /**
     * Overwrites the one static value shared by every caller, so the last write wins.
     */
    public static void setCookieUrl(String url) {
        cookieUrl = url;
    }

    /**
     * Adds 0.5 before the int cast so positive results round to nearest instead of truncating:
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding as dip2px, but with scaledDensity, which also follows the user's
     * font-size setting: 14sp at scaledDensity 3.0 gives 42.5, which becomes 42 px.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The number written in a dimen resource, in its own unit (14 for 14sp), not converted to
     * pixels.
     */
    public static int getXmlDef(Context context, int id) {
        TypedValue value = new TypedValue();
        // Passing true resolves resource references, so a dimen that points at another dimen
        // yields the final value.
        context.getResources().getValue(id, value, true);
        // complexToFloat reads only the number packed in data and drops the unit. The cast then
        // truncates, so 14.5sp gives 14.
        return (int) TypedValue.complexToFloat(value.data);
    }

    /**
     * Decodes a drawable resource as RGB_565 to keep the bitmap small.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and stores no alpha channel.
        // decodeStream returns null if the resource cannot be decoded.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    public static void showMsg(Context context, String msg) {
        // Like every toast here, this has to be called on a thread with a Looper, normally the
        // main thread.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastShowShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void msgBox(Context context, String msg) {
        // The OK button has no listener, so tapping it only dismisses. Nothing is returned, so the
        // caller cannot close the dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .create();
        show(context, dialog);
    }

    public static Dialog showMsgAndClick_one(Context context, String title, CharSequence msg, String btnText, boolean cancelable,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btnText, listener)
                .create();
        show(context, dialog);
        // The dialog is returned even when show skipped it for a finishing activity, so it may
        // never have appeared.
        return dialog;
    }

    public static Dialog showMsgAndClick(Context context, String title, CharSequence msg, String positiveText, String negativeText,
                                         boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        // Either listener may be null; pressing a button with no listener still dismisses the
        // dialog.
        show(context, dialog);
        return dialog;
    }

    /**
     * Like showMsgAndClick, with the message in a TextView of the given gravity so styled text
     * keeps its spans and alignment.
     */
    public static Dialog showCustomViewAndClick(Context context, String title, CharSequence msg, String positiveText, String negativeText,
                                                int gravity, boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        TextView msgView = new TextView(context);
        // At density 3 this is 60 px for the sides and 30 px (padding / 2) on top. No bottom
        // padding is added because the button bar follows directly.
        int padding = dip2px(context, 20);
        msgView.setPadding(padding, padding / 2, padding, 0);
        msgView.setGravity(gravity);
        // COMPLEX_UNIT_SP makes the 15 scale with the user's font-size setting, like sp2px.
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setText(msg);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(msgView)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        show(context, dialog);
        return dialog;
    }

    /**
     * Shows the number and dials it on the positive button.
     */
    public static Dialog showCallDialog(Context context, String title, String phone, String positiveText, String negativeText) {
        // The message is the number itself. ACTION_DIAL only opens the dialer with the number
        // filled in and places no call. NEW_TASK lets a non-activity context start it.
        return showMsgAndClick(context, title, phone, positiveText, negativeText, true, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, null);
    }

    /**
     * Tells the user a permission or service is off and offers to open its settings page. The code
     * is one of the four permission codes or a string resource id.
     */
    public static void showServiceDialog(Context context, int code) {
        int msgRes;
        switch (code) {
            case SERVICE_NOTIFICATION:
                msgRes = R.string.service_dialog_notification;
                break;
            case SERVICE_LOCATION:
                msgRes = R.string.service_dialog_location;
                break;
            case SERVICE_CAMERA:
                msgRes = R.string.service_dialog_camera;
                break;
            case SERVICE_STORAGE:
                msgRes = R.string.service_dialog_storage;
                break;
            // Any code other than the four is used directly as a string resource id. A value that
            // is neither makes getString throw Resources.NotFoundException before any dialog
            // appears.
            default:
                msgRes = code;
        }
        showMsgAndClick(context, "温馨提示", context.getString(msgRes), "去设置", "取消", true, (dialog, which) -> {
            Intent intent;
            // Only the notification code opens the app's notification page, which
            // EXTRA_APP_PACKAGE points at this package. Every other code, including a raw string
            // id, opens the app's details page, where permissions are managed.
            if (code == SERVICE_NOTIFICATION) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            }
            // This is needed because context may be an application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, null);
    }

    /**
     * Asks to open the system location settings.
     */
    public static void turnSets(Context context) {
        showMsgAndClick(context, "温馨提示", "定位失败，请打开定位服务后重试", "去设置", "取消", true, (dialog, which) -> {
            // Opens the system-wide location switch rather than this app's permission page.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, null);
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true, and a null
     * array throws NullPointerException.
     */
    public static boolean checkoutPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void removeAllCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every WebView cookie of every domain, not only cookieUrl's. A null callback
        // means the result is not reported. flush then writes the cookie store to persistent
        // storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * A dialog is shown only while its activity is still running.
     */
    private static void show(Context context, Dialog dialog) {
        // Showing a dialog whose activity window is going away can fail with a BadTokenException,
        // so the show is skipped. Non-activity contexts always reach show().
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
