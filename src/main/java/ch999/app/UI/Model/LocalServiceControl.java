/*
 * Fetches the stores near a coordinate together with top-ranked products, and parses the JSON
 * reply on an RxJava IO thread. The caller's DataResponse then gets a HashMap keyed by
 * NEAR_STORE_LIST and RANK_PRODUCT_LIST on the main thread. Each request carries headers that
 * initHeader builds from the shared BaseInfo singleton. A network failure goes straight to onFail
 * with the exception message, and a reply whose code is non-zero sends its userMsg to onFail.
 */
package ch999.app.UI.Model;

import android.content.Context;
import android.os.Build;

import ch999.app.UI.Model.Bean.StoreBean;

import com.ch999.jiujibase.data.BaseInfo;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.http.iface.TextHandler;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalServiceControl {

    /**
     * Map keys under which onSucc receives the store list and the product list, so callers must
     * read the map with these constants.
     */
    public static final String NEAR_STORE_LIST = "near_store_list";
    public static final String RANK_PRODUCT_LIST = "rank_product_list";
    private Context mContext;
    private static final String HOST = "https://m.shopapp.example";

    public LocalServiceControl(Context context) {
        this.mContext = context;
    }

    /**
     * Adds Authorization only when the stored token is non-empty; City is the numeric city id as
     * text, and Device joins Build.PRODUCT and Build.MODEL with no separator.
     */
    private RequestParams initHeader(Context mContext) {
        RequestParams params = new RequestParams();
        params.addHeader("Platform", "Android/" + Tools.getVersionCode(mContext));
        if (!Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getAuthorization())) {
            params.addHeader("Authorization", BaseInfo.getInstance(mContext).getInfo().getAuthorization());
        }
        params.addHeader("City", String.valueOf(BaseInfo.getInstance(mContext).getInfo().getCityId()));
        params.addHeader("UUID", BaseInfo.getInstance(mContext).getInfo().getUUID());
        params.addHeader("Device", Build.PRODUCT + Build.MODEL);
        return params;
    }

    /**
     * 获取当前地区附近的门店以及对应的热卖商品
     */
    public void getShopOrGoods(String lat,String lon, final DataResponse dr){
        RequestParams params = initHeader(mContext);
        // String.valueOf on a String argument resolves to valueOf(Object), so a null lat or lon is
        // sent as the text "null".
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lon));
        MyHttp.get(HOST + "/web/api/localService/localShopAndTopGoods/v1", params, new TextHandler() {
            @Override
            public void onSuccess(int statusCode, final String response) {
                // The parsing runs inside the Observable; subscribeOn puts it on Schedulers.io and
                // observeOn brings onNext back to the main thread before dr.onSucc is called.
                Observable.create(new Observable.OnSubscribe<HashMap<String,List>>() {
                    @Override
                    public void call(Subscriber<? super HashMap<String,List>> subscriber) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt returns 0 when "code" is absent, so a reply without a code
                            // field is also treated as success.
                            boolean isSuccess = json.optInt("code") == 0;
                            if (isSuccess) {
                                JSONObject data = json.optJSONObject("data");
                                HashMap<String,List> hashMap = new HashMap<>();
                                // Both lists come from the same data object; a missing array is
                                // passed to getList as the null that optJSONArray returns.
                                List<StoreBean> nearStoreList = StoreBean.getList(data.optJSONArray("nearStore"));
                                List<StoreHotProductBean> rankProductList = StoreHotProductBean.getList(data.optJSONArray("productRank"));
                                hashMap.put(NEAR_STORE_LIST,nearStoreList);
                                hashMap.put(RANK_PRODUCT_LIST,rankProductList);
                                subscriber.onNext(hashMap);
                            }else{
                                // Handed to the main thread, as onSucc is.
                                String userMsg = json.optString("userMsg");
                                AndroidSchedulers.mainThread().createWorker().schedule(() -> dr.onFail(userMsg));
                            }
                        } catch (JSONException e) {
                            // A body that fails to parse ends here, and dr then receives neither
                            // onSucc nor onFail.
                            e.printStackTrace();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HashMap<String,List>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(HashMap<String,List> map) {
                                dr.onSucc(map);
                            }
                        });

            }

            @Override
            public void onFailure(Throwable error) {
                // Only the message of the Throwable is passed on, so an exception without a
                // message reaches onFail as null.
                dr.onFail(error.getMessage());
            }
        });
    }

}
