/*
 * Wraps the order module's remote calls: order detail and evaluation, media upload, logistics,
 * invoice and invoice-title management, and nearby-store lookup. Most methods build one
 * OkHttpUtils request (GET with query parameters, POST with form fields, or postString with a raw
 * body), tag it with the caller's Context and pass the parsed reply to a ResultCallback typed to
 * the expected bean. upLoadImgEva is different: it sends a RequestParams through MyHttp with a
 * city cookie and reports raw text to a DataResponse. No state is kept between calls; values such
 * as the authorization and coordinates are read from BaseInfo each time a request is built.
 */
package com.ch999.order.Model.Request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.Model.Bean.InvoiceCompanyInfoData;
import com.ch999.order.Model.Bean.InvoiceData;
import com.ch999.order.Model.Bean.InvoiceDetailBean;
import com.ch999.order.Model.Bean.InvoiceHistory;
import com.ch999.order.Model.Bean.InvoiceRiseData;
import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.Model.Bean.OrderEvaluateData;
import com.ch999.order.Model.WuliuLogs;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.http.iface.TextHandler;

import config.PreferencesProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderControl {

    /**
     * Fetches one order's detail; con is sent as the orderId query parameter and the reply is
     * parsed into NewOrderData.
     */
    public void getOrderDetailData(Context context, String con, ResultCallback<NewOrderData> resultCallback) {

        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/order/detail/v1")
                .param("orderId", con)
                .tag(context)
                .build()
                .execute(resultCallback);

    }

    /**
     * 订单评价信息
     */

    public void getOrderEvaluateInfo(Context context, String code, String subtype, ResultCallback<OrderEvaluateData> resultCallback) {

        // code and subtype go out as code and type; the reply fills OrderEvaluateData.
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/orderComment/info/v1")
                .param("code", code)
                .param("type", subtype)
                .tag(context)
                .build()
                .execute(resultCallback);

    }


    /**
     * Maps each path to a File keyed by its list position, e.g. ["a.jpg", "0", "b.jpg"] gives
     * file0 to a.jpg and file2 to b.jpg, so keys keep the original index and leave gaps where
     * entries are skipped.
     */
    private static LinkedHashMap<String, File> fileMap(List<String> files) {
        // LinkedHashMap keeps insertion order, so entries come out in list order.
        LinkedHashMap<String, File> map = new LinkedHashMap();
        for (int i = 0; i < files.size(); i++) {
            Logs.Debug("file===== upload===" + files.get(i));
            // Entries must be non-null because equals is called on them; entries equal to "0" are
            // skipped and get no key.
            if (!files.get(i).equals("0")) {
                // new File only wraps the path; nothing here checks that the file exists.
                map.put("file" + i, new File(files.get(i)));
            }
        }
        return map;
    }

    public void postEvaluateVideo(Context context, File file, ResultCallback<String> resultCallback) {
        // A null file returns at once without sending anything, so the callback is never invoked
        // in that case.
        if (file == null) {
            return;
        }

        // Multipart upload: the authorization from BaseInfo and a fixed collection name go out as
        // form fields, and the file part's filename is the current epoch milliseconds as text.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/open/upload/v2")
                .tag(context)
                .param("authorization", BaseInfo.getInstance(context).getInfo().getAuthorization())
                .param("collection", "javaweb")
                .addFile("file", String.valueOf(new Date().getTime()), file)
                .build().execute(resultCallback);
    }

    /**
     * Posts the files string unchanged as the raw request body, so callers must pass the
     * evaluation payload already serialized.
     */
    public static void postEvalute(Context context, String files, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .postString()
                .url("https://m.shop.example/web/api/orderComment/add/v1")
                .content(files)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 上传文件路径
     *
     * @param context
     * @param files
     * @param dataResponse
     */
    public static void upLoadImgEva(Context context, final List<String> files, final DataResponse dataResponse) {

        // The county id from preferences, or 39 when none is stored, goes into a cityid cookie,
        // and act selects UploadImage.
        RequestParams requestProgram = new RequestParams();
        requestProgram.setCookie("cityid=" + PreferencesProcess.getInt("countyid", 39));
        requestProgram.put("act", "UploadImage");

        // Each path becomes part file0, file1 and so on by its index; if a file cannot be found,
        // the error is logged, that part is left out and the rest are still sent, and an empty
        // list posts only act.
        for (int x = 0; x < files.size(); x++) {
            Logs.Debug("files===" + files.get(x));
            try {
                requestProgram.put("file" + x, new File(files.get(x)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logs.Debug("sssss1" + ">>>>>" + e.toString());
            }
        }

        // MyHttp.post reports back through the TextHandler below, which passes plain text to
        // dataResponse rather than a parsed bean.
        MyHttp.post("https://m.shop.example/app/3_0/UserHandler.ashx",
                requestProgram, new TextHandler() {

                    // The result code is not inspected; any reply that reaches onSuccess is
                    // forwarded with its raw text.
                    @Override
                    public void onSuccess(int result, String ret) {
                        // Success and failure are both passed on to dataResponse.
                        dataResponse.onSucc(ret);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A null throwable becomes an empty message, so onFail always receives a
                        // non-null string.
                        dataResponse.onFail(t == null ? "" : t.toString());
                    }
                });

    }

    /**
     * Static lookup of an order's logistics; id is sent as orderId and the reply is parsed into
     * DeliveryDetailData.
     */
    public static void requestDeliveryData(Context context, String id, ResultCallback<DeliveryDetailData> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/order/logistics/v2")
                .param("orderId", id)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * Sends the invoice application as a JSON body rather than as form fields.
     */
    public void submitInvoiceApply(Context context, String subId, int orderType, String invoiceName, String tex, String moblie, String billMail, int invoiceContent, int area, String address, String phone, String bankAccount, String bank, ResultCallback<String> resultCallback) {
        // Keys differ from argument names: orderType to type, invoiceContent to invoiceType,
        // invoiceName to title, tex to taxNumber, moblie to mobile, billMail to email, area to
        // areaId, address to companyAddress, phone to companyPhone and bank to openingBank.
        JSONObject jsonObject = new JSONObject();
        // subId must be numeric: Integer.valueOf throws NumberFormatException for anything else,
        // including null, before any request is built.
        jsonObject.put("subId", Integer.valueOf(subId));
        jsonObject.put("type", orderType);
        jsonObject.put("invoiceType", invoiceContent);
        jsonObject.put("title", invoiceName);
        jsonObject.put("taxNumber", tex);
        jsonObject.put("mobile", moblie);
        jsonObject.put("email", billMail);
        jsonObject.put("areaId", area);
        jsonObject.put("companyAddress", address);
        jsonObject.put("companyPhone", phone);
        jsonObject.put("bankAccount", bankAccount);
        jsonObject.put("openingBank", bank);

        // postString sends the fastjson-serialized object text as the body.
        new OkHttpUtils()
                .postString()
                .url("https://m.shop.example/web/api/invoiceManage/submitInvoiceApply/v3")
                .content(jsonObject.toJSONString())
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * Saves an invoice title as form fields, renamed on the wire: riseID to id, riseType to kind,
     * riseCompany to name, taxNum to creditCode, openAccountBank to companyBank, bankNum to
     * companyBankName, riseStyle to customType, recAddress to receiveEmail, recPhone to phone and
     * isDefault to isdefaut, which is the exact spelling sent.
     */
    public void saveTitle(Context context, int riseID, int riseType, String riseCompany, String taxNum, String address, String openAccountBank, String bankNum, String companyPhone, int riseStyle, String recAddress, String recPhone, boolean isDefault, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/invoiceManage/saveTitle/v2")
                .param("id", riseID)
                .param("kind", riseType)
                .param("name", riseCompany)
                .param("creditCode", taxNum)
                .param("companyAddress", address)
                .param("companyBank", openAccountBank)
                .param("companyBankName", bankNum)
                .param("companyPhone", companyPhone)
                .param("customType", riseStyle)
                .param("receiveEmail", recAddress)
                .param("phone", recPhone)
                .param("isdefaut", isDefault)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * Fetches one invoice title by its numeric id into InvoiceRiseData.
     */
    public void findTitleById(Context context, int id, ResultCallback<InvoiceRiseData> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/findTitleById/v1")
                .param("id", id)
                .tag(context)
                .build().execute(resultCallback);
    }


    /**
     * invoicedId is sent as id; the detail comes back as InvoiceDetailBean.
     */
    public void getInvoiceDetail(Context context, String invoicedId, ResultCallback<InvoiceDetailBean> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/getDetail/v1")
                .param("id", invoicedId)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Sends a GET with the invoice id and target address as id and email query parameters; the
     * reply is handed back as a string.
     */
    public void emailInvoiceDetial(Context context, String invoicedId, String emailName, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/sendEmail/v1")
                .param("id", invoicedId)
                .param("email", emailName)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * The page number is passed as given, while the page size is fixed at 10 rows.
     */
    public void getTitleList(Context context, int page, ResultCallback<List<InvoiceRiseData>> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/getTitleList/v1")
                .param("page", page)
                .param("rows", 10)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Marks the title with the given id as the default one by POST.
     */
    public void setDefault(Context context, String id, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/invoiceManage/setDefault/v1")
                .param("id", id)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Sends no parameters beyond the tag; the reply is parsed into InvoiceRiseData.
     */
    public void getDefaultInvoice(Context context, ResultCallback<InvoiceRiseData> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/getDefaultInvoice/v1")
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Deletes a saved title by id via POST.
     */
    public void deleteTitle(Context context, String id, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/web/api/invoiceManage/deleteTitle/v1")
                .param("id", id)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Lists electronic invoices with the same fixed page size of 10 rows as getTitleList.
     */
    public void getPiaoRecord(Context context, int page, ResultCallback<List<InvoiceData>> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/getElectronicList/v1")
                .param("page", page)
                .param("rows", 10)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Pages with current and size instead of page and rows, still 10 per request, and the reply is
     * one InvoiceHistory object rather than a list.
     */
    public void getInvoiceHistory(Context context, int current, ResultCallback<InvoiceHistory> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/getRecord/v1")
                .param("current", current)
                .param("size", 10)
                .tag(context)
                .build().execute(resultCallback);
    }
    /**
     * orderAmount is sent as money and orderDate as orderDate; the reply is handed back as a plain
     * string.
     */
    public void getWeChatInvoiceData(Context context, String orderId,String orderAmount,String orderDate,  ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/jiuji/weixin/invoice/getAuthUrl/v1")
                .param("orderId", orderId)
                .param("money",orderAmount)
                .param("orderDate",orderDate)
                .tag(context)
                .build().execute(resultCallback);
    }

    /**
     * Looks up company info by a search key; the reply is parsed into a list of
     * InvoiceCompanyInfoData.
     */
    public void getCompanyInfo(Context context,
                               String key,
                               ResultCallback<List<InvoiceCompanyInfoData>> resultCallback) {
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/invoiceManage/comanyInfo/v1")
                .param("key", key)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * The kfId argument is sent as orderType, with the city id and order id.
     */
    public void cityAndNearStore(Context context,
                                 String id,
                                 String orderId,
                                 String kfId,
                                 ResultCallback<StoryInfoEntity> resultCallback) {
        // Latitude and longitude are read as strings from the stored BaseInfo data when the
        // request is built.
        BaseData baseDate = BaseInfo.getInstance(context).getInfo();
        new OkHttpUtils()
                .get()
                .url("https://m.shop.example/web/api/cityService/cityAndNearStore/v1")
                .param("cityId",id)
                .param("lat",baseDate.getLatStr())
                .param("lng",baseDate.getLngStr())
                .param("orderId",orderId)
                .param("orderType",kfId)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 物流信息
     * @param context
     * @param wlCompany
     * @param expCode
     * @param resultCallback
     */
    public void getWuliuLog(Context context,
                                String wlCompany,
                                String expCode,
                                ResultCallback<WuliuLogs> resultCallback) {

        // Unlike the other calls, this posts form fields with act set to wuliuLog; expCode is sent
        // as wlNum, and t carries the current time in milliseconds as text.
        new OkHttpUtils()
                .post()
                .url("https://m.shop.example/webView/webApi.aspx")
                .param("act","wuliuLog")
                .param("wlCompany",wlCompany)
                .param("wlNum",expCode)
                .param("t",new Date().getTime()+"")
                .tag(context)
                .build()
                .execute(resultCallback);
    }
}
