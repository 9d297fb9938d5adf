/*
 * Collects what the demo screen needs before starting it. The store name and shop id come from the
 * launching intent, and the user picks a new or second-hand machine and types a PPID or a product
 * number. The two machine rows act as a pair of radio buttons, and their selected flag drives the
 * labels, the hint and mMachineType. Confirming packs ppid, shopid, machineType and an area taken
 * from the store name into a bundle, routes to the show-play screen and starts ShowService.
 */
package com.ch999.product.View.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.R;
import com.ch999.product.View.ShowService;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;

public class ShowPlaySettingActivity extends JiujiBaseActivity implements View.OnClickListener {

    private MDToolbar mToolbar;
    private EditText mEditPPID;
    private Button mBtnOK;
    private String mStoreName, mShopid;
    private EditText mEditShopid;
    private LinearLayout mNewMachineLayour,mSecondMachineLayout;
    private ImageView mCheckNewImg,mCheckSecondImg;
    private TextView mInputHint;
    /**
     * Holds "new" or "secondHand"; ShowPlayActivity checks for "secondHand" to put the badge in
     * front of the product name.
     */
    private String mMachineType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showplaysetting);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        mBtnOK = findViewById(R.id.btn_ok);
        mBtnOK.setOnClickListener(this);
        mEditShopid = findViewById(R.id.shopname);
        mEditPPID = findViewById(R.id.ppid);
        mNewMachineLayour = findViewById(R.id.ll_machine_new);
        mCheckNewImg = findViewById(R.id.iv_new_check);
        mSecondMachineLayout = findViewById(R.id.ll_machine_second);
        mCheckSecondImg = findViewById(R.id.iv_second_check);
        mInputHint = findViewById(R.id.title2);

        mNewMachineLayour.setOnClickListener(this);
        mSecondMachineLayout.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // Both extras must be present; otherwise neither is read, and mStoreName and mShopid stay
        // null.
        if (getIntent().hasExtra("storesName") && getIntent().hasExtra("dpId")) {
            mStoreName = getIntent().getExtras().getString("storesName");
            mShopid = getIntent().getExtras().getString("dpId");
        }

        mEditShopid.setText(mStoreName);
        TextView mTitle = mToolbar.findViewById(R.id.title);
        mTitle.setTextSize(18);
        mTitle.getPaint().setFakeBoldText(true);
        mToolbar.setRightIcon(R.mipmap.icon_cancel_black, UITools.dip2px(context, 22), UITools.dip2px(context, 22));
        mToolbar.setRightTitle("");
        mToolbar.setBackTitle("");
        mToolbar.setBackVisibility(View.GONE);
        mToolbar.setMainTitle("机型演示");
        mToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onRigthClick() {
                finish();
            }

            @Override
            public void onBackClick() {

            }
        });

        mEditPPID.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the button's background follows whether text is present; the click handler
                // still rejects an empty entry on its own.
                if (s.length() > 0) {
                    mBtnOK.setBackgroundResource(R.drawable.btn_orange_press);
                    mBtnOK.setTextColor(getResources().getColor(R.color.es_w));
                } else {
                    mBtnOK.setBackgroundResource(R.drawable.btn_red_normal);
                    mBtnOK.setTextColor(getResources().getColor(R.color.es_w));

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // A new machine is the default choice, and initMachineCheckState must run after it so that
        // the icons, labels and mMachineType match the selection.
        mNewMachineLayour.setSelected(true);
        mSecondMachineLayout.setSelected(false);
        initMachineCheckState();


    }

    /**
     * Derives everything from mNewMachineLayour's selected flag alone, so callers must set the
     * flags of both rows before calling it.
     */
    private void initMachineCheckState(){
        if (mNewMachineLayour.isSelected()){
            mCheckNewImg.setImageResource(R.mipmap.icon_check_true_cart);
            mCheckSecondImg.setImageResource(R.mipmap.icon_check_false_cart);
            mInputHint.setText("输入PPID");
            mMachineType = "new";
            mEditPPID.setHint("输入本机的PPID");

        }else{
            mCheckSecondImg.setImageResource(R.mipmap.icon_check_true_cart);
            mCheckNewImg.setImageResource(R.mipmap.icon_check_false_cart);
            mInputHint.setText("商品编号");
            mMachineType = "secondHand";
            mEditPPID.setHint("输入商品编号");
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_ok) {
            String ppid = mEditPPID.getText().toString();
            // An empty entry shows a prompt that matches the selected type and starts nothing.
            if (TextUtils.isEmpty(ppid)) {
                if (mNewMachineLayour.isSelected()){
                    CustomMsgDialog.showToastDilaog(context, "请输入PPID");
                }else{
                    CustomMsgDialog.showToastDilaog(context, "请输入商品编号");
                }
                return;
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            long last = preferences.getLong("LAST_INTERCEPTOR_TIME", 0l);
            Logs.Debug("last====" + last);

            Bundle bundle = new Bundle();
            bundle.putString("ppid", ppid);
            bundle.putString("shopid", mShopid);
            bundle.putString("machineType",mMachineType);
            try {
                // The area is the store name without its first and last characters, so "(ABC)"
                // gives "ABC"; a null or one-character name throws here, the exception is caught,
                // the area extra is left out, and ShowPlayActivity then falls back to its cached
                // area.
                bundle.putString("area", mStoreName.substring(1, mStoreName.length() - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Routes to the show-play screen with the bundle as its extras; this screen does not
            // finish, so it stays underneath the demo.
            new MDRouters.Builder().bind(bundle).build("iteng://showplay").create(context).go();
            startService(new Intent(context, ShowService.class));
        } else if (v.getId() == R.id.ll_machine_new) {
            // Tapping either row selects it and deselects the other, then refreshes the state
            // derived from the selection.
            mNewMachineLayour.setSelected(true);
            mSecondMachineLayout.setSelected(false);
            initMachineCheckState();
        }else if(v.getId() == R.id.ll_machine_second){
            mNewMachineLayour.setSelected(false);
            mSecondMachineLayout.setSelected(true);
            initMachineCheckState();
        }


    }


}
