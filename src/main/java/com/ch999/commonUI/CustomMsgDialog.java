/*
 * Static helpers that build message UI on top of MDCoustomDialog. The toast variants wrap a dark
 * rounded text view in a transparent, undimmed dialog and schedule a dismiss on that dialog's
 * content view; when the context is not an activity they fall back to a system Toast. The message
 * variants all pass through fillMsgDialog, which builds the title, message and button row and
 * replaces the dialog's content. The show variants then call show, while the set variants leave
 * showing to the caller, so an existing dialog can be refilled and reused.
 */
package com.ch999.commonUI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast-like message dialogs that close by themselves, and message dialogs with one or two
 * buttons, all built on MDCoustomDialog.
 */
public class CustomMsgDialog {

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int BUTTON_COLOR = Color.parseColor("#F21C1C");
    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Shows the message for 1.5 s plus 0.1 s per character, at most 4 s.
     */
    public static void showToastDilaog(Context context, String msg) {
        showToastWithDilaog(context, msg);
    }

    public static MDCoustomDialog showToastWithDilaog(Context context, String msg) {
        // The duration grows with message length and is capped. For example, 10 characters give
        // 1500 + 1000 = 2500 ms, and 25 or more characters give 4000 ms. A null message yields 0,
        // but showToast returns before the duration is used.
        return showToast(context, msg, msg == null ? 0 : Math.min(1500 + msg.length() * 100, 4000));
    }

    /**
     * Shows the message for a fixed 2 s whatever its length.
     */
    public static void showToastWithoutWordCount(Context context, String msg) {
        showToast(context, msg, 2000);
    }

    /**
     * A system toast with the same dark look, usable from any context.
     */
    public static void showCustomToastDilaog(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The Toast itself is built on the application context, so any kind of context can be
        // passed; only the text view uses the caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(toastView(context, msg));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns null when nothing could be shown as a dialog: an empty message, a finishing
     * activity, or a context that is not an activity (then a plain toast is used).
     */
    private static MDCoustomDialog showToast(Context context, String msg, long duration) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return null;
        }
        // Dialogs need an activity window, so for any other context a short system toast is shown
        // instead, and no dialog is returned.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return null;
        }
        // A finishing activity gets neither a dialog nor a toast, and the caller receives null.
        if (((Activity) context).isFinishing()) {
            return null;
        }
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        dialog.setCustomView(toastView(context, msg));
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setGravity(Gravity.CENTER);
        // create applies the transparent background and centre gravity set above before the
        // window's dim flag is cleared, so the toast does not darken the screen behind it.
        dialog.create();
        dialog.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        // The dismiss is posted on the content view, so it runs on the main thread after the
        // delay. If the user has already closed the dialog, dismiss does nothing because it checks
        // isShowing.
        dialog.getContentView().postDelayed(dialog::dismiss, duration);
        return dialog;
    }

    private static TextView toastView(Context context, String msg) {
        TextView textView = new TextView(context);
        int padding = UITools.dip2px(context, 16);
        // The vertical padding is three quarters of the horizontal padding: 16dp at the sides and
        // 12dp at top and bottom.
        textView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        // Caps the width at 3/4 of the screen so that long messages wrap onto several lines.
        textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(msg);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(UITools.dip2px(context, 6));
        textView.setBackground(background);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public static MDCoustomDialog showMsgDialogClickOne(Context context, String msg, boolean cancelable) {
        // Uses the default title and button text, a 15sp message and no listener, so tapping the
        // button only closes the dialog.
        return showMsgDialogClickOne(context, "温馨提示", msg, "确定", cancelable, null);
    }

    public static MDCoustomDialog showMsgDialogClickOne(Context context, String title, String msg, String btnText, boolean cancelable,
                                                       DialogInterface.OnClickListener listener) {
        return showMsgDialogClickOne(context, title, msg, btnText, 15, cancelable, listener);
    }

    public static MDCoustomDialog showMsgDialogClickOne(Context context, String title, CharSequence msg, String btnText, int textSize,
                                                       boolean cancelable, DialogInterface.OnClickListener listener) {
        // This one-button path always centres the message (msgLeft is false) and shows the dialog
        // immediately.
        MDCoustomDialog dialog = setMsgDialogClickOne(new MDCoustomDialog(context), title, msg, btnText, textSize, false, cancelable, listener);
        dialog.show();
        return dialog;
    }

    public static MDCoustomDialog showMsgDialogClickTwo(Context context, String title, CharSequence msg, String okText, String cancelText,
                                                       int textSize, boolean msgLeft, boolean cancelable,
                                                       DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        MDCoustomDialog dialog = setMsgDialogClickTwo(new MDCoustomDialog(context), title, msg, okText, cancelText, textSize, msgLeft,
                cancelable, okListener, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the content of an existing dialog with a one-button message; it is not shown here.
     */
    public static MDCoustomDialog setMsgDialogClickOne(MDCoustomDialog dialog, String title, CharSequence msg, String btnText, int textSize,
                                                      boolean msgLeft, boolean cancelable, DialogInterface.OnClickListener listener) {
        // Passing a null cancel text is what makes fillMsgDialog leave out the cancel button and
        // its divider.
        return fillMsgDialog(dialog, title, msg, btnText, null, textSize, msgLeft, cancelable, listener, null);
    }

    /**
     * Replaces the content of an existing dialog with a two-button message; it is not shown here.
     */
    public static MDCoustomDialog setMsgDialogClickTwo(MDCoustomDialog dialog, String title, CharSequence msg, String okText, String cancelText,
                                                      int textSize, boolean msgLeft, boolean cancelable,
                                                      DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return fillMsgDialog(dialog, title, msg, okText, cancelText, textSize, msgLeft, cancelable, okListener, cancelListener);
    }

    /**
     * A dialog around the given view, centred, with the background colour and size given; the
     * caller shows it.
     */
    public static MDCoustomDialog createDialog(Context context, View view, int backgroundColor, int width, int height) {
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        dialog.setCustomView(view);
        dialog.setBackgroundColor(backgroundColor);
        dialog.setDialog_width(width);
        dialog.setDialog_height(height);
        dialog.setGravity(Gravity.CENTER);
        dialog.create();
        // The dialog is created but not shown. Any setters called after this need another create
        // call before they take effect.
        return dialog;
    }

    /**
     * Title (hidden when empty), message and a button row; the cancel button appears only when its
     * text is given. A button closes the dialog and then calls its listener.
     */
    private static MDCoustomDialog fillMsgDialog(MDCoustomDialog dialog, String title, CharSequence msg, String okText, String cancelText,
                                                 int textSize, boolean msgLeft, boolean cancelable,
                                                 DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // The context comes from the dialog's content view, so the new views are built with the
        // same context the dialog was made with.
        Context context = dialog.getContentView().getContext();
        int padding = UITools.dip2px(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UITools.dip2px(context, 8));
        layout.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        // A null or empty title hides the title view, which leaves the message as the first
        // visible row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        layout.addView(titleView);

        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setTextColor(TEXT_COLOR);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        msgView.setGravity(msgLeft ? Gravity.LEFT : Gravity.CENTER);
        msgView.setPadding(padding, padding * 3 / 4, padding, padding);
        // LinkMovementMethod makes ClickableSpan links in a CharSequence message respond to taps.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(msgView);

        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 48)));
        // The cancel button goes on the left, followed by a 1px divider. With a null cancel text,
        // the OK button alone fills the row through its weight.
        if (cancelText != null) {
            buttons.addView(button(dialog, cancelText, TEXT_COLOR, DialogInterface.BUTTON_NEGATIVE, cancelListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View divider = new View(context);
            divider.setBackgroundColor(LINE_COLOR);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        buttons.addView(button(dialog, okText, BUTTON_COLOR, DialogInterface.BUTTON_POSITIVE, okListener),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Clearing the container first lets the same dialog be refilled. Without it, setCustomView
        // would add the new layout on top of the old one in the FrameLayout.
        dialog.removeAllViews();
        dialog.setCustomView(layout);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setGravity(Gravity.CENTER);
        // The width is 4/5 of the screen, for example 864px on a 1080px display.
        dialog.setDialog_width(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        dialog.setDialog_height(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.create();
        // Set directly on the built Dialog, since MDCoustomDialog keeps no cancelable setting of
        // its own.
        dialog.getDialog().setCancelable(cancelable);
        return dialog;
    }

    private static TextView button(MDCoustomDialog dialog, String text, int color, int which, DialogInterface.OnClickListener listener) {
        TextView button = new TextView(dialog.getContentView().getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> {
            // The dialog is closed before the listener runs, so a listener that opens another
            // dialog or refills this one does so after the dismiss.
            dialog.dismiss();
            if (listener != null) {
                // The listener receives the underlying Dialog and BUTTON_POSITIVE or
                // BUTTON_NEGATIVE, matching the standard DialogInterface callback.
                listener.onClick(dialog.getDialog(), which);
            }
        });
        return button;
    }
}
