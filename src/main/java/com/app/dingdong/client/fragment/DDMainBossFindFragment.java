/*
 * Shows an employer a paged list of job seekers for one of their own published jobs, with sort and
 * filter tabs above the list. refreshPage starts a chain of requests that all report back to
 * callback, where an integer tag tells them apart: 0 fetches the employer's jobs, 2 sets the
 * current job, 3 fetches a page of job seekers and 4 fetches the jobs again for the job picker
 * popup. The fields page, sortType and filterId are shared state: the refresh listener, the popup
 * listeners and callback change them, and loadFinder reads them to choose the endpoint and
 * parameters. The job list from tags 0 and 4 also decides whether the filter tabs open.
 */
package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDCattleFindSearchActivity;
import com.app.dingdong.client.activity.DDTouristCattleInfoActivity;
import com.app.dingdong.client.adapter.DDTouristCattleAdapter;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.gson.DDQueryAdsShareData;
import com.app.dingdong.client.dialog.FindSortPop;
import com.app.dingdong.client.dialog.FinderPop;
import com.app.dingdong.client.dialog.OnSingleClickListener;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.AdUtil;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's item listener so that tapping a row opens that job seeker's detail
 * screen; header and tab clicks arrive in onClick because initView registers this fragment as
 * their click listener.
 */
public class DDMainBossFindFragment extends BaseFragment implements DDTouristCattleAdapter.DDOnClickSelectItemListener{
    private TextView tv_sort;
    private RelativeLayout rl_sort;
    private RelativeLayout rl_monthlySalary;
    private TextView tv_monthlySalary;
    private RelativeLayout rl_exp;
    private TextView tv_exp;
    private RelativeLayout rl_education;
    private TextView tv_education;
    private ImageView iv_line;

    /**
     * Each popup is built on its first open and then reused; the last constructor argument (0, 3,
     * 4 or 5) matches the sortType codes that loadFinder handles.
     */
    private FindSortPop sortFindPop;
    private FindSortPop monthlySalaryFindPop;
    private FindSortPop expFindPop;
    private FindSortPop eduFindPop;
    /**
     * Read once in onCreateView; the popups use the full width and two fifths of the height, e.g.
     * a screen 1920 px tall gives popups 768 px tall.
     */
    int screenWidth, screenHeight; //手机的屏幕宽高
    private RelativeLayout rl_title;
    private TextView mFindTv;
	private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mNoDataLayout;
    private TextView mErrorTv;
    private TextView tv_publishJob;    //去发布职位
    private DDTouristCattleAdapter ddtouristcattleadapter;
    /**
     * Backs the adapter. It is cleared only when a page 0 result arrives and otherwise has each
     * new page appended; onClickItem indexes into it by row position.
     */
    private ArrayList<DDTouristCattle> dataList;   //适配器的数据
    /**
     * Holds only jobs that are not hidden and are verified (see parseToJob). It is rebuilt on
     * every tag 0 or 4 response, and while it is null or empty the filter tabs show a toast
     * instead of opening.
     */
    private List<DDBossSendJob> jobList;  //展示职位名称
    
    /**
     * Raised before a pull-up load and lowered again if that load fails, so the next pull-up asks
     * for the same page again.
     */
    private int page = 0;//当前页码,从0开始
    /**
     * Chooses the request in loadFinder: 0 match, 1 hottest, 2 latest, 3 salary, 4 experience, 5
     * education filter. It starts at 2 to agree with the 最新 label that initView sets.
     */
    private int sortType=2;  //排序条件
    /**
     * Id of the last popup choice, sent as filterid. It is null until an entry is picked; for the
     * sort popup the same id also becomes sortType.
     */
    private String filterId;  //排序对应的ID

    /**
     * Filled once, on the first sort tab click, with ids 2, 1 and 0, so parsing an entry's id
     * gives the matching sortType directly.
     */
    List<DDValue> sortValues = new ArrayList<DDValue>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_fragment_bossfind, container, false);
        initView(view);
        screenWidth = DisplayUtil.getDisplayPxWidth(mActivity);
        screenHeight = DisplayUtil.getDisplayPxHeight(mActivity);
        // The ad check runs two seconds after the view is created; onDestroyView removes the
        // pending runnable so it cannot fire after the view is gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Showing the ad dialog is done on the UI thread through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdUtil.show(DDMainBossFindFragment.this, new AdUtil.Callback() {
                            @Override
                            public void run(DDQueryAdsShareData shareData) {
                                // Null share data means there is no ad, so nothing is shown. The
                                // dialog is kept in adDialogFragment so that onPause can close it.
                                if(shareData != null) {
                                    adDialogFragment = DDAdDialogFragment.newInstance(shareData);
                                    adDialogFragment.setCancelable(true);
                                    adDialogFragment.show(mActivity.getFragmentManager(), "my_dialog");
                                }
                            }
                        });
                    }
                });
            }
        }, 2000);
        return view;
    }

    /**
     * Finds the header, tabs, list and empty-state views and wires their listeners. The list
     * starts bound to an empty dataList, so no rows show until the first page arrives.
     */
    public void initView(View view){
        rl_title = (RelativeLayout)view.findViewById(R.id.titleLayout);
        mFindTv = (TextView)view.findViewById(R.id.findTextView);
        RelativeLayout findLayout = (RelativeLayout)view.findViewById(R.id.findLayout);
        findLayout.setOnClickListener(this);
        RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.topRightLayout);
        rightLayout.setOnClickListener(this);

        rl_sort = (RelativeLayout)view.findViewById(R.id.rl_sort);
        rl_sort.setOnClickListener(this);
        tv_sort = (TextView)view.findViewById(R.id.tv_sort);
        rl_monthlySalary = (RelativeLayout)view.findViewById(R.id.rl_monthlySalary);
        rl_monthlySalary.setOnClickListener(this);
        tv_monthlySalary = (TextView)view.findViewById(R.id.tv_monthlySalary);
        rl_exp = (RelativeLayout)view.findViewById(R.id.rl_exp);
        rl_exp.setOnClickListener(this);
        tv_exp = (TextView)view.findViewById(R.id.tv_exp);
        rl_education = (RelativeLayout)view.findViewById(R.id.rl_education);
        rl_education.setOnClickListener(this);
        tv_education = (TextView)view.findViewById(R.id.tv_education);
        iv_line = (ImageView)view.findViewById(R.id.iv_line);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setHasMoreData(true);
        mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
        mPullToRefreshListView.setVerticalScrollBarEnabled(true);
        // Pull down restarts from page 0, which makes callback replace the list; pull up asks for
        // the next page, which callback appends.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startProgressDialog();
                page=0;
                loadFinder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startProgressDialog();
                page++;
                loadFinder();
            }
        });
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        dataList = new ArrayList<>();
        ddtouristcattleadapter = new DDTouristCattleAdapter(mActivity,dataList);
        ddtouristcattleadapter.setDDOnClickSelectItemListener(this);
        mListView.setAdapter(ddtouristcattleadapter);

        mNoDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
        mErrorTv = (TextView) view.findViewById(R.id.errorTextView);
        tv_publishJob = (TextView) view.findViewById(R.id.tv_publishJob);
        tv_publishJob.setOnClickListener(this);

        // The sort tab starts green and reads 最新 to reflect the default sortType of 2.
        tv_sort.setText("最新");
        tv_sort.setTextColor(getResources().getColor(R.color.colorPrimary));
        ViewUtils.setDrawableRight(mActivity, tv_sort, R.drawable.img_green_bottom);
    }
    
    @Override
    public void refreshPage() {
        loadBossJob();
    }
    
    /**
     * BOSS查找自己所有在发布职位的接口
     */
    public void loadBossJob(){
        // Tag 0; callback takes the first visible verified job and goes on to setCurrentJob.
        startProgressDialog();
        RequestParams params = new RequestParams();
        DDHttpUtils.postHttp("employer_view_myself_all_jobs.php", params, 0, this);
    }

    /**
     * 设置职位
     * @param currentJobId
     */
    public void setCurrentJob(String currentJobId){
        // The id is saved locally first because loadFinder reads the job id back from preferences,
        // not from this argument. The tag 2 response then reloads the seekers from page 0.
        PreferencesUtils.saveJobId(currentJobId);
        RequestParams params = new RequestParams();
        params.put("current_jobid", currentJobId);
        DDHttpUtils.postHttp("employer_set_current_job.php", params, 2, this);
    }

    /**
     * Sends one page request for the current job, sortType and filterId, always under tag 3. With
     * no network it sends nothing: it undoes a pull-up page step, ends both refresh animations and
     * shows a toast.
     */
    public void loadFinder() {
        if(!DDUtils.isNetworkAvailable(getContext(), true)){
            if(page>0){
                page--;
            }
            stopProgressDialog();
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
            mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
            showToast("网络无连接");
        }else{
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("job_id", PreferencesUtils.getJobId());
            params.put("filterid", filterId);
            params.put("mobile", PreferencesUtils.getMobilePhone());
            // Sorts 1 and 2 share the order endpoint and differ only in the order value; types 3
            // to 5 share the filter endpoint and differ in filtertype; 0 uses the match endpoint.
            switch (sortType) {
                case 0:
                    DDHttpUtils.postHttp("employer_discover_jobfinders_match.php", params, 3, this);
                    break;
                case 1:
                    params.put("order", "hottest");
                    DDHttpUtils.postHttp("employer_discover_jobfinders_order.php", params, 3, this);
                    break;
                case 2:
                    params.put("order","latest");
                    DDHttpUtils.postHttp("employer_discover_jobfinders_order.php", params, 3, this);
                    break;
                case 3:
                    params.put("filtertype","salary");
                    DDHttpUtils.postHttp("employer_discover_jobfinders_filter.php", params, 3, this);
                    break;
                case 4:
                    params.put("filtertype","experience");
                    DDHttpUtils.postHttp("employer_discover_jobfinders_filter.php", params, 3, this);
                    break;
                case 5:
                    params.put("filtertype","edu");
                    DDHttpUtils.postHttp("employer_discover_jobfinders_filter.php", params, 3, this);
                    break;
            }
        }
    }

    @Override
    public void callback(ResponseData responseData, int tag) {
        // Every response first hides the empty-state view; the branches below show it again when
        // needed.
        showError(false, 0, null);
        // On failure only a seeker page request (tag 3) rolls the page back, and page 0 stays at
        // 0. A failed job list load (tag 0) shows the publish prompt instead of a toast.
        if(responseData.isErrorCaught()){
            if(tag==3&&page>0){
                page--;
            }
            stopProgressDialog();
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
            mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
            if(tag==0){
                showError(true, 0, null);
            }else{
                showToast(responseData.getErrorMessage());
            }
        }else{
            BaseJSONObject jsonObject = responseData.getJsonResult();
            switch (tag){
                case 0:
                    // A new list is created before parsing because parseToJob only appends.
                    jobList = new ArrayList<>();
                    parseToJob(jsonObject);
                    // With no visible verified job there is nothing to search for, so the publish
                    // prompt is shown and the request chain stops here.
                    if (jobList.size() == 0) {
                        showError(true, 0, null);
                        stopProgressDialog();
                    } else {
                        // This path uses the job title as it is; only the picker path falls back
                        // to the category when the title is empty.
                        showTitle = jobList.get(0).getJobtitle();
                        setCurrentJob(jobList.get(0).getJobid());
                    }
                    break;
                case 2:
                    // Once the server has the current job, the seekers reload from the first page
                    // under that job, with showTitle written into the header.
                    page = 0;
                    mFindTv.setText(showTitle);
                    startProgressDialog();
                    loadFinder();
                    break;
                case 3:
                    stopProgressDialog();
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
                    // Page 0 replaces the list and later pages append, e.g. pulling up from page 0
                    // to page 1 adds the second page's rows after the first page's rows.
                    if (page == 0) {
                        dataList.clear();
                    }
                    BaseJSONObject baseJSONObject = jsonObject.optBaseJSONObject("data");
                    BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("jobfinders");
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        dataList.add(new DDTouristCattle(baseJSONArray.getJSONObject(i)));
                    }
                    ddtouristcattleadapter.initData(dataList);
                    // hasNextPage defaults to 0 when absent, which turns pull-up loading off; any
                    // nonzero value keeps it on.
                    int hasNextPage = baseJSONObject.optInt("hasNextPage", 0);
                    mPullToRefreshListView.setPullLoadEnabled(hasNextPage == 0 ? false : true);
                    mPullToRefreshListView.setHasMoreData(hasNextPage == 0 ? false : true);
                    // Checked after the merge, so the message appears only when the whole list is
                    // empty, not just the latest page.
                    if(dataList.size()==0){
                        showError(true, 1, "暂无该职位求职者");
                    }
                    break;
                case 4:
                    stopProgressDialog();
                    // Same filtering as tag 0, but a non-empty result opens the job picker instead
                    // of switching jobs; rows in the picker line up with the jobList indexes that
                    // finderItemClick reads.
                    jobList = new ArrayList<>();
                    parseToJob(jsonObject);
                    if (jobList.size() == 0) {
                        showToast("请先发布职位");
                        showError(true, 0, null);
                    }else {
                        finderPop = new FinderPop(mActivity, jobList, finderItemClick, showId);
                        // The picker drops down from the title bar, moved right by a quarter of
                        // the screen width, e.g. 270 px on a 1080 px wide screen.
                        finderPop.showAsDropDown(rl_title, DisplayUtil.getDisplayPxWidth(mActivity) / 4, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Appends to jobList, which the caller must have created. It keeps a job only if ishidden is
     * "0" and isverified is "1"; the string comparisons mean a null field simply leaves the job
     * out.
     */
    public void parseToJob(BaseJSONObject jsonObject) {
        BaseJSONArray dataArray = jsonObject.optBaseJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            DDBossSendJob ddBossSendJob = new DDBossSendJob(dataArray.getJSONObject(i));
            if("0".equals(ddBossSendJob.getIshidden())&&"1".equals(ddBossSendJob.getIsverified())){
                jobList.add(ddBossSendJob);
            }
        }
    }

    /**
     * Assigned only when an ad dialog is actually shown; onPause hands it to AdUtil.close when the
     * screen goes to the background.
     */
    private DDAdDialogFragment adDialogFragment = null;
    @Override
    public void onPause() {
        super.onPause();
        AdUtil.close(adDialogFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the delayed ad runnable and any other pending messages on mHandler so none of
        // them run after the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only logs when the fragment becomes visible again; it does not reload anything.
            Log.e("JJY","hiddden");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tag 4 fetches the job list again for the picker, so it includes jobs published since
            // the first load.
            case R.id.findLayout:
                startProgressDialog();
                RequestParams params = new RequestParams();
                DDHttpUtils.postHttp("employer_view_myself_all_jobs.php", params,4 , false, this);
                break;
            case R.id.topRightLayout:
                // The toast does not block navigation here: the search screen opens whether or not
                // any jobs exist.
                if(jobList==null||jobList.size()==0){
                    showToast("请先发布职位");
                }
                startActivity(new Intent(mActivity, DDCattleFindSearchActivity.class));
                break;
            case R.id.rl_monthlySalary:
                if(jobList==null||jobList.size()==0){
                    showToast("请先发布职位");
                }else{
                    // The number passed here comes back in getDDValueList as selectType: 1 is
                    // salary, 3 is experience and 0 is education.
                    getSelectData(1);
                }
                break;
            case R.id.rl_sort:
                if(jobList==null||jobList.size()==0){
                    showToast("请先发布职位");
                }else{
                    // Entries are added only once because sortValues lives as long as the fragment
                    // and the sort popup is built from it a single time.
                    if(sortValues.size()==0) {
                        sortValues.add(new DDValue("2", "最新"));
                        sortValues.add(new DDValue("1", "最热"));
                        sortValues.add(new DDValue("0", "推荐"));
                    }
                    if(sortFindPop==null){
                        sortFindPop = new FindSortPop(getActivity(),sortValues,onSingleClickListener,screenWidth,screenHeight*2/5,0);
                    }
                    if(!sortFindPop.isShowing()){
                        // When a filter (3 to 5) is active the sort tab shows its default gray
                        // label, so its arrow changes to the gray up arrow while the popup is
                        // open.
                        if(sortType>2){
                            ViewUtils.setDrawableRight(mActivity, tv_sort, R.drawable.img_gray_top);
                        }
                        // The tapped tab's background changes while its popup is open;
                        // resetTvStatus puts it back.
                        rl_sort.setBackgroundResource(R.color.background);
                        sortFindPop.showAsDropDown(rl_sort, 0, 0);
                        if(sortType==2){
                            sortFindPop.cleanLastSelect(sortValues.get(0));
                        }
                    }
                }
                break;
            case R.id.rl_exp:
                if(jobList==null||jobList.size()==0){
                    showToast("请先发布职位");
                }else{
                    getSelectData(3);
                }
                break;
            case R.id.rl_education:
                if(jobList==null||jobList.size()==0){
                    showToast("请先发布职位");
                }else{
                    getSelectData(0);
                }
                break;
            // Switches the host to tab 3; this cast needs the host activity to be
            // DDBossMainActivity.
            case R.id.tv_publishJob:
                ((DDBossMainActivity)mActivity).setTabSelection(3);
                break;
        }
    }

    @Override
    public void getDDValueList(int selectType, List<DDValue> ddValues) {
        switch (selectType){
            case 0:
                if(eduFindPop==null){
                    eduFindPop = new FindSortPop(getActivity(),ddValues,onSingleClickListener,screenWidth,screenHeight*2/5,5);
                }
                if(!eduFindPop.isShowing()){
                    // The arrow turns gray and points up only when this filter is not the active
                    // one, so an active filter keeps its green arrow.
                    if(sortType!=5){
                        ViewUtils.setDrawableRight(mActivity, tv_education, R.drawable.img_gray_top);
                    }
                    rl_education.setBackgroundResource(R.color.background);
                    // All three filter popups are anchored to rl_sort, the same view the sort
                    // popup uses.
                    eduFindPop.showAsDropDown(rl_sort, 0, 0);
                }
                break;
            case 1:
                if(monthlySalaryFindPop==null){
                    monthlySalaryFindPop = new FindSortPop(getActivity(),ddValues,onSingleClickListener,screenWidth,screenHeight*2/5,3);
                }
                if(!monthlySalaryFindPop.isShowing()){
                    if(sortType!=3){
                        ViewUtils.setDrawableRight(mActivity, tv_monthlySalary, R.drawable.img_gray_top);
                    }
                    rl_monthlySalary.setBackgroundResource(R.color.background);
                    monthlySalaryFindPop.showAsDropDown(rl_sort, 0, 0);
                }
                break;
            case 3:
                if(expFindPop==null){
                    expFindPop = new FindSortPop(getActivity(),ddValues,onSingleClickListener,screenWidth,screenHeight*2/5,4);
                }
                if(!expFindPop.isShowing()){
                    if(sortType!=4){
                        ViewUtils.setDrawableRight(mActivity, tv_exp, R.drawable.img_gray_top);
                    }
                    rl_exp.setBackgroundResource(R.color.background);
                    expFindPop.showAsDropDown(rl_sort, 0, 0);
                }
                break;
        }
    }

    //还原TV值
    private void resetTvVal(){
        // Restores the four default labels; resetTvStatus matches these exact strings to decide
        // which labels to gray out.
        tv_sort.setText("排序");
        tv_monthlySalary.setText("月薪");
        tv_exp.setText("经验");
        tv_education.setText("学历");
    }

    //还原TV状态
    private void resetTvStatus(){
        // Backgrounds are always restored, but colour and arrow only for labels still showing
        // their default text, so a label with a chosen value stays green when a popup closes
        // without a new choice.
        rl_sort.setBackgroundResource(R.drawable.while_dd_color);
        if("排序".equals(tv_sort.getText().toString()))  {
            tv_sort.setTextColor(getResources().getColor(R.color.dd_font_tip));
            ViewUtils.setDrawableRight(mActivity, tv_sort, R.drawable.img_gray_bottom);
        }
        rl_monthlySalary.setBackgroundResource(R.drawable.while_dd_color);
        if("月薪".equals(tv_monthlySalary.getText().toString()))  {
            tv_monthlySalary.setTextColor(getResources().getColor(R.color.dd_font_tip));
            ViewUtils.setDrawableRight(mActivity, tv_monthlySalary, R.drawable.img_gray_bottom);
        }
        rl_exp.setBackgroundResource(R.drawable.while_dd_color);
        if("经验".equals(tv_exp.getText().toString()))  {
            tv_exp.setTextColor(getResources().getColor(R.color.dd_font_tip));
            ViewUtils.setDrawableRight(mActivity, tv_exp, R.drawable.img_gray_bottom);
        }
        rl_education.setBackgroundResource(R.drawable.while_dd_color);
        if("学历".equals(tv_education.getText().toString()))  {
            tv_education.setTextColor(getResources().getColor(R.color.dd_font_tip));
            ViewUtils.setDrawableRight(mActivity, tv_education, R.drawable.img_gray_bottom);
        }
    }

    //改变指定TV值的状态
    private void changeTvStatus(String tvValue){
        // The caller sets sortType first, and the label to update is chosen from it; sorts 0 to 2
        // all write to the sort label.
        switch (sortType){
            case 0:
            case 1:
            case 2:
                tv_sort.setText(tvValue);
                tv_sort.setTextColor(getResources().getColor(R.color.colorPrimary));
                ViewUtils.setDrawableRight(mActivity, tv_sort, R.drawable.img_green_bottom);
                break;
            case 3:
                tv_monthlySalary.setText(tvValue);
                tv_monthlySalary.setTextColor(getResources().getColor(R.color.colorPrimary));
                ViewUtils.setDrawableRight(mActivity, tv_monthlySalary, R.drawable.img_green_bottom);
                break;
            case 4:
                tv_exp.setText(tvValue);
                tv_exp.setTextColor(getResources().getColor(R.color.colorPrimary));
                ViewUtils.setDrawableRight(mActivity, tv_exp, R.drawable.img_green_bottom);
                break;
            case 5:
                tv_education.setText(tvValue);
                tv_education.setTextColor(getResources().getColor(R.color.colorPrimary));
                ViewUtils.setDrawableRight(mActivity, tv_education, R.drawable.img_green_bottom);
                break;
        }

        // Runs after the label update so the popups of every other group lose their old selection.
        cleanPopSelect();
    }

    //清空下拉菜单的选择状态
    private void cleanPopSelect(){
        // The sort popup is cleared only while a filter (3 to 5) is active; each filter popup is
        // cleared unless it is the active one.
        if(sortFindPop!=null&&sortType>2){
            sortFindPop.cleanLastSelect(null);
        }
        if(monthlySalaryFindPop!=null&&sortType!=3){
            monthlySalaryFindPop.cleanLastSelect(null);
        }
        if(expFindPop!=null&&sortType!=4){
            expFindPop.cleanLastSelect(null);
        }
        if(eduFindPop!=null&&sortType!=5){
            eduFindPop.cleanLastSelect(null);
        }
    }

    @Override
    public void onClickItem(int position) {
        // position indexes dataList, the same list the adapter displays, and the seeker's id and
        // name are passed to the detail screen.
        Intent intent = new Intent(mActivity,
                DDTouristCattleInfoActivity.class);
        DDTouristCattle cattle = dataList.get(position);
        intent.putExtra("intent_jobfinder_id", cattle.getUserid());
        intent.putExtra("intent_jobfinder_name", cattle.getName());
        intent.putExtra("gygClicked", false);
        startActivity(intent);
    }

    @Override
    public void onLongClickItem(int position) {

    }

    /**
     * showTitle is set before setCurrentJob so the tag 2 response can write it into the header;
     * showId is passed to the picker as the current job.
     */
    String showTitle = "";
    String showId = "";
    /**
     * Switches the search to another job: it resets every label and popup to the default latest
     * sort, then setCurrentJob leads to the tag 2 reload from page 0.
     */
    AdapterView.OnItemClickListener finderItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            finderPop.dismiss();
            DDBossSendJob sendJob = jobList.get(position);
            // An empty job title falls back to the category for the header.
            if(TextUtils.isEmpty(sendJob.getJobtitle())){
                showTitle = sendJob.getCategory();
            }else{
                showTitle = sendJob.getJobtitle();
            }
            resetTvVal();
            resetTvStatus();
            sortType=2;
            tv_sort.setText("最新");
            tv_sort.setTextColor(getResources().getColor(R.color.colorPrimary));
            ViewUtils.setDrawableRight(mActivity, tv_sort, R.drawable.img_green_bottom);
            cleanPopSelect();
            showId = sendJob.getJobid();
            startProgressDialog();
            setCurrentJob(showId);
        }
    };


    FinderPop finderPop;
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onClick(String... arg) {
            String tvValue = arg[0];
            if (!DDStringUtils.isNull(tvValue)) {
                filterId = arg[1];
                int popType=Integer.parseInt(arg[2]);
                if(popType==0){
                    sortType = Integer.parseInt(filterId);
                }else{
                    sortType = popType;
                }
                // Any new choice restarts from page 0 so that callback replaces the list instead
                // of appending to it.
                page=0;
                resetTvVal();
                resetTvStatus();
                changeTvStatus(tvValue);
                loadFinder();
            } else {
                resetTvStatus();
            }
        }
    };

    /**
     * Type 0 shows the fixed prompt to publish a job and any other type shows message; both keep
     * the publish button visible. Passing false brings the list back and hides the empty state.
     */
    public void showError(boolean isError, int type, String message) {
        if (isError) {
            mPullToRefreshListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            if(type == 0){
                mErrorTv.setText("一大波牛人正期待您发布新职位\n发布职位后会为您推荐合适的人选");
                tv_publishJob.setVisibility(View.VISIBLE);
            }else{
                mErrorTv.setText(message);
                tv_publishJob.setVisibility(View.VISIBLE);
            }
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

}
