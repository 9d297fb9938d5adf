/*
 * Wraps five OrderModel requests (isAttention, getRedPacket, getRedPacketBy9ji, upLoadImg,
 * weiChatToken) and relays each async outcome to a listener. Each constructor stores exactly one
 * listener, and each request method reports to one fixed listener field. A caller must therefore
 * build the presenter with the constructor whose listener matches the method it will call. The
 * other listener fields stay null, and their callbacks would throw NullPointerException once a
 * response arrives.
 */
package com.ch999.order.Presenter;

import android.app.Activity;
import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.order.Model.Bean.AttentData;
import com.ch999.order.Model.Request.OrderModel;
import com.ch999.order.Presenter.Adapter.DailingInterface;
import com.ch999.order.Presenter.Adapter.HongbaoInterFace;
import com.ch999.util.ImageData;
import com.gardevex.mylib.http.iface.DataResponse;

public class HongbaoPerSeter {
    BaseView baseView;
    HongbaoInterFace hongbaoInterFace;
    DailingInterface dailingInterface;
    LoginWXInterface loginWXInterface;
    UpImgInterFace upImgInterFace;
    AttentData attentData;
    public HongbaoPerSeter(LoginWXInterface loginWXInterface){
        this.loginWXInterface = loginWXInterface;
    }
    public HongbaoPerSeter(UpImgInterFace upImgInterFace){
        this.upImgInterFace = upImgInterFace;
    }
    public HongbaoPerSeter(DailingInterface dailingInterface){
        this.dailingInterface = dailingInterface;
    }
    public HongbaoPerSeter(BaseView baseView){
        this.baseView = baseView;
    }
    public HongbaoPerSeter(HongbaoInterFace hongbaoInterFace){
        this.hongbaoInterFace = hongbaoInterFace;
    }
    /**
     * Reports to baseView, so it requires the BaseView constructor.
     */
    public void getAttention(Activity context, String UserID, String orderID){
        OrderModel.isAttention(context, UserID, orderID, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                // A result that is not an AttentData throws ClassCastException here, and
                // baseView.onSucc is then never reached. The cast value is kept in attentData,
                // while the view receives the same object uncast.
                attentData = (AttentData) result;
                baseView.onSucc(result);
            }

            @Override
            public void onFail(String error) {
                baseView.onFail(error);
            }
        });
    }

    /**
     * Every argument is passed to OrderModel.getRedPacket unchanged and in the same order. This
     * requires the HongbaoInterFace constructor.
     */
    public void getHongBao(Activity context, String UserID, String openId, String unionID, String nikeName, String headIcon, String province, String city, String sex, String orderID, String method){
        OrderModel.getRedPacket(context, UserID, openId, unionID, nikeName, headIcon, province, city, sex, orderID, method, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                hongbaoInterFace.succ(result);
            }

            @Override
            public void onFail(String error) {
                hongbaoInterFace.fail(error);
            }
        });

    }
    /**
     * Reports through dailingInterface's isSucc and isFail, so it requires the DailingInterface
     * constructor.
     */
    public void isgetRedPacketBy9ji(Context context, String openId, String orderId){
        OrderModel.getRedPacketBy9ji(context, openId, orderId, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                dailingInterface.isSucc(result);
            }

            @Override
            public void onFail(String error) {
                dailingInterface.isFail(error);
            }
        });
    }
    /**
     * Listener for getUpImg: it receives either the raw upload result or the error text.
     */
    public interface UpImgInterFace{
        void isOnSucc(Object result);
        void isOnFail(String fail);
    }

    /**
     * Forwards the contact, ids, token and ImageData to OrderModel.upLoadImg. This requires the
     * UpImgInterFace constructor.
     */
    public void getUpImg(Activity context, String contact, String phone, String openId, String unionID, String token, String thirdType, String orderId, ImageData imageData){
        OrderModel.upLoadImg(context, contact, phone, openId, unionID, token, thirdType, orderId, imageData, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                upImgInterFace.isOnSucc(result);
            }

            @Override
            public void onFail(String error) {
                upImgInterFace.isOnFail(error);
            }
        });
    }
    /**
     * Listener for getWeiChatToken: wxSucc gets the untyped response object.
     */
    public interface LoginWXInterface{
        void wxSucc(Object o);
        void wxFail(String error);
    }
    /**
     * Sends appId, secret and code through OrderModel.weiChatToken and relays the outcome to
     * loginWXInterface. This requires the LoginWXInterface constructor.
     */
    public void getWeiChatToken(Context context, String appId, String secret, String code){
        OrderModel.weiChatToken(context, appId, secret, code, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                loginWXInterface.wxSucc(result);
            }

            @Override
            public void onFail(String error) {
                loginWXInterface.wxFail(error);
            }
        });
    }
}
