/*
 * Shows the supported-service entries in pages of three inside a pager, filling one inflated row
 * layout per page. Each visible cell keeps its list index as a view tag, and its click listener
 * reads that index back to route to a target chosen by the entry's title. Pages are built fresh in
 * instantiateItem and removed again in destroyItem, so no view is reused across positions.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.ch999.product.View.fragment.ProductDetailFragment;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class SupportServicePagerAdapter extends PagerAdapter {

    private List<ProCityDetailEntity.SupportServicesBean> list;
    private ProductDetailFragment fragment;
    private Context context;

    public SupportServicePagerAdapter(List<ProCityDetailEntity.SupportServicesBean> beanList, Context context, ProductDetailFragment fragment) {
        this.list = beanList;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts, e.g. 7 entries give ceil(7/3.0) = 3
        // pages, and an empty list gives 0.
        return (int) Math.ceil(list.size() / 3d);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout llContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_product_detail_support_service, container, false);
        LinearLayout item;

        // Page position p covers list indices 3p to 3p+2, e.g. page 2 covers 6, 7 and 8.
        int m = position * 3;
        for (int i = m; i < (position + 1) * 3; i++) {
            // Assumes the inflated layout has exactly three cell children, indexed 0 to 2 for each
            // slot in the page.
            item = (LinearLayout) llContainer.getChildAt(i - m);
            if (i < list.size()) {
                item.setVisibility(View.VISIBLE);
                /**
                 * 底层容器
                 */
                LinearLayout container2;
                container2 = (LinearLayout) item.getChildAt(1);
                // The tag carries the list index into the shared click handler, because the loop
                // variable is not captured per cell.
                container2.setTag(i);

                TextView title;
                TextView desc;
                title = (TextView) container2.getChildAt(0);
                desc = (TextView) container2.getChildAt(1);
                desc.setText(list.get(i).getDescription());
                title.setText(list.get(i).getTitle());

                container2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = (int) view.getTag();
                        ProCityDetailEntity.SupportServicesBean bean = list.get(i);
                        String title = bean.getTitle();
                        // Routing depends on the exact title text: installment opens a web page
                        // built from the fragment's ppid, trade-in appends the lower-cased device
                        // UUID to the entry's link, and anything else follows its link only when
                        // one is present.
                        if (title.equals("分期付款")) {
                            Bundle bundle = new Bundle();
                            bundle.putString(RoutersAction.WEBVIEWTITLE, "服务协议");
                            bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                            new MDRouters.Builder()
                                    .bind(bundle)
                                    .build("https://m.shop.example/goods/fenqi.aspx?pid=" + fragment.ppid + "&tab=1")
                                    .create(context)
                                    .go();
                        } else if (title.equals("以旧换新")) {
                            String link = bean.getLink();
                            String url = link + "&zhkey=" + BaseInfo.getInstance(context).getInfo().getUUID().toLowerCase();
                            new MDRouters.Builder()
                                    .build(url)
                                    .create(context)
                                    .go();
                        } else {
                            if (!Tools.isEmpty(bean.getLink())) {
                                new MDRouters.Builder()
                                        .build(bean.getLink())
                                        .create(context)
                                        .go();
                            }
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a short last page
                // keeps the same cell widths as full pages.
                item.setVisibility(View.INVISIBLE);
            }
        }
        // The pager needs the page attached to the container and the same view returned, which
        // isViewFromObject then matches by identity.
        container.addView(llContainer);
        return llContainer;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the exact view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

}
