/*
 * Dialog that inflates its own layout in onCreate, loads the stored URL into the image view
 * through AsynImageUtil and sets a fixed description.
 */
package com.ch999.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevex.mylib.utils.AsynImageUtil;

/**
 * Shows a code's QR image (from its URL) for staff to scan.
 */
public class QRCodeDialog extends Dialog {
    private String mUrl;

    public QRCodeDialog(Context context) {
        super(context);
    }

    /**
     * Call this before the dialog is first shown: onCreate reads mUrl once, so a later call does
     * not refresh the image.
     */
    public void setQRCodeUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.dialog_qrcode, null);
        setContentView(content);
        AsynImageUtil.display(mUrl, (ImageView) content.findViewById(R.id.iv_code_dialog));
        ((TextView) content.findViewById(R.id.tv_desc)).setText(R.string.order_red_packet_staff_scan);
    }
}
