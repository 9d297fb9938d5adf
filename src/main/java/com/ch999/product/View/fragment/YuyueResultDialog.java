/*
 * Shows a centered dialog with a title, a content text and zero, one or two buttons. The four
 * texts travel in the fragment's arguments Bundle and are read back in onViewCreated. The click
 * listeners are plain fields set after creation. Builder collects the texts and listeners, then
 * calls newInstance and the listener setters in turn. In onViewCreated, initData, findViewById and
 * initView run in that order, because each step needs what the one before it set up.
 */
package com.ch999.product.View.fragment;

import android.app.Dialog;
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

import com.ch999.product.R;
import com.gardevex.mylib.Tools.Tools;

public class YuyueResultDialog extends DialogFragment {

    /**
     * The texts are stored in arguments rather than fields, so the system can restore them when it
     * recreates the fragment.
     */
    public static YuyueResultDialog newInstance(String titleStr,String contentStr,String positiveStr,String negativeStr){
        Bundle args = new Bundle();
        args.putString(PARAMS_TITLE,titleStr);
        args.putString(PARAMS_CONTENT,contentStr);
        args.putString(PARAMS_POSITIVE,positiveStr);
        args.putString(PARAMS_NEGATIVE,negativeStr);
        YuyueResultDialog fragment = new YuyueResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is skipped when there is no dialog.
        Dialog dialog = getDialog();
        if (dialog!= null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 80% of the screen width, truncated to an int; for example, a 1080 px
            // wide screen gives 864 px. The height wraps the content.
            dialog.getWindow().setLayout((int)(0.8 * dm.widthPixels),ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);

        }
    }

    private View rootView;
    private TextView tvTitle,tvContent;

    private String titleStr,contentStr,positiveStr,negativeStr;

    /**
     * Set by the setters or by Builder.create and held only in memory; either may be null.
     */
    private Builder.OnClickListener positiveListener,negativeListener;

    private static final String PARAMS_TITLE = "title";
    private static final String PARAMS_CONTENT = "content";
    private static final String PARAMS_POSITIVE = "positive";
    private static final String PARAMS_NEGATIVE = "negative";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       rootView =  inflater.inflate(R.layout.dialog_yuyue_result,container,false);
       // The title bar is removed and an outside tap dismisses the dialog.
       getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       getDialog().setCanceledOnTouchOutside(true);
       if (getDialog().getWindow() != null){
           // The transparent window background lets the inflated layout's own background define
           // the dialog's shape.
           getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
       }
       return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        findViewById();
        initView();
    }

    private void initData(){
        // getArguments is read without a check, so the dialog is expected to be built through
        // newInstance or Builder.
        titleStr = getArguments().getString(PARAMS_TITLE);
        contentStr = getArguments().getString(PARAMS_CONTENT);
        positiveStr = getArguments().getString(PARAMS_POSITIVE);
        negativeStr = getArguments().getString(PARAMS_NEGATIVE);
    }

    private void findViewById(){
        tvTitle = rootView.findViewById(R.id.tv_yuyue_result_title);
        tvContent = rootView.findViewById(R.id.tv_yuyue_result_content);
    }

    public void setPositiveListener(Builder.OnClickListener onClickListener){
        this.positiveListener = onClickListener;
    }

    public void setNegativeListener(Builder.OnClickListener onClickListener){
        this.negativeListener = onClickListener;
    }

    private void initView(){
        tvTitle.setText(titleStr);
        tvContent.setText(contentStr);

        // Both labels give the paired row. One label gives the matching single button. Neither
        // gives no button at all. A shown button calls its listener only when one is set, so a
        // label set without a listener, or a dialog recreated with its listeners lost, does
        // nothing on click.
        if (!Tools.isEmpty(negativeStr) && !Tools.isEmpty(positiveStr)){
            rootView.findViewById(R.id.ll_both).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_single_negative).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_positive).setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.btn_yuyue_negative)).setText(negativeStr);
            ((TextView)rootView.findViewById(R.id.btn_yuyue_positive)).setText(positiveStr);
            // Each listener is passed this fragment, so the callback can dismiss it or reach its
            // host.
            rootView.findViewById(R.id.btn_yuyue_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null)
                    negativeListener.onClick(YuyueResultDialog.this);
                }
            });
            rootView.findViewById(R.id.btn_yuyue_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null)
                    positiveListener.onClick(YuyueResultDialog.this);
                }
            });
        }else if (!Tools.isEmpty(negativeStr) && Tools.isEmpty(positiveStr)){
            rootView.findViewById(R.id.ll_both).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_negative).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_single_positive).setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.btn_single_negative)).setText(negativeStr);
            rootView.findViewById(R.id.btn_single_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null)
                    negativeListener.onClick(YuyueResultDialog.this);
                }
            });
        }else if (Tools.isEmpty(negativeStr) && !Tools.isEmpty(positiveStr)){
            rootView.findViewById(R.id.ll_both).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_negative).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_positive).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.btn_single_positive)).setText(positiveStr);
            rootView.findViewById(R.id.btn_single_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null)
                    positiveListener.onClick(YuyueResultDialog.this);
                }
            });
        }else {
            rootView.findViewById(R.id.ll_both).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_negative).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_single_positive).setVisibility(View.GONE);
        }
    }

    /**
     * Collects texts and listeners before any fragment exists, then hands them over in create.
     */
    public static class Builder{

        private String titleStr,contentStr,positiveStr,negativeStr;
        private OnClickListener positiveListener,negativeListener;

        public Builder setTitleStr(String titleStr){
            this.titleStr = titleStr;
            return this;
        }

        public Builder setContentStr(String contentStr){
            this.contentStr = contentStr;
            return this;
        }

        /**
         * Each button's label and listener are set together in one call.
         */
        public Builder setPositiveButton(String positiveStr,OnClickListener onClickListener){
            this.positiveStr = positiveStr;
            this.positiveListener = onClickListener;
            return this;
        }

        public Builder setNegativButton(String negativeStr,OnClickListener onClickListener){
            this.negativeStr = negativeStr;
            this.negativeListener = onClickListener;
            return this;
        }

        public YuyueResultDialog create(){
            YuyueResultDialog dialog = YuyueResultDialog.newInstance(titleStr,contentStr,positiveStr,negativeStr);
            // Null listeners are not passed on, so the dialog's fields stay null and its buttons
            // do nothing on click.
            if (positiveListener != null){
                dialog.setPositiveListener(positiveListener);
            }
            if (negativeListener != null){
                dialog.setNegativeListener(negativeListener);
            }
            return dialog ;
        }

        /**
         * The callback receives the dialog fragment that was clicked.
         */
        public interface OnClickListener{
            public void onClick(DialogFragment fragment);
        }

    }
}
