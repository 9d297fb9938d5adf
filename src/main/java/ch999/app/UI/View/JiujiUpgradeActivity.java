/*
 * Upgrade screen flow: start() puts the UpdateBean into the intent as JSON, and setUp parses it
 * back, fills in the text and wires the download button. download() saves the apk to the app's
 * external files directory, or to the cache when that is missing, while the listener updates the
 * progress text. install() then hands the file to the system installer through a FileProvider URI.
 * mDownloading blocks a second download while one is running, and a forced update hides the
 * toolbar back button and ignores back presses.
 */
package ch999.app.UI.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import ch999.app.UI.R;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.utils.FileDownloadUtils;
import com.google.gson.Gson;

import java.io.File;

/**
 * Offers a new app version: shows its version and notes, downloads the apk and opens the installer.
 * Extra "updateBean": the UpdateBean as JSON (also sent by the "JiujiUpgrade" route).
 */
public class JiujiUpgradeActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar mToolbar;
    private TextView mVersionView;
    private TextView mLogView;
    private TextView mProgressView;
    private Button mDownloadButton;
    private UpdateBean mUpdateBean;
    private boolean mDownloading;

    /**
     * Gson round-trips the bean, so only the fields Gson serialises reach the new screen.
     */
    public static void start(Context context, UpdateBean updateBean) {
        Intent intent = new Intent(context, JiujiUpgradeActivity.class);
        intent.putExtra("updateBean", new Gson().toJson(updateBean));
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuji_upgrade);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar_upgrade);
        mVersionView = findViewById(R.id.tv_upgrade_version);
        mLogView = findViewById(R.id.tv_upgrade_log);
        mProgressView = findViewById(R.id.tv_upgrade_progress);
        mDownloadButton = findViewById(R.id.btn_upgrade_download);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle(getString(R.string.upgrade_title));
        mToolbar.setOnMenuClickListener(this);
        // A missing extra parses to null, and the screen closes before anything reads the bean.
        mUpdateBean = new Gson().fromJson(getIntent().getStringExtra("updateBean"), UpdateBean.class);
        if (mUpdateBean == null) {
            finish();
            return;
        }
        refreshView();
        // The click listener is set only after the bean is known to exist, because download()
        // reads it.
        mDownloadButton.setOnClickListener(v -> download());
    }

    @Override
    public void refreshView() {
        mVersionView.setText(getString(R.string.upgrade_version, mUpdateBean.getVersionName()));
        mLogView.setText(mUpdateBean.getDescription());
        // Only a forced update changes the toolbar and progress text; otherwise the layout's
        // initial progress text stays.
        if (mUpdateBean.isForce()) {
            mToolbar.setBackVisibility(View.GONE);
            mProgressView.setText(R.string.upgrade_forced);
        }
    }

    /** A forced upgrade can't be left: back does nothing. */
    @Override
    public void onBackPressed() {
        // With no bean, as when the screen is closing after a bad extra, back behaves normally.
        if (mUpdateBean == null || !mUpdateBean.isForce()) {
            super.onBackPressed();
        }
    }

    private void download() {
        // Repeated taps during a download are ignored. The flag is cleared on finish or failure,
        // so a retry is possible.
        if (mDownloading) {
            return;
        }
        mDownloading = true;
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // cache is used then.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getCacheDir();
        // Naming by version code, for example upgrade_57.apk for code 57, gives each version its
        // own file.
        File apk = new File(dir, "upgrade_" + mUpdateBean.getVersionCode() + ".apk");
        new JiujiBaseControl().downloadFile(mUpdateBean.getLink(), new FileDownloadUtils.DownloadListener() {
            @Override
            public void onStart() {
                // The button is disabled for the whole download and comes back on both finish and
                // failure.
                mDownloadButton.setEnabled(false);
                mProgressView.setText(getString(R.string.upgrade_progress, 0));
            }

            @Override
            public void onProgress(int percent) {
                mProgressView.setText(getString(R.string.upgrade_progress, percent));
            }

            @Override
            public void onFinish(File file) {
                mDownloading = false;
                mDownloadButton.setEnabled(true);
                mProgressView.setText(R.string.upgrade_done);
                // The installer opens right after the text switches to done.
                install(file);
            }

            @Override
            public void onFail(String errorInfo) {
                mDownloading = false;
                mDownloadButton.setEnabled(true);
                mProgressView.setText(getString(R.string.upgrade_failed, errorInfo));
            }
        }, apk);
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared for this app that covers the chosen directory, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK runs the installer
        // in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackClick() {
        // The toolbar back button follows the same forced-update rule as the system back.
        onBackPressed();
    }

    @Override
    public void onRigthClick() {

    }
}
