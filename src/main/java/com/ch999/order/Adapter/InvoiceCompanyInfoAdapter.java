/*
 * Lists the companies that match a search as plain text rows and paints the first occurrence of
 * the keyword in each name red. The keyword and the list are both fixed at construction, so every
 * row is matched against the same keyword. Taps go to a listener that is registered afterwards and
 * report only a position, so the host must index the same list it passed in.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.order.Model.Bean.InvoiceCompanyInfoData;

import java.util.List;

/** Companies whose name holds the typed words (marked in red), to fill a company title from. */
public class InvoiceCompanyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final String mKeyword;
    private final List<InvoiceCompanyInfoData> mList;
    private OnItemClickListener mListener;

    public InvoiceCompanyInfoAdapter(Context context, String keyword, List<InvoiceCompanyInfoData> list) {
        mContext = context;
        mKeyword = keyword;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        text.setPadding(24, 16, 24, 16);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; binding later
        // casts itemView back to TextView, so the row must stay a TextView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = mList.get(position).getInvoicename();
        SpannableString text = new SpannableString(name);
        // indexOf is case-sensitive and finds only the first hit: keyword "Tech" in "Acme Tech
        // Tech" gives start 5 and colours characters 5 to 9; a null or empty keyword yields -1,
        // and nothing is coloured.
        int start = mKeyword == null || mKeyword.isEmpty() ? -1 : name.indexOf(mKeyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.RED), start, start + mKeyword.length(), 0);
        }
        ((TextView) holder.itemView).setText(text);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it follows moves; it can be NO_POSITION (-1)
            // while the row is being removed.
            if (mListener != null) mListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
