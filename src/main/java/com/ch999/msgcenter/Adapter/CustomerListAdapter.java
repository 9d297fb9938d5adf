package com.ch999.msgcenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.msgcenter.Model.Bean.CustomMsgEntity;
import com.ch999.msgcenter.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * List of chat partners; row 0 is laid out differently (full date, no type label, no long press).
 */
public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {

    private final LayoutInflater mFrom;
    Context mContext;
    private List<CustomMsgEntity> mData;

    /**
     * Only STAFFTYPE_DG is used here, as the "idle" status value 1.
     */
    public static final int STAFFTYPE_DG = 1;
    public static final int STAFFTYPE_JS = 13;
    public static final int STAFFTYPE_YJ = 4;
    public static final int STAFFTYPE_WL = 6;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public CustomerListAdapter(Context mContext) {
        this.mContext = mContext;
        mFrom = LayoutInflater.from(mContext);
    }

    public void setData(List<CustomMsgEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<CustomMsgEntity> getData() {
        return mData;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerViewHolder(mFrom.inflate(R.layout.item_msg_customer_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        final CustomMsgEntity bean = mData.get(position);
        if (bean.getHeadImage() != null) {
            AsynImageUtil.display(bean.getHeadImage(), holder.ivIcon);
        }
        holder.tv_customName.setText(bean.getName());
        String content = bean.getLastMsg();
        // The marker splits the last message: text before it is kept, and for each "&&" option
        // after it, only the part before "{" is added. For "Hi1DHWxa{..}" the row shows "Hixa"; if
        // parsing fails, the prefix alone is used.
        if (content.contains("1DHW43LF")) {
            StringBuilder sb = new StringBuilder(content.split("1DHW43LF")[0]);
            try {
                String leftHandleText = content.split("1DHW43LF")[1];
                if (leftHandleText.contains("&&")) {
                    String[] duoxuanArr = leftHandleText.split("&&");
                    for (String s : duoxuanArr) {
                        sb.append(s.split("\\{")[0]);
                    }
                } else {
                    sb.append(leftHandleText.split("\\{")[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            content = sb.toString();
        }
        holder.tvContent.setText(content);
        // Row 0 shows the full date; other rows drop the first five characters when the string is
        // longer than five, e.g. "2020-05-01 10:00" becomes "05-01 10:00".
        if (position == 0) {
            holder.tvCustomeType.setVisibility(View.GONE);
            holder.tv_time.setText(bean.getLastMsgDate());
        } else {
            String date = bean.getLastMsgDate();
            // split always returns at least one element, so only the length check decides this.
            holder.tv_time.setText(date.split("-").length > 0 && date.length() > 5 ? date.substring(5, date.length()) : date);
        }
        // Only row 1 shows the wide divider line.
        if (position == 1) {
            holder.mLineView.setVisibility(View.VISIBLE);
        } else {
            holder.mLineView.setVisibility(View.GONE);
        }
        holder.tvCustomeType.setText("[" + bean.getDesc() + "]");
        int unReadCount = bean.getMsgCount();
        // A count of 0 hides both the count and the unread dot.
        if (unReadCount == 0) {
            holder.tvLastCout.setVisibility(View.GONE);
            holder.imgIsMessage.setVisibility(View.GONE);
        } else {
            holder.tvLastCout.setVisibility(View.VISIBLE);
            holder.tvLastCout.setText("[" + unReadCount + "]");
            holder.imgIsMessage.setVisibility(View.VISIBLE);
        }
        //员工状态：1 - 空闲，2 - 忙碌
        if (bean.getStaffStatus() == STAFFTYPE_DG) {
            holder.tvCustomStatus.setVisibility(View.VISIBLE);
            holder.imgCustomeStatus.setVisibility(View.GONE);
            holder.tvCustomStatus.setText("空闲");
        } else if (bean.getStaffStatus() == 2) {
            holder.tvCustomStatus.setVisibility(View.VISIBLE);
            holder.tvCustomStatus.setText("忙碌");
            holder.imgCustomeStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvCustomStatus.setVisibility(View.GONE);
            holder.imgCustomeStatus.setVisibility(View.GONE);
        }
        // The position is stored as a tag so the listeners created at bind time read the row index
        // from the view.
        holder.rlRoot.setTag(position);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    int postion = (int) view.getTag();
                    mOnItemClickListener.onClick(postion);
                }
            }
        });
        holder.rlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final int position = (int) view.getTag();
                // Long press on row 0 is ignored; false is always returned, so a normal click can
                // still fire.
                if (position == 0) {
                    return false;
                }
                final CustomMsgEntity entity = mData.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(entity, position);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ivIcon;
        LinearLayout rlRoot;
        TextView tv_customName;
        TextView tv_time;
        TextView tvContent;
        TextView tvCustomeType;
        ImageView imgIsMessage;
        TextView tvLastCout;
        TextView tvCustomStatus;
        ImageView imgCustomeStatus;
        View mLineView;

        public CustomerViewHolder(View itemView) {
            super(itemView);

            mLineView = itemView.findViewById(R.id.big_view_line);
            rlRoot = itemView.findViewById(R.id.rl_root);
            ivIcon = (CircleImageView) itemView.findViewById(R.id.iv_custom_icon);
            tvCustomeType = (TextView) itemView.findViewById(R.id.tv_custome_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_customName = (TextView) itemView.findViewById(R.id.tv_custon_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvLastCout = (TextView) itemView.findViewById(R.id.tv_last_count);
            imgIsMessage = itemView.findViewById(R.id.img_ismessage);
            tvCustomStatus = itemView.findViewById(R.id.tv_custom_status);
            imgCustomeStatus = itemView.findViewById(R.id.img_custom_status);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(CustomMsgEntity entity, int position);
    }
}
