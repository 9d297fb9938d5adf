/*
 * Reads the cookies for the shop domain and then, 50 ms later through the view's postDelayed,
 * writes location and session cookies built from BaseInfo. These are city, cityid, latitude,
 * longitude and uuid, plus Authorization when a token exists.
 */
package ch999.app.UI;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.BaseData;
import com.gardevex.mylib.Tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils{
	public static void syncCookie(final Context context, View view){
		Tools.getCookie(context,".shopapp.example");
		//设置cookie
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseInfo baseInfo = BaseInfo.getInstance(context);
				BaseData data = baseInfo.getInfo();
				StringBuilder city = new StringBuilder();
				// The city cookie has the form pid_pname-zid_zname-cityId_cityName-s_flag.
				// Example: 1/A, 2/B, 3/C with a shop gives "1_A-2_B-3_C-s_1", which is URL-encoded
				// as UTF-8.
				city.append(data.getPid()).append("_").append(data.getPname()).append("-").append(data.getZid()).append("_").append(data.getZname()).append("-").append(data.getCityId()).append("_").append(data.getCityName()).append("-").append("s_").append(data.isHasShop()?1:0);
				try {
					Tools.setCookie(context,".shopapp.example","city=" + URLEncoder.encode(city.toString(),"UTF-8"));
					Tools.setCookie(context,".shopapp.example","cityid=" + data.getCityId());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Authorization is written only when it is non-empty; the remaining cookies are
				// written on every run.
				if(!TextUtils.isEmpty(data.getAuthorization()))
					Tools.setCookie(context,".shopapp.example","Authorization=" + data.getAuthorization());
				Tools.setCookie(context,".shopapp.example","latitude=" + data.getLatStr());
				Tools.setCookie(context,".shopapp.example","longitude=" + data.getLngStr());
				Tools.setCookie(context,".shopapp.example","uuid=" + data.getUUID());
			}
		},50);
	}
}
