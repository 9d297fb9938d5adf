/*
 * Turns barrage comment entries into views for XAdapter. getView inflates the comment layout only
 * for type 0 items, keeps its child views in a ViewHolder stored as the view's tag, and restyles
 * them on every bind according to the item's praise flag. Items of any other type are not
 * inflated, so the passed convertView, possibly null, is returned unchanged. getSingleLineHeight
 * measures the same layout to report a line height.
 */
package com.ch999.topic.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.topic.Model.DanmuEntity;
import com.ch999.topic.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.Random;

/**
 * Description
 * - 会屏Adapter，显示消息
 */
public class DanmuAdapter extends XAdapter<DanmuEntity> {

    Random random;
    Context context;

    /**
     * Holds the praise flag of the most recently bound type 0 item; each bind overwrites it.
     */
    public boolean isPrise;

    public DanmuAdapter(Context context) {
        this.context = context;
        random = new Random();
    }

    @Override
    public View getView(DanmuEntity item, View convertView) {
        ViewHolder vh = null;
        if (convertView == null) {
            if (item.getType() == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.topic_ll_comment, null);
                vh = new ViewHolder();
                vh.textView = (TextView) convertView.findViewById(R.id.tv_comment);
                vh.imageView = (ImageView) convertView.findViewById(R.id.iv_header);
                vh.tv_top=(ImageView) convertView.findViewById(R.id.tv_top);
                vh.ll_comment= convertView.findViewById(R.id.ll_comment_text);
                convertView.setTag(vh);
            }
        } else {
            // A recycled view is taken to carry the ViewHolder tag set when it was inflated for a
            // type 0 item.
            if (item.getType() == 0) {
                vh = (ViewHolder) convertView.getTag();
            }
        }
        if (item.getType() == 0) {
            String content = item.getComment();
            AsynImageUtil.display(item.getUserpic(), vh.imageView, R.mipmap.defaultimg);
            // For the placeholder text no text is set, so the view keeps its layout default or its
            // previously bound text.
            if (!content.equals("添加评论")) {
                vh.textView.setText(content);
            }
            vh.textView.setTextSize(15);
            // Both branches set text color, icon visibility and background so a recycled view
            // never keeps the other state's styling.
            if (item.isIspraise()) {
                vh.textView.setTextColor(Color.rgb(239, 91, 136));
                vh.tv_top.setVisibility(View.VISIBLE);
                isPrise=true;
                vh.ll_comment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_barrage_top2));
            } else {
                vh.textView.setTextColor(Color.rgb(255, 255, 255));
                vh.tv_top.setVisibility(View.GONE);
                isPrise=false;
                vh.ll_comment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_barrage_top));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView tv_top;
        LinearLayout ll_comment;
    }

    @Override
    public int[] getViewTypeArray() {
        return new int[]{0, 1};
    }

    @Override
    public int getSingleLineHeight() {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_ll_comment, null);
        // Zero specs mean UNSPECIFIED, giving the layout's natural height; a measured 40 returns
        // 45.
        view.measure(0, 0);
        return view.getMeasuredHeight() + 5;
    }
}
