/*
 * Builds the chat input bar from its layout and wires its parts together. The constructor inflates
 * the layout into itself, finds the child views and adds a seven-column emoticon grid to the
 * FuncLayout under key 1. The '+' panel is added later under key 2 through addFuncView. The face
 * and '+' buttons both go through toggle, which drops the soft keyboard before switching panels,
 * and focusing the text box closes any open panel, so the keyboard and a panel do not show
 * together. Screen code fills the grid with setAdapter, switches between typing and voice with
 * setVideoText, and builds the customer-service menu with showNeedMenu.
 */
package com.ch999.chatjiuji.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.adapter.ChattingListAdapter;
import com.ch999.chatjiuji.model.MyMessage;
import com.ch999.chatjiuji.model.WelcomeInfoBean;
import com.ch999.chatjiuji.utils.keyboard.widget.EmoticonsEditText;
import com.ch999.chatjiuji.utils.keyboard.widget.FuncLayout;
import com.ch999.chatjiuji.utils.keyboard.widget.RecordVoiceButton;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

/**
 * The chat's input bar: the text box with its send button, or hold-to-talk; the emoticon panel
 * and the "+" functions below it; and customer service's menu above it.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    /**
     * Keys of the two FuncLayout panels. FuncLayout uses -1 for no panel, so these must stay other
     * values.
     */
    private static final int FUNC_EMOTICON = 1;
    private static final int FUNC_APPS = 2;

    private final EmoticonsEditText etChat;
    private final Button btnSend;
    private final TextView voiceOrText;
    private final RecordVoiceButton btnVoice;
    private final FuncLayout funcLayout;
    private final GridView emoticons;
    private final LinearLayout menu;
    private final View inputBar;
    /**
     * True while the text box shows and false while the hold-to-talk button shows; only
     * setVideoText flips it.
     */
    private boolean text = true;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot set to true this LinearLayout becomes the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_xhs, this, true);
        etChat = findViewById(R.id.et_chat);
        btnSend = findViewById(R.id.btn_send);
        voiceOrText = findViewById(R.id.btn_voice_or_text);
        btnVoice = findViewById(R.id.btn_voice);
        funcLayout = findViewById(R.id.ly_kvml);
        menu = findViewById(R.id.ll_menu);
        inputBar = findViewById(R.id.ll_input_bar);
        // The grid is built in code and stays empty until setAdapter gives it items.
        emoticons = new GridView(context);
        emoticons.setNumColumns(7);
        funcLayout.addFuncView(FUNC_EMOTICON, emoticons);
        findViewById(R.id.btn_face).setOnClickListener(v -> toggle(FUNC_EMOTICON));
        findViewById(R.id.btn_multimedia).setOnClickListener(v -> toggle(FUNC_APPS));
        // Gaining focus means the soft keyboard is about to open, so any open panel is hidden
        // first.
        etChat.setOnFocusChangeListener((v, focus) -> {
            if (focus) funcLayout.hide();
        });
    }

    /**
     * The soft keyboard is hidden before the panel switches; toggling the key that is already open
     * closes its panel.
     */
    private void toggle(int key) {
        hideSoftInput();
        funcLayout.toggle(key);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public TextView getVoiceOrText() {
        return voiceOrText;
    }

    public RecordVoiceButton getBtnVoice() {
        return btnVoice;
    }

    public boolean isText() {
        return text;
    }

    /** Switches between typing and hold-to-talk. */
    public void setVideoText() {
        // Flips the mode and shows exactly one of the text box and the voice button. The toggle
        // button's label names the other mode.
        text = !text;
        etChat.setVisibility(text ? VISIBLE : GONE);
        btnVoice.setVisibility(text ? GONE : VISIBLE);
        voiceOrText.setText(text ? "语音" : "键盘");
    }

    /** The emoticons of the emoticon panel. */
    public void setAdapter(ListAdapter adapter) {
        emoticons.setAdapter(adapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** The view of the "+" panel. */
    public void addFuncView(View view) {
        funcLayout.addFuncView(FUNC_APPS, view);
    }

    /** Closes the panels and the soft keyboard. */
    public void reset() {
        hideSoftInput();
        funcLayout.hide();
    }

    /** No input at all (the staff member is offline). */
    public void hideBottomView() {
        reset();
        inputBar.setVisibility(GONE);
    }

    /** Customer service's menu: a tap sends the entry as a question, or opens its link. */
    public void showNeedMenu(List<WelcomeInfoBean.MenuBean> menus, Conversation conv, ChattingListAdapter adapter) {
        // Old entries are removed first, so a second call replaces the menu instead of adding to
        // it.
        menu.removeAllViews();
        for (WelcomeInfoBean.MenuBean item : menus) {
            TextView entry = new TextView(getContext());
            entry.setText(item.getTitle());
            entry.setPadding(20, 10, 20, 10);
            entry.setBackgroundResource(R.drawable.bg_chat_menu);
            entry.setOnClickListener(v -> {
                // A non-empty link wins: the entry opens it through the router and sends nothing.
                if (item.getLink() != null && !item.getLink().isEmpty()) {
                    new MDRouters.Builder().build(item.getLink()).create(getContext()).go();
                    return;
                }
                // Otherwise the entry's title is sent to this conversation with a read receipt
                // requested, and the adapter then adds the message to the list.
                Message message = MyMessage.createMessage(getContext(), 0, item.getTitle(), "", 0L, 0, 0, 0, 0L, "", 0L, conv, 0, "");
                MessageSendingOptions options = new MessageSendingOptions();
                options.setNeedReadReceipt(true);
                JMessageClient.sendMessage(message, options);
                adapter.addMsgFromReceiptToList(message);
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 4, 8, 4);
            menu.addView(entry, lp);
        }
        // An empty list adds no entries and hides the menu bar.
        menu.setVisibility(menus.isEmpty() ? GONE : VISIBLE);
    }

    /** Back closes an open panel first. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        // While a panel shows, both the down and the up of Back are consumed and the panel closes
        // on the up, so the press never reaches the activity. With no panel open, false lets the
        // caller handle Back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && funcLayout.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) funcLayout.hide();
            return true;
        }
        return false;
    }
}
