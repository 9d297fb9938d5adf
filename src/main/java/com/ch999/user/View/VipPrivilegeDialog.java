/*
 * Shows a centred dialog with a privilege title and HTML body, both passed in the fragment
 * arguments by newInstance. onCreateView inflates the layout and strips the window title and
 * background. onViewCreated then reads the arguments, binds the views and sets the text, in that
 * order, because initView needs both the strings and the views. Phone numbers in the body become
 * coloured links that dial through Tools.tel. The single button closes the dialog.
 */
package com.ch999.user.View;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ch999.commonUI.autolinktextview.AutoLinkMode;
import com.ch999.commonUI.autolinktextview.AutoLinkTextView;
import com.ch999.user.R;
import com.gardevex.mylib.Tools.Tools;

public class VipPrivilegeDialog extends DialogFragment {
    /**
     * Bundle keys shared by newInstance and initData; both must match for the text to arrive.
     */
    private static final String PARAMS_TITLE = "Title";
    private static final String PARAMS_CONTENT = "Privilege";
    private View rootView;
    private TextView tvVipTitle;
    private AutoLinkTextView tvVipContent;
    private String privilegeTitle;
    private String privilegeStr;

    public static VipPrivilegeDialog newInstance(String title, String privilege) {
        Bundle args = new Bundle();
        args.putString(PARAMS_TITLE, title);
        args.putString(PARAMS_CONTENT, privilege);
        VipPrivilegeDialog fragment = new VipPrivilegeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is 80% of the screen width and centred, as in the coupon dialog: 1080 px
            // wide gives 864 px.
            dialog.getWindow().setLayout((int) ((dm.widthPixels * 0.8)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_vip_content, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the window closes it.
        getDialog().setCanceledOnTouchOutside(true);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        // Missing arguments become empty strings, so both setText calls get non-null text.
        privilegeTitle = getArguments().getString(PARAMS_TITLE, "");
        privilegeStr = getArguments().getString(PARAMS_CONTENT, "");
    }

    private void findViewById() {
        tvVipTitle = rootView.findViewById(R.id.tv_vip_title);
        tvVipContent = rootView.findViewById(R.id.tv_vip_content);
        // Only phone-number matching is enabled, so other link kinds in the text stay plain.
        tvVipContent.addAutoLinkMode(AutoLinkMode.MODE_PHONE);
        tvVipContent.setPhoneModeColor(Color.parseColor("#6679b3"));
        tvVipContent.setSelectedStateColor(Color.parseColor("#6679b3"));
        tvVipContent.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
            // Other modes are ignored, which only matters if more modes are added above.
            if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                Tools.tel(getContext(), matchedText);
            }
        });
        // The button only closes the dialog; it reports nothing back to the host.
        rootView.findViewById(R.id.btn_vip_content).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void initView() {
        tvVipTitle.setText(privilegeTitle);
        // The privilege text is parsed as HTML, so tags in it become styling instead of showing as
        // raw text.
        tvVipContent.setText(Html.fromHtml(privilegeStr));
    }
}
