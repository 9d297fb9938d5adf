/*
 * Full-screen host for the instalment card screens: onCreate sets the layout and the status-bar
 * handling, then setUp puts QRCodeFragment into the frame. onAddFragment swaps each later step in
 * on the back stack.
 */
package com.ch999.finance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ch999.finance.R;
import com.ch999.finance.view.QRCodeFragment;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.FullScreenUtils;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * Hosts the instalment account's card screens, starting with the payment QR code; a later step
 * replaces it and goes on the back stack.
 */
public class BankCardInfoActivity extends JiujiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfiybaseinfo);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending HTTP calls tagged with this activity, so no callback reaches a destroyed
        // screen.
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {
        // After recreation the fragment manager restores the frame's fragment itself, so adding
        // again here would put a second QR code fragment into the frame.
        if (getSupportFragmentManager().findFragmentById(R.id.verifyBaseInfo_frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.verifyBaseInfo_frame, new QRCodeFragment()).commit();
        }
    }

    @Override
    public void refreshView() {
    }

    public void onAddFragment(Fragment fragment) {
        // Each step replaces the current one and is pushed on the back stack, so Back returns to
        // the step before it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.verifyBaseInfo_frame, fragment, "tag")
                .addToBackStack("tag")
                .commit();
    }
}
