/*
 * Wraps an Android Dialog whose content is a FrameLayout created in the constructor, so callers
 * can add views through setCustomView or getContentView before any Dialog exists. The setters only
 * store values. create builds the Dialog once and then copies the background, gravity, size and
 * animation settings onto its window, so setters called after create need another create call to
 * take effect. getDialog and show build the Dialog lazily. The dismiss listener is stored so that
 * it reaches the Dialog whether it is set before or after creation.
 */
package com.ch999.commonUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog around a caller-supplied view. Settings made with the setters take effect on create();
 * the view container exists from construction so callers can inflate into it.
 */
public class MDCoustomDialog {

    private Context context;
    private Dialog dialog;
    private FrameLayout contentView;
    private View customView;
    private int themeResId;
    private int backgroundColor = Color.WHITE;
    private int gravity = Gravity.CENTER;
    private int dialog_width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dialog_height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int windowAnimations;
    private boolean anim = true;
    private DialogInterface.OnDismissListener onDismissListener;

    public MDCoustomDialog(Context context) {
        this.context = context;
        contentView = new FrameLayout(context);
    }

    public void setCustomView(View view) {
        customView = view;
        // A view without layout params is added to fill the container; a view that already has
        // params keeps them, such as the WRAP_CONTENT text view built for toasts.
        if (view.getLayoutParams() == null) {
            contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Views are added, never replaced, so a second call stacks another view in the
            // FrameLayout, and customView then refers only to the latest one.
            contentView.addView(view);
        }
    }

    public View getCustomView() {
        return customView;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public void removeAllViews() {
        contentView.removeAllViews();
        customView = null;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDialog_width(int width) {
        dialog_width = width;
    }

    public void setDialog_height(int height) {
        dialog_height = height;
    }

    public void setWindowAnimations(int resId) {
        windowAnimations = resId;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    /**
     * Builds the dialog on the first call and (re)applies the window settings on every call.
     */
    public void create() {
        if (dialog == null) {
            // The theme is read only here, so setThemeResId has no effect once the Dialog exists.
            dialog = themeResId != 0 ? new Dialog(context, themeResId) : new Dialog(context);
            // Must run before setContentView, because Android rejects window feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setOnDismissListener(onDismissListener);
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setGravity(gravity);
        window.setLayout(windowSize(dialog_width), windowSize(dialog_height));
        // With anim off, window animations are cleared. With anim on and no resource set, the
        // window keeps its theme's default animation.
        if (!anim) {
            window.setWindowAnimations(0);
        } else if (windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
    }

    /**
     * Sizes below zero other than MATCH_PARENT fall back to WRAP_CONTENT.
     */
    private static int windowSize(int size) {
        // For example, MATCH_PARENT (-1) and 300 pass through unchanged, while any other negative
        // value such as -5 becomes WRAP_CONTENT.
        return size >= 0 || size == ViewGroup.LayoutParams.MATCH_PARENT ? size : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public Dialog getDialog() {
        if (dialog == null) {
            create();
        }
        return dialog;
    }

    public void show() {
        // Does nothing for a finishing activity, so no window is attached to an activity that is
        // going away. Non-activity contexts skip this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        getDialog().show();
    }

    public void show(OnShowListener listener) {
        // Replaces any show listener set earlier on the Dialog. The lambda calls listener
        // directly, so it must not be null.
        getDialog().setOnShowListener(d -> listener.onShow());
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Registers the callback for when the dialog is closed; it does not close the dialog.
     */
    public void dismiss(OnDismissListener listener) {
        setOnDismissListener(d -> listener.onDismiss());
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Stored so that create can attach it to a Dialog built later, and applied immediately if
        // the Dialog already exists.
        onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public boolean isDialogShow() {
        return dialog != null && dialog.isShowing();
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
