/*
 * Base screen for QR and barcode scanning built around a ZXingView: the camera starts in onStart
 * once CAMERA permission is granted and stops in onStop. Text decoded by the live camera or from a
 * gallery image ends in handleDecodeInternally, which is empty here. Gallery decoding and photo
 * capture run on background threads that report back through MyHandler by message code, so result
 * handling and toasts run on the main thread. A captured photo is rotated, cropped, saved as a
 * JPEG, then its path is handed to BarcodeRecognition. Flash and weak-light state live in static
 * Constants fields that onDestroy resets.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.Constants;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.utils.BeepManager;
import cn.bingoogolapple.qrcode.utils.BitmapUtils;

import com.google.zxing.Result;
import com.gardevex.mylib.Tools.Logs;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.functions.Action1;

public class BaseCaptureActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private static final String TAG = BaseCaptureActivity.class.getSimpleName();
    private static final int REQUEST_CODE = 100;//相册请求码
    /**
     * Request code for openGallery; the result is handled by handleAlbumPic.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 47821;//相册扫码请求码
    private static final int PARSE_BARCODE_SUC = 200;//识别成功
    private static final int PARSE_BARCODE_FAIL = 300;// 识别失败
    public static final int INDEX_SCAN = 0;//扫一扫
    public static final int INDEX_BARCODE = 1;//条形码

    public ZXingView mZXingView;
    /**
     * Starts in QR mode; changeScanType only restyles the screen when asked for a mode different
     * from this one.
     */
    public int scanMode = INDEX_SCAN;
    private ImageView top_leftLy;
    public ImageView ivPhoto;
    public ImageView ivFlash;
    public ImageView ivScan;
    public ImageView ivBarCode;
    public TextView mTakePhoto;
    private String photoPath;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; worker threads
     * post here to get back onto the UI thread.
     */
    private Handler mHandler = new MyHandler(this);
    private BeepManager beepManager;
    /**
     * False by default, so no beep or vibration happens unless a subclass or caller sets it.
     */
    public boolean playSound = false;
    private View statusView;
    /**
     * Volatile because the photo worker thread resets it while onClick reads it on the UI thread.
     */
    private volatile boolean mIsFinishTakePicture = true;// 避免用户重复点击

    /**
     * These two codes share MyHandler's switch with PARSE_BARCODE_SUC and PARSE_BARCODE_FAIL, so
     * all four values must stay distinct.
     */
    protected static final int FORMAT_BITMAP_COMPLETE = 10001;

    protected static final int COMPRESS_BITMAP_COMPLETE = 10002;
    /**
     * Written by save and read when the COMPRESS_BITMAP_COMPLETE message is handled.
     */
    String mFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);
        beepManager = new BeepManager(this);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        top_leftLy = (ImageView) findViewById(R.id.top_leftLy);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivFlash = (ImageView) findViewById(R.id.ivFlash);
        ivScan = (ImageView) findViewById(R.id.ivScan);
        ivBarCode = (ImageView) findViewById(R.id.ivBarCode);
        mTakePhoto = (TextView) findViewById(R.id.mTakePhoto);

        // Routes scan results, brightness changes and camera-open errors to this activity.
        mZXingView.setDelegate(this);

        ivFlash.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        top_leftLy.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivBarCode.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        beepManager.updatePrefs();
        // The scan box's flash control calls the same toggle as the ivFlash button, so both stay
        // in step through Constants.isFlashOn.
        mZXingView.getScanBoxView().setOnFlashLightStateChangeListener(new ScanBoxView.onFlashLightStateChangeListener() {
            @Override
            public void openFlashLight(boolean open) {
                openOrCloseFlash();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Decoding is reset to all barcode types on every start.
        mZXingView.setType(BarcodeType.ALL, null);
        RxPermissions rxPermissions = new RxPermissions(this);
        // Camera preview and spotting start only when the permission is granted; on denial the
        // preview stays off and nothing is shown.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    mZXingView.startCamera();
                    mZXingView.startSpotAndShowRect();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        beepManager.close();
        // The static flags outlive the activity, so they are cleared here to let the next scanner
        // start with the flash off.
        Constants.isFlashOn = false;
        Constants.isWeakLight = false;
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        playSound();
        handleDecodeInternally(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        if (isDark) {
            Constants.isWeakLight = true;
        } else {
            Constants.isWeakLight = false;
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * Empty here; both the live scan and the gallery decode path deliver their text to this
     * method.
     */
    @Override
    public void handleDecodeInternally(String result) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPhoto) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits true only when both storage permissions are granted, so the
            // gallery opens only then.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                openGallery();
                            }
                        }
                    });
        } else if (id == R.id.ivFlash) {
            openOrCloseFlash();
        } else if (id == R.id.top_leftLy) {
            finish();
        } else if (id == R.id.ivScan) {
            changeScanType(INDEX_SCAN, false);
        } else if (id == R.id.ivBarCode) {
            changeScanType(INDEX_BARCODE, false);
        } else if (id == R.id.mTakePhoto) {
            // Ignores taps while a capture is in flight; the photo worker thread sets the flag
            // back to true after it finishes.
            if (!mIsFinishTakePicture) {
                return;
            }
            mIsFinishTakePicture = false;
            final Camera camera = mZXingView.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
            // 优先使用第一个高度为1080的尺寸，否则取中间尺寸
            int pictureIndex = -1;
            // For example, with five supported sizes and none 1080 high, index 5 / 2 = 2 is used,
            // the middle entry; with four sizes it is index 2, the upper middle.
            for (int i = 0; i < sizeList.size(); i++) {
                if (sizeList.get(i).height == 1080) {
                    pictureIndex = i;
                    break;
                }
            }
            if (pictureIndex == -1)
                pictureIndex = sizeList.size() / 2;
            parameters.setPictureSize(sizeList.get(pictureIndex).width, sizeList.get(pictureIndex).height);
            camera.setParameters(parameters);
            // Rotates only the preview; the JPEG bytes are not rotated by this call, which is why
            // jpegCallback rotates the bitmap itself.
            camera.setDisplayOrientation(90);
            // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
            camera.takePicture(null, null, jpegCallback);
            showDialog();
        }
    }

    /**
     * 切换扫描方式
     */
    public void changeScanType(int Type, boolean activityFromWeb) {
        // Each branch runs only on a real mode change, so repeated taps on the current mode
        // neither restyle nor restart spotting.
        if (Type == INDEX_SCAN && scanMode != INDEX_SCAN) {
            ivPhoto.setClickable(true);
            mTakePhoto.setVisibility(View.GONE);
            scanMode = INDEX_SCAN;
            ivPhoto.setImageResource(R.drawable.icon_album_on);
            ivBarCode.setImageResource(R.drawable.icon_barcode_off);
            ivScan.setImageResource(R.drawable.icon_scan_on);
            // 切换成扫描二维码样式
            mZXingView.changeToScanQRCodeStyle();
            mZXingView.showScanLine(true);
            mZXingView.startSpot();
        } else if (Type == INDEX_BARCODE && scanMode != INDEX_BARCODE) {
            // Hides the QR button when entering barcode mode; nothing in this class makes it
            // visible again, and onClick always passes false.
            if (activityFromWeb) {
                ivScan.setVisibility(View.GONE);
            }
            // Barcode mode disables the gallery button and shows the take-photo button instead, so
            // photo capture is reachable only there.
            ivPhoto.setClickable(false);
            mTakePhoto.setVisibility(View.VISIBLE);
            scanMode = INDEX_BARCODE;
            ivPhoto.setImageResource(R.drawable.icon_album_off);
            ivBarCode.setImageResource(R.drawable.icon_barcode_on);
            ivScan.setImageResource(R.drawable.icon_scan_off);
            // 切换成扫描条码样式
            mZXingView.changeToScanBarcodeStyle();
            mZXingView.showScanLine(false);
            mZXingView.stopSpot();
        }
        // Called on every request, even when the mode did not change.
        switchScanMode(Type);
    }

    protected void switchScanMode(int Type) {

    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Single-image picker without a camera tile; the chosen path comes back in
        // onActivityResult under REQUEST_CODE_SCAN_GALLERY.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);// 是否显示相机
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);// 最大图片选择数目
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);//单选
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());//已选图片列表
        startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
    }

    /**
     * 打开或关闭闪光灯
     */
    private void openOrCloseFlash() {

        // Toggles from the static flag rather than asking the camera, updating the icon and flag
        // together.
        if (Constants.isFlashOn) {
            mZXingView.closeFlashlight();
            ivFlash.setImageResource(R.drawable.icon_light_off);
            Constants.isFlashOn = false;
        } else {
            mZXingView.openFlashlight();
            ivFlash.setImageResource(R.drawable.icon_light_on);
            Constants.isFlashOn = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_GALLERY:
                    handleAlbumPic(data);
                    break;
                case REQUEST_CODE://相册
                    // Resolves the returned content URI to a file path through the MediaStore DATA
                    // column; if the cursor is empty, photoPath keeps its previous value.
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在识别...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Decodes a compressed copy of the image off the UI thread and reports the
                    // outcome through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapUtils.getCompressedBitmap(photoPath);
                            Result result = new BitmapDecoder(BaseCaptureActivity.this).getRawResult(bitmap);
                            if (result != null) {
                                Message m = mHandler.obtainMessage();
                                m.what = PARSE_BARCODE_SUC;
                                m.obj = result;
                                mHandler.sendMessage(m);
                            } else {
                                Message m = mHandler.obtainMessage();
                                m.what = PARSE_BARCODE_FAIL;
                                mHandler.sendMessage(m);
                            }
                            progressDialog.dismiss();
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * 相册选图回调
     */
    private void handleAlbumPic(Intent data) {
        List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        // Only the first selected path is used; a null or empty list does nothing and shows no
        // dialog.
        if (pathList != null && pathList.size() > 0) {
            final String photo_path = pathList.get(0);
            final ProgressDialog mProgress = new ProgressDialog(this);
            mProgress.setMessage("正在扫描...");
            mProgress.setCancelable(false);
            mProgress.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null result from the decoder is reported as PARSE_BARCODE_FAIL, which
                    // shows a failure toast.
                    String result = QRCodeDecoder.syncDecodeQRCode(BitmapUtils.getDecodeAbleBitmap(photo_path));
                    if (result != null) {
                        Message m = mHandler.obtainMessage();
                        m.what = PARSE_BARCODE_SUC;
                        m.obj = result;
                        mHandler.sendMessage(m);
                    } else {
                        Message m = mHandler.obtainMessage();
                        m.what = PARSE_BARCODE_FAIL;
                        mHandler.sendMessage(m);
                    }
                    mProgress.dismiss();
                }
            }).start();
        }
    }

    /**
     * The weak reference only supplies the toast context; the other cases call the enclosing
     * activity's methods directly.
     */
    class MyHandler extends Handler {
        private WeakReference<Activity> activityReference;

        public MyHandler(Activity activity) {
            activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PARSE_BARCODE_SUC:
                    playSound();
                    handleDecodeInternally((String) msg.obj);
                    break;
                case PARSE_BARCODE_FAIL:
                    Toast.makeText(activityReference.get(), "识别失败", Toast.LENGTH_SHORT).show();
                    break;
                // The cropped bitmap from the photo thread is saved here on the main thread; save
                // then posts COMPRESS_BITMAP_COMPLETE, which hands the saved path to
                // BarcodeRecognition.
                case FORMAT_BITMAP_COMPLETE:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    save(bitmap);
                    break;
                case COMPRESS_BITMAP_COMPLETE:
                    BarcodeRecognition(mFilePath);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void playSound() {
        if (playSound) {
            beepManager.playBeepSoundAndVibrate();
        }
    }

    /**
     * 设置状态栏高度
     */
    @Override
    public void setStatusViewHeight(int height) {
        // The status view is optional in the layout; its parent is assumed to take LinearLayout
        // parameters.
        statusView = findViewById(R.id.statusView);
        if (statusView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            statusView.setLayoutParams(layoutParams);
        }
    }

    public void restartPreview() {
        mZXingView.startSpotAndShowRect();
    }

    protected void showDialog() {

    }

    protected void BarcodeRecognition(String filePath) {

    }

    /**
     * Stops the camera but keeps the scan frame drawn.
     */
    public void stopCameraAndShowScanRect() {
        mZXingView.stopCamera();
        mZXingView.showScanRect();
    }


    // 拍照完成后的回调
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
            // Preview stops once a picture is taken, so it is restarted before the bitmap work
            // begins.
            camera.startPreview();
            new Thread(new Runnable() {
                public void run() {

                    try {
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length); // data是字节数据，将其解析成位图
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Matrix matrix = new Matrix();
                        // Rotates by 90 degrees; createBitmap recomputes the output bounds, so a
                        // 1920x1080 picture becomes 1080x1920.
                        matrix.setRotate(90,bmp.getWidth(),bmp.getHeight());
                        bmp = Bitmap.createBitmap(bmp, 0,0, bmp.getWidth(), bmp.getHeight() , matrix, true);

                        Logs.Debug("test:tempMap" + "宽高->" + bmp.getWidth() + ":" + bmp.getHeight());
                        Logs.Debug("test:window" + "宽高->" + wm.getDefaultDisplay().getWidth() + ":" + wm.getDefaultDisplay().getHeight());
                        // Crops the upper middle of the rotated image with integer division: for
                        // 1080x1920 the crop starts at x 154, y 320 and is 720 wide and 548 high.
                        Bitmap map = Bitmap.createBitmap(bmp, bmp.getWidth()/7, bmp.getHeight()/6, bmp.getWidth()*2/3, bmp.getHeight()*2/7);
                        int pictureFormat = camera.getParameters().getPictureFormat();
                        // The cropped bitmap is sent only when the camera's picture format is
                        // JPEG; otherwise nothing is posted and the flag is still reset.
                        if (pictureFormat == PixelFormat.JPEG) {
                            mHandler.obtainMessage(FORMAT_BITMAP_COMPLETE,
                                    map).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success or after a caught exception, so the take-photo button
                    // works again either way.
                    mIsFinishTakePicture = true;
                }
            }).start();
        }
    };

    private void save(Bitmap bitmap) {
        // The file name comes from the current time in milliseconds.
        mFilePath = getExternalCacheDir().getAbsolutePath() + System.currentTimeMillis() + ".jpg";
        File file = new File(mFilePath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // Written as JPEG at quality 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.flush();
            bos.close();
            mFilePath = file.getAbsolutePath();
            // Posted only after the file has been written and closed; if writing throws, no
            // message is sent and BarcodeRecognition is not called.
            mHandler.obtainMessage(COMPRESS_BITMAP_COMPLETE).sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
