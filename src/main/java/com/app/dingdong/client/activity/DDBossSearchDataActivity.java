package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 *老板搜索结果
 */
public class DDBossSearchDataActivity extends BaseActivity implements DDTouristCattleAdapter.DDOnClickSelectItemListener {
    private DDTouristCattleAdapter ddtouristcattleadapter;//适配器
    private ArrayList<DDTouristCattle> dataList;//数据

    private TextView mErrorTv;
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * page is zero-based. Pull-down resets it to 0 and replaces the list; pull-up advances it and
     * appends.
     */
    private int page = 0;
    private boolean isRefresh = false;
    private String searchStr = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dd_activity_cattlesearchdata);
        if (getIntent().hasExtra("intent_ddcattlesearchdata_str")) {
            searchStr = getIntent().getExtras().getString("intent_ddcattlesearchdata_str");
        }
        // Clears any object left in the transfer cache under this key; this screen reads only the
        // string extra.
        DDUtils.removeTransferCache("intent_ddcattlesearchdata_obj");
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText(searchStr);

        mErrorTv = (TextView) findViewById(R.id.errorTextView);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
        // Only pull-down works at first. Loading more is switched on once a response reports
        // hasNextPage.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        mPullToRefreshListView.setHasMoreData(false);
        mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils
                .getRefreshDate());
        mPullToRefreshListView.setVerticalScrollBarEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                } else {
                    isRefresh = true;
                    page = 0;
                    netWorkRequests();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                } else {
                    isRefresh = false;
                    page++;
                    netWorkRequests();
                }
            }
        });
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);

        dataList = new ArrayList<>();
        ddtouristcattleadapter = new DDTouristCattleAdapter(this, dataList);
        mListView.setAdapter(ddtouristcattleadapter);
        ddtouristcattleadapter.setDDOnClickSelectItemListener(this);

        netWorkRequests();
    }

    private void netWorkRequests() {
        if (!DDUtils.isNetworkAvailable()) {
            setListPullGone(mPullToRefreshListView);
            statusData(true, getString(R.string.e_no_network));
        } else {
            RequestParams params = new RequestParams();
            params.put("page", String.valueOf(page));
            params.put("search", searchStr);
            params.put("mobile", PreferencesUtils.getMobilePhone());
            DDHttpUtils.postHttp("employer_discover_jobfinders_search.php", params, 0, false, this);
        }
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        // Stop the pull indicator whatever the result.
        setListPullGone(mPullToRefreshListView);
        if (data.isErrorCaught()) {
            // A failed pull-up rolls page back so the next pull-up requests the same page again. A
            // refresh keeps page at 0.
            if (!isRefresh && page > 0) {
                page--;
            }
            statusData(true, data.getErrorMessage());
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:
                    BaseJSONObject respJO = data.getJsonResult().optBaseJSONObject("data");
                    BaseJSONArray arry = respJO.optBaseJSONArray("jobfinders");
                    // isRefresh chooses replace or append. The first load runs with it false and
                    // appends into the still-empty list. It is reset after every successful
                    // response.
                    if (isRefresh) {
                        dataList.clear();
                    }
                    for (int i = 0; i < arry.length(); i++) {
                        dataList.add(new DDTouristCattle(
                                arry.getJSONObject(i)));
                    }
                    ddtouristcattleadapter.initData(dataList);

                    if (dataList.size() > 0) {
                        statusData(false, "");
                    } else {
                        statusData(true, getString(R.string.e_no_data));
                    }
                    // A missing hasNextPage counts as 0. Any non-zero value enables loading the
                    // next page by scrolling.
                    int hasNextPage = respJO.optInt("hasNextPage", 0);
                    mPullToRefreshListView.setScrollLoadEnabled(hasNextPage != 0);
                    mPullToRefreshListView.setHasMoreData(hasNextPage != 0);
                    isRefresh = false;
                    break;
            }
        }

    }

    @Override
    public void onClickItem(int position) {
        Intent intent = new Intent(DDBossSearchDataActivity.this, DDTouristCattleInfoActivity.class);
        // position indexes dataList, the same list the adapter was built on.
        intent.putExtra("intent_jobfinder_id", dataList.get(position).getUserid());
        intent.putExtra("intent_jobfinder_name", dataList.get(position).getName());
        startActivity(intent);
    }

    @Override
    public void onLongClickItem(int position) {

    }

    //显示或隐藏错误提示
    private void statusData(boolean isError, String msg) {
        if (isError) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(msg);
        } else {
            mErrorTv.setVisibility(View.GONE);
        }
    }
}
