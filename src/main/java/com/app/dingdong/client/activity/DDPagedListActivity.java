/*
 * Base screen for lists loaded from the server a page at a time, with pull-down refresh and
 * scroll-up loading. Subclasses supply the title, endpoint, JSON array key, adapter and row
 * parser. onCreate wires the pull list and adapter. onResume and the two pull gestures set page
 * and isRefresh, then call loadData, which posts the page to url(). callback then either rolls the
 * page back or merges the parsed rows into dataList and switches between the list and the message
 * layout. loadData and callback both depend on the shared isRefresh and page fields.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDItemClickAdapter;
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
 * 分页列表（下拉刷新、上拉加载），子类给出标题、接口、数组名、行解析和点击
 */
public abstract class DDPagedListActivity<T> extends BaseActivity implements DDItemClickAdapter.DDOnClickSelectItemListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * Protected so subclasses can read rows, for example in click handlers; after each load the
	 * same list is handed to the adapter through initData.
	 */
	protected ArrayList<T> dataList = new ArrayList<>();
	private LinearLayout mNoDataLayout;
	private TextView mErrorTv;
	private DDItemClickAdapter<T> adapter;
	/**
	 * True means the next successful response replaces dataList; false means its rows are
	 * appended.
	 */
	private boolean isRefresh = true;
	/**
	 * Zero-based page number sent as the "page" parameter; a scroll load raises it before the
	 * request and a failed load lowers it again.
	 */
	private int page = 0;

	protected abstract String title();

	protected abstract String url();

	protected abstract String arrayName();

	protected abstract DDItemClickAdapter<T> createAdapter();

	protected abstract T parseRow(BaseJSONObject row);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_careahang);
		getTopView();
		mCenter.setText(title());
		mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		mErrorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		// Loading more starts switched off; callback turns it on only when the server reports
		// hasNextPage.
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
				// Raised before the request so loadData asks for the next page: after page 0 this
				// sends 1, and a failure brings it back to 0.
				page++;
				loadData();
			}
		});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		adapter = createAdapter();
		adapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(adapter);
		// The first request is issued by onResume, which runs after onCreate.
		startProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen reloads from page 0 and replaces the list.
		isRefresh = true;
		page = 0;
		loadData();
	}

	private void loadData() {
		if (!DDUtils.isNetworkAvailable()) {
			stopProgressDialog();
			setListPullGone(mPullToRefreshListView);
			if (!isRefresh) {
				// Undoes the increment from onPullUpToRefresh so the same page is requested again
				// next time.
				page--;
			}
			// The message layout shows the offline text only when nothing is loaded yet; rows
			// already on screen stay visible.
			statusData(dataList.size() == 0, getString(R.string.e_no_network));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		DDHttpUtils.postHttp(url(), params, 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {
			if (!isRefresh) {
				page--;
			}
			statusData(dataList.size() == 0, data.getErrorMessage());
			return;
		}
		// Rows are read from data.<arrayName()>, and the paging flag from the same data object.
		BaseJSONObject mData = data.getJsonResult().optBaseJSONObject("data");
		BaseJSONArray array = mData.optBaseJSONArray(arrayName());
		if (isRefresh) {
			// Goes through clearData rather than dataList.clear() so a subclass override can reset
			// its own state as well.
			clearData();
		}
		for (int i = 0; i < array.length(); i++) {
			dataList.add(parseRow(array.getJSONObject(i)));
		}
		adapter.initData(dataList);
		statusData(dataList.size() == 0, getString(R.string.e_no_data));
		// A missing hasNextPage counts as 0, which means no further pages.
		boolean hasNextPage = mData.optInt("hasNextPage", 0) != 0;
		mPullToRefreshListView.setScrollLoadEnabled(hasNextPage);
		mPullToRefreshListView.setHasMoreData(hasNextPage);
		isRefresh = false;
	}

	protected void clearData() {
		dataList.clear();
	}

	/**
	 * Shows the message layout and hides the list when isError is true, and does the reverse
	 * otherwise; the text is set in both cases.
	 */
	private void statusData(boolean isError, String msg) {
		mErrorTv.setText(msg);
		mNoDataLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isError ? View.GONE : View.VISIBLE);
	}

	/**
	 * Long presses do nothing unless a subclass overrides this.
	 */
	@Override
	public void onLongClickItem(int position) {
	}
}
