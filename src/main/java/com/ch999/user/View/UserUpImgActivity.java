/*
 * Lets the user replace their avatar with a square-cropped photo from the camera or gallery, or
 * with their WeChat avatar. For photos, onClick asks for permissions and starts capture or
 * picking. onActivityResult sends the image to a 1:1 crop, and compressImg rotates it by its EXIF
 * orientation, compresses it and uploads it through UserPresenter. postUplodImageSuccess then
 * stores the new face value and redisplays it. For WeChat, onClick sends an auth request, the
 * returned code arrives as a LOGIN_WX bus event in WX_CODE, and onResume loads the WeChat user
 * info, after which showIsBangding drives the upload. mDialog is shown at the start of each path
 * and dismissed when it ends or fails.
 */
package com.ch999.user.View;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.inventory.easy.FastActivityResult;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.BusAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Presenter.UserPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.util.ImageData;
import com.ch999.util.PickImageUtil;
import com.ch999.util.WXData;
import com.cocosw.bottomsheet.BottomSheet;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserUpImgActivity extends JiujiBaseActivity implements View.OnClickListener, UserConnector.imgPort,MDToolbar.OnMenuClickListener{
    /**
     * Created and registered with the app id on each WeChat button click.
     */
    public static IWXAPI wxApi;
    // 微信授权请求的 state
    public static String GET_WX_USER_ICON = "UserUpImg_With_WX";
    /**
     * Set to true right after the WeChat auth request is sent, and cleared at the end of every
     * onResume, so only the first resume after a request can act on it.
     */
    public static boolean isWXLogin;

    /**
     * Filled from the LOGIN_WX bus event. It is static and is not cleared in this class.
     */
    public static String WX_CODE = "";
    public static final int SELECT_PICTURE_CODE=2;

    private CircleImageView civ_userface;
    private Button img, WXimg;

    // 裁剪图片URI
    private Uri uri;
    private UserPresenter userPresenter;
    private Bitmap bitmap;
    private WXData mResult;
    // 图片在sd卡的缓存uri
    private ImageData imageData;
    // 等待条
    private MDProgressDialog mDialog;

    //当前是否为微信头像
    private int isWX = 0;
    /**
     * Default avatar address. setUp replaces it with the stored face URL whenever a user id is
     * present.
     */
    private String faceUrl = "https://img.cdn-host.example//images/usericon.png";

    /**
     * 申明返回对象
     */
    private MDToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upimage);
        mDialog = new MDProgressDialog(context);
        // Registration here is paired with the unregister in onDestroy, so bus events stop
        // reaching this activity once it is destroyed.
        BusProvider.getInstance().register(this);

        // When the activity is recreated from saved state, it finishes instead of rebuilding its
        // views. onSaveInstanceState always writes an entry, so the bundle is non-null on any
        // recreation.
        if (savedInstanceState != null){
            finish();
        }else {
            findViewById();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        switch (event.getAction()) {
            case BusAction.LOGIN_WX:
                // The auth code is only stored here; onResume is what uses it when the user
                // returns from WeChat.
                WX_CODE = event.getContent();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setUp runs on every resume, so the presenter is recreated and the avatar reloaded each
        // time, for example after returning from the camera or cropper.
        setUp();

        // 当前处于微信图片时获取并请求更新
        if (isWX == 1) {
            // The WeChat info is loaded only if a code has arrived and the request was sent before
            // this resume. Otherwise a failure toast is shown and the progress dialog hidden. isWX
            // is reset either way, so this runs once per button press.
            if (!Tools.isEmpty(WX_CODE) && isWXLogin) {
                userPresenter.loadWXUserInfo(context, WX_CODE);
            } else {
                CustomMsgDialog.showToastWithDilaog(context, "获取微信头像失败");
                mDialog.dismiss();
            }
            isWX = 0;
        }

        isWXLogin = false;
    }



    @Override
    public void findViewById() {
        img = (Button) findViewById(R.id.btn_upimg);
        WXimg = (Button) findViewById(R.id.btn_WXimg);
        civ_userface = (CircleImageView) findViewById(R.id.civ_userface);
        toolbar = (MDToolbar) findViewById(R.id.toolbar);
        img.setOnClickListener(this);
        WXimg.setOnClickListener(this);
        civ_userface.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // Styles the toolbar's own title view: 18 sp text with a simulated bold stroke.
        TextView tv = (TextView) toolbar.findViewById(R.id.title);
        tv.setTextSize(18);
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);

        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("更换头像");
        toolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);

        userPresenter = new UserPresenter(this);
        // The stored face URL is used only for a signed-in user; otherwise the default address
        // stays.
        if (!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            faceUrl = BaseInfo.getInstance(context).getInfo().getFaceUrl();
        }
        AsynImageUtil.display(faceUrl, civ_userface);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_upimg) {
            //封装代码打开拍照或者相册
            new BottomSheet.Builder(this).title(R.string.image_chooser)
            .sheet(R.menu.pick_img).listener((dialog, which) -> {
                if (which == R.id.camera) {
                    // The progress dialog is shown before the permission prompt, so each branch
                    // below must dismiss it on denial.
                    mDialog.show();
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    PickImageUtil.startCamera(UserUpImgActivity.this);
                                } else {
                                    mDialog.dismiss();
                                    // On denial, hides the progress dialog and opens the UITools
                                    // service dialog with this branch's own numeric id.
                                    UITools.showServiceDialog(context, 16789508);

                                }
                            });
                } else if (which == R.id.photo) {
                    mDialog.show();
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions
                       .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                               Manifest.permission.READ_EXTERNAL_STORAGE)
                       .subscribe(granted -> {
                           if (granted) {
                               // The picker's result comes back through this callback rather than
                               // through the camera and crop checks in onActivityResult. Only the
                               // first selected path is used.
                               JiujiTools.openSelectPic(context, 1, 0, (code, data) -> {
                                   if ((Integer) code == RESULT_OK) {
                                       ArrayList<String> mSelectPath = ((Intent) data).getStringArrayListExtra("select_result");
                                       if (null != mSelectPath && mSelectPath.size() > 0) {
                                           uri = Uri.fromFile(new File(mSelectPath.get(0)));
                                           // Starts a 1:1 crop. Its result returns to
                                           // onActivityResult under
                                           // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                                           CropImage.activity(uri).setAspectRatio(1, 1).start(UserUpImgActivity.this);
                                           imageData = new ImageData(uri);
                                       }
                                   }
                                   return null;
                               });
                    } else {
                        mDialog.dismiss();
                        UITools.showServiceDialog(context, 16789509);
                    }
                    });
                }
            }).show();
        } else if (id == R.id.btn_WXimg) {
            mDialog.show();
            isWX = 1;

            // Creates the WeChat API with signature checking and registers the app id before
            // sending a userinfo-scope auth request. The request's state is GET_WX_USER_ICON.
            wxApi = WXAPIFactory.createWXAPI(context, AppKey.WX_APP_ID,
                    true); // 校验签名
            wxApi.registerApp(AppKey.WX_APP_ID);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = GET_WX_USER_ICON;
            wxApi.sendReq(req);
            isWXLogin = true;

            // If WeChat is missing or its supported API level is below the required value, the
            // progress dialog is dropped and the user is told to install it.
            if (wxApi.getWXAppSupportAPI() < 570425345
                    || !wxApi.isWXAppInstalled()) {
                mDialog.dismiss();
                UITools.showMsg(context, "您还未下载安装微信app！");
            }
        } else if (id == R.id.civ_userface) {
            // Tapping the avatar opens the image gallery viewer on the current faceUrl.
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(faceUrl);
            ImageGalleryActivity.startActivity(context, imgs, 1, 0, "");
        }
    }

    // 返回图片处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to FastActivityResult before the camera and crop checks below.
        FastActivityResult.dispatch(this,requestCode, resultCode, data);
        // A successful camera capture goes on to the same 1:1 crop used for gallery picks.
        if (requestCode == PickImageUtil.REQUEST_CAMERA && resultCode == RESULT_OK) {
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
            CropImage.activity(uri).setAspectRatio(1, 1).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            uri = CropImage.getActivityResult(data).getUri();
            //压缩图片
            compressImg();
        } else {
            // Any other result, including a cancelled camera or crop, just hides the progress
            // dialog.
            mDialog.dismiss();
        }
    }

    /**
     * 进行压缩的逻辑处理
     */
    private void compressImg(){
        // Nothing happens when no image uri is set.
        if (uri != null) {
            String imgPath = uri.getPath();
            // readPictureDegree writes an upright copy to the media store, and ImageData wraps
            // that new uri.
            imageData = new ImageData(readPictureDegree(imgPath, uri));
            userPresenter.compressImage_two(context, imageData, new DataResponse() {

                @Override
                public void onSucc(Object result) {
                    // The upload starts only after compression succeeds, and it sends the
                    // compressed file at imageData.filepath.
                    userPresenter.updataImage(context, new File(imageData.filepath));
                }

                @Override
                public void onFail(String msg) {
                    CustomMsgDialog.showToastDilaog(context, msg);
                }
            });
        }

    }

    /**
     * 旋转照片的角度
     */
    public Uri readPictureDegree(String path, Uri uri) {
        try {
            // Decodes the full image through the content resolver. The EXIF data below is read
            // separately from the file path.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to an angle. Normal, flipped or missing orientation
            // leaves the angle at 0, so the image is copied unrotated.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //按角度旋转
        Matrix m = new Matrix();
        // For example, ORIENTATION_ROTATE_90 on a 4000x3000 bitmap rotates it by 90 degrees,
        // giving a 3000x4000 result.
        m.postRotate(digree);
        System.out.println("angle2=" + digree);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        // insertImage saves the rotated bitmap to the media store and returns its content uri as a
        // string, which is parsed back into a Uri.
        return Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),newBitmap,null,null));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker entry so that a recreated activity always gets a non-null savedInstanceState,
        // which onCreate checks to finish.
        outState.putInt("volue", 1);
    }


    @Override
    public void postUplodImageSuccess(Object result) {
        // Saves the returned value under "userface", then redisplays the avatar from the stored
        // info for a signed-in user.
        BaseInfo.getInstance(context).update("userface", result.toString());
        if (!Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            AsynImageUtil.display(BaseInfo.getInstance(context).getInfo().getFaceUrl(), civ_userface);
        }
        mDialog.dismiss();

    }

    @Override
    public void showIsBangding(Object object, int flag) {
        // Flag 0 carries the WeChat user info and starts the upload, saving the result in mResult.
        // Flag 1 uses that saved mResult, so it depends on an earlier flag-0 call.
        if (flag == 0) {
            WXData result = (WXData) object;
            if (result != null && !result.equals("")) {
                userPresenter.updataImage(context, new File(result.getHeadimgurl()));
                mResult = result;
            } else {
                mDialog.dismiss();
                UITools.showMsg(context, "您好,您的微信号绑定失败，请您重新绑定，谢谢。");
            }
        } else if (flag == 1) {
            userPresenter.changeHeadByWx(context, mResult.getUnionid(), mResult.getHeadimgurl());
        }
    }

    @Override
    public void failure(String msg) {
        // Ends any path: the progress dialog is hidden and the presenter's message shown.
        mDialog.dismiss();
        UITools.showMsg(context, msg);
    }



    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }


}
