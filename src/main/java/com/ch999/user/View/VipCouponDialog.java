/*
 * Shows a centred coupon alert dialog with the text passed to newInstance and confirm and cancel
 * buttons. The text travels in the fragment arguments and is read in onViewCreated, after
 * onCreateView has inflated the layout. Confirm dismisses the dialog and then calls couponPositive
 * on the host context, if the host implements the listener.
 */
package com.ch999.user.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import com.ch999.user.R;

public class VipCouponDialog extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the alert text and initData reads it.
     */
    private static final String PARAMS_COUPON_CONTENT = "coupon";
    private View rootView;
    private String couponAlertStr;
    private TextView tvCouonAlertContent;
    private VipCouponPositiveListener vipCouponPositiveListener;

    public interface VipCouponPositiveListener {
        void couponPositive();
    }

    public static VipCouponDialog newInstance(String couponAlertStr) {
        Bundle args = new Bundle();
        args.putString(PARAMS_COUPON_CONTENT, couponAlertStr);
        VipCouponDialog fragment = new VipCouponDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken only from a host that implements it; otherwise confirm just
        // dismisses.
        if (context instanceof VipCouponPositiveListener) {
            vipCouponPositiveListener = (VipCouponPositiveListener) context;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen: a 1080 px wide display gives 864 px, with height
            // wrapping the content.
            dialog.getWindow().setLayout((int) ((dm.widthPixels * 0.8)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_coupon_alert, container, false);
        // The title feature must be dropped before the dialog content is shown, so it is done
        // while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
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
        // A missing argument falls back to an empty string, so setText never receives null.
        couponAlertStr = getArguments().getString(PARAMS_COUPON_CONTENT, "");
    }

    private void findViewById() {
        tvCouonAlertContent = rootView.findViewById(R.id.tv_couon_alert_content);
        rootView.findViewById(R.id.btn_negative).setOnClickListener(v -> dismissAllowingStateLoss());
        rootView.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            // Dismisses before notifying, so the host's follow-up work runs with the dialog
            // already closing.
            dismissAllowingStateLoss();
            if (vipCouponPositiveListener != null) {
                vipCouponPositiveListener.couponPositive();
            }
        });
    }

    private void initView() {
        tvCouonAlertContent.setText(couponAlertStr);
    }
}
