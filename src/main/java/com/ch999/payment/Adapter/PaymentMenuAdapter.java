/*
 * Backs a list of payment methods with its own copy of the beans. changeData replaces the rows and
 * moves the selection, and when something is left to pay it tells the OnChangeListener which
 * method is chosen. getView draws each row from the bean's selected flags together with hasPrice
 * and whiteEnabled, and notiFationisEnableWhite toggles whiteEnabled.
 */
package com.ch999.payment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ch999.payment.Model.bean.PaymentDetailData;
import com.ch999.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's pay methods: one row each, the chosen one checked, with the chosen instalment period
 * under a method that has periods. The white bill (id 6) is greyed out once it is refused.
 */
public class PaymentMenuAdapter extends BaseAdapter {
    public interface OnChangeListener {
        void onChang(PaymentDetailData.PaymentBean paymentBean);
    }

    private final Context context;
    /**
     * A private list owned by the adapter; caller lists are copied in, so later edits to them only
     * show after changeData.
     */
    private final List<PaymentDetailData.PaymentBean> data = new ArrayList<>();
    private OnChangeListener onChangeListener;
    private boolean hasPrice = true;
    private boolean whiteEnabled = true;

    public PaymentMenuAdapter(Context context, List<PaymentDetailData.PaymentBean> list) {
        this.context = context;
        // A null list leaves the adapter empty.
        if (list != null) data.addAll(list);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * New rows; pos selects that row (-1 keeps the rows' own selection). With nothing left to pay no
     * method is chosen.
     */
    public void changeData(List<PaymentDetailData.PaymentBean> list, int pos, boolean hasPrice) {
        // Passing the adapter's own list must skip the copy, because clearing it first would also
        // empty the source.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        this.hasPrice = hasPrice;
        if (pos >= 0) {
            // At most one row ends up selected: pos 2 of four rows selects row 2 and clears rows
            // 0, 1 and 3, while a pos past the end clears them all.
            for (int i = 0; i < data.size(); i++) data.get(i).setSelected(i == pos);
        }
        notifyDataSetChanged();
        PaymentDetailData.PaymentBean selected = selected();
        // The listener hears of the choice only when something is left to pay and a row is
        // selected; with pos -1 it gets the first row already flagged.
        if (hasPrice && selected != null && onChangeListener != null) onChangeListener.onChang(selected);
    }

    /** Whether the white bill may be chosen for the order. */
    public void notiFationisEnableWhite(boolean enable, String orderId) {
        // Only redraws and leaves the selection flags untouched, so a chosen white bill stays
        // selected in the data while it is shown unchecked.
        whiteEnabled = enable;
        notifyDataSetChanged();
    }

    public boolean isWhiteBooean() {
        return whiteEnabled;
    }

    private PaymentDetailData.PaymentBean selected() {
        for (PaymentDetailData.PaymentBean bean : data) {
            // If several rows are flagged, the first one wins.
            if (bean.isSelected()) return bean;
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PaymentDetailData.PaymentBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every piece of view state below is set on every call rather than
        // only when true.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_payment_menu, parent, false);
        PaymentDetailData.PaymentBean bean = data.get(position);
        // Only the row with id 6 is ever disabled, and only while whiteEnabled is false.
        boolean enabled = bean.getId() != 6 || whiteEnabled;
        TextView name = view.findViewById(R.id.tv_pay_name);
        TextView period = view.findViewById(R.id.tv_pay_period);
        CheckBox check = view.findViewById(R.id.cb_pay_select);
        name.setText(bean.getName());
        name.setEnabled(enabled);
        String periodText = "";
        if (bean.getOption() != null && bean.getOption().getItem() != null) {
            for (PaymentDetailData.PaymentBean.OptionBean.ItemBean item : bean.getOption().getItem()) {
                // The last selected period wins; with no selected period the period text is
                // hidden.
                if (item.isSelected()) periodText = item.getTitle();
            }
        }
        period.setText(periodText);
        period.setVisibility(periodText.isEmpty() ? View.GONE : View.VISIBLE);
        // When hasPrice is false every row shows unchecked, while the flags stay unchanged.
        check.setChecked(hasPrice && enabled && bean.isSelected());
        return view;
    }
}
