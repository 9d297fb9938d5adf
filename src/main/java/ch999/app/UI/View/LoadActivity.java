/*
 * Splash controller: setUp sends all presenter requests at once, and their results arrive
 * independently through the ILoadingView callbacks, in any order. The policy result is the gate:
 * it either starts the countdown directly or shows a non-cancellable dialog, where agreeing starts
 * the countdown and refusing closes the splash. mTick runs on the main handler once a second until
 * the count reaches zero. goMain can be reached from the tick, the skip label or the advert, hands
 * over only once, and carries along any pending update found earlier.
 */
package ch999.app.UI.View;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.Model.Bean.PolicyBean;
import ch999.app.UI.Presenter.LoadPresenter;
import ch999.app.UI.R;

import cn.jpush.android.api.JPushInterface;

import com.ch999.baseres.BaseActivity;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.model.UpdateBean;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.google.gson.Gson;

import config.PreferencesProcess;

/**
 * Launcher splash: loads the advert, welcome text, update info and privacy policy, asks for the
 * policy when it is new, then counts down and hands over to MainActivity.
 */
public class LoadActivity extends BaseActivity implements ILoadingView {
    /**
     * Whole seconds shown before handover; the first tick comes one second after the gate is
     * passed.
     */
    private static final int SPLASH_SECONDS = 3;

    private ImageView mAdView;
    private TextView mSkipView;
    private LoadPresenter mPresenter;
    /**
     * Bound to the main looper, so the tick updates views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSecondsLeft = SPLASH_SECONDS;
    private String mAdLink;
    private UpdateBean mUpdateBean;
    private boolean mCountdownStarted;
    private boolean mHandedOver;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With 3 seconds, the ticks at 1 s and 2 s show 2 and 1, and the tick at 3 s reaches 0
            // and hands over.
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                goMain(null);
            } else {
                mSkipView.setText(getString(R.string.splash_skip, mSecondsLeft));
                // Each tick posts the next one, so only one tick is pending at a time; goMain and
                // onDestroy clear it.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mAdView = findViewById(R.id.iv_splash_ad);
        mSkipView = findViewById(R.id.tv_splash_skip);
    }

    @Override
    public void setUp() {
        // Home pops up its advert only from the start after one that handed over to the main page.
        if (PreferencesProcess.getBoolean("handedOver", false)) {
            // handedOver is written only in goMain, so on the very first launch isFirst is left as
            // it is.
            PreferencesProcess.putBoolean("isFirst", false);
        }
        // Shows the full count before the first tick.
        mSkipView.setText(getString(R.string.splash_skip, mSecondsLeft));
        // Skipping or tapping the advert only works once the policy gate is passed.
        mSkipView.setOnClickListener(v -> {
            if (mCountdownStarted) {
                goMain(null);
            }
        });
        mAdView.setOnClickListener(v -> {
            if (mCountdownStarted && !Tools.isEmpty(mAdLink)) {
                goMain(mAdLink);
            }
        });
        // Results may arrive in any order; an update or advert that arrives after the handover no
        // longer affects it.
        mPresenter = new LoadPresenter(this, this);
        mPresenter.requestSplash();
        mPresenter.getIMWelcomeInfo();
        mPresenter.checkUpdate(this);
        mPresenter.getPrivatePolicyData(this);
        String cid = JPushInterface.getRegistrationID(this);
        // Without a push registration id yet, the device is not registered on this start.
        if (!Tools.isEmpty(cid)) {
            mPresenter.saveUserDevice(this, cid);
        }
        // The countdown starts once the policy gate is passed.
        mPresenter.getPolicy(this);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void getAdv(String img, String link) {
        // Without an image the advert view stays as the layout sets it, and an answer that arrives
        // after finishing is ignored.
        if (Tools.isEmpty(img) || isFinishing()) {
            return;
        }
        // The link is stored even when it is empty; the click handler then does nothing.
        mAdLink = link;
        mAdView.setVisibility(View.VISIBLE);
        AsynImageUtil.display(img, mAdView);
    }

    @Override
    public void getWelcomeInfoSucc(String info) {
        // Kept for the chat screen's first greeting.
        PreferencesProcess.putString("im_welcome_info", info);
    }

    @Override
    public void getWelcomeInfoFail(String error) {

    }

    @Override
    public void getUpdateInfo(boolean isSucc, UpdateBean updateBean) {
        // A newer version with a download link is handed to the main page, which offers it.
        if (isSucc && updateBean != null && updateBean.getVersionCode() > Tools.getVersionCode(this)
                && !Tools.isEmpty(updateBean.getLink())) {
            // It is only kept here and passed on in goMain, so an answer that arrives after the
            // handover is dropped.
            mUpdateBean = updateBean;
        }
    }

    @Override
    public void getPolicyInfo(boolean isShow, PolicyBean policyBean) {
        // A policy answer after the splash has started finishing is ignored, so no dialog opens on
        // a closing activity.
        if (isFinishing()) {
            return;
        }
        int acceptedVersion = PreferencesProcess.getInt("AgreementVersion", 0);
        boolean isAccept = PreferencesProcess.getBoolean("AgreementAcceptance", false);
        // If the server says not to show, or the bean is null, the countdown starts directly, so a
        // failed request never blocks. Accepted 2 with policy 3 asks again; accepted 3 with policy
        // 3 counts down.
        if (isShow && policyBean != null && (acceptedVersion < policyBean.getVersion() || !isAccept)) {
            showPolicyDialog(policyBean);
        } else {
            startCountdown();
        }
    }

    private void showPolicyDialog(final PolicyBean policyBean) {
        // Not cancellable, so back and outside taps can't skip the choice.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(policyBean.getTitle())
                .setMessage(policyBean.getContent())
                .setCancelable(false)
                .setPositiveButton(R.string.policy_agree, null)
                .setNegativeButton(R.string.policy_disagree, null)
                .show();
        // Handled on the buttons directly, so the choice takes effect at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Both the version and the flag must be stored for the next start to skip the dialog.
            PreferencesProcess.putInt("AgreementVersion", policyBean.getVersion());
            PreferencesProcess.putBoolean("AgreementAcceptance", true);
            dialog.dismiss();
            startCountdown();
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            // Refusing closes the splash without handing over.
            finish();
        });
    }

    private void startCountdown() {
        // Prevents a second start, which would run two tick chains and count down twice as fast.
        if (mCountdownStarted) {
            return;
        }
        mCountdownStarted = true;
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * Opens the main page (which offers a pending update on top of itself), then the advert link if
     * it was tapped.
     */
    private void goMain(String link) {
        if (mHandedOver) {
            return;
        }
        mHandedOver = true;
        // Removes the pending tick so it can't update the label after the handover.
        mHandler.removeCallbacksAndMessages(null);
        Bundle bundle = new Bundle();
        if (mUpdateBean != null) {
            bundle.putString(MainActivity.EXTRA_UPDATE_BEAN, new Gson().toJson(mUpdateBean));
        }
        // The main page opens first so that the advert link, if any, opens on top of it.
        new MDRouters.Builder().bind(bundle).build(RoutersAction.MAIN).create(this).go();
        // Written after the main page opens; the next start uses it to clear isFirst.
        PreferencesProcess.putBoolean("handedOver", true);
        if (!Tools.isEmpty(link)) {
            new MDRouters.Builder().build(link).create(this).go();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending tick when the splash goes without a handover, for example after a
        // refusal.
        mHandler.removeCallbacksAndMessages(null);
    }
}
