/*
 * Feeds a grid with one of two kinds of item: account figures when the property list is given,
 * otherwise menu entries with an icon, badge and subtitle. The constructor and changeData fix the
 * kind in type; it is -1, with no items, when both lists are null. The class is also the view
 * callback of a UserPresenter. A tap on a pay-password menu entry checks login, asks the presenter
 * whether a pay password exists, and in isPayPwdSucc opens the pay-password page in the matching
 * mode; request failures show a toast.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

import rx.functions.Action1;

public class NewAccountAdapter extends BaseAdapter implements UserConnector.centerPort {

    private Context mContext;
    /**
     * When both lists are non-null, account items win: type becomes 1 and the menu list is not
     * shown.
     */
    private List<NewUserCenterData.PropertyBean> mAccountBean;
    private List<NewUserCenterData.MenuBean.ItemBean> mItemBean;
    //type 1.账户item  0.订单item
    private int type;

    /**
     * Created with this adapter as its callback target, so results arrive in isPayPwdSucc and
     * onFail.
     */
    private UserPresenter mPresenter;

    public NewAccountAdapter(Context context, List<NewUserCenterData.PropertyBean> accountBean, List<NewUserCenterData.MenuBean.ItemBean> itemBean) {
        this.mContext = context;
        this.mAccountBean = accountBean;
        this.mItemBean = itemBean;
        if (accountBean == null && itemBean == null)
            type = -1;
        else if (mAccountBean != null)
            type = 1;
        else type = 0;
        mPresenter = new UserPresenter(this);
    }
    @Override
    public int getItemViewType(int position) {
        // Decided by which lists are present, not by position, so all rows share one kind.
        if (mAccountBean != null)
            return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Matches the type rules, so a type of -1 yields an empty grid without touching either
        // list.
        if (type == 1)  //账户item
            return mAccountBean.size();
        else if (type == 0)  //订单item
            return mItemBean.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == 1) {
            return mAccountBean.get(position);
        } else {
            return mItemBean.get(position);
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (type == 0) {  //订单item
            ActionItemHolder holder;

            // A recycled row keeps its holder in the tag, so findViewById runs only when a row is
            // inflated.
            if (convertView == null) {
                holder = new ActionItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_gridview, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.count = (TextView) convertView.findViewById(R.id.tv_item_count);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_item_img);
                holder.show = (TextView) convertView.findViewById(R.id.tv_item_show);
                convertView.setTag(holder);
            } else {
                holder = (ActionItemHolder) convertView.getTag();
            }

            AsynImageUtil.display(mItemBean.get(position).getImagePath(),holder.img,R.mipmap.default_log);
            holder.title.setText(mItemBean.get(position).getTitle());
            // A badge colour with a text colour builds a 50 dp round drawable with a 1.5 dp
            // border. The border and background strings go through Color.parseColor, which throws
            // on an invalid value. Otherwise the default red stroked circle and red text are used.
            if(mItemBean.get(position).getBadgeColor()!=null&&!Tools.isEmpty(mItemBean.get(position).getBadgeColor().getText())){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(UITools.dip2px(mContext,50));
                gradientDrawable.setSize(UITools.dip2px(mContext,50),UITools.dip2px(mContext,50));
                gradientDrawable.setStroke(UITools.dip2px(mContext,1.5f), Color.parseColor(mItemBean.get(position).getBadgeColor().getBorder()));
                gradientDrawable.setColor(Color.parseColor(mItemBean.get(position).getBadgeColor().getBackground()));
                holder.count.setBackgroundDrawable(gradientDrawable);
                holder.count.setTextColor(Color.parseColor(mItemBean.get(position).getBadgeColor().getText()));
            }else {
                holder.count.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_red_stroke_round));
                holder.count.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            }
            // Badges above 99 display as 99. A zero badge becomes invisible, keeping its space in
            // the layout, and its text is cleared.
            if (mItemBean.get(position).getBadge() != 0) {
                holder.count.setVisibility(View.VISIBLE);
                if (mItemBean.get(position).getBadge() > 99)
                    holder.count.setText("99");
                else holder.count.setText(mItemBean.get(position).getBadge() + "");
            } else {
                holder.count.setVisibility(View.INVISIBLE);
                holder.count.setText("");
            }
            // The subtitle is the count followed directly by the description, and is hidden when
            // the count is empty.
            if (mItemBean.get(position).getCount() == null || TextUtils.isEmpty(mItemBean.get(position).getCount()))
                holder.show.setVisibility(View.GONE);
            else {
                holder.show.setText(mItemBean.get(position).getCount() + mItemBean.get(position).getDescription());
                holder.show.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(v -> {
                // A title containing the pay-password text starts the login-checked query in
                // getValidtIsPayPwd instead of following a link.
                if (mItemBean.get(position).getTitle().contains("支付密码")) {
                    getValidtIsPayPwd();
                } else {
                    // Links matching the account-area patterns open only after checkLogin emits
                    // true; other non-empty links open directly.
                    if (mItemBean.get(position).getLink() != null && (mItemBean.get(position).getLink().contains("https://m.shop.example/user/")|| mItemBean.get(position).getLink().equals("https://m.shop.example/event/1363.html")||mItemBean.get(position).getLink().contains("https://m.shop.example/member") || mItemBean.get(position).getLink().contains("https://m.shop.example/invoice/menu.aspx"))) {
                        BaseInfo.getInstance(mContext).checkLogin().subscribe(b->{
                            if(b&&!Tools.isEmpty(mItemBean.get(position).getLink()))
                                new MDRouters.Builder().build(mItemBean.get(position).getLink()).create(mContext).go();
                        });
                    } else {
                        if (!Tools.isEmpty(mItemBean.get(position).getLink()))
                            new MDRouters.Builder().build(mItemBean.get(position).getLink()).create(mContext).go();
                    }
                }
            });
        } else if (type == 1) {   //账户item
            AccountItemHolder holder;
            if (convertView == null) {
                holder = new AccountItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_useraccount_gridview, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_account_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_account_count);
                // Each account cell is a quarter of the screen width minus 24 dp; at 1080 px and
                // density 3 that is (1080 - 72) / 4 = 252 px.
                int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels - UITools.dip2px(mContext, 24);
                convertView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth / 4, RecyclerView.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);
            } else {
                holder = (AccountItemHolder) convertView.getTag();
            }
            holder.title.setText(mAccountBean.get(position).getTitle());
            if (Tools.isEmpty(mAccountBean.get(position).getNumber()))
                holder.content.setText("0");
            else if (mAccountBean.get(position).getNumber().contains(".")) {
                // For "12.3456" the end index is min(2 + 3, 7) = 5, giving "12.34"; "5.1" gives
                // min(1 + 3, 3) = 3, so it stays whole. An empty number shows 0.
                String number = mAccountBean.get(position).getNumber();
                // keep at most two decimal places
                holder.content.setText(number.substring(0, Math.min(number.indexOf(".") + 3, number.length())));
            } else holder.content.setText(mAccountBean.get(position).getNumber());
        }
        return convertView;
    }

    /**
     * Of the connector callbacks in this class, only onFail and isPayPwdSucc do anything.
     */
    @Override
    public void onSucc(Object obj) {

    }

    @Override
    public void onSuccToken(String obj) {

    }

    @Override
    public void onFailToken(String error) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFail(String error) {
        CustomMsgDialog.showToastDilaog(mContext, error);
    }

    @Override
    public void showUserInfo(Object obj) {

    }

    @Override
    public void isPayPwdSucc(Object obj) {
        // The response's data field tells whether a pay password exists: false opens the page with
        // flag 0, true with flag 1.
        if (!JSON.parseObject(obj.toString()).getBoolean("data")) {//没有支付密码
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 0);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(mContext).go();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(mContext).go();
        }
    }

    /**
     * Works out type with the same rules as the constructor, then refreshes the grid.
     */
    public void changeData(List<NewUserCenterData.PropertyBean> accountBean, List<NewUserCenterData.MenuBean.ItemBean> itemBean) {
        this.mAccountBean = accountBean;
        this.mItemBean = itemBean;
        if (accountBean == null && itemBean == null)
            type = -1;
        else if (mAccountBean != null)
            type = 1;
        else type = 0;
        notifyDataSetChanged();
    }

    class ActionItemHolder {
        public TextView title;
        public TextView count;
        public TextView show;
        public ImageView img;
    }

    class AccountItemHolder {
        public TextView title;
        public TextView content;
    }

    /**
     * The presenter request is made only when checkLogin emits true, and its answer comes back
     * through isPayPwdSucc.
     */
    private void getValidtIsPayPwd() {
        BaseInfo.getInstance(mContext).checkLogin().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mPresenter.askValidtIsPayPwd(mContext);
                }
            }
        });
    }
}
