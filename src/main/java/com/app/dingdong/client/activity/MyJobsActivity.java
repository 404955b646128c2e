/*
 * Shows the employer's own posted jobs in a pull-to-refresh list, reloading them on every resume
 * and on pull-down through one POST. That reply refills dataList, a list the adapter shares. After
 * each load it shows how many more jobs may be posted, with a limit of 30 for VIP and 2 otherwise.
 * The add-job button enforces the 2-job limit for non-VIP users by showing the VIP dialog.
 * statusData switches between the list and the message view.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDMyJobsAdapter;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.dialog.VipInfoDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * BOSS端-我发布的职位
 * 
 */
public class MyJobsActivity extends BaseActivity implements DDMyJobsAdapter.DDOnClickSelectItemListener {
	private TextView tv_surplusCount, mErrorTv;// 当前可发布职位数量
	private DDMyJobsAdapter mAdapter;
	private List<DDBossSendJob> dataList = new ArrayList<DDBossSendJob>();
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	private boolean isVip;
	VipInfoDialog vipInfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_myjobd);
		// VIP status comes only from the launching intent and defaults to false.
		isVip = this.getIntent().getBooleanExtra("IS_VIP", false);
		initView();
	}

	private void initView() {
		getTopView();
		marrow_tv.setOnClickListener(this);
		mCenter.setText("我发布过的职位");
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		// Only pull-down refresh is enabled; there is no paging, so each request returns the whole
		// list.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling while offline only stops the refresh indicator.
				if (!DDUtils.isNetworkAvailable()) {
					setListPullGone(mPullToRefreshListView);
				} else {
					netWorkRequests();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		tv_surplusCount = (TextView) findViewById(R.id.tv_surplusCount);
		mAdapter = new DDMyJobsAdapter(this, dataList);
		mListView.setAdapter(mAdapter);
		mAdapter.setDDOnClickSelectItemListener(this);
		findViewById(R.id.ll_addJob).setOnClickListener(this);
		startProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 1. 网络请求获取数据
		// 2. 计算职位及个数，setText 调用在dataList.add方法之后。
		netWorkRequests();
	}

	private void netWorkRequests() {
		// Offline, the refresh indicator stops and the list stays visible while the no-network
		// text is set; online, the list is posted with tag 0.
		if (!DDUtils.isNetworkAvailable(this, true)) {
			setListPullGone(mPullToRefreshListView);
			statusData(true, 1, getString(R.string.e_no_network));
		} else {
			DDHttpUtils.postHttp("employer_view_myself_all_jobs.php", new RequestParams(), 0, this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Stops the refresh indicator before any result handling, so it also closes on errors.
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {// 网络访问时的错误回调
			if (data.getErrorMessage().contains("")) {
				statusData(true, 0, null);
			} else {
				statusData(true, 1, data.getErrorMessage());
				showToast(data.getErrorMessage());
			}
		} else {
			switch (tag) {
			case 0:
				// Clears and rebuilds the shared list so repeated resumes don't duplicate rows,
				// then hands it to the adapter.
				dataList.clear();
				BaseJSONArray dataArray = data.getJsonResult().optBaseJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					dataList.add(new DDBossSendJob(dataArray.getJSONObject(i)));
				}
				mAdapter.initData(dataList);
				// The remaining count is the limit minus the jobs: a non-VIP with 1 job gets 2 - 1
				// = 1, and a VIP with 12 gets 30 - 12 = 18; counts above the limit take the other
				// branch.
				if (dataList.size() > 0) {
					statusData(false, 1, "");
					if (isVip) {
						// VIP用户可发布30个职位
						if (dataList.size() > 30) {
							tv_surplusCount.setText("");
						} else {
							tv_surplusCount.setText("" + (30 - dataList.size()) + "");
						}
					} else {
						// 普通用户只能发布2个职位
						if (dataList.size() > 2) {
							tv_surplusCount.setText("");
						} else {
							tv_surplusCount.setText("" + (2 - dataList.size()) + "");
						}
					}

				} else {
					// An empty result hides the list and shows the no-jobs message.
					statusData(true, 0, getString(R.string.e_no_data));
					if (isVip) {
						tv_surplusCount.setText("");
					} else {
						tv_surplusCount.setText("");
					}
				}
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_addJob:
			// VIP users skip this check; the dialog is created once, reused, and not shown again
			// while it is visible.
			if (dataList.size() >= 2 && !isVip) {// 非VIP用户已发布2个及以上职位时，提示开通会员
				if (vipInfoDialog == null) {
					vipInfoDialog = new VipInfoDialog(this, 0);
				}
				if (!vipInfoDialog.isShowing()) {
					vipInfoDialog.show();
				}
			} else {
				startActivity(new Intent(this, DDReleaseJobActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickItem(int position) {
		Intent intent = new Intent(this, DDBossLookJobActivity.class);
		// Positions index dataList directly, the same list the adapter draws.
		intent.putExtra("job_id", dataList.get(position).getJobid());
		startActivity(intent);
	}

	@Override
	public void onLongClickItem(int position) {

	}

	/**
	 * isError with code 0 hides the list and shows the fixed no-jobs text; every other call keeps
	 * the list visible and hides the message view, so msg is set but not seen.
	 */
	private void statusData(boolean isError, int code, String msg) {
		if (isError) {
			switch (code) {
			case 0:// 无数据
				mErrorTv.setText("暂未发布职位");
				mListView.setVisibility(View.GONE);
				mErrorTv.setVisibility(View.VISIBLE);
				break;
			default:
				mErrorTv.setText(msg);
				mListView.setVisibility(View.VISIBLE);
				mErrorTv.setVisibility(View.GONE);
				break;
			}
		} else {
			mErrorTv.setText(msg);
			mListView.setVisibility(View.VISIBLE);
			mErrorTv.setVisibility(View.GONE);
		}
	}
}
