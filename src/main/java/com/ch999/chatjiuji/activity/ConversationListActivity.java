/*
 * Hosts a conversation list under a toolbar whose back arrow closes the screen, with the list
 * itself a ConversationListFragment built from listType(). Subclasses change only listType and
 * title, as MyKefuActivity does, and onCreate reads each of them once.
 */
package com.ch999.chatjiuji.activity;

import android.os.Bundle;

import com.ch999.View.MDToolbar;
import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.fragment.ConversationListFragment;

/**
 * The user's conversations: customer service's group first, then the staff chats.
 */
public class ConversationListActivity extends BaseActivity {
    /** Which list: 0 all conversations, 1 the user's own advisors (MyKefuActivity). */
    protected int listType() {
        return 0;
    }

    protected String title() {
        return "消息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setMainTitle(title());
        toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
        // replace puts a fresh fragment, built from the current listType, in place of whatever the
        // activity_chat_pick container already holds.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_chat_pick, ConversationListFragment.newInstance(listType())).commit();
    }
}
