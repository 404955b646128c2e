/*
 * Lists the signed-in employer's job postings page by page. When one is tapped, it registers a
 * talk with the job seeker handed over through the transfer cache and opens a private chat with
 * them. The seeker is read once in onCreate and kept in a field that selectJob later uses for both
 * the server call and the chat target. Pull-down resets page to zero and sets isRefresh so the
 * callback replaces the list, while pull-up increments page so the callback appends. Each page
 * request carries tag 10, which callback switches on, and the server's hasNextPage flag decides
 * whether load-more stays enabled.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDSelectJobForTalkAdapter;
import com.app.dingdong.client.bean.DDEmployerJobs;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * 雇主选择一个职位与此牛人聊天
 *
 */
public class DDSelectJobForTalkActivity extends BaseActivity implements DDSelectJobForTalkAdapter.OnSelectJobListener {

    /**
     * Message text inside the empty-state area; statusData sets it.
     */
    private TextView mErrorTv;
    private LinearLayout mNoDataLayout;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private DDSelectJobForTalkAdapter adapter;
    private ArrayList<DDEmployerJobs> dataList;
    /**
     * Zero-based page number sent to the server; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 0;
    /**
     * True while a pull-down refresh is in flight, so the callback clears the list before adding
     * the new page; reset to false after each successful page.
     */
    private boolean isRefresh = false;

    /**
     * Job seeker to talk to, taken from the transfer cache; its user id identifies both the server
     * record and the chat partner.
     */
    private DDTouristCattle ddtouristcattle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_selectniurenjob);
        ddtouristcattle = (DDTouristCattle) DDUtils.getTransferCache(
                "intent_niureninfo");
        if (ddtouristcattle == null) {
            finish();
        }
        // The entry is cleared once read, so the next time this screen opens it must be given a
        // seeker again.
        DDUtils.removeTransferCache("intent_niureninfo");
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("选择职位");
        mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        mErrorTv = (TextView) findViewById(R.id.errorTextView);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
        mPullToRefreshListView.setPullLoadEnabled(false);//关闭上拉加载
        mPullToRefreshListView.setPullRefreshEnabled(true);//设置可以下拉刷新
        mPullToRefreshListView.setScrollLoadEnabled(true);//设置可以上拉加载更多
        // Load-more starts off; callback enables it only when the server reports another page.
        mPullToRefreshListView.setHasMoreData(false);//告诉控件没有更多数据
        mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());//设置刷新附带的文字
        mPullToRefreshListView.setVerticalScrollBarEnabled(true);//设置是否显示滚动条
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                    return;
                }
                // Refresh restarts from the first page and marks the response to replace the list
                // rather than append to it.
                isRefresh = true;
                page = 0;
                netWorkRequests();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                    return;
                }
                // Load-more advances the page; if the request fails, callback steps page back so
                // the same page is asked for next time.
                isRefresh = false;
                page++;
                netWorkRequests();
            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        dataList = new ArrayList<DDEmployerJobs>();
        adapter = new DDSelectJobForTalkAdapter(this, dataList);
        adapter.setOnSelectJobListenter(this);
        mListView.setAdapter(adapter);

        // The first load runs with page 0 and isRefresh false; the list is still empty, so
        // appending gives the same result as replacing.
        startProgressDialog();
        netWorkRequests();
    }

    private void netWorkRequests() {
        // Without a network the pull indicator is closed and statusData gets code 1, which keeps
        // the list visible instead of showing the empty layout.
        if (!DDUtils.isNetworkAvailable(this, true)) {
            setListPullGone(mPullToRefreshListView);
            statusData(true, 1, getString(R.string.e_no_network));
            return;
        }
        RequestParams params = new RequestParams();
        // The employer is the logged-in user read from preferences; the page counter is sent as
        // text.
        params.put("employer_id", PreferencesUtils.getUserId());
        params.put("page", String.valueOf(page));
        // Tag 10 links this request to the case 10 branch in callback.
        DDHttpUtils.getHttp("jobfinder_query_employerjobs.php", params, 10, false, this);
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        // The pull indicator is closed on every response, success or error.
        setListPullGone(mPullToRefreshListView);
        if (data.isErrorCaught()) {
            // Undoes the increment from onPullUpToRefresh: a failed request for page 2 returns
            // page to 1, so the next pull-up asks for 2 again. A refresh stays at 0.
            if (!isRefresh && page > 0) {
                page--;
            }
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 10:
                    BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
                    BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("jobs");
                    // Refresh replaces the list; otherwise the page is appended to the jobs
                    // already shown.
                    if (isRefresh) {
                        dataList.clear();
                    }
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        dataList.add(new DDEmployerJobs(baseJSONArray.getJSONObject(i)));
                    }
                    // The adapter was built with this same list, so positions passed to selectJob
                    // index dataList directly.
                    adapter.initData(dataList);

                    // A list that is still empty after this response switches to the
                    // no-employer-jobs layout through code 0.
                    if (dataList.size() > 0) {
                        statusData(false, 1, "");
                    } else {
                        statusData(true, 0, getString(R.string.e_no_data));
                    }
                    //告诉控件加载更多的状态
                    int hasNextPage = baseJSONObject.optInt("hasNextPage", 0);
                    // hasNextPage defaults to 0 when absent, which turns load-more off; any
                    // nonzero value turns it on.
                    mPullToRefreshListView.setScrollLoadEnabled(hasNextPage != 0);//设置是否可以上拉加载更多
                    mPullToRefreshListView.setHasMoreData(hasNextPage != 0);//告诉控件上拉是否还有更多数据
                    isRefresh = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void selectJob(int position) {
        // Nothing happens when the chat client instance is unavailable.
        if (RongIM.getInstance() != null) {
            DDEmployerJobs ddEmployerJobs = dataList.get(position);
            if (ddEmployerJobs != null) {
                // Chat ids for job seekers carry a suffix, so a user id of 123 becomes
                // 123_jobfinder; the server call below sends the bare id instead.
                final String userId = ddtouristcattle.getUserid() + "_jobfinder";
                // Copies the chosen job's display fields into a work-position record stored for
                // this conversation.
                final DDWorkPosition ddworkposition = new DDWorkPosition();
                ddworkposition.setJobid(ddEmployerJobs.getJobid());
                ddworkposition.setUserid(userId);
                ddworkposition.setSalary(ddEmployerJobs.getSalary());
                ddworkposition.setJobtitle(ddEmployerJobs.getJobtitle());
                ddworkposition.setCity(ddEmployerJobs.getCity());
                ddworkposition.setExperience(ddEmployerJobs.getExperience());
                ddworkposition.setEdu(ddEmployerJobs.getEdu());
                ddworkposition.setLogo(ddEmployerJobs.getLogo());
                ddworkposition.setEmployername(ddEmployerJobs.getEmployername());
                ddworkposition.setPosition(ddEmployerJobs.getPosition());
                ddworkposition.setCompanyfullname(ddEmployerJobs.getCompanyfullname());
                ddworkposition.setCompanyaddress(ddEmployerJobs.getCompanyaddress());

                Map<String, String> params = OkHttpUtils.getPostParam();
                params.put("jobfinder_id", ddtouristcattle.getUserid());
                // Only after the server accepts the talk are the seeker, job and user info written
                // locally and the chat opened; on failure the error message is toasted and no chat
                // starts.
                OkHttpUtils.post("employer_set_talk.php", params, Strategy.NET, 86400L, new OkHttpCallback() {
                    @Override
                    public void ok(Call call, String result) {
                        DDUtils.insertDDTouristCattle(ddtouristcattle);
                        DDUtils.insertDDGouTongJob(ddworkposition);
                        DDUtils.insertDDUserInfo(new DDUserInfoIM(userId, ddtouristcattle.getName(),
                                DDUtils.getLogoImgUrl(ddtouristcattle.getLogo())));
                        RongIM.getInstance().startPrivateChat(DDSelectJobForTalkActivity.this, userId, ddtouristcattle.getName());
                    }

                    @Override
                    public void error(Call call, Exception e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void cache(String result) {
                    }
                });
            }
        }
    }


    /**
     * Code 0 shows the empty-state layout with a fixed no-jobs message and ignores msg. Any other
     * code sets msg but keeps the list visible and the empty-state layout hidden. Without an error
     * the list is shown and the empty-state layout hidden.
     */
    private void statusData(boolean isError, int code, String msg) {
        if (isError) {
            switch (code) {
                case 0://无数据
                    mErrorTv.setText(R.string.no_employer_jobs);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    break;
                case 1:
                default:
                    mErrorTv.setText(msg);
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
