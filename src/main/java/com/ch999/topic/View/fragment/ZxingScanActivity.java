/*
 * Turns camera-decoded QR text into in-app navigation, and turns an image submitted for
 * recognition into a list of recognised words the user can tap. The base capture activity hands
 * decoded text to handleDecodeInternally. initSCanResults then classifies it by prefix or pattern,
 * in a fixed order, and either routes through MDRouters, posts a bus event, or asks
 * TopicQRScanPersent to validate a number or record an install promotion. The presenter answers
 * through the ZxingView callbacks. mScanType comes from the launching intent and decides how bare
 * numbers are handled. ADATA_REQUEST_CODE ties the login pages back to onActivityResult.
 */
package com.ch999.topic.View.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.BaseCaptureActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDProgressDialog;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.statistics.Statistics;
import com.ch999.topic.Model.OrcData;
import com.ch999.topic.Persenter.TopicQRScanPersent;
import com.ch999.topic.R;
import com.ch999.topic.ZxingView;
import com.ch999.util.AData;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZxingScanActivity extends BaseCaptureActivity implements ZxingView{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        playSound = true;
        // scanType defaults to 0 when the launcher omits it; only the value 1 changes behaviour,
        // in the numeric branch of initSCanResults.
        mScanType = getIntent().getIntExtra("scanType", 0);
        mQRScanPersent = new TopicQRScanPersent(this);
        // Above API 21 the layout draws under a transparent status bar, and the status view is
        // sized to the system bar height; older versions fall back to a dark full-screen colour.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setStatusViewHeight(getStatusHeight());
        } else {
            FullScreenUtils.setFullScreenColor(this, getResources().getColor(R.color.dark), false);
        }
    }

    @Override
    public void handleDecodeInternally(String scanResult) {
        //处理识别结果
        initSCanResults(scanResult);
    }

    /**
     * Branch order matters because the first matching check wins: a product link that also
     * contains "addorder=" still takes the product branch. Most routing branches call finish() to
     * close the scanner, while branches that show a dialog or wait for a result leave it open.
     */
    private void initSCanResults(final String scanResult) {
        String ppid = scanResult;
        // Rewriting http to https first lets every later check test only https prefixes.
        if (ppid.startsWith("http://")) {
            ppid = ppid.replace("http://", "https://");
        }
        // Accepts product URLs on either the m or the www host followed by a numeric id; the whole
        // URL is routed, not the captured id.
        if (ppid.matches("https://(m|www).shop.example/product/([0-9]+).*")) {//网站分享产品二维码
            Pattern pattern = Pattern.compile("https://(m|www).shop.example/product/([0-9]+).*");
            Matcher matcher = pattern.matcher(ppid);
            if (matcher.find()) {
                new MDRouters.Builder().build(ppid).create(mContext).go();
                finish();
            }
        } else if (ppid.startsWith("https://baitiao.pay.com")) {
            Bundle bundle = new Bundle();
            Uri uri = Uri.parse(ppid);
            bundle.putString("usable_amount", uri.getQueryParameter("usableAmount"));
            bundle.putString("page_title", "确认支付");
            bundle.putString("period_code", uri.getQueryParameter("periodCode"));
            bundle.putString("order_price", uri.getQueryParameter("platOrderAmount"));
            bundle.putString("order_id", uri.getQueryParameter("platOrderId"));
            bundle.putString("ch999MemberId", uri.getQueryParameter("ch999MemberID"));
            bundle.putString("source", "1");
            new MDRouters.Builder().bind(bundle).build(RoutersAction.WHITEBILLPAY).create(mContext).go();
        } else if (ppid.startsWith("https://a.app.qq.com") && ppid.contains("CH999OA=")) {
            String promote = ppid.split("CH999OA=")[1];
            promote = promote.replace("#opened", "");
            appInstallScanResult(promote);
        } else if (ppid.startsWith("https://www.shop.example/topic/download.aspx") && ppid.contains("promote=")) {
            // Only element [1] of the split is used, so the text after a second "promote=" is
            // dropped.
            String promote = ppid.split("promote=")[1];
            appInstallScanResult(promote);
        } else if (ppid.contains("addorder=")) {
            // The value after the last '=' in the whole string is taken. Only "1" opens the main
            // screen with index 4 and addorder 1; any other value does nothing, and the scanner
            // stays open.
            String addorder = ppid.substring(ppid.lastIndexOf("=") + 1);
            if (addorder.equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putInt("addorder", 1);
                new MDRouters.Builder().bind(bundle).build(RoutersAction.MAIN).create(mContext).go();
            }

        } else if (ppid.startsWith("promotionch999=")) {//app端生成的商品二维码
            // The text after the prefix becomes the product ppid, so "promotionch999=12345" routes
            // with ppid "12345".
            String tostr = "promotionch999=";
            String promotionch999 = ppid.substring(tostr.length());
            Bundle bundle = new Bundle();
            bundle.putString("ppid", promotionch999);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PRODUCT).create(mContext).go();
            finish();
        } else if (Tools.isNumeric(ppid)) {//扫描结果为数字 模拟ppid 检验是否有效
            // With scanType 1, the number is posted on the bus with action 10023 and the scanner
            // closes, so the caller gets the raw number without server validation.
            if (mScanType == 1) {
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(10023);
                busEvent.setObject(ppid);
                BusProvider.getInstance().post(busEvent);
                finish();
            } else {
                checkPPID(ppid);
            }
        } else if (ppid.startsWith("ScreenSaver://")) {//调起屏保页
            // Rewriting the scheme into an https URL whose remainder is the query string lets
            // Uri.parse read storesName and dpId; the raw remainder is also passed on as data.
            Uri uri = Uri.parse(ppid.replace("ScreenSaver://", "https://m.shop.example?"));
            Bundle bundle = new Bundle();
            bundle.putString("storesName", uri.getQueryParameter("storesName"));
            bundle.putString("dpId", uri.getQueryParameter("dpId"));
            bundle.putString("data", ppid.replace("ScreenSaver://", ""));
            new MDRouters.Builder().bind(bundle).build("iteng://showplaysetting").create(mContext).go();
            finish();
        } else if (ppid.startsWith("iteng://")) {
            new MDRouters.Builder().build(ppid).create(mContext).go();
            finish();
        } else if (ppid.startsWith("JIUJITEL://")) {
            // The scanner is not finished for phone numbers; once the call dialog is dismissed,
            // the preview restarts so scanning can continue.
            Dialog dialog = UITools.showCallDialog(this, "温馨提示", ppid.replace("JIUJITEL://", ""), "确定", "取消");
            if (dialog != null) {
                dialog.setOnDismissListener(dialog1 -> {
                    restartPreview();
                });
            }
        } else if (ppid.startsWith("https://www.ccbynt.cn/mp?") && ppid.split("\\?").length >= 2) {
            String queryParams = ppid.split("\\?")[1];
            JiujiTools.openCCBMinPro(mContext, queryParams);
        } else {
            // Rebuilds the URL on the mobile shop prefix, keeping everything after the first
            // "shop/".
            if (ppid.contains("https://m.shop.example/shop/")) {
                ppid = "https://m.shop.example/shop/" + ppid.substring(ppid.indexOf("shop/") + 5);
            }
            // Results that reach here without an https prefix are ignored: nothing is routed and
            // the scanner keeps running.
            if (ppid.startsWith("https")) {
                if (ppid.contains("https://m.shop.example/login_yanzheng.aspx?guid=")
                        || ppid.contains("https://m.shop.example/login_yanzheng.aspx?guid=")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webViewTitle", "扫描登录");
                    new MDRouters.Builder().bind(bundle).build(ppid).create(mContext).go();
                    finish();
                } else if (ppid.contains("https://m.shop.example/account/pc-login?")) {
                    // The PC-login page is opened for a result and the scanner stays open, so
                    // onActivityResult either records the returned AData or restarts the preview.
                    new MDRouters.Builder().requestCode(ADATA_REQUEST_CODE).build(ppid).create(this).go();
                } else {
                    new MDRouters.Builder().build(ppid).create(mContext).go();
                    finish();
                }
            }
        }
    }

    /**
     * Holds the promotion parsed by the last install scan, so it can be handed to the login page
     * when no user is signed in.
     */
    private AData mData;
    /**
     * Shared by the account-login and PC-login launches, so onActivityResult treats both returns
     * the same way.
     */
    private final int ADATA_REQUEST_CODE = 10001;

    /**
     * The payload is comma-separated as name, area and userName, and fewer than three parts does
     * nothing. For example, "n,a,u" becomes {name:n, area:a, userName:u}, which a JSON round trip
     * turns into AData. A logged-out user is sent to login carrying that AData; a logged-in user's
     * install is recorded at once.
     */
    private void appInstallScanResult(String promote) {
        String userId = BaseInfo.getInstance(mContext).getInfo().getUserId();
        String[] promotes = promote.split(",");
        if (promotes.length > 2) {
            JSONObject object = new JSONObject();
            object.put("name", promotes[0]);
            object.put("area", promotes[1]);
            object.put("userName", promotes[2]);
            mData = JSON.parseObject(object.toString(), AData.class);
            if (Tools.isEmpty(userId)) {
                Bundle bundle = new Bundle();
                bundle.putString("AData", JSON.toJSONString(mData));
                new MDRouters.Builder().bind(bundle).requestCode(ADATA_REQUEST_CODE).build(RoutersAction.ACOUNT_LOGIN).create(this).go();
            } else {
                onInsertAppInstall(mData);
            }
        }
    }

    private void onInsertAppInstall(AData aData) {
        // The presenter replies through getAppInstallSucc or getAppInstallFail, both empty, so the
        // scanner neither closes nor restarts afterwards.
        mQRScanPersent.getAppInstall(this, aData);
    }

    @Override
    public void getAppInstallSucc(Object msg) {

    }

    @Override
    public void getAppInstallFail(String msg) {

    }

    private void checkPPID(String ppid) {
        // The presenter replies with onSucc carrying the ppid to open, or with onFail carrying a
        // message.
        mQRScanPersent.getCheckPpid(mContext, ppid);
    }

    @Override
    public void onSucc(Object msg) {
        // The cast requires the presenter to deliver the ppid as a String.
        String ppid = (String) msg;
        Bundle bundle = new Bundle();
        bundle.putString("ppid", ppid);
        new MDRouters.Builder().bind(bundle).build(RoutersAction.PRODUCT).create(mContext).go();
        finish();
    }

    @Override
    public void onFail(String msg) {
        // A rejected number shows the message and ends the scanning session.
        CustomMsgDialog.showToastWithDilaog(mContext, msg);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    private int getStatusHeight() {
        // Stays -1 when the platform dimension is absent, and that value reaches
        // setStatusViewHeight unchanged.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    protected void BarcodeRecognition(String path) {
        super.BarcodeRecognition(path);
        // A downscaled copy is saved as a timestamped JPEG in the app save directory, but
        // recognition is requested on the original file at path.
        String filesDir = FileUtil.appSavePathFile("orc_" + new Date().getTime() + ".jpg");
        Bitmap bitmap = decodeFile(new File(path));
        ImageUtil.saveBitmapToJPGFile(bitmap, new File(filesDir));
        mQRScanPersent.getORCResult(this, new File(path));
    }

    /**
     * 展示识别出来的结果
     */
    private void ShowDialog(OrcData orcData) {
        // Builds one row per recognised word. Tapping a row closes the dialog, opens the IMEI
        // lookup page with that row's text and closes the scanner. Close and try-again only
        // dismiss the dialog.
        final MDCoustomDialog dialog = new MDCoustomDialog(this);
        View view = getLayoutInflater().inflate(R.layout.activity_view_ord, null);
        final LinearLayout content = view.findViewById(R.id.content);
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tryAgain).setOnClickListener(v -> dialog.dismiss());
        content.setOrientation(LinearLayout.VERTICAL);
        content.removeAllViews();
        int pading = UITools.dip2px(this, 8);
        for (int i = 0; i < orcData.getWords_result().size(); i++) {
            LinearLayout result = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_jiejian, null);
            final TextView view1 = (TextView) result.findViewById(R.id.tv_result);
            TextView tag = (TextView) result.findViewById(R.id.tv_tag);
            view1.setTextSize(16f);
            view1.setText(orcData.getWords_result().get(i).getWords());
            // The tag label is shown only for words that carry a non-empty tag, and hidden
            // otherwise.
            if (!Tools.isEmpty(orcData.getWords_result().get(i).getWordsTag())) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(orcData.getWords_result().get(i).getWordsTag());
            } else {
                tag.setVisibility(View.GONE);
            }
            // 8dp horizontally and 4dp vertically.
            view1.setPadding(pading, pading / 2, pading, pading / 2);
            content.addView(result);
            result.findViewById(R.id.rl_result).setOnClickListener(v -> {
                dialog.dismiss();
                String imei = view1.getText().toString();
                // Empty text shows a toast instead of navigating; the dialog is already dismissed
                // at this point and the scanner stays open.
                if (TextUtils.isEmpty(imei)) {
                    CustomMsgDialog.showToastWithDilaog(mContext, "串号位数不对");
                    return;
                }
                new MDRouters.Builder().build("https://m.shop.example/member/card/myimei?imei=" + imei).create(mContext).go();
                finish();
            });
        }
        // Height is 52dp per reported result plus two extra rows, so 3 results give (3 + 2) * 52 =
        // 260dp. It uses getWords_result_num rather than the list size.
        dialog.setDialog_height(UITools.dip2px(this, (orcData.getWords_result_num() + 2) * 52));
        dialog.setDialog_width(this.getResources().getDisplayMetrics().widthPixels);
        dialog.setCustomView(view);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        dialog.create();
        // The progress dialog shown during recognition is dismissed only once the result dialog is
        // visible.
        dialog.show(new MDCoustomDialog.OnShowListener() {
            @Override
            public void onShow() {
                mProgressDialog.dismiss();
            }
        });


    }

    @Override
    public void qrcSucc(Object msg) {
        // The presenter must deliver an OrcData here.
        ShowDialog((OrcData) msg);
    }

    @Override
    public void qrcFail(String msg) {
        // The null check is needed because the progress dialog is created lazily in showDialog and
        // may not exist.
        CustomMsgDialog.showToastDilaog(mContext, msg);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private Context mContext;
    private TopicQRScanPersent mQRScanPersent;
    private MDProgressDialog mProgressDialog;
    private int mScanType;

    @Override
    protected void showDialog() {
        super.showDialog();
        if (mProgressDialog == null) {
            mProgressDialog = new MDProgressDialog(this);
        }
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap decodeFile(File file) {
        Bitmap tBitmap = null;
        try {
            // The first pass reads only the bounds. When the height exceeds 800 or the width
            // exceeds 460, the scale is 2 raised to the rounded log base 0.5 of 800 divided by the
            // longer side. For example, a 3200px side gives log(0.25)/log(0.5) = 2, so scale 4.
            // The second pass decodes with that inSampleSize, and an IOException leaves the result
            // null.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream input = new FileInputStream(file);
            BitmapFactory.decodeStream(input, null, o);
            input.close();
            int scale = 1;
            if (o.outHeight > 800 || o.outWidth > 460) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(800d / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            o = new BitmapFactory.Options();
            o.inSampleSize = scale;
            input = new FileInputStream(file);
            tBitmap = BitmapFactory.decodeStream(input, null, o);
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return tBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADATA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, the AData JSON extra returned by the login page is parsed and
                // recorded; any other result code resumes scanning.
                AData aData = JSON.parseObject(data.getStringExtra("AData"), AData.class);
                onInsertAppInstall(aData);
            } else {
                restartPreview();
            }
        }
    }

    /**
     * Required by ZxingView; loading state is shown through showDialog instead.
     */
    @Override
    public void onLoading() {

    }
}
