/*
 * Shows a paged list of job positions that match a search text and an optional level-3 job
 * category, fetched with a POST request. The search text comes as an intent extra, and the
 * category object comes through DDUtils' transfer cache, which is cleared right after it is read.
 * initView wires the pull-to-refresh list to netWorkRequests, which sends the current page.
 * callback then appends or replaces rows, updates the error label and turns on scroll loading only
 * when the server reports another page. page and isRefresh are shared by the refresh listener and
 * callback, and tapping a row hands that job to the detail screen.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDFindAdapter;
import com.app.dingdong.client.bean.DDAllJobType3;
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

public class DDCattleSearchDataActivity extends BaseActivity implements
		DDFindAdapter.DDOnClickSelectItemListener {
	/**
	 * Zero-based page index sent to the server: pull-down resets it to 0, loading more adds 1, and
	 * a failed load-more takes it back.
	 */
	private int page = 0;
	
	/**
	 * True while a pull-down reload is pending, so callback clears old rows before adding new
	 * ones; reset to false after each successful response.
	 */
	private boolean isRefresh = false;

	private TextView mErrorTv;
	private PullToRefreshListView mPullToRefreshListView;
	private ArrayList<DDWorkPosition> dataList;
	private DDFindAdapter ddworkpositionadapter;
	private String searchStr = "";
	private DDAllJobType3 ddalljobtype3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_cattlesearchdata);
		if (getIntent().hasExtra("intent_ddcattlesearchdata_str")) {
			searchStr = getIntent().getExtras().getString(
					"intent_ddcattlesearchdata_str");
		}
		ddalljobtype3 = (DDAllJobType3) DDUtils
				.getTransferCache("intent_ddcattlesearchdata_obj");
		// Because the cached object is removed once read, a later read of this key yields null and
		// the search runs without a category.
		DDUtils.removeTransferCache("intent_ddcattlesearchdata_obj");
		initView();
	}

	private void initView() {
		getTopView();
		if (ddalljobtype3 != null) {
			// For search "cook" and category name "Chef" the title reads "cook", tab, "/", tab,
			// "Chef".
			mCenter.setText(searchStr + "	/	" + ddalljobtype3.getLevel3_name());
		} else {
			mCenter.setText(searchStr);
		}
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		// At start only pull-down is enabled; callback turns scroll loading on when the server
		// says there is a next page.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When offline the refresh animation stops and page is left unchanged, so
						// the next attempt asks for the same page.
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
						// Incremented before the request is sent; callback undoes this if the
						// request fails.
						page++;
						netWorkRequests();
					}
				});
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		dataList = new ArrayList<DDWorkPosition>();
		// The adapter is given the same list that callback later fills, and callback then passes
		// it back through initData.
		ddworkpositionadapter = new DDFindAdapter(this, dataList);
		mListView.setAdapter(ddworkpositionadapter);
		ddworkpositionadapter
				.setDDOnClickSelectItemListener(DDCattleSearchDataActivity.this);
		// First load uses page 0 with isRefresh false, which is the same as replacing because the
		// list is still empty.
		netWorkRequests();
	}

	private void netWorkRequests() {
		// With no connection nothing is sent; the spinner stops and the error label shows the
		// no-network text.
		if (!DDUtils.isNetworkAvailable(this, true)) {
			setListPullGone(mPullToRefreshListView);
			statusData(true, getString(R.string.e_no_network));
		} else {
			RequestParams params = new RequestParams();
			params.put("page", String.valueOf(page));
			params.put("search", searchStr);
			if (ddalljobtype3 != null) {
				// The category filter is sent only when a category object was passed in.
				params.put("categoryid", ddalljobtype3.getLevel3_id());
			}
			// Request tag 0 routes the response to case 0 in callback.
			DDHttpUtils.postHttp("jobfinder_discover_jobs_search.php", params, 0, false,
					this);
		}
	}


	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// The refresh indicator stops on both success and failure.
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {
			// Example: a load-more raised page from 2 to 3 and failed, so page drops back to 2 and
			// the next scroll asks for 3 again; a failed pull-down leaves page at 0.
			if (!isRefresh && page > 0) {
				page--;
			}
			statusData(true, data.getErrorMessage());
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 0:
				BaseJSONObject jsondata = data.getJsonResult().optBaseJSONObject(
						"data");
				BaseJSONArray jsonarry = jsondata.optBaseJSONArray("jobs");
				if (isRefresh) {
					this.dataList.clear();
				}
				for (int i = 0; i < jsonarry.length(); i++) {
					dataList.add(new DDWorkPosition(jsonarry.getJSONObject(i)));
				}
				ddworkpositionadapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, "");
				} else {
					statusData(true, getString(R.string.e_no_data));
				}
				// A missing field counts as 0, which disables further scroll loading; any non-zero
				// value enables it.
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
	public void onClickItem(int position) {
		// 这里也用旅游页面的详情展示
		Intent tourist_intent = new Intent(this,DDFindTouristJobInfoActivity.class);
		// The detail screen gets the row through the transfer cache under "intent_jobinfo", not
		// through the intent.
		DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
		startActivity(tourist_intent);
	}

	@Override
	public void onLongClickItem(int position) {

	}
	
	/**
	 * Shows the message in the error label when isError is true, otherwise hides the label; the
	 * list itself stays visible either way.
	 */
	private void statusData(boolean isError, String content) {
		if (isError) {
			mErrorTv.setVisibility(View.VISIBLE);
			mErrorTv.setText(content);
		} else {
			mErrorTv.setVisibility(View.GONE);
		}
	}

}
