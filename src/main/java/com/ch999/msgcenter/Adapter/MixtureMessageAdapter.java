/*
 * Keeps its own list of messages of all kinds, which the caller either replaces or extends page by
 * page, and binds each entry to a row of kind, time, title, content and unread dot. Tapping a row
 * routes to the message's link through MDRouters when it has one.
 */
package com.ch999.msgcenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;
import com.ch999.msgcenter.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's list of the messages of all kinds: kind, time, title and text, a dot while
 * unread; a tap opens the message's link.
 */
public class MixtureMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewEditionMsgCenterData.MsgItemData> mData = new ArrayList<>();

    public MixtureMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clearing and then appending through addMsgDetailDataList lets a replace and a next page
     * share one path; a null list leaves the adapter empty.
     */
    public void setMsgDetailDataList(List<NewEditionMsgCenterData.MsgItemData> data) {
        mData.clear();
        addMsgDetailDataList(data);
    }

    public void addMsgDetailDataList(List<NewEditionMsgCenterData.MsgItemData> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Runs even for a null page, so a cleared list is still redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder with no cached views; each bind looks its views up again with
        // findViewById.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_mixture, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewEditionMsgCenterData.MsgItemData item = mData.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_msg_kind)).setText(item.getKindName());
        ((TextView) view.findViewById(R.id.tv_msg_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.tv_msg_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_msg_content)).setText(item.getContent());
        // INVISIBLE rather than GONE keeps the dot's space in read rows.
        view.findViewById(R.id.v_msg_unread).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(v -> {
            // A row with an empty link does nothing when tapped.
            if (!Tools.isEmpty(item.getLink())) {
                new MDRouters.Builder().build(item.getLink()).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
