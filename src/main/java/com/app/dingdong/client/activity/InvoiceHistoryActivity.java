/*
 * Fetches the first page of invoice history once, when the screen is created, and shows each entry
 * as one line of text.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDInvoiceApplyList;
import com.app.dingdong.client.bean.gson.DDInvoiceApplyListItem;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票历史
 */
public class InvoiceHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history);
		getTopView();
		mCenter.setText("开票历史");
		startProgressDialog();
		RequestParams params = new RequestParams();
		// Only page 0 is ever requested; there is no paging here.
		params.put("page", "0");
		DDHttpUtils.postHttp("money.php?act=getInvoiceList", params, 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		DDInvoiceApplyList invoices = new Gson().fromJson(data.getResult(), DDInvoiceApplyList.class);
		List<String> list = new ArrayList<>();
		for (DDInvoiceApplyListItem item : invoices.getData().getList()) {
			// Each line is time, amount after "¥" and title, separated by two spaces: time T,
			// money 100, title X gives "T  ¥ 100  X".
			list.add(item.getTime() + "  ¥ " + item.getMoney() + "  " + item.getTitle());
		}
		// An empty result shows a toast, but the adapter is still set, with an empty list.
		if (list.isEmpty()) {
			showToast(getString(R.string.e_no_data));
		}
		((ListView) findViewById(R.id.historyListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
	}
}
