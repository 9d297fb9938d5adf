package com.ch999.chatjiuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.JiujiUITools;

/**
 * Shows a server's dialog over whatever is on screen, also when it is sent from a service.
 */
public class GlobalDialogActivity extends AppCompatActivity {

    public static void start(Context context, DialogBean dialogBean) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        intent.putExtra("dialogBean", dialogBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogBean dialogBean = (DialogBean) getIntent().getSerializableExtra("dialogBean");
        if (dialogBean == null) {
            finish();
            return;
        }
        JiujiUITools.showDialogBeanMsgDefault(this, dialogBean);
    }
}
