/*
 * Reuses ConversationListActivity with list type 1 and its own title, and nothing else differs.
 */
package com.ch999.chatjiuji.activity;

/**
 * "My customer service": the user's conversations with customer service and its staff.
 */
public class MyKefuActivity extends ConversationListActivity {
    @Override
    protected int listType() {
        return 1;
    }

    @Override
    protected String title() {
        return "我的客服";
    }
}
