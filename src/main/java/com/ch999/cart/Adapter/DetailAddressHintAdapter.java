/*
 * Lists address suggestions, each showing a title and an address below it. getAddrText colours the
 * first match of the search keyword inside the title. Row taps report the position to the listener
 * set through setOnItemClickListener.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.AddrData;
import com.ch999.cart.R;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class DetailAddressHintAdapter extends RecyclerView.Adapter<DetailAddressHintAdapter.MyViewHolder> {

    private Context mContext;
    private List<AddrData> mData;
    private String mKeyWord;
    private OnItemClickListener mOnItemClickListener;


    public DetailAddressHintAdapter(Context context, List<AddrData> data, String keyWord) {
        this.mContext = context;
        this.mData = data;
        this.mKeyWord = keyWord;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_addr, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The click handler is attached only if a listener exists at bind time. A row bound before
        // setOnItemClickListener is called gets no handler until it is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onClick(position));
        }
        holder.tvTitle.setText(getAddrText(mData.get(position).getTitle()));
        holder.tvSubTitle.setText(mData.get(position).getAddress());


    }

    /**
     * Only the first match is coloured, and the search is case-sensitive. For title "North Road"
     * and keyword "Road", indexOf gives 6 and endIndex 10, so characters 6 to 9 get the es_red1
     * colour. An empty keyword or no match leaves the text plain.
     */
    public SpannableString getAddrText(String addr) {
        SpannableString spannableString = new SpannableString(addr);
        if (!Tools.isEmpty(mKeyWord)) {
            int index = addr.indexOf(mKeyWord);
            if (index >= 0) {
                int endIndex = index + mKeyWord.length();
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the match
                // does not take on the colour.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_red1)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because its size is read directly.
        return mData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvSubTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub);

        }
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
