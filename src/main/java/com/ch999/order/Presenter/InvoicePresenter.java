/*
 * Runs invoice requests through one OrderControl and reports each outcome to a single
 * IInvoiceView. Every call is tagged with one of the int request codes, so the view can tell which
 * request answered. Each public method builds a ResultCallback with a JsonGenericsSerializator
 * typed to the expected payload, then maps its onSucc and onError to the view's onSucc(code, ...)
 * and onFail(code, message). Submit, save, set-default, delete and email hand the view the
 * server's msg string. The lookups hand it the deserialized bean instead, so the payload type
 * depends on the code.
 */
package com.ch999.order.Presenter;

import android.content.Context;

import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.InvoiceCompanyInfoData;
import com.ch999.order.Model.Bean.InvoiceData;
import com.ch999.order.Model.Bean.InvoiceDetailBean;
import com.ch999.order.Model.Bean.InvoiceHistory;
import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.Model.Request.OrderControl;
import com.ch999.order.View.BaseView.IInvoiceView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class InvoicePresenter {
    /**
     * Request codes 0 to 12 go in as the first argument of every view callback. Each is used by
     * exactly one method and they must stay distinct, otherwise two requests' results become
     * indistinguishable.
     */
    public static final int SUBMIT_INVOICE = 0;
    public static final int GET_TITLE_LIST = 1;
    public static final int SET_TITLE_DEFAULT = 2;
    public static final int GET_PIAO_RECORD = 3;
    public static final int GET_INVOICE_DETAIL = 4;
    public static final int DELETE_TITLE = 5;
    public static final int EMAIL_INVOICE_DETAIL = 6;
    public static final int GET_TITLE_DETAIL = 7;
    public static final int CREATE_TITLE = 8;
    public static final int GET_COMPANY_INFO = 9;
    public static final int GET_SHOP_LIST = 10;
    public static final int GET_DEFAULT = 11;
    public static final int GET_INVOICE_HISTORY = 12;

    /**
     * The single receiver for every result, set once in the constructor.
     */
    private IInvoiceView mBaseView;
    private OrderControl mControl;

    public InvoicePresenter(IInvoiceView iInvoiceView) {
        mBaseView = iInvoiceView;
        // Each presenter owns its own OrderControl, and every request below goes through it.
        mControl = new OrderControl();
    }

    /**
     * 申请发票
     */
    public void submitInvoiceApply(Context context, String  orderId, int prop, String title, String taxNumber,
                                   String Bank, String bankNo, int amount, int pick, String email,
                                   String postName, String address, String remark) {
        // Arguments pass to OrderControl unchanged and in the same order. Nothing is checked here,
        // so empty strings or zero amounts reach the request as given.
        mControl.submitInvoiceApply(context, orderId, prop, title, taxNumber, Bank, bankNo, amount,
                pick, email, postName, address, remark,
                new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // e.getMessage() returns null for an exception built without a message, so
                        // onFail can receive null text. The same holds for every onError below.
                        mBaseView.onFail(SUBMIT_INVOICE, e.getMessage());
                    }

                    @Override
                    public void onSucc(Object bean, String error, String msg, int id) {
                        // Success hands the view msg rather than bean.
                        mBaseView.onSucc(SUBMIT_INVOICE, msg);
                    }
                });
    }


    /**
     * 创建/更新发票抬头
     */
    public void saveTitle(Context context, int titleId, int isDefault, String title, String tax,
                          String telPhone, String address, String bank, String bankNo, int prop, String email,
                          String shopCode, boolean isUpdate) {
        // Creates and updates share this call, with isUpdate forwarded to OrderControl. Both
        // outcomes report under CREATE_TITLE, so the code alone does not show whether a title was
        // created or updated.
        mControl.saveTitle(context, titleId, isDefault, title, tax, telPhone, address, bank, bankNo,
                prop, email, shopCode, isUpdate, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(CREATE_TITLE, msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(CREATE_TITLE, e.getMessage());
            }
        });
    }


    /**
     * 获取发票抬头
     */
    public void findTitleById(Context context, int titleId) {
        mControl.findTitleById(context, titleId, new ResultCallback<InvoiceRiseData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_TITLE_DETAIL, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                // bean is deserialized as an InvoiceRiseData per the callback type, but it is
                // passed on as Object.
                mBaseView.onSucc(GET_TITLE_DETAIL, bean);
            }
        });
    }

    /**
     * 获取发票抬头列表
     */
    public void getTitleList(Context context, int prop) {
        // prop is forwarded as given. The view receives a List<InvoiceRiseData> under
        // GET_TITLE_LIST.
        mControl.getTitleList(context, prop, new ResultCallback<List<InvoiceRiseData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_TITLE_LIST, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_TITLE_LIST, bean);
            }
        });
    }

    /**
     * 设置默认抬头
     */
    public void setDefault(Context context, String titleId) {
        // titleId is a String here while findTitleById takes an int; the value is forwarded as
        // given.
        mControl.setDefault(context, titleId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(SET_TITLE_DEFAULT, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(SET_TITLE_DEFAULT, msg);
            }
        });
    }

    /**
     * 获取默认发票抬头
     */
    public void getDefaultInvoice(Context context) {
        // Takes no id. The view gets a single InvoiceRiseData under GET_DEFAULT.
        mControl.getDefaultInvoice(context, new ResultCallback<InvoiceRiseData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_DEFAULT, bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_DEFAULT, e.getMessage());
            }
        });
    }

    /**
     * 删除抬头
     */
    public void deleteTitle(Context context, String titleId) {
        mControl.deleteTitle(context, titleId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(DELETE_TITLE, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(DELETE_TITLE, msg);
            }
        });
    }

    /**
     * 获取开票记录
     */
    public void getPiaoRecord(Context context, int outId) {
        // outId is forwarded to OrderControl.getPiaoRecord. The view receives a List<InvoiceData>
        // under GET_PIAO_RECORD.
        mControl.getPiaoRecord(context, outId, new ResultCallback<List<InvoiceData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_PIAO_RECORD, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_PIAO_RECORD, bean);
            }
        });
    }

    /**
     * 发票历史记录
     * */
    public void getMyInvoiceHistory(Context context, int invoiceId){
        // Calls OrderControl.getInvoiceHistory, and the result is a single InvoiceHistory reported
        // under GET_INVOICE_HISTORY.
        mControl.getInvoiceHistory(context, invoiceId, new ResultCallback<InvoiceHistory>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_INVOICE_HISTORY, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_INVOICE_HISTORY, bean);
            }
        });
    }

    /**
     * 获取发票详情
     * */
    public void getInvoiceDetail(Context context, String invoiceId) {
        mControl.getInvoiceDetail(context, invoiceId, new ResultCallback<InvoiceDetailBean>(context, new JsonGenericsSerializator() ) {
            @Override
            public void onCache(Object data, int id) {
                // After super.onCache, cached data is sent under the same GET_INVOICE_DETAIL code
                // as the network result. The view can therefore be called twice for one request
                // and cannot tell the cached copy from the fresh one.
                super.onCache(data, id);
                mBaseView.onSucc(GET_INVOICE_DETAIL, data);
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_INVOICE_DETAIL, bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_INVOICE_DETAIL, e.getMessage());
            }
        });
    }

    /**
     * 邮箱发送
     * */
    public void emailInvoiceDetial(Context context, String emailId, String outId) {
        // Sends emailId and outId. The view gets only msg, under EMAIL_INVOICE_DETAIL.
        mControl.emailInvoiceDetial(context, emailId, outId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(EMAIL_INVOICE_DETAIL, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(EMAIL_INVOICE_DETAIL, msg);
            }
        });
    }

    /**
     * 获取注册公司信息
     * */
    public void getCompanyInfo(Context context, String company) {
        // company is forwarded as given. Results arrive as a List<InvoiceCompanyInfoData> under
        // GET_COMPANY_INFO.
        mControl.getCompanyInfo(context, company, new ResultCallback<List<InvoiceCompanyInfoData>>(context, new JsonGenericsSerializator()) {

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_COMPANY_INFO, bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取发票提货点
     * */
    public void cityAndNearStore(Context context, String cityId) {
        // Only cityId comes from the caller; the other two string arguments are fixed as empty.
        // The result is a StoryInfoEntity reported under GET_SHOP_LIST.
        mControl.cityAndNearStore(context, cityId, "", "", new ResultCallback<StoryInfoEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onFail(GET_SHOP_LIST, e.getMessage());
            }

            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mBaseView.onSucc(GET_SHOP_LIST, bean);
            }
        });
    }
}
