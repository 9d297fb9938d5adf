/*
 * Binds product records into a RecyclerView list that works in one of two modes fixed at
 * construction: a collection list, or a browsing history grouped under date headers. The adapter
 * keeps its own list, filled by setData and addData. Each row reads its bean to decide the header,
 * divider, image, name badge, status tag, price, and the delete or add-to-cart controls. An edit
 * mode, switched by toggleEditMode, replaces those actions with checkboxes. Their state lives in
 * each bean's chosen flag, so a selection survives view recycling and is read back by
 * getChosenCount and getChosenItemId. User actions go out through RecordItemListener.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.jiujibase.util.StrokeBackgroundSpan;
import com.ch999.user.Model.CollectionsOrHistoriesData;
import com.ch999.user.R;
import com.ch999.util.StatusBarUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionOrHistoryAdapter extends RecyclerView.Adapter<CollectionOrHistoryAdapter.RecordViewHolder> {

    /**
     * The adapter owns this list; setData and addData add the caller's items to it rather than
     * keeping the caller's list.
     */
    private List<CollectionsOrHistoriesData.RecordsBean> records;
    private RecordItemListener listener;
    /**
     * When true, rows show checkboxes and a row tap toggles selection instead of opening the
     * product.
     */
    private boolean isEditMode;
    /**
     * Fixed per instance; it picks the header rules, the image field, and the id format used for
     * delete and selection.
     */
    private boolean isCollectionList;
    private Context context;
    public CollectionOrHistoryAdapter(Context context,boolean isCollectionList, RecordItemListener listener) {
        records = new ArrayList<>();
        this.isCollectionList = isCollectionList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_or_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        CollectionsOrHistoriesData.RecordsBean bean = records.get(position);
        // Collection rows never show a date header, and every row except the last has a bottom
        // divider.
        if(isCollectionList){
            holder.tvDate.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
            if (position == records.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }else {
            // History rows are grouped by runs of equal visit strings. The header shows on the
            // first row of a run, the spacer only above headers after row 0, and the divider only
            // between rows of the same run. For visit strings [A, A, B]: row 0 gets a header, no
            // spacer and a divider; row 1 gets no header and no divider; row 2 gets a header and a
            // spacer but no divider, because it is last. A row without a visit string gets no
            // header and a divider.
            if(TextUtils.isEmpty(bean.getVisitStr())) {
                holder.tvDate.setVisibility(View.GONE);
                holder.space.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }else {
                holder.tvDate.setText(bean.getVisitStr());
                if (position == 0) {
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.space.setVisibility(View.GONE);
                }else {
                    if(bean.getVisitStr().equals(records.get(position-1).getVisitStr())){
                        holder.tvDate.setVisibility(View.GONE);
                        holder.space.setVisibility(View.GONE);
                    }else {
                        holder.tvDate.setVisibility(View.VISIBLE);
                        holder.space.setVisibility(View.VISIBLE);
                    }
                }
                if (position == records.size() - 1) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    if (bean.getVisitStr().equals(records.get(position + 1).getVisitStr())) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomLine.setVisibility(View.GONE);
                    }
                }
            }

        }
        // Collections prefer imagePath and fall back to image; history rows use only image.
        String imagePath = isCollectionList && !TextUtils.isEmpty(bean.getImagePath())
                ?bean.getImagePath():((!TextUtils.isEmpty(bean.getImage())? bean.getImage():""));
        if(!TextUtils.isEmpty(imagePath)) {
            AsynImageUtil.display(imagePath, holder.ivProduct);
        }

        // Builds the display name as the grade name, then the product name, then a space and the
        // colour when a colour exists. For example, grade "G", name "Phone" and colour "Black"
        // give "GPhone Black".
        String desc = TextUtils.isEmpty(bean.getGleavelName())?"":bean.getGleavelName();
        if (TextUtils.isEmpty(bean.getProductColor())) {
            desc += bean.getProductName();
        } else {
            desc += bean.getProductName() + " " + bean.getProductColor();
        }
        // With a grade name, a red stroked background span covers characters 0 up to the grade
        // name's length, and add-to-cart is hidden. Only rows without a grade name offer
        // add-to-cart.
        if(!TextUtils.isEmpty(desc) && (!TextUtils.isEmpty(bean.getGleavelName()))){
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new StrokeBackgroundSpan(context,10,3,5,1.5F,
                            ContextCompat.getColor(context,R.color.es_red1),0.5F,8),
                    0,
                    TextUtils.isEmpty(bean.getGleavelName())?0:bean.getGleavelName().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.tvProductName.setText(spannableString);
            holder.ivAddCart.setVisibility(View.GONE);
        }else {
            holder.tvProductName.setText(desc);
            // Effectively final copy so the click lambda can capture it.
            String finalImagePath = imagePath;
            holder.ivAddCart.setVisibility(View.VISIBLE);
            holder.ivAddCart.setOnClickListener(v -> {
                if(listener != null){
                    // The start point is the centre of the product image and the end point is its
                    // top-right corner. Both are screen coordinates shifted up by the status bar
                    // height. For an image at (40, 300) sized 200x200 with a 60 px status bar,
                    // start is (140, 340) and end is (240, 240).
                    int[] location = new int[2];
                    holder.ivProduct.getLocationOnScreen(location);
                    Point startPoint = new Point(location[0]  + holder.ivProduct.getWidth()/2, location[1] - StatusBarUtil.getStatusBarHeight(context) + holder.ivProduct.getHeight()/2);
                    Point endPoint = new Point(location[0]  + holder.ivProduct.getWidth(), location[1] - StatusBarUtil.getStatusBarHeight(context));
                    listener.onAddCart(bean.getPpid(), finalImagePath, startPoint, endPoint);
                }
            });
        }
        // The status tag shows only when both status text and colour are present, because
        // setTvStatusBackground parses the colour. A visible tag hides add-to-cart.
        if (TextUtils.isEmpty(bean.getStatus())){
            holder.flStatus.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(bean.getStatus())||TextUtils.isEmpty(bean.getColor())){
            holder.flStatus.setVisibility(View.GONE);
        }else {
            holder.tvStatus.setText(bean.getStatus());
            setTvStatusBackground(holder,bean);
            holder.flStatus.setVisibility(View.VISIBLE);
            holder.ivAddCart.setVisibility(View.GONE);
        }
        // Effective items show the price and currency symbol; a price equal to the fixed marker
        // string shows a fixed label instead of the number.
        if (bean.isEffective()) {
            holder.ivProduct.setAlpha(1);
            holder.tvProductName.setAlpha(1);
            holder.tvLoseEfficacy.setVisibility(View.GONE);
            if("1234567".equals(bean.getPrice())){
                holder.tvProductPrice.setText("待发布");
            }else {
                holder.tvProductPrice.setText(bean.getPrice());
                holder.tvProductPrice.setVisibility(View.VISIBLE);
            }
            holder.tvMoneySymbol.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            // Ineffective items are dimmed to 40% and lose price, add-to-cart and status, offering
            // only delete. Delete sends the id for collections, or ppid-productType for history,
            // the same format as getChosenItemId.
            holder.ivProduct.setAlpha(0.4f);
            holder.tvProductName.setAlpha(0.4f);
            if(!TextUtils.isEmpty(bean.getEffectiveStatus())){
                holder.tvLoseEfficacy.setText(bean.getEffectiveStatus());
            }
            holder.tvLoseEfficacy.setVisibility(View.VISIBLE);
            holder.tvProductPrice.setVisibility(View.GONE);
            holder.tvMoneySymbol.setVisibility(View.GONE);
            holder.ivAddCart.setVisibility(View.GONE);
            holder.flStatus.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(v -> {
                String content = isCollectionList ? bean.getId()+"" : (bean.getPpid() + "-" + bean.getProductType()+"");
                if (listener != null)
                    listener.onDelete(content);
            });
        }

        // Runs last, so its visibility choices override the add-to-cart and delete settings made
        // above.
        if (isEditMode) {
            holder.cbEdit.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked so the previous lambda of a recycled
            // holder does not fire and change another record's chosen flag.
            holder.cbEdit.setOnCheckedChangeListener(null);
            holder.cbEdit.setChecked(bean.isChosen());
            holder.cbEdit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    bean.setChosen(true);
                } else {
                    bean.setChosen(false);
                }
                if (listener != null) {
                    listener.onItemCheckChanged(isChecked, getChosenCount());
                }
            });
            holder.clItem.setOnClickListener(v -> {
                // setChecked triggers the checkbox listener above, which updates the bean first,
                // so getChosenCount here already includes this change.
                boolean isChecked = !holder.cbEdit.isChecked();
                holder.cbEdit.setChecked(isChecked);
                if (listener != null) {
                    listener.onItemCheckChanged(isChecked, getChosenCount());
                }
            });

            holder.ivAddCart.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            holder.cbEdit.setVisibility(View.GONE);
            // Unlike the displayed image, the collection path here has no fallback to image.
            String finalImagePath1 = isCollectionList ? bean.getImagePath() : bean.getImage();
            holder.clItem.setOnClickListener(v -> {
                // Without a link, the product detail page opens by ppid; otherwise the link is
                // handed to the router.
                if(TextUtils.isEmpty(bean.getLink())){
                    RoutersUtil.showProductDetail(context, String.valueOf(bean.getPpid()),
                            finalImagePath1, bean.getProductName(), bean.getPrice(), "");
                }else {
                    new MDRouters.Builder().build(bean.getLink()).create(context).go();
                }
            });
        }
    }

    /**
     * Fills the status frame with the record's colour and rounds only the bottom two corners by 8
     * dp; the radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
     * Color.parseColor throws IllegalArgumentException on an unparseable string. An alpha of 0 is
     * treated as unset and gives full opacity.
     */
    private void setTvStatusBackground(RecordViewHolder holder, CollectionsOrHistoriesData.RecordsBean bean) {
        //构造 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        float radius = UITools.dip2px(context,8);
        gradientDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });

        gradientDrawable.setColor(Color.parseColor(bean.getColor()));
        holder.flStatus.setBackground(gradientDrawable);
        if(bean.getAlpha()!=0){
            holder.flStatus.setAlpha(bean.getAlpha());
        }else {
            holder.flStatus.setAlpha(1);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Replaces all rows and rebinds everything.
     */
    public void setData(List<CollectionsOrHistoriesData.RecordsBean> recordsBeans) {
        records.clear();
        records.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows; the full rebind also refreshes the divider of the former last row.
     */
    public void addData(List<CollectionsOrHistoriesData.RecordsBean> recordsBeans) {
        records.addAll(recordsBeans);
        notifyDataSetChanged();
    }


    /**
     * Every row must be rebound because the edit-mode branch of onBindViewHolder sets each row's
     * checkbox and click behaviour.
     */
    public void toggleEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    /**
     * Joins chosen records in list order with commas, using collection ids or ppid-productType for
     * history. Chosen ids 5 and 9 give "5,9"; ppid 100 with type 2 gives "100-2". The trailing
     * comma is removed, and no selection gives an empty string.
     */
    public String getChosenItemId() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).isChosen()) {
                if(isCollectionList) {
                    buffer.append(records.get(i).getId());
                }else {
                    buffer.append(records.get(i).getPpid());
                    buffer.append("-");
                    buffer.append(records.get(i).getProductType());
                }
                buffer.append(",");
            }
        }
        if (buffer.toString().endsWith(",")) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }
        return buffer.toString();
    }


    /**
     * 清除所有选中的数据
     */
    public void clearChosen() {
        for (CollectionsOrHistoriesData.RecordsBean recordsBean : records) {
            recordsBean.setChosen(false);
        }
        notifyDataSetChanged();
    }

    public void chooseAll() {
        for (CollectionsOrHistoriesData.RecordsBean record : records) {
            record.setChosen(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts by scanning all records, so each checkbox change costs one pass over the list.
     */
    public int getChosenCount() {
        int count = 0;
        for (CollectionsOrHistoriesData.RecordsBean record : records) {
            if (record.isChosen()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Looks up the row's views once per inflated item.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        View space;
        TextView tvDate;
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvMoneySymbol;
        TextView tvLoseEfficacy;
        CheckBox cbEdit;
        ImageView ivProduct;
        TextView tvStatus;
        FrameLayout flStatus;
        ImageView ivDelete;
        ImageView ivAddCart;
        ConstraintLayout clItem;
        View bottomLine;

        RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            space = itemView.findViewById(R.id.space);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            tvMoneySymbol = itemView.findViewById(R.id.tv_money_symbol);
            tvLoseEfficacy = itemView.findViewById(R.id.tv_lose_efficacy);
            cbEdit = itemView.findViewById(R.id.cb_edit);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvStatus = itemView.findViewById(R.id.tv_status);
            flStatus = itemView.findViewById(R.id.fl_status);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivAddCart = itemView.findViewById(R.id.iv_add_cart);
            clItem = itemView.findViewById(R.id.cl_item);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Callbacks to the hosting screen; the adapter checks for a null listener before each call.
     */
    public interface RecordItemListener {
        /**
         * chosenCount is the total number chosen after the change.
         */
        void onItemCheckChanged(boolean isChecked, int chosenCount);

        /**
         * content is one id in the single-item format used by getChosenItemId.
         */
        void onDelete(String content);

        void onAddCart(int pid,String imageUrl, Point startPoint, Point endPoint);
    }

}
