/*
 * Lets the user fill in a personal or company invoice title and hands it to InvoicePresenter to
 * save. setUp reads the invoiceId extra, and a positive id makes the presenter fetch that title;
 * onSucc then fills the form from it. Saving checks the name and, for a company, the credit code
 * length, then calls saveTitle with mId, which stays 0 for a new title. When the presenter reports
 * CREATE_TITLE the activity returns RESULT_OK and closes, while any failure is only shown as a
 * toast.
 */
package com.ch999.order.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.Presenter.InvoicePresenter;
import com.ch999.order.R;
import com.ch999.order.View.BaseView.IInvoiceView;

/** Adds an invoice title, or edits the one of extra {@code invoiceId}. */
public class InvoiceEditActivity extends JiujiBaseActivity implements IInvoiceView, MDToolbar.OnMenuClickListener {

    /**
     * Built in setUp; it reports back through the IInvoiceView callbacks onSucc and onFail.
     */
    private InvoicePresenter mPresenter;
    /**
     * 0 for a new title, otherwise the number parsed from the extra; it is sent unchanged to
     * saveTitle.
     */
    private int mId;
    /**
     * Checked means a company title: it turns on the credit code check and sends type 2 instead of
     * 1.
     */
    private RadioButton mCompanyRadio;
    private EditText mNameEdit, mCreditCodeEdit, mAddressEdit, mCompanyPhoneEdit, mBankEdit, mBankNumEdit, mEmailEdit, mPhoneEdit;
    private CheckBox mDefaultCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_edit);
        // Views must be bound before setUp, because the detail request setUp may start is answered
        // by filling them in onSucc.
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setRightTitle("");
        toolbar.setMainTitle(getString(R.string.order_invoice_title_edit));
        toolbar.setOnMenuClickListener(this);
        mCompanyRadio = findViewById(R.id.rb_company);
        mNameEdit = findViewById(R.id.et_name);
        mCreditCodeEdit = findViewById(R.id.et_credit_code);
        mAddressEdit = findViewById(R.id.et_company_address);
        mCompanyPhoneEdit = findViewById(R.id.et_company_phone);
        mBankEdit = findViewById(R.id.et_company_bank);
        mBankNumEdit = findViewById(R.id.et_company_bank_num);
        mEmailEdit = findViewById(R.id.et_email);
        mPhoneEdit = findViewById(R.id.et_phone);
        mDefaultCheck = findViewById(R.id.cb_default);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void setUp() {
        mPresenter = new InvoicePresenter(this);
        String id = getIntent().getStringExtra("invoiceId");
        // A missing or empty extra gives 0, so no detail is requested; "12" gives 12 and loads
        // title 12.
        mId = TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        if (mId > 0) {
            mPresenter.findTitleById(context, mId);
        }
    }

    private void save() {
        // Name and credit code are trimmed, while the other fields are sent exactly as typed.
        String name = mNameEdit.getText().toString().trim();
        String creditCode = mCreditCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CustomMsgDialog.showToastDilaog(context, getString(R.string.order_invoice_need_title));
            return;
        }
        // Only company titles are checked, and only by length: codes of 15, 18 or 20 characters
        // pass and a 16-character code is refused. A personal title may carry any credit code, or
        // none.
        if (mCompanyRadio.isChecked() && creditCode.length() != 15 && creditCode.length() != 18 && creditCode.length() != 20) {
            CustomMsgDialog.showToastDilaog(context, getString(R.string.order_invoice_bad_tax));
            return;
        }
        // Reached only after both checks pass; mId goes with the fields, so a form opened without
        // an id saves with 0.
        mPresenter.saveTitle(context, mId, mCompanyRadio.isChecked() ? 2 : 1, name, creditCode,
                mAddressEdit.getText().toString(), mBankEdit.getText().toString(), mBankNumEdit.getText().toString(),
                mCompanyPhoneEdit.getText().toString(), 0, mEmailEdit.getText().toString(),
                mPhoneEdit.getText().toString(), mDefaultCheck.isChecked());
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onSucc(int what, Object data) {
        if (what == InvoicePresenter.GET_TITLE_DETAIL) {
            InvoiceRiseData rise = (InvoiceRiseData) data;
            // A title that has a credit code is shown as a company title, and one without as
            // personal.
            mCompanyRadio.setChecked(!TextUtils.isEmpty(rise.getCreditCode()));
            mNameEdit.setText(rise.getName());
            mCreditCodeEdit.setText(rise.getCreditCode());
            mAddressEdit.setText(rise.getCompanyAddress());
            mCompanyPhoneEdit.setText(rise.getCompanyPhone());
            mBankEdit.setText(rise.getCompanyBank());
            mBankNumEdit.setText(rise.getCompanyBankName());
            mEmailEdit.setText(rise.getReceiveEmail());
            mPhoneEdit.setText(rise.getPhone());
            mDefaultCheck.setChecked(rise.isIsdefaut());
        } else if (what == InvoicePresenter.CREATE_TITLE) {
            // Saving succeeded: the caller receives RESULT_OK as this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFail(int what, String msg) {
        // Both loading and saving failures land here, and the form keeps its contents so the user
        // can retry.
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
