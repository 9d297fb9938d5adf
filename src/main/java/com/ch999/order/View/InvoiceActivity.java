/*
 * Drives an invoice request form for an order: the user picks an electronic or paper invoice and a
 * company or personal title, fills the fields, and submits through InvoicePresenter, whose replies
 * come back through onSucc and onFail keyed by request type. Two cached title records, one per
 * title type, let the form swap contents when the type changes; they are filled from the default
 * invoice, from a title picked in InvoiceRiseActivity, or from typed text. Typing a title starts a
 * debounced company lookup whose suggestions can fill the company fields, and the isResultData and
 * isSelect flags keep text set by code from starting or showing another lookup. Paper invoices
 * need a pickup store chosen from a bottom dialog built from the presenter's store list, which a
 * bus event can reload for another city.
 */
package com.ch999.order.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.InvoiceCompanyInfoAdapter;
import com.ch999.order.Model.Bean.InvoiceCompanyInfoData;
import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.Presenter.InvoicePresenter;
import com.ch999.order.R;
import com.ch999.order.View.BaseView.IInvoiceView;
import com.ch999.order.widget.RequiredTextView;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts both as the click handler for every view wired in findViewById and as the IInvoiceView
 * target that receives the presenter's results.
 */
public class InvoiceActivity extends JiujiBaseActivity implements View.OnClickListener, IInvoiceView {

    /**
     * Result code that an InvoiceRiseActivity reply must carry for onActivityResult to accept the
     * chosen title; it is public so code outside this class can reference it.
     */
    public static final int RETURE_INVOICE_TITLE=0x00001001;
    private Context mContext;
    private MDToolbar mdToolbar;
    private LinearLayout mElectronicLayout,mPaperLayout,mCompanyLayout,mCompanyInfoLl,mPersonalLayout,mEmailLayout;
    private ImageView mElectronicCheck,mPaperCheck,mCompanyIv,mPersonalIv,mAddInvoiceTitle,mDeleteInvoiceTitleIv,mDeleteIdentificationCodeIv,mDeleteCompanyAddressIv,mDeleteCompanyPhoneIv,mDeleteBankAccountIv,mDeleteOpeningBankIv,mDeleteEmailIv,mDeleteMobileIv;
    private EditText mCompanyAddressEt,mCompanyPhoneEt,mCompanyBankCardEt,mCompanyOpenBankEt,mInvoiceTitleEdit,mIdentificationCodeEdit,mEmailEdit,mPhoneText;
    private Button mSubmitBtn;
    private TextView mReceiptInfoTv,mReminderTv,mTipsTv,mShopNameText,mShopAddress;
    private RequiredTextView mIdentificationCodeTv;
    private RecyclerView mInvoiceTitleRv;
    private InvoicePresenter mPresenter;
    private MDProgressDialog mProgressDialog;
    /**
     * Cached title records: index 0 for personal (type 1) and index 1 for company, as read by
     * showData and written by setDefaultInvoice. Both start as empty objects, so saveData never
     * meets null.
     */
    private InvoiceRiseData[] mInvoiceRiseDatas= {new InvoiceRiseData(), new InvoiceRiseData()};
    private int mTitleType=2;//发票抬头格式，1表示个人，2表示公司
    private int mInvoiceType=3;//发票类型 1-纸质 3-电子
    /**
     * Chosen pickup store. It is replaced only by a tap in the store dialog, and getSubmitText
     * blocks a paper submission while its id is 0.
     */
    private StoreBean mStoreBean=new StoreBean();
    /**
     * Stores for the current city, filled by the GET_SHOP_LIST reply and reused by later taps on
     * the store row instead of sending another request.
     */
    private List<StoreBean> mStoreList=new ArrayList<>();
    /**
     * Order number sent with the submission, read from the orderNumbers extra, else from subId,
     * else left empty.
     */
    private String mOrderId="";

    /**
     * City used for store requests, taken from BaseInfo in setUp and again after the bus event.
     */
    private int mCityID =0;
    private String mCityName="";
    private boolean isChageCity=false;
    /**
     * Heading for the receipt section: index 0 is used for electronic invoices and index 1 for
     * paper ones, chosen in checkTicketState.
     */
    private String[] mReceiptInfo={"收票信息","取票信息"};

    private boolean isSelect=false;//重复选中数据
    /**
     * Set before text is filled in by code, so the title watcher skips the company lookup for that
     * change; it stays set until the next non-empty emission from any watched field.
     */
    private boolean isResultData=false;

    private RelativeLayout mChooseShopLayout;
    private LinearLayout mShopLayout;
    private TextView mChooseStoreHint;
    /**
     * Store picker dialog, built on first use and then reused; its rows are rebuilt on every
     * showStoreAddressDialog call.
     */
    private MDCoustomDialog mStoreListDialog;

    private RelativeLayout mLayoutOut;
    private RelativeLayout mLayoutIn;


    /**
     * True while the store dialog has darkened the page behind it, so the dismiss listener knows
     * to restore the background.
     */
    private boolean isBackViewScaled;
    /**
     * Registers with the event bus before setUp so the city event can reach onBusEventListener,
     * and onDestroy unregisters to match. The progress dialog is created once here and shown only
     * during submission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        FullScreenUtils.setFullScreenDefault(this,findViewById(R.id.fake_status_bar),true);
        mContext=this;
        BusProvider.getInstance().register(this);
        mProgressDialog = new MDProgressDialog(mContext);
        findViewById();
        setUp();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
    /**
     * Binds the views and makes this activity their click handler. The title field gets the tag
     * that watchEdit checks, so only that field starts company lookups.
     */
    @Override
    public void findViewById() {
        mLayoutOut = findViewById(R.id.layout_out);
        mLayoutIn = findViewById(R.id.layout_in);
        mdToolbar=findViewById(R.id.toolbar);
        mElectronicLayout=findViewById(R.id.layout_electronic_ticket);
        mElectronicCheck=findViewById(R.id.iv_check_electronic);
        mPaperLayout=findViewById(R.id.layout_paper_ticket);
        mPaperCheck=findViewById(R.id.iv_check_paper);
        mCompanyLayout=findViewById(R.id.ll_company_title);

        mCompanyInfoLl=findViewById(R.id.ll_invoice_company);
        mCompanyIv=findViewById(R.id.iv_company_check);
        mCompanyAddressEt=findViewById(R.id.et_invoice_company_address);
        mCompanyPhoneEt=findViewById(R.id.et_invoice_company_phone);
        mCompanyBankCardEt=findViewById(R.id.et_invoice_bank_account);
        mCompanyOpenBankEt=findViewById(R.id.et_invoice_opening_bank);

        mPersonalLayout=findViewById(R.id.ll_personal_title);
        mPersonalIv=findViewById(R.id.iv_personal_check);
        mInvoiceTitleEdit=findViewById(R.id.et_invoice_title);
        mInvoiceTitleEdit.setTag("发票抬头");
        mInvoiceTitleRv=findViewById(R.id.rv_invoice_recyclerview);
        mAddInvoiceTitle=findViewById(R.id.iv_add_invoice_title);
        mIdentificationCodeEdit=findViewById(R.id.et_identification_code);
        mIdentificationCodeTv=findViewById(R.id.tv_invoice_identification_code);

        mDeleteInvoiceTitleIv=findViewById(R.id.iv_invoice_delete_title);
        mDeleteIdentificationCodeIv=findViewById(R.id.iv_invoice_delete_identification_code);
        mDeleteCompanyAddressIv=findViewById(R.id.iv_invoice_delete_address);
        mDeleteCompanyPhoneIv=findViewById(R.id.iv_invoice_delete_company_phone);
        mDeleteBankAccountIv=findViewById(R.id.iv_invoice_delete_account);
        mDeleteOpeningBankIv=findViewById(R.id.iv_invoice_delete_bank);
        mDeleteEmailIv=findViewById(R.id.iv_invoice_delete_email);
        mDeleteMobileIv=findViewById(R.id.iv_invoice_delete_phone);

        mReceiptInfoTv=findViewById(R.id.tv_invoice_receipt_info);
        mReminderTv=findViewById(R.id.tv_invoice_reminder);
        mTipsTv=findViewById(R.id.tv_invoice_tips);

        mEmailEdit=findViewById(R.id.et_email);
        mPhoneText=findViewById(R.id.tv_phone);

        mSubmitBtn=findViewById(R.id.tv_commit_btn);
        mEmailLayout=findViewById(R.id.layout_email);
        mChooseShopLayout=findViewById(R.id.layout_choose_shop);
        mShopLayout=findViewById(R.id.layout_shop);
        mChooseStoreHint=findViewById(R.id.tv_choose_store_hint);
        mShopNameText=findViewById(R.id.tv_choose_shop_name);
        mShopAddress=findViewById(R.id.tv_choose_shop_address);

        mInvoiceTitleRv.setLayoutManager(new LinearLayoutManager(this));
        mCompanyLayout.setOnClickListener(this);
        mPersonalLayout.setOnClickListener(this);
        mAddInvoiceTitle.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mElectronicLayout.setOnClickListener(this);
        mPaperLayout.setOnClickListener(this);
        mChooseShopLayout.setOnClickListener(this);

        mDeleteInvoiceTitleIv.setOnClickListener(this);
        mDeleteIdentificationCodeIv.setOnClickListener(this);
        mDeleteCompanyAddressIv.setOnClickListener(this);
        mDeleteCompanyPhoneIv.setOnClickListener(this);
        mDeleteBankAccountIv.setOnClickListener(this);
        mDeleteOpeningBankIv.setOnClickListener(this);
        mDeleteEmailIv.setOnClickListener(this);
        mDeleteMobileIv.setOnClickListener(this);

    }
    /**
     * Company title and electronic invoice are selected before initType and checkTicketState, so
     * the form opens in that state. The default-invoice reply may switch the title type when it
     * arrives.
     */
    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setMainTitle("开具发票");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        mCityName=BaseInfo.getInstance(context).getInfo().getCityName();
        mPhoneText.setText(BaseInfo.getInstance(mContext).getInfo().getUserMobile());
        // When both extras are present, orderNumbers wins over subId.
        if(getIntent().hasExtra("orderNumbers"))
        mOrderId= getIntent().getStringExtra("orderNumbers");
        else if(getIntent().hasExtra("subId"))
        mOrderId= getIntent().getStringExtra("subId");

        mCityID = BaseInfo.getInstance(context).getInfo().getCityId();


        // initType runs before mPresenter exists. This works because showData only fills text, and
        // the watchers that call the presenter are attached later.
        mCompanyLayout.setSelected(true);
        initType();
        mPresenter=new InvoicePresenter(this);
        mPresenter.getDefaultInvoice(this);
        mElectronicLayout.setSelected(true);
        checkTicketState();
        showPromptDialog();

        // The watchers are attached 500 ms later, so text set before then starts no lookup. Each
        // watcher also skips the current value that is emitted when it subscribes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                watchEdit(mInvoiceTitleEdit,mDeleteInvoiceTitleIv);
                watchEdit(mIdentificationCodeEdit,mDeleteIdentificationCodeIv);
                watchEdit(mCompanyAddressEt,mDeleteCompanyAddressIv);
                watchEdit(mCompanyPhoneEt,mDeleteCompanyPhoneIv);
                watchEdit(mCompanyBankCardEt,mDeleteBankAccountIv);
                watchEdit(mCompanyOpenBankEt,mDeleteOpeningBankIv);
                watchEdit(mEmailEdit,mDeleteEmailIv);
                watchEdit(mPhoneText,mDeleteMobileIv);

            }
        },500);
    }
    /**
     * Applies the title type from mCompanyLayout's selection: sets mTitleType to 2 or 1 and
     * refills the form from that type's cached record. The company block and the required mark on
     * the tax id label are shown only for company titles.
     */
    private void initType(){
        if(mCompanyLayout.isSelected()){
            mTitleType=2;
            showData();
            mCompanyIv.setImageResource(R.mipmap.icon_check_true_cart);
            mPersonalIv.setImageResource(R.mipmap.icon_check_false_cart);
            mCompanyInfoLl.setVisibility(View.VISIBLE);
            mIdentificationCodeTv.setPrefix("*");
        }else{
            mTitleType=1;
            showData();
            mPersonalIv.setImageResource(R.mipmap.icon_check_true_cart);
            mCompanyIv.setImageResource(R.mipmap.icon_check_false_cart);
            mCompanyInfoLl.setVisibility(View.GONE);
            mIdentificationCodeTv.setPrefix("");
        }
    }

    /**
     * Syncs the form with the electronic or paper choice and sets mInvoiceType to 3 or 1.
     * Electronic shows the email row and hides the store rows. Paper hides email and shows the
     * store chooser and reminder texts, and it shows the chosen-store row only when mStoreBean has
     * a non-empty name.
     */
    private void checkTicketState(){
        if(mElectronicLayout.isSelected()){
            mElectronicCheck.setImageResource(R.mipmap.icon_check_true_cart);
            mPaperCheck.setImageResource(R.mipmap.icon_check_false_cart);
            mEmailLayout.setVisibility(View.VISIBLE);
            mChooseShopLayout.setVisibility(View.GONE);
            mShopLayout.setVisibility(View.GONE);
            mReceiptInfoTv.setText(mReceiptInfo[0]);
            mReminderTv.setVisibility(View.GONE);
            mTipsTv.setVisibility(View.GONE);
            mInvoiceType=3;
        }else{
            mElectronicCheck.setImageResource(R.mipmap.icon_check_false_cart);
            mPaperCheck.setImageResource(R.mipmap.icon_check_true_cart);
            mEmailLayout.setVisibility(View.GONE);
            mChooseShopLayout.setVisibility(View.VISIBLE);
            mReceiptInfoTv.setText(mReceiptInfo[1]);
            mReminderTv.setVisibility(View.VISIBLE);
            mTipsTv.setVisibility(View.VISIBLE);
            if(mStoreBean==null||Tools.isEmpty(mStoreBean.getName())){
                mShopLayout.setVisibility(View.GONE);
            }else{
                mShopLayout.setVisibility(View.VISIBLE);
            }

            mInvoiceType=1;
        }
    }

    /**
     * Shows a prompt on entry, centred, one third of the screen height wide and the screen width
     * less 75dp. On a 1920px-high screen the dialog is 640px high. Its OK button only dismisses
     * it.
     */
    private void showPromptDialog(){
        MDCoustomDialog dialog=new MDCoustomDialog(mContext);
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_invoic_prompt_layout,null);
        view.findViewById(R.id.btn_ok).setOnClickListener(v->{
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());
        });
        dialog.setCustomView(view);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setGravity(Gravity.CENTER);
        dialog.setDialog_height(getResources().getDisplayMetrics().heightPixels / 3);
        dialog.setDialog_width(getResources().getDisplayMetrics().widthPixels - UITools.dip2px(mContext,75));
        dialog.create();
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog.getDialog());
    }
    /**
     * Dispatches by view id. A tap on a title type returns early when that type is already active,
     * so repeated taps do not overwrite cached data.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_company_title){
            if(mTitleType==2) return;
            mCompanyLayout.setSelected(true);
            mPersonalLayout.setSelected(false);
            mCompanyIv.setImageResource(R.mipmap.icon_check_true_cart);
            mPersonalIv.setImageResource(R.mipmap.icon_check_false_cart);
            mCompanyInfoLl.setVisibility(View.VISIBLE);
            mIdentificationCodeTv.setPrefix("*");
            mTitleType=2;
            // Before switching, saveData stores the form as typed into the slot of the type being
            // left, and then showData loads the new type's record.
            saveData(2);
            showData();
        }else if(v.getId()==R.id.ll_personal_title){
            if(mTitleType==1) return;
            mCompanyLayout.setSelected(false);
            mPersonalLayout.setSelected(true);
            mPersonalIv.setImageResource(R.mipmap.icon_check_true_cart);
            mCompanyIv.setImageResource(R.mipmap.icon_check_false_cart);
            mCompanyInfoLl.setVisibility(View.GONE);
            mIdentificationCodeTv.setPrefix("");
            mTitleType=1;
            saveData(1);
            showData();
        }else if(v.getId()==R.id.iv_add_invoice_title){
            Intent intent=new Intent(mContext,InvoiceRiseActivity.class);
            intent.putExtra("getTitle","1");
            startActivityForResult(intent,GET_INVOICE_TITLE);
        }else if(v.getId()==R.id.tv_commit_btn){
            getSubmitText();
        }else if(v.getId()==R.id.layout_choose_shop || v.getId()==R.id.layout_shop){
            if (mStoreList != null && mStoreList.size() > 0) {
                showStoreAddressDialog(mCityName, true);
            } else {
                mPresenter.cityAndNearStore(mContext, "" + mCityID);
            }
        }else if(v.getId()==R.id.layout_electronic_ticket){
            mElectronicLayout.setSelected(true);
            mPaperLayout.setSelected(false);
            checkTicketState();
        }else if(v.getId()==R.id.layout_paper_ticket){
            mElectronicLayout.setSelected(false);
            mPaperLayout.setSelected(true);
            checkTicketState();
        }else if(v.getId()==R.id.iv_invoice_delete_title){
            mInvoiceTitleEdit.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_identification_code){
            mIdentificationCodeEdit.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_address){
            mCompanyAddressEt.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_company_phone){
            mCompanyPhoneEt.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_account){
            mCompanyBankCardEt.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_bank){
            mCompanyOpenBankEt.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_email){
            mEmailEdit.setText("");
        }else if(v.getId()==R.id.iv_invoice_delete_phone){
            mPhoneText.setText("");
        }

    }

    /**
     * Shows the clear icon while the field has text, using a 200 ms debounce delivered on the main
     * thread. Example: three quick keystrokes emit once after the last one, so only one lookup is
     * made. For the tagged title field, non-empty text starts a company lookup unless isResultData
     * marks it as filled by code. Empty text in any watched field hides its icon and the
     * suggestion list.
     */
    private void watchEdit(EditText editText, ImageView imageView){
        RxTextView.textChanges(editText).skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if(charSequence.length()>0){
                        imageView.setVisibility(View.VISIBLE);
                        if(editText.getTag()!=null&& editText.getTag().equals("发票抬头")){
                            if(!isResultData){
                                mPresenter.getCompanyInfo(mContext, String.valueOf(charSequence));
                            }

                        }
                        // Cleared after every non-empty emission from any watched field, so a
                        // suppression set by code covers only the change that follows it.
                        isResultData=false;

                    }else{
                        imageView.setVisibility(View.GONE);
                        mInvoiceTitleRv.setVisibility(View.GONE);
                    }
                }, throwable -> {

                });
    }

        /**
         * Validates in order and shows only the first failing message. The order is: title; tax id
         * for company titles; tax id at most 20 characters for either type; phone present and
         * exactly 11 characters; for electronic, email present and containing @; for paper, a
         * store chosen. Example: an electronic personal request with a 10-digit phone stops at the
         * phone length check, and the email is never checked. Company-only fields are sent as
         * empty strings for personal titles.
         */
        private void getSubmitText(){
            String invoiceTitle=mInvoiceTitleEdit.getText().toString();
            String identificationCode=mIdentificationCodeEdit.getText().toString();
            String companyAddress=mTitleType==2?mCompanyAddressEt.getText().toString():"";
            String companyPhone=mTitleType==2?mCompanyPhoneEt.getText().toString():"";
            String companyBankAccount=mTitleType==2?mCompanyBankCardEt.getText().toString():"";
            String companyAccountOpeningBank=mTitleType==2?mCompanyOpenBankEt.getText().toString():"";
            String phone=mPhoneText.getText().toString();
            String email=mEmailEdit.getText().toString();
            int storeId=mStoreBean.getId();
            if(Tools.isEmpty(invoiceTitle)){
                CustomMsgDialog.showToastDilaog(mContext,"请先填写发票抬头");
            }else if(mTitleType==2&&Tools.isEmpty(identificationCode)){
                CustomMsgDialog.showToastDilaog(mContext,"请先填写纳税人识别号");
            }else if(identificationCode.length()>20){
                CustomMsgDialog.showToastDilaog(mContext,"纳税人识别号不能超过20个字符");
            }else if(Tools.isEmpty(phone)){
                CustomMsgDialog.showToastDilaog(mContext,"请先填写联系电话");
            }else if(phone.length()!=11){
                CustomMsgDialog.showToastDilaog(mContext,"请输入正确的联系电话");
            }else if(mInvoiceType==3&&Tools.isEmpty(email)){
                CustomMsgDialog.showToastDilaog(mContext,"请先填写电子邮箱");
            }else if(mInvoiceType==3&&!email.contains("@")){
                CustomMsgDialog.showToastDilaog(mContext,"请输入正确的电子邮箱");
            }else if(mInvoiceType==1&&storeId==0){
                CustomMsgDialog.showToastDilaog(mContext,"请先选择取票门店");
            }else{
                // The progress dialog stays up until onSucc or onFail for SUBMIT_INVOICE dismisses
                // it.
                SafeDialogHandler.INSTANCE.safeShowDailog(mProgressDialog);
                mPresenter.submitInvoiceApply(mContext,
                        mOrderId,
                        mTitleType,invoiceTitle,
                        identificationCode,
                        phone,email,
                        mInvoiceType,
                        storeId,
                        companyAddress,
                        companyPhone,
                        companyBankAccount,
                        companyAccountOpeningBank);
            }

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onSucc(int type, Object data) {
        if(type==InvoicePresenter.SUBMIT_INVOICE){
            // The progress dialog is dismissed before the isAlive check, so it closes even when
            // the page is going away. Otherwise the server message is shown and the page finishes.
            SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
            if(!isAlive()) return;
            CustomMsgDialog.showToastDilaog(mContext,data.toString());
            finish();
        }else if(type==InvoicePresenter.GET_SHOP_LIST){
            final StoryInfoEntity storyInfoEntity = (StoryInfoEntity) data;
            // The list is replaced rather than appended, with near stores first and then all
            // stores, so a reload for a new city does not mix in the old city's stores.
            mStoreList.clear();
            mStoreList.addAll(storyInfoEntity.getNearStore());
            mStoreList.addAll(storyInfoEntity.getAllStore());
            showStoreAddressDialog(mCityName, true);
            isChageCity = false;
        }else if(type==InvoicePresenter.GET_DEFAULT){
            setDefaultInvoice((InvoiceRiseData)data);
        }else if(type==InvoicePresenter.GET_COMPANY_INFO){
            // Choosing a suggestion sets the title text, which starts another lookup. That one
            // reply is dropped here so the list does not reopen over the filled form.
            if(isSelect){
                isSelect=false;
                return;
            }
            List<InvoiceCompanyInfoData> list= (List<InvoiceCompanyInfoData>) data;
            if(list!=null&&list.size()>0){
                mInvoiceTitleRv.setVisibility(View.VISIBLE);
                InvoiceCompanyInfoAdapter adapter=new InvoiceCompanyInfoAdapter(mContext,mInvoiceTitleEdit.getText().toString(),list);
                mInvoiceTitleRv.setAdapter(adapter);
                // A tap hides the list and fills the title, the tax id and the four company
                // fields. isSelect is set first because the title setText starts another lookup.
                adapter.setOnItemClickListener(position -> {
                   isSelect=true;
                   mInvoiceTitleRv.setVisibility(View.GONE);
                   InvoiceCompanyInfoData informationData=list.get(position);
                   mInvoiceTitleEdit.setText(informationData.getInvoicename());
                   mIdentificationCodeEdit.setText(informationData.getTaxnum());
                   mCompanyAddressEt.setText(informationData.getAddress());
                   mCompanyPhoneEt.setText(informationData.getUnitphone());
                   mCompanyBankCardEt.setText(informationData.getBanknum());
                   mCompanyOpenBankEt.setText(informationData.getBank());
                });
            }else{
                mInvoiceTitleRv.setVisibility(View.GONE);
            }
        }else if(type==InvoicePresenter.GET_TITLE_DETAIL){
            setDefaultInvoice((InvoiceRiseData) data);
        }
    }
    /**
     * Used both for the default invoice and for a title looked up by id. It stores the record in
     * the slot for its customType, selects the matching title type, and lets initType redraw and
     * refill the form. Null data leaves the form unchanged.
     */
    private void setDefaultInvoice(InvoiceRiseData invoiceRiseData){
        if (invoiceRiseData==null){
            return;
        }
        mTitleType=invoiceRiseData.getCustomType();
        mInvoiceRiseDatas[mTitleType==1?0:1]=invoiceRiseData;
        mCompanyLayout.setSelected(mTitleType==2);
        initType();
    }
    /**
     * Fills the form from the cached record of the current type. isResultData is set first so the
     * title setText does not start a company lookup. The phone is overwritten only when the record
     * has one, which keeps the account mobile set in setUp. Company fields are blanked for
     * personal titles.
     */
    private void showData(){
        InvoiceRiseData invoiceRiseData=mInvoiceRiseDatas[mTitleType==1?0:1];
        if(invoiceRiseData==null){
            return;
        }
        isResultData=true;
        mInvoiceTitleEdit.setText(invoiceRiseData.getName());
        mIdentificationCodeEdit.setText(invoiceRiseData.getCreditCode());
        mEmailEdit.setText(invoiceRiseData.getReceiveEmail());
        if(!Tools.isEmpty(invoiceRiseData.getPhone())) mPhoneText.setText(invoiceRiseData.getPhone());
        mCompanyAddressEt.setText(mTitleType==2?invoiceRiseData.getCompanyAddress():"");
        mCompanyPhoneEt.setText(mTitleType==2?invoiceRiseData.getCompanyPhone():"");
        mCompanyBankCardEt.setText(mTitleType==2?invoiceRiseData.getCompanyBank():"");
        mCompanyOpenBankEt.setText(mTitleType==2?invoiceRiseData.getCompanyBankName():"");
    }
    /**
     * Copies the form into a cached record. postion 2 writes slot 0 and postion 1 writes slot 1,
     * which in onClick is the slot of the type being left. Company fields are copied only for
     * postion 1, the switch away from company.
     */
    private void saveData(int postion){
        InvoiceRiseData invoiceRiseData=mInvoiceRiseDatas[postion==1?1:0];
        invoiceRiseData.setCustomType(postion);
        invoiceRiseData.setName(mInvoiceTitleEdit.getText().toString());
        invoiceRiseData.setCreditCode(mIdentificationCodeEdit.getText().toString());
        invoiceRiseData.setReceiveEmail(mEmailEdit.getText().toString());
        invoiceRiseData.setPhone(mPhoneText.getText().toString());
        invoiceRiseData.setCompanyAddress(postion==1?mCompanyAddressEt.getText().toString():"");
        invoiceRiseData.setCompanyPhone(postion==1?mCompanyPhoneEt.getText().toString():"");
        invoiceRiseData.setCompanyBank(postion==1?mCompanyBankCardEt.getText().toString():"");
        invoiceRiseData.setCompanyBankName(postion==1?mCompanyOpenBankEt.getText().toString():"");
    }

    /**
     * Only submission and store-list failures are reported. Failures of other request types leave
     * the form as it is.
     */
    @Override
    public void onFail(int type, String msg) {
        if(type==InvoicePresenter.SUBMIT_INVOICE){
            SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
            CustomMsgDialog.showToastDilaog(mContext,msg);
        }else if(type==InvoicePresenter.GET_SHOP_LIST){
            isChageCity = false;
            CustomMsgDialog.showToastDilaog(mContext,msg);
        }
    }

    private static final int GET_INVOICE_TITLE=0x00001001;
    /**
     * Accepts only a reply with GET_INVOICE_TITLE, result RETURE_INVOICE_TITLE and non-null data.
     * The chosen title's id is looked up again, and the GET_TITLE_DETAIL reply fills the form
     * through setDefaultInvoice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== GET_INVOICE_TITLE&&resultCode==RETURE_INVOICE_TITLE&&data!=null){
            InvoiceRiseData invoiceRiseData= (InvoiceRiseData) data.getSerializableExtra("titleName");
            // Set before the lookup so the title filled in by the reply does not start a company
            // search.
            isResultData=true;
            mPresenter.findTitleById(this,invoiceRiseData.getId());
        }

    }
    /**
     * On a bus event with action 10013, re-reads the city id and name from BaseInfo and reloads
     * the stores. The reply then rebuilds and opens the store dialog under the new city name.
     */
    @Subscribe
    public void onBusEventListener(BusEvent event) {
        if (event.getAction() == 10013) {
            isChageCity = true;
            mCityID = BaseInfo.getInstance(context).getInfo().getCityId();
            mCityName = BaseInfo.getInstance(context).getInfo().getCityName();
            mPresenter.cityAndNearStore(mContext, "" + mCityID);
        }
    }

    /**
     * Shows the chosen store as name·code phone, with its address next to a location icon, and
     * clears the hint. With no store it hides the row and shows the hint instead.
     */
    private void setAddrInfo() {
        mShopLayout.setVisibility(View.VISIBLE);
        Drawable dLocation = context.getResources().getDrawable(R.mipmap.icon_location_red);// 需要设置图片大小
        // setCompoundDrawables draws with the drawable's own bounds, so the 16dp square has to be
        // set before the call.
        dLocation.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        mShopAddress.setCompoundDrawables(dLocation, null, null, null);

        if (mStoreBean != null) {
           mShopNameText.setText( mStoreBean.getName()
                    + "·"
                    + mStoreBean.getCode()
                    + " "
                    + mStoreBean.getPhone());
           mShopAddress.setText( mStoreBean.getAddress());
            mChooseStoreHint.setText("");
        }else{
            mShopLayout.setVisibility(View.GONE);
            mChooseStoreHint.setText("请选择您方便取票的门店");
        }
    }

    /**
     * On the first call, builds the dialog at three fifths of the screen height (1200px on a
     * 2000px screen) and wires the change-city action. On every call it sets the city title, shows
     * the list or an empty-store state, and rebuilds one row per store. With isRefresh, the dialog
     * is shown only if it is not already visible.
     */
    private void showStoreAddressDialog(String cityName, boolean isRefresh) {
        if (mStoreListDialog == null) {
            LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.dialog_select_store_addr, null, false);

            mStoreListDialog = createMDDialog(contentView, context.getResources().getDisplayMetrics().heightPixels * 3 / 5);
            LoadingLayout storeLoadingLayout = contentView.findViewById(R.id.loading_layout_store);
            storeLoadingLayout.prepare();

            contentView.findViewById(R.id.tv_change_city).setOnClickListener(v -> {
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
                ChangeCity();
            });
        }

        LinearLayout contentView = (LinearLayout) mStoreListDialog.getCustomView();
        TextView mCityNameTv = contentView.findViewById(R.id.tv_city_name);
        ImageView mRotatePositionIv = contentView.findViewById(R.id.img_switch_location);
        LinearLayout mStoreLayout = contentView.findViewById(R.id.ll_content);
        LoadingLayout storeLoadingLayout = contentView.findViewById(R.id.loading_layout_store);

        // A blank city name falls back to a fixed default label.
        mCityNameTv.setText(Tools.isEmpty(cityName) ? "昆明市区" : cityName);
        BaseInfo.getInstance(context).getInfo();
        if (mStoreList.size() > 0) {
            storeLoadingLayout.setDisplayViewLayer(4);
        } else {
            storeLoadingLayout.setDisplayViewLayer(1, "当前城市无门店", " ", Gravity.CENTER);
        }
        mStoreLayout.removeAllViews();

        for (int i = 0; i < mStoreList.size(); i++) {
            final StoreBean storeBean = mStoreList.get(i);
            FrameLayout storeItem = (FrameLayout) getLayoutInflater().inflate(R.layout.cart_item_select_store_layout, null);
            ImageView selectIv = storeItem.findViewById(R.id.img_select);
            // The row of the currently chosen store is marked by matching ids.
            if(mStoreBean!=null&&mStoreBean.getId()==storeBean.getId()){
                selectIv.setImageResource(R.mipmap.icon_check_true_cart);
            }else{
                selectIv.setImageResource(R.mipmap.icon_check_false_cart);
            }
            TextView mStoreNameTv = storeItem.findViewById(R.id.tv_name);
            mStoreNameTv.setText(storeBean.getName());
            TextView mStoretypeTv = storeItem.findViewById(R.id.storetype);
            // kind1 为 3 时显示门店类型标签
            if (storeBean.getKind1() == 3) {
                mStoretypeTv.setVisibility(View.VISIBLE);
            } else {
                mStoretypeTv.setVisibility(View.GONE);
            }
            TextView mStoreAddrTv = storeItem.findViewById(R.id.tv_city_details);
            mStoreAddrTv.setText(storeBean.getAddress());
            TextView mStoreDistanceTv = storeItem.findViewById(R.id.tv_distance);
            // The distance text is the two-character prefix plus the distance, and changeTextColor
            // colours the prefix (characters 0 to 2). Without a distance the field is set to an
            // empty string.
            String distanceText = Tools.isEmpty(storeBean.getDistance()) ? "" : "距离" + storeBean.getDistance();
            CharSequence distance = "";
            if (!Tools.isEmpty(storeBean.getDistance())) {
                distance = changeTextColor(distanceText, getResources().getColor(R.color.es_b), 0, 2);
            }
            mStoreDistanceTv.setText(distance);
            final int index = i;
            // Tapping a row makes it the chosen store, updates the store row on the page and
            // closes the dialog.
            storeItem.setOnClickListener(v -> {
                mStoreBean = mStoreList.get(index);
                setAddrInfo();
                SafeDialogHandler.INSTANCE.safeDismissDialog(mStoreListDialog.getDialog());
            });
            mStoreLayout.addView(storeItem);
        }

        // Opening the dialog darkens the page, and the dismiss listener from createMDDialog undoes
        // it.
        if (isRefresh && !mStoreListDialog.getDialog().isShowing()) {
            SafeDialogHandler.INSTANCE.safeShowDailog(mStoreListDialog.getDialog());
            scaleContent();
        }
    }
    /**
     * Builds a transparent, full-width dialog anchored to the bottom with the given height.
     * Dismissing it restores the page background when scaleContent had darkened it.
     */
    private MDCoustomDialog createMDDialog(View contentView, int height) {
        int width = Utils.getWidth(context);
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setCustomView(contentView);
        dialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        dialog.setDialog_height(height);
        dialog.setDialog_width(width);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.create();
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isBackViewScaled) expandContent();
            }
        });
        return dialog;
    }


    /**
     * Darkens the outer layout behind the open store dialog and records that, so expandContent
     * runs when the dialog is dismissed.
     */
    public void scaleContent() {
        mLayoutOut.setBackgroundResource(R.color.dark);
        isBackViewScaled = true;
    }

    public void expandContent() {
        isBackViewScaled = false;
        mLayoutOut.setBackgroundResource(R.color.transparent);
    }

    /**
     * Opens the AllCity route with request code 100, passing 9 under key in the bundle.
     */
    private void ChangeCity() {
        Bundle b = new Bundle();
        b.putInt("key", 9);
        new MDRouters.Builder().build("AllCity")
                .requestCode(100)
                .bind(b)
                .create(this)
                .go();
    }
    /**
     * Colours the characters of content from start up to, but not including, end. end must not
     * exceed the text length, so callers pass text at least that long.
     */
    private SpannableString changeTextColor(String content, int color, int start, int end) {
        SpannableString sStr = new SpannableString(content);
        sStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sStr;
    }


}
