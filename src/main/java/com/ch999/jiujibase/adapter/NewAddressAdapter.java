/*
 * RecyclerView adapter that lists AMap PoiItem results, showing each POI title with the current
 * keyword in red and the snippet beneath it. The type string picks the row styling: in map mode
 * the first row gets a red icon and red title, while in search mode all rows look alike. A click
 * reports only the row position to the CallBack, so the caller looks the POI up by index.
 */
package com.ch999.jiujibase.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.ch999.jiujibase.R;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class NewAddressAdapter extends RecyclerView.Adapter<NewAddressAdapter.ContentViewHolder> {

    private Context context;
    private List<PoiItem> poiItems;

    CallBack callback;
    private String mKeyWord;

    /**
     * The constructor replaces this value, and onBindViewHolder calls equals on it, so it must be
     * non-null. Any value other than map or search leaves the icon and colours as inflated or
     * recycled.
     */
    private String type = "";

    public NewAddressAdapter(Context context, List<PoiItem> poiItems, String type, CallBack callback) {
        this.context = context;
        this.poiItems = poiItems;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder holder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.search_add_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        // In map mode row 0 stands out with the red icon and red title, and every other row gets
        // the grey icon and dark title. Both cases are set explicitly because recycled holders
        // keep their old styling.
        if (type.equals("map")) {
            if (position == 0) {
                holder.map_loc.setImageResource(R.mipmap.icon_location_red);
                holder.shap.setTextColor(context.getResources().getColor(R.color.es_red1));
                holder.addr.setTextColor(context.getResources().getColor(R.color.es_gr));
                holder.zwf.setVisibility(View.GONE);

            } else {
                holder.map_loc.setImageResource(R.mipmap.ic_location_light_gray);
                holder.shap.setTextColor(context.getResources().getColor(R.color.dark));
                holder.addr.setTextColor(context.getResources().getColor(R.color.es_gr));
                holder.zwf.setVisibility(View.GONE);
            }
        } else if (type.equals("search")) {
            if (position == 0) {
                holder.zwf.setVisibility(View.GONE);
                holder.map_loc.setVisibility(View.VISIBLE);
            } else {
                holder.zwf.setVisibility(View.GONE);
                holder.map_loc.setVisibility(View.VISIBLE);
            }
        }
        // The title goes through getAddrText for keyword colouring, and the snippet is shown
        // unchanged.
        holder.shap.setText(getAddrText(poiItems.get(position).getTitle()));
        holder.addr.setText(poiItems.get(position).getSnippet());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position that was captured when this row was bound.
                callback.itemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return poiItems != null ? poiItems.size() : 0;
    }

    /**
     * Only rows bound afterwards pick up the new keyword, because this method does not notify the
     * adapter.
     */
    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    /**
     * Only the first, case-sensitive match is coloured. For example, keyword "Park" in "Central
     * Park Park" gives start 8 and end 12, so only the first Park turns red. An empty keyword or
     * no match returns the text unstyled.
     */
    public SpannableString getAddrText(String addrString) {
        SpannableString styledText = new SpannableString(addrString);
        if (!Tools.isEmpty(mKeyWord)) {
            int start = addrString.indexOf(mKeyWord);
            if (start >= 0) {
                int end = start + mKeyWord.length();
                styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styledText;
    }


    /**
     * Appends to the list passed to the constructor, which must be non-null and mutable. Nothing
     * is notified here, so the caller has to refresh the RecyclerView.
     */
    public void addList(List<PoiItem> newlist) {
        poiItems.addAll(newlist);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView shap;
        TextView addr;
        TextView zwf;
        ImageView map_loc;

        public ContentViewHolder(View itemView) {
            super(itemView);
            map_loc = itemView.findViewById(R.id.map_loc);
            shap = itemView.findViewById(R.id.shap);
            addr = itemView.findViewById(R.id.addr);
            zwf = itemView.findViewById(R.id.zwf);
        }
    }

    public interface CallBack {
        void itemClick(int positon);
    }
}
