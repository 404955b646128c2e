/*
 * Lists interviews for a job seeker or an employer, with pull-down refresh and scroll-up paging,
 * and opens a detail screen when a row is tapped. getData records the requested page and posts it,
 * along with the user id under a key that depends on the role. callback parses the response with
 * Gson, replaces the list when page is 0 and appends otherwise, and allows further loading only
 * while the server reports another page. The adapter reads dataList directly, so it has to be
 * notified after every change.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDInterviewListData;
import com.app.dingdong.client.bean.gson.DDInterviewList;
import com.app.dingdong.client.bean.gson.DDInterviewListItem;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试列表（求职者、老板共用）
 */
public class InterviewListActivity extends BaseActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private List<DDInterviewListItem> dataList = new ArrayList<>();
	private BaseAdapter adapter;
	private TextView errorTv;
	/**
	 * The last page requested; getData sets it before the response arrives, and callback reads it
	 * to choose between clearing and appending.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interview_list);
		getTopView();
		mCenter.setText("面试");
		errorTv = (TextView) findViewById(R.id.errorTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Counts from the last requested page: after a request for page 2, this asks for
				// page 3.
				getData(page + 1);
			}
		});
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataList.size();
			}

			@Override
			public Object getItem(int position) {
				return dataList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a row only when there is no recycled view to reuse.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_interview_list, parent, false);
				}
				DDInterviewListItem item = dataList.get(position);
				// Role 0 shows the employer's name; any other role shows the job seeker's name.
				boolean isFinder = DDUtils.getVersionForClient() == 0;
				((TextView) convertView.findViewById(R.id.tv_interviewJob)).setText(item.getJob_title());
				((TextView) convertView.findViewById(R.id.tv_interviewName)).setText(isFinder ? item.getEmployer_name() : item.getJobfinder_name());
				((TextView) convertView.findViewById(R.id.tv_interviewTime)).setText(item.getInterviewdt());
				return convertView;
			}
		};
		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InterviewListActivity.this, InterviewDetailActivity.class);
				// putExtra takes the bean only because it is Serializable or Parcelable; type 0 is
				// passed to the detail screen along with it.
				intent.putExtra("bean", dataList.get(position));
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		startProgressDialog();
		// Every return to this screen reloads from page 0.
		getData(0);
	}

	private void getData(int page) {
		this.page = page;
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		// Sends the part of the stored id before the first underscore: "12_abc" sends "12", and an
		// id with no underscore is sent whole.
		String userId = PreferencesUtils.getUserId().split("_")[0];
		// Role 0 sends jobfinder_id; any other role sends emplyoer_id.
		params.put(DDUtils.getVersionForClient() == 0 ? "jobfinder_id" : "emplyoer_id", userId);
		DDHttpUtils.postHttp("interview.php?act=getInterviewList", params, 1, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		setListPullGone(mPullToRefreshListView);
		if (data.isErrorCaught()) {
			// On error the message view appears, but the rows and page stay as they were.
			errorTv.setText(data.getErrorMessage());
			errorTv.setVisibility(View.VISIBLE);
			return;
		}
		DDInterviewListData listData = new Gson().fromJson(data.getResult(), DDInterviewList.class).getData();
		if (page == 0) {
			dataList.clear();
		}
		dataList.addAll(listData.getList());
		adapter.notifyDataSetChanged();
		// The empty text is reset here because an earlier error may have replaced it; it is
		// visible only when the list is empty.
		errorTv.setText("暂无面试");
		errorTv.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		// A nonzero hase_nextpage turns both the more-data flag and scroll loading on.
		mPullToRefreshListView.setHasMoreData(listData.getHase_nextpage() != 0);
		mPullToRefreshListView.setScrollLoadEnabled(listData.getHase_nextpage() != 0);
	}
}
