/*
 * Reads what to share from the intent, shows the share buttons and performs the chosen share. It
 * finishes itself after every action except a WeChat share that stops because the app is missing.
 * Views are looked up directly in setUp, which also hides copy and SMS when there is no link or
 * copy text. Every exit goes through the overridden finish, which turns off the closing animation.
 */
package com.ch999.jiujibase.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ch999.baseres.BaseActivity;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.data.ShareData;
import com.gardevex.mylib.Tools.Tools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share sheet. Takes a ShareData as "data", or a local image path as "imgUrl", and shares it to
 * WeChat (chat or moments), the clipboard or an SMS. Copy and SMS need a link or text.
 */
public class MyShareActivity extends BaseActivity implements View.OnClickListener {

    private ShareData mShareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        mShareData = (ShareData) getIntent().getSerializableExtra("data");
        if (mShareData == null) {
            // With no ShareData extra, one is built and flagged as a local image whose path is the
            // imgUrl extra.
            mShareData = new ShareData("", 3);
            mShareData.setLocalImg(true);
            mShareData.setImagerUrl(getIntent().getStringExtra("imgUrl"));
        }
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {
        // The root catches taps outside the buttons; like cancel, such a tap falls to the final
        // else and finishes.
        findViewById(R.id.fl_share_root).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // Either a link or copy text enables both copy and SMS.
        boolean hasText = !Tools.isEmpty(mShareData.getUrl()) || !Tools.isEmpty(mShareData.getCopyURl());
        findViewById(R.id.tv_share_copy).setVisibility(hasText ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_share_sms).setVisibility(hasText ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_share_copy).setOnClickListener(this);
        findViewById(R.id.tv_share_sms).setOnClickListener(this);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.tv_share_moments) {
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.tv_share_copy) {
            // copyURl, when set, wins over the page link.
            String text = Tools.isEmpty(mShareData.getCopyURl()) ? mShareData.getUrl() : mShareData.getCopyURl();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
            UITools.toastShowShort(getApplicationContext(), "已复制到剪贴板");
            finish();
        } else if (id == R.id.tv_share_sms) {
            // Order of preference: smscontent; otherwise the title, a space and the link;
            // otherwise the link alone.
            String text = Tools.isEmpty(mShareData.getSmscontent())
                    ? (Tools.isEmpty(mShareData.getTitle()) ? "" : mShareData.getTitle() + " ") + mShareData.getUrl()
                    : mShareData.getSmscontent();
            // smsto: with no number opens an SMS compose screen, with the body filled in from
            // sms_body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * A local image is shared as an image, anything else as a web page with title and text.
     */
    private void shareToWeChat(int scene) {
        // A new API object is made for each share, with signature checking on.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppKey.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            // Returns without finishing, so the sheet stays open behind the message.
            CustomMsgDialog.showToastDilaog(context, "请安装微信");
            return;
        }
        WXMediaMessage message;
        if (mShareData.isLocalImg()) {
            WXImageObject imageObject = new WXImageObject();
            // The image is shared by file path, so imgUrl must name a local file.
            imageObject.setImagePath(mShareData.getImagerUrl());
            message = new WXMediaMessage(imageObject);
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = mShareData.getUrl();
            message = new WXMediaMessage(webpageObject);
            message.title = mShareData.getTitle();
            // description falls back to content when empty.
            message.description = Tools.isEmpty(mShareData.getDescription()) ? mShareData.getContent() : mShareData.getDescription();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time tags the request so that a reply can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make every close, from any button, instant.
        overridePendingTransition(0, 0);
    }
}
