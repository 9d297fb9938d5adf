/*
 * Shows the log entries of one delivery stage; each entry has its text, its time and an optional
 * button that fetches the full tracking history. Phone numbers in the text become red tappable
 * links that dial through Tools.tel. Tapping the tracking button shows a progress dialog and
 * requests the history through OrderControl.getWuliuLog, using the entry's company and tracking
 * number. A non-empty result opens a fixed-size dialog that lists the entries with
 * WuliuLogsAdapter. setOrderLogisticsList expects the adapter to be attached already, because it
 * restarts the layout animation on the stored RecyclerView.
 */
package com.ch999.order.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.commonUI.autolinktextview.AutoLinkMode;
import com.ch999.commonUI.autolinktextview.AutoLinkTextView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.Model.Request.OrderControl;
import com.ch999.order.Model.WuliuLogs;
import com.ch999.order.R;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

import okhttp3.Call;

/**
 * 快递每条日志
 */
public class DeliveryLogAdapter extends RecyclerView.Adapter<DeliveryLogAdapter.ViewHolder> {
    private Activity activity;

    private RecyclerView recyclerView;
    private List<DeliveryDetailData.Log> logList;

    public DeliveryLogAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        // Stored so that setOrderLogisticsList can schedule the layout animation. Setting data
        // before attachment would leave this field null when that call is made.
        this.recyclerView = recyclerView;
    }

    /**
     * Returns this for chaining. A null list gives zero rows through getItemCount.
     */
    public DeliveryLogAdapter setOrderLogisticsList(List<DeliveryDetailData.Log> list){
        this.logList = list;
        notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.list_order_detail_log,parent,false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeliveryDetailData.Log mLog = logList.get(position);

        // Uses the same divider rule as the link list: a divider under every row but the last, and
        // none for a single row.
        if(getItemCount() > 1){
            if(position != getItemCount() -1){
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.divider.setVisibility(View.GONE);
            }
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        /** 文本标签 */
        holder.logContent.setText(mLog.getLabel());
        // Only phone-mode matches react, since phone is the only mode added in the ViewHolder. The
        // listener is set again on every bind and dials the matched text it receives.
        holder.logContent.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
            if(autoLinkMode == AutoLinkMode.MODE_PHONE)
                Tools.tel(activity,matchedText);
        });

        Spannable s = null;
        if(holder.logContent.getText() instanceof Spannable){
            s = (Spannable)holder.logContent.getText();
        }

        /** 物流信息 */
        if (mLog.getLogisticsDetailLink() != null && mLog.getLogisticsDetailLink().getLogisticsNo() != null) {
            // The button appears only when the entry has a detail link with a non-null tracking
            // number. The else branch hides it again on recycled rows. The click reads the detail
            // link at tap time and passes its company and number to getWuliuLogs.
            holder.llViewWuliu.setVisibility(View.VISIBLE);
            holder.llViewWuliu.setOnClickListener((View v) -> getWuliuLogs(mLog.getLogisticsDetailLink().getCompany(), mLog.getLogisticsDetailLink().getLogisticsNo()));
        } else {
            holder.llViewWuliu.setVisibility(View.GONE);
        }

        /** 日志时间 */
        holder.time.setText(mLog.getTime());
    }

    //获取物流信息
    private void getWuliuLogs(String lpcode, String orderid) {
        // The progress dialog is dismissed in both callbacks, so it stays up only while the
        // request is pending.
        MDProgressDialog mProgressDialog = new MDProgressDialog(activity);
        mProgressDialog.show();
        new OrderControl().getWuliuLog(activity, lpcode, orderid, new ResultCallback<WuliuLogs>(activity, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mProgressDialog.dismiss();
                UITools.showMsg(activity, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String msg, String code, int id) {
                mProgressDialog.dismiss();
                WuliuLogs wuliuLogs = (WuliuLogs) data;
                // A missing or empty log list counts as no data, so a message is shown instead of
                // an empty dialog.
                if (wuliuLogs != null && wuliuLogs.getLogs() != null && wuliuLogs.getLogs().size() > 0) {
                    showWuliuInfoDialog(wuliuLogs.getLogs());
                } else {
                    UITools.showMsg(activity, "暂无物流信息");
                }
            }
        });
    }

    //物流信息弹窗
    private void showWuliuInfoDialog(List<WuliuLogs.LogsBean> logs) {
        MDCoustomDialog mdCoustomDialog = new MDCoustomDialog(activity);

        //添加自定义view
        LinearLayout dialog_wuliu = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_wuliulogs, null);

        RecyclerView rv_msgs = (RecyclerView) dialog_wuliu.findViewById(R.id.rv_msgs);
        TextView btn_lianxi = (TextView) dialog_wuliu.findViewById(R.id.btn_ok);

        btn_lianxi.setOnClickListener((View v) -> mdCoustomDialog.dismiss());

        rv_msgs.setLayoutManager(new LinearLayoutManager(activity));
        rv_msgs.setAdapter(new WuliuLogsAdapter(logs, activity));

        // Both sizes come from the screen width. On a 1080 px wide screen the dialog is (int)(1080
        // × 0.7) = 756 px wide and (int)(1080 × 0.7 × 1.2) = 907 px tall.
        float witdh = activity.getResources().getDisplayMetrics().widthPixels;
        mdCoustomDialog.setCustomView(dialog_wuliu);
        mdCoustomDialog.setDialog_width((int) (witdh * 0.7));

        mdCoustomDialog.setDialog_height((int) (witdh * 0.7 * 1.2));

        mdCoustomDialog.setGravity(Gravity.CENTER);
        mdCoustomDialog.setBackgroundColor(Color.TRANSPARENT);
        mdCoustomDialog.setAnim(false);
        mdCoustomDialog.create();
        // Cancelable is turned off after create() and before show(). Back presses and outside taps
        // then leave the dialog open, so only the button wired above dismisses it.
        mdCoustomDialog.getDialog().setCancelable(false);
        mdCoustomDialog.show();
    }

    @Override
    public int getItemCount() {
        return logList != null? logList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        AutoLinkTextView logContent;
        LinearLayout llViewWuliu;
        TextView time;
        TextView divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logContent = itemView.findViewById(R.id.log_content);
            llViewWuliu = itemView.findViewById(R.id.ll_viewWuliu);

            // Phone mode and its colours are set once per holder rather than on each bind, so
            // every recycled row keeps them.
            logContent.addAutoLinkMode(AutoLinkMode.MODE_PHONE);
            logContent.setPhoneModeColor(Color.parseColor("#f21c1c"));
            logContent.setSelectedStateColor(Color.parseColor("#f21c1c"));

            time = itemView.findViewById(R.id.time);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
