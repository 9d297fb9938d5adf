/*
 * Backs a list of news entries by mapping each entry to one of four row layouts. getItemViewType
 * picks the layout from the entry's type, or from its big value when the type is 1. getView builds
 * the row for that layout and fills it from the entry: every layout gets title and picture, and
 * layout 0 also gets date and author. refresh swaps the whole backing list and asks the list view
 * to redraw.
 */
package com.ch999.news.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.news.Model.HNewsData;
import com.ch999.news.R;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * Set once by the constructor and replaced only by refresh; every position passed to the
     * adapter methods indexes into list.
     */
    Context context;
    List<HNewsData.PagelistEntity.ListEntity> list;

    public NewsAdapter(Context context, List<HNewsData.PagelistEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        // Four row kinds, numbered 0 to 3, one per case in getView; getItemViewType must stay
        // inside 0..3 for the list view to accept it.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // For type 1 the row's layout is picked by the big value instead of the type; any value
        // outside 0..3 is reported as 0, which uses the default layout.
        int viewType;
        // Example: type 1 with big 2 gives row kind 2, type 3 gives 3, and type 5 falls back to 0.
        if(list.get(position).getType()==1){
            viewType = list.get(position).getBig();
        }else {
            viewType = list.get(position).getType();
        }
        return viewType >= 0 && viewType < getViewTypeCount() ? viewType : 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an entry when refresh reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HNewsData.PagelistEntity.ListEntity item = list.get(i);
        // Any type outside 0..3 is reported as 0 by getItemViewType; the default branch builds the
        // same layout as case 0.
        switch (getItemViewType(i)){
            case 0:
                // A new row is inflated on every call; the incoming view argument is overwritten
                // and not reused.
                view=LayoutInflater.from(context).inflate(R.layout.listview_item_style_for_news_1, null);
                TextView tv_title=view.findViewById(R.id.tv_title);
                TextView tv_time=view.findViewById(R.id.tv_time);
                TextView tv_author=view.findViewById(R.id.tv_author);
                ImageView iv_pic=view.findViewById(R.id.iv_pic);
                tv_title.setText(item.getTitle());
                tv_time.setText(item.getDate());
                tv_author.setText(item.getAuthor());
                AsynImageUtil.display(item.getPic(), iv_pic);
                break;
            case 1:
                view=LayoutInflater.from(context).inflate(R.layout.listview_item_style_for_news_big, null);
                TextView title=view.findViewById(R.id.title);
                ImageView pic=view.findViewById(R.id.pic);
                // Picture height is half of Utils.getWidth(context) minus 24 dp converted to
                // pixels; for example, a width of 1080 and a dip2px result of 72 give 540 - 72 =
                // 468.
                pic.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.getWidth(context)/2- UITools.dip2px(context,24)));
                AsynImageUtil.display(item.getPic(), pic);
                title.setText(item.getTitle());
                break;
            case 2:
                view=LayoutInflater.from(context).inflate(R.layout.listview_item_style_for_news_2, null);
                TextView title1=view.findViewById(R.id.title);
                ImageView pic1=view.findViewById(R.id.pic);
                // Same picture height rule as the big layout; only the inflated layout differs.
                pic1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  Utils.getWidth(context)/2- UITools.dip2px(context,24)));
                AsynImageUtil.display(item.getPic(), pic1);
                title1.setText(item.getTitle());
                break;
            case 3:
                view=LayoutInflater.from(context).inflate(R.layout.listview_item_style_for_news_3, null);
                TextView title3=view.findViewById(R.id.title);
                ImageView pic3=view.findViewById(R.id.pic);
                // Same picture height rule again, applied to the third layout.
                pic3.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,Utils.getWidth(context)/2- UITools.dip2px(context,24)));
                AsynImageUtil.display(item.getPic(), pic3);
                title3.setText(item.getTitle());
                break;
            default:
                view=LayoutInflater.from(context).inflate(R.layout.listview_item_style_for_news_1, null);
                TextView tv_title4=view.findViewById(R.id.tv_title);
                TextView tv_time4=view.findViewById(R.id.tv_time);
                TextView tv_author4=view.findViewById(R.id.tv_author);
                ImageView iv_pic4=view.findViewById(R.id.iv_pic);
                AsynImageUtil.display(item.getPic(), iv_pic4);
                tv_title4.setText(item.getTitle());
                tv_time4.setText(item.getDate());
                tv_author4.setText(item.getAuthor());
                break;
        }
        return view;
    }

    public void refresh(List<HNewsData.PagelistEntity.ListEntity> list){
        // The caller's list is kept by reference, so later changes the caller makes to it also
        // show up here after the next redraw.
        this.list=list;
        notifyDataSetChanged();
    }
}
