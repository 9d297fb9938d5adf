/*
 * Binds the messages of one kind to rows of time, title, text and an optional picture, reading
 * straight from the list it was given. Tapping a row routes the chosen link through MDRouters.
 */
package com.ch999.msgcenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.msgcenter.Model.Bean.MsgDetailData;
import com.ch999.msgcenter.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * The messages of one kind: time, title, picture (when there is one) and text; a tap opens the
 * message's app link, or its web link. The list is the caller's, which it fills page by page.
 */
public class MsgDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, not a copy: the caller adds pages to it and has to notify the adapter
     * itself. A null list counts as zero rows.
     */
    private List<MsgDetailData> mData;

    public MsgDetailAdapter(Context context, List<MsgDetailData> data, String kind) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MsgDetailData item = mData.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_msg_time)).setText(item.getAddTime());
        ((TextView) view.findViewById(R.id.tv_msg_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_msg_content)).setText(item.getContent());
        ImageView img = view.findViewById(R.id.iv_msg_img);
        // Rows are recycled, so the picture view is hidden or shown on every bind; otherwise a row
        // without a picture could keep one left over from an earlier message.
        img.setVisibility(Tools.isEmpty(item.getImg()) ? View.GONE : View.VISIBLE);
        if (!Tools.isEmpty(item.getImg())) {
            AsynImageUtil.display(item.getImg(), img);
        }
        // Chosen once per bind: the app link wins, and the web link is used only when the app link
        // is empty; if both are empty, a tap does nothing.
        String link = Tools.isEmpty(item.getAppLink()) ? item.getLink() : item.getAppLink();
        view.setOnClickListener(v -> {
            if (!Tools.isEmpty(link)) {
                new MDRouters.Builder().build(link).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
