// Stand-in for the AutoFlowLayout library (not served here): shows the adapter's views in wrapping rows and reports a tap on one with its position.
package com.example.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

public class AutoFlowLayout<T> extends FlowLayout {
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener listener;
    private boolean multiChecked;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i);
            final int position = i;
            item.setOnClickListener(v -> {
                if (!multiChecked) {
                    for (int j = 0; j < getChildCount(); j++) getChildAt(j).setSelected(false);
                }
                v.setSelected(true);
                if (listener != null) listener.onItemClick(position, v);
            });
            addView(item);
        }
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
