/*
 * Screen that loads one invoice application through InvoicePresenter and lets the user mail it.
 * findViewById binds the views and the send button, and then setUp reads the id, creates the
 * presenter and requests the detail. Replies arrive in onSucc and are told apart by the
 * presenter's request codes. The detail fills the text and pre-fills the address, the send reply
 * is toasted, and any failure is toasted too.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Model.Bean.InvoiceDetailBean;
import com.ch999.order.Presenter.InvoicePresenter;
import com.ch999.order.R;
import com.ch999.order.View.BaseView.IInvoiceView;

/** One invoice application (extra or route {@code id}), which can be sent to an e-mail address. */
public class InvoiceDetailActivity extends JiujiBaseActivity implements IInvoiceView, MDToolbar.OnMenuClickListener {

    private InvoicePresenter mPresenter;
    private TextView mDetailText;
    private EditText mEmailEdit;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        findViewById();
        // setUp must follow findViewById, since the reply it requests writes into mDetailText and
        // mEmailEdit.
        setUp();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setRightTitle("");
        toolbar.setMainTitle(getString(R.string.order_invoice_detail));
        toolbar.setOnMenuClickListener(this);
        mDetailText = findViewById(R.id.tv_invoice_detail);
        mEmailEdit = findViewById(R.id.et_email);
        findViewById(R.id.tv_send_email).setOnClickListener(v -> {
            String email = mEmailEdit.getText().toString().trim();
            // The trimmed text must match the platform e-mail pattern; an empty field fails, and
            // then nothing is sent.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                CustomMsgDialog.showToastDilaog(context, getString(R.string.order_invoice_bad_email));
                return;
            }
            mPresenter.emailInvoiceDetial(context, mId, email);
        });
    }

    @Override
    public void setUp() {
        mId = getIntent().getStringExtra("id");
        // An empty or missing id falls back to invoiceId; if both are missing, mId stays null and
        // is still passed to the presenter.
        if (TextUtils.isEmpty(mId)) {
            mId = getIntent().getStringExtra("invoiceId");
        }
        mPresenter = new InvoicePresenter(this);
        mPresenter.getInvoiceDetail(context, mId);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onSucc(int what, Object data) {
        if (what == InvoicePresenter.GET_INVOICE_DETAIL) {
            InvoiceDetailBean bean = (InvoiceDetailBean) data;
            mDetailText.setText(bean.getTitle() + "\n" + bean.getTaxNumber() + "\n" + bean.getPrice() + "\n"
                    + bean.getStatus() + "\n" + bean.getDate());
            // Pre-fills only when the detail has an address, so an empty one leaves the field as
            // it is.
            if (!TextUtils.isEmpty(bean.getEmail())) {
                mEmailEdit.setText(bean.getEmail());
            }
        } else if (what == InvoicePresenter.EMAIL_INVOICE_DETAIL) {
            CustomMsgDialog.showToastDilaog(context, String.valueOf(data));
        }
    }

    @Override
    public void onFail(int what, String msg) {
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }
}
