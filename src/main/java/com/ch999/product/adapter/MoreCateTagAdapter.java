/*
 * Shows a flat list of category rows in a RecyclerView, in three styles: categories with no
 * children, parent categories that can expand, and child rows. It tracks one selected id and the
 * expanded state of each parent. Each MoreCateStyleBean carries a style and a payload:
 * getItemViewType reads the style, getItem unwraps the payload, and onBindViewHolder casts that
 * payload to CateBean or ChildrenBean according to the style. Child rows always stay in the list;
 * when their parent is not marked expanded in the shared map, they shrink to nothing. Tapping any
 * name stores its id, rebinds every row and reports the id and name through OnEventListener, so
 * the listener must be set before the first tap.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.product.Data.MoreCateStyleBean;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.R;

import java.util.List;
import java.util.Map;

public class MoreCateTagAdapter extends RecyclerView.Adapter<MoreCateTagAdapter.MyViewHolder> {
    private Context context;
    private List<MoreCateStyleBean> moreCateStyleBeans;
    /**
     * Id of the highlighted row. It is 0 until setCheckedId or a tap sets it, and it is compared
     * against both CateBean and ChildrenBean ids.
     */
    private int checkedId;
    /**
     * Maps a parent category id to true when that parent is expanded. The constructor keeps the
     * caller's map object, so changes made here and by the caller are seen by both.
     */
    private Map<Integer, Boolean> checkedParents;
    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public MoreCateTagAdapter(Context context, List<MoreCateStyleBean> moreCateStyleBeans, Map<Integer, Boolean> checkedParents) {
        this.context = context;
        this.moreCateStyleBeans = moreCateStyleBeans;
        this.checkedParents = checkedParents;
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Only the list reference is replaced, while checkedId and checkedParents are kept. If the ids
     * stay the same, the selection and expanded parents survive a refresh.
     */
    public void updaeData(List<MoreCateStyleBean> moreCateStyleBeans) {
        this.moreCateStyleBeans = moreCateStyleBeans;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any style other than the two parent styles falls through to the child layout.
        if (viewType == MoreCateStyleBean.STYLE_CATE_NOCHILD) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_morecate_nochild, parent, false));

        } else if (viewType == MoreCateStyleBean.STYLE_CATE_HASCHILD) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_morecate_haschild, parent, false));

        } else
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_morecate_chlid, parent, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == MoreCateStyleBean.STYLE_CATE_NOCHILD) {//无子分类的分类
            ProducListSearchEntity.CateBean cateBean = (ProducListSearchEntity.CateBean) getItem(position);
            // Both branches set both the colour and the icon visibility, because a recycled holder
            // may still show the last row's state.
            if (checkedId == cateBean.getId()) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_red1));
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_gr));
                holder.iv.setVisibility(View.GONE);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedId = cateBean.getId();
                    // Rebinding every row is what clears the highlight from the row selected
                    // before.
                    notifyDataSetChanged();
                    onEventListener.closeMenu2(checkedId, cateBean.getName());
                }
            });

            holder.tv.setText(cateBean.getName());
        } else if (getItemViewType(position) == MoreCateStyleBean.STYLE_CATE_HASCHILD) {
            ProducListSearchEntity.CateBean cateBean = (ProducListSearchEntity.CateBean) getItem(position);

            holder.tv.setText(cateBean.getName());
            // The containsKey check keeps get from unboxing a null. A parent missing from the map
            // counts as collapsed and shows more_down.
            if (checkedParents.containsKey(cateBean.getId()) && checkedParents.get(cateBean.getId())) {
                holder.iv.setImageBitmap(UITools.readBitMap(context, R.mipmap.more_up));
            } else {
                holder.iv.setImageBitmap(UITools.readBitMap(context, R.mipmap.more_down));
            }

            // A parent can be selected too: tapping its text selects it, while tapping ll only
            // toggles expansion.
            if (checkedId == cateBean.getId()) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_red1));
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_b));
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedId = cateBean.getId();
                    notifyDataSetChanged();
                    onEventListener.closeMenu2(checkedId, cateBean.getName());
                }
            });
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the bind code above, a parent id missing from the map counts as
                    // collapsed, so tapping it expands the parent.
                    if (Boolean.TRUE.equals(checkedParents.get(cateBean.getId()))) {
                        checkedParents.put(cateBean.getId(), false);
                        holder.iv.setImageBitmap(UITools.readBitMap(context, R.mipmap.more_up));
                        // The rebind redraws this parent's icon from the map, and it makes the
                        // parent's child rows show or collapse to match the new value.
                        notifyDataSetChanged();
                    } else {
                        checkedParents.put(cateBean.getId(), true);
                        holder.iv.setImageBitmap(UITools.readBitMap(context, R.mipmap.more_down));
                        notifyDataSetChanged();
                    }
                }
            });

        } else {
            ProducListSearchEntity.CateBean.ChildrenBean childrenBean = (ProducListSearchEntity.CateBean.ChildrenBean) getItem(position);
            // The params object is changed in place, so the new size applies when this row is next
            // laid out.
            ViewGroup.LayoutParams param = holder.ll.getLayoutParams();

            // A child is visible only when its parent id maps to true. Otherwise it is GONE and
            // sized 0×0, so it takes no space in the list.
            if (checkedParents.containsKey(childrenBean.getParentId())
                    && checkedParents.get(childrenBean.getParentId())) {
                holder.ll.setVisibility(View.VISIBLE);
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                holder.ll.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }

            // Child ids are matched against the same checkedId as parent ids, so only one row
            // across all styles is highlighted.
            if (checkedId == childrenBean.getId()) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_red1));
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setTextColor(context.getResources().getColor(R.color.es_gr));
                holder.iv.setVisibility(View.GONE);
            }
            holder.tv.setText(childrenBean.getName());
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedId = childrenBean.getId();
                    notifyDataSetChanged();
                    onEventListener.closeMenu2(checkedId, childrenBean.getName());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return moreCateStyleBeans.get(position).getStyle();
    }

    /**
     * The payload is untyped. If a bean's style does not match its payload type, the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public Object getItem(int position) {
        return moreCateStyleBeans.get(position).getObject();
    }

    @Override
    public int getItemCount() {
        return moreCateStyleBeans.size();
    }

    /**
     * One holder type serves all three layouts. The bind branches use only tv, iv and ll.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv, tvFolder;
        private ImageView iv;
        private LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            tvFolder = (TextView) itemView.findViewById(R.id.tv_folder);
        }

    }

    /**
     * Called after every name tap with the new selected id and its display name.
     */
    public interface OnEventListener {
        void closeMenu2(int id, String cateName);
    }
}
