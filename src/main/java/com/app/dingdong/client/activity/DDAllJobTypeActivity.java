/*
 * Shows the top-level job categories fetched from the server and lets the user drill into one. A
 * tapped category is put in the transfer cache, and DDSelectJobPositionActivity is opened for
 * result. When that screen returns RESULT_OK, this one passes RESULT_OK up and finishes, so a
 * completed pick closes the whole chain. Network or server errors replace the list with a tappable
 * message that retries the fetch.
 */
package com.app.dingdong.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDAllJobTypeAdapter;
import com.app.dingdong.client.bean.DDAllJobType;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DDAllJobTypeActivity extends BaseActivity {
	private ListView mListView;
	private TextView mErrorTv;// 显示错误信息和状态
	private List<DDAllJobType> mList;
	/**
	 * Counts successful tag-0 replies, and only replies that arrive while the count is even are
	 * applied. Example: the first reply arrives at 0 and is applied, leaving 1; a second reply
	 * then arrives at 1, is ignored, and leaves 2.
	 */
	private int apiQueryJobCategories;
	private DDAllJobTypeAdapter ddalljobtypeadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_alljobtype);
		initView();
	}

	private void initView() {
		getTopView();
		mCenter.setText("选择职位");
		mListView = (ListView) findViewById(R.id.listview);
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		// Tapping the error text retries the request through onClick.
		mErrorTv.setOnClickListener(this);
		mList = new ArrayList<DDAllJobType>();
		ddalljobtypeadapter = new DDAllJobTypeAdapter(this, mList);
		mListView.setAdapter(ddalljobtypeadapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen category is passed through the transfer cache rather than in the
				// Intent.
				DDUtils.saveTransferCache("intent_ddalljobtype_info", mList.get(position));
				Intent intent = new Intent(DDAllJobTypeActivity.this, DDSelectJobPositionActivity.class);
				startActivityForResult(intent, 101);
			}

		});
		getHttpData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.errorTextView:
			getHttpData();
			break;

		default:
			break;
		}
	}

	private void getHttpData() {
		if (!DDUtils.isNetworkAvailable(this, true)) {
			// With no network the message goes into the error view, which the user can tap to
			// retry.
			setStatus(true, getString(R.string.e_no_network));
			
		} else {
			startProgressDialog();
			DDHttpUtils.postHttp("query_job_categories.php", new RequestParams(), 0, this);
		}
	}

	@Override
	public void callback(ResponseData rdata, int tag) {
		super.callback(rdata, tag);
		if (rdata.isErrorCaught()) {
			setStatus(true, rdata.getErrorMessage());
		} else {
			switch (tag) {
			case 0:
				// 只处理偶数次的返回
				if(apiQueryJobCategories%2==0){
					BaseJSONArray baseJSONArray=rdata.getJsonResult().optBaseJSONArray("data");
					// Clearing first keeps a retried fetch from appending duplicate categories.
					mList.clear();
					for (int i = 0; i < baseJSONArray.length(); i++) {
						DDAllJobType ddalljobtype=new DDAllJobType(baseJSONArray.getJSONObject(i));
						mList.add(ddalljobtype);
					}
					ddalljobtypeadapter.initData(mList);
					setStatus(false, "");
				}
				apiQueryJobCategories++;
				break;

			default:
				break;
			}
		}
	}

	private void setStatus(boolean isError, String errorStr) {
		if (isError) {
			mListView.setVisibility(View.GONE);
			mErrorTv.setVisibility(View.VISIBLE);
			mErrorTv.setText(errorStr);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mErrorTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101:
				// Forwarding RESULT_OK lets the screen that started this one read the pick.
				setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

}
