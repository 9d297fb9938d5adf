/*
 * Renders the possible answers of one question as selectable tags and records the chosen answer in
 * a shared map keyed by the question's index. The constructor selects the tag whose text equals
 * the question's stored answer. When enabled, tapping a tag moves the selection and redraws all
 * tags. Each bind styles the tag as selected or not, in one of two color schemes, then writes the
 * current answer into the question's JSON object and stores that object in the map under
 * finalIndex.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.order.Model.Bean.EvaluateData;
import com.ch999.order.R;

import java.util.Map;

public class QuestionTagAdapter extends RecyclerView.Adapter {
    private Context context;
    private JSONObject mJsonObject;
    private EvaluateData.EvaluateCh999UserInfosBean.QuestionBean questionBean;
    private boolean isHZ;
    /**
     * Shared with the caller; this adapter only puts its own question's object under finalIndex.
     */
    private Map<Integer, JSONObject> questionMap;
    private int finalIndex;
    //判断当前是否已选中
    private int checkedIndex = -1;
    /**
     * When false, tags still show the saved answer but do not respond to taps.
     */
    private boolean isEnabled;

    public QuestionTagAdapter(JSONObject mJsonObject, Context context, EvaluateData.EvaluateCh999UserInfosBean.QuestionBean questionBean, boolean isHZ, Map<Integer, JSONObject> questionMap, int finalIndex, boolean isEnabled) {
        this.context = context;
        this.mJsonObject = mJsonObject;
        this.questionBean = questionBean;
        this.isHZ = isHZ;
        this.questionMap = questionMap;
        this.finalIndex = finalIndex;
        this.isEnabled = isEnabled;
        // If several answers equal the stored one, the last match wins. If none match,
        // checkedIndex stays -1 and no tag starts selected.
        for (int i = 0; i < questionBean.getAnswers().size(); i++) {
            if (questionBean.getAnswers().get(i).equals(questionBean.getAnswer()))
                checkedIndex = i;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTag;

        ViewHolder(View v) {
            super(v);
            mTag = v.findViewById(R.id.tv_tag);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_item_for_stafftag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.mTag.setText(questionBean.getAnswers().get(position));
        if (isEnabled) {
            vh.mTag.setOnClickListener(v -> {
                // Tapping the tag that is already selected keeps it selected. Either way, all tags
                // are redrawn so the old highlight moves to the new tag.
                if (position != checkedIndex) {
                    checkedIndex = position;
                }
                notifyDataSetChanged();
            });
        } else
            vh.mTag.setClickable(false);
        // isHZ picks the alternate color scheme for both the selected and the unselected look.
        if (position == checkedIndex)
            if (isHZ) {
                vh.mTag.setTextColor(context.getResources().getColor(R.color.es_hz));
                vh.mTag.setBackground(context.getResources().getDrawable(R.drawable.bg_tag_red_hz));
            } else {
                vh.mTag.setTextColor(context.getResources().getColor(R.color.es_red1));
                vh.mTag.setBackground(context.getResources().getDrawable(R.drawable.bg_tag_red_solid));
            }
        else if (isHZ) {
            vh.mTag.setTextColor(context.getResources().getColor(R.color.es_hz2));
            vh.mTag.setBackground(context.getResources().getDrawable(R.drawable.bg_tag_dark_hz));
        } else {
            vh.mTag.setTextColor(context.getResources().getColor(R.color.font_sub));
            vh.mTag.setBackground(context.getResources().getDrawable(R.drawable.bg_tag_dark));
        }
        JSONArray jsonArray = new JSONArray();
        // The answer field is written only when some tag is selected. With no selection, the JSON
        // object keeps any answer it already holds.
        for (int i = 0; i < questionBean.getAnswers().size(); i++) {
            if (i == checkedIndex) {
                mJsonObject.put("answer",questionBean.getAnswers().get(i));
                break;
            }
        }
        // Every bind re-puts the same object under the same key, so after the redraw that follows
        // a tap the map holds the latest selection.
        questionMap.put(finalIndex, mJsonObject);
    }

    @Override
    public int getItemCount() {
        return questionBean.getAnswers().size();
    }


}
