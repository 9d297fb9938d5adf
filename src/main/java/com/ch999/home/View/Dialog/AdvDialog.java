/*
 * Shows a full-window, cancelable advert dialog with a centred image sized from the screen width.
 * A caller sets the image and the target link through setImageAndLink. Tapping the image opens
 * that link through the router, and tapping the close button does not. Either tap stores a mode in
 * preferences under MODE and then dismisses. The image tap stores MODE_ENTER, while closing stores
 * MODE_EXIT together with the current time under EXIT_TIME.
 */
package com.ch999.home.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ch999.home.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import config.PreferencesProcess;

public class AdvDialog extends Dialog implements View.OnClickListener {

    public static final String EXIT_TIME = "exit_time";
    public static final String MODE = "home_adv_mode";
    public static final int MODE_ENTER = 0;
    public static final int MODE_EXIT = 1;
    public static final String ADV_LINK = "adv_link";
    private ImageView mIvAdv;
    private ImageButton mImbClose;
    private View mRootView;

    private String mLinkUrl = "";

    public AdvDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mRootView = View.inflate(context, R.layout.dialog_adv, null);
        setContentView(mRootView);

        mImbClose = mRootView.findViewById(R.id.imb_close_adv);
        mIvAdv = mRootView.findViewById(R.id.iv_adv);

        // The image is 75% of the default display width and 1.2 times as tall as it is wide. For
        // example, a 1080 px wide screen gives 810 by 972 px, centred in the root layout.
        float rate = 0.75f;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = (int) (manager.getDefaultDisplay().getWidth() * rate);
        float heightRate = 1.2f;
        int screenHeight = (int) (screenWidth * heightRate);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvAdv.setLayoutParams(params);
        mImbClose.setOnClickListener(this);
        mIvAdv.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog window is sized to the whole display, so the layout's centre is the screen's
        // centre.
        p.width = d.getWidth();
        p.height = d.getHeight();
        dialogWindow.setAttributes(p);
    }

    public void setImageAndLink(String imgUrl, String linkUrl) {
        AsynImageUtil.display(imgUrl, mIvAdv);
        // The link is only stored here and is read when the image is tapped; an empty or null link
        // makes that tap just dismiss.
        mLinkUrl = linkUrl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imb_close_adv) {
            PreferencesProcess.putInt(MODE, MODE_EXIT);
            // Wall-clock milliseconds of the close, saved next to the exit mode.
            PreferencesProcess.putLong(EXIT_TIME, System.currentTimeMillis());
            dismiss();
        } else if (v.getId() == R.id.iv_adv) {
            if (!TextUtils.isEmpty(mLinkUrl))
                new MDRouters.Builder().build(mLinkUrl).create(getContext()).go();
            PreferencesProcess.putInt(MODE, MODE_ENTER);
            dismiss();
        }
    }
}
