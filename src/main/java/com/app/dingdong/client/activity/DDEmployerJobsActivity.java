package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDEmployerJobsAdapter;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Lists the jobs of one employer, page by page. Requires a non-empty "userid" extra.
 */
public class DDEmployerJobsActivity extends BaseActivity implements
		DDEmployerJobsAdapter.OnSelectJobListenter {

	private static final String TAG = "DDEmployerJobsActivity";

	private String employerId;
	private ArrayList<DDWorkPosition> dataList;
	private DDEmployerJobsAdapter adapter;
	private DDTouristCattle ddtouristcattle;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private LinearLayout mNoDataLayout;
	private TextView mErrorTv;
	/**
	 * Zero-based page index. Pull-down resets it to 0 and pull-up moves it forward by one.
	 */
	private int page = 0;
	/**
	 * True only during a pull-down reload, so the callback clears the old rows before adding new
	 * ones.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd_employer_jobs);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			employerId = extras.getString("userid", "");
			// Without an employer id no views are built. finish() does not return, so the log line
			// after it still runs.
			if (DDStringUtils.isNull(employerId)) {
				finish();
				DDLog.e(TAG, "No employerId");
			} else {
				initView();
			}
		} else {
			finish();
			DDLog.e(TAG, "No extras");
		}
	}

	private void initView() {
		getTopView();
		mCenter.setText("选择职位");
		mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!DDUtils.isNetworkAvailable()) {
							setListPullGone(mPullToRefreshListView);
							return;
						}
						isRefresh = true;
						page = 0;
						netWorkRequests();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!DDUtils.isNetworkAvailable()) {
							setListPullGone(mPullToRefreshListView);
							return;
						}
						isRefresh = false;
						page++;
						netWorkRequests();
					}
				});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		dataList = new ArrayList<DDWorkPosition>();
		adapter = new DDEmployerJobsAdapter(this, dataList);
		adapter.setOnSelectJobListenter(DDEmployerJobsActivity.this);
		mListView.setAdapter(adapter);
		// The progress dialog is started only for this first load, not for later pulls.
		startProgressDialog();
		netWorkRequests();
	}

	private void netWorkRequests() {
		if (!DDUtils.isNetworkAvailable(this, true)) {
			setListPullGone(mPullToRefreshListView);
			// Status 1 shows the message but leaves the list visible.
			statusData(true, 1, getString(R.string.e_no_network));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("employer_id", employerId);
		params.put("page", String.valueOf(page));
		// Request tag 10 must match the case handled in callback.
		DDHttpUtils.getHttp(
				"jobfinder_query_employerjobs.php", params,
				10, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {
			// A failed next page rolls the index back so the same page is requested again.
			// Example: page 3 fails, page returns to 2, and the next pull-up asks for 3.
			if (!isRefresh && page > 0) {
				page--;
			}
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 10:
				BaseJSONObject jsondata = data.getJsonResult()
						.optBaseJSONObject("data");
				BaseJSONArray jsonarry = jsondata.optBaseJSONArray("jobs");
				if (isRefresh) {
					this.dataList.clear();
				}
				for (int i = 0; i < jsonarry.length(); i++) {
					dataList.add(new DDWorkPosition(jsonarry.getJSONObject(i)));
				}
				adapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, 1, "");
				} else {
					// Status 0 shows the no_employer_jobs text. The string passed here is not used
					// on that branch.
					statusData(true, 0, getString(R.string.e_no_data));
				}
				// A missing hasNextPage counts as 0, which turns scroll loading off.
				int hasnextpage = jsondata.optInt("hasNextPage", 0);
				mPullToRefreshListView.setScrollLoadEnabled(hasnextpage != 0);
				mPullToRefreshListView.setHasMoreData(hasnextpage != 0);
				isRefresh = false;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void selectJob(int position) {
		DDWorkPosition ddEmployerJobs = dataList.get(position);
		// Null rows are skipped, so nothing is opened for them.
		if (ddEmployerJobs != null) {
			Intent findtouristjobinfo = new Intent(this,
					DDFindTouristJobInfoActivity.class);
			DDUtils.saveTransferCache("intent_jobinfo", ddEmployerJobs);
			startActivity(findtouristjobinfo);
		}
	}

	/**
	 * Status 0 means an empty list: it shows the no-data layout and hides the list. Any other
	 * error status only sets erroStr and keeps the list visible.
	 */
	private void statusData(boolean isError, int Status, String erroStr) {
		if (isError) {
			switch (Status) {
			case 0:
				mErrorTv.setText(R.string.no_employer_jobs);
				mNoDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			default:
				mErrorTv.setText(erroStr);
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
