/*
 * Asks the server for the latest version information with a GET that carries a fixed cityid=39
 * cookie, act=GetVersion and a millisecond timestamp. When the reply's stats is 1, its data string
 * goes to onSucc; otherwise that same field goes to onFail.
 */
package ch999.app.UI.Model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.http.iface.TextHandler;

import java.util.Date;

public class MainControl{
	private static final String HOST = "https://m.shopapp.example";

	//请求最新版本信息
	public static void requestVersion(Context context,final DataResponse dr){
		RequestParams params = new RequestParams();
		params.setCookie("cityid=39");
		params.put("act","GetVersion");
		// The timestamp changes on every call, so no two requests carry the same query.
		params.put("t", new Date().getTime() + "");
		MyHttp.get("",params,new TextHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				// The reply is parsed with fastjson, and stats is read as an Integer that is
				// unboxed for the comparison with 1.
				JSONObject jo = JSON.parseObject(response.toString());
				Logs.Debug("gg========" + jo.getInteger("stats"));
				if(jo.getInteger("stats") == 1){
					dr.onSucc(jo.getString("data"));
				}else{
					dr.onFail(jo.getString("data"));
				}
			}

			@Override
			public void onFailure(Throwable error) {
				dr.onFail(error.toString());
			}
		});
	}
}
