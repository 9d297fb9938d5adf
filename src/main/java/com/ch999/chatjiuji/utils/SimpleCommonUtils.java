/*
 * Backs the chat's emoji panel with a fixed list. getCommonAdapter shows each emoji plus a final
 * delete cell and reports every tap to an EmoticonClickListener. delClick removes the character
 * before the cursor by sending the delete key. initEmoticonsEditText makes the input wrap instead
 * of scrolling sideways.
 */
package com.ch999.chatjiuji.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ch999.chatjiuji.model.Constants;
import com.ch999.chatjiuji.utils.keyboard.interfaces.EmoticonClickListener;
import com.ch999.chatjiuji.utils.keyboard.widget.EmoticonsEditText;
import com.sj.emoji.EmojiBean;

/**
 * The chat's emoticons: the emoji panel and its delete key, and the input box's set-up.
 */
public class SimpleCommonUtils {
    /**
     * The array's length sets the grid size and the position of the delete cell.
     */
    static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😘", "😜", "😎", "😭", "😡", "👍", "👏", "🙏", "💪", "🎉", "❤", "🌹", "☕", "🎁", "👌", "😅"};

    /** Deletes the character (or emoji) before the cursor. */
    public static void delClick(EditText editText) {
        // A down event and then an up event let the EditText's own key handling decide how much to
        // remove before the cursor, so this code never counts chars itself.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** The emoji grid (the last cell deletes); a tap goes to the listener. */
    public static BaseAdapter getCommonAdapter(Context context, EmoticonClickListener listener) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than the emoji count: with 20 emoji, positions 0 to 19 are emoji
                // and position 20 is delete.
                return EMOJI.length + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item, so its tap passes null with the delete flag set.
                return position < EMOJI.length ? new EmojiBean(0, EMOJI[position]) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when it is a TextView; every property is set again
                // below, so no old text or listener remains.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                cell.setPadding(0, 12, 0, 12);
                boolean del = position == EMOJI.length;
                cell.setText(del ? "⌫" : EMOJI[position]);
                // getItem runs when the cell is tapped, giving a new EmojiBean for an emoji or
                // null for delete, together with the text-click type and the delete flag.
                cell.setOnClickListener(v -> listener.onEmoticonClick(getItem(position), Constants.EMOTICON_CLICK_TEXT, del));
                return cell;
            }
        };
    }

    /** The input box grows to four lines, then scrolls. */
    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        // With horizontal scrolling off, text wraps onto new lines up to the four-line cap.
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(4);
    }
}
