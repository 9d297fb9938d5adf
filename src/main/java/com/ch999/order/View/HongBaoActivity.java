/*
 * Runs the screen for claiming an order's red packet through a WeChat account. It reads the order,
 * the packet and the accessory from the launching intent, shows the packet tips and amount, and
 * then drives a sequence of WeChat authorize, follow and claim. The text of btn_ok holds the
 * current step: setUp and the attention callbacks write it, and onClick reads it. Each network
 * step builds a new HongbaoPerSeter with this activity as the matching callback, and the results
 * return through paired succ/fail methods. WeChat login data passes between steps in the ACache
 * entry "loginWX", in static fields and in the static WX_CODE.
 */
package com.ch999.order.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDProgressDialog;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.BusAction;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Model.Bean.AttentData;
import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.Model.Bean.WXData;
import com.ch999.order.Presenter.Adapter.DailingInterface;
import com.ch999.order.Presenter.Adapter.HongbaoInterFace;
import com.ch999.order.Presenter.HongbaoPerSeter;
import com.ch999.order.QRCodeDialog;
import com.ch999.order.R;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageData;
import com.ch999.util.PickImageUtil;
import com.google.gson.Gson;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.ACache;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

public class HongBaoActivity extends JiujiBaseActivity implements BaseView,View.OnClickListener,
        HongbaoInterFace,DailingInterface,HongbaoPerSeter.UpImgInterFace,HongbaoPerSeter.LoginWXInterface{
    /**
     * Assigned inside findViewById(), so it is null until that call runs.
     */
    Context mContext;
    JSONObject json_wx;
    HongbaoPerSeter hongbaoPerSeter;
    private ImageView iv_hongbao,iv_header;
    private Button btn_ok,btn_get;
    private TextView tv_desc,tv_desc_2,tv_desc_wx,tv_hongbao,tv_name;
    private LinearLayout view_weichat;
    AttentData attentData;
    WXData wxData;

    //接口参数
    NewOrderData.ProductListBean basket;//申请红包的配件
    NewOrderData.OrderRecordBean.RedPacketBean redpacketBean;//领取的红包
    String basketid;//红包对应的basketId
    NewOrderData orderData;    //订单详情
    MDProgressDialog dialog;
    /**
     * Sent as the state of the WeChat authorization request.
     */
    public static String GET_WX_INFO = "HongBaoActivity_WX_Info";
    public static IWXAPI wxApi;
    /**
     * Static, so it outlives the switch to WeChat; onResume checks it to trigger the token
     * request.
     */
    public static boolean isWXLogin = false;
    /**
     * Set before leaving for WeChat, or by loginWX, so that onResume reruns setUp to refresh the
     * attention status.
     */
    private boolean isStartWX = false;
    /**
     * Filled by onPostEvent from the LOGIN_WX bus event, then passed to getWeiChatToken in
     * loginWX.
     */
    public static String WX_CODE = "";
    /**
     * Index of the first tip that starts with "注". It stays 0 when no tip does.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_homebao);
        // Registration lets onPostEvent receive the WeChat login code. onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        findViewById();
        // Built after findViewById() because mContext is only set there.
        dialog=new MDProgressDialog(mContext);
        setUp();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void findViewById() {
        mContext = this;
        iv_hongbao = (ImageView)findViewById(R.id.iv_hongbao);
        iv_header = (ImageView)findViewById(R.id.iv_header);
        tv_name = (TextView)findViewById(R.id.tv_name);
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_get = (Button)findViewById(R.id.btn_get);
        view_weichat = (LinearLayout)findViewById(R.id.view_weichat_info);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc_2 = (TextView) findViewById(R.id.tv_desc_2);
        tv_desc_wx = (TextView)findViewById(R.id.tv_desc_wx);
        tv_hongbao = (TextView) findViewById(R.id.tv_hongbao);
        // The extras "data", "basket_entity" and "basket" must all be present. basketid is taken
        // from the packet bean, not from the accessory.
        orderData = (NewOrderData)getIntent().getExtras().getSerializable("data");
        redpacketBean = (NewOrderData.OrderRecordBean.RedPacketBean)getIntent().getExtras().getSerializable("basket_entity");
        basketid = redpacketBean.getBasketid();
        basket = (NewOrderData.ProductListBean)getIntent().getExtras().getSerializable("basket");
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {
        btn_ok.setOnClickListener(this);
        btn_get.setOnClickListener(this);
        view_weichat.setOnClickListener(this);

        if(dialog.isShowing()){
            dialog.dismiss();
        }

        // The dialog closes the screen only when tapped; the rest of setUp keeps running in the
        // meantime.
        if(Tools.isEmpty(Tools.getIMEI(this))){
            UITools.showMsgAndClick_one(context, "温馨提示", "获取设备信息失败,请允许获取设备信息权限", "知道了", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface mdialog, int which) {
                    finish();
                }
            });
        }

        wxApi= WXAPIFactory.createWXAPI(this,AppKey.WX_APP_ID,true);
        wxApi.registerApp(AppKey.WX_APP_ID);

        String tips = "";
        // Splits the tips at the first note. For ["A","B","注 C","D"], tv_desc gets "A\nB" and
        // index becomes 2.
        for(int i=0;i<orderData.getTips().getRedPacketTip().size();i++){
            if(orderData.getTips().getRedPacketTip().get(i).startsWith("注")){
                this.index = i;
                tv_desc.setText(tips);
            }else if(Tools.isEmpty(tips)){
                tips = orderData.getTips().getRedPacketTip().get(i);
            }else{
                tips=tips+"\n"+orderData.getTips().getRedPacketTip().get(i);
            }

        }
        tips = "";
        // Joins the tips from index to the end. For the example above, tv_desc_2 gets "注 C\nD".
        // With no note, it gets every tip.
        for(int i=index;i<orderData.getTips().getRedPacketTip().size();i++){
            if(Tools.isEmpty(tips)){
                tips = orderData.getTips().getRedPacketTip().get(i);
            }else{
                tips=tips+"\n"+orderData.getTips().getRedPacketTip().get(i);
            }
        }
        tv_desc_2.setText(tips);
        tv_hongbao.setText(redpacketBean.getAmount());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 获取屏幕宽度
        int width = metrics.widthPixels;
        // Makes the packet image square at screen width, for example 1080×1080 on a screen 1080
        // pixels wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width);
        iv_hongbao.setLayoutParams(layoutParams);

        // A cached WeChat login means authorization has already happened; without it, the button
        // asks for authorization.
        String json_str = ACache.get(mContext).getAsString("loginWX");
        Logs.Debug("json_str===="+json_str);
        if(!Tools.isEmpty(json_str) ){
            if(json_str.contains("WXData")){
                json_str = json_str.replace("WXData","");
            }
            // The "WXData" marker is removed before Gson parses the rest as a WXData.
            wxData = new Gson().fromJson(json_str.replace("WXData",""), WXData.class);
            tv_desc_wx.setText("当前授权微信账号");
            hongbaoPerSeter =new HongbaoPerSeter((BaseView) this);
            // The result of the attention check sets the button text through onSucc or onFail.
            hongbaoPerSeter.getAttention(this,orderData.getOrderId()+"",wxData.getUnionid());
            AsynImageUtil.display(wxData.getHeadimgurl(),iv_header);
            tv_name.setText(wxData.getNickname());
        }else{
            btn_ok.setText("微信授权");
            tv_desc_wx.setText("请先进行微信授权操作");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cached login means the next visit has to authorize WeChat again.
        ACache.get(mContext).remove("loginWX");
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (view_weichat.isShown()) {
                view_weichat.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        // Returns false, so the key event is not marked as consumed.
        return false;
    }

    @Override
    public void onSucc(Object data) {

        btn_ok.setText("确认领取");
        // Stores the attention result, which GetHongbao and PostImg later read for the token, the
        // subscribe date and the openID.
        attentData = (AttentData) data;
    }

    @Override
    public void onFail(String msg) {
        // Not following the account turns the button into a shortcut that opens WeChat.
        btn_ok.setText("去关注");
        tv_desc_wx.setText(msg);
    }
    /**
     * event监听
     *
     * @param event
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        if(event.getAction() == BusAction.LOGIN_WX){
            // The code arrives here before onResume passes it to loginWX.
            WX_CODE = event.getContent();
        }

    }

    @Override
    public void onClick(View v) {
        // The action depends on the text currently on btn_ok, which setUp, onSucc and onFail
        // write.
        if(v.getId() == R.id.btn_ok){
            if(btn_ok.getText().toString().equals("微信授权")){
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = GET_WX_INFO;
                wxApi.sendReq(req);
                dialog.show();
                // Set together with the request so that onResume, on return from WeChat, exchanges
                // the code for a token.
                isWXLogin = true;
            }else if(btn_ok.getText().toString().equals("去关注")){
                Tools.startapp(context,"com.tencent.mm","");
                view_weichat.setVisibility(View.GONE);
                // On return, onResume reruns setUp, which checks the attention status again.
                isStartWX = true;
            }else if(btn_ok.getText().toString().equals("确认领取")){
                // The device ID is checked again because permission may have been refused after
                // setUp ran.
                if(Tools.isEmpty(Tools.getIMEI(this))){
                    UITools.msgBox(context, "获取设备信息失败,请允许获取设备信息权限");
                }else{
                    dialog.show();
                    view_weichat.setVisibility(View.GONE);
                    GetHongbao();
                }

            }else{
                CustomMsgDialog.showToastDilaog(context,"请重试");
            }
        }else if(v.getId() == R.id.btn_get || v.getId() == R.id.view_weichat_info){
            if(view_weichat.isShown()){
                view_weichat.setVisibility(View.GONE);
            }else{
                view_weichat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 领取红包
     */
    private void GetHongbao() {
        // Only reachable once the button reads "确认领取", which onSucc sets after setUp has parsed
        // wxData, so attentData and wxData are both filled.
        hongbaoPerSeter = new HongbaoPerSeter((HongbaoInterFace)this);
        hongbaoPerSeter.getHongBao(this,attentData.getToken(),wxData.getNickname(),wxData.getHeadimgurl(),wxData.getSex()+"",attentData.getSubscribeDate()+"",orderData.getOrderId()+""
        ,basketid,redpacketBean.getGiftId()+"",redpacketBean.getAmount()+"",attentData.getOpenID());
    }

    @Override
    public void succ(Object data) {
        dialog.dismiss();
        view_weichat.setVisibility(View.GONE);
        CustomMsgDialog.showToastDilaog(mContext,"红包发送成功,请查收");
        // After a successful claim, the cached login is dropped, so a later claim has to authorize
        // again.
        ACache.get(mContext).remove("loginWX");
    }

    @Override
    public void fail(String msg) {
        dialog.dismiss();
        view_weichat.setVisibility(View.GONE);
        // Errors arrive as "text@code". For "设备信息验证失败@10000", the appeal dialog opens. Code 10001
        // offers a staff-assisted claim. Other codes only hide the panel.
        if(msg.contains("@")){
            String[] split = msg.split("@");
            if(split.length>1){
                switch (Integer.parseInt(split[1])){
                    case 10000:
                        if(msg.contains("设备信息验证失败")){
                            RedPacketAppeal(split[0]+"\n1.确保使用该订单中新购买的手机进行领取操作;\n2.全网通、电信用户请更换卡槽或者直接移除SIM卡,wifi下进行操作;\n\n注: 如果以两步都不成功,请按主页键进入拨号界面,输入 *#06# 查看手机信息并截图,然后切换任务回到此界面点击红包申诉,选择刚刚的截图完成上传操作,等待审核通过后红包将自动发送到当前授权的微信账户。");
                        }
                        break;
                    case 10001:
                        showDailingDialog(split[0]);
                        break;
                }
            }
        }else{
            CustomMsgDialog.showToastDilaog(mContext,msg);
        }

    }

    /**
     * 红包申诉弹窗
     */
    private void RedPacketAppeal(String msg){

        // The first button closes the screen. The second opens the image picker, whose result
        // arrives in onActivityResult.
        UITools.showMsgAndClick(context, "温馨提示", msg, "知道了", "红包申诉", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PickImageUtil.startPhoto(HongBaoActivity.this);

            }
        });

    }

    /**
     * 请求工作人员代领弹窗
     */
    private void showDailingDialog(String msg){
        UITools.showMsgAndClick_one(context, "温馨提示", msg+"\n此操作被微信系统拦截,请联系工作人员代为领取红包!", "工作人员代领", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The progress dialog stays up until isSucc or isFail closes it.
                dialog.show();
                getRedPacketQRCode();
            }
        });
    }

    /**
     * 获取展示申请二维码
     */
    private void getRedPacketQRCode(){
        hongbaoPerSeter =new HongbaoPerSeter((DailingInterface) this);
        // Asks whether a staff-assisted claim is possible for this order line; the answer arrives
        // in isSucc or isFail.
        hongbaoPerSeter.isgetRedPacketBy9ji(mContext,orderData.getOrderId()+"",basketid);
    }

    @Override
    public void isSucc(Object data) {
        dialog.dismiss();
        // The response text is used as the URL for the QR code dialog.
        String msg = data.toString();
        QRCodeDialog qrCodeDialog = new QRCodeDialog(mContext);
        qrCodeDialog.setQRCodeUrl(msg);
        qrCodeDialog.show();
    }

    @Override
    public void isFail(String msg) {
        CustomMsgDialog.showToastDilaog(mContext,msg);
        dialog.dismiss();
    }

    Uri uri;
    private ImageData imageData;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns null when no image was picked, and the progress dialog is then closed.
        uri = PickImageUtil.handleResult(requestCode, resultCode, data);
        Logs.Debug("imageData====11" + uri);
        if (uri != null) {
            imageData = new ImageData(uri);
            // The screenshot is compressed off the main thread, and only then uploaded by PostImg.
            compressImage(new DataResponse() {
                @Override
                public void onSucc(Object data) {
                    PostImg();
                }

                @Override
                public void onFail(String msg) {
                    dialog.dismiss();
                }
            });
        }else{
            dialog.dismiss();
        }
    }

    private void PostImg(){
        hongbaoPerSeter = new HongbaoPerSeter((HongbaoPerSeter.UpImgInterFace)this);
        // Sends the appeal screenshot with the order, the packet line and the WeChat profile.
        // attentData has to be set before this runs.
        hongbaoPerSeter.getUpImg(this,orderData.getOrderId()+"",basketid,wxData.getNickname(),wxData.getHeadimgurl()
                ,wxData.getSex()+"",attentData.getSubscribeDate()+"",attentData.getOpenID(),imageData);
    }

    @Override
    public void isOnSucc(Object data) {
        dialog.dismiss();
        JSONObject jsonObject = JSON.parseObject(data.toString());
        // A "stats" value of 1 means the appeal was accepted for review; any other value shows the
        // server's "msg".
        if(jsonObject.getInteger("stats") == 1){
            CustomMsgDialog.showToastDilaog(mContext,"上传成功,审核通过后系统将自动发送红包到该微信账户");

        }else{
            CustomMsgDialog.showToastDilaog(mContext,jsonObject.getString("msg"));
        }


    }

    @Override
    public void isOnFail(String msg) {
        dialog.dismiss();
        CustomMsgDialog.showToastDilaog(mContext,msg);
    }

    private void compressImage(final DataResponse dataResponse) {

        // Compresses the image to 600×600 into a file named after the current time in
        // milliseconds, then reports success on the main thread.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                dataResponse.onSucc(null);
            }

            @Override
            protected Object doInBackground(Object... objects) {
                if (imageData != null)
                    imageData.compress(mContext, 600, 600, new Date().getTime() + ".jpg");
                return true;
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so a later resume does not repeat the step.
        if(isWXLogin){
            isWXLogin = false;
            loginWX();
        }
        if(isStartWX){
            isStartWX = false;
            dialog.show();
            setUp();
        }

    }

    private void loginWX(){
        hongbaoPerSeter = new HongbaoPerSeter((HongbaoPerSeter.LoginWXInterface)this);
        hongbaoPerSeter.getWeiChatToken(mContext, AppKey.WX_APP_ID,"YOUR_WX_APP_SECRET",WX_CODE);
        // Because this is set before onResume reaches its second check, that same pass shows the
        // dialog and runs setUp at once. wxSucc runs setUp again once the token arrives.
        isStartWX = true;
    }

    @Override
    public void wxSucc(Object data) {
        dialog.dismiss();
        // Rerunning setUp reads the WeChat login from the cache and repeats the attention check.
        setUp();

    }

    @Override
    public void wxFail(String msg) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen's start and stop to Statistics, paired with onStop.
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
