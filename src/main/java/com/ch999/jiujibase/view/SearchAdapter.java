/*
 * Shows input-tip suggestions in a RecyclerView, one row per Tip with its address and its name.
 * The first occurrence of the current keyword in the name is coloured red. The hosting screen
 * supplies the list and a callBack, sets the keyword with setKeyWord before binding, and may
 * append more tips with addTipList.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.ch999.jiujibase.R;
import com.gardevex.mylib.Tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder>{
    /**
     * The constructor replaces this with its argument, so the adapter holds the caller's list
     * object and addTipList appends to that same list.
     */
    private List<Tip> mList = new ArrayList<>() ;
    private Context context ;
    private String mKeyWord;
    public interface callBack{
        void itemViewClick(int position);
    }

    private callBack callBack;

    public SearchAdapter(List<Tip> mList, Context context,callBack callback) {
        this.mList = mList;
        this.context = context;
        this.callBack = callback;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.search_add_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        // The divider is hidden on the first row so no line shows above the top item.
        if (position == 0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.addr.setText(mList.get(position).getAddress());
        holder.shap.setText(this.getAddrText(mList.get(position).getName()));
        // The position captured at bind time is what the callBack receives.
        holder.itemView.setOnClickListener(view -> {
            callBack.itemViewClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mList != null?mList.size():0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{
        ImageView map_loc;
        TextView shap,addr,divider;
        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            map_loc = itemView.findViewById(R.id.map_loc);
            shap = itemView.findViewById(R.id.shap);
            addr = itemView.findViewById(R.id.addr);
            divider = itemView.findViewById(R.id.zwf);
        }
    }

    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    /**
     * Only the first match is coloured: with name "Central Park" and keyword "Park", indexOf gives
     * 8 and the span covers 8 to 12. When Tools.isEmpty reports the keyword empty, or there is no
     * match, the text stays plain.
     */
    public SpannableString getAddrText(String text) {
        SpannableString styledText = new SpannableString(text);
        if (!Tools.isEmpty(mKeyWord)) {
            int start = text.indexOf(mKeyWord);
            if (start>=0) {
                styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), start, start + mKeyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styledText;
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addTipList(List<Tip> list){
        this.mList.addAll(list);
    }

}
