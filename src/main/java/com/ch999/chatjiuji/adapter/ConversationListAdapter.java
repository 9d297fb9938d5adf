/*
 * Binds a list of MyConversation held by the caller to item_conv_list rows and passes taps and
 * long presses to the ItemClickListener by adapter position. Hidden conversations stay in the list
 * but are bound as gone, zero-height rows, so positions still match the caller's list.
 */
package com.ch999.chatjiuji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.chatjiuji.R;
import com.ch999.chatjiuji.model.MyConversation;
import com.ch999.chatjiuji.view.ConversationListView;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * Rows of the conversation list: avatar, name, last message and unread count; hidden ones left
 * out.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder> {
    public interface ItemClickListener {
        void oneClickListener(int position);

        void longClickListener(int position);
    }

    private final Activity activity;
    private final List<MyConversation> data;
    private ItemClickListener listener;

    public ConversationListAdapter(Activity activity, List<MyConversation> data, ConversationListView view) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes show up once it notifies the
        // adapter.
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_conv_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MyConversation c = data.get(position);
        // hidden on the server (1) or deleted here (2): not listed
        boolean hidden = c.getHideState() != 0;
        holder.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Visibility and height are both set on every bind, because holders are reused and a row
        // hidden once must get its height back when it shows a visible conversation.
        holder.itemView.getLayoutParams().height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.name.setText(c.getNickname());
        holder.last.setText(c.getLastMsg());
        holder.unread.setVisibility(c.getUnReadMsgCnt() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(c.getUnReadMsgCnt()));
        AsynImageUtil.display(c.getAvatar(), holder.avatar);
        // getAdapterPosition is read at click time, so the position is current even if rows moved
        // after binding; the listener has to be set before any row is tapped.
        holder.itemView.setOnClickListener(v -> listener.oneClickListener(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.longClickListener(holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, last, unread;

        Holder(View v) {
            super(v);
            avatar = v.findViewById(R.id.iv_conv_avatar);
            name = v.findViewById(R.id.tv_conv_name);
            last = v.findViewById(R.id.tv_conv_last);
            unread = v.findViewById(R.id.tv_conv_unread);
        }
    }
}
