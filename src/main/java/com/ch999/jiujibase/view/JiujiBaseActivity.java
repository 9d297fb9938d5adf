/*
 * Base activity that tags the app site with an "isApp=1" cookie on creation and, on each resume,
 * may show a dialog of staff entries built from the stored popup hint JSON. Tapping an entry
 * clears the POPUP flag, closes the dialog and routes to the chat screen for that staff member.
 * Teardown cancels the message helper's timer and closes mToastDialog, and finish plays a
 * slide-out animation.
 */
package com.ch999.jiujibase.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.baseres.BaseActivity;
import com.ch999.commonModel.chat.ChatExtrasEntity;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JMessageHelper;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 九机Base
 */

public abstract class JiujiBaseActivity extends BaseActivity {
    public MDCoustomDialog mToastDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cookie is written again on every creation of any subclass.
        Tools.setCookie(context, ".appsite.example", "isApp=1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception here, for example a hint that is not a JSON array, is printed and
            // skipped so resume still completes.
            if (BaseInfo.getInstance(context).getInfo().isPopup()) {
                JSONArray jsonArray = JSON.parseArray(BaseInfo.getInstance(context).getInfo().getPopupHint());
                // An empty array shows no dialog.
                if(jsonArray.size()>0) {
                    ShowDialog(jsonArray);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Holds the latest dialog so the click and dismiss listeners can close it; each ShowDialog
     * call replaces it.
     */
    MDCoustomDialog coustomDialog;
    private void ShowDialog(JSONArray jsonArray) {
        View view = View.inflate(context,R.layout.view_loginsucc,null);
        coustomDialog = new MDCoustomDialog(context);
        LinearLayout linearLayout = view.findViewById(R.id.ll_staff_area_dialog);
        TextView textView = view.findViewById(R.id.tv_sure);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coustomDialog.dismiss();
            }
        });
        // At most three entries are shown: five entries give three views, two give two.
        int lens = 3;
        if(jsonArray.size()<=3){
            lens = jsonArray.size();
        }
        for(int i=0;i<lens;i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each entry is read for headImg and jobName to display, and for ch999_id and
            // ch999_name when tapped.
            View thisView = getLayoutInflater().inflate(com.ch999.baseres.R.layout.view_staff_view, null);
            TextView staff_job = thisView.findViewById(com.ch999.baseres.R.id.tv_staff_job);
            CircleImageView civ_staff_icon = thisView.findViewById(com.ch999.baseres.R.id.civ_staff_icon);
            AsynImageUtil.display(jsonObject.getString("headImg"), civ_staff_icon);
            staff_job.setText(jsonObject.getString("jobName"));
            linearLayout.addView(thisView);
            thisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing POPUP before routing means the next onResume finds isPopup false
                    // and does not show the dialog again.
                    BaseInfo.getInstance(context).update("POPUP","false");
                    coustomDialog.dismiss();
                    Bundle bundle = new Bundle();
                    ChatExtrasEntity entity = new ChatExtrasEntity();
                    entity.quereyType = 1;
                    // The staff id is turned into a string by concatenation, since the entity
                    // field holds text.
                    entity.toChatUserIDOrStaffID=jsonObject.getInteger("ch999_id")+"";
                    entity.toChatUserNameOrStaffName=jsonObject.getString("ch999_name");
                    String extras_queue_type = JSON.toJSONString(entity);
                    // The chat screen receives the whole entity as JSON under the key
                    // "extras_queue_type".
                    bundle.putString("extras_queue_type", extras_queue_type);
                    new MDRouters.Builder().bind(bundle)
                            .build(RoutersAction.CHAT)
                            .create(context).go();
                }
            });
        }
        coustomDialog.setGravity(Gravity.CENTER);
        coustomDialog.setBackgroundColor(android.R.color.transparent);
        // Width is the screen width minus 64dp; on a 1080px screen at density 3 this is 1080 - 192
        // = 888px.
        coustomDialog.setDialog_width(getResources().getDisplayMetrics().widthPixels - UITools.dip2px(context, 64f));
        coustomDialog.setDialog_height(view.getMeasuredHeight() - UITools.dip2px(context, 24f));
        coustomDialog.setCustomView(view);
        coustomDialog.create();
        coustomDialog.show();
        // The listener passed here also clears POPUP, so closing the dialog by any path stops it
        // from showing on the next resume.
        coustomDialog.dismiss(new MDCoustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                BaseInfo.getInstance(context).update("POPUP","false");
                coustomDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper instance is checked first because getInstance may return null.
        if(JMessageHelper.getInstance()!=null){
            JMessageHelper.getInstance().cancelTimer();
        }
        // Only a mToastDialog that exists and is currently showing gets dismissed.
        dialogDismiss();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after finish so the closing screen uses the left_in and
        // right_out animations.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    private void dialogDismiss(){
        if(mToastDialog!=null&&mToastDialog.isDialogShow()){
            mToastDialog.dismiss();
        }
    }
}
