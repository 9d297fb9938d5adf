/*
 * Holds the chat screen's views so the chat screen can drive them. initModule must be called once
 * the layout is inflated, because every other method uses the views it looks up; it also wires the
 * close button of the clipboard hint. The title bar, product bar and clipboard hint are filled or
 * shown on demand. The message list is reached through setChatListAdapter, setToBottom and
 * getListView.
 */
package com.ch999.chatjiuji.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ch999.chatjiuji.R;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The chat screen's body: title bar (back, title, call and delete for customer service), the
 * product the chat is about, the clipboard hint, and the message list in its refresh layout.
 */
public class ChatView extends LinearLayout {
    private TextView backTv, titleTv, productTv, productPriceTv, clipTv;
    private ImageView productImg;
    private View rightCall, rightDelete, productBar, clipHint;
    private SmartRefreshLayout refreshLayout;
    private DropDownListView listView;

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule(Activity activity) {
        backTv = findViewById(R.id.tv_chat_back);
        titleTv = findViewById(R.id.tv_chat_title);
        rightCall = findViewById(R.id.right_call);
        rightDelete = findViewById(R.id.right_delete);
        productBar = findViewById(R.id.ll_chat_product);
        productImg = findViewById(R.id.iv_chat_product);
        productTv = findViewById(R.id.tv_chat_product);
        productPriceTv = findViewById(R.id.tv_chat_product_price);
        clipHint = findViewById(R.id.ll_clip_hint);
        clipTv = findViewById(R.id.tv_clip_text);
        refreshLayout = findViewById(R.id.chat_refresh_layout);
        listView = findViewById(R.id.lv_chat);
        // closing the hint remembers its text, so the same clipboard text is not offered again
        findViewById(R.id.tv_clip_close).setOnClickListener(v -> {
            SharePreferenceManager.setClipLastCloseText(clipTv.getText().toString());
            clipHint.setVisibility(GONE);
        });
    }

    public TextView getmBackTv() {
        return backTv;
    }

    public void setListeners(OnClickListener listener) {
        // One listener serves both buttons, so it has to tell them apart by the clicked view.
        rightCall.setOnClickListener(listener);
        rightDelete.setOnClickListener(listener);
    }

    public void showRightCallBtn() {
        rightCall.setVisibility(VISIBLE);
        rightDelete.setVisibility(VISIBLE);
    }

    public void setChatTitle(String title) {
        titleTv.setText(title);
    }

    public void setChatTitle(String title, int membersCount) {
        // Appends the member count in parentheses: 'Team' and 5 give 'Team(5)'.
        titleTv.setText(title + "(" + membersCount + ")");
    }

    public void setChatTitle(int titleRes) {
        titleTv.setText(titleRes);
    }

    public void setChatListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setToBottom() {
        // Posting delays the scroll until the list has handled pending changes, so a message just
        // added is included; selecting count - 1 shows the last row.
        listView.post(() -> listView.setSelection(listView.getCount() - 1));
    }

    /** The product the chat was opened from: its picture, title and price, from "picture|title|price|ppid". */
    public void setProductInfo(String productInfo) {
        // split takes a regex, so the pipe is escaped. 'a.jpg|Phone|999|12' gives picture a.jpg,
        // title Phone and ¥999, and the fourth part is not used. There must be at least three
        // parts, or the indexing throws.
        String[] parts = productInfo.split("\\|");
        AsynImageUtil.display(parts[0], productImg);
        productTv.setText(parts[1]);
        productPriceTv.setText("¥" + parts[2]);
        productBar.setVisibility(VISIBLE);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public DropDownListView getListView() {
        return listView;
    }

    /** Offers to paste the clipboard's text. */
    public void showClipHintView(String text) {
        clipTv.setText(text);
        clipTv.setOnClickListener(v -> {
            // The input box belongs to the keyboard, not to this view, so it is looked up from the
            // root view. If none is found, the text is dropped and the hint still closes.
            TextView input = getRootView().findViewById(R.id.et_chat);
            if (input != null) input.append(text);
            clipHint.setVisibility(GONE);
        });
        clipHint.setVisibility(VISIBLE);
    }

    /** Hides the hint (only if it shows that text, when one is given). */
    public void hideClipHintView(String text) {
        // Null hides the hint in every case. A given text hides it only when it matches the shown
        // text, so a stale request leaves a newer hint up.
        if (text == null || text.equals(clipTv.getText().toString())) clipHint.setVisibility(GONE);
    }

    public boolean clipViewIsShow() {
        return clipHint.getVisibility() == VISIBLE;
    }
}
