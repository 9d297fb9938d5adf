/*
 * Shows an upgrade prompt driven by the Bugly Beta upgrade module. onCreate positions the window
 * and binds the views, then setUp fills them from the pending upgrade info and wires the buttons.
 * Pressing upgrade starts a download, and a registered download listener keeps the button label in
 * step with the task state, showing a percentage while bytes arrive. For upgrade type 2 the cancel
 * button is hidden and the back key is swallowed, so neither closes the prompt. The listener is
 * unregistered in onDestroy.
 */
package ch999.app.UI.View;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;

import com.gardevex.mylib.utils.AsynImageUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UpgradeActivity extends Activity {

    private TextView mContent;
    private TextView mVersionName;
    private OvalImageView mBanner;
    private ImageView mCancel;
    private Button mUpgrade;

    /**
     * Set once in setUp. onKeyDown and the progress calculation both read it, so it must be set
     * before any key or download event arrives.
     */
    private UpgradeInfo mUpgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Offsets the window 500 pixels down from its gravity anchor, which keeps the dialog-style
        // activity low on the screen.
        lp.x = 0;
        lp.y = 500;
        lp.alpha = 1.0f;
        win.setAttributes(lp);

        setTheme(R.style.activity_DialogTransparent);

        setContentView(R.layout.activity_upgrade);

        mContent = (TextView) findViewById(R.id.beta_upgrade_feature);

        mBanner = (OvalImageView) findViewById(R.id.beta_upgrade_banner);

        mCancel = (ImageView) findViewById(R.id.beta_cancel_button);
        mUpgrade = (Button) findViewById(R.id.beta_confirm_button);
        mVersionName = (TextView) findViewById(R.id.version_name);

        setUp();
    }

    private void setUp() {

        mUpgradeInfo = Beta.getUpgradeInfo();
        mContent.setText(mUpgradeInfo.newFeature);
        String url = mUpgradeInfo.imageUrl;

        // The banner image is optional; with no URL the banner keeps its layout default.
        if (!TextUtils.isEmpty(url)) {
            AsynImageUtil.display(url,mBanner);
        }

        // Upgrade type 2 is treated as mandatory: the cancel control is removed and the button
        // shows the forced-update label.
        if (mUpgradeInfo.upgradeType == 2) {
            mCancel.setVisibility(View.GONE);
            mUpgrade.setText("强制更新");
        }
        mVersionName.setText(mUpgradeInfo.versionName + "\n版本更新");
        mCancel.setOnClickListener((v) -> finish());
        // startDownload returns the task right away, so the label reflects its state before any
        // listener callback arrives.
        mUpgrade.setOnClickListener(v -> {
            DownloadTask task = Beta.startDownload();
            upDataTips(task);
        });
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                // Sets the state label first. While the task is downloading, that label is then
                // overwritten with the percentage, so the user sees progress rather than the pause
                // label.
                upDataTips(task);

                if (task.getStatus() == DownloadTask.DOWNLOADING) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.HALF_UP);

                    // Fraction of the file saved so far. For example, 2,500,000 of 10,000,000
                    // bytes gives 0.25, which is formatted with two half-up decimals as 25.00%.
                    float progress = 1.0f * (task.getSavedLength()) / mUpgradeInfo.fileSize;
                    String showProgress = df.format(100 * progress);
                    mUpgrade.setText(showProgress+"%");
                }

            }

            @Override
            public void onCompleted(DownloadTask task) {
                upDataTips(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                upDataTips(task);
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.out_top2bottom, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key during a forced upgrade keeps the prompt open; all other keys and
        // upgrade types fall through to default handling.
        if (mUpgradeInfo.upgradeType == 2 && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void upDataTips(DownloadTask task){

        // Maps each download state to the action the next tap performs: install when complete,
        // pause while running, start after init, failure or deletion, and resume when paused. Any
        // other status leaves the label unchanged.
        switch (task.getStatus()){
            case DownloadTask.COMPLETE:
                mUpgrade.setText("点击安装");
                break;
            case DownloadTask.DOWNLOADING:
                mUpgrade.setText("暂停");
                break;
            case DownloadTask.INIT:
            case DownloadTask.FAILED:
            case DownloadTask.DELETED:
                mUpgrade.setText("开始下载");
                break;
            case DownloadTask.PAUSED:
                mUpgrade.setText("继续下载");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so download events stop reaching this destroyed activity's views.
        Beta.unregisterDownloadListener();
    }
}
