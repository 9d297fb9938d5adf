/*
 * Fills an order or delivery status card from the first OrderContent in the bound list. fillData
 * collapses the row to zero height when there is no content, or when less than three days have
 * passed since the time stored under COLSE_SYTLE. It then fills a shared header and one of two
 * bodies. Content type 1 shows an order body with an optional outlined action button. Type 2 shows
 * a logistics body with a picture, a read-only progress bar and a marker placed along it. Tapping
 * the card opens its url; the close icon's click goes through the base holder's
 * addOnClickListener.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.HomeStyleListAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.OrderContent;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.SharePrefUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderContentHolder extends BaseHolder<HomeStyleBean> {

    private final Context mContext;
    /**存储关闭时间**/
    public static final String COLSE_SYTLE = "colse_sytle";

    public OrderContentHolder(Context mContext, View itemView, HomeStyleListAdapter mAdapter) {
        super(itemView);
        this.mContext = mContext;
        setAdapter(mAdapter);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void fillData(HomeStyleBean data) {
        //动态绑定背景
        setHomeFloorBg(data.backgroundPicture,data.backgroundColor,Color.WHITE);

        // The row is shown or hidden through the existing layout params height rather than
        // visibility: 0 hides it, WRAP_CONTENT shows it.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        final ArrayList<OrderContent> orderContent = (ArrayList<OrderContent>) data.object;
        if (orderContent == null || orderContent.size() < 1) {
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
            return;
        }
        final long colseTime = SharePrefUtil.getLong(COLSE_SYTLE);
        // 259200000 ms is three days. Example: if the card was closed at time T, it stays at
        // height 0 until the clock passes T plus three days. Then distance turns positive and the
        // height returns to WRAP_CONTENT.
        long distance = System.currentTimeMillis() - colseTime - 259200000;//距离三天关闭的距离(多的时间)
        if (distance > 0) {//超过三天刷新数据
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
        itemView.setLayoutParams(layoutParams);
        //根据服务器返回的数据进行解析
        final OrderContent orderContents = ((OrderContent) orderContent.get(0));
        // Content is bound even while the height is 0, so the card is already filled when it
        // reappears.
        ImageView mImgIcon = ((ImageView)getView(R.id.img_icon));
        AsynImageUtil.display(orderContents.getTitle().getIcon(),mImgIcon);
        setText(R.id.tv_label,orderContents.getTitle().getLabel());
        setText(R.id.tv_description,orderContents.getTitle().getDescription());
        OrderContent.ContentBean mContentBean = orderContents.getContent();
        // Only types 1 and 2 fill a body. For any other type, both layouts keep whatever
        // visibility an earlier bind left.
        if (mContentBean.getType() == 1) {//type==1去订单状态 2为物流
            setGone(R.id.ll_logistics, false);
            setGone(R.id.ll_order, true);
            ImageView mImgContentOrderUrl = ((ImageView) getView(R.id.img_content_order_url));
            AsynImageUtil.display(orderContents.getContent().getImagePath(),mImgContentOrderUrl);
            setText(R.id.tv_content_order_label,mContentBean.getLabel());
            setText(R.id.tv_content_order_labelRight,mContentBean.getLabelRight());
            setText(R.id.tv_content_order_description,mContentBean.getDescription());
            //type==1按钮类型，不一定有值
            List<OrderContent.ButtonBean> button = orderContents.getButton();
            // The button shows only when the list has entries, and only the first entry is used.
            // Its color string drives both the text and a 1 dp outline with a 20 dp corner radius,
            // and a tap routes to its url.
            if (button.size() > 0){
                setVisible(R.id.tv_content_order_button,true);
                final OrderContent.ButtonBean buttonBean = button.get(0);
                setText(R.id.tv_content_order_button,buttonBean.getLabel());
                // Color.parseColor throws on a string it cannot parse, so the button color must be
                // in a form it accepts, such as #RRGGBB.
                setTextColor(R.id.tv_content_order_button, Color.parseColor(buttonBean.getColor()));
                TextView mTvContentOrderButton = ((TextView) getView(R.id.tv_content_order_button));
                mTvContentOrderButton.
                        setBackground(getBackgroundDrawable(Color.parseColor(buttonBean.getColor()), UITools.dip2px(mContext, 1),UITools.dip2px(mContext, 20)));
                setOnClickListener(R.id.tv_content_order_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MDRouters.Builder()
                                .build(buttonBean.getUrl())
                                .create(mContext)
                                .go();
                    }
                });
            }else{
                setVisible(R.id.tv_content_order_button,false);
            }
            //物流type==2
        } else if (mContentBean.getType() == 2) {//展示物流
            setGone(R.id.ll_logistics, true);
            setGone(R.id.ll_order, false);
            setText(R.id.tv_logistics_label,mContentBean.getLabel());
            // imageStyle 2 shows the picture in the circular view. Any other value uses the plain
            // ImageView, and the other view is hidden.
            if (orderContents.getContent().getImageStyle() == 2) {//展示圆角imageview
                setGone(R.id.img_content_ogistics_CircleImageView, true);
                setGone(R.id.img_content_ogistics_url, false);
                CircleImageView imgCircle = ((CircleImageView) getView(R.id.img_content_ogistics_CircleImageView));
                AsynImageUtil.display(orderContents.getContent().getImagePath(),imgCircle);
            } else {
                setGone(R.id.img_content_ogistics_CircleImageView, false);
                setGone(R.id.img_content_ogistics_url, true);
                ImageView imgUrl = ((ImageView) getView(R.id.img_content_ogistics_url));
                AsynImageUtil.display(orderContents.getContent().getImagePath(),imgUrl);
            }
            OrderContent.ContentBean.ProgressBean mProgressBean = mContentBean.getProgress();
            setText(R.id.tv_logisticst_tail,mProgressBean.getTail());
            // percent is a fraction scaled to a 0–100 progress value, e.g. 0.35 becomes 35.
            setProgress(R.id.progressBar, (int) (mProgressBean.getPercent() * 100));
            View mViewIv = ((View)getView(R.id.img_view));
            LinearLayout.LayoutParams ivLp = (LinearLayout.LayoutParams) mViewIv.getLayoutParams();

            //设置不可触摸进度条
            SeekBar mProgressBar = ((SeekBar)getView(R.id.progressBar));
            // Returning true consumes every touch, so the user cannot drag the SeekBar.
            mProgressBar.setOnTouchListener((v, event) -> true);

            // The marker's left margin is the bar's free track times percent, using the widths
            // measured at this moment. A 600 px bar, a 40 px marker and percent 0.35 give (600 -
            // 40) * 0.35 = 196 px.
            ivLp.setMargins((int) ((mProgressBar.getWidth() - mViewIv.getWidth()) * mProgressBean.getPercent()), 0, 0, 0);
            mViewIv.setLayoutParams(ivLp);
        }
        // A card tap opens this bind's item url and does nothing when it is empty.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(orderContents.getUrl()))
                    return;
                MDRouters.Builder builder = new MDRouters.Builder()
                        .build(orderContents.getUrl());
                builder.create(mContext).go();
            }
        });
        // Close icon clicks go through the base holder's addOnClickListener rather than a local
        // listener.
        addOnClickListener(R.id.img_close_order);
    }

    /**
     * 获取背景图片
     *
     * @param strokeColor  边界颜色
     * @param strokeWidth  边界宽度
     * @param cornerRadius 圆角大小
     */

    public GradientDrawable getBackgroundDrawable(int strokeColor, int strokeWidth, float cornerRadius) {
        // Builds a shape with no fill color, only an outline of the given width and color, plus
        // rounded corners; it is used for the action button's background.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setStroke(strokeWidth, strokeColor);//第一个参数为边框粗细，第二个参数为颜色
        backgroundDrawable.setCornerRadius(cornerRadius);
        return backgroundDrawable;
    }

}
