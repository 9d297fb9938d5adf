/*
 * Shows the message center screen by inflating its layout and, in onCreate, adding a
 * MsgCenterFragment with a "flag" argument of 0 into the frame container; the toolbar's back click
 * closes the activity.
 */
package com.ch999.msgcenter.View;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.msgcenter.R;

/**
 * Function:消息中心的Activity
 */

public class MessageCenterActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUp runs, because setUp adds the fragment into
        // R.id.frame_msgcenter, which exists only after this inflation.
        setContentView(R.layout.activity_message_center);
        setUp();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackClick() {
        // Ends this activity when the toolbar back button is pressed.
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void findViewById() {

    }
    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {
        MsgCenterFragment fragment = new MsgCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_msgcenter, fragment);
        transaction.commit();
    }
}
