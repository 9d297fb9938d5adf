/*
 * Collects a feedback message and contact details and submits them through UserPresenter.
 * onCreateView inflates the layout and wires the fields in findView, then onActivityCreated runs
 * setUp, which sets up the toolbar and creates the presenter that onClick later relies on. The
 * submit button is enabled only while both fields hold text, and the presenter answers through
 * onSucc or onFail. After a successful submit the hosting activity closes two seconds later.
 */
package com.ch999.user.View;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

public class UserSuggestFragment extends BaseFragment implements View.OnClickListener ,UserConnector.centerSetting,MDToolbar.OnMenuClickListener{
    EditText et_suggest_content, et_suggest_contact;
    TextView btn_suggest_submit;
    UserPresenter userPresenter;
    MDToolbar mdToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and inflateView and context are base-class
        // fields that findView and the presenter callbacks read later.
        inflateView = inflater.inflate(R.layout.fragment_suggest, null);
        context = this.getContext();
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp has to run before any click can arrive, because onClick calls userPresenter, which
        // is created there.
        setUp();
        refreshView();
    }

    @Override
    public void findView() {
        mdToolbar = (MDToolbar) inflateView.findViewById(R.id.toolbar);
        et_suggest_content = (EditText) inflateView.findViewById(R.id.et_suggest_content);
        et_suggest_contact = (EditText) inflateView.findViewById(R.id.et_suggest_contact);
        btn_suggest_submit = (TextView) inflateView.findViewById(R.id.btn_suggest_submit);
        btn_suggest_submit.setOnClickListener(this);
        et_suggest_content.setHint("感谢您对" + getString(R.string.app_name) + "的支持，留下您的宝贵意见！");
        // This watcher and the one below mirror each other. Each checks its own new text length
        // plus the other field through Tools.isEmpty, so the button turns on only when both fields
        // have content. For example, typing into the message while the contact field is empty
        // keeps it disabled. Neither check trims, so text of only spaces enables the button, and
        // onClick's trimmed check then stops the submit.
        et_suggest_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !Tools.isEmpty(et_suggest_contact.getText().toString())) {
                    btn_suggest_submit.setEnabled(true);
                } else {
                    btn_suggest_submit.setEnabled(false);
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
        et_suggest_contact.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !Tools.isEmpty(et_suggest_content.getText().toString())) {
                    btn_suggest_submit.setEnabled(true);
                } else {
                    btn_suggest_submit.setEnabled(false);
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

        // Stops the parent from intercepting touches while a gesture is on the message field, so
        // dragging scrolls the multi-line text rather than an enclosing container. Interception is
        // released again on ACTION_UP. Returning false leaves the EditText's normal touch handling
        // in place.
        et_suggest_content.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });
    }


    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("意见反馈");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        userPresenter = new UserPresenter(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_suggest_submit) {
            // The button is disabled for 500 ms to absorb rapid repeat taps. It is re-enabled
            // afterwards whatever the fields contain.
            btn_suggest_submit.setEnabled(false);
            btn_suggest_submit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    btn_suggest_submit.setEnabled(true);
                }
            }, 500);

            String msg = et_suggest_content.getText().toString().trim();
            String phone = et_suggest_contact.getText().toString().trim();
            // Both values are trimmed before checking, so whitespace-only input is rejected with a
            // prompt and never reaches the presenter.
            if (msg.equals("")) {
                CustomMsgDialog.showToastDilaog(context, "请输入您的建议！");
                return;
            } else if (phone.equals("")) {
                CustomMsgDialog.showToastDilaog(context, "请输入您的联系方式！");
                return;
            } else {
                // The request completes asynchronously and reports back through onSucc or onFail
                // below.
                userPresenter.suggest(getActivity(), msg, phone);
            }
        }
    }


    @Override
    public void onSucc(Object result) {
        CustomMsgDialog.showToastWithoutWordCount(context, "提交成功，感谢您的宝贵意见！");
        // Finishing is delayed so the success toast stays visible. The null check covers the
        // fragment being detached during those two seconds.
        btn_suggest_submit.postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }, 2 * 1000);
        // Clears the cached "suggest" entry once the submission succeeds.
        ACache.get(context).put("suggest", "");
    }

    @Override
    public void onFail(String msg) {
        CustomMsgDialog.showToastDilaog(context, "提交失败,请重试!");
    }

    @Override
    public void setListData(Object object) {

    }

    @Override
    public void onLoading() {

    }


    @Override
    public void refreshView() {

    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a custom view event under this fragment's name on every start, not only the
        // first.
        Statistics.getInstance().recordCustomView(getActivity(),"UserSuggestFragment");
    }
}
