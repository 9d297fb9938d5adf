/*
 * Shows the invoice management menu, whose two entries open the invoice history and invoice title
 * screens through MDRouters by the route names myInvoice and invoiceRise. Apart from those
 * entries, only the toolbar back action does anything, and it closes the screen.
 */
package com.ch999.order.View;

import android.os.Bundle;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.R;
import com.gardevex.mylib.Routers.MDRouters;

/** Invoice management home: the invoice history and the invoice titles. */
public class InvoiceManageActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_manage);
        findViewById();
    }

    @Override
    public void findViewById() {
        MDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackTitle("");
        toolbar.setRightTitle("");
        toolbar.setMainTitle(getString(R.string.order_invoice_manage));
        toolbar.setOnMenuClickListener(this);
        // Each tap builds a new route request and starts it from this context; nothing comes back
        // to this screen.
        findViewById(R.id.tv_my_invoice).setOnClickListener(v -> new MDRouters.Builder().build("myInvoice").create(context).go());
        findViewById(R.id.tv_invoice_rise).setOnClickListener(v -> new MDRouters.Builder().build("invoiceRise").create(context).go());
    }

    @Override
    public void setUp() {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }
}
