/*
 * A loading dialog that shows only a platform ProgressBar. It has no title, a transparent window
 * background and ignores touches outside.
 */
package com.ch999.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinner on a transparent, title-less window that a touch outside does not
 * close.
 */
public class MDProgressDialog extends Dialog {

    public MDProgressDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // The transparent background leaves only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
