/*
 * Builds a popup row of tappable entries and shows it at once. The Builder collects the anchor,
 * the position, the entries and the listener. create() runs the private constructor, which both
 * builds and displays the popup, so there is no separate show step. A tap reports the entry's
 * title and index and then dismisses the popup; every dismissal, by a tap or otherwise, also calls
 * the listener's dismiss.
 */
package com.ch999.chatjiuji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup of entries (e.g. "复制") shown at a point of the screen.
 */
public class TipView {
    public interface OnItemClickListener {
        void onItemClick(String str, int position);

        void dismiss();
    }

    private final PopupWindow popup;

    private TipView(Builder b) {
        LinearLayout row = new LinearLayout(b.context);
        row.setBackgroundColor(Color.parseColor("#CC000000"));
        // A focusable popup takes key and touch focus, and the transparent background drawable
        // lets a touch outside it close the popup.
        popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        for (int i = 0; i < b.items.size(); i++) {
            final int position = i;
            TextView item = new TextView(b.context);
            item.setText(b.items.get(i).getTitle());
            item.setTextColor(Color.WHITE);
            item.setPadding(30, 16, 30, 16);
            item.setOnClickListener(v -> {
                // The position is captured for each entry, so the title and index refer to the
                // tapped one; the listener may be null.
                if (b.listener != null) b.listener.onItemClick(b.items.get(position).getTitle(), position);
                popup.dismiss();
            });
            row.addView(item);
        }
        popup.setOnDismissListener(() -> {
            if (b.listener != null) b.listener.dismiss();
        });
        // x and y are offsets from the top-start corner of the anchor's window; the anchor only
        // supplies that window.
        popup.showAtLocation(b.anchor, Gravity.TOP | Gravity.START, b.x, b.y);
    }

    public static class Builder {
        private final Context context;
        private final View anchor;
        private final int x, y;
        private final List<TipItem> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context, View anchor, int x, int y) {
            this.context = context;
            this.anchor = anchor;
            this.x = x;
            this.y = y;
        }

        public Builder addItem(TipItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public TipView create() {
            return new TipView(this);
        }
    }
}
