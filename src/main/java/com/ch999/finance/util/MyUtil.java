/*
 * Static helpers for the finance screens: a centred dialog around a custom view, a null-or-empty
 * check, Luhn check-digit validation of bank card numbers, coloured text spans, price formatting,
 * and reading the wired or Wi-Fi MAC address. checkBankCard splits off the last digit and compares
 * it with the digit that getBankCardCheckCode computes from the rest.
 */
package com.ch999.finance.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.finance.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MyUtil {

	/** 创建居中显示、透明背景的自定义弹窗 */
	public static final MDCoustomDialog createMDDialog(Context context, int height,
                                                       int width, View view) {
		MDCoustomDialog dialog = new MDCoustomDialog(context);
		dialog.setBackgroundColor(Color.TRANSPARENT);
		dialog.setCustomView(view);
		dialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
		// Height is the second argument and width the third, the reverse of the usual
		// width-then-height order.
		dialog.setDialog_height(height);
		dialog.setDialog_width(width);
		dialog.setGravity(Gravity.CENTER);
		dialog.create();
		Dialog dia = dialog.getDialog();
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		return dialog;
	}
	
	/** 对象是否为null,或字符串是否为空 */
	public static final <T> boolean checkNotNull(T t) {
		// Strings count only when non-empty, so both null and "" give false; any other type is
		// only checked for null.
		if (t instanceof String) {
			return !TextUtils.isEmpty((String) t);
		} else {
			return null != t;
		}
	}
	
	/**
	 * 获取银行卡校验码是否正确
	 * 银行卡号连续奇数字校验码（Luhn校验码）计算法： 从右至左给卡号字符串编号，最右边为1， 增加奇位数的值。偶位数乘以2，
	 * 如果乘积为两位数则将其减去9， 再求和。最后在网络总和上乘以9，然后取其对10的模，即得到校验码。
	 * @param bankCard 银行卡号
	 * @return true校验码正确, false校验码错误
	 */
	public static boolean checkBankCard(String bankCard)
	{
		// bankCard must not be null. Lengths outside 15 to 19 are rejected before any digit check.
		int bankCardLenth = bankCard.length();
		if(bankCardLenth < 15|| bankCardLenth > 19){
			return false;
		}
		// 1先将其交给方法进行校验
		char checkCode = getBankCardCheckCode(bankCard.substring(0,
				bankCard.length() - 1));
		// 'N' means the body holds a non-digit, so the card is invalid whatever its last character
		// is.
		if (checkCode == 'N') {
			return false;
		} else if (bankCard.charAt(bankCard.length() - 1) == checkCode) {
			return true;
		}
		return false;
	}

	/**
	 *  从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
	 * @param bankCardNumber 不含校验位的卡号
	 * @return 校验位字符，卡号不是数字时返回'N'
	 */
	public static char getBankCardCheckCode(String bankCardNumber)
	{
		//判空
		if (bankCardNumber == null || bankCardNumber.trim().length() == 0
				|| !bankCardNumber.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = bankCardNumber.trim().toCharArray();
		int sum = 0;
		int length = chs.length;
		// Worked example: for body 7992739871, the digits 1,8,3,2,9 (counting from the right) are
		// doubled to 2,7,6,4,9, which sum to 28. The other digits 7,9,7,9,7 sum to 39. The total
		// is 67, the remainder is 7, and the check digit is 10-7=3.
		for (int i = length - 1; i >= 0; i--) {
			int i1 = (chs[i]) - 0x30; // 字符转成对应的整数
			// 从最右边一位起，每隔一位乘以2
			if ((length - 1 - i) % 2 == 0) {
				i1 = i1 * 2;
				// Doubled values range from 0 to 18, so adding tens and units gives the same
				// result as subtracting 9 from any two-digit product.
				i1 = i1 / 10 + i1 % 10; // 将两位整数变成一位的算法
			}
			sum += i1;
		}
		sum = sum % 10;
		char result = '0';
		// A remainder of 0 gives check digit '0'; otherwise the digit is 10 minus the remainder,
		// shifted into the '0' to '9' character range.
		if (sum != 0) {
			result = (char) (10 - sum + 0x30);
		}
		return result;
	}

	/** 更改文字的颜色 */
	public static SpannableString changeTextColor(String content, int color, int start, int end){
		SpannableString spannableString = new SpannableString(content);
		// start is inclusive and end exclusive: "Total 99" with start 6 and end 8 colours only
		// "99".
		spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}


	/** 格式化价格 */
	public static String formatPrice(String price){
		// Only a trailing ".0" is padded: "12.0" becomes "12.00", while "12.5" and "12" come back
		// unchanged.
		if(price.endsWith(".0")){
			price = price.substring(0, price.length() - 2) + ".00";
		}
		return price;
	}
	
	/** 返回MACAddress */
	public static String getMacAddress() {
		String macSerial = "";
		try {
			// The first 17 characters fit a colon-separated six-byte address and leave out the
			// trailing newline. An IOException, such as a missing file, yields an empty string.
			macSerial = loadFileAsString("/sys/class/net/eth0/address")
					.toUpperCase(Locale.ENGLISH).substring(0, 17);
		} catch (IOException ex) {
			return "";
		}
		return macSerial;
	}

	private static String loadFileAsString(String fileName) throws IOException {
		// The file is read in 1024-character chunks until read returns -1, and the chunks are
		// appended in order.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}
	
	/** 返回wifi的macaddress */
	public static String getWifiMac(Context context) {
		String mac_s = "";
		try {
			// Any exception, including a null service or null connection info, is swallowed and
			// leaves the empty default.
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if(info.getMacAddress() != null)
				mac_s = info.getMacAddress();
		} catch (Exception e) {
		}
		return mac_s;
	}
}
