/*
 * Turns a dialog request into an activity launched in a new task, so a context that is not an
 * activity can still show it over the current screen. Both start methods pack the title, message
 * and button texts into extras. onCreate reads them back into a non-cancelable AlertDialog whose
 * buttons always finish the activity. The confirm button routes to the login screen for
 * TYPE_RELOGIN, and otherwise to the "link" extra if there is one.
 */
package com.ch999.chatjiuji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.model.DialogBean;
import com.gardevex.mylib.Routers.MDRouters;

/**
 * A dialog shown over whatever screen is on top, from anywhere in the app (e.g. the IM account
 * was logged in elsewhere: type 1 offers to log in again).
 */
public class GlobalDialogActivity extends Activity {
    public static final int TYPE_RELOGIN = 1;

    public static void start(Context context, String title, String msg, String okText, String cancelText, int type) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        // startActivity from a context that is not an activity, such as the application's, needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        intent.putExtra("ok", okText);
        intent.putExtra("cancel", cancelText);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /** A server's dialog: its confirm button opens its link. */
    public static void start(Context context, DialogBean bean) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("msg", bean.getMessage());
        intent.putExtra("ok", TextUtils.isEmpty(bean.getConfirmBtnText()) ? "确定" : bean.getConfirmBtnText());
        // A null cancel text leaves only the confirm button, because onCreate adds the negative
        // button only for non-empty text.
        intent.putExtra("cancel", bean.isShowCancelBtn() ? bean.getCancelBtnText() : null);
        intent.putExtra("link", bean.getConfirmLink());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(in.getStringExtra("title"))
                .setMessage(in.getStringExtra("msg"))
                .setCancelable(false)
                .setPositiveButton(in.getStringExtra("ok"), (d, w) -> {
                    // Server dialogs carry no "type" extra, so it reads as 0 and the link extra
                    // decides; for TYPE_RELOGIN any link is ignored.
                    String link = in.getIntExtra("type", 0) == TYPE_RELOGIN ? RoutersAction.ACOUNT_LOGIN : in.getStringExtra("link");
                    if (!TextUtils.isEmpty(link)) new MDRouters.Builder().build(link).create(this).go();
                    finish();
                });
        if (!TextUtils.isEmpty(in.getStringExtra("cancel"))) builder.setNegativeButton(in.getStringExtra("cancel"), (d, w) -> finish());
        builder.show();
    }
}
