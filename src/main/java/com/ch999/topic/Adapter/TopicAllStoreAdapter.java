/*
 * Binds a list of StoreData2 into store cards for a RecyclerView, filling in the photo, name,
 * rating, distance, address, hours, banner, service tags and activity rows, and wiring taps for
 * calling, details, map and parking. Row taps depend on the select flag from setSelect: the value
 * "select" posts the tapped store as JSON on the event bus, and anything else routes to the store
 * detail page. One Bundle is shared by every row tap, and advWidth is computed once in the
 * constructor so each holder can size its banner.
 */
package com.ch999.topic.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.ParkingGuidanceActivity;
import com.ch999.topic.R;
import com.ch999.topic.Request.TopicControl;
import com.ch999.topic.View.page.MapStoresActivity;
import com.ch999.util.CenterAlignImageSpan;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class TopicAllStoreAdapter extends RecyclerView.Adapter<TopicAllStoreAdapter.StoresViewHolder> {
    private List<StoreData2> storeDatas;
    Activity context;
    /**
     * Reused for every row tap, so each tap overwrites the shop keys, and a "storeData" entry
     * added in select mode stays for later routes built from it.
     */
    Bundle bundle;
    TopicControl control;
    /**
     * Only the exact value "select" switches row taps to posting a bus event; the default empty
     * string means normal navigation.
     */
    private String select = "";
    /**
     * Pixel width of the display minus 32dp; for example a 1080px screen at density 3 gives 1080 -
     * 96 = 984.
     */
    private int advWidth;

    public TopicAllStoreAdapter(List<StoreData2> storeDatas, Activity context) {
        this.storeDatas = storeDatas;
        this.context = context;
        bundle = new Bundle();
        control = new TopicControl();
        advWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - UITools.dip2px(context, 32);
    }

    /**
     * The flag is read when a row is tapped, not when it is bound, so changing it takes effect
     * without rebinding.
     */
    public void setSelect(String select) {
        this.select = select;
    }

    public class StoresViewHolder extends RecyclerView.ViewHolder {
        RCImageView shopImg;
        RelativeLayout map;
        RelativeLayout phone;
        TextView storeType;
        RelativeLayout park;
        TextView area_name;
        TextView company_addr;
        TextView hours;
        LinearLayout duty;
        ImageView tv_park;
        LinearLayout linear;
        ImageView ivAdv;
        LinearLayout advertisingLayout;
        RatingBar ratingLayout;
        TextView mDistanceTxt;

        public StoresViewHolder(View view) {
            super(view);

            shopImg = (RCImageView) view.findViewById(R.id.img_shop);
            map = (RelativeLayout) view.findViewById(R.id.map);
            phone = (RelativeLayout) view.findViewById(R.id.phone);
            storeType = (TextView) view.findViewById(R.id.storetype);
            park = (RelativeLayout) view.findViewById(R.id.park);
            area_name = (TextView) view.findViewById(R.id.area_name);
            company_addr = (TextView) view.findViewById(R.id.company_addr);
            hours = (TextView) view.findViewById(R.id.hours);
            duty = (LinearLayout) view.findViewById(R.id.duty);
            tv_park = (ImageView) view.findViewById(R.id.tv_park);
            linear = (LinearLayout) view.findViewById(R.id.linear);
            ivAdv = (ImageView) view.findViewById(R.id.iv_adv);
            advertisingLayout = (LinearLayout) view.findViewById(R.id.layout_advertising);
            // The banner height is 22% of advWidth and is truncated to an int, so 984 gives
            // 216.48, stored as 216.
            int advHeight = (int) (advWidth * 0.22f);
            ivAdv.getLayoutParams().height = advHeight;
            ratingLayout = view.findViewById(R.id.rating);
            mDistanceTxt = view.findViewById(R.id.tv_distance);
        }
    }

    @Override
    public StoresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoresViewHolder(LayoutInflater.from(context).inflate(R.layout.topic_store_all, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoresViewHolder holder, final int position) {
        StoreData2 store = storeDatas.get(position);

        // Only the first item gets 6dp of top padding and only the last gets 6dp at the bottom,
        // and a single item gets both; other rows are reset to 0 because recycled holders keep old
        // padding.
        int paddingTop = position == 0 ? UITools.dip2px(context, 6) : 0;
        int paddingBottom = position == getItemCount() - 1 ? UITools.dip2px(context, 6) : 0;
        holder.itemView.setPadding(0, paddingTop, 0, paddingBottom);

        AsynImageUtil.display(store.getPicture(), holder.shopImg);
        holder.area_name.setText(store.getName());

        // The score string is parsed as a float, and the rating is set only when the score is
        // non-empty.
        if (!Tools.isEmpty(store.getShopScore())) {
            float score = Float.parseFloat(store.getShopScore());
            holder.ratingLayout.setRating(score);
        }
        if (TextUtils.isEmpty(store.getDistance())) {
            holder.mDistanceTxt.setVisibility(View.GONE);
        } else {
            holder.mDistanceTxt.setVisibility(View.VISIBLE);
            // The five characters of "image" are covered by the icon span below, and the trailing
            // space separates the icon from the distance text.
            SpannableString spannableString = new SpannableString("image " + store.getDistance());
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_location_red);
            // The icon is a 12dp square.
            drawable.setBounds(0, 0, UITools.dip2px(context, 12), UITools.dip2px(context, 12));//这一步必须要做,否则不会显示.
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
            spannableString.setSpan(span, 0, 5, 1);
            holder.mDistanceTxt.setText(spannableString);
        }
        holder.company_addr.setText(store.getAddress());
        holder.hours.setText("营业时间：" + store.getOpenTime());
        String advImg = store.getShopAD().getImagePath();
        // The banner is hidden when its image path is empty, and a tap routes through MDRouters to
        // the ad link.
        holder.ivAdv.setVisibility(TextUtils.isEmpty(advImg) ? View.GONE : View.VISIBLE);
        AsynImageUtil.display(advImg,holder.ivAdv);
        holder.ivAdv.setOnClickListener(view -> new MDRouters.Builder().build(store.getShopAD().getLink()).create(context).go());

        // Cleared first because a recycled holder still holds the tag views from its previous
        // binding; each service string then gets its own inflated tag view.
        holder.duty.removeAllViews();
        for (String name : store.getService()) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_text_biaoqian, null);
            TextView serviceName = view.findViewById(R.id.tags);
            serviceName.setText(name);
            holder.duty.addView(view);
        }

        // Only stores whose kind1 is 3 show the "小店" label.
        if (store.getKind1() != 3) {
            holder.storeType.setVisibility(View.GONE);
        } else {
            holder.storeType.setText("小店");
        }

        // The tag row collapses when the store lists no services.
        holder.duty.setVisibility(holder.duty.getChildCount() > 0 ? View.VISIBLE : View.GONE);


        // Activity rows are rebuilt on every bind, one per entry, each showing its tag image and
        // its info cut to one line with an ellipsis.
        holder.advertisingLayout.removeAllViews();
        if (store.getActivities() != null && store.getActivities().size() > 0){
            holder.advertisingLayout.setVisibility(View.VISIBLE);
            for (StoreData2.ActivitiesBean activity : store.getActivities()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_advertising, holder.advertisingLayout, false);
                ImageView ivAdvertising = view.findViewById(R.id.iv_advertising);
                TextView tvAdvertisingDetail = view.findViewById(R.id.tv_advertising_detail);
                AsynImageUtil.display(activity.getTag(), ivAdvertising);
                tvAdvertisingDetail.setMaxLines(1);
                tvAdvertisingDetail.setEllipsize(TextUtils.TruncateAt.END);
                tvAdvertisingDetail.setText(activity.getInfo());
                view.setOnClickListener(itemView -> {
                    // Taps on an activity with an empty link do nothing.
                    if (Tools.isEmpty(activity.getLink())) {
                        return;
                    }
                    new MDRouters.Builder().build(activity.getLink()).create(context).go();
                });

                holder.advertisingLayout.addView(view);
            }
        } else {
            holder.advertisingLayout.setVisibility(View.GONE);
        }

        // Opens a confirm dialog carrying the store's phone number.
        holder.phone.setOnClickListener(view ->
                UITools.showCallDialog(context, "温馨提示", store.getPhone(), "确定", "取消"));

        // The position is captured at bind time, and the store is looked up from storeDatas at tap
        // time.
        holder.itemView.setOnClickListener(view -> {
            Logs.Debug("gg=============shopdetail==");

            // These three keys are written in both modes; in navigation mode they become the
            // detail page's arguments.
            bundle.putString("shopId", storeDatas.get(position).getId() + "");
            bundle.putString("parkingTitle", storeDatas.get(position).getAddress());
            bundle.putString("shopName", storeDatas.get(position).getName());
            StoreData2 storeData = storeDatas.get(position);
            // In select mode the store is serialised with Gson and posted as a BusEvent with
            // action 4096, and no navigation happens here.
            if (!TextUtils.isEmpty(select) && select.equals("select")) {
                String json = new Gson().toJson(storeData);
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(4096);
                busEvent.setObject(json);
                BusProvider.getInstance().post(busEvent);
                bundle.putSerializable("storeData", storeData);
            } else {
                new MDRouters.Builder().bind(bundle).build(RoutersAction.STORESHOPDETAIL).create(context).go();
            }
        });

        // Passes the whole list together with the tapped store, so the map screen gets every store
        // plus the one to focus on.
        holder.map.setOnClickListener(view -> MapStoresActivity.startActivity(context, storeDatas, storeDatas.get(position)));

        holder.park.setOnClickListener(view -> {
            // Sends the parking screen the same shopId, parkingTitle and shopName values as the
            // detail route, as Intent extras.
            Intent intent = new Intent(context, ParkingGuidanceActivity.class);
            intent.putExtra("shopId", storeDatas.get(position).getId() + "");
            intent.putExtra("parkingTitle", storeDatas.get(position).getAddress());
            intent.putExtra("shopName", storeDatas.get(position).getName());
            Logs.Debug("gg=======shopId==" + storeDatas.get(position).getId());
            Logs.Debug("gg=======parkingTitle==" + storeDatas.get(position).getAddress());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows zero rows instead of throwing.
        return storeDatas != null ? storeDatas.size() : 0;
    }
}
