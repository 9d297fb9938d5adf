/*
 * Shows an OrderListFragment under a toolbar titled for orders, and the back arrow closes the
 * screen. The fragment gets its filter through the "type" argument, set to "all" here, so every
 * order is offered.
 */
package com.ch999.chatjiuji.activity;

import android.os.Bundle;

import com.ch999.View.MDToolbar;
import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.fragment.OrderListFragment;

/**
 * Picks one of the user's orders to send as a card.
 */
public class OrderListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setMainTitle("我的订单");
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // Set before the transaction, so the argument is there when the fragment first reads it.
        args.putString("type", "all");
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_pick, fragment).commit();
    }
}
