/*
 * Builds the '+' panel's six text entries in a four-column grid of two rows, and each tap posts an
 * ImageEvent on the bus.
 */
package com.ch999.chatjiuji.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ch999.chatjiuji.utils.event.ImageEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

/**
 * The chat's "+" panel: picture, camera, order, viewed product, after-sales, complaint; a tap
 * tells the chat screen over the bus.
 */
public class SimpleAppsGridView extends GridLayout {
    static final String[] APPS = {"图片", "拍照", "订单", "浏览记录", "售后", "投诉"};

    public SimpleAppsGridView(Context context) {
        super(context);
        setColumnCount(4);
        for (int i = 0; i < APPS.length; i++) {
            // Flags start at 1, so the first entry posts 1 and the sixth posts 6; the final copy
            // lets the listener capture this pass's value.
            final int flag = i + 1;
            TextView app = new TextView(context);
            app.setText(APPS[i]);
            app.setGravity(Gravity.CENTER);
            app.setPadding(24, 24, 24, 24);
            app.setOnClickListener(v -> BusProvider.getInstance().post(new ImageEvent(flag)));
            addView(app);
        }
    }
}
