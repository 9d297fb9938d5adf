package com.ch999.product.View.fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.product.Customize.FlowRadioGroup;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Product detail fragment that builds the spec, version, package and service pickers from
 * specEntity and mPackageList, and keeps the user's choices in ppid, diy, mCh999ServiceMap and
 * checkedPackage.
 */
public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    DetailStaticEntity detailStatic;


    public String ppid;

    private String from = "";

    private ProductSpecEntity specEntity;
    private String diy = "";
    /**
     * Maps a service group name to the chosen sku ppid as a string. An empty string means the
     * group was deselected, so check for empty as well as for a missing key.
     */
    private HashMap<String, String> mCh999ServiceMap = new HashMap<>();

    private Subscription stringSubscription;
    private boolean isNeedRefreshChosenDialog = false;


    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();

    /**
     * Remembers the package id chosen for each ppid, so switching back to a spec restores its
     * package. The key is the ppid current when the choice was made.
     */
    Map<String, Integer> checkedPackage = new HashMap<>();


    /**
     * Rebuilds the service rows inside linearLayout and shows view only when at least one row was
     * added. It does nothing when specEntity or its service list is null. Every sku of a group
     * must have a non-null integer ppid, because the click handler casts the tag back to int.
     */
    private void addJiujiServices(View view, LinearLayout linearLayout) {
        if (specEntity == null || specEntity.getJiujiService() == null) {
            return;
        }
        linearLayout.removeAllViews();
        // Each sku chip takes half the row. For example, a width of 1080 with 28dp at density 3
        // (84px) gives (1080 - 84) / 2 = 498px per chip.
        int flowLayoutWidth = ((width) - (UITools.dip2px(context, 28))) / 2;
        for (ProductSpecEntity.JiujiServiceBean jiujiServiceBean : specEntity.getJiujiService()) {
            View item = View.inflate(context, R.layout.item_product_jiuji_service, null);
            LinearLayout mServiceTip = (LinearLayout) item.findViewById(R.id.ll_serviceTip);
            TextView mServiceTitle = (TextView) item.findViewById(R.id.tv_service_title);
            TextView title = (TextView) item.findViewById(R.id.tv_title);
            ImageView icon = (ImageView) item.findViewById(R.id.iv_title);
            TextView tv_config = (TextView) item.findViewById(R.id.tv_config);
            if (!Tools.isEmpty(jiujiServiceBean.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                AsynImageUtil.display(jiujiServiceBean.getIcon(), icon);
            }
            title.setTextColor(getContext().getResources().getColor(R.color.font_sub));
            title.setText(jiujiServiceBean.getName());
            tv_config.setText("");
            // The tip row is shown only when both the title and the link are present, so a title
            // alone never gives a dead tap target.
            if (!TextUtils.isEmpty(jiujiServiceBean.getServiceTitle()) && !TextUtils.isEmpty(jiujiServiceBean.getServiceLink())) {
                mServiceTip.setVisibility(View.VISIBLE);
                mServiceTitle.setText(jiujiServiceBean.getServiceTitle());
                mServiceTip.setOnClickListener(v -> new MDRouters.Builder().build(jiujiServiceBean.getServiceLink()).create(context).go());
            } else {
                mServiceTip.setVisibility(View.GONE);
            }
            com.ch999.jiujibase.view.FlowLayout fl = item.findViewById(R.id.fl);
            for (ProductSpecEntity.JiujiServiceBean.SkuBeanX skuBeanX : jiujiServiceBean.getSku()) {
                TextView tv = (TextView) View.inflate(context, R.layout.textview_product_spec, null);
                tv.setText(skuBeanX.getName() + "  ¥" + JiujiTools.formatPrice("" + skuBeanX.getPrice()));
                tv.setTag(skuBeanX.getPpid());
                // A chip is preselected when the stored ppid for this group equals its own, which
                // keeps earlier choices across rebuilds.
                if (mCh999ServiceMap.containsKey(jiujiServiceBean.getName()) && mCh999ServiceMap.get(jiujiServiceBean.getName()).equals("" + skuBeanX.getPpid())) {
                    tv.setSelected(true);
                    tv_config.setText(skuBeanX.getConfig());
                }
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears at most one other selected chip. This is enough because a group
                        // never has more than one chip selected at a time.
                        for (int i = 0; i < fl.getChildCount(); i++) {
                            View d = fl.getChildAt(i);
                            if (!d.equals(v)) {
                                if (d.isSelected()) {
                                    d.setSelected(false);
                                    break;
                                }
                            }
                        }
                        // Tapping the selected chip again toggles it off, so a service group can
                        // be left with no choice.
                        v.setSelected(!v.isSelected());

                        if (!v.isSelected()) {
                            mCh999ServiceMap.put(jiujiServiceBean.getName(), "");
                            tv_config.setText("");
                        } else {
                            // The tag was set from getPpid() as an Integer; a different tag type
                            // would throw here.
                            int tag = (int) v.getTag();
                            mCh999ServiceMap.put(jiujiServiceBean.getName(), String.valueOf(tag));
                            tv_config.setText(skuBeanX.getConfig());
                        }
                    }
                });
                RadioGroup.LayoutParams layoutParams = getTagLayoutParams(flowLayoutWidth);
                // Only even-indexed chips keep the right margin, so two chips sit per row with no
                // trailing gap. indexOf returns the first match, so equal sku objects would share
                // one margin rule.
                layoutParams.rightMargin = jiujiServiceBean.getSku().indexOf(skuBeanX) % 2 == 0 ? layoutParams.rightMargin : 0;
                fl.addView(tv, layoutParams);

            }

            linearLayout.addView(item);

        }
        if (linearLayout.getChildCount() > 0) {
            view.setVisibility(View.VISIBLE);
            // The divider is added after the rows; the count check above runs before it is added.
            addHorizontalLine(linearLayout, 0, UITools.dip2px(context, 4));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the spec, version and package groups into fl_spec and updates the chosen text.
     * fl_spec and choiceDsc are hidden when no group was added.
     */
    private void addSku(LinearLayout fl_spec, LinearLayout dialog_ll_price, TextView choiceDsc, ImageView imageView) {
        if (specEntity == null)
            return;
        fl_spec.removeAllViews();
        for (ProductSpecEntity.SkuBean skuBean : specEntity.getSku()) {
            View item = View.inflate(context, R.layout.item_product_spec, null);
            TextView tv_spec_title = (TextView) item.findViewById(R.id.tv_spec_title);
            tv_spec_title.setText(skuBean.getTitle());
            AutoFlowLayout afl = item.findViewById(R.id.afl);
            // The adapter fills this array as it creates views, and the click listener restores
            // the other items through it. Every position must have been created before any click.
            View[] itemViews = new View[skuBean.getList().size()];
            afl.setAdapter(new FlowAdapter(skuBean.getList()) {

                @Override
                public View getView(int position) {
                    View child = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
                    TextView textView = (TextView) child.findViewById(R.id.tv_item_title);
                    TextView rankTextView = (TextView) child.findViewById(R.id.tv_item_rank);
                    ProductSpecEntity.SkuBean.ListBeanX listBeanX = skuBean.getList().get(position);
                    String title = listBeanX.getValue();
                    int rank = listBeanX.getRank();
                    if (listBeanX.isSelected()) {
                        child.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected));
                    } else if (!listBeanX.isEnable()) {
                        child.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal);
                    } else {
                        child.setEnabled(true);
                        textView.setEnabled(true);
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_normal));
                    }
                    textView.setText(title);
                    // A rank of 0 means no rank. INVISIBLE keeps the space, so titles stay aligned
                    // across items.
                    if (rank != 0) {
                        rankTextView.setVisibility(View.VISIBLE);
                        rankTextView.setText("No." + rank);
                    } else {
                        rankTextView.setVisibility(View.INVISIBLE);
                    }
                    // The text colour is set again after the state branches because the disabled
                    // branch above does not set one.
                    if (child.isSelected()) {
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                    } else if (!listBeanX.isEnable()) {
                        textView.setTextColor(getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                    itemViews[position] = child;
                    return child;
                }
            });
            afl.setMultiChecked(true);
            afl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_item_title);
                    textView.setTextColor(getResources().getColor(R.color.es_red1));
                    view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected);
                    for (int i = 0; i < itemViews.length; i++) {
                        if (i != position) {
                            ((TextView) itemViews[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                            itemViews[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal);
                        }
                    }
                    // Choosing a spec replaces ppid and diy and reloads the detail. The flag asks
                    // for the chosen dialog to be refreshed once the data returns.
                    ProductSpecEntity.SkuBean.ListBeanX listBeanX = skuBean.getList().get(position);
                    diy = listBeanX.getDiy();
                    ppid = "" + listBeanX.getPpid();
                    isNeedRefreshChosenDialog = true;
                    requestDetail(true);
                }
            });
            fl_spec.addView(item);

        }

        // This builds the version group from the relation list. getRelation() must not be null,
        // because there is no null check before size().
        if (specEntity.getRelation().size() > 0) {
            View relationView = View.inflate(context, R.layout.item_product_spec, null);
            TextView tv_spec_title = (TextView) relationView.findViewById(R.id.tv_spec_title);
            tv_spec_title.setText("版本");
            TextView tv_rank_hint = (TextView) relationView.findViewById(R.id.tv_rank_hint);
            tv_rank_hint.setVisibility(View.GONE);
            AutoFlowLayout afl = relationView.findViewById(R.id.afl);
            View[] relationViews = new View[specEntity.getRelation().size()];
            afl.setAdapter(new FlowAdapter(specEntity.getRelation()) {
                @Override
                public View getView(int position) {
                    View child = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
                    TextView textView = (TextView) child.findViewById(R.id.tv_item_title);
                    TextView rankTextView = (TextView) child.findViewById(R.id.tv_item_rank);
                    ProductSpecEntity.RelationBean relationBean = specEntity.getRelation().get(position);
                    String title = relationBean.getValue();
                    int rank = relationBean.getRank();
                    // Unlike the spec adapter, this has no branch for enabled, unselected items;
                    // their colour is set only by the check below.
                    if (relationBean.isSelected()) {
                        child.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                        textView.setBackground(getResources().getDrawable(R.drawable.product_spec_selected));
                    } else if (!relationBean.isEnable()) {
                        child.setEnabled(false);
                        textView.setEnabled(false);
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textView.setBackgroundResource(R.drawable.product_spec_normal);
                    }
                    textView.setText(title);
                    if (rank != 0) {
                        rankTextView.setVisibility(View.VISIBLE);
                        rankTextView.setText("No." + rank);
                    } else {
                        rankTextView.setVisibility(View.INVISIBLE);
                    }
                    if (child.isSelected()) {
                        textView.setTextColor(getResources().getColor(R.color.es_red1));
                    } else if (!relationBean.isEnable()) {
                        textView.setTextColor(getResources().getColor(R.color.es_gr4));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.font_dark));
                    }
                    relationViews[position] = child;
                    return child;
                }
            });
            afl.setMultiChecked(true);
            afl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_item_title);
                    textView.setTextColor(getResources().getColor(R.color.es_red1));
                    view.findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_selected);
                    for (int i = 0; i < relationViews.length; i++) {
                        if (i != position) {
                            ((TextView) relationViews[i].findViewById(R.id.tv_item_title)).setTextColor(getResources().getColor(R.color.font_dark));
                            relationViews[i].findViewById(R.id.tv_item_title).setBackgroundResource(R.drawable.product_spec_normal);
                        }
                    }
                    ProductSpecEntity.RelationBean relationBean = specEntity.getRelation().get(position);
                    ppid = "" + relationBean.getPpid();
                    isNeedRefreshChosenDialog = true;
                    requestDetail(true);
                }
            });
            fl_spec.addView(relationView);
        }

        // The package group is shown only when packages exist. Otherwise the package suffix of the
        // chosen text is cleared.
        if (specEntity != null && mPackageList != null && mPackageList.size() > 0) {
            //组装套餐box
            View item = View.inflate(context, R.layout.item_product_detail_spec_layout, null);
            TextView title = (TextView) item.findViewById(R.id.tv_title);
            title.setText("套餐");
            FlowRadioGroup rg = item.findViewById(R.id.rg);
            // The divider shows only when another group is above the package group.
            if (fl_spec.getChildCount() > 0) {
                item.findViewById(R.id.line_divider).setVisibility(View.VISIBLE);
            } else {
                item.findViewById(R.id.line_divider).setVisibility(View.GONE);
            }
            for (ProCityDetailEntity.PackagesList packagesList : mPackageList) {
                RadioButton tv = (RadioButton) View.inflate(context, R.layout.radiobutton_product_spec, null);
                tv.setText(packagesList.getName());
                tv.setTag(packagesList.getId());
                rg.addView(tv, getTagLayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT));
                // The listener is attached after this loop, so restoring the saved check does not
                // write back into checkedPackage or refresh the page. The == compares Integer with
                // the int id, which unboxes; a null stored value would throw.
                if (checkedPackage.containsKey(ppid)) {
                    if (checkedPackage.get(ppid) == packagesList.getId()) {
                        rg.check(tv.getId());
                        changeChoiceDsc(choiceDsc, packagesList.getName());
                    }
                }
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The package choice is stored under the ppid current at this moment, and the
                    // price, name and dialog are refreshed to match.
                    checkedPackage.put(ppid, (int) group.findViewById(checkedId).getTag());

                    // 切换的同时更换主页面显示的 套餐费用文案
                    {
                        setProductName(detailStatic.getProductName() + " " + detailStatic.getSkuName());
                        setPrice(null);
                        setOfferHintData();
                        setDialogPrice(dialog_ll_price);
                        initChosen();

                        // 更改已选文案 套餐名
                        changeChoiceDsc(choiceDsc, ((RadioButton) group.findViewById(checkedId)).getText().toString());
                        setDialogImg(imageView);
                    }
                }
            });

            fl_spec.addView(item);

        } else {
            changeChoiceDsc(choiceDsc, "");
        }
        if (fl_spec.getChildCount() > 0) {
            addHorizontalLine(fl_spec, 0, UITools.dip2px(context, 4));
            fl_spec.setVisibility(View.VISIBLE);
            choiceDsc.setVisibility(View.VISIBLE);
        } else {
            fl_spec.setVisibility(View.GONE);
            choiceDsc.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the chosen text as "已选：" plus the selected spec plus an optional package name. The text
     * is cleared when detailStatic is null or the build fails.
     */
    private void changeChoiceDsc(TextView mtvChoice, String tail) {
        if (detailStatic == null) {
            mtvChoice.setText("");
            return;
        }

        // The previous pending update is cancelled so a late result cannot overwrite a newer one.
        if (stringSubscription != null && !stringSubscription.isUnsubscribed()) {
            stringSubscription.unsubscribe();
        }

        stringSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // specEntity is read on an io thread; if it is null the error path clears the
                // text.
                subscriber.onNext("已选：" + specEntity.getSelectedSpec() + (Tools.isEmpty(tail) ? "" : tail));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(p -> mtvChoice.setText(p), e -> mtvChoice.setText(""));
    }

    /**
     * Builds layout params with the given width, wrap-content height and 8dp right and bottom
     * margins. The row code above depends on these margins.
     */
    private RadioGroup.LayoutParams getTagLayoutParams(int width) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = UITools.dip2px(context, 8);
        layoutParams.bottomMargin = UITools.dip2px(context, 8);
        return layoutParams;
    }

    private void addHorizontalLine(LinearLayout linearLayout, int top, int bottom) {
        View line = new View(context);
        // The line is 0.2dp thick, which is under one pixel on low-density screens; whether it
        // shows then depends on how dip2px rounds.
        LinearLayout.LayoutParams layotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 0.2f));
        layotos.topMargin = top;
        layotos.bottomMargin = bottom;
        line.setBackgroundColor(getContext().getResources().getColor(R.color.es_gr1));
        linearLayout.addView(line, layotos);
    }

    /**
     * Opens the store detail page for a nearby shop, passing its id as a string along with its
     * address and name.
     */
    private void seeNearStop(DetailNoCacheEntity.ShopStockBean.NearShopBean n) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", "" + n.getId());
        bundle.putString("parkingTitle", n.getAddress());
        bundle.putString("shopName", n.getName());
        new MDRouters.Builder().bind(bundle).build(RoutersAction.STORESHOPDETAIL).create(context).go();
    }

}
