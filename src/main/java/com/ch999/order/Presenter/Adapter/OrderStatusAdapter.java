/*
 * Binds a list of WuLiuData entries to RecyclerView rows, each with a status line, content text, a
 * time and, for "PIC" entries, a grid of pictures read from a JSON array. Row 0 is drawn in es_g
 * and every later row in font_gray. Both the content text and the whole row can open a call dialog
 * through UITools. The inner GridAdpter turns each array element's "pic" field into a base64
 * image. The adapter keeps the caller's list reference, so entries the presenter inserts appear
 * after notifyDataSetChanged.
 */
package com.ch999.order.Presenter.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ch999.View.LineView;
import com.ch999.commonUI.UITools;
import com.ch999.order.Model.Bean.WuLiuData;
import com.ch999.order.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.myViewHolder> {
    Activity mContext;
    /**
     * This is the caller's own list, not a copy; the presenter inserts a picture entry at index 0
     * and then notifies.
     */
    List<WuLiuData> wuLiuData;

    public OrderStatusAdapter(Activity mContext, List<WuLiuData> wuLiuData) {
        this.mContext = mContext;
        this.wuLiuData = wuLiuData;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_orderstatefragment_status, null);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder myViewHolder, int i) {
        if (getItemCount() != 0) {
            // Only position 0 is highlighted; every other row is set back to gray, so a recycled
            // holder drops an earlier highlight.
            if (i == 0) {
                myViewHolder.item_tv_content.setTextColor(mContext.getResources().getColor(R.color.es_g));
                myViewHolder.iten_tv_time.setTextColor(mContext.getResources().getColor(R.color.es_g));
            } else {
                myViewHolder.item_tv_content.setTextColor(mContext.getResources().getColor(R.color.font_gray));
                myViewHolder.iten_tv_time.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            }
            // A single entry, or row 0, gets line state 3. Other rows get state 2 and hide
            // view_top. Nothing restores view_top when a row is recycled; item_gv is hidden
            // first below and shown again only for pictures.
            if (wuLiuData.size() == 1) {
                myViewHolder.item_lineView.setState(3);
            } else if (i == 0) {
                myViewHolder.item_lineView.setState(3);
            } else {
                myViewHolder.view_top.setVisibility(View.GONE);
                myViewHolder.item_lineView.setState(2);

            }
            myViewHolder.item_gv.setVisibility(View.GONE);
            // getInUser must not be null. "PIC" entries carry a JSON array in the comment instead
            // of text, and the time text is not set on this branch.
            if (wuLiuData.get(i).getInUser().equals("PIC")) {
                //绑定图片
                JSONArray array = JSON.parseArray(wuLiuData.get(i).getComment());
                // An empty array keeps the grid GONE, but the grid still gets an adapter.
                if (array.size() > 0) {
                    myViewHolder.item_gv.setVisibility(View.VISIBLE);
                }
                // A new GridAdpter holding this row's array is created on every bind.
                myViewHolder.item_gv.setAdapter(new GridAdpter(array));
                myViewHolder.item_tv_content.setText("签收照片");
            } else {
                myViewHolder.iten_tv_time.setText(wuLiuData.get(i).getDTime());
                String phone = wuLiuData.get(i).getPhone();
                //如果有电话号码要填写
                if (wuLiuData.get(i).getComment().contains(phone)) {
                    String comment = wuLiuData.get(i).getComment();
                    if (!Tools.isEmpty(phone)) {
                        myViewHolder.item_tv_content.setText(Html.fromHtml(comment));
                    } else {
                        myViewHolder.item_tv_content.setText(Html.fromHtml(comment));
                    }
                    // The dialog opens only when this entry's phone is non-empty.
                    myViewHolder.item_tv_content.setOnClickListener((View v) -> {
                        if (!Tools.isEmpty(phone)) {
                            UITools.showCallDialog(mContext, "温馨提示", phone, "确定", "取消");
                        }
                    });
                } else {
                    // The comment is parsed as HTML, so any tags in it format the text.
                    myViewHolder.item_tv_content.setText(Html.fromHtml(wuLiuData.get(i).getComment()));
                }
            }
            // Applies to every row. The number is the text between the first full-width "（" and
            // the first "）" after it. Without such a "）" nothing happens, and the call
            // dialog opens only when the text between them is all digits.
            myViewHolder.itemView.setOnClickListener(v->{
                // 点击时拨打括号中的号码
                String comment = wuLiuData.get(i).getComment();
                if (comment.contains("（")) {
                    // The position i is captured at bind time. For example, with "派送中（12345）"
                    // start points just past "（", end is the index of "）", and the substring
                    // "12345" passes isNumeric.
                    int start = comment.indexOf("（") + 1;
                    int end = comment.indexOf("）", start);
                    if (end >= start) {
                        String phone = comment.substring(start, end);
                        if (Tools.isNumeric(phone)) {
                            UITools.showCallDialog(mContext, "温馨提示", phone, "确定", "取消");
                        }
                    }
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return wuLiuData != null ? wuLiuData.size() : 0;
    }

    /**
     * Finds the row's views by id once, when the holder is created.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        LineView item_lineView;
        TextView item_tv_content;
        TextView iten_tv_time;
        GridView item_gv;
        View view_top;

        public myViewHolder(View itemView) {
            super(itemView);
            item_lineView = (LineView) itemView.findViewById(R.id.item_lineView);
            item_tv_content = (TextView) itemView.findViewById(R.id.item_tv_content);
            iten_tv_time = (TextView) itemView.findViewById(R.id.iten_tv_time);
            item_gv = (GridView) itemView.findViewById(R.id.item_gv);
            view_top = itemView.findViewById(R.id.view_top);

        }
    }

    /**
     * Grid adapter over one row's picture array; getItem returns null and getItemId returns 0, so
     * only getCount and getView use the data.
     */
    private class GridAdpter extends BaseAdapter {
        JSONArray jsonArray;

        public GridAdpter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;

        }

        @Override
        public int getCount() {
            return jsonArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // BaseAdapterHelper reuses convertView when one is given and otherwise inflates the
            // picture layout.
            BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, R.layout.item_view_for_review_img);

            ImageView view1 = helper.getView(R.id.pic);
            // Each cell is a square one fifth of the screen width; for example, 1080 px gives
            // cells of 216 x 216.
            int phoneWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int width = phoneWidth / 5;
            view1.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            // Each element must be an object whose "pic" string holds base64 image data.
            String data = jsonArray.getJSONObject(position).getString("pic");
            AsynImageUtil.displayBase64(view1, data, mContext);
            return helper.getView();
        }
    }
}
