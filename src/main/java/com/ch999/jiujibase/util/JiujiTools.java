/*
 * Static helpers: CODE_128 barcode bitmaps, installed-package checks, logging out, price and
 * number parsing that falls back instead of throwing, image picking, phone and login checks, and a
 * mini program launch. loginOut ties into other classes: it tears down the push tags, IM login,
 * alias, stored user info and cookies, then posts bus event 110046.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ch999.inventory.easy.FastActivityResult;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.BaseData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.PreferencesProcess;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

public class JiujiTools {

    public static final double NO_PRICE = 1234567;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    /**
     * 创建条形码
     * @param contents
     * @param barcodeWidth
     * @param barcodeHeight
     * @return
     */
    public static Bitmap creatBarcode(String contents, int barcodeWidth, int barcodeHeight) {
        BitMatrix bitMatrix = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Returns null when ZXing cannot encode the contents.
            bitMatrix=multiFormatWriter.encode(contents,barcodeFormat, barcodeWidth, barcodeHeight);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Pixels are laid out row by row at offset y * width, black for set modules and
                // white otherwise.
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static boolean checkPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Any exception, including a package that is not found, yields false.
            context.getPackageManager().getPackageInfo(packageName, 256);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return checkPackage(context, "com.tencent.mobileqq")   ;
    }

    /**
     * JPushUtils.init and JMessageHelper.init must already have run, because their getInstance
     * results are used without a null check. The server logout request is sent without waiting,
     * and local state is cleared at once whatever its result.
     */
    public static void loginOut(Context context){
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.post().url("https://m.shopapp.example/web/api/member/outLogin/v1").build().execute(new ResultCallback<String>(context,new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String code, int pagetype) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });


        Tools.setCookie(context, ".shopapp.example", "isApp=" + 1);
        ACache.get(context).remove("login");
        ACache.get(context).remove("loginWX");
        ACache.get(context).remove("login_cache");

        // 销毁推送
        JPushUtils.getInstance().clearTags();
        JMessageHelper.getInstance().extiJpushMessage();
        // An empty alias makes JPushUtils send a delete action.
        JPushUtils.getInstance().setAligsUserID("");
        try {
            Logs.Debug("jchat->jpush:stop");
        } catch (Exception e) {
            e.printStackTrace();
            Logs.Debug("jchat->jpush:stop:" + e.getLocalizedMessage());
        }
        BaseInfo.getInstance(context).clearUserInfo();
        Tools.setCookie(context, ".shopapp.example", "userid=");
        Tools.setCookie(context, ".shopapp.example", "ch999MemberID=");
        Tools.setCookie(context, ".shopapp.example", "signTicket=");
        Tools.setCookie(context, ".shopapp.example", "Authorization=");
        BusEvent event = new BusEvent ();
        event.setAction(110046);
        BusProvider.getInstance().post(event);
    }

    public static String formatPrice(String price){
        try {
            String priceStr = Tools.valueFormat(price);
            // Reads the digits after the dot of the formatted value: "12.00" gives "12", "12.50"
            // gives "12.5", and "12.05" stays as it is. A value without a dot throws, and the raw
            // input is returned.
            int jiao = Integer.parseInt(priceStr.split("\\.")[1]);
            if(jiao==0)
                priceStr = priceStr.split("\\.")[0];
            else if(jiao%10==0)
                priceStr = priceStr.split("\\.")[0] + "." + (jiao / 10);
            return priceStr;
        }catch (Exception e){
            e.printStackTrace();
            return price;
        }
    }


    public static String formatDoublePrice(String price){
        try {
            double doublePrice = Double.parseDouble(price);
            // Formats with two decimals using the default locale's rules, e.g. "3.456" becomes
            // "3.46"; unparsable input comes back unchanged.
            return String.format("%.2f",doublePrice);
        }catch (Exception e){
            e.printStackTrace();
            return price;
        }
    }


    public static double parsePriceToDouble(String price){
        // The parse helpers from here down return 0 (or false) for null or unparsable text instead
        // of throwing.
        double temp = 0;
        try {
            temp = Double.parseDouble(price);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    public static float parseToFloat(String floatStr){
        float temp = 0;
        try {
            temp = Float.parseFloat(floatStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    public static int parseToInt(String intStr){
        int temp = 0;
        try {
            temp = Integer.parseInt(intStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    public static boolean parseToBoolean(String booleanStr){
        boolean temp = false;
        try {
            temp = Boolean.parseBoolean(booleanStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    public static long parseToLong(String longStr){
        long temp = 0;
        try {
            temp = Long.parseLong(longStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 十进制转十六进制
     */
    public static String intToHex(int c) {
        StringBuffer result = new StringBuffer();
        char[] ch = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        do {
            // Takes the low four bits each round. The unsigned shift lets negative values end
            // after eight digits, so -1 gives "FFFFFFFF" and 255 gives "FF". The do-while yields
            // "0" for 0.
            result.append(ch[c & 15]);
            c >>>= 4;
        } while (0!=c);
        return result.reverse().toString();
    }

    public static void openSelectPic(Context context,int maxSize,int mode, Function2 callback){
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);

        // 是否显示照相机拍照
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxSize);
        // 选择模式
        intent.putExtra("select_count_mode",  mode);
        //默认选择
        intent.putStringArrayListExtra("default_list", new ArrayList<String>());

        // The selection result is delivered to callback through FastActivityResult.
        FastActivityResult.startActivity(context,intent,callback);
    }
    //计算时间差
    public static int getTimeMinuteDiffer(long createTime,long endTime){
        int returnDifferMin = 0;
        try {
            // Integer division drops the seconds, and the sign is removed, so argument order does
            // not matter.
            returnDifferMin = (int) ((endTime - createTime) / 60000);
            returnDifferMin = Math.abs(returnDifferMin);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the minutes within the hour are returned: a 125-minute gap gives 125 % 1440 % 60 =
        // 5.
        return returnDifferMin%1440%60;
    }


    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean isPhoneLegal = false;
        // Only length 11 and a leading 1 are checked, not whether the remaining characters are
        // digits.
        if (phone.length() == 11  ) {
            if (phone.startsWith("1")) {
                isPhoneLegal = true;
            }
        }
        return isPhoneLegal;
    }


    public static void openCCBMinPro(Context context,String param){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppKey.WX_APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/index?"+param;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    public static boolean isLogin(Context context){
        BaseData baseData = BaseInfo.getInstance(context).getInfo();
        return !(baseData==null || Tools.isEmpty(baseData.getUserId()));
    }

    public static boolean isCommentLately( String key ){
        // A missing key reads as 0, which gives false. The result is true only if the stored time
        // is less than 1,800,000 ms (30 minutes) ago.
        long lastTime = PreferencesProcess.getLong(key,0L);
        long nowTime = System.currentTimeMillis();
        return (nowTime - lastTime) < (30 * 60 * 1000);
    }

    public static long getStringLength(String s){
        if(TextUtils.isEmpty(s))
            return 0;
        long length = 0;
        for (int i = 0; i < s.length(); i++) {
            // ASCII characters count 1 and all others count 2, so "ab中" gives 4.
            if(s.charAt(i) < 128)
                length++;
            else
                length+=2;
        }
        return length;
    }


    public static boolean isChatServiceEnable(Context context){
        // Returns true for every context.
        boolean isChatEnable = true;
        return isChatEnable;
    }



}
