/*
 * Shows the result of a face detection: the age, gender, lookalike text, seven labels and a round
 * crop of the user's face, all read from a serialized FaceDetectResult and a photo path in the
 * launching Intent, after which the source photo is deleted. Save and share both take a screenshot
 * of the window with the QR-code layout shown and the buttons hidden, then write it once as a JPEG
 * on an AsyncTask. Share hands the JPEG path to MyShareActivity. The fields mResulBitmap,
 * mSharePicPath, mIsSaved and mIsSharing let save and share reuse the same capture and file, and
 * onDestroy deletes the file unless save was pressed.
 */
package com.ch999.facedetect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ch999.commonUI.UITools;
import com.ch999.facedetect.R;
import com.ch999.facedetect.bean.FaceDetectResult;
import com.ch999.facedetect.util.Util;
import com.gardevex.mylib.Tools.Tools;

import imagecompressutil.example.com.lubancompresslib.CompressUtil;
import imagecompressutil.example.com.lubancompresslib.ProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class DetectResultActivity extends AppCompatActivity {
    private TextView mTvAge;
    private TextView mTvGender;
    private TextView mTvSimilarStar;
    private TextView mTvStarText;
    private ImageView mIvUser;
    private ImageView mIvStar;
    /**
     * Screenshot from getScreenShotBitmap; while non-null no new capture is taken, and it stays
     * null if the layout had not been measured.
     */
    private Bitmap mResulBitmap;
    private Context mContext;
    private FaceDetectResult.Result mDetectResult;
    private String[] mLabels;
    private FaceDetectResult mResult;
    private String mPicPath;
    private String gender;
    /**
     * Set on the first save press, even before the write finishes; it makes onPostExecute show
     * success and scan the file, and keeps onDestroy from deleting it.
     */
    boolean mIsSaved = false;
    /**
     * Set before the write starts, so that onPostExecute opens the share screen once the file
     * exists; cleared after the share screen is launched.
     */
    boolean mIsSharing = false;
    /**
     * Path of the written JPEG, assigned on the background thread only after the stream is closed;
     * non-null means the file exists, so later writes are skipped.
     */
    private String mSharePicPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        if (Build.VERSION.SDK_INT > 21) {//SDK版本高于21的添加样式
            // requestFeature must run before setContentView, which is why the window flags are set
            // first.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.layout_result);

        mContext = this;
        mResulBitmap = null;
        // initView may call finish() when no face was found, but finish only schedules closing, so
        // initAnimation still runs.
        initView();
        initAnimation();

    }

    private void initView() {
        mResult = (FaceDetectResult) getIntent().getSerializableExtra("detectResult");
        mTvAge = findViewById(R.id.tv_age);
        mTvGender = findViewById(R.id.tv_gender);
        mTvSimilarStar = findViewById(R.id.tv_similar_star);
        mTvStarText = findViewById(R.id.tv_star);
        mIvUser = findViewById(R.id.iv_user);
        mIvStar = findViewById(R.id.iv_star);
        //进行匹配
        if (mResult.getDetect().getResult().size()==0){
            UITools.toastShowShort(getApplicationContext(), "请重新检测！");
            DetectResultActivity.this.finish();
        }else {

            // Only the first detected face drives the age, gender, labels and crop region.
            mDetectResult = mResult.getDetect().getResult().get(0);
            String ageStr = handleAge(mDetectResult.getAge());
            mTvAge.setText(ageStr);
            gender = mDetectResult.getGender();
            // Any gender string other than "male" is shown as female.
            if (gender.equals("male")){
                mTvGender.setText("男");
            }else {
                mTvGender.setText("女");
            }
            mTvSimilarStar.setText(mResult.getStarName());
            mTvStarText.setText(mResult.getStarText());
            Util.loadCirclePic(this, mResult.getStarImg(), mIvStar);
            // initLabel needs gender and mDetectResult already set, and initUserImg needs
            // mDetectResult and mIvUser.
            initLabel();
            initUserImg();

            //添加监听
            ImageView ivClose = findViewById(R.id.img_close);
            ivClose.setOnClickListener(mListener);
            LinearLayout linearLayout = findViewById(R.id.btn_rescan);
            linearLayout.setOnClickListener(mListener);
            LinearLayout llSave = findViewById(R.id.btn_save);
            llSave.setOnClickListener(mListener);
            LinearLayout llShare = findViewById(R.id.btn_share);
            llShare.setOnClickListener(mListener);
        }
    }

    private void initAnimation() {
        View imgRing1 = findViewById(R.id.img_ring1);
        View imgRing2 = findViewById(R.id.img_ring2);
        View imgRing3 = findViewById(R.id.img_ring3);
        View imgRing4 = findViewById(R.id.img_ring4);

        //开启动画
        Util.setLoadingAnimation(imgRing1, 60000, true);
        Util.setLoadingAnimation(imgRing2, Util.getRandomTime(30, 40), false);
        Util.setLoadingAnimation(imgRing3, Util.getRandomTime(10, 20), true);
        Util.setLoadingAnimation(imgRing4, Util.getRandomTime(10, 20), false);
    }

    private void initLabel() {
        // The label array must hold at least seven entries, or the lookups below throw
        // ArrayIndexOutOfBoundsException.
        mLabels = Util.getUserLabels(this, gender, mDetectResult);

        TextView tv1 = findViewById(R.id.tv_tag1);
        tv1.setText(mLabels[0]);
        TextView tv2 = findViewById(R.id.tv_tag2);
        tv2.setText(mLabels[1]);
        TextView tv3 = findViewById(R.id.tv_tag3);
        tv3.setText(mLabels[2]);
        TextView tv4 = findViewById(R.id.tv_tag4);
        tv4.setText(mLabels[3]);
        TextView tv5 = findViewById(R.id.tv_tag5);
        tv5.setText(mLabels[4]);
        TextView tv6 = findViewById(R.id.tv_tag6);
        tv6.setText(mLabels[5]);
        TextView tv7 = findViewById(R.id.tv_tag7);
        tv7.setText(mLabels[6]);
    }

    private String handleAge(String age) {
        // The age is parsed as an int, so a non-numeric string throws NumberFormatException.
        int ageInt = Integer.parseInt(age);
        // num is the 5-year bucket, rounded up (ceil(age/5)). Ages up to 20 stay unchanged;
        // buckets 5 to 9 subtract 1 to 5, and 46 or more subtract 6. For example, 28 gives 28/5=5
        // with remainder 3, so num=6 and 26 is shown; 25 gives num=5 and shows 24.
        int num = ageInt/5;
        int lastInt = ageInt%5;
        if (lastInt!=0){
            num+=1;
        }
        switch (num){
            case 5:
                ageInt = ageInt-1;
                break;
            case 6:
                ageInt = ageInt-2;
                break;
            case 7:
                ageInt = ageInt-3;
                break;
            case 8:
                ageInt = ageInt-4;
                break;
            case 9:
                ageInt = ageInt-5;
                break;
            default:
                if (num>=10)
                ageInt = ageInt-6;
                break;
        }
        return ""+ageInt;
    }

    void initUserImg() {
        mPicPath = getIntent().getStringExtra("picPath");
        FaceDetectResult.Location location = mDetectResult.getLocation();
        Bitmap originalBitmap = BitmapFactory.decodeFile(mPicPath);
        // The crop is the face rectangle padded by offset on every side; offset starts at 50 and
        // is only lowered to fit the bitmap.
        int offset = 50;
        int x = Integer.parseInt(location.getLeft());
        int y = Integer.parseInt(location.getTop());
        int width = Integer.parseInt(location.getWidth());
        int height = Integer.parseInt(location.getHeight());
        // offsetW is the free space right of the face and offsetH the space below it, while x and
        // y are the space to the left and above.
        int offsetW = originalBitmap.getWidth() - x - width;
        int offsetH = originalBitmap.getHeight() - y - height;
        //防止截取超出边界导致的崩溃
        if (offsetW < 50 || x < 50) {
            offset = offsetW > x ? x : offsetW;
        }
        // Lowers offset further to the smaller vertical margin when it is under the current
        // offset.
        if (offsetH < 50 || y < 50) {
            if (offsetH > y && offset > y) {
                offset = y;
            } else if (offsetH <= y && offsetH < offset) {
                offset = offsetH;
            }
        }
        Bitmap croppedImg = Bitmap.createBitmap(originalBitmap, x - offset, y - offset, width + 2 * offset, height + 2 * offset);
        RoundedBitmapDrawable roundedBitmapDrawable = Util.createRoundImage(this, croppedImg);
        mIvUser.setImageDrawable(roundedBitmapDrawable);
        // The source photo is deleted once the crop is shown, so it cannot be decoded again.
        Util.deleteFile(mPicPath);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_close) {
                // Close finishes with result code 101, while rescan finishes without setting a
                // result.
                DetectResultActivity.this.setResult(101);
                DetectResultActivity.this.finish();
            } else if (id == R.id.btn_rescan) {
                DetectResultActivity.this.finish();
            } else if (id == R.id.btn_save) {
                if (mIsSaved){
                    UITools.toastShowShort(getApplicationContext(), "已保存！");
                    return;
                }
                mIsSaved = true;
                // A file already written by share is reused; success is shown without a media-scan
                // broadcast.
                if (!Tools.isEmpty(mSharePicPath)){
                    UITools.toastShowShort(getApplicationContext(), "保存成功！");
                    return;
                }
                // The capture must happen first because the write reads mResulBitmap; the success
                // toast comes later from onPostExecute.
                getScreenShotBitmap();
                saveScreenShotBitmap();
            } else if (id == R.id.btn_share) {
                getScreenShotBitmap();
                // The flag must be set before the write starts so that onPostExecute can launch
                // sharing.
                mIsSharing = true;
                saveScreenShotBitmap();
                // Non-null only if an earlier write finished, because saveScreenShotBitmap then
                // returns at once; otherwise onPostExecute launches sharing after writing.
                if (mSharePicPath != null){
                    Intent intent = new Intent(DetectResultActivity.this, MyShareActivity.class);
                    intent.putExtra("imgUrl",mSharePicPath);
                    DetectResultActivity.this.startActivity(intent);
                    mIsSharing=false;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pressing save keeps the file; otherwise a screenshot written only for sharing is
        // removed.
        if (!mIsSaved && mSharePicPath != null) {
            Util.deleteFile(mSharePicPath);
        }
        mResulBitmap = null;
    }

    private void getScreenShotBitmap() {
        View layoutParent = findViewById(R.id.layout_parent);
        // Capture is skipped when a bitmap already exists or the parent is not yet laid out (width
        // 0), and the later write then reports false.
        if (mResulBitmap == null && layoutParent.getWidth() > 0) {
            View layoutQrcode = findViewById(R.id.layout_qrcode);
            View layoutBtn = findViewById(R.id.layout_btn);
            View imgClose = findViewById(R.id.img_close);
            // The QR code is shown and the buttons and close icon hidden only for the capture,
            // then restored right after.
            layoutQrcode.setVisibility(View.VISIBLE);
            layoutBtn.setVisibility(View.INVISIBLE);
            imgClose.setVisibility(View.INVISIBLE);
            View view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            mResulBitmap = view.getDrawingCache();
            layoutQrcode.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);
        }
    }

    private void saveScreenShotBitmap() {
        // Once a file exists it is reused, so save and share never write a second screenshot.
        if (mSharePicPath != null) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {

                if (mResulBitmap != null) {
                    try {
                        String savePath = Util.PIC_PATH;
                        // The name includes the current time in milliseconds to keep each file
                        // separate.
                        String saveName = "result" + System.currentTimeMillis() + ".jpeg";
                        //判断是否可以对SDcard进行操作
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            return false;
                        }
                        File path = new File(savePath);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        FileOutputStream filecon = new FileOutputStream(savePath + saveName);
                        // Written as a JPEG at quality 80.
                        mResulBitmap.compress(Bitmap.CompressFormat.JPEG, 80, filecon);
                        filecon.flush();
                        filecon.close();
                        mSharePicPath = savePath + saveName;
                        //压缩图片
                        new CompressUtil(getApplicationContext()).withPath(mSharePicPath).needCompress(true).setProcessListener(new ProcessListener() {
                            @Override
                            public void success(File file) {
                                file.exists();
                            }

                            @Override
                            public void error(String msg) {

                            }

                            @Override
                            public void success(List<File> lists) {

                            }
                        }).excute();
                        return true;
                    } catch (Exception e) {
                        // On any exception mSharePicPath may remain null, so a later press tries
                        // the write again.
                        return false;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // A write done only for sharing (mIsSaved false) shows no toast, because the else
                // branch is skipped while mIsSharing is true.
                if (aBoolean && mIsSaved) {
                    UITools.toastShowShort(getApplicationContext(), "保存成功");
                    //通知媒体库扫描该文件
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mSharePicPath)));
                } else if (!mIsSharing){
                    UITools.toastShowShort(getApplicationContext(), "保存失败");
                }
                //分享
                if (mSharePicPath != null && mIsSharing) {
                    Intent intent = new Intent(DetectResultActivity.this, MyShareActivity.class);
                    intent.putExtra("imgUrl",mSharePicPath);
                    DetectResultActivity.this.startActivity(intent);
                    mIsSharing=false;
                }
            }
        }.execute();
    }
}
