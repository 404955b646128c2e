/*
 * Lists the jobfinder's expected jobs from the profile endpoint, parsed with Gson, and passes the
 * profile's expectjobid to the adapter with the list. Tapping a row opens DDUpdateExpectActivity
 * with that job, and the add button opens DDAddExpectActivity; whenever either returns RESULT_OK
 * the whole list is fetched again.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDFindQwJobAdapter;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfile;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfileData;
import com.app.dingdong.client.bean.gson.ExpectJobInfoBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 期望工作管理
 */
public class DDExpectJobActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private List<ExpectJobInfoBean> expectJobList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_expectjob);
		getTopView();
		mCenter.setText("期望工作");
		mListView = (ListView) findViewById(R.id.expectListView);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.addexpect_btn).setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		startProgressDialog();
		DDHttpUtils.postHttp("jobfinder_query_profile.php", new RequestParams(), 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		// The whole result is parsed into the profile bean and only its data part is kept.
		DDJobfinderQueryProfileData profileData = new Gson().fromJson(data.getResult(), DDJobfinderQueryProfile.class).getData();
		expectJobList = profileData.getExpectedjobs();
		// A new adapter is set on each load, so a reload replaces the list completely.
		mListView.setAdapter(new DDFindQwJobAdapter(this, expectJobList, profileData.getExpectjobid()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DDUpdateExpectActivity.class);
		// The bean goes in as an extra, so it must be Serializable or Parcelable.
		intent.putExtra("intent_ddexpectedjobs_info", expectJobList.get(position));
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.addexpect_btn) {
			startActivityForResult(new Intent(this, DDAddExpectActivity.class), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so success from either add or edit triggers a reload.
		if (resultCode == RESULT_OK) {
			loadData();
		}
	}
}
