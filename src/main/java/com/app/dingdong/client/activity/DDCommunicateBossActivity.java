/*
 * Lists job positions kept locally by DDUtils and rebuilds the list on every onResume, so changes
 * made on other screens show up on return. Pull refresh and scroll loading are both disabled, so
 * this screen does no network fetching of its own. A tap opens the detail screen through the
 * transfer cache. A long press remembers the row and asks for confirmation; the positive button
 * deletes that job id from the local store and reloads. When the list is empty, a no-data layout
 * replaces the list view.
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
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;

import java.util.ArrayList;

public class DDCommunicateBossActivity extends BaseActivity implements DDFindAdapter.DDOnClickSelectItemListener {
	private TextView errorTv;
	private LinearLayout nodataLayout;
	private ArrayList<DDWorkPosition> dataList;
	private ListView mListView;
	/**
	 * Row index from the last long press, read later by selectCheckPositiveButton to pick the job
	 * to delete.
	 */
	private int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_communicateboss);
		errorTv = (TextView)findViewById(R.id.errorTextView);
		nodataLayout = (LinearLayout)findViewById(R.id.noDataLayout);
		init();
	}

	private void init() {
		getTopView();
		mCenter.setText(R.string.title_communicate_boss);
		dataList = new ArrayList<DDWorkPosition>();
		PullToRefreshListView mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(false);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		// The callbacks are empty because both pull modes are disabled above.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	
	private void initData() {
		// dataList is replaced by the list from DDUtils, so click and delete positions index the
		// same list the new adapter shows.
		dataList = (ArrayList<DDWorkPosition>)DDUtils.getDDWorkPositionList();
		DDFindAdapter ddfindadapter = new DDFindAdapter(this, dataList, true);
		ddfindadapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(ddfindadapter);
		ddfindadapter.notifyDataSetChanged();
		if (dataList.size() > 0) {
			statusData(false, 0, "");
		} else {
			// Status 0 selects the no-communicate-boss text and swaps the list for the no-data
			// layout.
			statusData(true, 0, "");
		}
	}

	/**
	 * Both calls in this file pass Status 0; any other value would show erroStr and keep the list
	 * visible.
	 */
	private void statusData(boolean isError, int Status, String erroStr) {
		if (isError) {
			switch (Status) {
			case 0:
				errorTv.setText(R.string.no_communicate_boss);
				nodataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			default:
				errorTv.setText(erroStr);
				nodataLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			nodataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickItem(int position) {
		Intent findtouristjobinfo = new Intent(this, DDFindTouristJobInfoActivity.class);
		DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
		startActivity(findtouristjobinfo);
	}

	@Override
	public void onLongClickItem(int position) {
		this.position = position;
		// Asks whether to delete this entry; confirming leads to selectCheckPositiveButton.
		showDialog("选择", "是否删除该条数据？");
	}
	
	@Override
	public void selectCheckPositiveButton() {
		super.selectCheckPositiveButton();
		// Deletes by job id rather than by position, then initData reloads the stored list and
		// rebuilds the adapter.
		DDUtils.deleteDDWorkPosition(dataList.get(position).getJobid());
		initData();
	}
}
