/*
 * Shows a paged list of job finders from "employer_discover_jobfinders_order.php" with order
 * "latest", in a pull-to-refresh list. onCreate reads TYPE and builds the views. initView wires
 * the pull listeners and the adapter, then loads page 0. loadData posts a request tagged
 * GET_NEWEST_FINDER, and callback merges the results into dataList and switches between the list
 * and the no-data layout. The pull handlers set page and isRefresh before loadData, and callback
 * reads both; tapping a row opens DDTouristCattleInfoActivity.
 */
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
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 最新牛人
 *
 */
public class DDNewestFinderActivity extends BaseActivity implements DDTouristCattleAdapter.DDOnClickSelectItemListener {
	
	/**
	 * Request tag passed by loadData and matched in callback to route the response.
	 */
	private final int GET_NEWEST_FINDER=0;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * The adapter holds this same list instance; a refresh clears it and a load-more appends to
	 * it.
	 */
	private ArrayList<DDTouristCattle> dataList; // 数据源
	private LinearLayout mNoDataLayout; // 无数据或出错时显示
	private TextView mErrorTv; // 错误提示
	private DDTouristCattleAdapter ddtouristcattleadapter;
	/**
	 * Set true only by pull-down and reset after a successful response; callback uses it to decide
	 * whether to clear dataList and whether to roll back page on failure.
	 */
	private boolean isRefresh;
	/**
	 * Zero-based page index sent as "page"; load-more increments it before the request and a
	 * failed load-more decrements it again.
	 */
	private int page = 0;
	
	
	private int type = -1 ;// 来自 Intent 的 "TYPE"，默认 -1


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newest_finder);
		getTopView();
		mCenter.setText("最新牛人");
		type = getIntent().getIntExtra("TYPE", -1);
		initView();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		
		
		// The pull-up gesture is off; further pages come from scroll loading, which stays off
		// until a response reports hasNextPage.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);//设置刷新
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);

		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());

		// 显示ScrollBar
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// With no network the pull indicator is cleared without a request, and
						// page and isRefresh keep their values.
						if (!DDUtils.isNetworkAvailable()) {
							setListPullGone(mPullToRefreshListView);
							return;
						}

						isRefresh = true;
						page = 0;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!DDUtils.isNetworkAvailable()) {
							setListPullGone(mPullToRefreshListView);
							return;
						}

						isRefresh = false;
						// Incremented before loadData so that request asks for the next page; for
						// example, page 1 becomes 2, and an error makes callback set it back to 1.
						page++;
						loadData();
					}

				});
		mListView = mPullToRefreshListView.getRefreshableView();
		// 去除分割线
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		// 去除ScrollBar
		mListView.setVerticalScrollBarEnabled(false);

		dataList = new ArrayList<>();
		ddtouristcattleadapter = new DDTouristCattleAdapter(this,dataList);
		ddtouristcattleadapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(ddtouristcattleadapter);
		// First load runs with isRefresh false and page 0, so results are appended to the empty
		// list.
		loadData();
	}
	
	private void loadData() {
		startProgressDialog();
		RequestParams params = new RequestParams();
		// Each request carries the current page, the stored mobile and job id, and the fixed
		// "latest" ordering.
		params.put("page", String.valueOf(page));
		params.put("mobile", PreferencesUtils.getMobilePhone());

		params.put("job_id", PreferencesUtils.getJobId());

		params.put("order", "latest");
		
		DDHttpUtils.postHttp("employer_discover_jobfinders_order.php",
				params, GET_NEWEST_FINDER, false, this);

	}
	
	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Called first on every response, error or success, so the pull state is reset in both
		// cases.
		setListPullGone(mPullToRefreshListView);

		if (data.isErrorCaught()) {
			// Rolls back a failed load-more so the next scroll asks for the same page again; a
			// refresh is already at page 0.
			if (!isRefresh && page > 0) {
				page--;
			}
			// Only the message "无效操作！" replaces the list with the error layout even when items
			// exist; other errors show that layout only on an empty list, and also show a toast.
			if (tag == GET_NEWEST_FINDER
					&& data.getErrorMessage().trim().equals("无效操作！")) {
				statusData(true, 0, data.getErrorMessage());
			} else {
				statusData(dataList.isEmpty(), 1, data.getErrorMessage());
				showToast(data.getErrorMessage());
			}
		}else {
			switch (tag) {
			case GET_NEWEST_FINDER:
				
				BaseJSONObject mDdata = data.getJsonResult()
						.optBaseJSONObject("data");
				BaseJSONArray mjobfindersArray = mDdata.optBaseJSONArray("jobfinders");
				// Refresh replaces the contents, while load-more appends: 10 items plus 10 from
				// the next page gives 20.
				if(isRefresh){
					dataList.clear();
				}
				// 牛人数据
				for (int i = 0; i < mjobfindersArray.length(); i++) {
					dataList
					.add(new DDTouristCattle(mjobfindersArray.getJSONObject(i)));
				}
				ddtouristcattleadapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, 1, "");
				} else {
					statusData(true, 0, getString(R.string.e_no_data));
				}
				/*
				 * 是否还有下一页数据
				 */
				int hasNextPage = mDdata.optInt("hasNextPage", 0);

				mPullToRefreshListView.setScrollLoadEnabled(hasNextPage == 0 ? false
						: true);
				mPullToRefreshListView.setHasMoreData(hasNextPage == 0 ? false
						: true);

				// Cleared so that a later scroll load appends instead of clearing.
				isRefresh = false;
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * code is not read; isError true hides the list and shows msg in the no-data layout.
	 */
	private void statusData(boolean isError, int code, String msg) {
		if (isError) {
			mErrorTv.setText(msg);
			mNoDataLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickItem(int position) {
		// position indexes dataList directly, so the adapter rows must stay in the same order as
		// dataList.
		Intent intent = new Intent(DDNewestFinderActivity.this, DDTouristCattleInfoActivity.class);
		intent.putExtra("isFromNewestFinder", true);
		intent.putExtra("intent_jobfinder_id", dataList.get(position).getUserid());
		intent.putExtra("intent_jobfinder_name", dataList.get(position).getName());
		startActivity(intent);
	}

	@Override
	public void onLongClickItem(int position) {

	}

}
