/*
 * Lists the job seeker's notifications, filtered by a type chosen from a drop-down popup and
 * loaded page by page into a pull-to-refresh list. getHttpForLook posts the current type and page
 * with tag 0. Pull-down, pull-up, the popup choice and the first setup all set page and isRefresh
 * before calling it. Tapping a notification first posts a mark-as-read request with tag 1. When
 * that succeeds, callback removes the item at the stored position and opens its job's detail
 * screen. The tag-0 and tag-1 branches of callback share dataList and its adapter.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDCattleMessageAdapter;
import com.app.dingdong.client.bean.DDMessage;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.dialog.MessagePop;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DDCattleMessageActivity extends BaseActivity implements DDCattleMessageAdapter.DDOnClickSelectItemListener {

	private PullToRefreshListView mPullToRefreshListView;

	private DDCattleMessageAdapter ddcattlemessageadapter;

	private List<DDMessage> dataList;

	private RelativeLayout mTopLayout;
	private MessagePop messagepop;
	private TextView mErrorTv;
	private TextView mMsgTypeTv;

	/**
	 * Filter options for the popup: each id is what is sent as "type", and each label is shown in
	 * mMsgTypeTv.
	 */
	private List<DDValue> msgList;

	private int page = 0;
	private boolean isRefresh = false;
	/**
	 * Empty until initView sets the first filter.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_cattlemessage);
		initView();
	}

	private void initView() {
		findViewById(R.id.arrowLayout).setOnClickListener(this);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout_msg);

		mErrorTv = (TextView) findViewById(R.id.errorTextView);

		RelativeLayout mMsgTypeLayout = (RelativeLayout) findViewById(R.id.setmsgtype_layout);
		mMsgTypeTv = (TextView) findViewById(R.id.setmsgtype_tv);
		mMsgTypeLayout.setOnClickListener(this);

		// 设置listview
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!DDUtils.isNetworkAvailable()) {
					setListPullGone(mPullToRefreshListView);
				} else {
					page = 0;
					isRefresh = true;
					getHttpForLook();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!DDUtils.isNetworkAvailable()) {
					setListPullGone(mPullToRefreshListView);
				} else {
					isRefresh = false;
					page++;
					getHttpForLook();
				}
			}
		});
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);

		msgList = new ArrayList<DDValue>();
		// Popup positions follow this order, and finderItemClick reads the chosen entry by
		// position.
		msgList.add(new DDValue("3", "全部通知"));
		msgList.add(new DDValue("2", "新发布的职位"));
		msgList.add(new DDValue("0", "查看过我的微简历"));
		msgList.add(new DDValue("1", "对我的微简历感兴趣"));

		dataList = new ArrayList<DDMessage>();
		ddcattlemessageadapter = new DDCattleMessageAdapter(this, dataList);
		mListView.setAdapter(ddcattlemessageadapter);
		ddcattlemessageadapter.setDDOnClickSelectItemListener(this);
		// The initial filter "3" is the first entry, the one labelled as all notifications.
		type = "3";
		page = 0;
		isRefresh = true;
		startProgressDialog();
		getHttpForLook();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.arrowLayout:
			finish();
			break;
		case R.id.setmsgtype_layout:
			initPopupWindowView();
			break;
		}
	}

	private void getHttpForLook() {
		// Offline, the pull state is collapsed and the network message is shown; no request is
		// made.
		if (!DDUtils.isNetworkAvailable(this, true)) {
			setListPullGone(mPullToRefreshListView);
			statusData(true, getString(R.string.e_no_network));
		} else {
			RequestParams params = new RequestParams();
			params.put("type", type);
			params.put("page", String.valueOf(page));
			// Tag 0 marks list loads in callback; the read-marking request in OnDDOclickItem uses
			// tag 1.
			DDHttpUtils.postHttp("jobfinder_query_notifications.php", params, 0, false, DDCattleMessageActivity.this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		setListPullGone(mPullToRefreshListView);

		// An error on either tag shows its message in the error text and as a toast. Only a failed
		// load-more (tag 0 while not refreshing) rolls page back. A failed mark-as-read leaves the
		// notification in the list and opens nothing.
		if (data.isErrorCaught()) {
			if (tag == 0 && !isRefresh) {
				page--;
			}
			statusData(true, data.getErrorMessage());
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 0:
				BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
				BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("notifications");
				// A reload (first setup, pull-down or new filter) replaces the rows; a load-more
				// appends to them.
				if (isRefresh) {
					dataList.clear();
				}
				for (int i = 0; i < baseJSONArray.length(); i++) {
					dataList.add(new DDMessage(baseJSONArray.getJSONObject(i)));
				}
				ddcattlemessageadapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, "");
				} else {
					statusData(true, getString(R.string.e_no_data));

				}
				// A missing or 0 hasNextPage disables scroll loading; any nonzero value enables
				// it.
				int hasNextPage = baseJSONObject.optInt("hasNextPage", 0);
				mPullToRefreshListView.setScrollLoadEnabled(hasNextPage != 0 ? true : false);
				mPullToRefreshListView.setHasMoreData(hasNextPage != 0 ? true : false);
				isRefresh = false;
				break;

			case 1:
				// The job id is read before the item is removed, since removing it shifts later
				// items down to this index.
				String jobId = dataList.get(position).getJobid();
				dataList.remove(position);
				ddcattlemessageadapter.initData(dataList);
				if (dataList.size() > 0) {
					statusData(false, "");
				} else {
					statusData(true, getString(R.string.e_no_data));
				}
				Intent intent = new Intent(this, DDFindTouristJobInfoActivity.class);
				intent.putExtra("job_id", jobId);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Only shows or hides the error text; the list keeps its visibility either way.
	 */
	private void statusData(boolean isError, String msg) {
		if (isError) {
			mErrorTv.setVisibility(View.VISIBLE);
			mErrorTv.setText(msg);
		} else {
			mErrorTv.setVisibility(View.GONE);
		}
	}

	private void initPopupWindowView() {
		messagepop = new MessagePop(this, msgList, finderItemClick, this, type);
		// The popup is offset one tenth of the screen width in pixels, e.g. 108 px on a 1080 px
		// wide screen.
		messagepop.showAsDropDown(mTopLayout, (DisplayUtil.getDisplayPxWidth(mContext)) / 10, 0);
	}

	private final AdapterView.OnItemClickListener finderItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup is closed before reloading. Choosing a filter restarts at page 0 as a
			// refresh, updates the label and fetches with the new type.
			messagepop.dismiss();
			DDValue ddvalue = msgList.get(position);
			isRefresh = true;
			page = 0;
			mMsgTypeTv.setText(ddvalue.getValue());
			startProgressDialog();
			type = ddvalue.getId();
			getHttpForLook();
		}
	};

	@Override
	public void OnDDOclickItem(int position) {
		// The position is stored for the tag-1 response; the list itself only changes once the
		// server confirms the read.
		this.position = position;
		DDMessage ddmessage = dataList.get(position);
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("notificationid", ddmessage.getNotificationid());
		DDHttpUtils.postHttp("jobfinder_set_notification_read.php", params, 1, DDCattleMessageActivity.this);
	}

	/**
	 * Index into dataList of the notification last tapped; OnDDOclickItem writes it and callback
	 * reads it on tag 1.
	 */
	private int position = 0;

}
