/*
 * Holds the HTTP endpoint addresses of the installment credit service as string constants, each
 * built by joining BAITIAO_BASEURL with a path. The groups cover credit qualification and
 * certification, repayment and consumption records, first-period payment and its SMS checks,
 * identity verification, bank cards, and other payment methods. The repayment, stage-home and
 * bill-list models pass these constants to OkHttpUtils as the request URL and add their own query
 * parameters. Each value is a compile-time constant, so Java copies it into every class that uses
 * it. A change here takes effect only after those classes are recompiled.
 */
package com.ch999.finance.util;

/**
 * Description: 白条相关的接口
 */
public class BaitiaoAPIs {

    /**
     * This is the base for every address below. It has no trailing slash and each path begins with
     * one, so joining them gives exactly one separator; adding a slash here would double it. The
     * paths sit under several prefixes, such as /installment, /installmentUserBank, /bank, /cutpay
     * and /app/quota, so this base must point at a root that serves all of them. No constant
     * carries query parameters; callers add those per request.
     */
    public static final String BAITIAO_BASEURL = "https://installment.example/api";
    /***
     * 白条项目相关
     */
    //用户资质信息
    public static final String USERCREDITINFO = BAITIAO_BASEURL + "/installment/user/v2/userCreditInfo";

    //提交信息及状态查询
    public static final String SAVECREDITINFO = BAITIAO_BASEURL + "/installment/user/v2/saveCreditInfo";

    //白条账号额度
    public static final String REPAYMENTS = BAITIAO_BASEURL + "/installment/user/v2/repayments";

    //更换绑定手机号
    public static final String UPDATE_MOBILE = BAITIAO_BASEURL + "/installment/installmentUser/updatePhone";

    //获取账户授权信息
    public static final String BAITIAO_CAPITAL_MANAGE = BAITIAO_BASEURL + "/app/quota/authorize/order/list";

    //获取账户授权项详情
    public static final String BAITIAO_CAPITAL_MANAGE_DETAIL = BAITIAO_BASEURL + "/app/quota/authorize/order/list/detail";

    //白条认证信息提交
    public static final String BAITIAO_CREDIT_MANAGE = BAITIAO_BASEURL + "/installment/user/v2/certification";

    //白条授信额度提升
    public static final String BAITIAO_CREDIT_PRIVILEGE = BAITIAO_BASEURL + "/installment/user/v2/creditPrivilege";

    //查询年月待还金额
    public static final String GETMONTHWAITPAY = BAITIAO_BASEURL + "/installment/installmentOrder/getMonthWatiPay";

    //查询年月待还列表
    public static final String GETALLWAITPAY = BAITIAO_BASEURL + "/installment/installmentOrder/getAllWaitPay";

    //查询个人信息
    public static final String GETINDEXDATA = BAITIAO_BASEURL + "/installment/installmentOrder/getIndexData";

    //查询授信详情
    public static final String ORDERDETAIL = BAITIAO_BASEURL + "/installment/installmentOrder/detail";

    //账单明细年月查询
    public static final String PAYMENTRECORDS = BAITIAO_BASEURL + "/installment/installmentOrder/paymentRecords";

    //账单明细年月份查询还款记录
    public static final String PAYMENTRECORDSDETAIL = BAITIAO_BASEURL + "/installment/installmentOrder/paymentRecords/detail";
    //账单明细某个月还款明细
    public static final String PAYMENTRECORDSDETAILITEM = BAITIAO_BASEURL + "/installment/installmentOrder/paymentRecords/detail/item";

    //消费记录年月查询
    public static final String CONSUMERECORDS = BAITIAO_BASEURL + "/installment/installmentOrder/consumeRecords";

    //查询当前小于某一时间的消费记录年月查询
    public static final String CONSUMERECORDSDETAIL = BAITIAO_BASEURL + "/installment/installmentOrder/consumeRecords/detail";

    //支付首期还款信息
    public static final String PAYPAYMENTINFO = BAITIAO_BASEURL + "/installment/installmentOrder/payPaymentInfo";

    //用户提交首期还款
    public static final String PAYPAYMENT = BAITIAO_BASEURL + "/installment/installmentOrder/payPayment";

    //首期还款验证
    public static final String CHECKALLINCODE = BAITIAO_BASEURL + "/installment/installmentOrder/checkAllinCode";

    //首期还款短信验证
    public static final String SENDALLINCODE = BAITIAO_BASEURL + "/installment/installmentOrder/sendAllinCode";

    //实名认证接口
    public static final String CHECKIDENTITY = BAITIAO_BASEURL + "/installment/installmentUser/checkIdentity/v2";

    //实名验证是否需要短信验证
    public static final String NEEDALLINCHECK = BAITIAO_BASEURL + "/installment/installmentOrder/needAllinCheck";

    //实名验证发送短信
    public static final String SENDVALICODE = BAITIAO_BASEURL + "/installment/installmentUser/sendValiCode";

    //实名验证短信验证
    public static final String CHECKVALICODE = BAITIAO_BASEURL + "/installment/installmentUser/checkValiCode";

    //生成分期支付二维码
    public static final String GETQRCODE = BAITIAO_BASEURL + "/installment/installmentUser/getQrCode";

    //根据银行卡号获取银行信息
    public static final String GETBANKNAMEBYBANKNO = BAITIAO_BASEURL + "/installment/installmentUser/getBankNameByBankNo";

    //获取账单列表
    public static final String INSTALLMENTORDERLIST = BAITIAO_BASEURL + "/installment/installmentOrder/list";

    //查询提前结清信息
    public static final String GETAHEADSETTLEMENTINFO = BAITIAO_BASEURL + "/installment/installmentOrder/getAheadSettlementInfo";

    //提前结清
    public static final String AHEADSETTLEMENT = BAITIAO_BASEURL + "/installment/installmentOrder/aheadSettlement";

    //获取用户银行卡列表
    public static final String USERBANKLIST = BAITIAO_BASEURL + "/installmentUserBank/userBank/list";
    //获取银行列表
    public static final String GETUSERBANK = BAITIAO_BASEURL + "/bank/getBankInfo";
    //保存银行账户信息
    public static final String SAVEBANKINFO = BAITIAO_BASEURL + "/bank/bind";
    //验证银行卡四要素
    public static final String VALIDATEBANKINFO = BAITIAO_BASEURL + "/bank/validateBankInfo";
    //设为默认银行
    public static final String SETDEFAULTBANKCARD = BAITIAO_BASEURL + "/bank/setDefault";
    //删除银行卡
    public static final String DELETEBANKCARD = BAITIAO_BASEURL + "/bank/unbind";

    //其他支付方式主动还款信息
    public static final String OTHER_PAYWAY_PAYACTVIE =BAITIAO_BASEURL +  "/cutpay/payInfo/addActivePayInfo";

    //其他支付方式提前还款信息
    public static final String OTHER_PAYWAY_PAYAHEAD =BAITIAO_BASEURL + "/cutpay/payInfo/addAheadPayInfo";


}
