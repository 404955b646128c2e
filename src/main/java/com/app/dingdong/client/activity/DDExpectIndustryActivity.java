/*
 * Multi-select screen for expected industries. The caller leaves the current choices in the
 * transfer cache under "intent_ddexpectindustry_info"; this screen takes them out, loads every
 * industry, and draws one tag per industry, marked when its id matches a previous choice. Taps
 * flip a tag's state, and Done writes the chosen values back under the same key and returns
 * RESULT_OK.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.FlowLayout;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 期望行业(多选)
 */
public class DDExpectIndustryActivity extends BaseActivity {

	private FlowLayout flowLayout;
	/**
	 * Same order as the tags drawn in callback; each tag's view tag is its index here.
	 */
	private List<DDValue> listTag = new ArrayList<>();
	private List<DDValue> selectlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_industry);
		getTopView();
		mCenter.setText("期望行业");
		mRightLayout.setVisibility(View.VISIBLE);
		mFilterTv.setText("完成");
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		selectlist = (List<DDValue>) DDUtils.getTransferCache("intent_ddexpectindustry_info");
		// The key is removed right after reading, so the list is consumed once; a missing entry
		// gives an empty list and nothing is preselected.
		DDUtils.removeTransferCache("intent_ddexpectindustry_info");
		if (selectlist == null) {
			selectlist = new ArrayList<>();
		}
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
		BaseJSONArray array = data.getJsonResult().optBaseJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			BaseJSONObject obj = array.getJSONObject(i);
			DDValue value = new DDValue(obj.optString("industry_id"), obj.optString("industry_name"), false);
			// An industry is marked when its id equals the id of any previous choice.
			for (DDValue select : selectlist) {
				if (value.getId().equals(select.getId())) {
					value.setIsselect(true);
				}
			}
			listTag.add(value);
		}
		flowLayout.removeAllViews();
		for (int i = 0; i < listTag.size(); i++) {
			View v = View.inflate(this, R.layout.company_job_item, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_flexItem);
			tv.setText(listTag.get(i).getValue());
			// The index lets the click handler find the matching DDValue without searching.
			tv.setTag(i);
			showSelect(tv, listTag.get(i).isselect());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DDValue value = listTag.get((Integer) v.getTag());
					// Flips the stored flag first, then repaints from it, so view and data stay in
					// step.
					value.setIsselect(!value.isselect());
					showSelect(v, value.isselect());
				}
			});
			flowLayout.addView(v);
		}
	}

	private void showSelect(View tv, boolean isselect) {
		tv.setBackgroundResource(isselect ? R.drawable.active_round_corner_bg_normal : R.drawable.shape_round_light_gray_fill);
		ViewUtils.setTextColor(this, tv, isselect ? R.color.white : R.color.light_black);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topRightLayout:
		case R.id.filter_textView:
			// Only values flagged selected are returned, in industry order; with none chosen an
			// empty list is still saved.
			List<DDValue> list = new ArrayList<>();
			for (DDValue value : listTag) {
				if (value.isselect()) {
					list.add(value);
				}
			}
			DDUtils.saveTransferCache("intent_ddexpectindustry_info", list);
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
