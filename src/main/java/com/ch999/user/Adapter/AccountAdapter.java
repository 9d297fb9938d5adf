/*
 * Fills one RecyclerView with one of two kinds of entry, chosen by the type field. With type 1 it
 * shows property rows (title and a number cut to two decimals). With type 0 it shows menu items
 * with an icon, hint tag, badge and extra text, each opening its link when tapped. The
 * constructor, changeData and the item count all depend on type, so the lists and type must stay
 * in step. The adapter is also the UserPresenter's centerPort. Tapping the payment-password item
 * calls askValidtIsPayPwd, and the answer comes back to isPayPwdSucc, which opens the pay-password
 * route in set or modify mode.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.HintTag;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.user.widget.HintTagLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AccountAdapter extends RecyclerView.Adapter implements UserConnector.centerPort {
    Context mContext;
    private List<NewUserCenterData.PropertyBean> mAccountBean;
    /**
     * Starts as an empty list, not null. A type 0 adapter built before setItemBean therefore
     * reports zero items instead of throwing.
     */
    List<NewUserCenterData.MenuBean.ItemBean> mItemBean = new ArrayList<>();
    /**
     * -1 means nothing to show (zero items), 0 means menu items from mItemBean, and 1 means
     * property rows from mAccountBean. When both lists are present, 1 wins.
     */
    private int type = -1;

    private UserPresenter mPresenter;

    /**
     * Replaces the menu items without recomputing type. The new items only appear if the adapter
     * is already in type 0, which happens when it was built with a null property list.
     */
    public void setItemBean(List<NewUserCenterData.MenuBean.ItemBean> data) {
        this.mItemBean = data;
        notifyDataSetChanged();
    }


    public AccountAdapter(Context context, List<NewUserCenterData.PropertyBean> accountBean) {
        this.mContext = context;
        this.mAccountBean = accountBean;
        // mItemBean is already the empty list here, so this check never yields -1 at construction.
        // A null accountBean gives type 0, and a non-null one gives type 1.
        if (mAccountBean == null && mItemBean == null) {
            type = -1;
        } else if (mAccountBean != null) {
            type = 1;
        } else {
            type = 0;
        }
        // The presenter gets this adapter as its centerPort, which is where isPayPwdSucc and
        // onFail below are implemented.
        mPresenter = new UserPresenter(this);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the layout from the type field, not from the viewType argument. Type -1 has no
        // items, so it never reaches here.
        if (type == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_orders_gridview, parent, false);
            return new AccountHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_useraccount_gridview, parent, false);
            return new NoIconAccountHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (type == 0) {
            AccountHolder myHolder = (AccountHolder) holder;
            AsynImageUtil.display(mItemBean.get(position).getImagePath(),myHolder.ivImg,R.mipmap.default_log);
            myHolder.tvTitle.setText(mItemBean.get(position).getTitle());
            HintTag hintTag = mItemBean.get(position).getHintTag();
            // Hidden first because holders are recycled, so a tag from an earlier row would
            // otherwise stay visible. Only type 3 tags with both suffix and text are shown again.
            myHolder.hintTagLayout.setVisibility(View.GONE);
            if (hintTag != null) {
                if(hintTag.getType() == 3) {
                    if(hintTag.getSuffix() != null && hintTag.getText() != null) {
                        // The tag text must be a decimal integer, because parseInt throws on
                        // anything else. Values above 99 are capped, so text "120" is shown as
                        // "99" with its suffix.
                        if(Integer.parseInt(hintTag.getText()) > 99) {
                            myHolder.hintTagLayout.setBadgeView("99",hintTag.getSuffix());
                        }else {
                            myHolder.hintTagLayout.setBadgeView(hintTag.getText(),hintTag.getSuffix());
                        }
                        myHolder.hintTagLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A custom badge style is used only when a text colour is given. The border and
            // background strings must also be valid Color.parseColor values, otherwise parseColor
            // throws. Without one, the default red rounded stroke is restored, which is also
            // needed for recycled holders.
            if (mItemBean.get(position).getBadgeColor() != null && !Tools.isEmpty(mItemBean.get(position).getBadgeColor().getText())) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(UITools.dip2px(mContext,50));
                drawable.setStroke(UITools.dip2px(mContext, 1.2f), Color.parseColor(mItemBean.get(position).getBadgeColor().getBorder()));
                drawable.setColor(Color.parseColor(mItemBean.get(position).getBadgeColor().getBackground()));
                myHolder.tvCount.setBackgroundDrawable(drawable);
                myHolder.tvCount.setTextColor(Color.parseColor(mItemBean.get(position).getBadgeColor().getText()));
            } else {
                myHolder.tvCount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_red_stroke_round));
                myHolder.tvCount.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            }
            // A badge of 0 uses INVISIBLE rather than GONE, so the view keeps its space. Counts
            // above 99 collapse, so 150 is shown as "99+".
            if (mItemBean.get(position).getBadge() != 0) {
                myHolder.tvCount.setVisibility(View.VISIBLE);
                if (mItemBean.get(position).getBadge() > 99) {
                    myHolder.tvCount.setText("99+");
                }else {
                    myHolder.tvCount.setText("" + mItemBean.get(position).getBadge());
                }
            } else {
                myHolder.tvCount.setVisibility(View.INVISIBLE);
                myHolder.tvCount.setText("");
            }
            // The count and description are joined with no separator. For example, count "3" and
            // description "张" give "3张".
            if (mItemBean.get(position).getCount() != null && !TextUtils.isEmpty(mItemBean.get(position).getCount())) {
                myHolder.tvShow.setText(mItemBean.get(position).getCount() + mItemBean.get(position).getDescription());
                myHolder.tvShow.setVisibility(View.VISIBLE);
            } else {
                myHolder.tvShow.setVisibility(View.GONE);
            }
            // The lambda captures the bind-time position and reads mItemBean when tapped. The list
            // must not shrink without a rebind, or get(position) can go out of range.
            myHolder.itemView.setOnClickListener(v -> {
                // The payment-password entry is found by its title text, not by its link. It does
                // its own login check and query instead of routing.
                if (mItemBean.get(position).getTitle().contains("支付密码")) {
                    getValidtIsPayPwd();
                } else {
                    // Links under the listed site paths need a logged-in user. The checkLogin
                    // result gates the route, and a false result simply does nothing. Any other
                    // non-empty link is routed directly.
                    if (mItemBean.get(position).getLink() != null && (mItemBean.get(position).getLink().contains("https://m.shop.example/user/")||mItemBean.get(position).getLink().equals("https://m.shop.example/event/1363.html")||mItemBean.get(position).getLink().contains("https://m.shop.example/member")||mItemBean.get(position).getLink().contains("https://m.shop.example/invoice/menu.aspx"))) {
                        BaseInfo.getInstance(mContext).checkLogin().subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isLogin) {
                                if (!isLogin) return;
                                if (!Tools.isEmpty(mItemBean.get(position).getLink())) {
                                    new MDRouters.Builder().build(mItemBean.get(position).getLink()).create(mContext).go();
                                }
                            }
                        });
                    } else {
                        if (!Tools.isEmpty(mItemBean.get(position).getLink())) {
                            new MDRouters.Builder().build(mItemBean.get(position).getLink()).create(mContext).go();
                        }
                    }
                }
            });
        } else if (type == 1) {
            NoIconAccountHolder myHolder = (NoIconAccountHolder) holder;
            myHolder.tvTitle.setText(mAccountBean.get(position).getTitle());
            // An empty or null number shows as "0".
            if (Tools.isEmpty(mAccountBean.get(position).getNumber())) {
                myHolder.tvContent.setText("0");
            } else {
                if (mAccountBean.get(position).getNumber().contains(".")) {
                    // Truncates rather than rounds. For "12.3456", indexOf(".") is 2 and 2+3 is 5,
                    // giving "12.34". For "12.3", min(5, 4) is 4, so the whole string "12.3" is
                    // kept.
                    String number = mAccountBean.get(position).getNumber();
                    // keep at most two decimal places
                    myHolder.tvContent.setText(number.substring(0, Math.min(number.indexOf(".") + 3, number.length())));
                } else {
                    myHolder.tvContent.setText(mAccountBean.get(position).getNumber());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Type -1 leaves number at 0, so an adapter with no data shows no rows.
        int number = 0;
        if (type == 1) {
            number = mAccountBean.size();
        } else if (type == 0) {
            number = mItemBean.size();
        }
        return number;
    }

    /**
     * Holder for menu items (type 0), with icon, title, badge count, description text and hint-tag
     * view.
     */
    class AccountHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvCount, tvShow;
        ImageView ivImg;
        HintTagLayout hintTagLayout;

        public AccountHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
            tvCount = itemView.findViewById(R.id.tv_item_count);
            ivImg = itemView.findViewById(R.id.iv_item_img);
            tvShow = itemView.findViewById(R.id.tv_item_show);
            hintTagLayout = itemView.findViewById(R.id.ll_item_hinttag);
        }
    }

    /**
     * Holder for property rows (type 1), with just a title and a value.
     */
    class NoIconAccountHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent;

        public NoIconAccountHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_account_title);
            tvContent = itemView.findViewById(R.id.tv_account_count);
        }
    }

    /**
     * Swaps both lists and recomputes type with the same precedence as the constructor. Here both
     * can be null, which gives type -1 and zero rows.
     */
    public void changeData(List<NewUserCenterData.PropertyBean> accountBean, List<NewUserCenterData.MenuBean.ItemBean> itemBean) {
        this.mAccountBean = accountBean;
        this.mItemBean = itemBean;
        if (mAccountBean == null && mItemBean == null) {
            type = -1;
        } else if (mAccountBean != null) {
            type = 1;
        } else {
            type = 0;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (mAccountBean != null) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onFail(String failDesc) {
        // Request failures reported by the presenter are shown to the user as a toast dialog.
        CustomMsgDialog.showToastDilaog(mContext, failDesc);
    }

    @Override
    public void onSucc(Object data) {

    }

    @Override
    public void onFailToken(String failDesc) {

    }

    @Override
    public void onSuccToken(String data) {

    }

    @Override
    public void showUserInfo(Object data) {

    }

    @Override
    public void isPayPwdSucc(Object data) {
        // The response text must be a JSON object with a boolean "data" field, which tells whether
        // a payment password already exists.
        boolean isPayPwd = JSON.parseObject(data.toString()).getBoolean("data");
        if (!isPayPwd) {//未设置，去设置

            Bundle bundle = new Bundle();
            // The pay-password screen reads flag 0 as setting a new password. Flag 1 in the other
            // branch means modifying an existing one.
            bundle.putInt("flag", 0);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(mContext).go();

        } else {//已设置，去修改
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(mContext).go();
        }
    }

    private void getValidtIsPayPwd() {
        // The query is only sent once the user is logged in. Its result arrives asynchronously in
        // isPayPwdSucc, or in onFail.
        BaseInfo.getInstance(mContext).checkLogin().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLogin) {
                if (isLogin) mPresenter.askValidtIsPayPwd(mContext);
            }
        });
    }
}
