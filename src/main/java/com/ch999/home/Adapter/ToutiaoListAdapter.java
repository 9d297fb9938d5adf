/*
 * Feeds a ListView with ToutiaoBean rows in two layouts. When getBig() is 0 the row is a compact
 * news row with cover, author and read count; otherwise it is a large-image row. getView picks the
 * layout from getItemViewType and reuses the recycled view only if it contains that layout's image
 * view. It then gets or creates the matching holder and calls fillData, which reads the bean
 * through getItem. refresh swaps the list and notifies the ListView.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.home.Model.bean.ToutiaoBean;
import com.ch999.home.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * 行头条列表适配器
 */
public class ToutiaoListAdapter extends BaseAdapter {

    private Context mContext;
    private static final int NEWS = 0;
    private static final int IMAGE = 1;
    private List<ToutiaoBean> mList;

    public ToutiaoListAdapter(Context context, List<ToutiaoBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no row is built until refresh supplies data.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ToutiaoBean getItem(int position) {
        // There is no bounds check; the position must be below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (getItemViewType(position) == NEWS) {
            // getViewTypeCount is not overridden and stays 1, so the ListView may pass back a view
            // of the other layout. Checking for iv_cover detects that case and inflates a fresh
            // news row.
            if (convertView == null || convertView.findViewById(R.id.iv_cover) == null) {
                convertView = View.inflate(mContext, R.layout.item_toutiao, null);
            }
            // A holder is reused only when the tag holds the matching holder type; otherwise a new
            // one is built from the view.
            if (convertView.getTag() != null && convertView.getTag() instanceof NewsHolder) {
                viewHolder = (NewsHolder) convertView.getTag();
            } else {
                viewHolder = new NewsHolder(convertView);
            }
        } else {
            // Same check for the big-image layout, keyed on its iv view.
            if (convertView == null || convertView.findViewById(R.id.iv) == null) {
                convertView = View.inflate(mContext, R.layout.item_homestyle_toutiao_bigimage, null);
            }
            if (convertView.getTag() != null && convertView.getTag() instanceof ImageHolder) {
                viewHolder = (ImageHolder) convertView.getTag();
            } else {
                viewHolder = new ImageHolder(convertView);
            }
        }
        viewHolder.fillData(position);
        return convertView;
    }

    public void refresh(List<ToutiaoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any nonzero getBig() value, not just 1, selects the image layout.
        return mList.get(position).getBig() == 0 ? NEWS : IMAGE;
    }

    abstract class ViewHolder {
        public abstract void fillData(int position);
    }

    class NewsHolder extends ViewHolder {

        private TextView tvTitle, tvAuthor, tvReadCount;
        private ImageView ivCover;

        public NewsHolder(View convertView) {
            ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
        }

        @Override
        public void fillData(int position) {
            ToutiaoBean toutiaoBean = getItem(position);
            tvTitle.setText(toutiaoBean.getTitle());
            tvAuthor.setText(toutiaoBean.getAuthor());
            tvReadCount.setText(toutiaoBean.getPageView() + "阅读");
            AsynImageUtil.display(toutiaoBean.getPicture(), ivCover);
        }
    }


    class ImageHolder extends ViewHolder {

        private TextView tvTitle;
        private ImageView ivCover;

        public ImageHolder(View convertView) {
            ivCover = (ImageView) convertView.findViewById(R.id.iv);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // 重新布局
            WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = systemService.getDefaultDisplay();
            // 根据屏幕宽度设置头条栏目一半的高度
            int width = defaultDisplay.getWidth() / 2;
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
        }

        @Override
        public void fillData(int position) {
            ToutiaoBean toutiaoBean = getItem(position);
            tvTitle.setText(toutiaoBean.getTitle());
            AsynImageUtil.display(toutiaoBean.getPicture(), ivCover);
        }
    }
}
