/*
 * Feeds the home page's RecyclerView with one item per HomeStyleBean floor and maps each floor's
 * style code to a holder built for that style. onCreateViewHolder creates the holder from the view
 * type, and convert hands every bound bean to that holder's fillData. The refresh and replace
 * methods mutate the shared mData list, either by swapping the whole list or by overwriting the
 * object payload of existing floors. Each of them then calls notifyDataSetChanged, so every
 * visible floor rebinds with the new payloads.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.ErShouCommentBean;
import com.ch999.home.Model.bean.HoldayCountBean;
import com.ch999.home.Model.bean.HomeMyModeNewBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.MyBargainModelBean;
import com.ch999.home.Model.bean.OrderContent;
import com.ch999.home.Model.bean.RecyclerMobileBean;
import com.ch999.home.Model.bean.TodayQiangGouBean;
import com.ch999.home.R;
import com.ch999.home.holder.FloorStyle10Holder;
import com.ch999.home.holder.FloorStyle11Holder;
import com.ch999.home.holder.FloorStyle12Holder;
import com.ch999.home.holder.FloorStyle13Holder;
import com.ch999.home.holder.FloorStyle14Holder;
import com.ch999.home.holder.FloorStyle16Holder;
import com.ch999.home.holder.FloorStyle17Holder;
import com.ch999.home.holder.FloorStyle1Holder;
import com.ch999.home.holder.FloorStyle2Holder;
import com.ch999.home.holder.FloorStyle3Holder;
import com.ch999.home.holder.FloorStyle4Holder;
import com.ch999.home.holder.FloorStyle5Holder;
import com.ch999.home.holder.FloorStyle6Holder;
import com.ch999.home.holder.FloorStyle7Holder;
import com.ch999.home.holder.FloorStyle8Holder;
import com.ch999.home.holder.FloorStyle9Holder;
import com.ch999.home.holder.HomeBargainIngHolder;
import com.ch999.home.holder.HomeBargainListHolder;
import com.ch999.home.holder.HomeCommentHolder;
import com.ch999.home.holder.HomeGuessHolder;
import com.ch999.home.holder.HomeMyModelNewHolder;
import com.ch999.home.holder.HomeNoMoreHolder;
import com.ch999.home.holder.HomeOneImgHolder;
import com.ch999.home.holder.HomeOptimizeHolder;
import com.ch999.home.holder.HomePintuanHolder;
import com.ch999.home.holder.HomeProductHolder;
import com.ch999.home.holder.HomeQiangGouHolder;
import com.ch999.home.holder.HomeScrollableAdvHolder;
import com.ch999.home.holder.HomeSpringCountDownHolder;
import com.ch999.home.holder.HomeToutiaoAdvHolder;
import com.ch999.home.holder.HomeToutiaoHolder;
import com.ch999.home.holder.OrderContentHolder;
import com.ch999.home.holder.QiangGouRecommendHolder;
import com.ch999.home.holder.RecyclerMobileHolder;
import com.ch999.home.holder.ScrollNewsHolder;
import com.ch999.home.holder.TodayQiangGouHolder;
import com.ch999.home.holder.base.BaseHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.Tools.Logs;

import java.util.List;

/**
 * Multi-type adapter whose view type for each position comes from the HomeStyleBean in mData, and
 * that value is compared against the style constants below.
 */
public class HomeStyleListAdapter  extends BaseMultiItemQuickAdapter<HomeStyleBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Handed only to HomeQiangGouHolder instances, so each flash-sale floor reports back through
     * the caller's callback.
     */
    private HomeQiangGouHolder.QianggouCallback mCallback;
    /**
     * Handed only to HomeBargainListHolder instances created for STYLE_BARGAIN_LIST.
     */
    private HomeBargainListHolder.BargainCallback mBargainCllback;
    public HomeStyleListAdapter(Context context,List<HomeStyleBean> data,HomeQiangGouHolder.QianggouCallback callback,HomeBargainListHolder.BargainCallback bargainCllback) {
        super(data);
        mContext= context;
        mCallback = callback;
        mBargainCllback = bargainCllback;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Logs.Debug("viewType ====" + i);
        if (i == HomeStyleBean.STYLE_SCROLLABLE_ADVS) {
            return new HomeScrollableAdvHolder(View.inflate(mContext, R.layout.item_homestyle_scrollable_advs,null));
        }
        if (i == HomeStyleBean.STYLE_ACTION) {
            return  new FloorStyle7Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.STYLE_PRODUCT_LIST) {
            return  new HomeProductHolder(mContext);
        }
        if (i == HomeStyleBean.STYLE_QIANGGOU) {
            return  new HomeQiangGouHolder(mContext, mCallback);
        }
        if (i == HomeStyleBean.STYLE_TOUTIAO) {
            return  new HomeToutiaoHolder(mContext);
        }
        if (i == HomeStyleBean.FLOORSTYLE_1) {
            return  new FloorStyle1Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_2) {
            return  new FloorStyle2Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_3) {
            return  new FloorStyle3Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_4) {
            return  new FloorStyle4Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_5) {
            return  new FloorStyle5Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_6) {
            return  new FloorStyle6Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_7) {
            return  new FloorStyle7Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_8) {
            return  new FloorStyle8Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_9) {
            return  new FloorStyle9Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_10) {
            return  new FloorStyle10Holder(new HorizontalScrollView(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_11) {
            return  new FloorStyle11Holder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_top_float,parent,false));
        }
        if (i == HomeStyleBean.FLOORSTYLE_12) {
            return  new FloorStyle12Holder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_floor12,parent,false));
        }
        if (i == HomeStyleBean.FLOORSTYLE_13) {
            return  new FloorStyle13Holder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_floor13,parent,false));
        }
        if (i == HomeStyleBean.FLOORSTYLE_14) {
            return  new FloorStyle14Holder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_floor14,parent,false));
        }
        if (i == HomeStyleBean.FLOORSTYLE_15) {
            return  new HomeOneImgHolder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_16) {
            return  new FloorStyle16Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.FLOORSTYLE_17) {
            return  new FloorStyle17Holder(new LinearLayout(mContext));
        }
        if (i == HomeStyleBean.STYLE_TOUTIAO_ADV) {
            return  new HomeToutiaoAdvHolder(View.inflate(mContext, R.layout.item_homestyle_toutiao_advs,null));
        }
        if (i == HomeStyleBean.STYLE_GUESS_LIKE) {
            return  new HomeGuessHolder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_guess,parent,false));
        }
        // Rent products reuse the optimize holder and layout, so both style codes render through
        // the same horizontal product strip.
        if (i == HomeStyleBean.STYLE_GUESS_OPTIMIZE ||
                i == HomeStyleBean.SCROLL_RENT_PRODUCT) {
            return  new HomeOptimizeHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_optimize,parent,false));
        }
        if (i == HomeStyleBean.STYLE_SCROLL_TOPLINE) {
            return  new ScrollNewsHolder(mContext ,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_scrolltopline,parent,false));
        }
        if (i == HomeStyleBean.STYLE_TODAY_QIANGGOU) {
            return  new TodayQiangGouHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_todayqianggou,parent,false));
        }
        if (i == HomeStyleBean.STYLE_ORDERALERT) {
            // This holder and the next two also receive the adapter itself, so they can reach the
            // adapter from inside the holder.
            return  new OrderContentHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_order_alert,parent,false),this);
        }
        if (i == HomeStyleBean.STYLE_RECYCLER_MOBILE) {
            return  new RecyclerMobileHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_recycler_alert,parent,false),this);
        }
        if (i == HomeStyleBean.STYLE_QIANGGOU_RECOMMEND) {
            return  new QiangGouRecommendHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_qianggou_recommend,parent,false),this);
        }
        if (i == HomeStyleBean.STYLE_ERSHOU_COMMENT) {
            return  new HomeCommentHolder(new RecyclerView(mContext));
        }
        if (i == HomeStyleBean.SPRING_FESTIVAL_COUNTDOWN) {
            return  new HomeSpringCountDownHolder(View.inflate(mContext, R.layout.layout_spring_count_down,null));
        }
        if (i == HomeStyleBean.SPRING_MY_MODEL_NEW) {
            return  new HomeMyModelNewHolder(new LinearLayout(mContext));
        }

        if (i == HomeStyleBean.STYLE_PINTUAN) {
            return  new HomePintuanHolder(mContext);
        }

        if (i == HomeStyleBean.STYLE_NOMOREDATA) {
            return  new HomeNoMoreHolder(mContext);
        }

        if (i == HomeStyleBean.STYLE_BARGAIN_LIST) {
            return  new HomeBargainListHolder(mContext, mBargainCllback);
        }
        if (i == HomeStyleBean.STYLE_BARGAIN_ING) {
            return  new HomeBargainIngHolder(LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_bargaining,parent,false));
        }
        // Any view type not listed above falls through to the base adapter's own creation.
        return super.onCreateViewHolder(parent, i);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeStyleBean homeStyleBean) {
        ((BaseHolder)baseViewHolder).fillData(homeStyleBean);
    }

    /**刷新更多数据*/
    public void refresh(boolean loadmore, List<HomeStyleBean> homeStyleBeans){
        // Appending keeps the existing floors and their positions, then rebinds everything. When
        // loadmore is false, setNewData replaces the whole list instead.
        if(loadmore){
            mData.addAll(homeStyleBeans);
            notifyDataSetChanged();
        }else {
            setNewData(homeStyleBeans);
        }
    }

    /**刷新热销产品和猜你喜欢*/
    public void replaceGuessAndRecommend(List<CommonProductBean> guess,
                                         List<CommonProductBean> recommend,
                                         List<CommonProductBean> optimize,
                                         List<TodayQiangGouBean> todayQiangGouList,
                                         List<OrderContent> orderList,
                                         List<RecyclerMobileBean> recyclerMobileList,
                                         HoldayCountBean holidayCount
    ){
        // Each loop below updates only the first floor with the matching style, because of the
        // break. If no floor matches, that payload is silently dropped.
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_GUESS_LIKE) {
                homeStyleBean.object = guess;
                break;
            }
        }

        // The floor's current object must already be a non-null List of CommonProductBean. Each
        // old product that recommend does not already contain, judged by equals, is appended to
        // the caller's recommend list, and that list becomes the payload. For example, an old list
        // [A, B] and a recommend list [B, C] give [B, C, A].
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_PRODUCT_LIST) {
                List<CommonProductBean> list = (List<CommonProductBean>) homeStyleBean.object;
                for (CommonProductBean commonProductBean : list) {
                    if (!recommend.contains(commonProductBean)) {
                        recommend.add(commonProductBean);
                    }
                }
                homeStyleBean.object = recommend;
                break;
            }
        }
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_GUESS_OPTIMIZE) {
                homeStyleBean.object = optimize;
                break;
            }
        }
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_TODAY_QIANGGOU) {
                homeStyleBean.object = todayQiangGouList;
                break;
            }
        }
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_ORDERALERT) {
                homeStyleBean.object = orderList;
                break;
            }
        }
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_RECYCLER_MOBILE) {
                homeStyleBean.object = recyclerMobileList;
                break;
            }
        }
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.SPRING_FESTIVAL_COUNTDOWN) {
                homeStyleBean.object = holidayCount;
                break;
            }
        }
        // A single full rebind happens after all seven payloads are swapped, not once per floor.
        notifyDataSetChanged();
    }

    /**
     * Swaps the payload of the first recycled-mobile floor only and rebinds the whole list.
     */
    public void repalceRecyclerMobileBean(List<RecyclerMobileBean> recyclerMobileBeans){
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_RECYCLER_MOBILE) {
                homeStyleBean.object = recyclerMobileBeans;
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Same first-match swap, applied to the today flash-sale floor.
     */
    public void repalceRecyclerTodayQiangGouBean(List<TodayQiangGouBean> todayQiangGouBeans){
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_TODAY_QIANGGOU) {
                homeStyleBean.object = todayQiangGouBeans;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same first-match swap, applied to the second-hand comment floor that HomeCommentHolder
     * renders.
     */
    public void repalceRecyclerErShouCommentBean(List<ErShouCommentBean> list){
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_ERSHOU_COMMENT) {
                homeStyleBean.object = list;
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Has no break, so every SPRING_MY_MODEL_NEW floor receives the same list instance.
     */
    public void repalceRecyclerMyModeNewBean(List<HomeMyModeNewBean> homelist){
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.SPRING_MY_MODEL_NEW) {
                homeStyleBean.object = homelist;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Also has no break, so every STYLE_BARGAIN_ING floor receives the same bean.
     */
    public void repalceRecyclerBargainBean(MyBargainModelBean bargainBean){
        for (HomeStyleBean homeStyleBean : mData) {
            if (homeStyleBean.style == HomeStyleBean.STYLE_BARGAIN_ING) {
                homeStyleBean.object = bargainBean;
            }
        }
        notifyDataSetChanged();
    }

}
