/*
 * Shows a QR code image and the shop nearest to the user. The server delivers the image as JSON
 * with Base64-encoded image bytes and an optional hint text. setUp creates the presenter, prepares
 * the loading layout and calls loadData, which starts two requests. The results come back through
 * getCodeSuccess and requestShopListSuccess. The data field passes the shop from the list result
 * to the click handler, which opens that shop's page.
 */
package com.ch999.finance.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.finance.R;
import com.ch999.finance.activity.BankCardInfoActivity;
import com.ch999.finance.contract.QRCodeContract;
import com.ch999.finance.data.NearShopData;
import com.ch999.finance.model.QRCodeModel;
import com.ch999.finance.presenter.QRCodePresenter;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import io.github.mayubao.pay_library.alipay.Base64;

import java.util.List;

public class QRCodeFragment extends BaseFragment implements QRCodeContract.IQRCodeView, View.OnClickListener
        , MDToolbar.OnMenuClickListener, LoadingLayoutConfig.IOnLoadingRepeat {

    private MDToolbar mdToolbar;
    private TextView tvShopInfo;
    private TextView tvShopDetail;
    private QRCodeContract.IQRCodePresenter presenter;
    private ImageView iv_img_loc, iv_qrcode;
    /**
     * Wraps the content. It is prepared in setUp, and getCodeSuccess switches which layer it
     * displays.
     */
    private LoadingLayout mLoadingLayout;
    private TextView tvHint;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_qrcode, container, false);
        return inflateView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setUp();
    }

    @Override
    public void showRequestFailedMsg(String msg) {
        // Dismisses the progress dialog only if it is showing, so a failure that arrives before
        // any dialog opened does not touch it.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        UITools.showMsg(context, msg);
    }

    /**
     * 初始化视图
     */
    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mLoadingLayout = inflateView.findViewById(R.id.loadingLayout);
        iv_qrcode = inflateView.findViewById(R.id.iv_qrcode);
        iv_img_loc = inflateView.findViewById(R.id.iv_img_loc);
        tvShopInfo = inflateView.findViewById(R.id.tv_shop_info);
        tvShopDetail = inflateView.findViewById(R.id.tv_shop_detail);
        tvHint = inflateView.findViewById(R.id.tvhint);
        // The shop name, the address and the location icon all go to the same branch in onClick.
        tvShopDetail.setOnClickListener(this);
        tvShopInfo.setOnClickListener(this);
        iv_img_loc.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The two requests are independent. Each success callback updates only its own views.
        presenter.getQrCode(context);
        presenter.requestShopList(context);
    }

    @Override
    public void refreshView() {

    }
    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        // The instance is not kept here. loadData reads the presenter field, so setPresenter must
        // have assigned it before loadData runs.
        new QRCodePresenter(this, new QRCodeModel());

        // The layout must be prepared and given its retry listener before loadData starts the
        // requests.
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        loadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackClick() {
        // Back always closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bandCard) {//绑定银行卡
            BankCardVerfiyFragment bankCardVerfiyFragment = new BankCardVerfiyFragment();
            ((BankCardInfoActivity)getActivity()).onAddFragment(bankCardVerfiyFragment);
        } else if (id == R.id.tv_shop_info || id == R.id.tv_shop_detail || id == R.id.iv_img_loc) {
            Bundle bundle = new Bundle();
            // data stays null until a shop list with a first entry arrives, so taps before then do
            // nothing.
            if(data==null)
                return;
            // The shop's area name becomes the title of the opened page, and the shop id selects
            // which page is opened.
            bundle.putString("webViewTitle", data.getArea_name());
            new MDRouters.Builder().bind(bundle)
                    .build("https://m.shop.example/store/shopdetail.aspx?id=" + data.getId())
                    .create(context)
                    .go();
        }
    }

    @Override
    public void getCodeSuccess(String base64) {
        // Switches the loading layout to the layer for loaded content before the image is filled
        // in.
        mLoadingLayout.setDisplayViewLayer(4);
        // The argument is a JSON text, not raw Base64. The image is in "data" and optional hint
        // text is in "dataExt".
        JSONObject jsonObject = JSON.parseObject(base64);
        // The hint keeps its layout text unless "dataExt" is non-empty.
        if(!Tools.isEmpty(jsonObject.getString("dataExt"))){
            tvHint.setText(jsonObject.getString("dataExt"));
        }
        byte[] bytes = Base64.decode(jsonObject.getString("data"));
        // BitmapFactory returns null if the bytes are not a decodable image, and
        // setImageBitmap(null) then shows no image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        iv_qrcode.setImageBitmap(bitmap);
    }

    /**
     * Set by requestShopListSuccess and read by onClick. It holds the nearest shop, or null when
     * there is none yet.
     */
    NearShopData data;
    @Override
    public void requestShopListSuccess(List<NearShopData> shopDatas) {
        // Only the first shop is used; an empty list (no store near) or a null first entry leaves
        // the labels unchanged.
        data = shopDatas.isEmpty() ? null : shopDatas.get(0);
        if(data!=null){
            tvShopInfo.setText("距您最近的店：" + data.getArea_name());
            tvShopDetail.setText(data.getCompany_address());
        }
    }

    @Override
    public void showProcessDialog() {
        dialog.show();
    }

    @Override
    public void dismissProcessDialog() {
        dialog.dismiss();
    }

    @Override
    public void setPresenter(QRCodeContract.IQRCodePresenter presenter) {
        this.presenter = presenter;
    }




    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

}
