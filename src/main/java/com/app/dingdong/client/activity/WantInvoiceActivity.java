/*
 * Invoice request screen. On open it loads the invoiceable amount and past invoices with tag 0,
 * and the submit button posts the entered amount with tag 1. callback tells the two replies apart
 * by tag: for tag 0 it fills the amount text and the list, and after a successful submit it closes
 * the screen.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDInvoice;
import com.app.dingdong.client.bean.gson.DDInvoiceListItem;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 索要发票
 */
public class WantInvoiceActivity extends BaseActivity {

	private TextView mInvoiceMoneyTv;
	private EditText mMoneyEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_invoice);
		getTopView();
		mCenter.setText("索要发票");
		mInvoiceMoneyTv = (TextView) findViewById(R.id.invoiceMoneyTextView);
		mMoneyEt = (EditText) findViewById(R.id.moneyEditText);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		startProgressDialog();
		DDHttpUtils.postHttp("money.php?act=getInvoice", new RequestParams(), 0, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.submit_btn) {
			String money = mMoneyEt.getText().toString().trim();
			// Only an empty or all-space entry is refused; the trimmed text is sent as it is.
			if (TextUtils.isEmpty(money)) {
				showToast("请输入开票金额");
				return;
			}
			startProgressDialog();
			RequestParams params = new RequestParams();
			params.put("money", money);
			DDHttpUtils.postHttp("money.php?act=putInvoice", params, 1, this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		if (tag == 0) {
			// Gson maps the raw result string onto DDInvoice, so the bean's fields must match the
			// reply's JSON keys.
			DDInvoice invoice = new Gson().fromJson(data.getResult(), DDInvoice.class);
			mInvoiceMoneyTv.setText("可开票金额 ¥ " + invoice.getData().getInvoice_money());
			List<String> list = new ArrayList<>();
			for (DDInvoiceListItem item : invoice.getData().getList()) {
				// Each row reads: time, two spaces, ¥ and the money, two spaces, then the title.
				list.add(item.getTime() + "  ¥ " + item.getMoney() + "  " + item.getTitle());
			}
			((ListView) findViewById(R.id.invoiceListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
		} else {
			// Any tag other than 0 is treated as the submit reply.
			showToast("申请已提交");
			finish();
		}
	}
}
