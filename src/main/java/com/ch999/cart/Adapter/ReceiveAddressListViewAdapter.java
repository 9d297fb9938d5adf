/*
 * Lists delivery addresses in one of two modes fixed at construction: a pick mode using
 * ViewHolderSel and an edit mode using ViewHolderEdit. On every bind, the row's check image views
 * are recorded by adapter position. A tap then walks those recorded views, checks the tapped row,
 * unchecks the rest and reports the choice through OnRecyclerViewItemClickListener. setAddressList
 * swaps the data and empties the recorded views. In pick mode, selectmAddressId decides which row
 * starts checked, and 0 means fall back to the default address.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.R;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class ReceiveAddressListViewAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemViewType. False gives the pick layout, true gives the edit layout.
     */
    private Boolean isEdit = true;
    /**
     * Source position that setSelectTop moves from.
     */
    int mSelectPosition = -1;
    private SparseArray<ImageView> mCheckBoxList = new SparseArray<ImageView>();
    /**
     * Must be set before any row is tapped, because every handler calls it without a null check.
     */
    OnRecyclerViewItemClickListener mClickedListener = null;
    List<CartConfirmOrderEntity.AddressBean> mAddressList = null;
    Context mContext;
    /**
     * CARTSELECT and EDITSTATUS are the two view-type codes. mAddressId chooses the target slot in
     * setSelectTop. selectmAddressId is the explicitly picked address id, where 0 means none.
     */
    private int CARTSELECT = 99101, EDITSTATUS = 99102, mAddressId, selectmAddressId = 0;
    /**
     * 是否是购物车确认订单地址刷新
     */
    private boolean mCartConfirm ;

    /**
     * checkBoxes and checkTab hold the view currently bound at each adapter position. The click
     * handlers treat a list index as an adapter position; empty slots hold null.
     */
    List<ImageView> checkBoxes;
    /**
     * checkTab is filled only in pick mode. In edit mode only checkBoxes is kept up to date.
     */
    List<TextView> checkTab;

    public ReceiveAddressListViewAdapter(Boolean Edit, Context context, int addressId, boolean cartConfirm) {
        mContext = context;
        isEdit = Edit;
        mAddressId = addressId;
        mCartConfirm = cartConfirm;
        checkBoxes = new ArrayList<>();
        checkTab = new ArrayList<>();
    }

    /**
     * Records a view at a position, first clearing the slot it held before, since a recycled
     * holder's view may now stand for another row. The list is padded with nulls up to the
     * position. Example: [A,B] with A rebound at 3 becomes [null,B,null,A].
     */
    private static <T> void putAtPosition(List<T> list, int position, T view) {
        int old = list.indexOf(view);
        if (old >= 0) {
            list.set(old, null);
        }
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of one adapter gets the same type, so a single instance never mixes both
        // layouts.
        if (!isEdit) {
            return CARTSELECT;
        } else {
            return EDITSTATUS;
        }
    }

    public void setClickedListener(OnRecyclerViewItemClickListener listener) {
        mClickedListener = listener;
    }

    public void setAddressList(List<CartConfirmOrderEntity.AddressBean> addresslist) {
        mAddressList = addresslist;
        // Old slots would map views to positions of the previous list, so they are dropped before
        // the redraw rebinds and re-records them.
        checkBoxes.clear();
        checkTab.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, not a position.
        if (i == CARTSELECT){
            //选择地址
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_info,
                    viewGroup, false);
            return new ViewHolderSel(view);
        }else{
            //编辑
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_info_edit,
                    viewGroup, false);
            return new ViewHolderEdit(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        final int position = pos;
        // mAddressList is non-null here, since getItemCount returns 0 while it is null.
        CartConfirmOrderEntity.AddressBean item = mAddressList.get(position);
        if (viewHolder instanceof ViewHolderSel) {
            final ViewHolderSel viewholder = (ViewHolderSel) viewHolder;
            // Both views are recorded at the same position, so the click loops can index checkTab
            // wherever checkBoxes holds a view.
            putAtPosition(checkBoxes, position, viewholder.mCartCheckBox);
            putAtPosition(checkTab, position, viewholder.mItemCurrentAddressTextTab);
            // With a single address the swipe-to-reveal actions are turned off. Otherwise swiping
            // is turned back on, so a recycled holder does not keep it disabled.
            if (mAddressList.size() == 1) {
                viewholder.swipeLayout.setSwipeEnabled(false);
            } else {
                viewholder.swipeLayout.setSwipeEnabled(true);
            }
            // The default badge follows only the isDefault flag, independent of which row is
            // currently picked.
            if (item.isIsDefault()) {
                viewholder.mItemAddressTextTab.setVisibility(View.VISIBLE);
            } else {
                viewholder.mItemAddressTextTab.setVisibility(View.GONE);
            }


            // Marking order: first the default address while no id has been picked (0), then the
            // row whose id equals selectmAddressId, otherwise unchecked. Example: with id 0 the
            // default row is checked. With id 57 only the row with id 57 shows the check image and
            // the current tab.
            if (item.isIsDefault() && selectmAddressId == 0) {
                viewholder.mCartCheckBox.setSelected(true);
                viewholder.mCartCheckBox.setImageResource(R.mipmap.iv_check);
                viewholder.mItemCurrentAddressTextTab.setVisibility(View.VISIBLE);
            } else if (selectmAddressId == item.getId()) {
                viewholder.mCartCheckBox.setImageResource(R.mipmap.iv_check);
                viewholder.mItemCurrentAddressTextTab.setVisibility(View.VISIBLE);
            } else {
                viewholder.mCartCheckBox.setSelected(false);
                viewholder.mCartCheckBox.setImageResource(R.mipmap.iv_none_check);
                viewholder.mItemCurrentAddressTextTab.setVisibility(View.GONE);

            }

            viewholder.name.setText(item.getName());
            viewholder.adress.setText(Html.fromHtml(item.getCityName() + item.getStreetName() + item.getAddress()));
            viewholder.phone.setText(item.getPhone());


            // Only rows that are currently recorded are updated, and null slots are skipped. The
            // listener is called once, with the tapped row's check view and its position.
            viewholder.mCartCheckBox.setOnClickListener(view -> {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i) == null) {
                        continue;
                    }
                    if (i == position) {
                        checkBoxes.get(i).setSelected(true);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_check);
                        checkTab.get(i).setVisibility(View.VISIBLE);
                        mClickedListener.onItemClicked(checkBoxes.get(i), position);
                    } else {
                        checkBoxes.get(i).setSelected(false);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_none_check);
                        checkTab.get(i).setVisibility(View.GONE);

                    }
                }
            });


            // The edit icon and the swipe-revealed delete text both go to onItemElementClicked, so
            // the listener tells them apart by the view it receives.
            viewholder.editIcon.setOnClickListener(v -> {
                mClickedListener.onItemElementClicked(v, position);
            });
            viewholder.tvDel.setOnClickListener(v -> {
                mClickedListener.onItemElementClicked(v, position);
            });

            // Tapping the content area selects the row in the same way as tapping the check box.
            viewholder.rlcontent.setOnClickListener(view -> {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i) == null) {
                        continue;
                    }
                    if (i == position) {
                        checkBoxes.get(i).setSelected(true);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_check);
                        checkTab.get(i).setVisibility(View.VISIBLE);
                        mClickedListener.onItemClicked(checkBoxes.get(i), position);
                    } else {
                        checkBoxes.get(i).setSelected(false);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_none_check);
                        checkTab.get(i).setVisibility(View.GONE);

                    }
                }
            });

        }else{
            final ViewHolderEdit viewholder = (ViewHolderEdit) viewHolder;

            putAtPosition(checkBoxes, position, viewholder.mCartCheckBox);
            // In edit mode the current-address tab is always hidden, because no row is being
            // picked for an order.
            viewholder.mItemCurrentAddressTextTab.setVisibility(View.GONE);

            // Both check views mirror the isDefault flag. The label invites setting a default
            // address or marks this row as the default.
            if (item.isIsDefault()) {
                viewholder.mCartCheckBox.setSelected(true);
                viewholder.mCartCheckBox.setImageResource(R.mipmap.iv_check);
                viewholder.checkBox.setSelected(true);
                viewholder.checkBox.setImageResource(R.mipmap.iv_check);
                viewholder.mItemAddressTextTab.setVisibility(View.VISIBLE);
                viewholder.defaultAddress.setText("默认地址");
            } else {
                viewholder.mCartCheckBox.setSelected(false);
                viewholder.mCartCheckBox.setImageResource(R.mipmap.iv_none_check);
                viewholder.checkBox.setSelected(false);
                viewholder.checkBox.setImageResource(R.mipmap.iv_none_check);
                viewholder.mItemAddressTextTab.setVisibility(View.GONE);
                viewholder.defaultAddress.setText("设置为默认地址");
            }

            viewholder.name.setText(item.getName());
            viewholder.adress.setText(Html.fromHtml(item.getCityName() + item.getStreetName() + item.getAddress()));
            viewholder.phone.setText(item.getPhone());


            // Selection here updates only checkBoxes, since checkTab is not recorded in edit mode.
            viewholder.mCheck.setOnClickListener(view -> {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i) == null) {
                        continue;
                    }
                    if (i == position) {
                        checkBoxes.get(i).setSelected(true);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_check);
                        mClickedListener.onItemClicked(checkBoxes.get(i), position);
                    } else {
                        checkBoxes.get(i).setSelected(false);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_none_check);
                    }
                }
            });

            // Delete text, edit icon and delete icon all forward to onItemElementClicked with this
            // row's position.
            viewholder.tvDelate.setOnClickListener(v -> {
                mClickedListener.onItemElementClicked(v, position);
            });

            viewholder.editIcon.setOnClickListener(v -> {
                mClickedListener.onItemElementClicked(v, position);
            });

            viewholder.deleteIcon.setOnClickListener(v -> {
                mClickedListener.onItemElementClicked(v, position);
            });

            // A tap anywhere on the row behaves the same as a tap on mCheck.
            viewholder.itemView.setOnClickListener(v -> {

                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i) == null) {
                        continue;
                    }
                    if (i == position) {
                        checkBoxes.get(i).setSelected(true);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_check);
                        mClickedListener.onItemClicked(checkBoxes.get(i), position);
                    } else {
                        checkBoxes.get(i).setSelected(false);
                        checkBoxes.get(i).setImageResource(R.mipmap.iv_none_check);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mAddressList == null ? 0 : mAddressList.size();
    }

    public interface OnRecyclerViewItemClickListener {
        public void onClicked(int position);

        public void onItemClicked(View view, int position);

        public void onItemElementClicked(View view, int position);
    }

    //将选中的项放到最上边
    public void setSelectTop() {
        // Only the move animation is notified, and the list itself is not reordered here, so the
        // caller must have moved the item already. The target is index 0 when mAddressId is 0,
        // otherwise index 1.
        if (mAddressId == 0) {
            notifyItemMoved(mSelectPosition, 0);
        } else {
            notifyItemMoved(mSelectPosition, 1);
        }
    }


    /**
     * Edit-mode row. Its actions sit in bottom_wrapper, which slides out from the left edge when
     * the row is swiped.
     */
    public static class ViewHolderEdit extends RecyclerView.ViewHolder {

        ImageView checkBox, mCartCheckBox;
        TextView mItemAddressTextTab, mItemCurrentAddressTextTab;
        LinearLayout mCheck;
        TextView name, adress, phone;
        LinearLayout editIcon, deleteIcon;
        TextView defaultAddress;
        TextView tvDelate;
        View mLine;
        SwipeLayout swipeLayout;

        public ViewHolderEdit(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            mCartCheckBox = (ImageView) itemView.findViewById(R.id.cart_check_box);
            mItemAddressTextTab = (TextView) itemView.findViewById(R.id.item_address_text_tab);
            mItemCurrentAddressTextTab = (TextView) itemView.findViewById(R.id.item_current_address_text_tab);
            mCheck = (LinearLayout) itemView.findViewById(R.id.ll_check_box);
            name = (TextView) itemView.findViewById(R.id.item_address_text_nickContact);
            adress = (TextView) itemView.findViewById(R.id.item_address_text_address);
            phone = (TextView) itemView.findViewById(R.id.item_address_text_mobile);
            editIcon = (LinearLayout) itemView.findViewById(R.id.item_address_icon_edit);
            deleteIcon = (LinearLayout) itemView.findViewById(R.id.delete_item);
            defaultAddress = itemView.findViewById(R.id.tv_address);
            mLine = itemView.findViewById(R.id.view_line);
            tvDelate = itemView.findViewById(R.id.tv_delate);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipelayout);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.bottom_wrapper));
        }
    }

    /**
     * Pick-mode row, with the same left-edge pull-out for its delete action. Swiping is turned off
     * when only one address exists.
     */
    public static class ViewHolderSel extends RecyclerView.ViewHolder {
        TextView name, adress, phone;
        ImageView editIcon;
        ImageView mCartCheckBox;
        TextView mItemAddressTextTab,mItemCurrentAddressTextTab;
        SwipeLayout swipeLayout;
        RelativeLayout rlcontent;
        TextView tvDel;


        public ViewHolderSel(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipelayout);
            mCartCheckBox = (ImageView) itemView.findViewById(R.id.cart_check_box);
            mItemAddressTextTab = (TextView) itemView.findViewById(R.id.item_address_text_tab);
            mItemCurrentAddressTextTab = (TextView) itemView.findViewById(R.id.item_current_address_text_tab);
            name = (TextView) itemView.findViewById(R.id.item_address_text_nickContact);
            adress = (TextView) itemView.findViewById(R.id.item_address_text_address);
            phone = (TextView) itemView.findViewById(R.id.item_address_text_mobile);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
            rlcontent = (RelativeLayout) itemView.findViewById(R.id.rlcontent);
            tvDel = itemView.findViewById(R.id.tv_delate_cart);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.bottom_wrapper));
        }
    }

    /**
     * Takes effect only on the next bind, because no refresh is notified here. Callers must redraw
     * afterwards.
     */
    public void setSelectmAddressId(int id) {
        selectmAddressId = id;
    }
}
