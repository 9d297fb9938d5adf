/*
 * Base RecyclerView adapter that, as written, shows nothing: it reports zero items and creates no
 * holders, so a subclass must override onCreateViewHolder and getItemCount before any row appears.
 * It also supplies view-type constants and plain holder classes for header, footer and content
 * rows.
 */
package com.ch999.View;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int ITEM_TYPE_HEAD = 0;
    public final static int ITEM_TYPE_FOOT = 2;
    public final static int ITEM_TYPE_COUNT = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Inner, non-static holder, so it can only be created through an adapter instance.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View footerView) {
            super(footerView);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{
        public ContentViewHolder(View headerView) {
            super(headerView);
        }
    }

}
