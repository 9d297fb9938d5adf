/*
 * Fetches live-room data for LivePlayerActivity and hands each result back through LiveData. Every
 * public request method calls the matching LiveControl endpoint with a ResultCallback. That
 * callback's onError and onSucc wrap the outcome in BaseObserverData, either a failure holding the
 * exception or a success holding the cast result, and set it on one MutableLiveData.
 * observeLiveData subscribes to each of these with the activity as lifecycle owner and forwards
 * every value to one activity handler. anchorListInfoResult is shared: getAnchorList and
 * getLiveHostByStaffId both write it, so the activity cannot tell which request produced a value.
 */
package com.ch999.live.viewMode;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ch999.jiujibase.aacBase.BaseViewModel;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.live.LiveControl;
import com.ch999.live.bean.CurrentAnchorInfo;
import com.ch999.live.bean.LiveAnchorInfo;
import com.ch999.live.bean.LiveCouponBean;
import com.ch999.live.bean.LiveNoticeBean;
import com.ch999.live.bean.LiveOnlineCount;
import com.ch999.live.bean.LiveProductListBean;
import com.ch999.live.view.LivePlayerActivity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class LivePlayerViewModel  extends BaseViewModel<LivePlayerActivity> {
    private static final String TAG = "LivePlayerViewModel";

    /**
     * One LiveControl per ViewModel, used by every request below.
     */
    LiveControl mLiveControl = new LiveControl();

    /**
     * Each field carries one request's outcome. setValue is used throughout, and LiveData accepts
     * it only on the main thread. A field keeps its last value, so an observer added later still
     * receives it.
     */
    private MutableLiveData<BaseObserverData<LiveProductListBean>> productListResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<CurrentAnchorInfo>> currentAnchorInfoResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<LiveAnchorInfo>> anchorListInfoResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<LiveOnlineCount>> onlineCountResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<Boolean>> isFansResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<Boolean>> addFansResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<Boolean>> removeFansResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<List<LiveCouponBean>>> couponListResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<String>> getCouponResult = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<List<LiveNoticeBean>>> noticeListResult = new MutableLiveData<>();

    @Override
    protected void observeLiveData() {
        // mViewInstance is both the lifecycle owner and the receiver. Delivery therefore pauses
        // while the activity is inactive, only the latest value is delivered when it resumes, and
        // the observers are removed when it is destroyed.
        productListResult.observe(mViewInstance, (productList) -> {
            mViewInstance.onGetProductList(productList);
        });

        currentAnchorInfoResult.observe(mViewInstance, (anchorInfo) -> {
            mViewInstance.onGetAnchorInfo(anchorInfo);
        });

        anchorListInfoResult.observe(mViewInstance, (anchorInfo) -> {
            mViewInstance.onGetAnchorList(anchorInfo);
        });

        onlineCountResult.observe(mViewInstance, (count) -> {
            mViewInstance.onGetOnlineCountResult(count);
        });
        isFansResult.observe(mViewInstance,(isFans)->{
            mViewInstance.onIsFansResult(isFans);
        });
        addFansResult.observe(mViewInstance,(result)->{
            mViewInstance.onAddFansResult(result);
        });
        removeFansResult.observe(mViewInstance,(result)->{
            mViewInstance.onRemoveFansResult(result);
        });
        couponListResult.observe(mViewInstance, (listData) -> {
            mViewInstance.onGetCouponListResult(listData);
        });
        getCouponResult.observe(mViewInstance, (data) -> {
            mViewInstance.onGetCouponResult(data);
        });
        noticeListResult.observe(mViewInstance, (data) -> {
            mViewInstance.onGetCNoticeListResult(data);
        });
    }

    /**
     * 获取主播个人详情
     */
    public void getAnchorInfo(Context context, int staffId){
        // The success value is obj cast directly, so a null payload becomes a success with null
        // data.
        mLiveControl.getAnchorInfo(context, staffId, new ResultCallback<CurrentAnchorInfo>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                currentAnchorInfoResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                currentAnchorInfoResult.setValue(BaseObserverData.obtainSuccData((CurrentAnchorInfo)obj));
            }
        });
    }

    /**
     * 根据staffId获取正在直播中的直播房间id、主播信息
     */
    public void getAnchorList(Context context, int staffId){
        // Only the first entry of the returned list is delivered. A null or empty list is still
        // reported as success, with null data, so onGetAnchorList must handle a null payload.
        mLiveControl.getAnchorList(context, staffId, new ResultCallback<List<LiveAnchorInfo>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                anchorListInfoResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                List<LiveAnchorInfo> liveAnchorInfo = (List<LiveAnchorInfo>)obj;
                if (liveAnchorInfo != null && liveAnchorInfo.size()>0){
                    anchorListInfoResult.setValue(BaseObserverData.obtainSuccData(liveAnchorInfo.get(0)));
                }else{
                    anchorListInfoResult.setValue(BaseObserverData.obtainSuccData(null));
                }
            }
        });
    }

    /**
     * 根据主播staffId获取最新直播信息
     */
    public void getLiveHostByStaffId(Context context, int staffId)
    {
        // Writes to the same anchorListInfoResult as getAnchorList, so either lookup reaches the
        // activity through onGetAnchorList.
        mLiveControl.getLiveHostByStaffId(context, staffId, new ResultCallback<LiveAnchorInfo>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                anchorListInfoResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                anchorListInfoResult.setValue(BaseObserverData.obtainSuccData((LiveAnchorInfo)obj));
            }
        });
    }

    /**
     * 获取商品列表
     */
    public void getLiveProduct(Context context, int roomId){
        // roomId is an int here, while getOnlineCount takes it as a String.
        mLiveControl.getLiveProduct(context, roomId, new ResultCallback<LiveProductListBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                productListResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                productListResult.setValue(BaseObserverData.obtainSuccData((LiveProductListBean)obj));
            }
        });
    }

    /**
     * 获取实时的直播间人数
     */
    public void getOnlineCount(Context context, String roomId, String staffId){
        // Both ids are passed to LiveControl as strings, unchanged.
        mLiveControl.getOnlineCount(context, roomId, staffId, new ResultCallback<LiveOnlineCount>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                onlineCountResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                onlineCountResult.setValue(BaseObserverData.obtainSuccData((LiveOnlineCount)obj));
            }
        });
    }

    /**
     * 是否已经关注
     */
    public void isFans(Context context, int saffId) {
        // isFans, addFans and removeFans each have their own LiveData, so the activity can tell a
        // follow check apart from a follow or unfollow reply. The Boolean is passed on unchanged.
        mLiveControl.isFans(context, saffId, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isFansResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                isFansResult.setValue(BaseObserverData.obtainSuccData((Boolean)obj));
            }
        });
    }

    /**
     * 增加主播粉丝
     */
    public void addFans(Context context, int staffId) {
        // Success or failure reaches the activity through onAddFansResult.
        mLiveControl.addFans(context, staffId, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                addFansResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                addFansResult.setValue(BaseObserverData.obtainSuccData((Boolean)obj));
            }
        });
    }

    /**
     * 删除主播粉丝
     */
    public void removeFans(Context context, int staffId) {
        // Success or failure reaches the activity through onRemoveFansResult.
        mLiveControl.removeFans(context, staffId, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                removeFansResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                removeFansResult.setValue(BaseObserverData.obtainSuccData((Boolean)obj));
            }
        });
    }

    /**
     * 获取直播间的优惠券信息列表
     *
     * @param roomId 直播间id
     */
    public void getLiveCouponList(Context context, int roomId){
        // The list cast is unchecked, so whatever JsonGenericsSerializator produced for
        // List<LiveCouponBean> is passed on as it is.
        mLiveControl.getLiveCouponList(context, roomId, new ResultCallback<List<LiveCouponBean>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                couponListResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                couponListResult.setValue(BaseObserverData.obtainSuccData((List<LiveCouponBean>)obj));
            }
        });
    }

    /**
     * 获取直播间的公告消息列表
     *
     * @param roomId 直播间id
     */
    public void getLiveNoticeList(Context context, int roomId){
        // Calls LiveControl.getLiveBoardList, and the result reaches the activity's
        // onGetCNoticeListResult.
        mLiveControl.getLiveBoardList(context, roomId, new ResultCallback<List<LiveNoticeBean>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                noticeListResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                noticeListResult.setValue(BaseObserverData.obtainSuccData((List<LiveNoticeBean>)obj));
            }
        });
    }

    /**
     * 领取优惠券信息
     *
     * @param couponCode 优惠券id
     */
    public void getLiveCoupon(Context context, String couponCode){
        // Sends the coupon code through sendCouponCode; the reply string, or the failure, goes to
        // onGetCouponResult.
        mLiveControl.sendCouponCode(context,couponCode, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                getCouponResult.setValue(BaseObserverData.obtainFailData(e));
            }

            @Override
            public void onSucc(Object obj, String jsonStr, String msg, int code) {
                getCouponResult.setValue(BaseObserverData.obtainSuccData((String)obj));
            }
        });
    }

}
