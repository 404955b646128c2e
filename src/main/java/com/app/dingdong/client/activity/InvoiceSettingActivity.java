/*
 * Loads the invoice title and mailing address into two fields when the screen opens (tag 0), posts
 * the edited values on save (tag 1), and closes the screen after a successful save.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 发票设置(抬头、邮寄地址)
 */
public class InvoiceSettingActivity extends BaseActivity {

	private EditText mTitleEt, mAddressEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_setting);
		getTopView();
		mCenter.setText("发票设置");
		mRightLayout.setVisibility(View.VISIBLE);
		mFilterTv.setText("保存");
		mTitleEt = (EditText) findViewById(R.id.invoiceTitleEditText);
		mAddressEt = (EditText) findViewById(R.id.invoiceAddressEditText);
		startProgressDialog();
		DDHttpUtils.postHttp("money.php?act=getInvoiceSetting", new RequestParams(), 0, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topRightLayout:
		case R.id.filter_textView:
			startProgressDialog();
			RequestParams params = new RequestParams();
			params.put("title", mTitleEt.getText().toString().trim());
			params.put("address", mAddressEt.getText().toString().trim());
			// Both values are trimmed and sent even when empty; there is no check before posting.
			DDHttpUtils.postHttp("money.php?act=putInvoiceSetting", params, 1, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// A failed load or save only shows a toast; the screen stays open.
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		// Any tag other than 0 is treated as the result of a save.
		if (tag == 0) {
			BaseJSONObject obj = data.getJsonResult().optBaseJSONObject("data");
			mTitleEt.setText(obj.optString("title"));
			mAddressEt.setText(obj.optString("address"));
		} else {
			showToast("保存成功");
			finish();
		}
	}
}
