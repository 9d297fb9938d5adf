/*
 * Renders a live room's chat messages as styled text rows in a RecyclerView. onBindViewHolder
 * picks a format from the message's "type" extra: local and bot messages show their raw content,
 * notices go through getNoticeSpan, and likes and ordinary chat go through getMsgSpan, which adds
 * an optional member badge and icon before a coloured sender name. Badge backgrounds and name
 * colours both read colorIndex, which getColor advances on every call, so colours follow the order
 * in which rows are bound rather than their positions.
 */
package com.ch999.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.StrokeBackgroundSpan;
import com.ch999.live.R;
import com.ch999.live.utils.LiveUtils;
import com.ch999.util.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private List<Message> data;
    private Context mContext;
    private String[] colors = new String[]{"#7DDFFF", "#7DDFFF", "#7DDFFF", "#7DDFFF"};
    private String[] levelColors = new String[]{"#FED874", "#D4EEBB", "#FFD0D0", "#7DDFFF"};
    private String[] noticeColors = new String[]{"#FEE700","#F66F57"};
    private int[] diamondBg = new int[]{R.drawable.bg_live_diamond_yellow, R.drawable.bg_live_diamond_green, R.drawable.bg_live_diamond_pink, R.drawable.bg_live_diamond_blue};
    /**
     * Shared by all binds; getColor moves it forward by one on each call and wraps it to 0 after
     * the last palette entry.
     */
    private int colorIndex;

    public MessageListAdapter(Context mContext) {
        data = new ArrayList<>();
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MessageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageListAdapter.ViewHolder holder, int position) {
        Message msg = data.get(position);
        UserInfo userInfo = msg.getFromUser();
        String name = LiveUtils.getName(msg.getFromUser());
        String content = "null";
        String stringExtra = msg.getContent().getStringExtra("type");
        if ("localMsg".equals(stringExtra)) {
            holder.tvMsg.setText(msg.getContent().getStringExtra("content"));
        } else if ("clickLike".equals(stringExtra)) {
            String num = msg.getContent().getStringExtra("content");
            // A like whose content is "3" becomes "送出了3个赞", shown after the sender's name.
            content = "送出了" + num + "个赞";
            SpannableStringBuilder builder = getMsgSpan(LiveUtils.getName(userInfo), content, msg, userInfo);
            holder.tvMsg.setText(builder);
        } else if ("live_bot".equals(stringExtra)) {
            holder.tvMsg.setText(msg.getContent().getStringExtra("content"));
        } else if ("notice1".equals(stringExtra)) {
            holder.tvMsg.setText(getNoticeSpan(msg.getContent().getStringExtra("content"), 1));
        } else if ("notice2".equals(stringExtra)) {
            holder.tvMsg.setText(getNoticeSpan(msg.getContent().getStringExtra("content"), 2));
        } else {
            // When the "isAnchor" extra is "1", the fixed anchor label replaces the sender's name.
            if (TextUtils.equals("1", msg.getContent().getStringExtra("isAnchor"))) {
                name = "主播";
            }
            content = msg.getContent().getStringExtra("content");
            SpannableStringBuilder builder = getMsgSpan(name, content, msg, userInfo);
            holder.tvMsg.setText(builder);
        }
    }

    /**
     * Builds "公告 " followed by the notice text. Level 1 uses colours from resources and no icon.
     * Any other level puts an 8-character placeholder in front, covered by the notice icon, and
     * uses the second notice colour for both the stroke and the text.
     */
    private SpannableStringBuilder getNoticeSpan(String notice, int level) {
        int start=0;
        int icon = 0;

        int bg = 0;
        int textColor = 0;
        int strokeColor = 0;
        if (level == 1) {
            //公告
            bg = mContext.getResources().getColor(R.color.es_b);
            textColor = mContext.getResources().getColor(R.color.es_w);
            strokeColor = Color.parseColor(noticeColors[0]);
        } else {
            //活动
            icon = R.mipmap.icon_live_notice;
            bg = mContext.getResources().getColor(R.color.es_w);
            textColor = Color.parseColor(noticeColors[1]);
            strokeColor = Color.parseColor(noticeColors[1]);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder((icon != 0 ? " image  " : "") + "公告 " + notice);
        if (icon != 0) {
            // start skips the 8-character " image  " placeholder so that the later spans line up
            // with the label and text after it.
            start=8;
            Drawable levelDrawable = mContext.getResources().getDrawable(icon);
            levelDrawable.setBounds(0, 0, UITools.dip2px(mContext, 14), UITools.dip2px(mContext,14));
            CenterAlignImageSpan levelSpan = new CenterAlignImageSpan(levelDrawable);
            // The image span covers indices 0 to 7 of the placeholder and is drawn 14dp square,
            // centred on the line.
            builder.setSpan(levelSpan, 0, 6 + 1, 1);
        }
        StrokeBackgroundSpan noticeSpan = new StrokeBackgroundSpan(
                mContext, 10f, 2f, 2f, 1f, bg,
                (float) 0, 2f);
        noticeSpan.setSolidColor(strokeColor);
        // start to start+2 covers only the two label characters, leaving the trailing space
        // outside the stroked background; the text colour begins at start+3, where the notice
        // starts.
        builder.setSpan(noticeSpan, start, start+3-1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan strongColorSpan = new ForegroundColorSpan(textColor);
        builder.setSpan(strongColorSpan, start+3, start + 3 + notice.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Lays the text out as level badge, then the placeholder if an icon applies, then the name, a
     * space and the content. A level 5 user "Ann" saying "hi" gives "钻石会员 image  Ann hi". Anchors,
     * other levels and a missing or unparsable "userLevel" get neither badge nor icon.
     */
    private SpannableStringBuilder getMsgSpan(String name, String content, Message msg, UserInfo userInfo) {
        int iconRes = 0;
        int bg = 0;
        String level = "";
        if (TextUtils.equals("1", msg.getContent().getStringExtra("isAnchor"))) {
            level = "";
            iconRes = 0;
            bg=0;
        } else {
            try {
                // The level is parsed as a double and compared exactly with 5 and 6; a parse
                // failure is caught and clears both the level and the icon.
                double userLevel = Double.parseDouble(userInfo.getExtra("userLevel"));
                if (userLevel == 5) {
                    level = "钻石会员";
                    iconRes = R.mipmap.ic_live_diamond;
                    bg = Color.parseColor(levelColors[colorIndex]);
                } else if (userLevel == 6) {
                    level = "双钻会员";
                    iconRes = R.mipmap.ic_live_double_diamond;
                    bg = Color.parseColor(levelColors[colorIndex]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                level = "";
                iconRes = 0;
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(level + (iconRes != 0 ? " image  " : "") + name + " " + content);
        if (level.length() > 0) {
            StrokeBackgroundSpan levelSpan = new StrokeBackgroundSpan(
                    mContext, 10f, 2f, 2f, 1f, mContext.getResources().getColor(R.color.es_w),
                    (float) 0, 2f);
            levelSpan.setSolidColor(bg);
            builder.setSpan(levelSpan, 0, level.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        int start=0;
        if (iconRes != 0) {
            start=8;
            Drawable levelDrawable = mContext.getResources().getDrawable(iconRes);
            levelDrawable.setBounds(0, 0, UITools.dip2px(mContext, 12), UITools.dip2px(mContext,12));
            CenterAlignImageSpan levelSpan = new CenterAlignImageSpan(levelDrawable);
            builder.setSpan(levelSpan, level.length() + 1, level.length() + 6 + 1, 1);
        }
        // Colour the sender name
        ForegroundColorSpan strongColorSpan = new ForegroundColorSpan(getColor());
        // The name starts after the badge, plus the 8-character placeholder when there is an icon;
        // with "钻石会员" and an icon that is index 4+8=12.
        builder.setSpan(strongColorSpan, level.length()+start, level.length() + start + name.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Called once for each bound chat or like row, it advances colorIndex before reading it, so
     * the first name uses index 1, not 0.
     */
    private int getColor() {
        colorIndex++;
        if (colorIndex > colors.length - 1) {
            colorIndex = 0;
        }
        return Color.parseColor(colors[colorIndex]);
    }

    public void setData(List<Message> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addMsg(Message msg) {
        if (msg == null) {
            return;
        }
        data.add(msg);
        // Only the appended position is notified, so existing rows are not rebound and keep their
        // colours.
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Appends a batch and notifies the range that starts at the old size; with 10 existing and 3
     * new messages that is positions 10 to 12.
     */
    public void addMsg(List<Message> list) {
        int startIndex = data.size();
        data.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMsg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
