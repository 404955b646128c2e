/*
 * Single-select industry picker that loads all industries as tags. In edit mode, set by the string
 * extra "intent_is_edit" equal to "true", a tap returns the choice at once; otherwise the choice
 * is first saved as the company's industry (tag 1), and it returns only after that succeeds. The
 * result goes back through the transfer cache under "ddindustry" with RESULT_OK.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.view.FlowLayout;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 选择行业(单选)
 */
public class DDIndustryActivity extends BaseActivity {

	private FlowLayout flowLayout;
	private boolean isEdit; // true:工作经历,只返回不保存
	private DDValue selectValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_industry);
		getTopView();
		mCenter.setText("选择行业");
		// Only the exact string "true" turns edit mode on; a missing extra or any other value
		// leaves it off.
		isEdit = "true".equals(getIntent().getStringExtra("intent_is_edit"));
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		startProgressDialog();
		DDHttpUtils.postHttp("query_industries.php", new RequestParams(), 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		switch (tag) {
		case 0:
			BaseJSONArray array = data.getJsonResult().optBaseJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				BaseJSONObject obj = array.getJSONObject(i);
				View v = View.inflate(this, R.layout.company_job_item, null);
				TextView tv = (TextView) v.findViewById(R.id.tv_flexItem);
				tv.setText(obj.optString("industry_name"));
				// Each tag carries its id and name so a tap needs no further lookup.
				tv.setTag(new DDValue(obj.optString("industry_id"), obj.optString("industry_name")));
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectIndustry((DDValue) v.getTag());
					}
				});
				flowLayout.addView(v);
			}
			break;
		case 1:
			backResult();
			break;
		default:
			break;
		}
	}

	private void selectIndustry(DDValue value) {
		// Stored before the request so backResult can return it when the tag 1 reply arrives.
		selectValue = value;
		if (isEdit) {
			backResult();
			return;
		}
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("industry_id", value.getId());
		// A failed save shows the error toast from callback and keeps the screen open.
		DDHttpUtils.postHttp("employer_set_company_industry.php", params, 1, this);
	}

	private void backResult() {
		// The caller reads the chosen DDValue from the transfer cache under this key after
		// RESULT_OK.
		DDUtils.saveTransferCache("ddindustry", selectValue);
		setResult(RESULT_OK);
		finish();
	}
}
