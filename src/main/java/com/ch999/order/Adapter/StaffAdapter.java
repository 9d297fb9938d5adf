/*
 * Lists staff members as ranked rows showing name, area, points, a star rating from the points,
 * and an avatar. Tapping a row opens the order activity hosting a staff home fragment, passing a
 * user object built from the row's id and avatar plus the job given to the adapter. Tapping the
 * avatar shows an enlarged-image fragment over the activity content, with a back stack entry.
 * refresh swaps the list and also appends per-position type codes to a vector. Every row, whatever
 * its position, is built from one layout and one holder type.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.StaffListData;
import com.ch999.order.OrderActivity;
import com.ch999.order.R;
import com.ch999.order.View.StaffHomeFragment;
import com.ch999.order.widget.BigViwesFragment;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Vector;

public class StaffAdapter extends RecyclerView.Adapter {

    Context context;
    List<StaffListData.ItemsBean> list;
    /**
     * Copied into the user object passed to the staff home page for every row.
     */
    int job;
    /**
     * Type codes written into vector by setVector. Positions from 4 onward get the literal 2.
     */
    private final static int VIEW_ITEM = 0;
    private final static int VIEW_PROG = 1;

    Vector<Integer> vector = new Vector<>();
    private LayoutInflater inflate;


    public StaffAdapter(Context context, int job, List<StaffListData.ItemsBean> list) {
        this.context = context;
        this.list = list;
        this.job = job;
        inflate = LayoutInflater.from(context);
    }

    /**
     * 按位置记录每一项的显示类型
     */
    private void setVector() {
        // For a list of 6 items, this appends 0, 1, 1, 1, 2, 2. Entries are added after whatever
        // the vector already holds.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) vector.add(VIEW_ITEM);
            else if (i > 0 && i < 4) vector.add(VIEW_PROG);
            else if (i >= 4) vector.add(2);

        }
    }

    //创建列表项的viewholder实例
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the row root's layout
        // parameters.
        View v = inflate.inflate(R.layout.view_rv_staff_list, null);

        ViewHolder holder = new ViewHolder(v);


        return holder;
    }

    /**
     * Replaces the list reference, fills the vector, and redraws all rows.
     */
    public void refresh(List<StaffListData.ItemsBean> data) {
        this.list = data;
        setVector();
        notifyDataSetChanged();
    }

    //绑定viewholder上的控件----通过控件给它赋值的地方
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty list has a count of zero, so this returns before reading any bean.
        if (list.size() == 0) return;
        final StaffListData.ItemsBean bean = list.get(position);
        // A rank of -1 shows a placeholder label instead of a number; any other rank is shown as
        // its digits.
        if (bean.getRanks() == -1) {
            ((ViewHolder) holder).tv_level.setText("暂无排名");
        } else {
            ((ViewHolder) holder).tv_level.setText(bean.getRanks() + "");
        }
        ViewHolder holder2 = (ViewHolder) holder;
        // The listener captures this row's bean, so it is set again on every bind and a recycled
        // view gets the listener for its new row.
        holder2.rl_staff_charts.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent0 = new Intent(context, OrderActivity.class);
                        // The fragment class name goes under "cls" and the user object under
                        // "data". Only the id, the job and the avatar are set on that object.
                        intent0.putExtra("cls", StaffHomeFragment.class.getName());
                        OrderData.SubCh999UserListBean subUser = new OrderData.SubCh999UserListBean();
                        subUser.setCh999_id(bean.getCh999_id());
                        subUser.setJob(job);
                        subUser.setHeadImg(bean.getHeadImg());
                        intent0.putExtra("data", subUser);
                        context.startActivity(intent0);
                    }
                });
        holder2.tv_name.setText(bean.getCh999_name());
        holder2.tv_addr.setText(bean.getAreaName());
        holder2.tv_jf_staff.setText(bean.getPoints());
        // With an empty avatar URL no image is loaded; the recycled view's picture, and any load
        // still running for the row it showed before, are cleared.
        if (!Tools.isEmpty(bean.getHeadImg())) {
            AsynImageUtil.display(bean.getHeadImg(), holder2.icon);
        } else {
            Glide.with(holder2.icon).clear(holder2.icon);
        }
        holder2.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("img", bean.getHeadImg());
                bundle.putString("name", bean.getCh999_name());
                BigViwesFragment imgFragment = BigViwesFragment.getInstance(bundle);
                // Casts the context to FragmentActivity. The image fragment replaces whatever
                // fills the activity's content container, and the back stack entry lets Back
                // return to the list.
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                manager.beginTransaction()
                        .replace(android.R.id.content, imgFragment, "ViewPagerFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Reset on every bind so recycled rows all show a white background.
        holder2.rl_staff_charts.setBackgroundColor(Color.WHITE);
        // The same points text shown in tv_jf_staff is converted to a float to drive the rating
        // bar.
        holder2.rb_hot.setRating(JiujiTools.parseToFloat(bean.getPoints()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level;
        TextView tv_name;
        TextView tv_addr;
        TextView tv_jf_staff;
        RelativeLayout rl_staff_charts;
        CircleImageView icon;
        RatingBar rb_hot;

        public ViewHolder(View v) {
            super(v);
            tv_level = (TextView) v.findViewById(R.id.tv_level_staff);
            tv_name = (TextView) v.findViewById(R.id.tv_name_staff);
            tv_addr = (TextView) v.findViewById(R.id.tv_addr_staff);
            tv_jf_staff = (TextView) v.findViewById(R.id.tv_jf_staff);
            icon = (CircleImageView) v.findViewById(R.id.iv_staff_icon);
            rb_hot = (RatingBar) v.findViewById(R.id.rb_hot);
            rl_staff_charts = (RelativeLayout) v.findViewById(R.id.rl_staff_charts);
        }
    }


}
