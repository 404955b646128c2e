/*
 * Shows the job seeker's list of job positions they are interested in, loaded page by page from
 * the server into a pull-to-refresh list. Pull-down, onResume and scroll-to-end loading all go
 * through getAllCareAData, which posts a request whose response comes back in callback with tag 1.
 * The fields page and isRefresh are shared between the request side and callback: they decide
 * whether rows replace or extend dataList, and whether a failed page number is rolled back.
 * Tapping a row hands the chosen position to the job detail screen.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDFindAdapter;
import com.app.dingdong.client.bean.DDWorkPosition;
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

public class DDCareAHangActivity extends BaseActivity implements DDFindAdapter.DDOnClickSelectItemListener {

	private PullToRefreshListView mPullToRefreshListView;

	private ListView mListView;

	private DDFindAdapter ddfindadapter;

	private ArrayList<DDWorkPosition> dataList;

	/**
	 * Zero-based page index sent to the server; reset to 0 for a reload, raised before a load-more
	 * request and lowered again if that request fails.
	 */
	private int page = 0;

	/**
	 * True while a page-0 reload is pending, so its result replaces dataList instead of appending;
	 * set back to false after every successful response.
	 */
	private boolean isRefresh = false;

	private TextView errorTv;

	private LinearLayout nodataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_careahang);
		errorTv = (TextView) findViewById(R.id.errorTextView);
		nodataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		init();
	}

	private void init() {
		getTopView();
		mCenter.setText("感兴趣的职位");
		dataList = new ArrayList<DDWorkPosition>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		// Further pages are loaded by scrolling to the end, not by a pull-up gesture, and that
		// stays off until a response reports hasNextPage.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offline, the pull indicator is only collapsed; page, isRefresh and the list keep
				// their values.
				if (!DDUtils.isNetworkAvailable()) {
					setListPullGone(mPullToRefreshListView);
				} else {
					isRefresh = true;
					page = 0;
					getAllCareAData(page);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!DDUtils.isNetworkAvailable()) {
					setListPullGone(mPullToRefreshListView);
				} else {
					isRefresh = false;
					// The page is advanced before the request; callback undoes it if the request
					// fails.
					page++;
					getAllCareAData(page);
				}
			}
		});

		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		ddfindadapter = new DDFindAdapter(this, dataList);
		ddfindadapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(ddfindadapter);
		// This dialog covers the first load, which onResume starts right after onCreate.
		startProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, the first one included, reloads page 0 and replaces the whole list.
		isRefresh = true;
		page = 0;
		getAllCareAData(page);
	}

	/**
	 * Code 0 means an empty result: the empty-state text replaces the list. Any other code shows
	 * msg in the empty layout but keeps the list visible, so rows already loaded stay on screen.
	 */
	private void statusData(boolean isError, int code, String msg) {
		if (isError) {
			switch (code) {
			case 0:
				errorTv.setText("暂无感兴趣的职位");
				nodataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			default:
				errorTv.setText(msg);
				nodataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			nodataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void getAllCareAData(int page) {
		// Offline, no callback will arrive, so the dialog and the pull state are ended here and
		// the network message is shown.
		if (!DDUtils.isNetworkAvailable(this, true)) {
			stopProgressDialog();
			setListPullGone(mPullToRefreshListView);
			statusData(true, 1, getString(R.string.e_no_network));
		} else {
			RequestParams params = new RequestParams();
			params.put("page", String.valueOf(page));
			DDHttpUtils.postHttp("jobfinder_query_interestedjobs_all.php", params, 1, false, DDCareAHangActivity.this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// The pull indicator is collapsed on every response, whether it succeeded or failed.
		setListPullGone(mPullToRefreshListView);
		switch (tag) {
		case 1:
			if (data.isErrorCaught()) {
				// Rolls back the increment from onPullUpToRefresh so the next scroll asks for the
				// same page again; e.g. page 2 becomes 3 on pull-up, and a failure sets it back to
				// 2.
				if (!isRefresh) {
					page--;
				}
				statusData(true, 1, getString(R.string.e_no_network));
			} else {
				BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
				BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("jobs");
				// A reload replaces the rows, while a load-more appends the new page after the
				// rows already shown.
				if (isRefresh) {
					dataList.clear();
				}
				for (int i = 0; i < baseJSONArray.length(); i++) {
					dataList.add(new DDWorkPosition(baseJSONArray.getJSONObject(i)));
				}
				ddfindadapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, 1, "");
				} else {
					statusData(true, 0, getString(R.string.e_no_data));
				}
				// A missing or 0 hasNextPage turns scroll loading off; any nonzero value turns it
				// on.
				int hasNextPage = baseJSONObject.optInt("hasNextPage", 0);
				mPullToRefreshListView.setScrollLoadEnabled(hasNextPage != 0 ? true : false);
				mPullToRefreshListView.setHasMoreData(hasNextPage != 0 ? true : false);
				isRefresh = false;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickItem(int position) {
		Intent intent = new Intent(this, DDFindTouristJobInfoActivity.class);
		// The chosen DDWorkPosition is passed through DDUtils' transfer cache under
		// "intent_jobinfo" rather than as an Intent extra.
		DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
		startActivity(intent);
	}

	@Override
	public void onLongClickItem(int position) {
		
	}

}
