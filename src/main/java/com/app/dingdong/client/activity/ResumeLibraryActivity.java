package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDTouristCattleAdapter;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 简历管理(收到的简历)
 */
public class ResumeLibraryActivity extends BaseActivity implements DDTouristCattleAdapter.DDOnClickSelectItemListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ArrayList<DDTouristCattle> dataList = new ArrayList<>();
	private ArrayList<String> jobIds = new ArrayList<>(); // 投递的职位
	private LinearLayout mNoDataLayout;
	private TextView mErrorTv;
	private DDTouristCattleAdapter adapter;
	private boolean isRefresh = true;
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_careahang);
		getTopView();
		mCenter.setText("简历管理");
		mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				page = 0;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				page++;
				loadData();
			}
		});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		adapter = new DDTouristCattleAdapter(this, dataList);
		adapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(adapter);
		startProgressDialog();
		loadData();
	}

	private void loadData() {
		if (!DDUtils.isNetworkAvailable()) {
			stopProgressDialog();
			setListPullGone(mPullToRefreshListView);
			statusData(true, getString(R.string.e_no_network));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		DDHttpUtils.postHttp("employer_query_resumes.php", params, 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {
			statusData(true, data.getErrorMessage());
			return;
		}
		BaseJSONObject mData = data.getJsonResult().optBaseJSONObject("data");
		BaseJSONArray array = mData.optBaseJSONArray("resumesArray");
		if (isRefresh) {
			dataList.clear();
			jobIds.clear();
		}
		for (int i = 0; i < array.length(); i++) {
			dataList.add(new DDTouristCattle(array.getJSONObject(i)));
			jobIds.add(array.getJSONObject(i).optString("job_id"));
		}
		adapter.initData(dataList);
		statusData(dataList.size() == 0, getString(R.string.e_no_data));
		boolean hasNextPage = mData.optInt("hasNextPage", 0) != 0;
		mPullToRefreshListView.setScrollLoadEnabled(hasNextPage);
		mPullToRefreshListView.setHasMoreData(hasNextPage);
		isRefresh = false;
	}

	private void statusData(boolean isError, String msg) {
		mErrorTv.setText(msg);
		mNoDataLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isError ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClickItem(int position) {
		DDTouristCattle cattle = dataList.get(position);
		Intent intent = new Intent(this, DDTouristCattleInfoActivity.class);
		intent.putExtra("intent_jobfinder_id", cattle.getUserid());
		intent.putExtra("intent_jobfinder_name", cattle.getName());
		intent.putExtra("IS_READ_RESUME", true);
		intent.putExtra("JOB_ID", jobIds.get(position));
		intent.putExtra("USER_ID", cattle.getUserid());
		startActivity(intent);
	}

	@Override
	public void onLongClickItem(int position) {
	}
}
