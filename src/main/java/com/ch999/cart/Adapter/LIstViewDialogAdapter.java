/*
 * Feeds a list view with the given phone strings, one per row, each drawn in the platform's
 * single-line list item layout; the list is kept by reference, not copied.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The phone numbers of a picked contact, one a row. */
public class LIstViewDialogAdapter extends BaseAdapter {
    private final List<String> phones;
    private final Context context;

    public LIstViewDialogAdapter(List<String> phones, Context context) {
        this.phones = phones;
        this.context = context;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast holds because every row made here is
        // simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(phones.get(position));
        return view;
    }
}
