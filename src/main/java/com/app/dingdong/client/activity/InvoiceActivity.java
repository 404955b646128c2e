/*
 * Presents the invoice menu: three rows, each opening its own screen for requesting an invoice,
 * its settings or past invoices. initView registers the activity as the click listener for all
 * three rows. onClick maps each row id to a navigation helper, and no data is passed to the
 * started screens.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.dingdong.client.R;

public class InvoiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("发票");

        RelativeLayout wantInvoiceLayout = (RelativeLayout) findViewById(R.id.wantInvoiceLayout);
        RelativeLayout invoiceSettingLayout = (RelativeLayout) findViewById(R.id.invoiceSettingLayout);
        RelativeLayout invoiceHistoryLayout = (RelativeLayout) findViewById(R.id.invoiceHistoryLayout);
        wantInvoiceLayout.setOnClickListener(this);
        invoiceSettingLayout.setOnClickListener(this);
        // Clicks reach onClick because the activity itself is the listener; ids not listed there
        // fall to default and do nothing.
        invoiceHistoryLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wantInvoiceLayout:
                gotoWantInvoiceActivity();
                break;
            case R.id.invoiceSettingLayout:
                gotoInvoiceSettingActivity();
                break;
            case R.id.invoiceHistoryLayout:
                gotoInvoiceHistoryActivity();
                break;
            default:
                break;
        }
    }
    /**
     * 功能描述：跳转到 索要发票页面
     */
    private void gotoWantInvoiceActivity() {
        // Each helper starts the target screen with an empty Intent and leaves this one on the
        // back stack.
        Intent intent = new Intent(this, WantInvoiceActivity.class);
        startActivity(intent);
    }
    /**
     * 功能描述：跳转到 发票设置页面
     */
    private void gotoInvoiceSettingActivity() {
        Intent intent = new Intent(this, InvoiceSettingActivity.class);
        startActivity(intent);
    }
    /**
     * 功能描述：跳转到 开票历史页面
     */
    private void gotoInvoiceHistoryActivity() {
        Intent intent = new Intent(this, InvoiceHistoryActivity.class);
        startActivity(intent);
    }
}
